package com.obroren.web.iscsi.views.dd.wizard;

import java.util.ArrayList;
import java.util.Collection;

/**
 * What the DD wizard's steps collect: the DD name, its members (before and after editing) and its
 * DD sets (before and after editing; the original ones are null for a new DD).
 */
public class DDWizardModel {

    private String ddName = "";
    private Collection selectedDDMembers = new ArrayList();
    private Collection originalDDMembers = null;
    private Object[] selectedDDSets = new Object[0];
    private Object[] originalDDSets = null;
    private boolean edit = false;

    public String getDDName() {
        return ddName;
    }

    public void setDDName(String ddName) {
        this.ddName = ddName;
    }

    public Collection getSelectedDDMembers() {
        return selectedDDMembers;
    }

    public void setSelectedDDMembers(Collection members) {
        this.selectedDDMembers = members;
    }

    public Collection getOriginalDDMembers() {
        return originalDDMembers;
    }

    public void setOriginalDDMembers(Collection members) {
        this.originalDDMembers = members;
        this.edit = true;
    }

    public Object[] getSelectedDDSets() {
        return selectedDDSets;
    }

    public void setSelectedDDSets(Object[] ddSets) {
        this.selectedDDSets = ddSets;
    }

    public Object[] getOriginalDDSets() {
        return originalDDSets;
    }

    public void setOriginalDDSets(Object[] ddSets) {
        this.originalDDSets = ddSets;
    }

    /** True when an existing DD is edited. */
    public boolean isEdit() {
        return edit;
    }
}
