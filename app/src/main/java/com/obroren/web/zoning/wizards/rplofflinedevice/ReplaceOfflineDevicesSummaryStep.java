package com.obroren.web.zoning.wizards.rplofflinedevice;

import com.obroren.common.gui.wizard.DefaultTextStep;
import com.obroren.web.zoning.ZoneConstants;

import java.awt.Dimension;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

/**
 * This step shows a summary of the device replacements that will be made.
 */
public class ReplaceOfflineDevicesSummaryStep extends DefaultTextStep implements ZoneConstants,
        ReplaceOfflineDevicesWizardConstants
{
    ReplaceOfflineDevicesRequest theRequest;

    JEditorPane summaryField;

    JScrollPane summaryPane;
    
    public ReplaceOfflineDevicesSummaryStep()
    {
        super("Step 3 - Summary & Confirmation",
                "The following changes will be made to the Web Tools zoning cache. Click Next to save the changes.");
    }

    /**
     * Create a custom component that will be added to the bottom of the
     * WizardStep panel above the button row.
     */
    public void createCustomComponent()
    {
        JLabel label = getCustomLabel();
        // The label is pinned to 400 by 40, so longer text is cut off instead of resizing the
        // step.
        label.setPreferredSize(new Dimension(400,40));
        label.setMaximumSize(label.getPreferredSize());
        label.setMinimumSize(label.getPreferredSize());
        
        summaryField = new JEditorPane();
        // The HTML content type is needed to render the markup built by getChangeSummary.
        summaryField.setContentType("text/html");
        summaryField.setEditable(false);
           
        summaryPane = new JScrollPane(summaryField);
        // Horizontal scrolling is turned off, so the HTML summary wraps to the pane width.
        summaryPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        summaryPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        
        add(summaryPane);
    }

    /**
     * Get the summary from the request and display it on the summary
     * field.
     */
    public void setPreviousStepInfo(Object oldReturnInfo)
    {
        // summaryField and summaryPane are created in createCustomComponent, which must run before
        // this. The summary needs a new WWN for every selected WWN.
        theRequest = (ReplaceOfflineDevicesRequest) oldReturnInfo;
        summaryField.setText(theRequest.getChangeSummary());
        summaryPane.updateUI();
        updateUI();
    }

    /**
     * Hands the same request to the save step, which applies it.
     */
    public Object getCurrentStepInfo()
    {
        return theRequest;
    }
}
