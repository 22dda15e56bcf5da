/*
 * Holds fixed text for the four sample steps that SampleStepFactory builds: overview, requirement,
 * confirmation and summary. Each step has a TITLE, a LABEL and a TEXT constant, and the factory
 * passes all three to the step's constructor in that order.
 */
package com.obroren.common.gui.wizard.sample;

/**
 *
 *	Contains the static string values for the step factory.
 */
public class SampleStepStrings{
	
	//overviews
	public static final String DEFAULT_OVERVIEW_TITLE = "Overview";
	public static final String DEFAULT_OVERVIEW_LABEL =
		"This page is to inform users about "
				+ "potential effects of using the wizard--for example, about either:";
	/**
	 * The <html> prefix makes Swing render the string as HTML, so the <br> tags become line
	 * breaks; the other TEXT constants use the same wrapper.
	 */
	public static final String DEFAULT_OVERVIEW_TEXT=
		"<html><body>"
				+ "<br>1. The estimated duration of steps in the wizard"
				+ "<br><br>2. Wizard operations that might significantly "
				+ "change a user's computer system" 
				+ "<br>" 
				+ "</body></html>";

	//Requirements
	public static final String DEFAULT_REQUIREMENT_TITLE = "Requirement";
	public static final String DEFAULT_REQUIREMENT_LABEL =
		"Before starting this wizard, be sure the following steps " +
		"have been completed:<br>";
	/**
	 * Inside HTML, whitespace collapses, so each \t shows as a single space rather than as a tab
	 * stop.
	 */
	public static final String DEFAULT_REQUIREMENT_TEXT=
		"<html><body>"	 
			+ "Examples of such prerequisites are: "
			+ "<br>1.\tSoftware that must be installed before starting the " 
			+ "wizard<br>2.\tA license number that must be entered before the wizard "
			+ "can complete its task</body></html>";
		
	//Confirmations
	public static final String DEFAULT_CONFIRMATION_TITLE = "Confirmation";
	public static final String DEFAULT_CONFIRMATION_LABEL =	"Please review the choices you have made.";
	/**
	 * The items describe what a real confirmation page should show. SampleConfirmationStep
	 * replaces its displayed text with SampleObject.confirmation() once it receives a non-null
	 * object from the previous step.
	 */
	public static final String DEFAULT_CONFIRMATION_TEXT=
		"<html><body>" 
				+ "* A concise listing of the data that a user has entered in prior pages. <br>"
				+ "* The set of actions that the wizard will perform upon leaving this page "+
					"(beyond creating an object with the parameters specified by the user's data). <br>" 
				+ "* How the wizard will modify a user's system. <br>" 
				+ "* Where the wizard will place items, such as in the installation " +
					"directory. <br>" 
				+ "* The amount of disk space that the wizard's actions use and " +
				"how much disk space will remain after the actions are complete. <br>" 
				+ "* An estimate of how long the wizard's actions will take. " +
					"<br>" +
				"* Provide a confirmation page for all wizards with " +
					"more than three pages of user input. <br>"
				+ "</body></html>"
				;	

	//Summary
	public static final String DEFAULT_SUMMARY_TITLE = "Summary";
	/**
	 * Like the requirement label, this ends in <br> but has no <html> prefix, unlike the TEXT
	 * constants.
	 */
	public static final String DEFAULT_SUMMARY_LABEL =
		"The summary page is an optional page that summarizes the "
			+ "work the wizard has performed and lists any actions users should "
			+ "take after closing the wizard.<br>";
	public static final String DEFAULT_SUMMARY_TEXT= 
		"<html><body>" 
			+ "For example, the summary page can display an error log file, "
			+ "display a list of the files that have been updated, or explain " 
			+ "how to access the software that has just been installed. <br>" 
			+ "</body></html>";
		

}
