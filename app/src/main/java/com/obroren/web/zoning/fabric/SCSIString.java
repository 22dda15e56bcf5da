/*
 * A zoning element built from a name and a WWN, whose printed form is the name alone.
 */
package com.obroren.web.zoning.fabric;

/******************************************************************************
 *  This class represents a SCSI string
 *
 ******************************************************************************/
public class SCSIString extends ZoningElement
{

  /******************************************************************************
   *  Constructor
   ******************************************************************************/

	public SCSIString(String name, String wwn) {
    // Both values go to the ZoningElement constructor; this class reads back only name.
    super(name, wwn);
  }

  /******************************************************************************
   *  Overridden methods
   ******************************************************************************/
  
  public String toString() {
    // The wwn is left out, so two instances sharing a name but differing in WWN print the same.
    return name;
  }
} // end of class SCSIString
