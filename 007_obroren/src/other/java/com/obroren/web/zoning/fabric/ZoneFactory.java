/*
 * Parses text lines describing zones into Zone or PeerZone objects for one zone database, and
 * keeps one factory per database label in a static cache. Each parse splits off the zone name and
 * classifies each semicolon-separated member token by its punctuation as a LUN, AL_PA, port, WWN
 * or alias. It then either stores a new zone under that name or clears and refills the zone
 * already stored there. Zones parsed from the colon form are also collected in zoneSet, which
 * callers read and clear directly.
 */
package com.obroren.web.zoning.fabric;

import com.obroren.web.zoning.ZoneConstants;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class ZoneFactory extends MultipleZoneDBElementFactory implements
		ZoneConstants {

	/**
	 * Collects only zones parsed from the colon-separated form; getZoneSet hands out this same set
	 * object, so callers see later additions and clearHashSet empties it for them too.
	 */
	private HashSet zoneSet = new HashSet();

	/**
	 * Static cache keyed by zone database label, shared by every caller of getInstance.
	 */
	private static Hashtable zoneFactoryHash = new Hashtable();	
	
	private ZoneFactory(){		
	}

	
	/**
	 * After removal, the next getInstance for this label builds a fresh factory with an empty
	 * zoneSet.
	 */
	public static void removeZoneDBFromCache(String zoneDBlabel){
		zoneFactoryHash.remove(zoneDBlabel);
	}

	public static ZoneFactory getInstance(String zoneDBLabel) {
		// Locking the table makes the get-then-put one step, so two threads asking for the same
		// label receive the same factory.
		synchronized (zoneFactoryHash) {
			ZoneFactory zoneFactory = (ZoneFactory) zoneFactoryHash.get(zoneDBLabel);
			if (zoneFactory == null) {
				zoneFactory = new ZoneFactory();
				zoneFactory.setZoneDBName(zoneDBLabel);
				zoneFactoryHash.put(zoneDBLabel, zoneFactory);
			}
			return zoneFactory;
		}
	}

	public HashSet getZoneSet() {
		return zoneSet;
	}

	public void clearHashSet() {
		zoneSet.clear();
	}

	/**
	 * A space anywhere wins over a colon, so the name ends at the first space. Only when there is
	 * no space does the name end at the first colon, and that form also marks the zone for
	 * zoneSet. With neither, the whole string is the name and the zone gets no members. Example:
	 * "zA:al1;1,2|" gives name "zA" and member text ":al1;1,2" once the trailing bar is cut.
	 */
	public Zone fromString(String str) {
		ArrayList members = new ArrayList();
		Alias alias;
		WWN wwn;
		int zoneFormat = 0;

		Zone ret = null;
		int index = str.indexOf(" ");
		int nindex = str.indexOf(":");
		String st = null;
		if (index == -1 && nindex == -1) {
			st = str;
			ret = new Zone(str);

		} else {

			if (index != -1) {
				st = str.substring(0, index);
				ret = new Zone(st);
				str = str.substring(index).trim();
			} else {
				st = str.substring(0, nindex);
				ret = new Zone(st);
				zoneFormat = 1;
				str = str.substring(nindex).trim();

				// The colon form may end with a bar terminator, which is dropped so it does not
				// stick to the last member token.
				if (str.charAt(str.length() - 1) == '|') {
					str = str.substring(0, str.length() - 1);
				}
			}

			StringTokenizer tokens = new StringTokenizer(str, ";");
			while (tokens.hasMoreTokens()) {
				String token = tokens.nextToken();

				// The first token of the colon form still starts with the separator colon, e.g.
				// ":al1" becomes "al1", so it is not mistaken for a WWN.
				if (token.indexOf(":") == 0) {
					token = token.substring(1, token.length());
				}

				// The first test that matches chooses the token kind, so a token holding both "("
				// and "," is parsed as a LUN, never as a port.
				if (token.indexOf("(") != -1) {
					members.add(Lun.fromString(token));
				} else if (token.indexOf("[") != -1) {
					ALPA port = ALPA.fromString(getZoneDBName(), token);
					members.add(port);
				} else if (token.indexOf(",") != -1) {
					//Added code to differentiate between the TI Zone from a User Zone in a ZoneConfig
					ZonePort zport;
					// For this one reserved zone name, ports are built by a separate constructor.
					// Either way ", " is appended before parsing, e.g. "1,2" is passed as "1,2, ".
					if ("t_r_a_f_f_i_c_i_s_o_prop__zn".equals(st)) {
						zport = ZonePort.createPortForSplTIZone(getZoneDBName(),
								token + ", ");
					} else {
						zport = ZonePort.fromString(getZoneDBName(),
								(token + ", "));
					}
					members.add(zport);
				} else if (token.indexOf(":") != -1) {
					// A WWN with a malformed format is still added as a member; it is only
					// reported to the fabric, and only when a fabric instance exists.
					if ( (!WWN.isFormatStrictlyValid(token.trim())) && (Fabric.getInstance()!= null))
						Fabric.getInstance().addzeroWWNEntries("Zone "+st+" has invalid member: "+token);
					members.add(WWNFactory.getInstance(getZoneDBName()).createWWN(
									token));
				} else {
					// Reuses the alias already known to this database's alias factory and parses a
					// new one only when nothing is stored under the token.
					alias = (Alias) (AliasFactory.getInstance(getZoneDBName())
							.get(token));
					if (alias == null) {
						alias = Alias.fromString(getZoneDBName(), token);
					}
					members.add(alias);

				}

			}
			tokens = null;

		}

		// An existing zone of the same name wins: it is emptied and refilled in place, so
		// references held elsewhere stay valid, and the freshly built ret is dropped.
		Zone zone = (Zone) this.get((Object) st);

		if (zone == null) {
			put(st, ret);
			populateMember(ret, members);
			
			
			if (zoneFormat != 0) {
				if (!zoneSet.contains(ret)) {
					zoneSet.add(ret);
										
				}
			}
			members.clear();
			members = null;
			alias = null;
			wwn = null;
			
			return ret;
		} else {
			zone.removeAll();
			if (zoneFormat != 0) {
				if ((!zoneSet.contains(zone))
						&& (zone != null)) {
					zoneSet.add(zone);
					
				}
			}	
			
			populateMember(zone, members);
			members.clear();
			members = null;
			alias = null;
			wwn = null;
		
			return zone;
		}
	}

	/**
	 * Follows the same parsing and store-or-refill rules as fromString, but builds PeerZone
	 * objects and expects any zone already stored under the name to be a PeerZone.
	 */
	public PeerZone fromtheString(String str) {
		ArrayList members = new ArrayList();
		Alias alias;
		ZonePort zport;
		WWN wwn;
		PeerZone ret = null;
		int zoneFormat = 0;

		int index = str.indexOf(" ");
		int nindex = str.indexOf(":");
		String st = null;
		if (index == -1 && nindex == -1) {
			st = str;
			
			ret = new PeerZone(str);

		} else {
			

			if (index != -1) {
				st = str.substring(0, index);
				
				ret = new PeerZone(st);
				str = str.substring(index).trim();
			} else {
				st = str.substring(0, nindex);
				
				ret = new PeerZone(st);
				zoneFormat = 1;
				str = str.substring(nindex).trim();

				if (str.charAt(str.length() - 1) == '|') {
					str = str.substring(0, str.length() - 1);
				}
			}

			StringTokenizer tokens = new StringTokenizer(str, ";");
			while (tokens.hasMoreTokens()) {
				String token = tokens.nextToken();

				if (token.indexOf(":") == 0) {
					token = token.substring(1, token.length());
				}

				if (token.indexOf("(") != -1) {
					members.add(Lun.fromString(token));
				} else if (token.indexOf("[") != -1) {
					ALPA port = ALPA.fromString(getZoneDBName(), token);
					members.add(port);
				} else if (token.indexOf(",") != -1) {
					//Added code to differentiate between the TI Zone from a User Zone in a ZoneConfig
					if ("t_r_a_f_f_i_c_i_s_o_prop__zn".equals(st)) {
						zport = ZonePort.createPortForSplTIZone(getZoneDBName(),
								token + ", ");
					} else {
						zport = ZonePort.fromString(getZoneDBName(),
								(token + ", "));					
					}
					members.add(zport);
				} else if (token.indexOf(":") != -1) {
					if ( (!WWN.isFormatStrictlyValid(token.trim())) && (Fabric.getInstance()!= null))
						Fabric.getInstance().addzeroWWNEntries("Zone "+st+" has invalid member: "+token);
					members.add(WWNFactory.getInstance(getZoneDBName()).createWWN(
									token));
				} else {
					alias = (Alias) (AliasFactory.getInstance(getZoneDBName())
							.get(token));
					if (alias == null) {
						alias = Alias.fromString(getZoneDBName(), token);
					}
					members.add(alias);

				}

			}
			tokens = null;

		}

		PeerZone zone = (PeerZone) this.get((Object) st);

		if (zone == null) {
			put(st, ret);
			populateMember(ret, members);

			if (zoneFormat != 0) {
				if (!zoneSet.contains(ret)) {
					zoneSet.add(ret);			
				}
			}
			members.clear();
			members = null;
			alias = null;
			wwn = null;
			return ret;
		} else {
			zone.removeAll();
			if (zoneFormat != 0) {
				if ((!zoneSet.contains(zone)) && (zone != null)) {
					zoneSet.add(zone);			}
			}
			
			populateMember(zone, members);
			members.clear();
			members = null;
			alias = null;
			wwn = null;
			
			return zone;
		}
	}

    /**
     * Links each member both ways, in token order: the member is added to the zone and the zone is
     * recorded as its logical parent.
     */
    private void populateMember(Zone zone, ArrayList members) {

		for (int idx = 0; idx < members.size(); idx++) {
			ZoningElement member = (ZoningElement) members.get(idx);
			
		    zone.addMember(member);			    
		    member.addLogicalParent(zone);
		    
		}
	}

}
