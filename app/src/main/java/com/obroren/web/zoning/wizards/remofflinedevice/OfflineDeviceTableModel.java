/*
 * Narrows the inherited name-server table to the columns in OFFLINE_DEVICE_COLUMN_NAMES, which
 * sets both the column count and each header.
 */
package com.obroren.web.zoning.wizards.remofflinedevice;

import com.obroren.web.zoning.NameServerTableModel;
import com.obroren.web.zoning.ZoneConstants;

class OfflineDeviceTableModel extends NameServerTableModel
  implements ZoneConstants
{
    public int getColumnCount() {
	return OFFLINE_DEVICE_COLUMN_NAMES.length;
    }
    public String getColumnName(int col) {
	// The column index must lie within that array, or the lookup throws
	// ArrayIndexOutOfBoundsException.
	return OFFLINE_DEVICE_COLUMN_NAMES[col];
    }
}
