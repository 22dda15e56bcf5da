/*
 * Keeps a single registry of ALPA objects so that equal keys resolve to one shared instance,
 * creating and storing a new one on the first request.
 */
package com.obroren.web.zoning.fabric;

public class ALPAFactory extends ZoningElementFactory {

  private static ALPAFactory inst = null;

  private ALPAFactory() {
  }

  public static ALPAFactory getInstance() {
    if(inst==null) {
      inst = new ALPAFactory();
      return inst;
    }
    return inst;
  }

  public ALPA createALPA(String name, String wwn, String parentName) {
    ALPA newALPA = new ALPA(name, wwn, parentName);
    String key = newALPA.toString();
    ALPA p = (ALPA)inst.get(key);
    if(p != null)
      return p;
    inst.put(key, newALPA);
    return newALPA;
  }

  /**
   * This method reads the static instance directly, so getInstance must have run first. For
   * "abc[12]", the bracket is at index 3, giving name "12" and parent "abc", and the whole string
   * is used as the key.
   */
  public static ALPA fromString(String alpaStr) {
    ALPA p = (ALPA)inst.get(alpaStr);
    if(p != null)
      return p;
    int i = alpaStr.indexOf("[");
    p = new ALPA(alpaStr.substring(i + 1, (alpaStr.length() - 1)), null, alpaStr.substring(0, i));
    inst.put(alpaStr, p);
    return p;
  }
}
