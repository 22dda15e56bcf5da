package com.obroren.web.newperf;

import java.awt.Color;

/**
 * PerfConstants defines constants used by other classes in the
 * Performance Monitor.
 */
public interface PerfConstants {
    /**
     * These give context to data returns from the
     * switch.
     */
    public static String BEGINDELIM = "--BEGIN";
    public static String ENDDELIM = "--END";

    /**
     * Return the error code and message.
     */
    public static String ERRORMSG = "ErrorMessage";
    public static String ERRORCODE = "ErrorCode";

    /**
     * We're happy with this return code.
     */
    public static String SUCCESS = "0";

    /**
     * These values will go into as indices into
     * the graph codes.
     */
    public static final int ID_PORT_THROUGHPUT = 0;
    /**
     * Graph ids. Each one indexes DEFAULT_POLLING_RATES, POLLING_PROPERTY_NAMES, REPORT_TITLE and
     * QUERY_STRING, which hold 21 entries (0 to 20). A new id needs an entry at the same position
     * in each. GETREF_QUERY and DELREF_QUERY hold only 19 entries, so only ids up to ID_SWITCHDATA
     * (18) may index them.
     */
    public static final int ID_SWITCH_AGGREGATE_THROUGHPUT = 1;
    public static final int ID_SWITCH_THROUGHPUT_UTILIZATION = 2;
    public static final int ID_SID_DID = 3;
    public static final int ID_PORT_ERROR = 4;
    public static final int ID_SWITCH_PERCENT_UTILIZATION = 5;
    public static final int ID_SCSI_RW_LUN = 6;
    public static final int ID_SCSI_IP = 7;
    public static final int ID_PORT_ERROR_SNAPSHOT = 8;
    public static final int ID_ALPA_ERROR = 9;
    public static final int ID_SCSI_R_LUN = 10;
    public static final int ID_SCSI_W_LUN = 11;
    public static final int ID_SCSI_RW_PORT = 12;
    public static final int ID_SCSI_R_PORT = 13;
    public static final int ID_SCSI_W_PORT = 14;
    public static final int ID_BLADE_AGGREGATE_THROUGHPUT = 15;
    public static final int ID_PERFCONFIG = 16;
    public static final int ID_PERFRESOURCE = 17;
    public static final int ID_SWITCHDATA = 18;
    /**
     * Equal to the highest id, ID_GIGE_PORT_ERROR, so it is not a count. Arrays indexed by id need
     * ID_MAX + 1 entries.
     */
    public static final int ID_MAX = 20;
    /**
     * The two GigE ids reuse the port throughput and port error titles and the EE_GETDATA query.
     */
    public static final int ID_GIGE_PORT_THROUGHPUT = 19;
    public static final int ID_GIGE_PORT_ERROR = 20;

    public static final int LOGICAL_PORT_COUNT = 16;
    /**
     * These are values in seconds for the application
     * reference rates.
     */
    public static final int DEFAULT_REF_RATE = 30;
    /**
     * In seconds, like DEFAULT_REF_RATE.
     */
    public static final int MINIMUM_REF_RATE = 5;
    /**
     * Array to hold the default polling rates.
     */
    public static final int[] DEFAULT_POLLING_RATES = {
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
            DEFAULT_REF_RATE,
            DEFAULT_REF_RATE,
            DEFAULT_REF_RATE,
            DEFAULT_REF_RATE,
            DEFAULT_REF_RATE,
            DEFAULT_REF_RATE
    };

    /**
     * Array to hold the property names of the polling intervals.
     */
    public static final String[] POLLING_PROPERTY_NAMES = {
            "PerfMonitor.PortThroughputGraph.PollingInterval",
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
            "PerfMonitor.BladeAggregateThroughputGraph.PollingInterval",
            "PerfMonitor.PortThroughputGraph.PollingInterval",
            "PerfMonitor.PortThroughputGraph.PollingInterval",
            "PerfMonitor.PortThroughputGraph.PollingInterval",
            "PerfMonitor.GigePortThroughputGraph.PollingInterval",
            "PerfMonitor.GigePortErrorGraph.PollingInterval"
    };
    /**
     * These are titles with each value specific to a given
     * report.
     */
    public static final String[] REPORT_TITLE = {
            "Port Throughput",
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
            "",
            "Port Throughput",
            "Port Error"
    };
    /**
     * This string covers the query portion of the final request
     * string that will be sent to the server.
     */
    public static final String[] QUERY_STRING = {
            "cmd=EE_GETDATA",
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
            "",
            "cmd=EE_GETDATA",
            "cmd=EE_GETDATA"
    };
    /**
     * This stores the tail end of the get reference string
     * based on the URL type.
     */
    public static final String[] GETREF_QUERY = {
            "",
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
            "",
            ""
    };
    /**
     * Same positions as GETREF_QUERY. Each id with a get-reference query also has a delete query
     * here.
     */
    public static final String[] DELREF_QUERY = {
            "",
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
            "",
            ""
    };
    /*
     * Index values. These indices are used to index into
     * the array index created in your code.
     */
    int PERFINDEX_TX = 0;
    /**
     * Interface fields are implicitly public static final. Indices 0 to 4 select a series in
     * PerfDoc.m_graphdata and in the array returned by computePerfData.
     */
    int PERFINDEX_RX = 1;
    int PERFINDEX_CRC = 2;
    int PERFINDEX_SCSI = 3;
    int PERFINDEX_IP = 4;

    /*
     * Highest index of the array elements that store performance
     * values.
     */
    int PERFINDEX_MAX = 4;
    /*
     * Index values for derived values, either of throughput type
     * or of percentage type.
     */
    int PERFINDEX_DERIVED_THRUPUT = PERFINDEX_MAX + 1;
    /**
     * Derived indices start past PERFINDEX_MAX (4), at 5 and 6, so they never overlap a sample
     * index. An array holding both kinds needs PERFINDEX_DERIVED_MAX + 1 = 7 entries.
     */
    int PERFINDEX_DERIVED_THRUPUTPERCENT = PERFINDEX_MAX + 2;
    int PERFINDEX_DERIVED_MAX = PERFINDEX_DERIVED_THRUPUTPERCENT;

    int REFRATE_LINEGRAPH = 30;
    int REFRATE_SNAPSHOT = 30;
    /**
     * Hardware types.
     */
    public static final int HARDWARE_LOOM = 1;
    public static final int HARDWARE_BLOOM = 2;
    /**
     * Labels for a base 10 log axis. Entry i (i at least 1) stands for 10^i, so "1M" at index 6 is
     * 10^6 and "1000G" at index 12 is 10^12.
     */
    public static final String LOG_SCALE[] = {"0",
            "10",
            "100",
            "1K",
            "10K",
            "100K",
            "1M",
            "10M",
            "100M",
            "1G",
            "10G",
            "100G",
            "1000G"};
    /**
     * log10(e) is 1/ln(10), so Math.log(x) * LOG10 gives log10(x). For example, Math.log(1000) *
     * LOG10 is about 3.
     */
    public static final double LOG10 = 0.4342944819; // log10(e);
    /**
     * Argument position indices.
     */
    public static final int DOMAIN_NUM_IDX = 0;
    public static final int PORT_NUM_IDX = 1;
    public static final int PORT_ID_IDX = 2;
    public static final int PORT_TYPE_IDX = 3;
    public static final int PORT_WWN_IDX = 4;
    public static final int NODE_WWN_IDX = 5;
    public static final int INQ_NAME_IDX = 6;
    public static final int FC4_TYPE_IDX = 7;
    public static final int COS_IDX = 8;
    public static final int FXP_NAME_IDX = 9;
    public static final int IP_PORT_IDX = 10;
    public static final int HARD_ADDR_IDX = 11;
    public static final int ZONEAFFIL_IDX = 12;
    public final static int PORT_NAME_IDX = 13;
    public final static int MAX_COLS = 14;

    /**
     * Flag that determines whether we will bulk copy data or
     * use a copy for each graph panel in our canvas.
     */
    public static final int COPY_FLAG = 1;
    /**
     * This flag will be used, if we do not want to copy data,
     * to save data for later use.
     */
    public static final int SAVE_FLAG = 2;

    /**
     * This number determines the number of graph panels allowable
     * on the canvas.
     */
    public static final int MAX_CANVAS_LIMIT = 20;
    /**
     * This number determines the number of graph panels allowable
     * on the canvas.
     */
    public static final int MAX_NUMBER_OF_PANELS = 8;
    /**
     * This number determines the property name with the maximum
     * canvas limit value.
     */
    public static final String MAXCANVAS_PROPERTY_NAME =
      "PerfMonitor.General.MaxCanvasLimit";
    /**
     * This number determines the property name with the maximum
     * graph panel limit value.
     */
    public static final String MAXPANEL_PROPERTY_NAME =
      "PerfMonitor.General.MaxGraphPanelLimit";
    /**
     * Slot/port value that selects all ports.
     */
    public static final String ALL_PORTS = "0/9999";
    // a beige color
    public static final Color BEIGE = new Color(255, 255, 204);
    /**
     * RGB components in the range 0 to 255.
     */
    public static final Color PURPLE = new Color(186, 40, 160);
    public static final Color DARKBLUE = new Color(19, 9, 223);
    public static final Color LETTUCEGREEN = new Color(25, 229, 3);
    public static final Color RED = new Color(253, 43, 21);
    public static final Color DARKGREEN = new Color(64, 128, 128);
    public final static Color NAVYBLUE = new Color(10, 36, 106);
    /**
     * Values used to describe how much data has been transmitted. We use
     * these values to convert the data value to something more credible.
     */
    public final static double ONE_G = 1000.0 * 1000.0 * 1000.0;
    public final static double ONE_M = 1000.0 * 1000.0;
    public final static double ONE_K = 1000.0;
    /**
     * Define the String equivalents of the Port Types in the fabric.
     */
    public static final String U_PORT = "U-Port";
    public static final String FL_PORT = "L-Port";
    public static final String F_PORT = "F-Port";
    public static final String N_PORT = "N-Port";
    public static final String E_PORT = "E-Port";
    public static final String EX_PORT = "EX-Port";
    public static final String SIM_PORT = "SIM-Port";
    /**
     * Define the different types of values that we can have.
     */
    public final static String SHOWTX = "Show Tx";
    public final static String SHOWRX = "Show Rx";
    public final static String SHOWTXRX = "Show Tx/Rx";
    public final static String SHOWCRC = "Show CRC";
    public final static String PRINT = "Print";
    public final static String CONFIGUREPORTS = "Select Ports";
    /**
     * Define special constants that will be used to construct the
     * request url.
     */
    public static final int FAKE_SLOT = 0;
    public static final String NODE_INQNAME = "node.inqname";
    public static final String DEVICEPORT_PORTID = "deviceport.portid";
    public static final String NODE_PHYSICALVSVIRTUAL = "node.physicalVsVirtual";
    public static final String DEVICEPORT_PORTNUM = "deviceport.portnum";
    public static final String DEVICEPORT_DOMAIN = "deviceport.domain";
    public static final String PHYSICAL = "Physical";
    /*
     *  Strings that define specific types of data to
     *  look for and use.
     */
    public static final String BYTES_TRANS = "RateTxByte";
    public static final String BYTES_RECEIVE = "RateRxByte";
    public static final String CRC = "RxCRCs";
    public static final String TIME_GEN = "TimeGenerated";
    public static final String DEVICE_ID = "DeviceID";
    public static final String CREATION_CLASS_NAME = "CreationClassName";
    public static final String SYSTEMNAME = "SystemName";
    public static final String PORTSPEED = "Speed";
    public static final String SLOT = "Slot";
    public static final String GIGE_PORT = "GigEPort";
    public static final String GIGE_BYTES_TRANS = "BytesTransmitted";
    public static final String GIGE_BYTES_RECEIVE = "BytesReceived";
    public static final String GIGE_CRC = "ErrorCrc";


}
