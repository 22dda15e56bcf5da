package com.obroren.web.zoningview;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class QloopObj 
	implements Comparable {

	String QloopName = null;			// Q-Loop Name.
	final char QLP = '\u0004';			// Q-Loop Prefix Char.

	Vector WWNlist = new Vector();		// WWN Vector.
	Vector SWlist = new Vector();		// Switch Domain Vector.
	Vector ALPAlist = new Vector();		// ALPA Vector.

	boolean qlChanged= false;			// If Qloop changed.
	
	
		
	public QloopObj() {
	}

	// c'tor
	public QloopObj(String qlName) {
		if(qlName != null) {
			QloopName = new String(qlName);
		}
	}

	// Compares ALPAs and adds them
	public void addALPA(AlpaObj alpaobj) {

		if(ALPAlist.indexOf(alpaobj) == -1) {
			for(Enumeration SWEnum = ALPAlist.elements(); SWEnum.hasMoreElements();) {
				AlpaObj AO = (AlpaObj)(SWEnum.nextElement());
				if(AO.equals(alpaobj)) {
					return;
				}			
			}
		} else {
			return;
		}
		ALPAlist.addElement(alpaobj);
	}

	public void addSD(SwitchDom sd) {
	
		if(SWlist.indexOf(sd) == -1) {
			for(Enumeration SWEnum = SWlist.elements(); SWEnum.hasMoreElements();) {
				SwitchDom SD = (SwitchDom)(SWEnum.nextElement());
				if(SD.equals(sd)) {
					return;
				}			
			}
		} else {
			return;
		}
		SWlist.addElement(sd);
	}

	public void addWWN(String wwn) {
		if(WWNlist.indexOf(wwn) == -1) {
			for(Enumeration SWEnum = WWNlist.elements(); SWEnum.hasMoreElements();) {
				String Wn = (String)(SWEnum.nextElement());
				if(Wn.equals(wwn)) {
					return;
				}			
			}
		} else {
			return;
		}
		WWNlist.addElement(wwn);
	}
			
	public int compareTo(Object qlObject) {
	
		QloopObj qlObj = (QloopObj)qlObject;

		return QloopName.compareTo(qlObj.QloopName);
	}

	public boolean equals(Object qlObject) {

		if(qlObject instanceof QloopObj) {	
				return QloopName.equals(qlObject.toString());
		} else if(qlObject instanceof String) {
				return qlObject.equals(QloopName);
		}
		return false;
	}

	// This gets the FORMATTED string as followed:
	// QLPQloopName WWN1;WWN2;.....
	public String getFormattedString() {
	
		String  strBuf;
		char qlpStr[] = new char[1];

		qlpStr[0] = QLP;

		if( QloopName == null) {
			return null;
		}

		strBuf = new String(String.copyValueOf(qlpStr,0,1) + QloopName);
	
		Vector vec = getQlWwnMember();
		
		if ( vec == null) {
				return ("");
		}
		
		if(vec.size() == 0) {
				return ("");
		}

		strBuf += " " + vec.elementAt(0).toString(); 

		for(int i=1;i < vec.size() ; i++) {
				strBuf += ";" + vec.elementAt(i).toString();
		}

		return(strBuf);
	}
	
	// Retrieve the ALPAs
	public Object[] getQlAlpaMember() {

		int size = ALPAlist.size();
		Object[] wwnObj = new Object[size];	

		if(size == 0) {
			return wwnObj;
		}

		ALPAlist.copyInto(wwnObj);

		return wwnObj;
	}

	public String getQlAlpaString() {

		String AlString = new String(QloopName);
		boolean isFirst = true;

		for(Enumeration SWEnum = ALPAlist.elements(); SWEnum.hasMoreElements();) {

			 if(isFirst == true) {
				AlString += "[" + SWEnum.nextElement() + "]";	
				isFirst = false;
			} else {
				AlString += ";" + QloopName + "[" + SWEnum.nextElement() + "]";
			}
		}	
		return AlString;
	}

	public Vector getQlAlpaVector() {
		return ALPAlist;
	}

	// Get Switch Members of this Q-loop
	public Vector getQlSwMember() {
			return SWlist;
	}

	// Get WWN's of this Q-loop.
    public Vector getQlWwnMember() {
			return WWNlist;
	}

	// Get the name of the QLoop with its ALPA number.
	public String getQloopAlpaName(AlpaObj alpa) {
		String tempName = new String(getQloopName() + "[" + alpa.toString() + "]");
		return tempName;
	}
	
	// Get the name of the QLoop (excluding the ALPA addresses)
	public String getQloopName() {
		return(new String(QloopName));
	}

	// Check if the qloop has been changed.
	public boolean hasQlChanged() {
			return qlChanged;
	}

	// Check if object is a member of the QLoop
	// obj can be : WWN, SwitchDomain, ALPA
	public boolean isObjectAMember(String obj) {
	
		for(Enumeration SWEnum = WWNlist.elements(); SWEnum.hasMoreElements();) {
			String SD = (String)(SWEnum.nextElement());
			if(SD.equals(obj)) {
				return true;
			}
		}

		for(Enumeration SWEnum = SWlist.elements(); SWEnum.hasMoreElements();) {
			String SD = SWEnum.nextElement().toString();
			if(SD.equals(obj)) {
				return true;
			}
		}

		for(Enumeration SWEnum = ALPAlist.elements(); SWEnum.hasMoreElements();) {
			String SD = SWEnum.nextElement().toString();
			if(SD.equals(obj)) {
				return true;
			}
		}
		return false;
	}	
			
	// Check if Qloop Empty
	public boolean isQlEmpty() {
    	if(ALPAlist.size() == 0) {
    		return true;
    	}
		return false;
	}
		
	// This parses strings of the follows format:
	// 
	// QLPname:ALPA;ALPA;ALPA;......
	public static QloopObj parseQlString(String alpaInfo) {

		StringTokenizer st;
		QloopObj qloopobj = null;

		String notAvail = new String("Not Available"); 

		try {
			st = new StringTokenizer(alpaInfo,":\n\r");
	
			while (st.hasMoreTokens()) {
                  	String qlName = st.nextToken();

					qloopobj = new QloopObj(qlName);
        
					String alpa = st.nextToken();

					StringTokenizer alst = new StringTokenizer(alpa,";");

					while(alst.hasMoreTokens()) {
						String alpaStr = alst.nextToken();
						if(alpaStr.equals(notAvail) == false) {
							qloopobj.addALPA(new AlpaObj(alpaStr));
						}
					}
			}
			return qloopobj;
		} catch(Exception e) {
			System.out.println("Exception: parseAlpaInfo:" + e);
		}    	
		return null;
	}
	
	public boolean removeALPA(AlpaObj obj) {

		for(Enumeration SWEnum = ALPAlist.elements(); SWEnum.hasMoreElements();) {
				AlpaObj SD = (AlpaObj)(SWEnum.nextElement());
				if(SD.equals(obj)) {
					return ALPAlist.removeElement(obj);
				}			
			}		
		return false;
	}

	public void removeAll() {
		WWNlist.removeAllElements();
		SWlist.removeAllElements();
		ALPAlist.removeAllElements();
	}

	public void removeAllALPA() {
		ALPAlist.removeAllElements();
	}
	
	public boolean removeSD(SwitchDom sdObj) {

		for(Enumeration SWEnum = SWlist.elements(); SWEnum.hasMoreElements();) {
				SwitchDom SD = (SwitchDom)(SWEnum.nextElement());
				if(SD.equals(sdObj)) {
					return SWlist.removeElement(SD);
				}			
			}
		return false;
	}
	
	public boolean removeWWN(String wwnObj) {

		for(Enumeration SWEnum = WWNlist.elements(); SWEnum.hasMoreElements();) {
				String Wn = (String)(SWEnum.nextElement());
				if(Wn.equals(wwnObj)) {
					return WWNlist.removeElement(wwnObj);
				}			
			}
		return false;
	}
	
	// Set Q-loop name.
	public void setName(String name) {
		QloopName = new String(name);
	}
	// Set qlChanged
	public void setQlChanged() {
			qlChanged = true;
	}

	// Return Qloop Name.
	public String toString () {
		return QloopName;
	}
}
