package com.obroren.web.admin;

import java.util.ArrayList;

/**
 * DocFactory to access UI Java classes (Panel), the model or data object
 * classes (Doc) and client or communication classes (DocClient) for switch
 * administration.
 * 
 * Each UI type must provide a unique identifier id.
 */
public class DocFactory {

    /**
     * Each DOC_ id is an index into uiClasses, clientClasses and docClasses. The three arrays must
     * stay in the same order so that one id loads its own Panel, Client and Doc.
     */
    public static final int DOC_SWITCHSETTINGS = 0;

    public static final int DOC_NETWORKCONFIG = 1;

    public static final int DOC_FIRMWRUPGD = 2;

    public static final int DOC_SNMP = 3;

    public static final int DOC_LICADMIN = 4;

    public static final int DOC_REPORT = 5;

    public static final int DOC_PORTSETTING = 6;

    public static final int DOC_USERADMIN = 7;

    public static final int DOC_CONFIGURE = 8;

    public static final int DOC_ROUTING = 9;

    public static final int DOC_TRUNK = 10;

    public static final int DOC_XTENDFABRIC = 11;

    public static final int DOC_QUICKLOOP = 12;

    public static final int DOC_REMOTESWITCH = 13;

    /**
     * getFeatureType matches these names with case-sensitive equals. WEB is not matched there.
     */
    public static final String WEB = "Web";

    public static final String TRUNKING = "Trunking";

    public static final String QUICKLOOP = "QuickLoop";

    public static final String EXTFABRIC = "Extended Fabric";

    public static final String REMOTESWITCH = "Remote Switch";

    /**
     * These are status values for the feature tables. Only ACTIVE rows are loaded as panels or
     * reported by isLicensedFeature.
     */
    private static final int ACTIVE = 1;

    private static final int INACTIVE = 0;

    private static final String PACKAGE = "com.obroren.web.admin";

    private SwitchAdminContextIf context;

    /**
     * This is the shared factory. It keeps the context that was passed on the call that created
     * it.
     */
    private static DocFactory instance = null;

    //Add new class name to the end of list
    private static final String[] uiClasses = {
        PACKAGE + ".SwitchSettingsPanel",//0
        PACKAGE + ".NetworkConfigPanel",//1
        PACKAGE + ".FirmwareUpgradePanel",//2
        PACKAGE + ".SnmpPanel",//3
        PACKAGE + ".LicenseAdministrationPanel",//4
        PACKAGE + ".ReportPanel",//5
        PACKAGE + ".PortSettingPanel",//6
        PACKAGE + ".UserAdminPanel",//7
        PACKAGE + ".ConfigurePanel",//8
        PACKAGE + ".RoutingPanel",//9
        PACKAGE + ".TrunkPanel", //10
        PACKAGE + ".ExtendedFabricPanel", //11
        PACKAGE + ".QuickLoopPanel", //12
        PACKAGE + ".RemoteSwitchPanel" //13
    };

    //Add new class name to the end of list
    private static final String[] clientClasses = {
        PACKAGE + ".SwitchSettingsClient",
        PACKAGE + ".NetworkConfigClient",
        PACKAGE + ".FirmwareUpgradeClient",
        PACKAGE + ".SnmpClient",
        PACKAGE + ".LicenseAdministrationClient",
        PACKAGE + ".ReportClient",
        PACKAGE + ".PortSettingClient",
        PACKAGE + ".UserAdminClient",
        PACKAGE + ".ConfigureClient",
        PACKAGE + ".RoutingClient",
        PACKAGE + ".TrunkClient",
        PACKAGE + ".ExtendedFabricClient",
        PACKAGE + ".QuickLoopClient",
        PACKAGE + ".RemoteSwitchClient"        
    };

    //Add new class name to the end of list
    private static final String[] docClasses = {
        PACKAGE + ".SwitchSettingsDoc",
        PACKAGE + ".NetworkConfigDoc",
        PACKAGE + ".FirmwareUpgradeDoc",
        PACKAGE + ".SnmpDoc",
        PACKAGE + ".LicenseAdministrationDoc",
        PACKAGE + ".ReportDoc",
        PACKAGE + ".PortSettingDoc",
        PACKAGE + ".UserAdminDoc",
        PACKAGE + ".ConfigureDoc",
        PACKAGE + ".RoutingDoc",
        PACKAGE + ".TrunkDoc",
        PACKAGE + ".ExtendedFabricDoc",
        PACKAGE + ".QuickLoopDoc",
        PACKAGE + ".RemoteSwitchDoc"
    };

    /**
     * Standard features, in the order getStandardFeatures returns their panels. DOC_TRUNK,
     * DOC_QUICKLOOP and DOC_REMOTESWITCH are listed only in licensedFeatures.
     */
    private static final int[][] standardFeatures = {
        // DOC ID                  ,   STATUS
        { DOC_SWITCHSETTINGS       ,  ACTIVE   },
        { DOC_NETWORKCONFIG        ,  ACTIVE   },
        { DOC_FIRMWRUPGD           ,  ACTIVE   },
        { DOC_SNMP                 ,  ACTIVE   },
        { DOC_LICADMIN             ,  ACTIVE   },
        { DOC_REPORT               ,  INACTIVE },
        { DOC_PORTSETTING          ,  ACTIVE   },
        { DOC_USERADMIN            ,  INACTIVE },
        { DOC_CONFIGURE            ,  ACTIVE   },
        { DOC_ROUTING              ,  ACTIVE   },
        { DOC_XTENDFABRIC          ,  ACTIVE   }
    };

    /**
     * A row marked INACTIVE is neither loaded nor reported as licensed. DOC_QUICKLOOP is one
     * example.
     */
    private static final int[][] licensedFeatures = {
        // DOC ID                  ,   STATUS
        { DOC_TRUNK                ,  ACTIVE   },
        { DOC_QUICKLOOP            ,  INACTIVE },
        { DOC_REMOTESWITCH         ,  ACTIVE   }
    };

    private DocFactory() {
    }

    /**
     * Each call builds a new Doc; nothing is cached.
     */
    public Doc getDoc(int id) {
        return loadDoc(id);
    }

    /**
     * Each call builds, wires and initialises a new panel, so the panel reads from the switch
     * again.
     */
    public DocPanel getDocPanel(int id) {
        return loadPanel(id);
    }

    /**
     * Returns the doc id of the named feature, or -1 if it is unknown.
     */

    public int getFeatureType(String feature) {
        // Returns -1 for null or an unmatched name; for example, "Web" gives -1.
        int featureType = -1;

        if (feature != null) {
            if (feature.equals(DocFactory.QUICKLOOP)) {
                featureType = DocFactory.DOC_QUICKLOOP;
            } else if (feature.equals(DocFactory.EXTFABRIC)) {
                featureType = DocFactory.DOC_XTENDFABRIC;
            } else if (feature.equals(DocFactory.REMOTESWITCH)) {
                featureType = DocFactory.DOC_REMOTESWITCH;
            } else if (feature.equals(DocFactory.TRUNKING)) {
                featureType = DocFactory.DOC_TRUNK;
            }
        }

        return featureType;
    }

    /**
     * Once the instance exists, later calls return it and ignore the context argument.
     */
    public static DocFactory getInstance(SwitchAdminContextIf context) {
        if (instance == null) {
            instance = new DocFactory();
            instance.setContext(context);
        }//end if
        return(instance);
    }//end getInstance()

    /**
     * Passing true replaces the shared instance. References taken from earlier calls keep the old
     * factory and its context.
     */
    public static DocFactory getInstance(SwitchAdminContextIf context, boolean newInstance) {
        if(instance == null || newInstance) {
            instance = new DocFactory();
            instance.setContext(context);
        }//end if
        return(instance);
    }//end getInstance()

    /**
     * Returns an ArrayList of licensed features.
     */

    public ArrayList getLicensedFeatures() {
        // Panels are built in table order. If any one fails to load, the IllegalArgumentException
        // ends the call and no list is returned.
        ArrayList list = new ArrayList(licensedFeatures.length);

        for(int i = 0; i < licensedFeatures.length; i++) {
            if(licensedFeatures[i][1] == ACTIVE) {
                list.add(getDocPanel(licensedFeatures[i][0]));
            }//end if
        }//end for

        return(list);
    }//end getLicensedFeatures()

    /**
     * Returns an ArrayList of default features.
     */
    public ArrayList getStandardFeatures() {
        ArrayList list = new ArrayList(standardFeatures.length);
        for(int i = 0; i < standardFeatures.length; i++) {
            if(standardFeatures[i][1] == ACTIVE) {
                list.add(getDocPanel(standardFeatures[i][0]));
            }//end if
        }//end for
        return(list);
    }//end getStandardFeatures()

    /**
     * Returns true if the specified featureId is a licensed feature.
     */

    public boolean isLicensedFeature(int featureId) {
        boolean found = false;
        for(int i = 0; i < licensedFeatures.length; i++) {
            // The id must match and the row must be ACTIVE. An INACTIVE licensed row reports
            // false.
            if(licensedFeatures[i][0] == featureId && licensedFeatures[i][1] == ACTIVE) {
                found = true;
                break;
            }//end if
        }//end for
        return(found);
    }//end isLicensedFeature();

    /**
     * The client is created by reflection from its class name, so the class needs a public
     * no-argument constructor. Any load or setup failure is printed and rethrown as an
     * IllegalArgumentException with no message.
     */
    private DocClient loadClient(int id) {
        DocClient client = null;
        if(id < 0 || id > clientClasses.length) {
            throw new IllegalArgumentException();
        }else {
            try {
                //If client is null create an instance of it
                if(client == null) {
                    Debug.print("Loading ["+clientClasses[id]+"] from jar.");
                    client = (DocClient) Class.forName(clientClasses[id]).newInstance();
                }//end if
                client.setContext(context);
                client.setType(id);
            }catch(Exception e) {
                e.printStackTrace();
                throw new IllegalArgumentException();
            }//end catch
        }//end else
        return(client);
    }//end loadClient()

    /**
     * Unlike panels and clients, the Doc gets only its type, not the context.
     */
    private Doc loadDoc(int id) {
        Doc doc = null;
        if(id < 0 || id > docClasses.length) {
            throw new IllegalArgumentException();
        }else {
            try {
                //Create an instance of the doc
                doc = (Doc) Class.forName(docClasses[id]).newInstance();
                doc.setType(id);
            }catch(Exception e) {
                e.printStackTrace();
                throw new IllegalArgumentException();
            }//end catch
        }//end else
        return(doc);
    }//end loadDoc()

    private DocPanel loadPanel(int id) {
        DocPanel panel = null;
        if(id < 0 || id > uiClasses.length) {
            throw new IllegalArgumentException();
        }else {
            try {
                //If panel is null create an instance of it
                if(panel == null) {
                    Debug.print("Loading [ "+ uiClasses[id]+" ] from jar.");
                    panel = (DocPanel) Class.forName(uiClasses[id]).newInstance();
                }//end if
                // Type, context and client are all set before init, because init triggers the
                // switch read.
                panel.setType(id);
                panel.setContext(context);
                // The client is loaded with the same id, so the panel and its client come from the
                // same index.
                panel.setSwitchClient(loadClient(id));
                // ///////////////////////////////////////////////////
                // Call init on the panel to trigger any switch read
                // ///////////////////////////////////////////////////
                panel.init();
            }catch(Exception e) {
                e.printStackTrace();
                throw new IllegalArgumentException();
            }//end catch
        }//end else
        return(panel);
    }//end loadPanel()

    private void setContext(SwitchAdminContextIf context) {
        this.context = context;
    }
}
