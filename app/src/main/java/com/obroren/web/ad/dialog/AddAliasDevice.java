/*
 * Dialog that lets the user pick one member type (switch WWN, port, device WWN or admin domain
 * alias), type a value and add the resulting member to the fabric tree panel through
 * addToAdminDomainMember. The show flags must be set before createMainPanel runs, because they
 * decide which radio buttons are laid out and grouped. Each radio click swaps the text field's
 * document, so keystrokes are filtered by a type-specific validator. validateUserInputs checks the
 * complete value against stricter patterns. On OK or Apply, addMembers builds one SwitchMember,
 * PortMember, DeviceMember or AliasMember, or expands a range d,p1-p2 into one PortMember per
 * port.
 */
package com.obroren.web.ad.dialog;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelApplyDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.MoreInfoPanel;
import com.obroren.common.ui.util.TraversalPolicy;
import com.obroren.dm.ad.ADMember;
import com.obroren.dm.ad.AliasMember;
import com.obroren.dm.ad.DeviceMember;
import com.obroren.dm.ad.PortMember;
import com.obroren.dm.ad.SwitchMember;
import com.obroren.web.ad.view.ADMainPanel;
import com.obroren.web.ad.view.FabricTreePanel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.border.Border;

public class AddAliasDevice extends BOkCancelApplyDialog
{
    private static final String STR_TITLE = "Add Member";

    /**
     * Keystroke filter that accepts any prefix of a colon-separated WWN made of two-hex-digit
     * groups; empty text is accepted so the field can be cleared.
     */
    static class SwitchDocument extends BBasicDocument {
  
        private final AddAliasDevice dialog;
  
        public SwitchDocument(AddAliasDevice dialog, BTextField component) {
  	super (component);
  	this.dialog = dialog;
        }

        public boolean isValid(String string) {
  	if (string == null || string.length() == 0) {
  	    return true;
        }
    
        if(!isValidWWN(string)) {
            return false;
        }
  
        return true;
        }
  
        private boolean isValidWWN(String string) {
    
        String hex = new String("[0-9a-fA-F]");
        String colon = new String("\\:");
        String regEx = "";
        String str = "";
        int len = string.length();
    
        // The regex grows by one class per character: indexes 2, 5, 8 and so on, where (i+1)%3 is
        // 0, must be a colon and the rest hex. For "1A:2F" the pattern is hex hex colon hex hex
        // and matches; "1A2" fails at index 2, where a colon is required.
        for(int i = 0; i < len; i++) {
            str = str + string.charAt(i);
            if(i != 0 && ((i+1) % 3) == 0) {
                regEx = regEx + colon;
            }
            else {
                regEx = regEx + hex;
            }
    
            if(!Pattern.matches(regEx, str)) {
                return false;
            }
        }
  	return true;
        }
    }

    /**
     * Same prefix check as SwitchDocument, written inline, plus a length limit.
     */
    static class WWNDocument extends BBasicDocument {
  
        private final AddAliasDevice dialog;
  
        public WWNDocument(AddAliasDevice dialog, BTextField component) {
  	super (component);
  	this.dialog = dialog;
  	// 23 is the length of a full WWN: eight two-digit groups plus seven colons.
  	setLimit(23);
        }

        public boolean isValid(String string) {
  	if (string == null || string.length() == 0) {
  	    return true;
        }
    
        String hex = new String("[0-9a-fA-F]");
        String colon = new String("\\:");
        String regEx = "";
        String str = "";
        int len = string.length();
    
        for(int i = 0; i < len; i++) {
            str = str + string.charAt(i);
            if(i != 0 && ((i+1) % 3) == 0) {
                regEx = regEx + colon;
            }
            else {
                regEx = regEx + hex;
            }
    
            // The whole string is rechecked prefix by prefix, so a bad character at any position
            // makes the result false.
            if(!Pattern.matches(regEx, str)) {
                return false;
            }
        }
        return true;
        }
    }

    /**
     * Domain IDs 1 to 239: 1-9, 10-99, 100-199 or 200-239; a leading zero never matches.
     */
    private static final String RE_DOMAIN_ID = 
  	"([1-9]|[1-9][0-9]|1[0-9][0-9]|2[0-3][0-9])";
    /**
     * Port index 0 to 384: 0-9, 10-99, 100-299, 300-379 or 380-384.
     */
    private static final String RE_AREA = 
  	"([0-9]|[1-9][0-9]|1[0-9][0-9]|2[0-9][0-9]|3[0-7][0-9]|38[0-4])";

    /**
     * Keystroke filter for the port form; unlike validateUserInputs it bounds the numbers, so
     * "240,1" and "5,385" are refused while "12,3-" passes as an unfinished range.
     */
    static class PortDocument extends BBasicDocument 
    {
  
        private final AddAliasDevice dialog;
  
        PortDocument(AddAliasDevice dialog, BTextField component) 
        {
  	super (component);
  	this.dialog = dialog;
        }

        public boolean isValid(String string) 
  	{
  	    if (string == null || string.length() == 0) 
  	    {
  		return true;
  	    }
    
  	    // accept any partial or complete form of d,p or d,p1-p2
  	    if ((Pattern.matches(RE_DOMAIN_ID, string))||
  		(Pattern.matches(RE_DOMAIN_ID + "\\,", string)) ||
  		(Pattern.matches(RE_DOMAIN_ID + "\\," + RE_AREA, 
  				 string)) ||
  		(Pattern.matches(RE_DOMAIN_ID + "\\," + RE_AREA
  				 + "\\-", string)) ||
  		(Pattern.matches(RE_DOMAIN_ID + "\\," + RE_AREA
  				 + "\\-" + RE_AREA, string)))
  	    {
  		return true;
  	    }
    
  	    // Anything else, such as a second dash or a leading zero in a number, is rejected.
  	    return false;
  	}
    }

    /**
     * The single input field shared by all four types; updateDocument replaces its document.
     */
    private BTextField memberTextField;

    /**
     * All four buttons are created whatever the show flags are; only the enabled ones are laid out
     * and join the radio group.
     */
    private JRadioButton switchRadioButton;
    private JRadioButton portRadioButton;
    private JRadioButton deviceRadioButton;
    private JRadioButton adAliasRadioButton;
    /**
     * Target of addToAdminDomainMember for every member this dialog adds.
     */
    private FabricTreePanel fabricTree;

    /**
     * Each instance keeps its own documents, created in createMainPanel and bound to its own
     * member field.
     */
    private BBasicDocument switchDocument;
    private BBasicDocument portDocument;
    private BBasicDocument deviceDocument;
    private BBasicDocument adAliasDocument;

    /**
     * Read only in createMainPanel to decide which type rows appear.
     */
    private boolean showSwitch;
    private boolean showDevice;
    private boolean showPort;
    private boolean showAdminDomainAlias;
    
    /**
     * Constructor
     *
     * @param JDialog owner
     * @param FabricTreePanel fabricTree
     * @throw Exception
     */
    public AddAliasDevice (JDialog owner, FabricTreePanel fabricTree) throws Exception
    {
  	super (owner, true, STR_TITLE, 380, 285, false);
  	// addMultiplePorts later reports through setProgressLimit and setProgressActivity while it
  	// adds a range.
  	showProgressWhenProcessing (true);
  	this.fabricTree = fabricTree;
    }

    /**
     * Method to initialize the dialog. It calls parent 
     * <code>initialize</code> method.
     *
     * @throw Exception
     * @return void
     *
     */
    public void initialize() throws Exception
    {
  	super.initialize();
  	// updateDocument reads the radio buttons built in createMainPanel, so they must exist by this
  	// point. It installs the document for the preselected type, because setSelected in
  	// createMainPanel fires no ActionEvent.
  	setFocusTraversalPolicy (new TraversalPolicy (memberTextField));
  	updateDocument();
    }

    /**
     * Return ADMember object
     */
    public ADMember getADMember()
    {
  	// Returns null unless the clicked button id is 1 or 3 and one type is selected, and for the
  	// port range form d,p1-p2, whose ports addMembers adds one by one.
  	if (getClickedButtonId() == 1 || getClickedButtonId() == 3)
  	{
  	    String member = memberTextField.getText();
  			    
  	    if (switchRadioButton.isSelected())
  	    {
  		SwitchMember switchMember = new SwitchMember (member);
  		return switchMember;
  	    }
  	    else if (portRadioButton.isSelected() && member.indexOf("-") == -1)
  	    {
  		// Splits at the first comma: "5,12" gives domain 5 and port 12; without a comma indexOf
  		// returns -1 and substring throws.
  		String strDomain = member.substring(0, member.indexOf(","));
  		int domain = Integer.parseInt(strDomain);

  		String strPort = member.substring(member.indexOf(",") + 1);
  		int port = Integer.parseInt(strPort);
		
  		PortMember portMember = new  PortMember(domain, port);
		return portMember;
	    }
  	    else if (deviceRadioButton.isSelected())
  	    {
  		DeviceMember deviceMember = new DeviceMember (member);
		return deviceMember;
	    }
	    else if (adAliasRadioButton.isSelected())
	    {
		AliasMember aliasMember = new AliasMember(member);
		return aliasMember;
	    }
	}
   
	return null;
    }

    /**
     * Method for performing Action Performed
     *
     * @param ActionEvent e
     * @return void
     */
    public void actionPerformed(ActionEvent e)
    {
   	// Radio clicks only swap the input document; every other event goes to the base class handler.
   	if (e.getSource() instanceof JRadioButton)
   	{
   	    updateDocument();
   	}
   	else
   	{
   	    super.actionPerformed (e);
   	}
    }

    /**
     * 
     * @param boolean showSwitch
     * @return void
     */
    public void showSwitch (boolean showSwitch)
    {
   	// Stored only; it takes effect when createMainPanel builds the panel, so it has to be set
   	// before that.
   	this.showSwitch = showSwitch;
    }

    /**
     * 
     * @param boolean showDevice
     * @return void
     */
    public void showDevice (boolean showDevice)
    {
  	this.showDevice = showDevice;
    }

    /**
     * 
     * @param boolean showPort
     * @return void
     */
    public void showPort (boolean showPort)
   {
  	this.showPort = showPort;
    }

    public void showAdminDomainAlias(boolean flag)
    {
	// The alias row also needs ADMainPanel.isADAliasSupported() to return true.
	this.showAdminDomainAlias = flag;
    }

    /**
     * 
     * @return BPanel
     * @throw Exception
     */
    protected BPanel createMainPanel() throws Exception
    {
   	BPanel mainPanel = super.createMainPanel();

   	// Only buttons of enabled types join this group, so selection is exclusive among them alone.
   	ButtonGroup radioGroup = new ButtonGroup();
   	JLabel label = new JLabel ("Type");
   	mainPanel.add (label, BPanel.LABEL_CONSTRAINTS);

   	switchRadioButton = new JRadioButton ("Switch (WWN)");
   	portRadioButton = new JRadioButton ("Port (Domain,Port Index or Domain,PortIndex1-PortIndex2)");
   	deviceRadioButton = new JRadioButton ("Device (WWN)");
	adAliasRadioButton = new JRadioButton ("Admin Domain Alias");

   	switchRadioButton.setMnemonic('S');
   	portRadioButton.setMnemonic('P');
   	deviceRadioButton.setMnemonic('D');
	adAliasRadioButton.setMnemonic('A');

   	memberTextField = new BTextField (20);

	// Switch and device get separate WWNDocument instances; the alias document has no custom
	// validation.
	switchDocument = new WWNDocument (this, memberTextField);
	portDocument = new PortDocument (this, memberTextField);
	deviceDocument = new WWNDocument (this, memberTextField);
	adAliasDocument = new BBasicDocument (memberTextField);

   	// Each shown row puts the button in the text field column, then glue for the filler column and
   	// for the label column of the next row.
   	if (showSwitch)
   	{
   	    mainPanel.add (switchRadioButton, BPanel.TEXT_FILED_CONSTRAINTS);
   	    mainPanel.add (Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
   	    mainPanel.add (Box.createHorizontalGlue(), BPanel.LABEL_CONSTRAINTS);

   	    radioGroup.add (switchRadioButton);
   	}

   	if (showPort)
   	{
   	    mainPanel.add (portRadioButton, BPanel.TEXT_FILED_CONSTRAINTS);
   	    mainPanel.add (Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
   	    mainPanel.add (Box.createHorizontalGlue(), BPanel.LABEL_CONSTRAINTS);

   	    radioGroup.add (portRadioButton);
   	}

   	if (showDevice)
   	{
   	    mainPanel.add (deviceRadioButton, BPanel.TEXT_FILED_CONSTRAINTS);
   	    mainPanel.add (Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
   	    mainPanel.add (Box.createHorizontalGlue(), BPanel.LABEL_CONSTRAINTS);

   	    radioGroup.add (deviceRadioButton);
   	}

	// The alias option needs both the flag and ADMainPanel.isADAliasSupported().
	if(this.showAdminDomainAlias && ADMainPanel.isADAliasSupported())
	{
	    mainPanel.add (adAliasRadioButton, BPanel.TEXT_FILED_CONSTRAINTS);
	    mainPanel.add (Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
	    mainPanel.add (Box.createHorizontalGlue(), BPanel.LABEL_CONSTRAINTS);
	    radioGroup.add (adAliasRadioButton);
	}
   
	mainPanel.add (Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

   	label = new JLabel ("Member");
   	label.setDisplayedMnemonic('M');
   	label.setLabelFor (memberTextField);
   	mainPanel.add (label, BPanel.LABEL_CONSTRAINTS);
   	mainPanel.add (memberTextField, BPanel.TEXT_FILED_CONSTRAINTS);
   	mainPanel.add (Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

	// Listeners go on all four buttons, shown or not.
	switchRadioButton.addActionListener (this);
	portRadioButton.addActionListener (this);
	deviceRadioButton.addActionListener (this);
	adAliasRadioButton.addActionListener (this);

	// Selects the first enabled type in the order switch, port, device, alias. At least one type
	// must be enabled, since nextElement on an empty group throws NoSuchElementException.
	radioGroup.getElements().nextElement().setSelected(true);

	// Adds 10-pixel padding inside whatever border the base panel already has.
	Border border = mainPanel.getBorder();
        mainPanel.setBorder (BorderFactory.createCompoundBorder(border,
				   		   BorderFactory.createEmptyBorder (10, 10, 10, 10)));
   	return mainPanel;
    }

    /**
     * Method to validate user inputs
     *
     * @return void
     */
    protected void validateUserInputs() throws Exception 
    {
   	// This trimmed copy is used only for these checks; addMembers and getADMember read the raw
   	// field text.
   	String member = memberTextField.getText().trim();

   	if (member.length() == 0)
   	{
   	    throw new Exception ("Value cannot be empty.");
   	}

   	if (switchRadioButton.isSelected())
   	{
   	    // Eight groups of one or two hex digits joined by seven colons, so both "1:2:3:4:5:6:7:ff"
   	    // and the two-digit form pass.
   	    if (!Pattern.matches ("([0-9a-fA-F]{1,2}\\:){7}[0-9a-fA-F]{1,2}", member))
   	    {
   		throw new Exception ("Invalid switch member. The syntax " + 
   				     "should hh:hh:hh:hh:hh:hh:hh:hh " + 
   				     "(where h is hexa-decimal)");
	    }
	    
	    if (member.equals("00:00:00:00:00:00:00:00"))
   	    {
   		throw new Exception("Invalid switch member.");
   	    }
   	}
   	else if (portRadioButton.isSelected())
   	{
   	    // Only digits are checked here, no ranges; "3,9-2" passes and the range order is checked
   	    // later in addMultiplePorts.
   	    if (!Pattern.matches ("[0-9]+[,][0-9]+", member) &&
   		!Pattern.matches ("[0-9]+\\,[0-9]+\\-[0-9]+", member))
   	    {
   		throw new Exception ("Invalid port member. The syntax " +
   				     "should be d,p or d,p1-p2");
	    }
	}
   	else if (deviceRadioButton.isSelected())
   	{
   	    // Same pattern as for switches.
   	    if (!Pattern.matches ("([0-9a-fA-F]{1,2}\\:){7}[0-9a-fA-F]{1,2}", member))
   	    {
   		throw new Exception ("Invalid device member. The syntax " + 
   				     "should hh:hh:hh:hh:hh:hh:hh:hh " + 
   				     "(where h is hexa-decimal)");
   	    }
	    
	    if (member.equals("00:00:00:00:00:00:00:00"))
   	    {
   		throw new Exception("Invalid device member.");
   	    }
   	}
	else if (adAliasRadioButton.isSelected())
	{
		// alias names get no further checks here
	}
    }

    /**
     * Method to handle OK button
     *
     * @return void
     */
    protected void okButtonHandler() throws Exception
    {
   	// Members are added before the base handler, so an exception from addMembers stops it from
   	// running; a range with failed ports returns normally and still reaches it.
   	addMembers();
   	super.okButtonHandler();
    }

    /**
     * Method to handle Apply button
     *
     * @return void
     */
    protected void applyButtonHandler() throws Exception
    {
   	addMembers();
   	// Cleared only after addMembers returns, so a thrown error leaves the text in place.
   	memberTextField.setText("");
    }

    /**
     * Method to add the members 
     *
     * @return void
     * @throw Exception
     */
    private void addMembers() throws Exception
    {
	try
	{
		ADMember member = null;

		// Set to false only for a port range, whose members addMultiplePorts adds itself.
		boolean isAddSingleMember = true;

		String memberStr = memberTextField.getText();

 		if (switchRadioButton.isSelected())
 		{
 		    member = new SwitchMember (memberStr);
		}
 		else if (portRadioButton.isSelected())
 		{
			// A dash marks the d,p1-p2 form; "3,4-6" adds 3,4, then 3,5, then 3,6.
			if(memberStr.indexOf("-") != -1)
			{
				if(addMultiplePorts(memberStr) == false)
				{
					// Some ports failed and the error dialog was already shown; no exception
					// follows, so the caller carries on.
					return;
				}

				isAddSingleMember = false;
			}
			else
			{
				// Single-port form d,p, split at the comma as in getADMember.
				String strDomain = memberStr.substring(0, memberStr.indexOf(","));
				int domain = Integer.parseInt(strDomain);
				
				String strPort = memberStr.substring(memberStr.indexOf(",") + 1);
				int port = Integer.parseInt(strPort); 
				member = new PortMember(domain, port);
			}
		}
 		else if (deviceRadioButton.isSelected())
 		{
 		    member = new DeviceMember (memberStr);
		}
		else if (adAliasRadioButton.isSelected())
		{
		    member = new AliasMember (memberStr);
		}
		
		if(isAddSingleMember)
		{
			// The display text is the raw field text as typed.
			member.setDisplayText(memberStr);
			fabricTree.addToAdminDomainMember(member);
		}
	}
	catch (Exception e)
	{
	    // Rethrows the same exception unchanged, so callers see the original error.
	    throw e;
	}
    }

    /**
     * Method to update the document 
     *
     * @return void
     */
    private void updateDocument ()
    {
   	// Installs the validator and help text of the selected type; with nothing selected the field
   	// keeps its current document.
   	if (switchRadioButton.isSelected())
   	{
   	    memberTextField.setDocument (switchDocument);
   	    memberTextField.setHelpText ("Invalid switch member. " + 
   					 "The syntax should hh:hh:hh:hh:hh:hh:hh:hh " +
   					 "(where h is hexa-decimal)");
   	}
   	else if (portRadioButton.isSelected())
   	{
   	    memberTextField.setDocument (portDocument);
   	    memberTextField.setHelpText ("Invalid port member. " + 
 					 "The syntax should be d,p or d,p1-p2");
   	}
   	else if (deviceRadioButton.isSelected())
   	{
   	    memberTextField.setDocument (deviceDocument);
   	    memberTextField.setHelpText ("Invalid device member format. " + 
 					 "The syntax should hh:hh:hh:hh:hh:hh:hh:hh " +
 					 "(where h is hexa-decimal)");
	}
	else if (adAliasRadioButton.isSelected())
	{
	    memberTextField.setDocument (adAliasDocument);
	    memberTextField.setHelpText ("The alias name should start " + 
    					 "with an Alphabet and may contain " +
    					 "alpha-numerics characters and " +
    					 "underscore (_) character.");
	}
    }


    private boolean addMultiplePorts(String portMembers) throws Exception
    {
		// Parses d,p1-p2: for "3,4-6" the domain is 3, strRange is "4-6", port1 is 4 and port2 is
		// 6.
		String strDomain = portMembers.substring(0, portMembers.indexOf(","));
		int domain = Integer.parseInt(strDomain);
				
		String strRange = portMembers.substring(portMembers.indexOf(",") + 1);
			
		String strPort = strRange.substring(0, strRange.indexOf("-")); 		
		int port1 = Integer.parseInt(strPort); 

		strPort = strRange.substring(strRange.indexOf("-") + 1);
		int port2 = Integer.parseInt(strPort); 		

		// Equal ends are refused too, so "3,5-5" throws before anything is added.
		if(port1 >= port2)
		{
			throw new Exception("Invalid port range. Port 2 should be greater than port 1.");
		}

		// One progress step per port: 4 to 6 gives 6 - 4 + 1 = 3.
		int progressLimit = port2 - port1 + 1;
	
		setProgressLimit(progressLimit);

		StringBuffer errorBuf = new StringBuffer();
		
		// Both ends are inclusive, and each port is tried even if earlier ones failed.
		for(int i = port1; i <= port2; i++)
		{
			String displayText = domain + "," + i;
			PortMember tempMember = new PortMember(domain,i);

			setProgressActivity("Adding " + displayText + "...");
			tempMember.setDisplayText(displayText);

			try
			{
				fabricTree.addToAdminDomainMember(tempMember);
			}
			catch(Exception ex)
			{
				// A failure is recorded with the port and the exception message instead of ending
				// the loop.
				errorBuf.append("Error adding " + displayText + ". " + ex.getMessage() + "\n"); 
			}
		}

		// Any failure shows one error dialog with the collected lines in a scrollable details pane
		// and returns false; ports added before or after a failure stay added.
		if(errorBuf.length() != 0)
		{
			JLabel label = new JLabel("<html>"+"Error adding some port members."+"<br>" +
				"Click Details for more details."+"<br><br>"+"</html>");
			JTextPane textPane = new JTextPane();
			textPane.setText(errorBuf.toString());
			JScrollPane scrollPane = new JScrollPane(textPane);
			scrollPane.setPreferredSize((new Dimension(300,100)));
			MoreInfoPanel msgPanel = new MoreInfoPanel(label, scrollPane); 
			msgPanel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
			JOptionPane.showMessageDialog(this, msgPanel, "Error adding port members", JOptionPane.ERROR_MESSAGE);
					
			return false;
		}
	
		return true;
    }

    /*
     * Unit test
     */
    public static void main(String args[]) throws Exception
   	{
   	    // Manual harness: fabricTree is null, and all four type flags are set before initialize.
   	    AddAliasDevice d = new AddAliasDevice (new JDialog(), null);
		d.showSwitch(true);
		d.showAdminDomainAlias(true);
		d.showPort(true);
		d.showDevice(true);

   	    d.initialize();
   	    d.pack();
   	    d.setVisible(true);
   	}
}
