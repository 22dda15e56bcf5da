package com.obroren.web.admin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.DataConflictException;
import com.obroren.web.common.Doc;

import java.util.ArrayList;

/**
 * class for collecting parameters used to set the FICON Settings
 * of the switch/fabric.  Data handeling of this object is
 * greately simplified in that there is a one to one correlation
 * between items in the doc and items in the parent panel.
 * 
 */
public final class FiconSettingsDoc extends Doc implements ChangeLoggableIf {
    // ficon mode index
    public static final int FIELD_STATUS = 0;

    /**
     * This is the index of the last field. With only FIELD_STATUS, the doc holds one attribute.
     */
    protected static final int MAX_FIELD = 0;

    private static final String[] fieldName = {
	"FICON mode"
    };

    /**
     * These are compared with equals() in the panel and the client, so stored values must be
     * Boolean.
     */
    public static final Boolean ENABLE = Boolean.TRUE;
    public static final Boolean DISABLE = Boolean.FALSE;

    private Boolean state;
    private Boolean psstate;

    private ArrayList attributes;

    /**
     * each field in this object is identified by a
     * separate get method.
     *
     */

    public Boolean getFiconStatus() {
        return state;
    }

    /**
     * set the FICON mode
     *
     */
    public void setFiconStatus(Boolean state) {
	this.state = state;
    }

    /**
     * Fixed at 1 to match the single entry in fieldName.
     */
    public final int getAttributeCount() {
	return 1;
    }

    public ArrayList getAttributes() {
	ArrayList attributes = new ArrayList(getAttributeCount());
	try {
	    attributes.add(FIELD_STATUS, getFiconStatus());
	}
	catch (IndexOutOfBoundsException e) {
	    throw new IndexOutOfBoundsException();
	}
	return attributes;
    }

    /**
     * An empty list throws IndexOutOfBoundsException. A non-Boolean first element throws
     * ClassCastException.
     */
    public void setAttributes(ArrayList attrList) {
	try {
	    setFiconStatus((Boolean) attrList.get(FIELD_STATUS));
        }
        catch (IndexOutOfBoundsException e){
            throw new IndexOutOfBoundsException();
        }

    }

    /**
     * No validation is performed before sending
     * the message to the switch.
     */
    public void validate() throws DataConflictException {
    }

    /**
     * Only index 0 is valid. Any other index throws ArrayIndexOutOfBoundsException.
     */
    public final String getAttributeLabel(int index) {
       return(fieldName[index]);
    }

    public Object getAttributeLogValue(int index, Object value) {
        return(super.getAttributeLogValue(index, value));
    }
}
