/*
 * Converts between member objects and the switch's member DTOs. toDto picks the class and key
 * properties by the member's runtime type, then adds the shared flags. fromDto does the reverse by
 * class name, then reads the flags back. ADConfig uses toDto when it sets the members of an admin
 * domain or alias, and fromDto on each associated instance it reads.
 */
package com.obroren.dm.ad;

import com.obroren.da.DTO;
import com.obroren.da.DtoImpl;
import com.obroren.transport.Property;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns admin domain members into the switch's member instances and back. The switch keeps one
 * class per member type: Obroren_ADSwitchMember (DomainID or WWN), Obroren_ADPortMember (DomainID,
 * PortIndex), Obroren_ADDeviceMember (WWN) and Obroren_ADAliasMember (Name); each answer carries the
 * member flags that BaseADMemberDao reads.
 */
public class ADMemberDao {

    public static final String SWITCH_MEMBER_CLASS = "Obroren_ADSwitchMember";
    public static final String PORT_MEMBER_CLASS = "Obroren_ADPortMember";
    public static final String DEVICE_MEMBER_CLASS = "Obroren_ADDeviceMember";
    public static final String ALIAS_MEMBER_CLASS = "Obroren_ADAliasMember";

    /** The member as the switch's member instance. */
    public static DTO toDto(ADMember member) {
        Map props = new HashMap();
        String cls;
        if (member instanceof SwitchMember) {
            SwitchMember m = (SwitchMember) member;
            cls = SWITCH_MEMBER_CLASS;
            // A switch member is named either by domain id or, when the id is -1, by WWN; only one
            // of the two is sent to the switch.
            if (m.getDomainId() != -1) {
                put(props, "DomainID", String.valueOf(m.getDomainId()));
            } else {
                put(props, "WWN", String.valueOf(m.getWwn()));
            }
        } else if (member instanceof PortMember) {
            PortMember m = (PortMember) member;
            cls = PORT_MEMBER_CLASS;
            put(props, "DomainID", String.valueOf(m.getDomainId()));
            // Port 4 of domain 1 becomes DomainID "1" and PortIndex "4".
            put(props, "PortIndex", String.valueOf(m.getPortNumber()));
        } else if (member instanceof DeviceMember) {
            cls = DEVICE_MEMBER_CLASS;
            put(props, "WWN", String.valueOf(((DeviceMember) member).getWwn()));
        } else {
            cls = ALIAS_MEMBER_CLASS;
            put(props, "Name", ((AliasMember) member).getName());
        }
        DTO dto = new DtoImpl(cls, props);
        // Only BaseADMember carries the flags, so other ADMember types are sent without them.
        if (member instanceof BaseADMember) {
            BaseADMemberDao.setDtoPropsFromMember((BaseADMember) member, dto);
        }
        return dto;
    }

    /** The member a member instance of the switch describes, or null for an unknown class. */
    public static BaseADMember fromDto(DTO dto) {
        String cls = dto.getClassName();
        BaseADMember member;
        if (SWITCH_MEMBER_CLASS.equals(cls)) {
            String domain = value(dto, "DomainID");
            // A non-empty DomainID gives a domain-id member that also keeps any WWN sent with it;
            // a missing or empty DomainID falls back to the WWN.
            if (domain != null && domain.length() > 0) {
                member = new SwitchMember(Integer.parseInt(domain));
                ((SwitchMember) member).setWwn(value(dto, "WWN"));
            } else {
                member = new SwitchMember(value(dto, "WWN"));
            }
        } else if (PORT_MEMBER_CLASS.equals(cls)) {
            // Both values must be present and numeric, else parseInt throws NumberFormatException.
            member = new PortMember(Integer.parseInt(value(dto, "DomainID")), Integer.parseInt(value(dto, "PortIndex")));
        } else if (DEVICE_MEMBER_CLASS.equals(cls)) {
            member = new DeviceMember(value(dto, "WWN"));
        } else if (ALIAS_MEMBER_CLASS.equals(cls)) {
            member = new AliasMember(value(dto, "Name"));
        } else {
            // Unknown classes give null, and ADConfig's member reader skips such entries.
            return null;
        }
        BaseADMemberDao.setMemberPropsFromDto(member, dto);
        return member;
    }

    private static String value(DTO dto, String name) {
        Property p = dto.getProperty(name);
        return p == null ? null : p.getStringValue();
    }

    private static void put(Map props, String name, String value) {
        props.put(name, new Property(name, value));
    }
}
