/*
 * Lazily created single instance that caches Slots by "domain,slot" name through the inherited get
 * and put, so asking again for the same pair returns the first Slot made.
 */
package com.obroren.web.zoning.fabric;

public class SlotFactory extends ZoningElementFactory{
    //Singleton class
    private static SlotFactory inst=null;
    private SlotFactory() {}
    public static SlotFactory getInstance(){
        if(inst==null)
            return inst=new SlotFactory();
        else
            return inst;
    }
    public Slot createSlot(String domain, String slot ,String parent){
        // The Slot is built before the lookup only to get its name; on a hit it is dropped, and
        // the cached one keeps its earlier parent.
        Slot mmbr=new Slot(domain,slot, parent);
        String name = mmbr.toNameString();
		Slot mmbr1=(Slot)getInstance().get(name);
		if(mmbr1!=null)
		  return mmbr1;
        getInstance().put(name,mmbr);
        return mmbr;
    }
    static Slot fromString(String str){
		Slot mmbr1=(Slot)getInstance().get(str);
		if(mmbr1!=null)
		  return mmbr1;
      Slot mmbr = Slot.fromString(str);
      getInstance().put(str,mmbr);
      return mmbr;
    }
}
