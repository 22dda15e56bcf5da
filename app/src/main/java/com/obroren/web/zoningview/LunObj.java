/*
 * Holds a name trimmed of surrounding whitespace and a changed flag that, once set, stays set;
 * equality compares the name with another LunObj's toString or with a String.
 */
package com.obroren.web.zoningview;

public class LunObj{
	String LunName = null;
	boolean lunChanged = false;

	public LunObj (){
	}

	public LunObj(String s){
		if(s==null) return;
		LunName = s;
		//Strip trailing blanks
		LunName = LunName.trim();
	}

	public boolean equals(Object obj){
		if(obj instanceof LunObj){
			return LunName.equals(obj.toString());
		} else if (obj instanceof String){
			return ((String)obj).equals(LunName);
		}
		return false;
    	}

	public String getLunName(){return LunName;}

	public boolean hasLunChanged(){return lunChanged;}

	public void setLunChanged(){lunChanged = true;}

	public void setName(String s){
		LunName=s;
		//Strip trailing blanks
		LunName = LunName.trim();
	}

	public String toString(){
    		return LunName;
	}

}
