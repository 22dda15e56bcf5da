package com.obroren.web.zoning;

/**
 * Table model of the devices that a port's device may reach through zoning (ZoneAccessibleDevicesDialog): the name
 * server table's records, under the zone-devices columns.
 */
public class ZoneAccessibleDeviceTableModel extends NameServerTableModel {

    public int getColumnCount() {
        return ZONE_DEVICES_COLUMN_NAMES.length;
    }

    public String getColumnName(int i) {
        return ZONE_DEVICES_COLUMN_NAMES[i];
    }
}
