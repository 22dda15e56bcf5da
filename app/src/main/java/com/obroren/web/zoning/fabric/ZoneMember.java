/*
 * Abstract zoning element that passes a name and color to its superclass.
 */
package com.obroren.web.zoning.fabric;

public abstract class ZoneMember extends ZoningElement implements Formatable {
    
  protected ZoneMember(String name, String color) {
    super(name, color);
  }
}
