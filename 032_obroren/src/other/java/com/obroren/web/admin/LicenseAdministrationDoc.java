package com.obroren.web.admin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.Doc;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A doc object for accessing the license administration resources on a
 * single switch.
 */
public final class LicenseAdministrationDoc extends Doc
                                                   implements ChangeLoggableIf {

    /**
     * Attribute index of the license keys.
     */
    public static final int FIELD_LICENSEKEY = 0;

    /**
     * Attribute index of the display list.
     */
    public static final int FIELD_DISPLAYLIST = 1;

    /**
     * Attribute index of the feature list.
     */
    public static final int FIELD_FEATURELIST = 2;

    // !!! Important: update this value if a new non-optional field is added,
    // !!! and update labelName array.
    protected static final int MAX_FIELD = FIELD_FEATURELIST;

    // Set the label name for each field.
    private static final String[] labelName = new String[MAX_FIELD + 1];

    /**
     * The keys list and both maps are stored as given, so callers share them with this doc.
     */
    private ArrayList keys;
      private HashMap flist;
      private HashMap dlist;
      private String licenseKey;
      private boolean fabricSecured = false;
      private boolean fcsPrimary = false;
      /**
       * A Boolean is used so "not set" can be told apart. isRemoval() treats null as false, which
       * means add.
       */
      private Boolean isRemoval;

      static {
          labelName[FIELD_LICENSEKEY] = "License Key";
          labelName[FIELD_DISPLAYLIST] = "Display List";
          labelName[FIELD_FEATURELIST] = "Feature Change";
      }

      /**
       * Default constructor.
       */
      public LicenseAdministrationDoc() {
      }

      /**
       * Returns whether the fabric is secured.
       * @return true if the fabric is secured
       */
      public boolean isFabricSecured() {
          return fabricSecured;
      }

      /**
       * Sets whether the fabric is secured.
       * @param b true if the fabric is secured
       */
      public void setfabricSecured(boolean b) {
          fabricSecured = b;
      }

      /**
       * Returns whether this switch is the primary FCS.
       * @return true if this switch is the primary FCS
       */
      public boolean isFcsPrimary() {
          return fcsPrimary;
      }

      /**
       * Sets whether this switch is the primary FCS.
       * @param b true if this switch is the primary FCS
       */
      public void setFcsPrimary(boolean b) {
          fcsPrimary = b;
      }

      public ArrayList getKeys() {
          return keys;
      }

      public void setKeys(ArrayList k) {
          keys = k;
      }

      /**
       * Set to true if the given license key should be removed.
       */
      public void setIsRemoval(Boolean isRm) {
          isRemoval = isRm;
      }

      /**
       * Return true if the given license key should be removed.
       */
      public final boolean isRemoval() {
          return (isRemoval != null) ? isRemoval.booleanValue() : false;
      }

      /**
       * Returns the feature list.
       * @return the map of features, keyed by license key
       */
      public final HashMap getFeatureList() {
          return flist;
      }

      /**
       * Sets the feature list.
       * @param m a map of features, keyed by license key
       */
      public final void setFeatureList(HashMap m) {
          flist = m;
      }

      /**
       * Returns the display list.
       * @return the map of feature display names, keyed by license key
       */
      public final HashMap getDisplayList() {
          return dlist;
      }

      /**
       * Sets the display list.
       * @param m a map of feature display names, keyed by license key
       */
      public final void setDisplayList(HashMap m) {
          dlist = m;
      }

      /**
       * Sets the license key.
       * @param s license key string
       */
      public void setLicenseKey(String s) {
          licenseKey = s;
      }

      /**
       * Returns the license key.
       * @return license key string
       */
      public String getLicenseKey() {
          return licenseKey;
      }

      /**
       * Returns the attribute count.
       */
      public final int getAttributeCount() {
          // This is fixed at three, matching FIELD_LICENSEKEY through FIELD_FEATURELIST.
          return (FIELD_FEATURELIST + 1);
      }

      /**
       * Returns the attribute vector
       */
      public ArrayList getAttributes() {
          ArrayList l;
          l = new ArrayList(getAttributeCount());
          l.add(getKeys());
          l.add(getFeatureList());
          l.add(getDisplayList());
          return l;
      }

      /**
       * Sets the attribute vector
       */
      public void setAttributes(ArrayList a) {
          // Entries are read by the FIELD_ indices, so the list needs at least three elements. A
          // wrong element type fails with ClassCastException.
          setKeys((ArrayList) a.get(FIELD_LICENSEKEY));
          setFeatureList((HashMap) a.get(FIELD_FEATURELIST));
          setDisplayList((HashMap) a.get(FIELD_DISPLAYLIST));
      }

      /**
       * No validation is performed.
       */
      public void validate() {
           // This always succeeds, so any values set are accepted.
           return;
      }

      /**
       * Returns the label of the attribute
       */
      public final String getAttributeLabel(int i) {
          // Only 0 to MAX_FIELD are valid. Any other index throws ArrayIndexOutOfBoundsException.
          return labelName[i];
      }

} // end class LicenseAdministrationDoc
