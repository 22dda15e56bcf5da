/*
 * Wizard step that lists every DD set and lets the user pick several for the DD being created or
 * edited. When opened for an existing DD, it preselects the sets that already hold it and records
 * them as the original sets. The choice is written to the shared wizard model only when the user
 * moves on.
 */
package com.obroren.web.iscsi.views.dd.wizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.dm.ip.iscsi.DD;
import com.obroren.dm.ip.iscsi.DDSet;
import com.obroren.dm.ip.iscsi.DiscoveryDomainFactory;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Second step of the DD wizard: the DD sets the DD is to belong to. For a DD being edited the sets
 * that have it now are selected at first (and kept in the model as the original sets).
 */
public class AddDDToDDSetStep extends AbstractWizardStep {

    private final DDWizardModel _wizardModel;
    private final DefaultListModel listModel = new DefaultListModel();
    private final JList ddSetList = new JList(listModel);

    public AddDDToDDSetStep(WizardDlg wizardDlg, String name, Object selectedObject) throws Exception {
        super(wizardDlg, name);
        // The dialog must be a CreateDDWizardDlg, whose model is shared with the other steps.
        _wizardModel = ((CreateDDWizardDlg) wizardDlg).getWizardModel();
        setLayout(new BorderLayout(5, 5));
        add(new JLabel("Select the DD set(s) the DD is to be added to:"), BorderLayout.NORTH);
        ddSetList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        add(new JScrollPane(ddSetList), BorderLayout.CENTER);

        Object[] sets = DiscoveryDomainFactory.getInstance().getAllDDSets(false).getDDSets().values().toArray();
        // Sorting uses the sets' natural order, so the set objects must be mutually comparable.
        Arrays.sort(sets);
        List original = new ArrayList();
        for (int i = 0; i < sets.length; i++) {
            listModel.addElement(sets[i]);
            if (selectedObject instanceof DD && ((DDSet) sets[i]).getMemberNames().contains(((DD) selectedObject).getName())) {
                ddSetList.addSelectionInterval(i, i);
                original.add(sets[i]);
            }
        }
        // For a new DD (null) the original sets stay null; for any other object they are set, and
        // are empty unless it is a DD held by some sets.
        if (selectedObject != null) {
            _wizardModel.setOriginalDDSets(original.toArray());
        }
    }

    public void preNextStep() throws ValidationError {
        // Selections the user changes without moving to the next step never reach the model.
        _wizardModel.setSelectedDDSets(ddSetList.getSelectedValuesList().toArray());
    }
}
