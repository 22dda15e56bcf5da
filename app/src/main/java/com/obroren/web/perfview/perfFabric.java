/*
 * Fetches fabric switch records and name-server rows over HTTP from the applet's code base host
 * and keeps them for display. The constructor reads the watched domain id from the parent frame
 * and calls refreshFabricData, which runs getFabricSwitchInfo to rebuild switchVect and then
 * getNSTable to clear and refill the name-server rows. Each row is one Vector of ';'-separated
 * fields, and that same object is held by nsTableDataVectRows and by up to three lookup lists in
 * domPortPidNsTable. Switch versions come from versionHash, which only getFabricSwitchVerInfo
 * fills; if it has not run earlier, every switch gets "No Version".
 */
package com.obroren.web.perfview;

import com.obroren.web.zoningview.NsInfoParser;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JApplet;

public class perfFabric {
    private static final String BEGINLABEL="--BEGIN SWITCH";
    private static final String ENDLABEL="--END SWITCH";
    private static final String Cmd = "Cmd";
    /**
     * Set as generalErrorMsg whenever getNSTable fails with an exception.
     */
    public  final String noRoutMsg = "The Pefromance Monitor can not communicate with the Switch host."; 
    /**
     * Row list handed out by getNsVector; each element is a field Vector built in addEntries, and
     * the list is emptied and refilled on every getNSTable call.
     */
    public  Vector       nsTableDataVectRows  = new Vector(10);
    /**
     * Values are lists of rows; a row parsed from "1;4;010400;..." is added under the keys "1,4",
     * "010400" and "1", so one row can be reached three ways.
     */
    private Hashtable    domPortPidNsTable    = new Hashtable();      //Hashtable references index where elements are stored for name server table
    /**
     * perfSwitchData entries, rebuilt only when the fetched fabric data differs from the last
     * saved copy.
     */
    public  Vector       switchVect           = new Vector(5);
    /**
     * Maps a switch Ethernet IP string to its version text.
     */
    private Hashtable    versionHash          = new Hashtable();

    //nsinfo output table columns
    //      "domain,port,portid,type,portwwn,nodewwn,name,fc4type,cos,fxPort,ipname,hardaddr,zone"
    //     0=domain,1=port,2=portid,3=type,4=portwwn,5=nodewwn,6=name,7=fc4type,8=cos,9=fxPort,10=ipname,11=hardaddr,12=zone

    public static final int DOMAIN_NUM_IDX = 0;
    public static final int PORT_NUM_IDX   = 1;
    public static final int PORT_ID_IDX    = 2;
    public static final int PORT_TYPE_IDX  = 3;
    public static final int PORT_WWN_IDX   = 4;
    public static final int NODE_WWN_IDX   = 5;
    public static final int INQ_NAME_IDX   = 6;
    public static final int FC4_TYPE_IDX   = 7;
    public static final int COS_IDX        = 8;
    public static final int FXP_NAME_IDX   = 9;
    public static final int IP_PORT_IDX    = 10;
    public static final int HARD_ADDR_IDX  = 11;
    public static final int ZONEAFFIL_IDX  = 12;
    /**
     * Count of the named columns 0 through 12; addEntries also appends a blank padding cell after
     * whatever fields a line holds.
     */
    public static final int MAX_COLS       = 13;

    public Hashtable portsTable= null;

    boolean parseSuccessful = false;

    boolean generalErrorFlag = false;  
    String generalErrorMsg = null;

    BufferedReader in = null;
    InputStream is=null;

    URL url=null;


    int numPorts = 0; //port count of tha switch parsed
    /**
     * Domain id of the switch this frame watches, or 0 when the parent's value does not parse;
     * getFabricSwitchInfo compares it with each entry's domainid.
     */
    int currDomainId = 0;

    perfPanel perfPnl = null;
    /**
     * Applet whose code base host is used in every URL built here.
     */
    JApplet owner = null;
    perfFrame parentFr=null;


    public perfFabric(perfFrame parentFr) {
	    this.parentFr = parentFr;
	    owner = this.parentFr.getAppletPtr();

	    currDomainId = 0;
	    try{
		    // Base 10; a null or non-numeric domain string lands in the catch and leaves 0.
		    currDomainId = Integer.parseInt(this.parentFr.getSwDomain(),10);
	    }catch(Exception e){
		    currDomainId = 0;;
	    }
	    // parentFr, owner and currDomainId must be set before this call, since the fetch methods
	    // read parentFr.simulate, owner's code base and the domain id.
	    refreshFabricData(); 
    } //constructor

    /**
     * Turns each ';'-separated entry into a row Vector and indexes it. StringTokenizer skips empty
     * tokens, so "1;;4" yields only two fields and later fields shift left. Any exception ends the
     * whole loop: rows added before the bad entry stay, the rest are dropped.
     */
    public void addEntries(Vector entryVector){
	    try{
		    String domPortKey=null;
		    String portKey=null;
		    String pidKey=null;
		    Vector fieldsVector = null;
		    for(int ix=0;ix<entryVector.size();ix++){
			    fieldsVector = new Vector(10);
			    StringTokenizer st = new StringTokenizer((String)entryVector.elementAt(ix),";");
			    while( st.hasMoreTokens()) {
				    fieldsVector.addElement(st.nextToken());
			    }
			    //add an empty string to tail for the table model row object
			    fieldsVector.addElement("  ");
			    // Builds the "domain,port" key, e.g. "1" and "4" give "1,4". An empty entry holds
			    // only the padding cell, so reading index 1 throws and stops the loop.
			    domPortKey = (String)fieldsVector.elementAt(DOMAIN_NUM_IDX);
			    domPortKey += ",";
			    domPortKey += (String)fieldsVector.elementAt(PORT_NUM_IDX);
			    if (!domPortPidNsTable.containsKey(domPortKey)){
				    Vector eleRefVector = new Vector(4);
				    eleRefVector.addElement(fieldsVector);    
				    domPortPidNsTable.put(domPortKey,eleRefVector);
			    }else{
				    Vector eleRefVector = (Vector)domPortPidNsTable.get(domPortKey);
				    eleRefVector.addElement(fieldsVector);    
			    }
			    // The padding cell guarantees at least one element; with only two real fields
			    // ("1;4") index 2 is the blank padding, so that row is filed under the key "  ".
			    if (fieldsVector.size() > PORT_ID_IDX) {
			    // Upper-cased, so lookups by port id must use upper case too.
			    portKey = ((String)fieldsVector.elementAt(PORT_ID_IDX)).toUpperCase();
			    //add access for each element in hashtable by referrencing the port id
			    if (!domPortPidNsTable.containsKey(portKey)){
				    Vector eleRefVector = new Vector(4);
				    eleRefVector.addElement(fieldsVector);    
				    domPortPidNsTable.put(portKey,eleRefVector);
			    }else{
				    Vector eleRefVector = (Vector)domPortPidNsTable.get(portKey);
				    eleRefVector.addElement(fieldsVector);    
			    }

			    }

			    // Domain alone, so all rows of one domain collect in one list.
			    pidKey = (String)fieldsVector.elementAt(DOMAIN_NUM_IDX);
			    //add access for each element in hashtable by referrencing the domain
			    if (!domPortPidNsTable.containsKey(pidKey)){
				    Vector eleRefVector = new Vector(4);
				    eleRefVector.addElement(fieldsVector);    
				    domPortPidNsTable.put(pidKey,eleRefVector);
			    }else{
				    Vector eleRefVector = (Vector)domPortPidNsTable.get(pidKey);
				    eleRefVector.addElement(fieldsVector);    
			    }
			    //now add the element to the table row vector!
			    nsTableDataVectRows.addElement(fieldsVector);
		    }
	    }catch(Exception e){
		    System.out.println("perfFabric/addEntries()"+" "+"Exception: "+e.getMessage());
		    e.printStackTrace();
	    }
    } //addEntries()

    //
    //   Clear the nsTableDataRows vector
    //
    public void clearNSTable(){
	    // Rows are emptied before the lists are cleared; since each row object is shared with
	    // domPortPidNsTable and with anyone holding the old row list, those holders see empty
	    // rows.
	    Vector        jRow   = null;
	    for(int ix=0;ix<nsTableDataVectRows.size();ix++){
		    jRow = (Vector)nsTableDataVectRows.elementAt(ix);
		    jRow.removeAllElements();
	    }
	    nsTableDataVectRows.removeAllElements();
	    domPortPidNsTable.clear();
    } //clearNSTable()

    //
    //  Get the table used for domain + port reference to the name server data
    //
    public Hashtable getDomPortPidRefTable(){
	    // Returns the live map, which getNSTable empties and refills.
	    return domPortPidNsTable;
    } //getDomPortPidRefTable()

    public boolean getErrorFlag() {
	    // Reflects only the most recent getNSTable call, which resets it first.
	    return generalErrorFlag ;
    }

    public String getErrorMsg() {
	    return generalErrorMsg;
    }
    
    /**
     * Reads one Properties entry per switch and rebuilds switchVect, setting the parent's switch
     * type from the entry whose domain matches currDomainId. In simulate mode the data comes from
     * port 8080.
     */
    public void getFabricSwitchInfo(){
	    String hostname=null;

	    if (parentFr.simulate){
		    hostname="http://"+owner.getCodeBase().getHost()+":8080" +"/servlet/FabricInfo";
	    } else {
		    hostname="http://"+owner.getCodeBase().getHost()+"/FabricInfo.html?getslotinfo";		    
	    }

	    URL url=null;
	    try {
		    url = new URL (hostname);
	    }
	    catch (Exception e)
		    {
			    System.out.println ("perfFabric/getFabricSwitchInfo() Exception creating URL:"+e);
			    // On a malformed URL, url stays null and the parse below is still tried inside its
			    // own catch.
			    url = null;
		    }
	    try { 
		    PropertiesParser p = new PropertiesParser(url);
		    // Unchanged contents return early, leaving switchVect and the parent's switch type as
		    // they were; on the first call m_props_orig is null, so parsing always happens.
		    if (parentFr.m_props_orig != null && p.getContents().equals(parentFr.m_props_orig))
			    return;
		    // Stored before the entries are built, so if building fails partway, a later fetch
		    // with identical contents returns early and switchVect keeps what was built.
		    parentFr.m_props_orig = p.getContents();
		    System.out.println("perfFabric/Fabric data has changed.");
		    Iterator outer=p.iterator();
		    Properties entry;
		    // tmp holds the switch type, tmp1 the domain id; both are reset to 0 for each entry
		    int tmp=0,tmp1=0;
		    switchVect.removeAllElements();
		    while(outer.hasNext()){
			    entry=(Properties)outer.next();
			    // Reset per entry so a missing or bad switchType or domainid yields 0, not the
			    // previous entry's value.
			    tmp=0;
			    tmp1=0;
			    perfSwitchData fi = new perfSwitchData();
			    fi.setWorldname(entry.getProperty("worldname"));
			    fi.setSwitchname(entry.getProperty("switchname"));
			    fi.setSwitchetherIP(entry.getProperty("switchetherIP"));
			    fi.setSwitchetherMsk(entry.getProperty("switchetherMsk"));
			    fi.setSwitchfcIP(entry.getProperty("switchfcIP"));
			    fi.setSwitchgwIP(entry.getProperty("switchgwIP"));
			    try {
				    tmp=Integer.parseInt(entry.getProperty("switchType"),10);
			    } catch (Exception e) {
				    System.out.println("perfFabric invalid switchType Exception: "+e);
			    }
			    fi.setSwitchType(tmp);
			    // Only type 10 entries read slots, SlotNum0 through SlotNum12, each defaulting to
			    // "0"; an exception from one addSlot skips the remaining slots of that entry.
			    if (tmp == 10) {
				    try {
					    fi.addSlot(entry.getProperty("SlotNum0","0"));
					    fi.addSlot(entry.getProperty("SlotNum1","0"));
					    fi.addSlot(entry.getProperty("SlotNum2","0"));
					    fi.addSlot(entry.getProperty("SlotNum3","0"));
					    fi.addSlot(entry.getProperty("SlotNum4","0"));
					    fi.addSlot(entry.getProperty("SlotNum5","0"));
					    fi.addSlot(entry.getProperty("SlotNum6","0"));
					    fi.addSlot(entry.getProperty("SlotNum7","0"));
					    fi.addSlot(entry.getProperty("SlotNum8","0"));
					    fi.addSlot(entry.getProperty("SlotNum9","0"));
					    fi.addSlot(entry.getProperty("SlotNum10","0"));
					    fi.addSlot(entry.getProperty("SlotNum11","0"));
					    fi.addSlot(entry.getProperty("SlotNum12","0"));
				    } catch (Exception e) {
					    System.out.println("perfFabric invalid slot number Exception: "+e);
				    }
			    }
			    try {
				    tmp1=Integer.parseInt(entry.getProperty("domainid"),10);
			    } catch (Exception e) {
				    System.out.println("perfFabric invalid switchDomain Exception: "+e);
			    }
			    fi.setDomainId(tmp1);
			    // If several entries match, the last one's type wins. An unparsable domainid
			    // becomes 0, which matches when currDomainId also fell back to 0.
			    if (currDomainId==tmp1){
					parentFr.setSwType(tmp);
			    }
			    // Hashtable.get throws on a null key, hence the null check before lookup; a
			    // missing version becomes "No Version".
			    String tmpStr = fi.getSwitchetherIP()==null ? null : (String)versionHash.get(fi.getSwitchetherIP());
			    if (tmpStr==null)
				    tmpStr = new String("No Version");
			    fi.setVersion(tmpStr);
			    switchVect.addElement(fi);
		    }
	    } catch (Exception e) {
		    e.printStackTrace();
		    System.out.println("perfFabric/getFabricSwitchInfo() Exception reading URL data:"+e);
	    }
    } //getFabricSwitchInfo()

	
/**
 * Scans the page for a switchURL line naming a host and pairs it with the next FabricVersion line,
 * storing host to version in versionHash.
 */
public void getFabricSwitchVerInfo() {

   String swIP=null;
   String version=null;
   String hostname=null;
   if (parentFr.simulate) {
      hostname="http://"+owner.getCodeBase().getHost()+":8080" +"/servlet/noname";
   } else {
      hostname="http://"+owner.getCodeBase().getHost()+"/";
   }
   URL url=null;
   try {
      url = new URL (hostname);
   } catch (Exception e) {
		System.out.println ("perfFabric/getFabricSwitchVerInfo() Exception creating URL:"+e);
		return;
   }
   InputStream is = null;
   BufferedReader in = null;
   try { 
      URLConnection con = url.openConnection();
      con.setRequestProperty("cookie", "dummy");
      is = con.getInputStream();
      in = new BufferedReader (new InputStreamReader (is));
      String record = null;
      int ftflag=0;
      while ((record=in.readLine())!=null) {
         int fa;
         if ((fa=record.indexOf("switchURL")) != -1)  {
            if (record.indexOf("VALUE") == -1)   {
               String rest = record.substring(record.indexOf("http://")+7);
               swIP = rest.substring(0, rest.indexOf("/"));
               swIP = swIP.trim();
               // Marks a host waiting for its version; a FabricVersion line seen with no pending
               // host is ignored.
               ftflag=1;
            } 
         } 
         if ((fa=record.indexOf("FabricVersion")) != -1) {
            if (ftflag==1) {
               // Everything after the first '=' and trimmed, so "FabricVersion = v1" gives "v1".
               version=record.substring(record.indexOf("=")+1);
               version = version.trim();
               // Cleared so a later FabricVersion line is not paired with the same host.
               ftflag=0;
               // Lookups in getFabricSwitchInfo only hit when this host text equals the switch's
               // Ethernet IP string exactly.
               versionHash.put(swIP,version);
            }
         }
      }  //while  ((record=in.readLine())!=null)
   }
   catch(Exception e){
     e.printStackTrace();
		System.out.println("perfFabric/getFabricSwitchVerInfo() Exception reading URL data:"+e);
   }
   finally {
      try {
         // Closing the reader also closes the wrapped stream, so the stream is closed directly
         // only when the reader was never built; close errors are ignored.
         if (in != null) in.close();
         else if (is != null) is.close();
      } catch (Exception e) {}
   }
} // end of getFabricSwichtVerInfo

    public void getNSTable(){
	    // retrieves the name server table and formats it for the JTable.
	    String hostname=null;

	    // Cleared before fetching, so after any failure the table is empty.
	    clearNSTable();
	    generalErrorFlag = false;
	    generalErrorMsg = null;

	    try {

		    if (parentFr.simulate){
			    hostname="http://"+owner.getCodeBase().getHost()+":8080" +"/servlet/nsinfo";
		    } else {
			    hostname="http://"+owner.getCodeBase().getHost()+"/nsinfo.htm";
		    }

		    URLConnection con = new URL(hostname).openConnection();
		    con.setRequestProperty("cookie", "dummy");

		    NsInfoParser nsiParse = new NsInfoParser(con);

		    Vector lines = nsiParse.getNsInfo();

		    // A null result only logs: the error flag stays false and the table stays empty.
		    if (lines == null) {
			    System.out.println("perfFabric/NsInfoParser Failed");
		    } else {
			    // Sorts the raw lines as strings, so a line starting "10;" comes before one
			    // starting "2;".
			    Collections.sort(lines);
			    addEntries(lines);
		    }
	    }catch(Exception e){
		    System.out.println("perfFabric/getNSTable() Exception: "+e);
		    generalErrorFlag = true;
		    generalErrorMsg = noRoutMsg;
	    }
    }  //getNSTable()


    /**
     * ix is one of the column constants; an index past the row's size throws.
     */
    public String getNsElement(Vector dataTableRow,int ix){
	    return (String)dataTableRow.elementAt(ix);
    } //getNsElement()


    //
    //  Get the table to be used by the JTable
    //
    public Vector getNsVector(){
	    return nsTableDataVectRows;
    } //getNsVector()


    public Vector getSwitchVector(){
	    return switchVect;
    } //getSwitchVector()

    /**
     * Switch data is fetched before name-server data; versionHash is not refreshed here.
     */
    public void refreshFabricData(){
	    //  1-get fabric topology data
	    //  2-get nsinfo data and build name server table data
			
	    getFabricSwitchInfo();
		
	    getNSTable();
    } //refreshFabricData()
} //perfFabric
