package com.obroren.web.zoning.fabric;

import com.obroren.web.common.fabric.Switch;
import com.obroren.web.common.fabric.SwitchFactory;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Factory class to create all Alias objects.
 */
public class AliasFactory extends ZoningElementFactory{

	private static AliasFactory inst = null;

	/**
	 * This class is a factory class, use AliasFactory.getInstance()
	 * instead of AliasFactory().
	 */
	private AliasFactory(){
	}

	/**
	 * Obtain the AliasFactory.
	 * @return AliasFactory instance.
	 */
	public static AliasFactory getInstance(){
		if(inst == null){
			return (inst = new AliasFactory());
		}
		return inst;
	}

	/**
	 * Creates an Alias object based on the format string. The string
	 * is generally the data from a fabric. This method also populates
	 * any meta data into the object. If this alias has already been
	 * created, its members are replaced by the parsed ones and the
	 * existing alias is returned.
	 */
	public Alias fromString(String aliasStr){

		Alias newAlias = null;
		ArrayList members = new ArrayList();

		String name = null;
		// The first space separates the alias name from its ';'-separated member list. An alias
		// string with no space gives an alias with no members.
		int space = aliasStr.indexOf(" ");
		if(space!=-1){
			name = aliasStr.substring(0, space);
			newAlias = new Alias(name);

			String memberStr = aliasStr.substring(space).trim();
			StringTokenizer stk = new StringTokenizer(memberStr, ";");
			while(stk.hasMoreTokens()){
				String tok = stk.nextToken();

				// A token is classified by the first marker found, checked in this order: "(",
				// "[", "{", ",", ":". A token with none of these markers is dropped.
				int flag = tok.indexOf("(");
				if(flag!=-1){
					Lun lun = Lun.fromString(tok);
					members.add(lun);
					continue;
				}

				flag = tok.indexOf("[");
				if(flag!=-1){
					ALPA alpa = ALPA.fromString(tok);
					members.add(alpa);
					continue;
				}

				flag = tok.indexOf("{");
				if(flag!=-1){
					FAHost faHost = FAHost.fromString(tok);
					members.add(faHost);
					continue;
				}

				flag = tok.indexOf(",");
				if(flag!=-1){
					// For "sales 1,4;2,5", the tokens "1,4" and "2,5" each become a port.
					ZonePort port = ZonePort.fromString(tok+", ");
					members.add(port);
					continue;
				}

				flag = tok.indexOf(":");
				if(flag!=-1){
					WWN wwn=null;
					// An invalid WWN is reported but still created and added as a member.
					if(!WWN.isFormatStrictlyValid(tok.trim())){
						Fabric.getInstance().addzeroWWNEntries("Alias "+name+" has invalid member: "+tok);
					}
					wwn = WWNFactory.getInstance().createWWN(tok);
					members.add(wwn);
				}
			}
			//Mark the alias as a switch alias when its single child
			//names a known switch.
			if(members.size() == 1){
				ZoningElement ze = (ZoningElement)members.get(0);
				Switch sw = SwitchFactory.getInstance().get(ze.toString());
				if(sw!=null){
					newAlias.isSwitchAlias(true);
				}
			}
		}else{
			name = aliasStr;
			newAlias = new Alias(aliasStr);
		}
		// Parsing a name again reuses the existing object and replaces its members and FA hosts,
		// so references held elsewhere stay attached to it.
		Alias existingAlias = (Alias)getInstance().get(name);
		if(existingAlias == null){
			getInstance().put(name, newAlias);
			populateMember(newAlias, members);
			members.clear();
			members = null;
    		return newAlias;
		}else{
			existingAlias.removeAll();
			existingAlias.removeFAHost();
			populateMember(existingAlias, members);
			members.clear();
			members = null;
    		return existingAlias;
		}
	}

	/**
	 * Store all members to the list and link a reference of itself
	 * to the children ZoningElement.
	 */
	private void populateMember(Alias a, ArrayList members){
		// FA hosts are stored apart from ordinary members. Every member gets the alias as a
		// logical parent.
		for(int i=0; i<members.size(); i++){
			ZoningElement ze = (ZoningElement)members.get(i);
			if(ze instanceof FAHost){
				a.addFAHost((FAHost)ze);
			}else{
				a.addMember(ze);
			}
			ze.addLogicalParent(a);
		}
	}
}
