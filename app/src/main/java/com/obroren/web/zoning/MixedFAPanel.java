/*
 * Fabric assist workspace panel that adds two buttons for mixed zone members. The buttons take
 * slots 7 and 8 of commonButtons and call addOther and addOtherHost on their panel. refresh takes
 * the current document from ZoneAdministration and uses its mixed zone member model for the tree
 * and its FA combo model for the name box. The remaining refresh is left to FAPanel.
 */
package com.obroren.web.zoning;

import java.awt.event.ActionEvent;

/**
 * MixedFAPanel is the workspace panel where you can modify both
 * zones and fabric assist hosts.
 */
public class MixedFAPanel extends FAPanel
{
    static class AddOtherHost extends ActionButton
    {
        private final MixedFAPanel panel;

        public AddOtherHost(MixedFAPanel panel)
        {
            super("MIXED_ADD_OTHER_HOST", null, "MIXED_ADD_OTHER_HOST_TOOLTIP", 's');
            this.panel = panel;
        }

        public void actionPerformed(ActionEvent actionevent)
        {
            panel.addOtherHost();
        }
    }

    static class AddOther extends ActionButton
    {
        private final MixedFAPanel panel;

        public AddOther(MixedFAPanel panel)
        {
            super("MIXED_ADD_OTHER", null, "MIXED_ADD_OTHER_TOOLTIP", 'o');
            this.panel = panel;
        }

        public void actionPerformed(ActionEvent actionevent)
        {
            panel.addOther();
        }
    }
    
    public MixedFAPanel(String title)
    {
        super(title);
        // Each button holds its panel and forwards clicks to it. The labels and tooltips come from
        // the given resource keys.
        commonButtons[7] = new AddOther(this);
        addWideButtonComponent(commonButtons[7], 16, 13);
        commonButtons[8] = new AddOtherHost(this);
        addWideButtonComponent(commonButtons[8], 19, 13);
    }

    public void refresh()
    {
        fabric = ZoneAdministration.getInstance().getDocument();
        // These fields are assigned before super.refresh() runs, so it works from the mixed member
        // model and the FA name list.
        leftTreeModel = fabric.getMixedZoneMemberModel();
        nameBoxModel = fabric.getFAComboBoxModel();
        leftView.setRootVisible(false);
        super.refresh();
    }
}
