package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.PeerZone;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.WWNFactory;
import com.obroren.web.zoning.fabric.ZoneMember;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.fabric.ZoningElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * This class deals with all peer zone related logic
 * 
 * 
 */
public class PeerZoneUtil {

	// ****** Peer Zone specific constants - BEGIN

	public static String WWN_OCTET_ZERO = "00";

	public static String COLLON = ":";

	public static final String RESERVERVED_PEER_ZONE_WWN_OCTET = "([A-f0-9]{2})";

	/**
	 * Example match: "00:02:00:00:00:03:05:00". The second octet is 01 or 02, as in
	 * Peer_Zone_Type, and the sixth is 01 to 03. Only the start is anchored, so trailing text
	 * still matches.
	 */
	public static final String PEER_ZONE_NAME = "^" + WWN_OCTET_ZERO + ":(0[1-2]):" + WWN_OCTET_ZERO + COLLON
			+ WWN_OCTET_ZERO + COLLON + WWN_OCTET_ZERO + COLLON + "0[1-3]" + COLLON
			+ RESERVERVED_PEER_ZONE_WWN_OCTET + COLLON + RESERVERVED_PEER_ZONE_WWN_OCTET;

	/**
	 * Same as PEER_ZONE_NAME with the second octet fixed to 01, so anything matching this also
	 * matches PEER_ZONE_NAME.
	 */
	public static final String TDZ_PROP_MEM = "^" + WWN_OCTET_ZERO + ":(01):" + WWN_OCTET_ZERO + COLLON
			+ WWN_OCTET_ZERO + COLLON + WWN_OCTET_ZERO + COLLON + "0[1-3]" + COLLON
			+ RESERVERVED_PEER_ZONE_WWN_OCTET + COLLON + RESERVERVED_PEER_ZONE_WWN_OCTET;

	// ****** Peer Zone specific constants - END

	private static WWN propMemberWWN = null;
	/**
	 * Shared by all callers. It holds the property member last found by isPeerZone or isTDZone, or
	 * last built by generatePropertyMember, which generateDefaultPropertyMember also goes through.
	 * Read it right after the call that should set it.
	 */
	private static String propMember = null;

	/**
	 * Checks if the given element contains a reserved peer zone property member
	 * and remembers that member
	 * 
	 * @param peer
	 *            a <code>ZoningElement</code> value
	 * @return true if this element is a peer zone
	 */

	public static boolean isPeerZone(ZoningElement peer) {
		Object value = null;
		boolean bReservedPeerZone = false;
		for (Object m : peer.getChildrenList()) {
			value = m;
			if (value == null) {
				continue;
			}

			bReservedPeerZone = isReservedPeerZone(value.toString());
			if (bReservedPeerZone) {
				propMember = value.toString();
				break;
			}
		}

		return bReservedPeerZone;
	}

	public static boolean isTDZone(ZoningElement peer) {
		Object value = null;
		boolean bTdZone = false;
		for (Object m : peer.getChildrenList()) {
			value = m;
			if (value == null) {
				continue;
			}

			bTdZone = isReservedTDZone(value.toString());
			if (bTdZone) {
				propMember = value.toString();
				break;
			}
		}

		return bTdZone;
	}

	/**
	 * Return the Property member - if available
	 * 
	 * @return PropertyMember as String
	 */
	public static String getPropertyMember() {
		return propMember;
	}

	public static String getPropertyMember(ZoningElement peerZone) {

		if (!(peerZone instanceof PeerZone)) {
			return "";
		}
		String propterty = "";
		Object value = null;
		Iterator i = peerZone.getChildrenList().iterator();
		while (i.hasNext()) {

			value = i.next();
			if (value == null) {
				continue;
			}

			if (isReservedPeerZone(value.toString())) {
				propterty = value.toString();
				break;
			}

		}

		return propterty;
	}

	/**
	 * Get the principal zone members
	 * 
	 * @param peerZone
	 * @return the principal members, without the property member
	 */
	public static Vector getPrincipalZoneMembers(ZoningElement peerZone) {

		Vector principalMembers = new Vector();

		// isPeerZone also sets the property member
		if (!isPeerZone(peerZone)) {

			// A zone without a reserved member has no principals, and the cache is left holding
			// the default member.
			propMember = generateDefaultPropertyMember().toString();
			return new Vector();
		}

		Iterator iter = peerZone.getChildrenList().iterator();

		Integer principalCount = -1;
		Integer principalBoundary = -1;
		int count = 0;

		// Property member is available
		principalBoundary = Integer.parseInt(propMember.substring(propMember.lastIndexOf(":") + 1, propMember.length()),
				16);

		// principal count from the seventh octet
		principalCount = Integer.parseInt(propMember.substring(18, 20), 16);

		// Example: "00:02:00:00:00:03:00:02" has a seventh octet of 0, so the last octet, 2, is
		// the limit. "...:03:01:00" gives a limit of 1. The principals are the first limit
		// non-property children, in list order.
		boolean byCount = (principalCount > 0);

		Integer limit = byCount ? principalCount : principalBoundary;

		while (iter.hasNext()) {

			// property member shall not part of principal zone
			Object m = iter.next();
			if (!m.toString().equals(propMember)) {

				if (count < limit) {
					principalMembers.add(m);
					count++;
				}
			}
		}

		return principalMembers;
	}

	/**
	 * Method to add to peer zone
	 */

	public static void addToPeerZone(String propMember1, ZoningElement peerZone, ZoneMember member) {

		Integer position = null;

		// Needs all eight colon-separated hex octets. Fewer throw ArrayIndexOutOfBoundsException,
		// and non-hex throws NumberFormatException. Examples: "...:00:03" inserts at 3,
		// "...:02:05" at 2.
		position = Integer.parseInt(propMember1.split(":")[7], 16);
		Integer index = Integer.parseInt(propMember1.split(":")[6], 16);

		// the seventh octet wins unless it is zero and the last one is set
		if (!((index == 0) && (position > 0))) {
			position = index;
		}

		// A position past the end of the child list, which includes the property member, adds
		// nothing and reports nothing.
		if (position <= peerZone.getChildrenList().size()) {

			// add at the position given by the property member
			peerZone.addMemberAt(member, position);
		}

	}

	/**
	 * get the Non principal members in this peer zone member
	 * 
	 * @param peerZone
	 *            the peer zone to inspect
	 * @return Vector
	 */
	public static Vector getNonPrincipalZoneMembers(ZoningElement peerZone) {

		// This must run first, because it refreshes propMember, which the loop below compares
		// against. For a zone without a reserved member, every child except one equal to the
		// default member counts as non-principal.
		Vector principalMembers = getPrincipalZoneMembers(peerZone);
		Vector nonPrincipalMembers = new Vector();

		for (Object m : peerZone.getChildrenList()) {
			if (!m.toString().equals(propMember)) {

				if (!principalMembers.contains(m)) {
					nonPrincipalMembers.add(m);
				}

			}
		}

		return nonPrincipalMembers;
	}

	public static boolean isReservedPeerZone(String wwn) {
		Pattern pattern = null;
		Matcher matcher = null;
		boolean result = false;

		if (wwn != null) {
			// Both sides are upper-cased, so case is ignored, and the range A-f becomes A-F. Null
			// gives false.
			pattern = Pattern.compile(PEER_ZONE_NAME.toUpperCase());
			matcher = pattern.matcher(wwn.toUpperCase());
			result = matcher.find();
		}

		return result;
	}

	public static boolean isReservedTDZone(String wwn) {
		Pattern pattern = null;
		Matcher matcher = null;
		boolean result = false;

		if (wwn != null) {
			pattern = Pattern.compile(TDZ_PROP_MEM.toUpperCase());
			matcher = pattern.matcher(wwn.toUpperCase());
			result = matcher.find();
		}

		return result;
	}

	public static enum Peer_Zone_Type {
		PEER_ZONE("02"), TARGET_DRIVEN_ZONE("01");

		private String peerZoneType = "";

		Peer_Zone_Type(String peerZoneType) {
			this.peerZoneType = peerZoneType;
		}

		public String getValue() {
			return this.peerZoneType;
		}

		public String toString() {
			return this.peerZoneType;
		}
	}

	public static enum Peer_Zone_Member_Type {
		DPI("02"), WWN("03");

		private String peerZoneMemberType;

		Peer_Zone_Member_Type(String peerZoneMemberType) {
			this.peerZoneMemberType = peerZoneMemberType;
		}

		public String getValue() {
			return this.peerZoneMemberType;
		}

		public String toString() {
			return this.peerZoneMemberType;
		}
	}

	/**
	 * The ordinals double as indices into generatePropertyMember's octet list, so keep the AA..HH
	 * order. The default member is "00:02:00:00:00:00:00:00".
	 */
	public static enum Property {

		PROPERTY_MEMBER_OCTET_AA(WWN_OCTET_ZERO), PROPERTY_MEMBER_OCTET_BB(Peer_Zone_Type.PEER_ZONE.getValue()), PROPERTY_MEMBER_OCTET_CC(
				WWN_OCTET_ZERO), PROPERTY_MEMBER_OCTET_DD(WWN_OCTET_ZERO), PROPERTY_MEMBER_OCTET_EE(
						WWN_OCTET_ZERO), PROPERTY_MEMBER_OCTET_FF(WWN_OCTET_ZERO), PROPERTY_MEMBER_OCTET_GG(
								WWN_OCTET_ZERO), PROPERTY_MEMBER_OCTET_HH(WWN_OCTET_ZERO);

		private String property;

		Property(String property) {
			this.property = property;
		}

		public String getValue() {
			return this.property;
		}

		public String toString() {
			return this.property;
		}

	};

	public static WWN generateDefaultPropertyMember() {

		String wwn = "";
		ArrayList<String> octets = new ArrayList<String>();

		octets.add(Property.PROPERTY_MEMBER_OCTET_AA.getValue());
		octets.add(Property.PROPERTY_MEMBER_OCTET_BB.getValue());
		octets.add(Property.PROPERTY_MEMBER_OCTET_CC.getValue());
		octets.add(Property.PROPERTY_MEMBER_OCTET_DD.getValue());
		octets.add(Property.PROPERTY_MEMBER_OCTET_EE.getValue());
		octets.add(Property.PROPERTY_MEMBER_OCTET_FF.getValue());
		octets.add(Property.PROPERTY_MEMBER_OCTET_GG.getValue());
		octets.add(Property.PROPERTY_MEMBER_OCTET_HH.getValue());

		// AA:BB:CC:DD:EE:FF:GG:HH

		wwn = generatePropertyMember(octets, null, null);

		return WWNFactory.getInstance().createWWN(wwn.toString());
	}

	/**
	 * Generate the property memeber for a peer zone
	 * 
	 * @param octets
	 *            the eight octets of the property member
	 * @param octetToFill
	 *            the octet to replace, or null
	 * @param octetValue
	 *            the value for that octet
	 * @return a property member as String
	 */
	public static String generatePropertyMember(ArrayList<String> octets, Property octetToFill, String octetValue) {

		// Exactly eight octets are required; anything else, null included, throws. Only FF, GG or
		// HH can be replaced, and a replacement is also written into the caller's list. Example:
		// default octets with HH and "05" give "00:02:00:00:00:00:00:05".
		if (octets != null && octets.size() == 8) {

			StringBuilder propMember = new StringBuilder();

			// aa:bb:cc:dd:ee:xx:gg:hh
			propMember.append(octets.get(Property.PROPERTY_MEMBER_OCTET_AA.ordinal())).append(COLLON);
			propMember.append(octets.get(Property.PROPERTY_MEMBER_OCTET_BB.ordinal())).append(COLLON);
			propMember.append(octets.get(Property.PROPERTY_MEMBER_OCTET_CC.ordinal())).append(COLLON);
			propMember.append(octets.get(Property.PROPERTY_MEMBER_OCTET_DD.ordinal())).append(COLLON);
			propMember.append(octets.get(Property.PROPERTY_MEMBER_OCTET_EE.ordinal())).append(COLLON);

			// deal with FF
			if ((null != octetToFill) && (Property.PROPERTY_MEMBER_OCTET_FF == octetToFill)) {
				propMember.append(octetValue);
				octets.set(Property.PROPERTY_MEMBER_OCTET_FF.ordinal(), octetValue);
			} else {
				propMember.append(octets.get(Property.PROPERTY_MEMBER_OCTET_FF.ordinal()));
			}

			// deal with GG
			propMember.append(COLLON);
			if ((null != octetToFill) && (Property.PROPERTY_MEMBER_OCTET_GG == octetToFill)) {
				propMember.append(octetValue).append(COLLON);
				octets.set(Property.PROPERTY_MEMBER_OCTET_GG.ordinal(), octetValue);
			} else {
				propMember.append(octets.get(Property.PROPERTY_MEMBER_OCTET_GG.ordinal())).append(COLLON);
			}

			// deal with HH
			if ((null != octetToFill) && (Property.PROPERTY_MEMBER_OCTET_HH == octetToFill)) {
				propMember.append(octetValue);
				octets.set(Property.PROPERTY_MEMBER_OCTET_HH.ordinal(), octetValue);
			} else {
				propMember.append(octets.get(Property.PROPERTY_MEMBER_OCTET_HH.ordinal()));
			}

			// cache
			PeerZoneUtil.propMember = propMember.toString();

			return propMember.toString();
		}

		else {
			throw new IllegalArgumentException("Invalid Properties for a Property Member");
		}

	}

	public static void removePropMember(ZoningElement peerZone) {

		Object value = null;
		Iterator i = peerZone.getChildrenList().iterator();
		while (i.hasNext()) {

			value = i.next();
			if (value == null) {
				continue;
			}

			// The default member has sixth octet 00 and fails isReservedPeerZone, hence the second
			// test. That call also resets the cached propMember. The loop stops right after the
			// first removal.
			if (isReservedPeerZone(value.toString())
					|| (value.toString().equals(generateDefaultPropertyMember().toString()))) {

				peerZone.removeMember(value);
				break;
			}

		}

	}

	public static boolean isValidZoneMember(String propMemberStr, ZoneMember member, ZoningElement peerZone) {

		boolean validMember = false;
		ZoneMember socondMember = null;
		// The sixth octet picks the check: 02 needs a port and 03 a WWN. An alias counts by its
		// first member, so it must have one.
		String memberType = propMemberStr.split(":")[5];
		if (memberType.equals(Peer_Zone_Member_Type.DPI.toString())) {
			if (member instanceof ZonePort) {
				validMember = true;
			}
			// check DPI inside alias
			else if (member instanceof Alias) {
				if (((Alias) member).getMemberArray()[0] instanceof ZonePort) {
					validMember = true;
				}
			}

		} else if (memberType.equals(Peer_Zone_Member_Type.WWN.toString())) {
			if (member instanceof WWN) {
				validMember = true;
			}
			// check WWN inside alias
			else if (member instanceof Alias) {
				if (((Alias) member).getMemberArray()[0] instanceof WWN) {
					validMember = true;
				}
			}
		}

		else if (peerZone.getChildrenList().size() > 1) {

			socondMember = (ZoneMember) peerZone.getChildrenList().get(1);

			// if member is alias (without mix True) then get its first member
			if ((member instanceof Alias) && (!((Alias) member).isMixedAlias())) {
				member = (ZoneMember) member.getMemberArray()[0];
			}

			// if another member is alias (without mix True) then get its first member
			if ((socondMember instanceof Alias) && (!((Alias) socondMember).isMixedAlias())) {
				socondMember = (ZoneMember) socondMember.getMemberArray()[0];
			}

			if ((socondMember instanceof ZonePort) && (member instanceof ZonePort)) {
				validMember = true;
			}

			else if ((socondMember instanceof WWN) && (member instanceof WWN)) {
				validMember = true;
			}
		}

		else {
			validMember = true;
		}

		return validMember;
	}

	public static boolean isValidWWN(String wwn) {

		boolean validWWN = true;
		// Rejects only a first octet of 00, which covers every property member handled here. There
		// is no other format check, and null throws.
		String firstOctet = wwn.split(":")[0];

		if (firstOctet.equals("00")) {
			validWWN = false;
		}

		return validWWN;

	}

}
