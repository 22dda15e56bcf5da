package com.obroren.web.zoning.fabric;

import java.util.Iterator;

/*************************************************************************************************
 * This class represents a QuickLoop configuration member.
 *************************************************************************************************/
public class QuickLoop extends ConfigurationMember implements Formatable {

  /*************************************************************************************************
   *  Constants 
   *************************************************************************************************/
  
   private final static char QLP                      = '\u0004';
  

   /*************************************************************************************************
   *  Constructor 
   *************************************************************************************************/
  
  public QuickLoop (String name) {
    super (name);
  }

  public void rename (String name) {
    this.name = name;
  }

  public String toFormatedString() {
    StringBuffer buffer = new StringBuffer();
    buffer.append(QLP);
    buffer.append(new StringBuffer().append(name).append(" ").toString());
    Iterator itr = childrenList.iterator();
    while (itr.hasNext()) {
      Object obj = itr.next();

      if (obj instanceof ZoneSwitch)
        buffer.append(new StringBuffer().append(((ZoneSwitch) obj).getWWN()).append(";").toString());
      else if (obj instanceof Alias)
        buffer.append(new StringBuffer().append(((Alias) obj).toString()).append(";").toString());
      else if (obj instanceof WWN)
        buffer.append(new StringBuffer().append(((WWN) obj).toString()).append(";").toString());
      else
        buffer.append(new StringBuffer().append(((ZoningElement) obj).toString()).append(";")
            .toString());
    }
    String value = buffer.toString();
    if (value.endsWith(";"))
      value = value.substring(0, value.length() - 1);
    value = new StringBuffer().append(value).append(" ").toString();
    return value;
  }
} // end of class QuickLoop
