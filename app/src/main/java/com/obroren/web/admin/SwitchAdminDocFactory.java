/*
 * Builds the panel, client and document objects for each switch administration task by mapping an
 * integer task type to class names and instantiating them by reflection. A single factory is
 * created on first request through the static getInstance methods and kept by the DocFactory base
 * class. For a panel, loadPanel creates the panel class, gives it its type and the inherited
 * context, and attaches a newly loaded client for the same type. It calls init only after that.
 * Two flag tables mark which standard and licensed tasks are active: getStandardFeatures and
 * getLicensedFeatures turn the active rows into panels in table order, and isLicensedFeature reads
 * the licensed table.
 */
package com.obroren.web.admin;

import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.DocFactory;
import com.obroren.web.common.DocPanel;

import java.util.ArrayList;

/**
 * The factory class for generation DocPanel objects in various switch administration tasks.
 */
public class SwitchAdminDocFactory extends DocFactory {

    /**
     * Static member variables.
     */
    public static final int DOC_SWITCHSETTINGS = 0;
    /**
     * Task type codes double as indices into DocEntityIDs and the class-name arrays; for example
     * DOC_TRUNK (9) selects TrunkPanel, TrunkClient and TrunkDoc.
     */
    public static final int DOC_NETWORKCONFIG  = 1;
    public static final int DOC_FIRMWRUPGD     = 2;
    public static final int DOC_SNMP           = 3;
    public static final int DOC_LICADMIN       = 4;
    public static final int DOC_REPORT         = 5;
    public static final int DOC_USERADMIN      = 6;
    public static final int DOC_CONFIGURE      = 7;
    public static final int DOC_ROUTING        = 8;
    public static final int DOC_TRUNK          = 9;
    public static final int DOC_XTENDFABRIC    = 10;
    public static final int DOC_QUICKLOOP      = 11;
    public static final int DOC_REMOTESWITCH   = 12;
    public static final int DOC_AAASERVICE     = 13;
    public static final int DOC_FICONCUP       = 14;
    public static final int DOC_TRACE	       = 15;
    public static final int DOC_BLADE          = 16; 
    public static final int DOC_DIST           = 17;
    public static final int DOC_ACL            = 18;
    public static final int DOC_IPSEC          = 19;
    
    /**
     * There are 22 entries, one per DOC_* value 0 to 19, then the IP filter (20) and authentication
     * policy (21) tabs, which MainPanel builds itself. The class-name arrays below stop at index
     * 16 (DOC_BLADE), so only types 0 to 16 can be loaded.
     */
    public static final String[] DocEntityIDs = {
        "SA_SwSet_Panel",
        "SA_Network_Panel",
        "SA_FWDL_Panel",
        "SA_SNMP_Panel",
        "SA_License_Panel",
        "SA_Report_Panel",
        "SA_UserAdmin_Panel",
        "SA_Config_Panel",
        "SA_Routing_Panel",
        "SA_Trunking_Panel",
        "SA_ExFabric_Panel",
        "SA_QuickLoop_Panel",
        "SA_RemoveSwitch_Panel",
        "SA_AAA_Panel",
        "SA_FiconCUP_Panel",
        "SA_Trace_Panel",
        "SA_Blade_Panel",
        "SA_DIST_Panel",
        "SA_ACL_Panel",
        "SA_IPSEC_Panel",
        "SA_IPFilter_Panel",
        "SA_AUTH_Panel",
    };

    /** The Constants for the permitted task feature. */
    public static final String WEB = "Web";
    /**
     * Feature names that getFeatureType maps to task types; only six of these strings have a
     * mapping.
     */
    public static final String TRUNKING = "Trunking";
    public static final String QUICKLOOP = "QuickLoop";
    public static final String EXTFABRIC = "Extended Fabric";
    public static final String REMOTESWITCH = "Remote Switch";
    public static final String FICON = "FICON";
    public static final String AAASERVICE = "AAA Service";
    public static final String TRACE = "Trace";
    public static final String USERADMIN = "User Admin";
    public static final String FICONCUP = "FICONCUP";
    public static final String IPSEC = "IPSEC";
    
    /**
     * Flag values for the second column of the feature tables; isLicensedFeature compares against
     * ACTIVE, while the two get*Features methods test the literal 1, which is the same value.
     */
    private static final int ACTIVE = 1;
    private static final int INACTIVE = 0;

    /**
     * Prefix joined to every class name below, so each loaded class must sit in this package.
     */
    private static final String PACKAGE = "com.obroren.web.admin";

    /**
     * Returns a DocFactory instance for the caller.
     */
    public static DocFactory getInstance(SwitchAdminContextIf ctx) {
        // Creates and registers a factory only when the base class holds none, so later calls
        // reuse the first one.
        if (DocFactory.isInstanceNull()) {
            DocFactory.setInstance(new SwitchAdminDocFactory(), ctx);
        }
        return DocFactory.getInstance(ctx);
    }
    
    /**
     * Returns a DocFactory instance for the caller.
     */
    public static DocFactory getInstance(SwitchAdminContextIf ctx, boolean newInstance) {
        // Passing newInstance as true replaces any registered factory with a fresh one bound to
        // ctx, even if one already exists.
        if (DocFactory.isInstanceNull() || newInstance) {
            DocFactory.setInstance(new SwitchAdminDocFactory(), ctx);
        }
        return DocFactory.getInstance(ctx);
    }
    
    /**
     * Returns the DocPanel of a task.
     */
    public DocPanel getDocPanel(int type) {
        // Builds a new panel on every call, so two calls with the same type return two separate
        // panel and client objects.
        return loadPanel(type);
    }
    
    /**
     * Returns the Doc of a task.
     */    
    public Doc getDoc(int type) {
        // Returns a new Doc whose only setup is its type; no context is given to it.
        return loadDoc(type);
    }
    
    /**
     * If the feature is licensed, return true; otherwise return false.
     */
    public boolean isLicensedFeature(int type) {
        // Matches only rows whose first column equals type and whose flag is ACTIVE. For example,
        // DOC_TRUNK (9) gives true, DOC_QUICKLOOP (11) gives false because its flag is 0, and
        // DOC_SWITCHSETTINGS (0) gives false because it has no row.
        boolean rc = false;
        for (int i = 0; i < licensedFeatures.length; i++) {
            if (licensedFeatures[i][0] == type && licensedFeatures[i][1] == ACTIVE) {
                rc = true;
                break;
            }
        }
        return rc;
    }

    /**
     * Gets the task type index for a particular string constant.
     *
     * @param feature The feature name.
     */
    public int getFeatureType(String feature) {
        // -1 is returned for null and for any name without a mapping, such as WEB or TRACE; for
        // example, Trunking maps to DOC_TRUNK (9).
        int type = -1;
        if (feature != null) {
            if (feature.equals(QUICKLOOP)) {
                type = DOC_QUICKLOOP;
            } else if (feature.equals(EXTFABRIC)) {
                type = DOC_XTENDFABRIC;
            } else if (feature.equals(REMOTESWITCH)) {
                type = DOC_REMOTESWITCH;
            } else if (feature.equals(TRUNKING)) {
                type = DOC_TRUNK;
            } else if (feature.equals(FICONCUP)) {
                type = DOC_FICONCUP;
            } else if (feature.equals(IPSEC)) {
                type = DOC_IPSEC;
            }   
        }
        return type;
    }
    
    
    /**
     * Returns the standard panels that are active for this product.
     */
    public ArrayList getStandardFeatures() {
        // Walks every standard row and logs both columns, but builds a panel only for rows flagged
        // 1. DOC_REPORT is flagged 0, so 13 of the 14 rows produce panels, in table order.
        ArrayList al = new ArrayList(standardFeatures.length);
        for (int i = 0; i < standardFeatures.length; i++) {
            Debug.print("standardFeatures(" + i + ")=" + standardFeatures[i][1]);
            Debug.print("standardFeaturesPanel(" + i + ")=" + standardFeatures[i][0]);
            if (standardFeatures[i][1] == 1)
                al.add(getDocPanel(standardFeatures[i][0]));
        }
        return al;
    }

    
    /**
     * Returns the licensed panels that are active for this product.
     */
    public ArrayList getLicensedFeatures() {
        // Builds panels only for licensed rows flagged 1; each goes through loadPanel, which
        // throws IllegalArgumentException for a type outside the class-name arrays.
        ArrayList al = new ArrayList(licensedFeatures.length);
        for (int i = 0; i < licensedFeatures.length; i++) {
            if (licensedFeatures[i][1] == 1)
                al.add(getDocPanel(licensedFeatures[i][0]));
        }
        return al;
    }

    /**
     * Panel class names, indexed by task type.
     */
    private static final String[] uiClasses = {
        PACKAGE + ".SwitchSettingsPanel",
        PACKAGE + ".NetworkConfigPanel",
        PACKAGE + ".FirmwareUpgradePanel",
        PACKAGE + ".SnmpPanel",
        PACKAGE + ".LicenseAdministrationPanel",
        PACKAGE + ".ReportPanel",
        PACKAGE + ".UserAdminPanel",
        PACKAGE + ".ConfigurePanel",
        PACKAGE + ".RoutingPanel",
        PACKAGE + ".TrunkPanel",
        PACKAGE + ".ExtendedFabricPanel",
        PACKAGE + ".QuickLoopPanel",
        PACKAGE + ".RemoteSwitchPanel",
        PACKAGE + ".AAAServicePanel",
        PACKAGE + ".FiconCUPPanel",
        PACKAGE + ".TracePanel",
        PACKAGE + ".BladePanel"
    };

    /**
     * Client class names, indexed by task type.
     */
    private static final String[] clientClasses = {
        PACKAGE + ".SwitchSettingsClient",
        PACKAGE + ".NetworkConfigClient",
        PACKAGE + ".FirmwareUpgradeClient",
        PACKAGE + ".SnmpClient",
        PACKAGE + ".LicenseAdministrationClient",
        PACKAGE + ".ReportClient",
        PACKAGE + ".UserAdminClient",
        PACKAGE + ".ConfigureClient",
        PACKAGE + ".RoutingClient",
        PACKAGE + ".TrunkClient",
        PACKAGE + ".PortSettingClient",
        PACKAGE + ".QuickLoopClient",
        PACKAGE + ".RemoteSwitchClient",
        PACKAGE + ".AAAServiceClient",
        PACKAGE + ".FiconCUPClient",
        PACKAGE + ".TraceClient",
        PACKAGE + ".BladeClient"
    };


    /**
     * Doc class names, indexed by task type.
     */
    private static final String[] docClasses = {
    	PACKAGE + ".SwitchSettingsDoc",
        PACKAGE + ".NetworkConfigDoc",
        PACKAGE + ".FirmwareUpgradeDoc",
        PACKAGE + ".SnmpDoc",
        PACKAGE + ".LicenseAdministrationDoc",
        PACKAGE + ".ReportDoc",
        PACKAGE + ".UserAdminDoc",
        PACKAGE + ".ConfigureDoc",
        PACKAGE + ".RoutingDoc",
        PACKAGE + ".TrunkDoc",
        PACKAGE + ".PortSettingDoc",
        PACKAGE + ".QuickLoopDoc",
        PACKAGE + ".RemoteSwitchDoc",
        PACKAGE + ".AAAServiceDoc",
        PACKAGE + ".FiconCUPDoc",
        PACKAGE + ".TraceDoc",
        PACKAGE + ".BladeDoc"
    };


    /**
     * Standard attributes for the standard tasks for this product.
     */    
    private static final int[][] standardFeatures = {
            { DOC_SWITCHSETTINGS,   1 },
            { DOC_NETWORKCONFIG,    1 },
            { DOC_FIRMWRUPGD,       1 },
            { DOC_SNMP,             1 },
            { DOC_LICADMIN,         1 },
            { DOC_REPORT,           0 },
            { DOC_USERADMIN,        1 }, 
            { DOC_CONFIGURE,        1 },
            { DOC_ROUTING,          1 },
            { DOC_XTENDFABRIC,      1 },
            { DOC_AAASERVICE,       1 },
            { DOC_TRACE,	        1 },
            { DOC_FICONCUP,	        1 },
            { DOC_BLADE,    	    1 }
        };


    /**
     * Licensed attributes for the licensed tasks for this product.
     */
    private static final int[][] licensedFeatures = {
            { DOC_TRUNK,        1 },    // Trunking
            { DOC_QUICKLOOP,    0 },    // QuickLoop
            { DOC_REMOTESWITCH, 0 },    // Remote Switch
            { DOC_IPSEC,        1 }     // ipsec
        };

    
    
    
    /**
     * Used to load the DocClient that communicates with the running switch.
     * We use Class.forName() to create client objects on the fly.
     */
    protected DocClient loadClient(int type) {
        // A new client is created by reflection on each call and gets the factory's context and
        // the task type. A type outside 0 to clientClasses.length-1, or any failure to find,
        // create or cast the class, ends in IllegalArgumentException; in the failure case the
        // stack trace is printed first.
        DocClient client = null;
        if (type >= 0 && type < clientClasses.length) {
            try {
                if (client == null) {
                    Debug.print("Loading [" + clientClasses[type] + "] from jar.");
                    client = (DocClient) Class.forName(clientClasses[type]).newInstance();
                }
                client.setContext(context);
                client.setType(type);
            } catch (Exception e) {
                e.printStackTrace();
                throw new IllegalArgumentException();
            }
        } else {
            throw new IllegalArgumentException();
        }
        return client;
    }

    /**
     * Creates and initializes the panel of a task together with its client.
     */
    protected DocPanel loadPanel(int type) {
        // Type and context are set, then the client for the same type is loaded and attached, and
        // init runs last so it sees all three. An out-of-range type, or any exception from
        // creation, the client load or init, ends in IllegalArgumentException.
        DocPanel panel = null;
        if (type >= 0 && type < uiClasses.length) {
            try {
                if (panel == null) {
                    Debug.print("Loading [ " + uiClasses[type] + " ] from jar.");
                    panel = (DocPanel) Class.forName(uiClasses[type]).newInstance();
                }
                panel.setType(type);
                panel.setContext(context);
                panel.setSwitchClient(loadClient(type));
                panel.init();
            } catch (Exception e) {
                e.printStackTrace();
                throw new IllegalArgumentException();
            }
        } else {
            throw new IllegalArgumentException();
        }
        return panel;
    }

    /**
     * Creates the Doc of a task.
     */
    protected Doc loadDoc(int type) {
        // Same range check and error handling as the other loaders, but a Doc only receives its
        // type.
        Doc doc = null;
        if (type >= 0 && type < docClasses.length) {
            try {
                doc = (Doc) Class.forName(docClasses[type]).newInstance();
                doc.setType(type);
            } catch (Exception e) {
                e.printStackTrace();
                throw new IllegalArgumentException();
            }
        } else {
            throw new IllegalArgumentException();
        }
        return doc;
    }

    /**
     * Private Constructor.
     */
    private SwitchAdminDocFactory() {
    }
}
