/*
 * Parses a zone definition string into a Zone, creates its members, and keeps one Zone per name in
 * the shared factory table. If a zone with the same name already exists, it is emptied and
 * refilled instead of replaced, so references to it stay valid.
 */
package com.obroren.web.zoning.fabric;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class ZoneFactory extends ZoningElementFactory {

	private static ZoneFactory inst = null;
	private ZoneFactory(){
	}
	public static ZoneFactory getInstance(){
		if(inst == null)
			return inst=new ZoneFactory();			
		else
			return inst;
	}
	public Zone fromString(String str){
		ArrayList members = new ArrayList();
		Zone newZone = null;
		String name = null;
		// Text before the first space is the name and the rest is a semicolon-separated member
		// list; with no space, the whole string is the name and the zone gets no members. Example:
		// "zoneA 1,4;myAlias" gives name zoneA, a ZonePort parsed from "1,4, ", and alias myAlias.
		int space = str.indexOf(" ");
		if ( space != -1 ){
			name = str.substring(0, space);
			newZone = new Zone(name);			
			str = str.substring(space).trim();
			StringTokenizer stk = new StringTokenizer( str, ";" );
			while ( stk.hasMoreTokens() ){
				String tok = stk.nextToken();
				// The checks run in order, so a token holding both ( and : is parsed as a Lun, not
				// as a WWN.
				int flag = tok.indexOf("(");
				if ( flag != -1 ) {
					Lun lun = Lun.fromString(tok);
					members.add(lun);
					continue;
				}
				flag = tok.indexOf("[");
				if ( flag != -1 ){
					ALPA alpa = ALPA.fromString(tok);
					members.add(alpa);
					continue;
				}
				flag = tok.indexOf(",");
				if ( flag != -1 ){
					//constructing port member
					ZonePort port = ZonePort.fromString(tok+", ");
					members.add(port);
					continue;
				}
				flag = tok.indexOf(":");
				if ( flag != -1 ){
					WWN wwn = null;
					// An invalid WWN is only recorded through addzeroWWNEntries; the member is
					// still created and added.
					if(!WWN.isFormatStrictlyValid(tok.trim())){
						Fabric.getInstance().addzeroWWNEntries("Zone "+name+" has invalid member: "+ tok);		
					}
					wwn = WWNFactory.getInstance().createWWN(tok);
					members.add( wwn );
					continue;
				}
				// Reuses an alias the alias factory already holds and creates one only when it is
				// absent.
				Alias alias = (Alias)(AliasFactory.getInstance().get(tok));
				if( alias == null){ 
					alias = Alias.fromString(tok);
				}
				  	members.add (  alias  );
			}
		}
		else{
			name = str;
			newZone = new Zone(str);
		}
		// When the name already exists, newZone is discarded and the stored zone is refilled
		// instead.
		Zone existingZone = (Zone)getInstance().get(name);
		if(existingZone==null){
			getInstance().put(name, newZone);
			populateMember(newZone, members);
			members.clear();
			members = null;
			return newZone;
		}
		else {
			existingZone.removeAll();
			populateMember(existingZone, members);
			members.clear();
			members = null;
			return existingZone;
		}
	}
	private void populateMember(Zone z, ArrayList members){
		for(int i=0; i< members.size(); i++){
			ZoningElement ze = (ZoningElement)members.get(i);
			// Links both ways: the zone gets the member, and the member records the zone as a
			// logical parent.
			z.addMember(ze);
			ze.addLogicalParent(z);
		}
	}
}
