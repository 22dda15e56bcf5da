/*
 * Builds a read-only, monospaced text view of a report assembled from other DocPanels. Panels are
 * registered through addDocPanel. setDocFromServer refreshes each registered panel in order and
 * concatenates their reports into the ConfigReportDoc, and setPanelFromDoc then shows that text.
 */
package com.obroren.web.newfw;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ConfigReportPanel extends DocPanel {
	private boolean first=true;
	private ArrayList docPanels = new ArrayList();
	private JTextArea reportArea = new JTextArea();

	public ConfigReportPanel() {
		initComponents();
	}

	private void initComponents() {
		setLayout(new BorderLayout());

		reportArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
		reportArea.setText("");
		reportArea.setEditable(false);
		reportArea.setBackground(Color.white);

		add(new JScrollPane(reportArea), BorderLayout.CENTER);
	}

	public void addDocPanel(DocPanel docPanel) {
		docPanels.add(docPanel);
	}

	public void removeDocPanel(DocPanel docPanel) {
		docPanels.remove(docPanel);
	}

	public void removeAllDocPanels() {
		docPanels.clear();
	}

	/**
	 * Left empty because the panel is read-only and has nothing to write back.
	 */
	protected void setDocFromPanel() throws DataFormatException {
	}

	public void setPanelFromDoc(){
		ConfigReportDoc doc = (ConfigReportDoc)getDoc();	
		String report = doc.getContent();
		String oldReport = reportArea.getText();
		// When the text is unchanged, the area, its caret and its scroll position are left alone;
		// otherwise the new text is shown with the caret moved to the start.
		if (oldReport.compareTo(report)!=0) {
			reportArea.setText(report);
			reportArea.select(0,0);
			reportArea.revalidate();
		}
	}

	public void setDocFromServer(){
		Debug.traceTask("Update report doc");
		ConfigReportDoc doc = (ConfigReportDoc)getDoc();	
		// The content is cleared before the loop and each report is appended as it arrives, so a
		// failure partway leaves only the reports gathered up to that panel.
		doc.clearContent();

		Iterator iter = docPanels.iterator();

		try {
			while (iter.hasNext()) {
				DocPanel docPanel = (DocPanel)iter.next();	
				Debug.startTask("Update report "+docPanel.getDisplayName());
				docPanel.setDocFromServer();
				Doc d = docPanel.getDoc();
				doc.appendContent(d.getReport()+"\n");
				Debug.endTask("Update report "+docPanel.getDisplayName());
			}
			// updateDoc is set only when every panel has been refreshed without an exception.
			updateDoc=true;
		} catch (SwitchInterruptedException e) {
			Debug.print(e);
		} catch (ExitException e) {
			Debug.print(e);
			showException(e);
		} catch (Exception e) {
			Debug.printTrace(e);
			if (e.getMessage()!=null) {
				showException(e);
			} else {
				showException("Failed to communicate with Switch\n");
			}
		}
	}

	/** 
 	 * Get a user readable name of this panel 
 	 */
	public String getDisplayName() {
		return "Configuration Report";
	}

	/** 
 	 * Get the tip text for this panel     
 	 */
	public String getTip() {
		return "Display configuration reports";
	}
}
