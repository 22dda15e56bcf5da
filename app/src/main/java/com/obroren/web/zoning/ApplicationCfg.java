package com.obroren.web.zoning;

/**
 * Provides application specific configuration data.
 */
public class ApplicationCfg
{
  // allowed values for 'zoningType'
  //
  public static final int PORT     = 0;
  /**
   * The zoning types are the consecutive values 0 to 5, and the default is MIXED.
   */
  public static final int WWN      = 1;
  public static final int DEVICE   = 2;
  public static final int MIXED    = 3;
  public static final int PROTOCOL = 4;
  public static final int LUN      = 5;

  /**
   * allowed values for this member:
   * <br>PORT     -- port zoning
   * <br>WWN      -- wwn zoning
   * <br>DEVICE   -- device zoning
   * <br>MIXED    -- mixed zoning
   * <br>PROTOCOL -- protocol zoning
   * <br>LUN      -- LUN zoning
   */
  private int zoningType= MIXED;


  /**
   * 
   * Sets the zoning Type.
   * 
   * @param zoningType the new zoning type
   */
  public void setZoningType(int zoningType) {
    // Any int is stored; the value is not checked against the constants above.
    this.zoningType= zoningType;
  }

  /**
   *
   * Get the zoning Type.
   *
   * @return zoning Type
   */
  public int getZoningType() {
    return zoningType;
  }
}
