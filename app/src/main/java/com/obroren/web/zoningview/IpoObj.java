/*
 * Holds a named group of member strings and converts it to and from a text form. parseIpoString
 * builds an object from a "name:member;member" line, addIpoObject keeps members unique and puts
 * host entries first, and getFormattedString writes the name and members back out. Equality and
 * ordering both go by the name alone.
 */
package com.obroren.web.zoningview;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class IpoObj implements Comparable{
	final char IPO = 6; //ASCII 6 marker that prefixes the formatted string
	String IpoName = null;
    	Vector MemList = new Vector();
	boolean ipoChanged = false;

	public IpoObj (){

	}

	public IpoObj(String s){
		if(s==null) return;
		IpoName = s;
	}

	public void addIpoObject(Object o){
		// Duplicates are found with equals on the stored strings and ignored, and members must be
		// Strings because of the cast below. Example: adding "a", then "H{x}", then "H{y}" gives
		// H{y}, H{x}, a, so the newest host comes first.
		if(MemList.indexOf(o) != -1) return;
		//if Host insert in front of the list
		if(((String)o).indexOf("H{") >= 0) {
			if(MemList.isEmpty())MemList.addElement(o);
			else MemList.insertElementAt(o,0);
		} else MemList.addElement(o);
	}

	public int compareTo(Object o){
	    	IpoObj p2 = (IpoObj)o;
	    	return (IpoName.compareTo(p2.IpoName));
	}

	public boolean equals(Object obj){
		if(obj instanceof IpoObj){
			return IpoName.equals(obj.toString());
		} else if (obj instanceof String){
			return ((String)obj).equals(IpoName);
		}
		return false;
    	}

	public String getFormattedString(){
		char chararray[] = {0x6};
		String zString;
		String ipo = String.copyValueOf(chararray,0,1);
		if(IpoName == null) return null;
		zString = new String(ipo+IpoName);
		Vector memvec = getIpoMembers();
		//dont save empty ipos
		if(memvec == null) return "";
		if(memvec.size() == 0) return "";
		// Example: name "g" with members H{x} and a gives the character 6 prefix followed by "g
		// H{x};a"; a null name gives null.
		zString += " "+memvec.elementAt(0).toString();
		for(int i=1;i<memvec.size();i++)
			zString += ";" + memvec.elementAt(i).toString();
		return zString;
	}

	public Vector getIpoMemberVector(){return MemList;}

	public Vector getIpoMembers() {return MemList;}

	public String getIpoName(){return IpoName;}

	public boolean hasIpoChanged(){return ipoChanged;}

	public boolean isObjectAMember(String mem){
		Enumeration enumv = MemList.elements();
		while( enumv.hasMoreElements() ) {
			String p = (String) enumv.nextElement();
			if(p.equals(mem)) return true;
		} //end while
		return false;
	}

	public static IpoObj parseIpoString(String line){
		StringTokenizer st;
		IpoObj tempIpoObj = null;
		String subtoken;
		String subtokens;
		String OFFLINE = "Not Available";

		try{
			// Example: "g:H{x};a;Not Available" yields group g with members H{x} and a. Each
			// further name:members pair replaces the object, so only the last pair is returned; a
			// name without a members part throws and gives null, as does a line with no tokens.
			st = new StringTokenizer(line,":\n\r");
				while (st.hasMoreTokens()) {
					subtoken = st.nextToken();
					tempIpoObj = new IpoObj(subtoken);
					subtokens = new String(st.nextToken());
					StringTokenizer ipost = new StringTokenizer(subtokens,";");
					while(ipost.hasMoreTokens()){
						String token = ipost.nextToken();
						if(token.equals(OFFLINE)) continue;
						tempIpoObj.addIpoObject(token);
					}
				}
		}catch(Exception eio){System.out.println("Exception: parseAlpaInfo:"+eio);return null;};
	return tempIpoObj;
	}

	public void removeAll(){
		 MemList.removeAllElements();
	}

	public boolean removeIpoObject(Object o){
		return MemList.removeElement(o);
	}

	public void setIpoChanged(){ipoChanged = true;}

	public void setName(String s){IpoName=s;}

	public String toString(){
    		return IpoName;
	}
}
