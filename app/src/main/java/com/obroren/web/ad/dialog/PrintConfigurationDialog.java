/*
 * Read-only HTML preview of the given content with text search, whose OK button is relabelled
 * Print; the base OK handling runs only after printing reports success.
 */
package com.obroren.web.ad.dialog;

import com.obroren.common.ui.actions.TextComponentSearchAction;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.util.DocumentPrinter;
import com.obroren.common.ui.util.TraversalPolicy;

import java.awt.Frame;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

public class PrintConfigurationDialog extends BOkCancelDialog{
	
	private JEditorPane editorPane;
	private StringBuffer content;
	private TextComponentSearchAction searchAction;
	
	public PrintConfigurationDialog(Frame parent, boolean isModal,
			StringBuffer content,String title) throws Exception {
		super(parent, isModal, title, 720, 580, false);
		this.content = content;
		initialize();
	}

	public void initialize() throws Exception {
		super.initialize();
		setFocusTraversalPolicy(new TraversalPolicy(this.okButton));
		setOkButtonText("Print");
		// Moving the caret to 0 after the text is loaded makes the view start at the top.
		editorPane.setCaretPosition(0);
	}

	protected void okButtonHandler() throws Exception {
		DocumentPrinter printer = new DocumentPrinter();
		// When print returns false the base OK handling is skipped.
		if (printer.print(editorPane)) {
			super.okButtonHandler();
		}
	}
	
	protected BPanel createMainPanel() throws Exception {
		BPanel mainPanel = super.createMainPanel();
		
		editorPane = new JEditorPane();
		editorPane.setContentType("text/html");
		// content must already be set here; the constructor assigns it before calling initialize,
		// which reaches this method through super.initialize.
		editorPane.setText(content.toString());
		editorPane.setEditable(false);
		
		searchAction = new TextComponentSearchAction();
		searchAction.install(editorPane);
	
		mainPanel.add(new JScrollPane(editorPane),BPanel.FILLER_CONSTRAINTS);

		return mainPanel;
	}
}
