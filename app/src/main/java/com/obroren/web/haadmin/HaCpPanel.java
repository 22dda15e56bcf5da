/*
 * Builds a scrollable tab that shows one titled sub-panel for each entry of a doc's CP data list,
 * arranged side by side in a single row. The constructor places the shared cpPanels container
 * inside a scroll pane once. Each updatePanel call then empties that container and refills it from
 * the given doc, so the tab reflects the latest doc passed in. The display name and tip are fixed
 * strings that the owning panel uses as this tab's title and tooltip.
 */
package com.obroren.web.haadmin;

import com.obroren.web.common.Debug;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * This panel is to display the cp information.
 *
 */
public class HaCpPanel
    extends HaPanel
{

    /**
     * <code>DISPLAY_NAME</code> for display.
     */
    private static final String DISPLAY_NAME = "CP";
    /**
     * <code>TIP_TEXT</code> for display.
     */
    private static final String TIP_TEXT = "Display CP information and status.";
    /**
     * <code>JPanel</code> cpPanels
     */
    JPanel cpPanels = new JPanel();

    /**
     * public constructor
     */
    public HaCpPanel()
    {
        setLayout(new BorderLayout());
        setBorder(getTabPanelBorder());
        // The center panel is built only once, here; later updates change only the contents of
        // cpPanels, not this child.
        add(newCenterPanel(), BorderLayout.CENTER);
    }

    /**
     * @return JPanel panel
     */
    private JPanel newCenterPanel()
    {
        return newStatusPanel();

    }

    /**
     * @return JPanel panel
     */
    private JPanel newStatusPanel()
    {
        JPanel result = new JPanel(new java.awt.GridLayout(1, 1));
        // cpPanels goes into the scroll pane by reference, so sub-panels that updatePanel adds
        // later appear here without rebuilding the scroll pane.
        JScrollPane scrollPane = new JScrollPane(cpPanels);
        result.add(scrollPane);
        return result;
    }

    /**
     * @param doc update the panel
     */
    public void updatePanel(HaDoc doc)
    {

        int i = 0;
		int panelPreferredSize = 0;

        // Both null checks log first and then throw NullPointerException, so a missing doc or list
        // stops the update before the current sub-panels are removed.
        if (doc == null) {
            Debug.print("HaCpPanel: setPanelFromDoc: doc is null");
            throw new NullPointerException(
                "HaCpPanel: setPanelFromDoc: doc is null");
        }

        ArrayList cpData = doc.getCpData();
        if (cpData == null) {
            Debug.print("HaCpPanel: setPanelFromDoc: cpData is null");
            throw new NullPointerException(
                "HaCpPanel: setPanelFromDoc: cpData is null");
        }

        int size = cpData.size();
        // The layout is one row of columns with no gaps; with three entries, three sub-panels sit
        // side by side.
        cpPanels.setLayout(new GridLayout(1, size, 0, 0));
        // Clearing the container first makes each update a full rebuild; without it, sub-panels
        // from earlier calls would stay beside the new ones.
        cpPanels.removeAll();
        panelPreferredSize = 0;

        i = 0;

        // The first entry is read without a size check, so the list must hold at least one
        // element; an empty list makes get(0) throw IndexOutOfBoundsException.
        HaSingleCpData data = (HaSingleCpData) cpData.get(i++);
        if (data != null) {
            HaSingleCpPanel activePanel = new HaSingleCpPanel();
            activePanel.setData(data);
            activePanel.setPanel(data);
            cpPanels.add(activePanel);
            panelPreferredSize += activePanel.getPreferredSize().height;
            // Each sub-panel's border title is the CP name of its entry.
            activePanel.setBorder(
                BorderFactory.createTitledBorder(data.getCpName()));
        }

        // The remaining entries get the same treatment as the first; null entries are skipped and
        // add no sub-panel.
        while (i < size) {
            data = (HaSingleCpData) cpData.get(i++);
            if (data != null) {
                HaSingleCpPanel standbyPanel = new HaSingleCpPanel();
                standbyPanel.setData(data);
                standbyPanel.setPanel(data);
                cpPanels.add(standbyPanel);
                panelPreferredSize += standbyPanel.getPreferredSize().height;
                standbyPanel.setBorder(
                    BorderFactory.createTitledBorder(data.getCpName()));
            }
        }

    }


    /**
     * return name <code>String</code>
     */
    public String getDisplayName()
    {
        return DISPLAY_NAME;
    }

    /**
     * return <code>TIP_TEXT</code>
     */
    public String getTip()
    {
        return TIP_TEXT;
    }

}
