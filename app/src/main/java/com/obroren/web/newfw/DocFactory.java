package com.obroren.web.newfw;

import java.util.ArrayList;

/**
 * document factory of fabric watch
 */
public class DocFactory  {
    private static final String PACKAGE = "com.obroren.web.newfw";

    private static final int ACTIVE = 1;
    private static final int INACTIVE = 0;
    
    private FabricWatchContext context;
    //loading classes
    public static final int DOC_THRESHOLD_ALARM = 0;
    public static final int DOC_FRU_ALARM = 1;
    public static final int DOC_AREA_THRESH_CONFIG = 2;
    public static final int DOC_AREA_ACTION_CONFIG = 3;
    public static final int DOC_ELEMENT_CONFIG = 4;
    public static final int DOC_CONFIG_REPORT = 5;
    public static final int DOC_FRU_CONFIG = 6;
    public static final int DOC_EMAIL_CONFIG = 7;

    /**
     * The three class-name arrays are indexed by the DOC_* constants, so entry n in each must
     * belong to the same document type; a new type needs an entry at the same index in all three.
     */
    private static final String uiClasses[] =  {
	PACKAGE + ".ThresholdAlarmPanel",                              //0
	PACKAGE + ".FRUAlarmPanel",                                    //1
	PACKAGE + ".AreaThreshConfigPanel",                            //2
	PACKAGE + ".AreaActionConfigPanel",                            //3
	PACKAGE + ".ElementConfigPanel",                               //4
	PACKAGE + ".ConfigReportPanel",                                //5
	PACKAGE + ".FRUConfigPanel",                                   //6
	PACKAGE + ".EmailConfigPanel"                                  //7
    };

    private static final String clientClasses[] =  {
	PACKAGE + ".ThresholdAlarmClient",                             //0
	PACKAGE + ".FRUAlarmClient",                                   //1
	PACKAGE + ".AreaThreshConfigClient",                           //2
	PACKAGE + ".AreaActionConfigClient",                           //3
	PACKAGE + ".ElementConfigClient",                              //4
	PACKAGE + ".ConfigReportClient",                               //5
	PACKAGE + ".FRUConfigClient",                                  //6
	PACKAGE + ".EmailConfigClient"                                 //7
    };

    private static final String docClasses[] =  {
	PACKAGE + ".ThresholdAlarmDoc",                                //0
	PACKAGE + ".FRUAlarmDoc",                                      //1
	PACKAGE + ".AreaThreshConfigDoc",                              //2
	PACKAGE + ".AreaActionConfigDoc",                              //3
	PACKAGE + ".ElementConfigDoc",                                 //4
	PACKAGE + ".ConfigReportDoc",                                  //5
	PACKAGE + ".FRUConfigDoc",                                     //6
	PACKAGE + ".EmailConfigDoc"                                    //7
    };

    /**
     * Each row is {document id, ACTIVE or INACTIVE}. Rows flagged INACTIVE are skipped, and row
     * order sets the order of the returned panels. The e-mail panel (7) is asked for by id.
     */
    private static final int alarmFeatures[][] = {
			{DOC_THRESHOLD_ALARM, ACTIVE},
			{DOC_FRU_ALARM, ACTIVE}
    };

    /**
     * The report comes last: it reports the panels before it.
     */
    private static final int thresholdFeatures[][] = {
			{DOC_AREA_THRESH_CONFIG, ACTIVE},
			{DOC_AREA_ACTION_CONFIG, ACTIVE},
			{DOC_ELEMENT_CONFIG, ACTIVE},
			{DOC_CONFIG_REPORT, ACTIVE}
    };

    /**
     * DOC_CONFIG_REPORT is also listed under thresholdFeatures; each list call builds its own
     * separate panel instance.
     */
    private static final int fruFeatures[][] = {
			{DOC_FRU_CONFIG, ACTIVE},
			{DOC_CONFIG_REPORT, ACTIVE}
    };

    private DocFactory() {
		
    }
    
    /**
     * get a list of alarm features
     * @return  a list of alarm features 
     */
    public ArrayList getAlarmFeatures() {
        // Every call loads new panel, doc and client instances by reflection, so panels from
        // earlier calls are not reused.
        ArrayList panels = new ArrayList(alarmFeatures.length);
        for (int i = 0; i < alarmFeatures.length; i++) {
            if ( ACTIVE == alarmFeatures[i][1] ) {
                panels.add(getDocPanel(alarmFeatures[i][0]));
            }
        }
        return panels;
    }
    
    /**
     * get a document panel by id.
     * @param id		The document id
     * @return DocPanel		The document panel of specific id
     */
    public DocPanel getDocPanel(int id) {
		return loadPanel(id);
    }
    
    /**
     * get FRU features
     * @return 	a list of document panel of FRU features 
     */
    public ArrayList getFruFeatures() {
		ArrayList panels = new ArrayList(fruFeatures.length);
		for (int i = 0; i < fruFeatures.length; i++) {
	    	if ( ACTIVE == fruFeatures[i][1] ) {
                panels.add(getDocPanel(fruFeatures[i][0]));
	    	}
		}
		return panels;
    }

    /**
     * get a instance of document factory of fabric watch
     * @param context	context  
     * @return 	a instance of document factory
     */
    public static DocFactory getInstance(FabricWatchContext context) {
	// The panels keep the factory in the context's "DocFactory" attribute and ask for a new one
	// only when it is not there, so each context gets its own factory.
	DocFactory df = new DocFactory();
	df.setContext(context);
	return df;
    }

    /**
     * get threshold features
     * @return 	a list of document panel of threshold features 
     */
    public ArrayList getThresholdFeatures() {
        ArrayList panels = new ArrayList(thresholdFeatures.length);
        for (int i = 0; i < thresholdFeatures.length; i++) {
	    if ( ACTIVE == thresholdFeatures[i][1] ) {
                panels.add(getDocPanel(thresholdFeatures[i][0]));
	    }
        }
        return panels;
    }

    /**
     * load document client.
     * 
     * @param id The document id
     * @return 	client 
     */
    private DocClient loadClient(int id) {
        DocClient client = null;
        // The id must be a valid index into clientClasses, i.e. 0 to 8.
        if (id < 0 || id >= clientClasses.length) {
			throw new IllegalArgumentException();
        }
        else {
			try {
			    // client is always null at this point, so this branch always runs.
			    if (client == null) {
					Debug.print("Loading [" + clientClasses[id] + "] from jar.");
					client  = (DocClient)
					    Class.forName(clientClasses[id]).newInstance();
			    }
			    client.setContext(context);
			    client.setType(id);
			    return client;
			} catch (Exception e) {
			    e.printStackTrace();
			    // Any loading failure, such as a missing class, a wrong type or a failed
			    // instantiation, is reported as a bare IllegalArgumentException; the cause is only
			    // printed.
			    throw new IllegalArgumentException();
			}
        }
    }

    /**
     * load document.
     * @param id 	document id
     * @return 		return document 
     */
    private Doc loadDoc(int id) {
        Doc doc = null;
        if (id < 0 || id >= docClasses.length) {
            throw new IllegalArgumentException();
        }
        else {
            try {
				Debug.print("Loading [" + docClasses[id] + "] from jar.");
				doc  = (Doc) Class.forName(docClasses[id]).newInstance();
				doc.setType(id);
				return doc;
            } catch (Exception e) {
				e.printStackTrace();
				throw new IllegalArgumentException();
            }
        }
    }
    
    /**
     * load panel.
     * 
     * @param id panel id
     * @return 	a panel 
     */
    private DocPanel loadPanel(int id) {
	DocPanel panel = null;
	if ( id < 0 || id >= uiClasses.length ) {
	     throw new IllegalArgumentException();
	}
	else {
	    try {
		if (panel == null) {
		    Debug.print("Loading [" + uiClasses[id] + "] from jar.");
		    panel = (DocPanel) Class.forName(uiClasses[id]).newInstance();
		}
		// The order matters here. The doc is loaded first and then handed to the client as its
		// instance, so the panel and the client share one doc. The backup is set after that, and
		// init() runs last so it sees the doc, the client and the backup.
		panel.setType(id);
		panel.setContext(context);
		//set doc
		panel.setDoc(loadDoc(id));
		//set client and reset doc
		panel.setDocClient(loadClient(id));
		panel.getDocClient().setDocInstance(panel.getDoc());
		//set back doc
		panel.setBackupDoc((Doc)Doc.deepCopy(panel.getDoc()));		
		panel.init();
		return panel;
	    }
	    catch (Exception e) {
		e.printStackTrace();
		// Failures in loadDoc, loadClient or init() also end up here and become an
		// IllegalArgumentException.
		throw new IllegalArgumentException();
	    }
	}
    }

    /**
     * Set FabricWatch Context.
     *
     * @param context the context
     */
    private void setContext(FabricWatchContext context) {
	this.context = context;
    }
  
}
