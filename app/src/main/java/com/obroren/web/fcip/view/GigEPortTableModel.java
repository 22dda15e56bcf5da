/*
 * Supplies the rows and columns of a GigE port table, built from either one slot or the whole
 * switch. The constructor works out the mode and inband-management flags first, because
 * setColHeaders uses them to build a full header list and a basic one, and basicMode decides which
 * list getColumnCount and getColumnName serve. Rows are normally GigEPort objects read cell by
 * cell in getValueAt, but add can also insert ready-made Object[] rows, which are returned as they
 * are. On a switch that is not chassis based, the Slot# header is dropped and getValueAt shifts
 * column indexes by one so the remaining columns keep their meaning.
 */
package com.obroren.web.fcip.view;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.gui.table.SortFilterTableModel;
import com.obroren.web.fcip.GigEUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class GigEPortTableModel extends AbstractTableModel {

    /**
     * Each entry is either a GigEPort from loadTableModel or an Object[] of cell values from add.
     */
    private ArrayList dataModel = new ArrayList();
    private ArrayList colHeaders = new ArrayList();
    private ArrayList basicColHeaders = new ArrayList();
    private JTable table = null;
    private SortFilterTableModel encapsulatingTableModel = null;
    private Vector m_devlist = new Vector();
    /**
     * Set when the switch is not chassis based; getValueAt then adds one to each column index
     * because Slot# was removed from the headers.
     */
    boolean isNonChassisBased = false;
    /**
     * Starts in basic mode, so the shorter basicColHeaders list is in use until
     * setBasicMode(false) is accepted.
     */
    private boolean basicMode = true;
    boolean isInbandMgmtSupported = false;
    boolean isModeSupported = false;
    boolean isStrikerBlade = false;
    private String gigeMode=null;

    /**
     * The flags must be computed before setColHeaders, which reads them; an argument that is
     * neither a Slot nor a Switch gives headers but no rows.
     */
    public GigEPortTableModel(Object obj) {
        super();
        isInbandMgmtSupported = isInbandMgmtSupported(obj);
        isModeSupported = isModeSupported(obj);
        setColHeaders();
        if (obj instanceof Slot) {
            if (!((Slot) obj).getSwitch().isChassisBased()) {
                isNonChassisBased = true;
                // Drops Slot# from both lists so they stay in step with the column shift in
                // getValueAt.
                colHeaders.remove(0);
                basicColHeaders.remove(0);
            }

            Slot slot = (Slot) obj;

            loadTableModel(slot);

        }

        if (obj instanceof Switch) {
            if (!((Switch) obj).isChassisBased()) {
                isNonChassisBased = true;
                colHeaders.remove(0);
                basicColHeaders.remove(0);
            }
            loadTableModel((Switch) obj);
        }
    }

    public void setEncapsulatingTableModel(SortFilterTableModel encapsulatingTableModel) {
        this.encapsulatingTableModel = encapsulatingTableModel;
    }

    private void setColHeaders() {
        int switchType = (AdvSwitchFactory.getInstance().getSwitch(false))
            .getSwitchType();
        colHeaders.add("Slot#");
        colHeaders.add("Port#");
        colHeaders.add("MAC Address");
        colHeaders.add("Port Type");
        colHeaders.add("Status");
        colHeaders.add("State");
        colHeaders.add("Speed(Gb/s)");
        if (isModeSupported) {
            colHeaders.add("Mode");
        }
        
        // Only switch types 0x53 and 0xb2 get the Media Type column in the full list.
        if (switchType == 0x53 ||
                switchType == 0xb2) {
                colHeaders.add("Media Type");
            }

        if (AdvSwitchFactory.getInstance().getSwitch(false).isStriker() ||
            switchType == 0xb2) {
            colHeaders.add("Mode");
        }

        if (isInbandMgmtSupported) {
            colHeaders.add("Inband Management Status");
        }

        // The basic list repeats the first seven headers; for example, switch type 0xb2 appends
        // "Media Type" and then "Mode", giving nine columns before any Slot# removal.
        basicColHeaders.add("Slot#");
        basicColHeaders.add("Port#");
        basicColHeaders.add("MAC Address");
        basicColHeaders.add("Port Type");
        basicColHeaders.add("Status");
        basicColHeaders.add("State");
        basicColHeaders.add("Speed(Gb/s)");

        if (isModeSupported || switchType == 0xb2) {
            basicColHeaders.add(switchType == 0xb2 ? "Media Type" : "Mode");
        }

        if (switchType == 0xb2) {
            basicColHeaders.add("Mode");
        }
    }

    /**
     * Full mode is kept only on switch type 0x53 or when inband management is supported; any other
     * request for it falls back to basic mode. No table event is fired here.
     */
    public void setBasicMode(boolean basicMode) {
        this.basicMode = basicMode;

        if (!this.basicMode &&
                (AdvSwitchFactory.getInstance().getSwitch(false)).getSwitchType() != 0x53 &&
                !this.isInbandMgmtSupported) {
            this.basicMode = true;
        }
    }

    public SortFilterTableModel getEncapsulatingTableModel() {
        return encapsulatingTableModel;
    }

    public boolean isCellEditable(int row, int col) {
        return false;
    }

    public void add(Object[] obj) {
        dataModel.add(obj);
    }

    public void add(int index, Object[] obj) {
        dataModel.add(index, obj);
    }

    /**
     * The count comes from whichever header list basicMode selects, so the arrays built by
     * getRowAt shrink or grow with the mode.
     */
    public int getColumnCount() {
        if (!basicMode) {
            return colHeaders.size();
        } else {
            return basicColHeaders.size();
        }
    }

    public String getColumnName(int col) {
        if (!basicMode) {
            return (String) colHeaders.get(col);
        } else {
            return (String) basicColHeaders.get(col);
        }
    }

    /**
     * The row indexes dataModel directly; an index outside it makes ArrayList.get throw.
     */
    public GigEPort getRowObject(int row) {
        if (dataModel != null) {
        }

        // A row given to add as its cells has no port object.
        return dataModel.get(row) instanceof GigEPort ? (GigEPort) dataModel.get(row) : null;
    }

    public void setTable(JTable table) {
        this.table = table;
    }

    /**
     * Copies one row's cells through getValueAt, one per column in the current mode.
     */
    public Object[] getRowAt(int row) {
        Object[] rowData = new Object[getColumnCount()];
        for (int i = 0; i < rowData.length; i++) {
            rowData[i] = getValueAt(row, i);
        }
        return rowData;
    }

    public int getRowCount() {
        return dataModel.size();
    }

    /**
     * Reads the switch type on every call; rows past the end give null, Object[] rows return their
     * cell unchanged, and GigEPort rows are mapped column by column below.
     */
    public Object getValueAt(int row, int column) {
        int switchType = (AdvSwitchFactory.getInstance().getSwitch(false))
            .getSwitchType();
        GigEPort gigePort = null;

        if (row >= dataModel.size()) {
            return null;
        } else {
            if (dataModel.get(row) instanceof Object[]) {
                return ((Object[]) dataModel.get(row))[column];
            }
            gigePort = (GigEPort) dataModel.get(row);

            // A port with a negative port number shows as an empty row.
            if (gigePort == null || gigePort.getPortNumber() < 0) {
                return null;
            }

            // Example: on a non-chassis switch, view column 0 becomes case 1, so the first visible
            // cell is the port display number rather than the slot.
            if (isNonChassisBased) {
                column = column + 1;
            }

            switch (column) {
            case 0:
                return new Integer(gigePort.getSlotNumber());

            case 1:
                return GigEUtil.getGigEPortDisplayNumber(gigePort);

            case 2:
                return gigePort.getMACAddress();

            case 3:
                return gigePort.getPortType();

            case 4:
                return gigePort.getStatus();

            case 5:
                return (gigePort.isOnline() ? "Online" : "Offline");

            case 6:
                return String.valueOf(gigePort.getSpeed());

            // The branches are tried in order and the first that fits returns; if none returns,
            // control falls through into case 8.
            case 7: {
                if (switchType == 0x53) {
                    return gigePort.getMediaType();
                }

                if (switchType == 0xb2) {
                       String gigeMode = AdvSwitchFactory.getInstance().getSwitch(false).getGigeMode();


                    // For type 0xb2, ports 0 and 1 in optical mode and ports 2 and 3 in copper
                    // mode show "Unsupported blade mode"; any other port shows its media type.
                    if (gigeMode.equalsIgnoreCase("optical") &&
                            ((gigePort.getPortNumber() == 0) ||
                                ((gigePort.getPortNumber() == 1))) ||
                            gigeMode.equalsIgnoreCase("copper") &&
                            ((gigePort.getPortNumber() == 2) ||
                                ((gigePort.getPortNumber() == 3)))) {
                        return "Unsupported blade mode";
                    } else{
                        return gigePort.getMediaType();
                    } 
                }

                // Mode value 0x01 shows LAN; any other value shows WAN.
                if ((switchType == 0x94) || isModeSupported) {
                    if (gigePort.getMode() == 0x01) {
                        return "LAN";
                    } else {
                        return "WAN";
                    }
                }

                // Also stores the slot's mode in the gigeMode field before returning it.
                if (GigEUtil.isStrikerBlade ||
                        (gigePort.getSlot().getBladeId() == 0x4b)) {
                    gigeMode = gigePort.getSlot().getGigeMode();
                    return gigeMode;
                }
            } // end case 7

            case 8: {
                if (switchType == 0xb2) {
                    if (gigePort.getMode() == 0x01) {
                        return "LAN";
                    } else {
                        return "WAN";
                    }
                } else {
                    // Shows Enabled only when the port's inband status string parses to 1; a
                    // non-numeric string makes Integer.parseInt throw NumberFormatException.
                    if (GigEUtil.isInbandMgmtSupported(gigePort.getSlot()
                                        .getBladeId(), (AdvSwitchFactory.getInstance()
                                                                        .getSwitch(false)).getSwitchType())) {
                        return Integer.parseInt(gigePort.getINBANDMgmtPortStatus()) == 1
                            ? "Enabled" : "Disabled";
                    } else {
                        return "N/A";
                    }
                }
            } // end case 8

            // Columns past 8 return the port object itself.
            default:
                return gigePort;
            }
        }
    }

    /**
     * Captures the cells through getRowAt before deleting, so the caller gets the values as
     * displayed; an index at or past the end gives null.
     */
    public Object[] remove(int row) {
        if (row < dataModel.size()) {
            Object[] removed = getRowAt(row);
            dataModel.remove(row);
            return removed;
        } else {
            return null;
        }
    }

    public void removeAll() {
        dataModel.clear();
    }

    /**
     * Replaces all rows with the slot's ports, sorted by their natural ordering.
     */
    public void loadTableModel(Slot slot) {
        dataModel.clear();

        Object[] objArr = slot.getGigEPortsMap().values().toArray();
        Arrays.sort(objArr);

        int objLength = objArr.length;

        for (int i=0; i<objLength; i++) {
            GigEPort gigePortObj = (GigEPort) objArr[i];

            // Blade id 75 filters by speed: 10 Gb/s ports appear only when the slot is licensed
            // and has ten-gig support, 1 Gb/s ports always appear, and ports of any other speed
            // never do.
            if (slot.getBladeId() == 75) {
                if (gigePortObj.getSpeed() == 10) {
                    if (slot.getSlotLicenseStatus() &&
                            slot.getTenGigSupport()) {
                        dataModel.add(gigePortObj);
                    }
                } else if (gigePortObj.getSpeed() == 1) {
                    dataModel.add(gigePortObj);
                }
            } else if (slot.getBladeId() != 75) {
                dataModel.add(gigePortObj);
            }
        }
    }

    /**
     * Collects rows slot by slot; because loadTableModel(Slot) clears dataModel on each call, its
     * result is copied into tempDataModelList after every call and moved back at the end. Slots
     * with FC fast write mode enabled are left out.
     */
    public void loadTableModel(Switch swtch) {
        ArrayList tempDataModelList = new ArrayList();

        Slot[] slots = null;

        // If the slot list cannot be read, the exception is dropped and the table ends up empty.
        try {
            slots = swtch.getSlots();
        } catch (SwitchException e) {
        }

        // slots stays null when the slots could not be read
        if (slots != null) {
            for (int i=0; i<slots.length; i++) {
                if (!slots[i].isFcFastWriteModeEnabled()) {
                    loadTableModel(slots[i]);
                    tempDataModelList.addAll(dataModel);
                }
            }
        }

        dataModel.clear();
        dataModel.addAll(tempDataModelList);
    }

    public ArrayList getDomainModel() {
        return dataModel;
    }

    /**
     * For a slot, only blade id 75 counts; for a switch the answer comes from GigEUtil; any other
     * object gives false.
     */
    private boolean isInbandMgmtSupported(Object obj) {
        if (obj instanceof Slot) {
            if (((Slot) obj).getBladeId() == 75) {
                return true;
            }
        } else if (obj instanceof Switch) {
            return GigEUtil.isInbandMgmtSupported((Switch) obj);
        }

        return false;
    }

    /**
     * Same pattern as isInbandMgmtSupported, with blade id 0xba for a slot.
     */
    private boolean isModeSupported(Object obj) {
        if (obj instanceof Slot) {
            if (((Slot) obj).getBladeId() == 0xba) {
                return true;
            }
        } else if (obj instanceof Switch) {
            return GigEUtil.isModeSupported((Switch) obj);
        }

        return false;
    }
}
