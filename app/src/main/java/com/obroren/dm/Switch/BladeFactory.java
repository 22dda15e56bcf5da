package com.obroren.dm.Switch;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DtoImpl;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DaoException;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * BladeFactory :: the blades of the switch (CAL class Obroren_Blade, one instance per slot, keyed by
 * SlotNumber) with the addresses of their two Ethernet interfaces, read and written through the
 * session's data source.
 */
public class BladeFactory {

	public static final String OBROREN_BLADE = "Obroren_Blade";

	private static DAO getDao() {
		return DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(),
				new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
	}

	/**
	 * All blades of the switch, with slot, type and Ethernet addresses.
	 */
	public static Collection getAllBlades() throws DaoException {
		Collection blades = new ArrayList();
		try {
			for (Iterator it = getDao().getAllInstances(OBROREN_BLADE).iterator(); it.hasNext();) {
				DTO dto = (DTO) it.next();
				Blade blade = new Blade(dto.getPropertyIntValue("SlotNumber"));
				blade.setVendorEquipmentType(dto.getPropertyStringValue("VendorEquipmentType"));
				blade.setEthIP0(dto.getPropertyStringValue("EthIP0"));
				blade.setMask0(dto.getPropertyStringValue("Mask0"));
				blade.setEthIP1(dto.getPropertyStringValue("EthIP1"));
				blade.setMask1(dto.getPropertyStringValue("Mask1"));
				blade.setGwIP(dto.getPropertyStringValue("GwIP"));
				blades.add(blade);
			}
		} catch (Exception e) {
			throw new DaoException(e);
		}
		return blades;
	}

	/**
	 * Writes the records of ScimitarEthernetDlg, each {slot, "eth0"|"eth1", IP, mask, gateway,
	 * state}: state 1 sets the interface's address and mask and the blade's gateway, state 3 clears
	 * the interface's address and mask.
	 */
	public static void setEhternetObjects(ArrayList records) throws DaoException {
		try {
			DAO dao = getDao();
			for (Iterator it = records.iterator(); it.hasNext();) {
				ArrayList rec = (ArrayList) it.next();
				String n = "eth1".equals(rec.get(1)) ? "1" : "0";
				boolean delete = ((Integer) rec.get(5)).intValue() == 3;
				Map props = new HashMap();
				props.put("SlotNumber", new Property("SlotNumber", rec.get(0)));
				props.put("EthIP" + n, new Property("EthIP" + n, delete ? "0.0.0.0" : (String) rec.get(2)));
				props.put("Mask" + n, new Property("Mask" + n, delete ? "0.0.0.0" : (String) rec.get(3)));
				if (!delete) {
					props.put("GwIP", new Property("GwIP", (String) rec.get(4)));
				}
				dao.setObject(new DtoImpl(OBROREN_BLADE, props));
			}
		} catch (Exception e) {
			throw new DaoException(e);
		}
	}
}
