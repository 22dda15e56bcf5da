/*
 * Integer blade type codes; UNKNOWN and EMPTY share -1, so they compare equal.
 */
package com.obroren.web.switchview;

public interface BladeType {
  public final static int UNKNOWN = -1;
  public final static int EMPTY = -1;
  public final static int WAN = 5;
  public final static int FC = 4;
  public final static int CP = 2;
  public final static int GP = 3;


  public final static int AP = 9;
}
