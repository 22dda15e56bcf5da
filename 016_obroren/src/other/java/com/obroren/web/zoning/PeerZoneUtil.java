package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.Alias;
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
 * PeerZoneUtil.java class has some utility methods to support Peer Zoning and TDZ 
 * 
 */
public class PeerZoneUtil {
	/**
	 * First octet of every property member, and the default value for most octets of a generated
	 * one.
	 */
	public static String WWN_OCTET_ZERO = "00";
        /**
         * Octet separator used when building and splitting property members.
         */
        public static String COLLON = ":";
	
	/**
	 * The peer/target driven zone property member has the following format
	 * 00:##:00:00:00:mm:yy:yy
	 * ## = 01 -> TDZ  
	 * ## = 02 -> Peer Zone  
	 * mm = 01 to 03, the member type
	 * yy = reserved octets
	 */
	
	public static final String RESERVERVED_PEER_ZONE_WWN_OCTET  = "([0-9A-f]{1,2})";

        /**
         * Matches both the TDZ (01) and the Peer Zone (02) marker, so a TDZ property member also
         * passes isReservedPeerZone. Only the start is anchored and find() is used, so a string
         * that begins with this shape matches.
         */
        public static final String PEER_ZONE_NAME =
                        "^" + WWN_OCTET_ZERO + ":(0[1-2]):"
                        + WWN_OCTET_ZERO + COLLON + WWN_OCTET_ZERO + COLLON+ WWN_OCTET_ZERO + COLLON + "0[1-3]" + COLLON
                        + RESERVERVED_PEER_ZONE_WWN_OCTET + COLLON + RESERVERVED_PEER_ZONE_WWN_OCTET;

        /**
         * Like PEER_ZONE_NAME, but the second octet must be 01 and the seventh must be 00.
         */
        public static final String TDZ_PROP_MEM = 
                        "^" + WWN_OCTET_ZERO + ":(01):" + WWN_OCTET_ZERO + COLLON + WWN_OCTET_ZERO + COLLON+ WWN_OCTET_ZERO + COLLON + "0[1-3]" + COLLON
            + WWN_OCTET_ZERO + COLLON + RESERVERVED_PEER_ZONE_WWN_OCTET;

        private static WWN propMemberWWN = null;
        /**
         * The last property member found or generated. It is one value shared by every caller, so
         * it reflects whichever of isPeerZone, isTDZone, getPrincipalZoneMembers or
         * generatePropertyMember ran last.
         */
        private static String propMember = null;

        /**
         * Check if a given ZoningElement is a peer zone.
         *
         * @param zone - Zone to be checked 
         * @return true - if it is a peer zone
         *         false - if it is not a peer zone
         */
        public static boolean isPeerZone(ZoningElement zone) {
            // Property members have the shape 00:##:00:00:00:mm:yy:yy described above.
            String name = null;
            boolean isPeerZone = false;

            // Check if at least one among the members is a peer zone property
            // member
            for (Object member : zone.getChildrenList()) {
                if (member == null)
                    continue;
                isPeerZone = isReservedPeerZone(member.toString());
                if (isPeerZone) {
                    PeerZoneUtil.propMember = member.toString();
                    break;
                }
            }

            return isPeerZone;
        }

        /**
         * Check if a given ZoningElement is a Target Driven zone.
         *
         * @param zone - Zone to be checked 
         * @return true - if it is a Target Driven zone
         *         false - if it is not a Target Driven zone
         */
        public static boolean isTDZone(ZoningElement zone) {
            String name = null;
            boolean isTDZ = false;

            // Check if at least one among the members is a Target Driven zone property
            // member
            for (Object member : zone.getChildrenList()) {
                if (member == null)
                    continue;
                isTDZ = isReservedTDZone(member.toString());
                if (isTDZ) {
                    PeerZoneUtil.propMember = member.toString();
                    break;
                }
            }

            return isTDZ;
        }

        public static String getPropertyMember() {
            return PeerZoneUtil.propMember;
        }

        /**
         * Returns a list of zone members that make up the principal 
         * The max size is allowed by the peer member number
         * 
         * @param zone
         */
        public static Vector getPrincipalZoneMembers(ZoningElement zone) {
            Vector principalMembers = new Vector();
            // This call also refreshes propMember, which the parsing below depends on.
            if (!isPeerZone(zone)) {
                // A non-peer zone does not have principals
                PeerZoneUtil.propMember = generateDefaultPropertyMember().toString();
                return new Vector();
            }

            Iterator iter = zone.getChildrenList().iterator();
            int count = 0;
            Integer peerMemberCount = Integer.valueOf(-1);
            // The last octet in hex, e.g. "…:03:00:05" gives 5.
            Integer peerIndex = Integer.parseInt(
                    PeerZoneUtil.propMember
                            .substring(PeerZoneUtil.propMember.lastIndexOf(":")
                                    + 1, PeerZoneUtil.propMember.length()), 16);

            // Characters 18-19 are the seventh octet, assuming two-character octets. In
            // "00:02:00:00:00:03:10:05" this is 0x10 = 16.
            Integer tgtMemberCount = Integer.parseInt(
                    PeerZoneUtil.propMember
                            .substring(18, 20), 16);

            // Principal size cannot exceed the peer member size
            if (tgtMemberCount.intValue() > 0) {
                peerMemberCount = tgtMemberCount;
            } else {
                peerMemberCount = peerIndex;
            }

            Object member = null;
            // Principals are the first N members in list order, not counting the property member.
            while (iter.hasNext()) {
                member = iter.next();
                if (!member.toString().equals(PeerZoneUtil.propMember)
                        && count < peerMemberCount.intValue()) {
                    principalMembers.add(member);
                    count++;
                }
            }

            return principalMembers;
        }
        
        public static void addToPeerZone(String propertyMember,ZoningElement zone, ZoneMember memberToBeAdded){
            // The seventh octet, read in hex, is the insertion index; "…:03:02:00" inserts at
            // index 2.
            String sPeerCount = propertyMember.split(":")[6];
            Integer peerMemberCount = Integer.parseInt(sPeerCount,16);
            // If the index is beyond the current member count, nothing is added.
            if(peerMemberCount<=zone.getChildrenList().size()){
                zone.addMemberAt(memberToBeAdded, peerMemberCount);
            }
        }

        /**
         * Returns a list of zone members that are not principal 
         * 
         * @param zone
         */
        public static Vector getNonPrincipalZoneMembers(ZoningElement zone) {
            // Must run first: besides the principals, it sets propMember, which the comparison
            // below relies on.
            Vector tempMembers = getPrincipalZoneMembers(zone);
            Vector nonPrincipalMembers = new Vector();
            for (Object member : zone.getChildrenList()) {
                // For a non-peer zone the principal list is empty, so every member except a
                // default property member is returned.
                if (!member.toString().equals(PeerZoneUtil.propMember)
                        && !tempMembers.contains(member)) {
                    nonPrincipalMembers.add(member);
                }
            }

            return nonPrincipalMembers;
        }

        public static boolean isReservedPeerZone(String str) {
            boolean isReserved = false;
            if (str != null) {
                // The pattern and the input are both upper-cased, so the match ignores case and
                // "[A-f]" acts as [A-F].
                Pattern p = Pattern.compile(PEER_ZONE_NAME.toUpperCase());
                Matcher m = p.matcher(str.toUpperCase());
                isReserved = m.find();
            }
            return isReserved;
        }

        public static boolean isReservedTDZone(String str) {
            boolean isReserved = false;
            if (str != null) {
                Pattern p = Pattern.compile(TDZ_PROP_MEM.toUpperCase());
                Matcher m = p.matcher(str.toUpperCase());
                isReserved = m.find();
            }
            return isReserved;
        }

        /**
         * Produces "00:02:00:00:00:00:00:00". Its sixth octet is 00, so isReservedPeerZone does
         * not recognise it. Like generatePropertyMember, it also overwrites propMember.
         */
        public static WWN generateDefaultPropertyMember() {

            // Generate the property member with default properties
            ArrayList props = new ArrayList();

            props.add(Property.PROPERTY_MEMBER_OCTET_AA.getValue());
            props.add(Property.PROPERTY_MEMBER_OCTET_BB.getValue());
            props.add(Property.PROPERTY_MEMBER_OCTET_CC.getValue());
            props.add(Property.PROPERTY_MEMBER_OCTET_DD.getValue());
            props.add(Property.PROPERTY_MEMBER_OCTET_EE.getValue());
            props.add(Property.PROPERTY_MEMBER_OCTET_FF.getValue());
            props.add(Property.PROPERTY_MEMBER_OCTET_GG.getValue());
            props.add(Property.PROPERTY_MEMBER_OCTET_HH.getValue());

            String propMember = generatePropertyMember(props, null, null);
            return WWNFactory.getInstance().createWWN(propMember.toString());
        }

    /**
     * The eight octets of a property member, in order, with their default values.
     */
    public static enum Property {
    	PROPERTY_MEMBER_OCTET_AA(WWN_OCTET_ZERO),
    	PROPERTY_MEMBER_OCTET_BB(Peer_Zone_Type.PEER_ZONE.getValue()),
    	PROPERTY_MEMBER_OCTET_CC(WWN_OCTET_ZERO),
    	PROPERTY_MEMBER_OCTET_DD(WWN_OCTET_ZERO),
    	PROPERTY_MEMBER_OCTET_EE(WWN_OCTET_ZERO),
    	PROPERTY_MEMBER_OCTET_FF(WWN_OCTET_ZERO),
    	PROPERTY_MEMBER_OCTET_GG(WWN_OCTET_ZERO),
    	PROPERTY_MEMBER_OCTET_HH(WWN_OCTET_ZERO);

            private String property = null;

            Property(String property) {
                this.property = property;
            }

            public String getValue() {
                return property;
            }

            @Override
            public String toString() {
                return property;
            }
    }

    public static enum Peer_Zone_Type {
            /**
             * Values of the second octet.
             */
            PEER_ZONE("02"), TARGET_DRIVEN_ZONE("01");

            private String peerZoneType = "";

            Peer_Zone_Type(String zoneType) {
                peerZoneType = zoneType;
            }

            public String getValue() {
                return peerZoneType;
            }

            @Override
            public String toString() {
                return peerZoneType;
            }
    }

    public static enum Peer_Zone_Member_Type {
        /**
         * Values of the sixth octet, checked in isValidZoneMember. Any other value falls through
         * to its same-type check.
         */
        DPI("02"), WWN("03");

        private String peerZoneMemberType = null;

        Peer_Zone_Member_Type(String memberType) {
                peerZoneMemberType = memberType;
        }

        public String getValue() {
        	return peerZoneMemberType;
        }

        @Override
        public String toString() {
            return peerZoneMemberType;
        }
    }
    /**
     * Returns Peer or Target Driven Zone property member
     * 
     * @param props
     * @param newProp
     * @param newValue
     * @return the property member string
     */
    public static String generatePropertyMember(ArrayList<String> props, Property newProp,
                    String newValue) {

            // Exactly eight octets are required; null or any other size throws.
            if (props == null || props.size() != 8)
                throw new IllegalArgumentException(
                                "Invalid Properties for a Property Member");

            StringBuilder propertyBuffer = new StringBuilder();

            propertyBuffer
                            .append(props.get(Property.PROPERTY_MEMBER_OCTET_AA.ordinal()))
                            .append(COLLON);
            propertyBuffer
                            .append(props.get(Property.PROPERTY_MEMBER_OCTET_BB.ordinal()))
                            .append(COLLON);
            propertyBuffer
                            .append(props.get(Property.PROPERTY_MEMBER_OCTET_CC.ordinal()))
                            .append(COLLON);
            propertyBuffer
                            .append(props.get(Property.PROPERTY_MEMBER_OCTET_DD.ordinal()))
                            .append(COLLON);
            propertyBuffer
                            .append(props.get(Property.PROPERTY_MEMBER_OCTET_EE.ordinal()))
                            .append(COLLON);

            // Set the new value only if the property of interest is being set
            if (null != newProp && Property.PROPERTY_MEMBER_OCTET_FF == newProp) {
                propertyBuffer.append(newValue);
                // Also writes the new value back into the caller's list. A null newValue is
                // appended as the text "null".
                props.set(Property.PROPERTY_MEMBER_OCTET_FF.ordinal(), newValue);
            } else {
                // Do not change the current property
                propertyBuffer.append(props
                                .get(Property.PROPERTY_MEMBER_OCTET_FF.ordinal()));
            }
            propertyBuffer.append(COLLON);

            if (null != newProp && Property.PROPERTY_MEMBER_OCTET_GG == newProp) {
                propertyBuffer.append(newValue).append(COLLON);
                props.set(Property.PROPERTY_MEMBER_OCTET_GG.ordinal(), newValue);
            } else {
                // Do not change the current property
                propertyBuffer.append(props
                                .get(Property.PROPERTY_MEMBER_OCTET_GG.ordinal())).append(COLLON);
            }

            if (null != newProp && Property.PROPERTY_MEMBER_OCTET_HH == newProp) {
                propertyBuffer.append(newValue);
                props.set(Property.PROPERTY_MEMBER_OCTET_HH.ordinal(), newValue);
            } else {
                // Do not change the current property
                propertyBuffer.append(props
                                .get(Property.PROPERTY_MEMBER_OCTET_HH.ordinal()));
            }

            // Hold the updated property member
            PeerZoneUtil.propMember = propertyBuffer.toString();

            return propertyBuffer.toString();
    }

    /**
     * This method will be used to remove the property member from a zone. 
     * But this method will remove only the first occurrence of a property member   
     *  
     * @param parentEle
     */
    public static void removePropMember(ZoningElement parentEle){
    	Object member = null;
    	
    	// Get the first property member
    	int index = 0;
    	// Stops after the first removal, so at most one member is removed.
    	for(Object obj : parentEle.getChildrenList()){
    		member = obj;
    		
    		// The default comparison is needed because the default member does not match
    		// PEER_ZONE_NAME. Each evaluation of it also resets propMember to the default.
    		if(member != null && (PeerZoneUtil.isReservedPeerZone(member.toString()) || member.toString().equals(generateDefaultPropertyMember().toString()))){
    			parentEle.removeMember(member);
    			break;
    		}
    	}
    }

        /**
     * This method will be used to check if the given memberToBeAdded to a zone or alias is valid or not.
     * If the property member suggests it to be a domainIndex only ZonePorts and Aliases with DPIs are allowed
     * 
     * @param parentEle
     */
    public static boolean isValidZoneMember(String propertyMember, ZoneMember memberToBeAdded, ZoningElement parentEle){
        boolean isValidMember = false;
        ZoneMember firstMember = null;
        // The sixth octet decides which member kinds are accepted.
        String sPropMemberType = propertyMember.split(":")[5];

        if(sPropMemberType.equals(Peer_Zone_Member_Type.DPI.toString())){
            if(memberToBeAdded instanceof ZonePort){
                isValidMember = true;
            }else if(memberToBeAdded instanceof Alias && ((Alias)memberToBeAdded).getMemberArray()[0] instanceof ZonePort){
                isValidMember = true;
            }
        }else if(sPropMemberType.equals(Peer_Zone_Member_Type.WWN.toString())){
            if(memberToBeAdded instanceof WWN){
                isValidMember = true;
            }else if(memberToBeAdded instanceof Alias && ((Alias)memberToBeAdded).getMemberArray()[0] instanceof WWN){
                isValidMember = true;
            }
        }else{
            // With zero or one child, anything is accepted. Otherwise the new member must match
            // the kind of the child at index 1.
            if(parentEle.getChildrenList().size()>1){
                firstMember = (ZoneMember)parentEle.getChildrenList().get(1);
                
                // A non-mixed alias is compared by its first member, both for the new member and
                // for the existing one.
                if(memberToBeAdded instanceof Alias && !((Alias)memberToBeAdded).isMixedAlias())
                    memberToBeAdded = (ZoneMember)memberToBeAdded.getMemberArray()[0];
                
                if(firstMember instanceof Alias && !((Alias)firstMember).isMixedAlias()){
                    firstMember = (ZoneMember)firstMember.getMemberArray()[0];
                }

                // Check if both the members are of same type and they are simple members
                if(firstMember instanceof ZonePort && memberToBeAdded instanceof ZonePort){
                    isValidMember = true;
                }else if(firstMember instanceof WWN && memberToBeAdded instanceof WWN){
                    isValidMember = true;
                }
            }else{
                //both port and alias atrributes allowed
                isValidMember = true;
            }
        }
        return isValidMember;
    }
        
    /**
     * This method is used to validate the octets of a WWN
     *
     * @param newMember
     * @return false if the first octet is 00, true otherwise
     */
    public static boolean isValidWWN(String newMember){
            boolean isValid = true;
            // Only the first octet is checked, so anything shaped like a property member, which
            // begins with 00, is rejected.
            String[] octets = newMember.split(":");
            
            if(octets[0].equals("00")){
                isValid=false;
            }
            
            return isValid;
    }
}
