/*
 * Model with one boolean, the remote switch's enable state, exposed as a single attribute at index
 * 0 labelled "Remote Switch".
 */
package com.obroren.web.admin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.Doc;

import java.util.ArrayList;

public final class RemoteSwitchDoc extends Doc implements ChangeLoggableIf
{
  public static final int FIELD_SWITCHSTATUS = 0;

  /**
   * Highest field index, not a count; getAttributeCount returns 1.
   */
  protected static final int MAX_FIELD = 0;
  private final String[] fieldName=new String[] {
                                                  "Remote Switch"
                                               };

  private boolean switchStatus;

  public boolean getEnable()
  {
    return switchStatus;
  }

  public void setEnable (boolean status)
  {
    switchStatus=status;
  }

  public final int getAttributeCount() { return 1; }

   public ArrayList getAttributes()
   {
      ArrayList al = new ArrayList ();
      // Boxes the flag so the list holds it at FIELD_SWITCHSTATUS.
      al.add (FIELD_SWITCHSTATUS, new Boolean (switchStatus));
      return al;
   }

   public void setAttributes(ArrayList a)
   {
   }

   public void validate()
   {
   }

   public final String getAttributeLabel (int index)
   {
      // Only index 0 exists in fieldName.
      return fieldName[index];
   }

}
