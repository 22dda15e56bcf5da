/*
 * Holds a single FICON mode flag as a Boolean and exposes it to the Doc framework as a one-item
 * attribute list labelled "FICON mode". ENABLE and DISABLE are Boolean.TRUE and Boolean.FALSE, so
 * callers compare against them with equals or booleanValue.
 */
package com.obroren.web.admin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.DataConflictException;
import com.obroren.web.common.Doc;

import java.util.ArrayList;

/**
 *  This class implements methods to model the FiconSettings
 */
public final class FiconSettingsDoc extends Doc implements ChangeLoggableIf {

	public static final int FIELD_STATUS = 0;
	protected static final int MAX_FIELD = 0;
	private static final String[] fieldName = { "FICON mode" };

	public static final Boolean ENABLE = Boolean.TRUE;

	public static final Boolean DISABLE = Boolean.FALSE;


	/*
	 * Get specified setting value
	 */

	public  Boolean getFiconStatus() {
		return state;
	}

	public  void setFiconStatus(Boolean newState) {
		state = newState;
	}

	/**
	 * MAX_FIELD is 0, so the count is 1, and index 0 is the only valid attribute and label index.
	 */
	public final int getAttributeCount() {
		return MAX_FIELD + 1;
	}

	public ArrayList getAttributes() {
		ArrayList attributes = new ArrayList(getAttributeCount());
		try {
			attributes.add(FIELD_STATUS, getFiconStatus());
		} catch (IndexOutOfBoundsException iobe) {
			throw new IndexOutOfBoundsException();
		}
		return attributes;
	}

	/**
	 * An empty list throws IndexOutOfBoundsException, and an element that is not a Boolean throws
	 * ClassCastException.
	 */
	public void setAttributes(ArrayList values) {
		try {
			setFiconStatus( (Boolean) values.get(FIELD_STATUS));
		} catch (IndexOutOfBoundsException iobe) {
			throw new IndexOutOfBoundsException();
		}
	}

	public void validate() throws DataConflictException {
	}

	public final String getAttributeLabel(int index) {
		return fieldName[index];
	}

	public Object getAttributeLogValue(int index, Object value) {
		return super.getAttributeLogValue(index, value);
	}

	private Boolean state;
	private Boolean psstate;
	private ArrayList attributes;
}
