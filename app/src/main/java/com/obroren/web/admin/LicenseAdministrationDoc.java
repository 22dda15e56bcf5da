package com.obroren.web.admin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.Doc;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This is the Doc object for the License Administration Page.
 * <p>
 * It has the LicenseAdministrationClient as the data handler client.
 */
public final class LicenseAdministrationDoc extends Doc implements
        ChangeLoggableIf {

    public static final int FIELD_LICENSEKEY = 0;

    public static final int FIELD_DISPLAYLIST = 1;

    public static final int FIELD_FEATURELIST = 2;

    /**
     * Highest field index. labelName is sized MAX_FIELD + 1, so every FIELD_ constant has a label.
     */
    protected static final int MAX_FIELD = 2;

    // LABELS
    private static final String[] labelName = new String[MAX_FIELD + 1];

    static {
        labelName[FIELD_LICENSEKEY] = "License Key";
        labelName[FIELD_DISPLAYLIST] = "Display List";
        labelName[FIELD_FEATURELIST] = "Feature Change";
    }

    private ArrayList keys;

    private HashMap flist;

    private HashMap dlist;

    private String licenseKey;

    /**
     * Both flags start false and change only through their setters.
     */
    private boolean fabricSecured = false;

    private boolean fcsPrimary = false;

    /**
     * Boxed so that an unset flag stays distinct; isRemoval reads null as false.
     */
    private Boolean isRemoval;

    /**
     * Accesor: isFabricSecured()
     * <p>
     * This method returns secured state.
     * 
     * @return Secured state
     */
    public boolean isFabricSecured() {
        return fabricSecured;
    }

    /**
     * Method: setfabricSecured()
     * <p>
     * This method is to set secured state.
     * 
     * @param secured
     *            secured state
     */
    public void setfabricSecured(boolean secured) {
        this.fabricSecured = secured;
    }

    /**
     * Accesor: isFcsPrimary()
     * <p>
     * This method returns Primary state.
     * 
     * @return Primary state
     */
    public boolean isFcsPrimary() {
        return fcsPrimary;
    }

    /**
     * Method: setFcsPrimary()
     * <p>
     * This method is to set Primary state.
     * 
     * @param primary
     *            Primary state
     */
    public void setFcsPrimary(boolean primary) {
        this.fcsPrimary = primary;
    }

    /**
     * Accesor: getKeys()
     * <p>
     * This method returns license key list.
     * 
     * @return license key list
     */
    public ArrayList getKeys() {
        return keys;
    }

    /**
     * Method: setKeys()
     * <p>
     * This method is to set license key list.
     * 
     * @param keyList
     *            a license key list
     */
    public void setKeys(ArrayList keyList) {
        keys = keyList;
    }

    /**
     * Method: setIsRemoval()
     * <p>
     * This method is to set removal flag.
     * 
     * @param removal
     *            a removal flag
     */
    public void setIsRemoval(Boolean removal) {
        this.isRemoval = removal;
    }

    /**
     * Accesor: isRemoval()
     * <p>
     * This method returns removal flag.
     * <p>
     * Default return false.
     * 
     * @return removal flag
     */
    public final boolean isRemoval() {
        return (isRemoval != null) ? isRemoval.booleanValue() : false;
    }

    /**
     * Accesor: getFeatureList()
     * <p>
     * This method returns feature list.
     * 
     * @return A Hash map from license key to feature names
     */
    public final HashMap getFeatureList() {
        return flist;
    }

    /**
     * Method: setFeatureList()
     * <p>
     * This method is to set Feature List.
     * 
     * @param features
     *            a feature list
     */
    public final void setFeatureList(HashMap features) {
        this.flist = features;
    }

    /**
     * Accesor: getDisplayList()
     * <p>
     * This method returns display list.
     * 
     * @return A Hash map from license key to display names
     */
    public final HashMap getDisplayList() {
        return dlist;
    }

    /**
     * Method: setDisplayList()
     * <p>
     * Description: This method is to set Display List.
     * 
     * @param displays
     *            a display list
     */
    public final void setDisplayList(HashMap displays) {
        this.dlist = displays;
    }

    /**
     * This is the key putDoc sends; while it is null, putDoc sends no action.
     */
    public void setLicenseKey(String key) {
        licenseKey = key;
    }

    public String getLicenseKey() {
        return licenseKey;
    }

    /**
     * Fixed at 3 to match the entries getAttributes adds.
     */
    public final int getAttributeCount() {
        return 3;
    }

    public ArrayList getAttributes() {
        // Adds this doc's own collections, not copies.
        ArrayList result = new ArrayList(getAttributeCount());
        result.add(getKeys());
        result.add(getFeatureList());
        result.add(getDisplayList());
        return result;
    }

    /**
     * Expects at least three entries of these types in slots 0 to 2; a wrong type throws
     * ClassCastException.
     */
    public void setAttributes(ArrayList attributes) {
        setKeys((ArrayList) attributes.get(0));
        setFeatureList((HashMap) attributes.get(2));
        setDisplayList((HashMap) attributes.get(1));
    }

    public void validate() {

    }

    /**
     * i must be 0 to MAX_FIELD; any other value throws ArrayIndexOutOfBoundsException.
     */
    public final String getAttributeLabel(int i) {
        return labelName[i];
    }

}
