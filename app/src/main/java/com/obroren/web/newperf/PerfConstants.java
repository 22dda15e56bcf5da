package com.obroren.web.newperf;

import java.awt.Color;

/**
 * All the constants used in new performance.
 */
public interface PerfConstants {
	
	
	/* the begin and end delimeter of the group data retrieved from switch*/
	static String BEGINDELIM = "--BEGIN";
	/**
	 * These mark the start and end of a group in the data returned from the switch.
	 */
	static String ENDDELIM = "--END";
	
	static String ERRORMSG = "ErrorMessage";
	/**
	 * Keys for the error text and status in a server response. The status is compared as text
	 * against SUCCESS, not parsed as a number.
	 */
	static String ERRORCODE = "ErrorCode"; 

    // when the request is completed successfully, the ErrorCode on server will be 0.
    static String SUCCESS = "0"; 

    /* The ID that represents the corresponding graph type */
	int ID_PORT_THROUGHPUT = 0;
    int ID_SWITCH_AGGREGATE_THROUGHPUT = 1;
    int ID_SWITCH_THROUGHPUT_UTILIZATION = 2;
    int ID_SID_DID = 3;
    int ID_PORT_ERROR = 4;
    int ID_SWITCH_PERCENT_UTILIZATION = 5;
    int ID_SCSI_RW_LUN = 6;
    int ID_SCSI_IP = 7;
    int ID_PORT_ERROR_SNAPSHOT = 8;
	int ID_ALPA_ERROR = 9;
    int ID_SCSI_R_LUN = 10;
    int ID_SCSI_W_LUN = 11;
    int ID_SCSI_RW_PORT = 12;
    int ID_SCSI_R_PORT = 13;
    int ID_SCSI_W_PORT = 14;
    int ID_BLADE_AGGREGATE_THROUGHPUT = 15;
    int ID_PERFCONFIG = 16;
    int ID_PERFRESOURCE = 17;
    int ID_SWITCHDATA = 18;
    
    /**
     * ID_MAX is the highest valid graph ID, not a count. Arrays that cover every ID hold ID_MAX +
     * 1 = 19 entries.
     */
    int ID_MAX = 18;
    // the default refreshing rate for 'real time' performance graph
    int DEFAULT_REF_RATE = 30;
    // the minimum refresh rate for 'real time' performance graph
    int MINIMUM_REF_RATE = 5;
    // the default polling rates for each graph type
    int [] DEFAULT_POLLING_RATES = {DEFAULT_REF_RATE,
                                          DEFAULT_REF_RATE,
                                          DEFAULT_REF_RATE,
                                          DEFAULT_REF_RATE,
                                          DEFAULT_REF_RATE,
                                          DEFAULT_REF_RATE,
                                          DEFAULT_REF_RATE,
                                          DEFAULT_REF_RATE,
                                          DEFAULT_REF_RATE,
                                          DEFAULT_REF_RATE,
                                          DEFAULT_REF_RATE,
                                          DEFAULT_REF_RATE,
                                          DEFAULT_REF_RATE,
                                          DEFAULT_REF_RATE,
                                          DEFAULT_REF_RATE,
                                          DEFAULT_REF_RATE,
                                          };                                   
    // the polling rate property names for each graph type
    String [] POLLING_PROPERTY_NAMES = {"PerfMonitor.PortThroughputGraph.PollingInterval",
                                        "PerfMonitor.SwitchAggregateThroughputGraph.PollingInterval",
                                        "PerfMonitor.SwitchThroughputUtilizationGraph.PollingInterval",
                                        "PerfMonitor.SidDidGraph.PollingInterval",
                                        "PerfMonitor.PortErrorGraph.PollingInterval",
                                        "PerfMonitor.SwitchPercentUtilizationGraph.PollingInterval",
                                        "PerfMonitor.ScsiRWLunGraph.PollingInterval",
                                        "PerfMonitor.ScsiIpGraph.PollingInterval",
                                        "PerfMonitor.PortErrorSnapShotGraph.PollingInterval",
                                        "PerfMonitor.AlpaErrorGraph.PollingInterval",
                                        "PerfMonitor.ScsiRLunGraph.PollingInterval",
                                        "PerfMonitor.ScsiWLunGraph.PollingInterval",
                                        "PerfMonitor.ScsiRWPortGraph.PollingInterval",
                                        "PerfMonitor.ScsiRPortGraph.PollingInterval",
                                        "PerfMonitor.ScsiWPortGraph.PollingInterval",
                                        "PerfMonitor.BladeAggregateThroughputGraph.PollingInterval"
                                         };
	/**
	 * This array and the three query arrays below are indexed by graph ID and hold 19 entries
	 * each. Entry 18 is empty, so ID_SWITCHDATA has a blank title. The two polling arrays above
	 * hold only 16 entries, for IDs 0 to 15, so indexing them with IDs 16 to 18 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	String[] REPORT_TITLE = { "Port Throughput",
                              "Switch Aggregate Throughput",
							  "Switch Throughput Utilization",
                              "SID/DID Performance",
                              "Port Error",
                              "Switch Percent Utilization",
                              "SCSI Read/Write on a Lun per port",
                              "SCSI vs. IP Traffic",
                              "Port Snapshot Error",
                              "ALPA Error",
                              "SCSI Read on a Lun per port",
                              "SCSI Write on a Lun per port", 
                              "SCSI Read/Write per port",
                              "SCSI Read per port",
                              "SCSI Write per port",
                              "Blade Aggregate Throughput",
                              "Performance Configuration",
                              "Resource Usage",
                              ""
                             };
    /* The query strings sent to server, indexed by graph type.
       QUERY_STRING is used to retrieve data pointed by a reference,
       GETREF_QUERY is used in order to get the reference generated on switch
       server; DELREF_QUERY is used to delete the reference from switch server.
    */
    String [] QUERY_STRING = { "cmd=EE_GETDATA",
                               "cmd=EE_GETDATA",
                               "cmd=EE_GETDATA",
                               "cmd=EE_GETDATA",
                               "cmd=EE_GETDATA",
                               "cmd=EE_GETDATA",	 
                               "cmd=FLT_GETDATA,flt=SCSI_RW",
                               "cmd=FLT_GETDATA,flt=SCSI_IP", 	    
                               "cmd=EE_GETDATA",
                               "cmd=ALPA_GETDATA",
                               "cmd=FLT_GETDATA,flt=SCSI_RD",
                               "cmd=FLT_GETDATA,flt=SCSI_WR", 
                               "cmd=FLT_GETDATA,flt=SCSI_RW",
                               "cmd=FLT_GETDATA,flt=SCSI_RD",
                               "cmd=FLT_GETDATA,flt=SCSI_WR",
                               "cmd=EE_GETDATA",
                               "", 
                               "", 
	                           "" 
							 };
    /**
     * An empty entry means the graph type fetches no reference from the switch. Only ID_SID_DID
     * and the SCSI filter graphs (IDs 6, 7 and 10 to 14) have one.
     */
    String [] GETREF_QUERY = {  "", 
								"", 
								"", 
								"cmd=EE_GETREF", 
                                "",
								"", 
								"cmd=FLT_GETREF,flt=SCSI_RW",
                                "cmd=FLT_GETREF,flt=SCSI_IP",
								"",
                                "", 
                                "cmd=FLT_GETREF,flt=SCSI_RD", 
								"cmd=FLT_GETREF,flt=SCSI_WR", 
								"cmd=FLT_GETREF,flt=SCSI_RW", 
								"cmd=FLT_GETREF,flt=SCSI_RD",
                                "cmd=FLT_GETREF,flt=SCSI_WR", 
								"",
                                "",
	                            "" 
							};
    
    String [] DELREF_QUERY = {  "", 
								"", 
								"", 
								"cmd=EE_DELREF", 
                                "",
								"", 
								"cmd=FLT_DELREF,flt=SCSI_WR",
                                "cmd=FLT_DELREF,flt=SCSI_IP",
								"", 
                                "", 
                                "cmd=FLT_DELREF,flt=SCSI_R", 
								"cmd=FLT_DELREF,flt=SCSI_W", 
								"cmd=FLT_DELREF,flt=SCSI_WR", 
								"cmd=FLT_DELREF,flt=SCSI_R",
                                "cmd=FLT_DELREF,flt=SCSI_W", 
								"",
                                "",
	                            "" 
							};
                                                                                                                                          
    /* The port throughput data's index representing the tx, rx, crc, scsi, ip, aggregate counters */
	int PERFINDEX_TX = 0;
	int PERFINDEX_RX = 1;
	int PERFINDEX_CRC = 2;
	int PERFINDEX_SCSI = 3;
	int PERFINDEX_IP = 4;
	/**
	 * PERFINDEX_MAX is the last raw counter index. The derived values take indexes 5 and 6, and
	 * PERFINDEX_DERIVED_MAX is the last of those. So an array of raw counters needs 5 slots, and
	 * one that also holds derived values needs 7.
	 */
	int PERFINDEX_MAX = 4;
	// aggregate throughput is the sum of TX and RX throughput           
	int PERFINDEX_DERIVED_THRUPUT = 5; 
	// this is the percentage of aggregated thruput with respect to the max throughput
	int PERFINDEX_DERIVED_THRUPUTPERCENT = 6;
	int PERFINDEX_DERIVED_MAX = 6;
    
    // Seconds, the default refresh rate for line graph
    int REFRATE_LINEGRAPH = DEFAULT_REF_RATE;
    // Seconds, the default refresh rate for snap shot graph 
    int REFRATE_SNAPSHOT = DEFAULT_REF_RATE;           
    
    // hardware types
    int HARDWARE_LOOM = 1;
    /**
     * These are distinct values, so they can be compared with ==.
     */
    int HARDWARE_BLOOM = 2;
    	    
    // the labels for various powers of 10, used in log-scale graph        
    // index is n for 10^n
    String LOG_SCALE[] = {"0", "10", "100", "1K", "10K", "100K", "1M", "10M", 
    			   "100M", "1G", "10G",	"100G", "1000G"};

    // log 10 (e) which is log of base e (2.71828) to the base 10
    double LOG10 = 0.4342944819;
 
    /**
     * The following indexes maps the switch fabric data
     * retrieved according to the switch server provided fields
     */
    int DOMAIN_NUM_IDX = 0;
    /**
     * Column indexes run from 0 to 13, one per column, which is why MAX_COLS is 14.
     */
    int PORT_NUM_IDX = 1;
    int PORT_ID_IDX = 2;
    int PORT_TYPE_IDX = 3;
    int PORT_WWN_IDX = 4;
    int NODE_WWN_IDX = 5;
    int INQ_NAME_IDX = 6;
    int FC4_TYPE_IDX = 7;
    int COS_IDX = 8;
    int FXP_NAME_IDX = 9;
    int IP_PORT_IDX = 10;
    int HARD_ADDR_IDX = 11;
    int ZONEAFFIL_IDX = 12;
    int PORT_NAME_IDX = 13;
    // number of columns for the fabric data retrieved from switch server
    int MAX_COLS = 14;
    /**
     * These are distinct powers of two, so both can be set in one value: 1 | 2 = 3.
     */
    int COPY_FLAG = 1;
    int SAVE_FLAG = 2;
    /* maximum number of canvases */
    int MAX_CANVAS_LIMIT = 20;
    /* maximum number of graph panels */ 
    int MAX_NUMBER_OF_PANELS = 8;
    /* property names for the maximim canvas and maximum panels permitted */ 
    String MAXCANVAS_PROPERTY_NAME = "PerfMonitor.General.MaxCanvasLimit";
    /**
     * These are property names whose values override MAX_CANVAS_LIMIT and MAX_NUMBER_OF_PANELS.
     */
    String MAXPANEL_PROPERTY_NAME = "PerfMonitor.General.MaxGraphPanelLimit";
    
    /**
     * Written in the same slot/port form that getPortListStr produces.
     */
    String ALL_PORTS = "0/9999";
    
    /**
     * defines all the color uses in perf module
     */
    
    Color BEIGE = new Color(255, 255, 204);
    /**
     * The components are red, green and blue, each from 0 to 255.
     */
    Color PURPLE = new Color(186, 40, 160);
    Color DARKBLUE = new Color(19, 9, 223);
    Color LETTUCEGREEN = new Color(25, 229, 3);
    Color RED = new Color(253, 43, 21);                
    Color DARKGREEN = new Color(64, 128, 128);
    Color NAVYBLUE = new Color(10, 36, 106);
    
    /**
     * These are decimal multiples, not powers of 1024: 1K = 1000.
     */
    double ONE_G = 1000000000;
    double ONE_M = 1000000;
    double ONE_K = 1000;

    String U_PORT = "U-Port";
    String FL_PORT = "L-Port";
    String F_PORT = "F-Port";
    String E_PORT = "E-Port";
    
    String SHOWTX = "Show Tx";
    String SHOWRX = "Show Rx";
    String SHOWTXRX = "Show Tx/Rx";
    String SHOWCRC = "Show CRC";
    String PRINT = "Print";
    
    String CONFIGUREPORTS = "Select Ports";
    
    /*
     * fake slot is required for non-chassis based switches
     */
    
    int FAKE_SLOT = 0;
    
}
