package com.obroren.web.zoning.wizards.devicealias;

import com.obroren.common.gui.wizard.DefaultTextStep;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.WWN;

import java.awt.Frame;
import java.util.HashSet;
import java.util.Vector;

/**
 * Wizard that names on-line device ports with one zone alias each: overview, select un-named devices, prefix,
 * alias table, summary (creates the aliases in the local zoning database), save. When devices are left without a
 * name, the summary step adds another round through adjustSteps().
 */
public class DefineDeviceAliasWizardDlg extends WizardDlg implements DefineDeviceAliasWizardConstants {

    public DefineDeviceAliasWizardDlg(Frame parent) {
        super(parent, "Define Device Alias");
        setRoadMapType(0);
        Vector unnamed = getUnnamedDevices();
        if (unnamed.isEmpty()) {
            super.addStep(new DefaultTextStep(NO_DEVICE_TO_ALIAS_TITLE, NO_DEVICE_TO_ALIAS_LABEL));
            return;
        }
        super.addStep(new DefaultTextStep(DEVICE_ALIAS_OVERVIEW_TITLE, DEVICE_ALIAS_OVERVIEW_LABEL,
                DEVICE_ALIAS_OVERVIEW_TEXT));
        addRound(unnamed);
    }

    /**
     * The on-line device ports that no alias of exactly one WWN names.
     */
    private Vector getUnnamedDevices() {
        Fabric fabric = ZoneAdministration.getInstance().getDocument();
        HashSet named = new HashSet();
        Object[] aliases = fabric.getAliasArray();
        for (int i = 0; aliases != null && i < aliases.length; i++) {
            Object[] members = ((Alias) aliases[i]).getMemberArray();
            if (members != null && members.length == 1 && members[0] instanceof WWN) {
                named.add(members[0]);
            }
        }
        Vector unnamed = new Vector();
        Object[] wwns = fabric.getWWNArray(1);
        for (int i = 0; wwns != null && i < wwns.length; i++) {
            if (!named.contains(wwns[i])) {
                unnamed.add(wwns[i]);
            }
        }
        return unnamed;
    }

    private void addRound(Vector wwns) {
        super.addStep(new DefineDeviceAliasDisplayStep(this, wwns));
        super.addStep(new DefineDeviceAliasPrefixStep(this));
        super.addStep(new DefineDeviceAliasTableStep(this));
        super.addStep(new DefineDeviceAliasSummaryStep(this));
        super.addStep(new DefineDeviceAliasSaveStep());
    }

    /**
     * Called by the summary step when devices are still un-named: one more round for them follows the save step.
     */
    public void adjustSteps(Vector unDefinedWWNs) {
        addRound(unDefinedWWNs);
    }

    /**
     * Going forward, each step hands what it collected to the next one.
     */
    protected void preStepActivate(WizardStep oldStep, WizardStep newStep) {
        if (oldStep != null && newStep != null && m_steps.indexOf(newStep) > m_steps.indexOf(oldStep)) {
            newStep.setPreviousStepInfo(oldStep.getCurrentStepInfo());
        }
    }
}
