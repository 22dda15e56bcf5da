package com.obroren.web.switchview;

import com.obroren.dm.DaoException;

import java.util.List;

/**
 * Reads and writes the switch status policy (Obroren_SwitchStatusPolicy). Each entry of
 * propertyName is one policy row, paired by index with SwitchStatusPolicyDaoImpl.rowHeaderName.
 */
public interface SwitchStatusPolicyDao {
	public static final String[] propertyName = {"PowerSupplies", "Temperatures", "Fans", "Flash", "MarginalPorts", "FaultyPorts", "MissingSFPs", "WWN", "CP", "Blades", "CoreBlades"};

	public List getAllSwitchStatusPolicy() throws DaoException;

	public void setSwitchStatusPolicyObjects() throws DaoException;
}
