package com.obroren.web.admin;

import com.obroren.web.common.Doc;
import com.obroren.web.common.ChangeLoggableIf;
import java.util.ArrayList;

/**
 * A Remote Switch doc is responsible for holding the Remote Switch parameters received from the switch.
 * Doc instances must implement ChangeLoggable.
 *
 */
public final class RemoteSwitchDoc extends Doc implements ChangeLoggableIf
{

   /**
     * Attribute labels.
     */
    private final String  fieldName[] =
    {
	"Remote Switch"
      };
    /**
     * The only attribute. It is false until setEnable is called.
     */
    private boolean switchStatus;

    /*
     *  index values
     */
    public static final int FIELD_SWITCHSTATUS  = 0;

     /**
     * The largest attribute index.
     */
    protected static final int MAX_FIELD = FIELD_SWITCHSTATUS;


    /**
     * Get the number of attributes that this doc subclass supports.
     */
    public final int getAttributeCount()
    {
	// The count follows fieldName, so labels and FIELD_ constants must grow together.
	return fieldName.length;
    }

    /**
     * Get the display name that is associated with the specified attribute. This is
     * will be used by a panel when labeling GUI components.
     */
    public final String getAttributeLabel(int attribute)
    {
	// Valid indexes are 0 to getAttributeCount()-1. Any other index throws
	// ArrayIndexOutOfBoundsException.
	return fieldName[attribute];
    }

    /**
     * Get the value for the specified attribute.
     */
    public ArrayList getAttributes()
    {
	ArrayList tab = new ArrayList(getAttributeCount());
	// Position 0 matches FIELD_SWITCHSTATUS.
	tab.add(0, new Boolean(switchStatus));
	return tab;
    }

    public boolean getEnable()
    {
      return switchStatus;
    }

    /**
     * Does nothing; the status is set through setEnable.
     */
    public void setAttributes(ArrayList attributes)
    {

    }
    /**
     * No validation is needed for this doc.
     */
    public void validate()
    {
    }

    public RemoteSwitchDoc()
    {
    }

    /* seters and geters */
   public void setEnable(boolean status)
    {
      switchStatus = status;
    }


}
