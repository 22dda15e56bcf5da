package com.obroren.web.fcr.views;

import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.fcr.ExPortProperties;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.table.SortFilterTableModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * <b>Table model for the ExPort information</b>
 */
public class ExPortTableModel
    extends AbstractTableModel
{
    private Object      domainObject = null;
    /**
     * Holds Port objects, in the order the last load produced.
     */
    private ArrayList   dataModel    = new ArrayList();
    private Vector      colHeaders   = new Vector();
    private int[][]     columnWidths = null;
    /**
     * Optional sort/filter wrapper. When it is set, getPort maps view row numbers to model rows
     * through it.
     */
    private SortFilterTableModel m_encapsulatingTableModel = null;

    // list of devices ...
    private Vector      m_devlist    = new Vector();
    // to check for the switch chassis based or not.
    private boolean     isSwitchChassis = true;
    /**
     * Receives every error caught in this model.
     */
    private FCRAdminApplet parentApplet;

    // ==================== constructors ===================
    public ExPortTableModel(Object domainObject)
    {
        this.domainObject  = domainObject;

        // set column headers
        setColHeaders();
        // Widths are chosen from the domain object, not from the header list. An object that is
        // neither Slot nor Switch leaves the widths null.
        setColumnWidths(domainObject);
        // This must run before the loads below, because their catch blocks report through
        // parentApplet. The cast throws if the top-level parent is not an FCRAdminApplet.
        parentApplet = (FCRAdminApplet)GUIServices.getInstance
        ().getTopLevelParent();
        // load dataModel
        if (domainObject instanceof Slot)
        {
            loadTableModel( (Slot)domainObject );
        }

        // load dataModel
        if (domainObject instanceof Switch)
        {
            //to get the switch information is chassis based or not.
            if(!((Switch)domainObject).isChassisBased())
            {
                // For a non-chassis switch the Slot# header is dropped, and getValueAtColumn
                // shifts each column index up by one to keep the cases aligned with the full
                // layout.
                isSwitchChassis = false;
                //removes the Slot# column.
                colHeaders.remove(0);
            }
            loadTableModel((Switch)domainObject);
        }

    } // ExPortTableModel
    /**
     * this method is used to set sort filter table model
     * @param pSFTModel
     */
    public void setEncapsulatingTableModel(
        SortFilterTableModel pSFTModel )
    {
        m_encapsulatingTableModel = pSFTModel;
    }


    // sets the column headers
    private void setColHeaders()
    {
            // Always builds all 13 headers with Slot# first. The constructor removes index 0 for
            // non-chassis switches, so Slot# must stay first.
            colHeaders.add("Slot#");
            colHeaders.add("Port#");
            colHeaders.add("Name");
            colHeaders.add("Port Status");
            colHeaders.add("Health");
            colHeaders.add("Additional Port Info");
            colHeaders.add("Fabric ID");
            colHeaders.add("Router Port Cost");
            colHeaders.add("Neighbor Switch Name");
            colHeaders.add("Neighbor Switch WWN");
            colHeaders.add("Neighbor Switch IPv4 Address");
    	    colHeaders.add("Neighbor Switch IPv6 Address");
            colHeaders.add("Speed (Gb/s)");
    } // setColHeaders

    // pack columns ...
    private void setColumnWidths(Object obj)
    {
    	if (obj instanceof Switch && ((Switch)obj).isChassisBased())
    	{
    		// Each row holds a column index, a width and a third value that is 2 throughout.
    		// Chassis switches and slots keep all 13 columns, indices 0 to 12.
    		columnWidths = new int[][]
    		                      {
                                      { 0,  60,  2 },
                                      { 1,  60,  2 },
                                      { 2,  60,  2 },
                                      { 3,  80,  2 },
                                      { 4,  60,  2 },
                                      { 5, 120,  2 },
                                      { 6,  80,  2 },
                                      { 7,  90,  2 },
                                      { 8, 150,  2 },
                                      { 9, 150,  2 },
                                     { 10, 180,  2 },
                                     { 11, 180,  2 },
                                     { 12, 100,  2 }
    								};
    	}
        else if (obj instanceof Switch && !((Switch)obj).isChassisBased())
        {
            // Without Slot# there are 12 rows, indices 0 to 11, each matching the header one place
            // later than in the chassis layout. For example, row 0 at width 60 is Port#.
            columnWidths = new int[][]
                                  {
                                     { 0,  60,  2 },
                                     { 1,  60,  2 },
                                     { 2,  80,  2 },
                                     { 3,  60,  2 },
                                     { 4, 120,  2 },
                                     { 5,  80,  2 },
                                     { 6,  90,  2 },
                                     { 7, 150,  2 },
                                     { 8, 150,  2 },
                                     { 9, 180,  2 },
                                    { 10, 180,  2 },
                                    { 11, 100,  2 }

                                  };

        }
        else if (obj instanceof Slot)
        {
            columnWidths = new int[][]
                                       {
                                          { 0,  60,  2 },
                                          { 1,  60,  2 },
                                          { 2,  60,  2 },
                                          { 3,  80,  2 },
                                          { 4,  60,  2 },
                                          { 5, 120,  2 },
                                          { 6,  80,  2 },
                                          { 7,  90,  2 },
                                          { 8, 150,  2 },
                                          { 9, 150,  2 },
                                         { 10, 180,  2 },
                                         { 11, 180,  2 },
                                         { 12, 100,  2 }
                                       };

        }
    } // setColumnWidths

    /**
     * get column widths.
     */
    public int[][] getColumnWidths()
    {
        return columnWidths;
    }

    /**
     * @return SortFilterTableModel encapsulating table model
     */
    public SortFilterTableModel getEncapsulatingTableModel()
    {
        return m_encapsulatingTableModel;
    }

    /**
     * Method specified in the Interface TableModel.<BR>
     * Tells if the cell will be editable (if used by a table view)
     */
    public boolean isCellEditable(int x, int y)
    {
        return false;

    } // isCellEditable


    /**
     * Method specified in the Interface TableModel.<BR>
     * Returns the number of columns of data.
     */
    public int getColumnCount()
    {
        return colHeaders.size();

    } // getColumnCount


    /**
     * Method specified in the Interface TableModel.<BR>
     * Returns the Column name for the specified column number.
     */
    public String getColumnName(int col)
    {
        return (String) colHeaders.get(col);

    } // getColumnName

    public Object[] getRowAt(int index)
        throws Exception
    {
        // getPort runs first, so an index the sort/filter mapping or the list rejects throws from
        // here. Each cell then comes from getValueAt with the same index.
        Object[] row  = new Object[getColumnCount()];
        Port port = getPort(index);
        for (int i = 0; i < getColumnCount(); i++)
            row[i] = getValueAtColumn(port, i);

        return row;
    } //getRowAt


    /**
     * Method specified in the Interface TableModel.<BR>
     * Retrieves the Row for this object.
     */
    public int getRowCount()
    {
        return dataModel.size();

    } // getRowCount


    /**
     * Method specified in the Interface TableModel.<BR>
     * Returns the appropriate data member for the model, based on the
     * row and column.  This should not be used by the view to retrieve
     * data, instead the accessor methods in this class should be used.
     */
    public Object getValueAt(int row, int col)
    {
        Object value = null;
        try
        {
            // paranoid check
            if (row<dataModel.size())
            {
                value = getValueAtColumn( (Port) dataModel.get(row),col);
            }
        }
        catch (Exception exc)
        {
            parentApplet.handleError(exc);
        }
        return value;

    } // getValueAt


    /**
     * Returns the appropriate data member for the model, based on the
     * row and column.  This should not be used by the view to retrieve
     * data, instead the accessor methods in this class should be used.
     */
    private Object getValueAtColumn( Port port, int col)
    {
        // Starts as the port itself, so an unknown column, or a failure before a case assigns,
        // returns the Port object.
        Object retval = port;
        if(!isSwitchChassis)
        {
            // For example, on a non-chassis switch view column 0 becomes case 1, Port#.
            col=col+1;
        }

        try
        {
            ExPortProperties exPortProperties;
            String portStatus = "";
            String routerPortCost;

            // a trunk member that is not the master takes its properties from the trunk master
            String trunkMasterPortId = port.getTrunkMasterPortId();
            // A non-master member of an online trunk shows the master's EX-Port properties (fabric
            // ID and neighbor details) but its own router port cost. This is skipped when the
            // master id equals the literal compared here. State and id are matched
            // case-insensitively.
            if(port.isTrunkEnabled() && port.getPortState().equalsIgnoreCase("Online")&&
                    !port.isTrunkMaster() && !trunkMasterPortId.equalsIgnoreCase("fffffffe")){
                exPortProperties =
                    port.getSlot().getPort(trunkMasterPortId).getExPortProperties(false);
                routerPortCost = String.valueOf(port.getExPortProperties(false).getFCRRouterPortCost());
            }else{
                exPortProperties = port.getExPortProperties(false);
                routerPortCost = (exPortProperties != null)
                    ? String.valueOf(exPortProperties.getFCRRouterPortCost()) : "";
            }

            switch (col)
            {
            case 0: //SlotNumber
            {
                retval = new Integer(port.getSlotNumber());
                break;
            }
            case 1: //PortNumber
            {
                retval = port.setPortIDPortNumberDisplayFormat
                                (port.getPortNumber(), 2);
                break;
            }

            case 2: //Name
            {
                    retval = port.getPortName();
                break;
            }

            case 3: //Port Status
            {
                retval = port.getStatus();
                // UNKNOWN in any case is shown as N/A; other statuses pass through unchanged.
                if(port.getStatus().equalsIgnoreCase("UNKNOWN"))
                {
                    retval = "N/A";
                }
                else
                	retval = port.getStatus();
                break;
            }

            case 4: //Health
            {
                retval = port.getHealth();
                break;
            }

            case 5: //Additonal Port Info
            {
                retval = port.getAdditionalPortInfo();
                break;
            }

            case 6: //Fabric Id
            {
                if (exPortProperties != null)
                    retval = new Integer(exPortProperties.getFabricID());
                else
                    retval = "";

                break;
            }

            case 7: //RouterPort Cost
            {
                if (exPortProperties != null)
                    retval = new Integer(routerPortCost);
                else
                    retval = "";
                break;
            }
            case 8: //Neighbor Switch Name
            {
                if (exPortProperties != null)
                    retval = exPortProperties.getNeighborSwitchName();
                else
                    retval = "";

                break;
            }

            case 9: //Neighbor Switch WWN
            {
                String wwnText = "";

                if (exPortProperties != null)
                {
                    WWN wwn = exPortProperties.getNeighborSwitchWWN();
                    if (wwn != null)
                        wwnText = wwn.toString();
                }

                retval = wwnText;

                break;
            }

            case 10: //Neighbor Switch IPv4 Addres
            {
                String ipText = "";

                if (exPortProperties != null)
                {
                    IpAddress ipAddress = exPortProperties.getNeighborSwitchIP();
                    if (ipAddress != null)
                        ipText = ipAddress.toString();
                }

                retval = ipText;

                break;
            }
            case 11: //Neighbor Switch IPv6 Addres
            {
                String ipv6Text = "";

                if (exPortProperties != null)
                {
                   ipv6Text = exPortProperties.getNeighborSwitchIPv6();
                }

                retval = ipv6Text;

                break;
            }

            case 12: //Speed
            {
                // Examples: "4" becomes "4", or "N4" when negotiated, and "0" becomes "--". If the
                // parse fails, handleError is called and the already formatted text is returned.
                retval = getPortSpeed(port.getSpeed());

                //speeds below 1 are shown as "--"
                String speedDigits = retval.toString().startsWith("N")
                    ? retval.toString().substring(1) : retval.toString();
                if(Integer.valueOf(speedDigits).intValue() < 1)
                    retval = "--";
                else if(port.isSpeedNegotiated() && !retval.toString().startsWith("N"))
                    retval = "N" + retval;
                else
                    retval = "" + retval;

                break;
            }

            default :
            {
                retval = port;
                break;
            }
            } // switch
        }
        catch(Exception exc)
        {
            parentApplet.handleError(exc);
        }

        return retval;

    } // getValueAtColumn


    /*
     * formats the value for display.
     *
     * @return String speed with a leading "-" replaced by "N"
     * */
    private String getPortSpeed(String speed)
    {
        String speedToDisplay = null;

        // Only a leading minus is replaced, and the rest is trimmed: "-4" becomes "N4". " -4" is
        // returned as is, because the leading space fails the test.
        if(speed.startsWith("-"))
        {
            speedToDisplay = "N" + speed.trim().substring(1);
        }
        else
        {
            speedToDisplay = speed;
        }

        return speedToDisplay;
    }

    public Object[] remove(int i)
    {
        Object[] row = null;
        try
        {
            // Indices at or past the end return null and leave the list unchanged.
            if (i<dataModel.size())
            {
                row = new Object[getColumnCount()];
                for (int c = 0; c < row.length; c++)
                    row[c] = getValueAt(i, c);
                dataModel.remove(i);
            }
        }
        catch (Exception exc)
        {
            parentApplet.handleError(exc);
        }

        return  row;

    } // remove


    public void removeAll()
        throws Exception
    {
        dataModel.clear();

    } // removeAll


    public void loadTableModel(Slot slot)
    {
        try
        {
            // Replaces the whole list with EX-Ports, then VEX-Ports, then sorts by Port's natural
            // order. If a fetch fails before the clear, the previous contents remain.
            Port[] eports  = slot.getPorts("EX-Port");
            Port[] veports = slot.getPorts("VEX-Port");

            // clear the domain model
            dataModel.clear();

            // load ports to the model...
            for (int i=0; i<eports.length; i++)
            {
                dataModel.add(eports[i]);
            }
            // load virtual ports to the model...
            for (int i=0; i<veports.length; i++)
            {
                dataModel.add(veports[i]);
            }
            Collections.sort(dataModel);
        }
        catch(Exception exc)
        {
            parentApplet.handleError(exc);
        }
    } // loadTablemodel


    public void loadTableModel(Switch sw)
    {
        ArrayList  tempModelList = new ArrayList();
        Slot[]      slots = null;

        try
        {
            // get all the slots
            slots = sw.getSlots();

            // Each slot load overwrites dataModel, so its ports are copied out before the next
            // slot. The result is sorted within each slot but kept in slot order overall.
            for(int i=0;i<slots.length;i++)
            {
                dataModel.clear();
                loadTableModel(slots[i]);
                tempModelList.addAll(dataModel);
            }
            dataModel.clear();
            dataModel.addAll(tempModelList);
        }
        catch(Exception exc)
        {
            parentApplet.handleError(exc);
        }
    }


    public Port getPort(int index)
        throws Exception
    {
        if(null != m_encapsulatingTableModel)
        {
            // View rows are mapped to model rows when a sort/filter wrapper is set. A negative
            // index, given or mapped, returns null.
            index = m_encapsulatingTableModel.convertSFTMRowNumToActualModelRowNum(index);
        }

        if (index>=0)
            return (Port) dataModel.get( index );
        else
            return null;

    } // getPort


    public void setDomainModel(Object obj)
    {
        // Reloads in place. Objects that are neither Slot nor Switch leave the data unchanged, and
        // headers and widths keep the layout chosen at construction.
        if (obj instanceof Slot)
        {
            loadTableModel((Slot)obj);
        }
        if (obj instanceof Switch)
        {
            loadTableModel((Switch)obj);
        }
    }

    /**
     * @return ArrayList
     */
    public ArrayList getDomainModel()
    {
        // Returns the live list, not a copy, so changes made by the caller alter the rows.
        return dataModel;

    } // getDomainModel

} // ExPortTableModel
