/*
 * Holds one switch: its domain number, name, WWN, two addresses, the port numbers counted as in
 * the fabric, and the SwitchPort objects registered with it. A SwitchPort constructor calls
 * addSwPortObject, so creating ports (as Init does for each entry of ports) fills either the
 * fabric vector or the non-fabric vector, depending on whether the port number appears in ports.
 * getSwPortObject and isPortInFabric later use the same membership test. parseString builds an
 * instance from one semicolon-separated line and then applies the Ulysses, terminator, type and
 * position flags through the setters.
 */
package com.obroren.web.zoningview;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class SwitchDom {	

	String switchName;
	String domname;
	String wwn;
	String ethIpAddress;
	String fcIpAddress;
	int domain;
	
	public static final int MIN_DOMAIN = 0;
	public static final int MAX_DOMAIN = 240;

	private boolean isUlysses;				// If it is an ulysses
	private boolean isLeft;					// Left or Right Ulysses
	private boolean isTerminator;			// Terminator Switch 
	int swType;								// Switch type

	/**
	 * MaxPorts comes from the max-ports field, while ports lists the port numbers treated as in
	 * the fabric; a null ports array makes every port count as outside the fabric.
	 */
	int MaxPorts = 0;
	int[] ports = null;

	Vector swFabPortObjs = new Vector();	// This vector holds the Object
											// SwitchPort. It is used for refererence
											// by other Objects such as Alias which
											// need a "handle" on the switch ports -
											// and only have interest in those ports
											// that are in the fabric.
	Vector swNonFabPortObjs = new Vector();	// A vector for those SwitchPort objects
											// that currently are not in the fabric.

	Vector swPortObjs = new Vector();

	/**
	 * Leaves domain at -1 and domname null, so toString prints no "Domain_n" prefix for an
	 * instance built this way.
	 */
	public SwitchDom() {
		switchName = null;
		domname = null;
		domain = -1;
		wwn = null;
		ethIpAddress = null;
		fcIpAddress = null;
		isLeft = true;
	}

	public SwitchDom(
		String	swName,
		int domNum,
		int maxPts,
		int Ports[],
		String swWwn,
		String ethIpAdd,
		String fcIpAdd) {

		switchName = swName;
		domain = domNum;
		// The display name comes from the domain number, e.g. domain 5 gives "Domain_5".
		domname = new String("Domain_" + domain);
		wwn = swWwn;
		ethIpAddress = ethIpAdd;
		fcIpAddress = fcIpAdd;
		MaxPorts = maxPts;
		ports = Ports;
		isLeft = true;
	}
	
	/**
	 * Needs ports to be set; each new SwitchPort adds itself to one of the port vectors through
	 * its constructor, so the objects need not be kept here.
	 */
	public void Init() {

		SwitchPort swPort;
	
		for(int i = 0; i< ports.length ; i++) {
			swPort = new SwitchPort(this, ports[i]);
			swPort.toString();
		}

// Now all the SwitchPort objects have a handle in a vector from the SwitchDom.	
// No need to handle or keep the SwitchPort strings.

	}

	/**
	 * A port goes to swFabPortObjs only if its number is in ports, and otherwise to
	 * swNonFabPortObjs; an object equal to one already in the chosen vector (same port and domain,
	 * per SwitchPort.equals) is not added again.
	 */
	public void addSwPortObject(SwitchPort obj) {

		boolean inFabric = false;
		int getPort = obj.getPort();
	
		if(ports != null) {

			for(int i=0; i < ports.length ; i++) {
				if(ports[i] == getPort) {
					inFabric = true;
					break;
				}
			}
		}

		if(inFabric == true) {
			for(Enumeration SWEnum = swFabPortObjs.elements(); SWEnum.hasMoreElements();) {
				SwitchPort SD = (SwitchPort)(SWEnum.nextElement());
				if(SD.equals(obj)) {
					return;
				}			
			}
			swFabPortObjs.addElement(obj);
		} else {

			boolean found = false;
			for(Enumeration SWEnum = swNonFabPortObjs.elements(); SWEnum.hasMoreElements();) {

				SwitchPort SD = (SwitchPort)(SWEnum.nextElement());
				if(SD.equals(obj)) {
					found = true;
					break;
				}
			}

			if(found == false) {
				swNonFabPortObjs.addElement(obj);
			}
		}
		return;
   }

	/**
	 * Returns five slots in a fixed order: domain name, switch name, WWN, Ethernet address, FC
	 * address; a null field leaves its slot null.
	 */
	public String[] detailInfo() {

		String detail[] = new String[5];
		
		if(domname != null) {
			detail[0] = domname;
		}

		if(switchName != null) {
			detail[1] = switchName;
		}

		if(wwn != null) {
			detail[2] = wwn;
		}

		if(ethIpAddress != null) {
			detail[3] = ethIpAddress;
		}

		if(fcIpAddress != null) {
			detail[4] = fcIpAddress;
		}

		return detail;
	}

	public int getDomain() {
		return domain;
	}

	public Vector getFabSwPortsVector() {
		return swFabPortObjs;
	}

	public Vector getNonFabSwPortsVector() {
		return swNonFabPortObjs;
	}
	
	public int[] getPorts() {
		return(ports);
	}
	
	/**
	 * Searches only the vector that matches the port's fabric membership, so a port never
	 * registered there gives null.
	 */
	public SwitchPort getSwPortObject(int port) {

		boolean inFabric = false;
	
		if(ports != null) {

			for(int i=0; i < ports.length ; i++) {
				if(ports[i] == port) {
					inFabric = true;
					break;
				}
			}
		}

		if(inFabric == true) {

			for(Enumeration SWEnum = swFabPortObjs.elements(); SWEnum.hasMoreElements();) {
				SwitchPort SD = (SwitchPort)(SWEnum.nextElement());
				if(SD.getPort() == port) {
					return SD;
				}			
			}
		} else {
			for(Enumeration SWEnum = swNonFabPortObjs.elements(); SWEnum.hasMoreElements();) {
				SwitchPort SD = (SwitchPort)(SWEnum.nextElement());
				if(SD.getPort() == port) {
					return SD;
				}			
			}
		}
		return null;
	}	

	public int getSwType() {
		return swType;
	}

	/**
	 * Unlike toString, this always uses switchName, so a null name appears as the text "null"
	 * inside the parentheses.
	 */
	public String getSwitch() {

		String str = new String(domname + "(" + switchName + ")");
		return(str);		
	}	

	public String getWwn() {
		return(wwn);
	}

	public boolean isPortInFabric(int port) {

		boolean pFound = false;
	
		if(ports != null) {
			for(int i=0; i < ports.length ; i++) {
				if(ports[i] == port) {
					pFound = true;
					break;
				}
			}
		}
		return(pFound);
	}
	
	public boolean isTerminatorSw() {
		return isTerminator;
	}

	public boolean isUlyessesOnLeft() {
		return isLeft;
	}

	public boolean isUlyssesSw() {
		return isUlysses;
	}

	// This parses strings of the follows format:
	// 
	// domain;name;wwn;ethIpAddress;fcIpAddress;max ports;port,port,.....;swType=n;position=n
	public static SwitchDom parseString(String switchInfo) {

		// Fields are read by position: domain, name, WWN, Ethernet address, FC address, max ports,
		// comma-separated ports, then optional swType and position. For example
		// "3;core;w;e;f;32;0,1,2;swType=12;position=1" gives domain 3, 32 max ports (not Ulysses),
		// ports {0,1,2}, terminator true and right position.
		StringTokenizer st = null;
		String domStr = null;
		String domnameStr = null;
		String swWwn = null;
		String ethIpAdd = null;
		String fcIpAdd = null;
		int mPorts = -1;
		int Ports[] = null;
		boolean isUlysses = false;
		boolean isLeft = true;
		boolean isTerminator = false;

		String swName = null;
		int domNum = -1;

		try {
			// StringTokenizer skips empty tokens between adjacent delimiters, so an empty field
			// moves every later field one place forward instead of being read as empty.
			st = new StringTokenizer(switchInfo,";\n\r");
			if(st.hasMoreTokens() == false) {
					return null;
			}
			// Once the tokens run out, nextToken throws, and each required field's catch logs the
			// error and returns null.
			try {
				domStr = st.nextToken();
				if (domStr == null) {
					return null;
				}
				domNum = Integer.parseInt(domStr);	
			} catch (Exception le) {
				System.out.println("Exception1: SwitchDom:parseString:"+ le);
				return null;
			}

			try {
				domnameStr = st.nextToken();
				if (domnameStr == null) {
					return null;
				}
				swName = domnameStr;
               
			} catch (Exception le) {
				System.out.println("Exception2: SwitchDom:parseString:"+ le);
				return null;
			}

	
			try {
				swWwn = st.nextToken();
				if(swWwn == null) {
					return null;
				} 
               
			} catch (Exception le) {
				System.out.println("Exception3: SwitchDom:parseString:"+ le);
				return null;
			}

			try {
				ethIpAdd = st.nextToken();
				if (ethIpAdd == null) {
					return null;
				}
			} catch (Exception le) {
				System.out.println("Exception4: SwitchDom:parseString:"+ le);
				return null;
			}

			try {
				fcIpAdd = st.nextToken();
				if (fcIpAdd == null) {
					return null;
				}
			} catch (Exception le) {
				System.out.println("Exception5: SwitchDom:parseString:"+ le);
				return null;
			}

			try {
				String maxPortsStr = st.nextToken();
				if (maxPortsStr == null) {
					return null;
				}
				mPorts = Integer.parseInt(maxPortsStr);	
			} catch (Exception le) {
				System.out.println("Exception6: SwitchDom:parseString:"+ le);
				return null;
			}

			// If the max panels is bigger then a uniID panel size then we think
			// it is a Ulysses.
			if(mPorts >= 64) {
				isUlysses = true;	
			} else {
				isUlysses = false;
			}
				
			Vector portList = new Vector();

			try {
				String portsStr = st.nextToken();
              
				// Any port entry that is not an integer makes the whole parse return null.
				StringTokenizer pst = new StringTokenizer(portsStr,",\n\r");
				if(pst.hasMoreTokens() == false) {
						return null;
				}

				try {
		
					for(;;) {
						String portStr = pst.nextToken();
						if(portStr == null) {
							return null;
						}
						portList.addElement( new Integer(Integer.parseInt(portStr)));
						if(pst.hasMoreTokens() == false) {
							break;
						}
					}
				} catch (Exception le) {
					System.out.println("Exception8: SwitchDom:parseString:"+ le);
					return null;
				}
			} catch (Exception le) {
				System.out.println("Exception7: SwitchDom:parseString:"+ le);
				// Reached only when the ports field itself is missing; the list then falls back to
				// the single port 0 instead of failing.
				portList.addElement( new Integer(0));
			}

			// Copies the parsed port numbers into an int array in their original order.
			Ports = new int[portList.size()];

			int port = 0;
			for(Enumeration SWEnum = portList.elements(); SWEnum.hasMoreElements();) {
				Integer pInt = (Integer)(SWEnum.nextElement());
				Ports[port++] = pInt.intValue();
			}

			String swInfo;
			String subStr = new String("swType=");
			int index;
			int sType = 0;

			// get Switch Type
			try {
				swInfo = st.nextToken();
				
				index = swInfo.indexOf(subStr, 0);

				if(index >= 0) {
					subStr = swInfo.substring(index + subStr.length());
					subStr = subStr.trim();
					sType = Integer.parseInt(subStr);
					
				}

				if(sType == 12) {
					isTerminator = true;
				} 
			} catch (Exception le) {
				System.out.println("Exception: No switch Type:"+ le);
			}

			// Position is optional: 0 means left and any other integer means right; if the token
			// is missing or has no number, the default of left stays.
			subStr = new String("position=");

			// get Ulysses Position
			try {
				swInfo = st.nextToken();
				
				index = swInfo.indexOf(subStr, 0);

				int pos = 0;
				if(index >= 0) {
					subStr = swInfo.substring(index + subStr.length());
					subStr = subStr.trim();
					pos = Integer.parseInt(subStr);

					if(pos == 0) {
						isLeft = true;
					} else { 
						isLeft = false;
					}
					
				} 
			} catch (Exception le) {
				System.out.println("Exception: No switch position:"+ le);
			}

			// The constructor covers only identity and port fields, so the parsed flags are
			// applied afterwards through the setters.
			SwitchDom sd = new SwitchDom(swName,
				domNum,
				mPorts,
				Ports,
				swWwn,
				ethIpAdd,
				fcIpAdd);
				
			sd.setUlysses(isUlysses);
			sd.setTerminator(isTerminator);
			sd.setSwType(sType);
			sd.setUlyssesPosition(isLeft);

			return sd;

		} catch(Exception e) {
			System.out.println("Exception: SwitchDom:parseString:"+ e);
		}
		return null;
	}

	public void setSwType(int swType) {
		this.swType = swType;
	}
	
	public void setTerminator(boolean term) {
		isTerminator = term;
	}

	public void setUlysses(boolean ulysses) {
		isUlysses = ulysses;
	}

	public void setUlyssesPosition(boolean pos) {
		isLeft = pos;
	}

	/**
	 * The label is the domain name (or "" when unset) followed by the first non-null of switch
	 * name, WWN, Ethernet address and FC address in parentheses; an instance with only a WWN set
	 * prints "(wwn)".
	 */
	public String toString() {

		String rName = null;
		
		String str = new String("");

		if(domname != null) {
			rName = domname;
		} else {
			rName = str;
		}
		
		if(switchName != null) {
			return( rName + "(" + switchName + ")");
		} else if(wwn != null) {
			return( rName + "(" + wwn + ")");

		} else if(ethIpAddress != null) {
			return( rName + "(" + ethIpAddress + ")");

		} else if(fcIpAddress != null) {
			return( rName + "(" + fcIpAddress + ")");

		} else if(rName != null)  {
			return(rName);
		}

		str = new String("");
		return str;
	}
}
