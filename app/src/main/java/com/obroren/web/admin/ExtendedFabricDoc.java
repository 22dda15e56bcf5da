package com.obroren.web.admin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.DataConflictException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;

/**
* Extended Fabric Doc is a POJO which stores data from the Switch.
*/

public final class ExtendedFabricDoc extends com.obroren.web.common.Doc implements SwitchAdminConstantsIf,ChangeLoggableIf {

    // Fields
    private ArrayList attributes;
    private HashMap portInfo;
    private int selectedBlade;
    /**
     * These indexes match the positions in getAttributes and the entries of fieldName.
     */
    private final int  FIELD_PORTDISTANCE=0;
    private final int  FIELD_VCXLTLINKINIT=1;
    private final int  FIELD_EXTENDEDFABRIC=2;
    private final int  MAX_FIELD=2;
    private boolean extFabMode;
    private boolean extMode;
   /*
    * The static matrix contains the weight of a port.
    * Each row belongs to a distance level (see Levels),
    *   each column to a speed (see Speeds).
    */

    private static HashMap levels, matrix, speed;
   /**
    * Rows pair with Levels by index, and columns with Speeds. The static block needs no more rows
    * than Levels has entries.
    */
   private static final Object[] LongDistanceMatrix =
                       {new int[] {0x0, 0x0, 0x0},
                       new int[] {0x3, 0x5, 0x3},
                       new int[] {0x6, 0x7, 0x6},
                       new int[] {0x1, 0x2, 0x1},
                       new int[] {0x2, 0x4, 0x2},
                       new int[] {0x0, 0x0, 0x0}};


/*
 * These are the indexes that go with the distances and speeds for
 *   a port: one level per row and one speed per column above.
 */
   private static String[] Levels = {"L0", "L1", "L2", "LE", "L0.5", "LD"};
   /**
    * The index of each name is the matrix column used by getWeight.
    */
   private static String[] Speeds = {"1G", "2G", "AUTO"};
   private final String[] fieldName={"Long Distance Level", "VC Translation Link Initialization", "Extended Fabric Mode"};

   static {
      int i;

      levels = new HashMap();
      for (i = 0; i < Levels.length; i++) {
         levels.put(Levels[i], Levels[i]);
      }

      speed = new HashMap();
      for (i = 0; i < Speeds.length; i++) {
         speed.put(Speeds[i], new Integer(i));
      }

      matrix = new HashMap();
      for (i = 0; i < LongDistanceMatrix.length; i++) {
         matrix.put(Levels[i], LongDistanceMatrix[i]);
      }
   }

  /**
   * level picks the row through Levels and idx picks the column. Any out-of-range index is caught
   * and gives 0. For example, (2,0) gives 6 and (6,0) gives 0.
   */
  public static int getWeight(int level, int idx) {
                int weight = 0x0;
                try {
                        weight = Array.getInt(matrix.get(Levels[level]), idx);
                } catch (Exception e) {
                        Debug.printTrace(e);
                        weight = 0x0;
                }

                return (weight);
   }

  public ArrayList getCurrentWeight(int slot) {
      ArrayList weight;
      final HashMap blade;

      weight = null;

      blade = getMap(slot);
      // Returns the blade's own list, so edits to it change the doc. A slot without a map throws.
      weight = (ArrayList) blade.get("currentWeight");

      return (weight);
  }

   public ArrayList getNewWeight(int slot) {
      ArrayList weight;
      final HashMap blade;

      weight = null;

      blade = getMap(slot);
      weight = (ArrayList) blade.get("newWeight");

      return (weight);
   }


   public  ArrayList getExtFabric(final int slot) {
        final ArrayList portStatus;
        final HashMap blade;
        portStatus = null;
        blade = getMap(slot);
        // This list holds distance levels 0 to 5, whose labels are in getElementLabel.
        return (ArrayList) blade.get("portDistance");
    }

   public void setExtFabric(final int slot, final ArrayList portStatus) {
        final HashMap blade;
        blade = getMap(slot);
        // Replaces the blade's list by reference.
        blade.put("portDistance", portStatus);
    }

   public  ArrayList getVcXltLinkInit(final int slot) {
       final ArrayList portStatus;
       final HashMap blade;
       portStatus = null;
       blade = getMap(slot);
       return (ArrayList) blade.get("vcXltLinkInit");
   }

   public  ArrayList getIsTrunked(final int slot) {
       final ArrayList portStatus;
       final HashMap blade;
       portStatus = null;
       blade = getMap(slot);
       return (ArrayList) blade.get("isTrunked");
   }

   public   ArrayList getPortSpeed(final int slot) {
       final ArrayList portStatus;
       final HashMap blade;
       portStatus = null;
       blade = getMap(slot);
       return (ArrayList) blade.get("portSpeed");
   }



    /**
    * Getter method for attributes of the selected blade
    * @return ArrayList
    */
    public ArrayList getAttributes() {
        // The list is rebuilt on every call and holds the blade's live lists. It stays empty when
        // no blade is selected.
        attributes = new ArrayList();
        int slot = getSelectedBlade();
        if (slot >= 0) {
            attributes.add(0, getExtFabric(slot));
            attributes.add(1, getVcXltLinkInit(slot));
            attributes.add(2, new Boolean(getExtMode()));
        }
        return attributes;
    }

    /**
    * Setter method for attributes; they are built from the selected blade, so nothing is stored.
    * @param o
    */
    public void setAttributes( ArrayList o ) {
    }

    /**
    * Setter method for portInfo
    * @param portInfo
    */
    public void setPortInfo( HashMap portInfo ) {
        this.portInfo = portInfo;
    }

    /**
    * Getter method for portInfo
    * @return HashMap
    */
    public HashMap getPortInfo() {
        return(portInfo);
    }

    public void setSelectedBlade( int slot ) {
        selectedBlade = slot;
    }

    public int getSelectedBlade() {
        return(selectedBlade);
    }

    /**
    * Getter method for Blade Count.
    * @return int
    */
    public int getBladeCount() {
        // This holds the highest slot number, as set by the client.
        return((Integer) portInfo.get("bladeCount")).intValue();
    }

    /**
    * Getter method for Start Blade.
    * @return int
    */
    public int getStartBlade() {
        return((Integer) portInfo.get("startBlade")).intValue();
    }

    /**
    * getter method for ports
    * @param slot
    * @return int
    */
    public  int getNumPorts(int slot) {
        // Returns -1 when the slot has no map. A negative stored count is reported as 0.
        int port = -1;
        final HashMap blade;
        blade = getMap(slot);

        if(blade != null) {
            final Integer ap = (Integer) blade.get("portCount");
            port = ap.intValue();
            Debug.print("Num of ports: " + ap);
            if(port < 0) {
                port = 0;
            }
        }
        return(port);
    }

    /**
    * @return int
    */
    public final int getAttributeCount() {
       // attributes is filled only by getAttributes, so this is 0 until that has run.
       return((getSelectedBlade() >= 0 && attributes!=null) ? attributes.size() : 0);
    }


    public void setExtFabMode(boolean b){
    	this.extFabMode=b;
    }
    public boolean getExtFabMode(){
    	return extFabMode;
    }

    public void setExtMode(boolean b){
    	this.extMode=b;
    }
    public boolean getExtMode(){
    	return extMode;
    }

    /**
    * Validation of the data once its fetched from the switch.
    * If conflict occurs, it will throw an exception with
    * the error message.
    */
    public void validate() throws DataConflictException {



        int slot=getSelectedBlade();
        boolean ltlinc=false;
        StringBuffer portNum=new StringBuffer();
        if(slot>=0){
	        ArrayList portDist=getExtFabric(slot);
			ArrayList portLinc=getVcXltLinkInit(slot);

	        int cnt=getNumPorts(slot);
	        // Ports are checked only when both lists hold exactly the port count. Otherwise
	        // validation passes.
	        if(portDist.size()==cnt &&  portLinc.size()==cnt){
	        	for(int j=0;j<cnt;j++){
	        		boolean pl=((Boolean) portLinc.get(j)).booleanValue();
	        		int pdist=((Integer) portDist.get(j)).intValue();
	        		// VC link init is not allowed together with distance level 0 (Normal).
	        		if(pl && pdist==0){
	        			ltlinc=true;
	        			portNum.append(j+", ");
	        		}
	        		// This strips the comma of the last ", " and leaves a space. For example,
	        		// offending ports 3 and 5 give "3 5 ".
	        		if(portNum.length()>0){
	        			if(portNum.charAt(portNum.length()-2)==',')
	        				portNum.deleteCharAt(portNum.length()-2);
	        		}
	        	}
	        }

	        if(ltlinc){
	        	StringBuffer msg=new StringBuffer();
	        	msg.append("Link Initialization and Long Distance Conflict\n");
		    	msg.append("Disable VCXLT Link Init in order to initialize\n");
		    	msg.append("the link for L0 (Normal) distance.\n");

	        	// Slot 0 gets a message without a slot number.
	        	if(slot==0)
	        		portNum.insert(0,msg.toString()+"Offending Ports:\n");
	        	else
	        		portNum.insert(0,msg.toString()+"Offending ports for slot ["+slot+"]:\n");
	        	throw new DataConflictException(portNum.toString());
	        }




        }
    }

    /**
    * Implementation of ChangeLoggableIf
    *
    * @param field the field number
    * @return String
    */
    public String getAttributeLabel (int field) {
        // Universal field names
        String label = fieldName[field];

        // Append the selected slot
        if (getSelectedBlade() != 0) {
            // Any slot other than 0 is appended, including -1 when none is selected.
            label = label + " for slot_" + getSelectedBlade();
        }

        return label;
    }

    /**
    *
    * @param field the field number
    * @param value the value of the field
    * @return Object value
    */
    public Object getAttributeLogValue (int field,Object value) {
        return value;
    }

    public HashMap getMap(int slot) {
        String bn = "BLADE_" + slot;
        // Returns null for an unknown slot. A doc whose portInfo was never set throws here.
        return((HashMap) portInfo.get(bn));
    }

    public void setMap(int slot, HashMap map) {
        String bn = "BLADE_" + slot;
        portInfo.put(bn, map);
    }

    /**
    * @param field the field number
    * @param value the value of the field
    * @return label of the value
    */
    public Object getElementLabel (int field, Object value) {
        Object result = value;


        try
        {
            switch (field)
            {
            // Only distance values get labels, in the same order as Levels. Other fields, and
            // values that are not an Integer, come back unchanged.
            case FIELD_PORTDISTANCE:
                switch( ((Integer)value).intValue() )
                {
                case 0: result = "Normal";
                    break;
                case 1: result = "Medium";
                    break;
                case 2: result = "Long";
                    break;

                case 3: result = "Extended Normal";
                    break;
                case 4: result = "0.5 Medium";
                    break;
                case 5: result = "Auto";
                    break;

                default:result = "Unknown";
                    break;
                }

                break;
             default:break;
            }
        }
        catch (Exception e)
        {
            Debug.print("Exception in getElementLabel method: " + e.getMessage());
        }
        return result;
    }

}
