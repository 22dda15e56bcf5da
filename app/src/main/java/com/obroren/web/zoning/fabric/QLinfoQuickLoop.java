/*
 * Parses a text block such as "header: a;b" into a ZoningElement whose members are ALPA elements,
 * each made by ALPAFactory and marked as in fabric. fromString takes the name from before the
 * first colon and splits the rest into ALPA names for the private constructor.
 */
package com.obroren.web.zoning.fabric;

import java.util.StringTokenizer;

public class QLinfoQuickLoop extends ZoningElement{
  private QLinfoQuickLoop(String pName, String[] alpaName) {
    super(pName, null);
    for(int ix=0;ix<alpaName.length;ix++){
      ZoningElement alpa = ALPAFactory.getInstance().createALPA(alpaName[ix],null, name);
      alpa.isInFabric(true);
      addMember(alpa);
    }
  }
  
  public static QLinfoQuickLoop fromString(String string){
    //get name
    //actual string has header like "eq_L_Port:"
    //chop that off and take the name
    String pName = ParseHelper.getTextUpto(string,":").trim();
    // With no colon, indexOf gives -1 and substring(0) keeps the whole string; for "eq_L_Port:
    // a;b" the rest is " a;b", giving tokens " a" and "b", which are not trimmed.
    string = string.substring(string.indexOf(":")+1);
    
    StringTokenizer sz = new StringTokenizer(string,";\n\r");
    // The token count sizes the array, so the loop calls nextToken exactly that many times.
    int szSize = sz.countTokens();
    String alpaName [] = new String[szSize];
    for(int ix=0;ix<alpaName.length;ix++){
      alpaName[ix] = sz.nextToken();
      if(alpaName[ix]==null)
        throw new IllegalArgumentException("Invalid data in Switch dom string");
    }
    return new QLinfoQuickLoop(pName,alpaName);
  }
  
}
