/*
 * Builds the switch admin screens by reflection. Each DOC_ constant indexes three parallel tables
 * of class names: one for the panel, one for its client and one for its doc. Two more tables list
 * standard and licensed features and mark each one ACTIVE or INACTIVE. getStandardFeatures and
 * getLicensedFeatures walk those tables through getDocPanel, which loads a panel, loads the client
 * at the same index, wires both to the factory's context and then calls init. The constructor is
 * private, so instances come only from getInstance.
 */
package com.obroren.web.admin;

import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.DocFactory;
import com.obroren.web.common.DocPanel;

import java.util.ArrayList;

public class SwitchAdminDocFactory extends DocFactory {

    /**
     * Each DOC_ value is a row index into uiClasses, clientClasses and docClasses, so the
     * constants must stay 0 to 16 in array order. A new screen needs a new constant and an entry
     * at that position in all three arrays.
     */
    public static final int DOC_SWITCHSETTINGS      = 0;
    public static final int DOC_NETWORKCONFIG       = 1;
    public static final int DOC_FIRMWRUPGD          = 2;
    public static final int DOC_SNMP                = 3;
    public static final int DOC_LICADMIN            = 4;
    public static final int DOC_REPORT              = 5;
    public static final int DOC_PORTSETTING         = 6;
    public static final int DOC_USERADMIN           = 7;
    public static final int DOC_CONFIGURE           = 8;
    public static final int DOC_ROUTING             = 9;
    public static final int DOC_TRUNK               = 10;   // TrunkPanel is licensed feature
    public static final int DOC_XTENDFABRIC         = 11;
    public static final int DOC_QUICKLOOP           = 12;
    public static final int DOC_REMOTESWITCH        = 13;
    public static final int DOC_AAASERVICE          = 14;
    public static final int DOC_FICONCUP            = 15;
    public static final int DOC_TRACE               = 16;

    public static final String WEB = "Web";
    // Licensed Feature Strings 
    public static final String TRUNKING             = "Trunking";
    public static final String QUICKLOOP            = "QuickLoop";
    public static final String EXTFABRIC            = "Extended Fabric";
    public static final String REMOTESWITCH         = "Remote Switch";
    public static final String FICON               = "FICON";
    public static final String AAASERVICE           = "AAA Service";
    public static final String TRACE                = "Trace";
    public static final String USERADMIN            = "User Admin";

    /**
     * getFeatureType matches this value, not FICON, so the name "FICON" maps to no feature.
     */
    public static final String FICONCUP               = "FICONCUP";
    

    
    /**
     * Second column of the feature tables; only rows holding ACTIVE become panels or count as
     * licensed.
     */
    private static final int    ACTIVE              = 1;
    private static final int    INACTIVE            = 0;

    private static final String PACKAGE = "com.obroren.web.admin";

    /**
     * Each class must extend DocPanel and have a public no-argument constructor, because
     * newInstance is used.
     */
    private static final String[] uiClasses = { 
        PACKAGE+".SwitchSettingsPanel",
        PACKAGE+".NetworkConfigPanel",
        PACKAGE+".FirmwareUpgradePanel",
        PACKAGE+".SnmpPanel",
        PACKAGE+".LicenseAdministrationPanel",
        PACKAGE+".ReportPanel",
        PACKAGE+".PortSettingPanel",
        PACKAGE+".UserAdminPanel",
        PACKAGE+".ConfigurePanel",
        PACKAGE+".RoutingPanel",
        PACKAGE+".TrunkPanel",
        PACKAGE+".ExtendedFabricPanel",
        PACKAGE+".QuickLoopPanel",
        PACKAGE+".RemoteSwitchPanel",
        PACKAGE+".AAAServicePanel",
        PACKAGE+".FiconCUPPanel",
        PACKAGE+".TracePanel"
    };

    /**
     * Loaded by loadClient for the panel at the same index; each class needs a public no-argument
     * constructor.
     */
    private static final String[] clientClasses = {
        PACKAGE+".SwitchSettingsClient",
        PACKAGE+".NetworkConfigClient",
        PACKAGE+".FirmwareUpgradeClient",
        PACKAGE+".SnmpClient",
        PACKAGE+".LicenseAdministrationClient",
        PACKAGE+".ReportClient",
        PACKAGE+".PortSettingClient",
        PACKAGE+".UserAdminClient",
        PACKAGE+".ConfigureClient",
        PACKAGE+".RoutingClient",
        PACKAGE+".TrunkClient",
        PACKAGE+".PortSettingClient",
        PACKAGE+".QuickLoopClient",
        PACKAGE+".RemoteSwitchClient",
        PACKAGE+".AAAServiceClient",
        PACKAGE+".FiconCUPClient",
        PACKAGE+".TraceClient"
    };

    private static final String[] docClasses = {
        PACKAGE+".SwitchSettingsDoc",
        PACKAGE+".NetworkConfigDoc",
        PACKAGE+".FirmwareUpgradeDoc",
        PACKAGE+".SnmpDoc",
        PACKAGE+".LicenseAdministrationDoc",
        PACKAGE+".ReportDoc",
        PACKAGE+".PortSettingDoc",
        PACKAGE+".UserAdminDoc",
        PACKAGE+".ConfigureDoc",
        PACKAGE+".RoutingDoc",
        PACKAGE+".TrunkDoc",
        PACKAGE+".PortSettingDoc",
        PACKAGE+".QuickLoopDoc",
        PACKAGE+".RemoteSwitchDoc",
        PACKAGE+".AAAServiceDoc",
        PACKAGE+".FiconCUPDoc",
        PACKAGE+".TraceDoc" 
    };

    /**
     * Rows of {type, flag}. Panels come back in this row order, not constant order, so Trace
     * precedes FICON CUP. The Report row is skipped because it is INACTIVE.
     */
    private static final int[][] standardFeatures = {
        {DOC_SWITCHSETTINGS,         ACTIVE},
        {DOC_NETWORKCONFIG,          ACTIVE},
        {DOC_FIRMWRUPGD,             ACTIVE},
        {DOC_SNMP,                   ACTIVE},
        {DOC_LICADMIN,               ACTIVE},
        {DOC_REPORT,                 INACTIVE},
        {DOC_PORTSETTING,            ACTIVE},
        {DOC_USERADMIN,              ACTIVE},
        {DOC_CONFIGURE,              ACTIVE},
        {DOC_ROUTING,                ACTIVE},
        {DOC_XTENDFABRIC,            ACTIVE},
        {DOC_AAASERVICE,             ACTIVE},
        {DOC_TRACE,                  ACTIVE},
        {DOC_FICONCUP,               ACTIVE}
    };
        
    /**
     * With the rows as shown, only Trunk is ACTIVE. getLicensedFeatures therefore yields one
     * panel, and isLicensedFeature is true only for DOC_TRUNK.
     */
    private static final int[][] licensedFeatures = {
        {DOC_TRUNK,                  ACTIVE},// Licensed features are INACTIVE unless set active.
        {DOC_QUICKLOOP,              INACTIVE},
        {DOC_REMOTESWITCH,           INACTIVE}
    };

    /**
     * Calls setInstance only when no factory exists yet, then returns what the base class holds
     * for ctx. Later calls skip setInstance, so the existing factory is kept.
     */
    public static DocFactory getInstance(SwitchAdminContextIf ctx) {
        if (isInstanceNull()) {
            setInstance(new SwitchAdminDocFactory(), ctx);
        }
        return DocFactory.getInstance(ctx);
    }

    /**
     * When forceNew is true, it always builds a fresh factory and passes it to setInstance.
     */
    public static DocFactory getInstance(SwitchAdminContextIf ctx, boolean forceNew) {
        if (isInstanceNull() || forceNew) {
            setInstance(new SwitchAdminDocFactory(), ctx);
        }
        return DocFactory.getInstance(ctx);
    }
    
    /**
     * Nothing is cached: two calls give two separate panels, each with its own client.
     */
    public DocPanel getDocPanel(int panelType) {
        return loadPanel(panelType);
    }
    
    public Doc getDoc(int docType) {
        return loadDoc(docType);
    }
    
    /**
     * True only when the type has a row marked ACTIVE. For example, DOC_TRUNK (10) gives true;
     * DOC_QUICKLOOP (12) gives false because its row is INACTIVE; DOC_SNMP (3) gives false because
     * it has no row.
     */
    public boolean isLicensedFeature(int type) {
        boolean result = false;
        for (int i = 0; i< licensedFeatures.length; i++) {
            if(licensedFeatures[i][0] == type && 
               licensedFeatures[i][1] == ACTIVE) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Matching is case-sensitive, so "Extended Fabric" gives 11. Null and any other name give -1,
     * including the AAA Service, Trace and User Admin strings.
     */
    public int getFeatureType(String name) {

        int featureType = -1;

        if(name != null) {
          if (name.equals(QUICKLOOP)) {
            featureType = DOC_QUICKLOOP;
          } else if(name.equals(EXTFABRIC)) {
            featureType = DOC_XTENDFABRIC;
          } else if(name.equals(REMOTESWITCH)) {
            featureType = DOC_REMOTESWITCH;
          } else if(name.equals(TRUNKING)) {
            featureType = DOC_TRUNK;
          } else if(name.equals(FICONCUP)) {
            featureType = DOC_FICONCUP;
          } 
       }

       return featureType;

    }

    /**
     * A failure on any row throws IllegalArgumentException out of the whole call, so no partial
     * list is returned.
     */
    public ArrayList getStandardFeatures() {

        ArrayList list = new ArrayList(standardFeatures.length);
        for (int i = 0; i< standardFeatures.length; i++) {
            // Both debug lines print for every row, inactive ones included.
            Debug.print("standardFeatures(" + i + ")=" + standardFeatures[i][1]);
            Debug.print("standardFeaturesPanel(" + i + ")=" + standardFeatures[i][0]);
            if(standardFeatures[i][1] == ACTIVE) {
                list.add(getDocPanel(standardFeatures[i][0]));
            }
        }
        return list;
    }
    
    public ArrayList getLicensedFeatures() {

        ArrayList list = new ArrayList(licensedFeatures.length);
        for (int i = 0; i< licensedFeatures.length; i++) {
            if(licensedFeatures[i][1] == ACTIVE) {
                list.add(getDocPanel(licensedFeatures[i][0]));
            }
        }
        return list;
    }
    
    /**
     * Negative indexes are rejected up front. An index equal to the table length, a missing class
     * or a failing constructor is caught below and also ends in IllegalArgumentException.
     */
    protected DocClient loadClient(int clientType) {

        DocClient client = null;
        if(clientType < 0 || clientType > clientClasses.length) {
            throw new IllegalArgumentException();
        }
        
        try {
            if (client == null) {
                Debug.print("Loading ["+clientClasses[clientType] +"] from jar.");
                client = (DocClient)(Class.forName(clientClasses[clientType])).newInstance();
            }
            client.setContext(context);
            client.setType(clientType);
        } 
	    catch (Exception cnfe) { 
            // The stack trace is printed here because the rethrown exception carries no message or
            // cause.
            cnfe.printStackTrace();
	        throw new IllegalArgumentException();
	    }
        return client;
    }
    
    /**
     * Type, context and client are all set before init runs, so init can rely on them.
     */
    protected DocPanel loadPanel(int panelType) {

        DocPanel panel = null;
        if(panelType < 0 || panelType > uiClasses.length) {
            throw new IllegalArgumentException();
        }
        
        try {
            if (panel == null) {
                Debug.print("Loading [ "+uiClasses[panelType] +" ] from jar.");
                panel = (DocPanel)(Class.forName(uiClasses[panelType])).newInstance();
            }
            panel.setType(panelType);
            panel.setContext(context);
            // Uses the panel's index, so row i of clientClasses must belong to row i of uiClasses.
            // A client load failure is reported as a panel failure.
            panel.setSwitchClient(loadClient(panelType));
            panel.init();

        } 
	    catch (Exception cnfe) { 
            cnfe.printStackTrace();
	        throw new IllegalArgumentException();
	    }
        return panel;
    }

    protected Doc loadDoc(int docType) {

        Doc doc = null;
        if(docType < 0 || docType > docClasses.length) {
            throw new IllegalArgumentException();
        }
        
        try {
                doc = (Doc)(Class.forName(docClasses[docType])).newInstance();
                // The doc gets its type but, unlike panels and clients, no context.
                doc.setType(docType);
        } 
	    catch (Exception cnfe) { 
            cnfe.printStackTrace();
	        throw new IllegalArgumentException();
	    }
        return doc;
    }

    private SwitchAdminDocFactory() {}
}
