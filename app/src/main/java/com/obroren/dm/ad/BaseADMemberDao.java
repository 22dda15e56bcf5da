/*
 * Copies member flags from a DTO's string properties onto a BaseADMember; when a property is
 * absent from the DTO, the matching flag keeps its current value.
 */
package com.obroren.dm.ad;

import com.obroren.da.DTO;
import com.obroren.dm.datatypes.ObrorenBoolean;
import com.obroren.transport.Property;

public class BaseADMemberDao extends ADMemberDao {

    public static void setMemberPropsFromDto(BaseADMember member, DTO dto) {
        Property p = dto.getProperty("isControllable");
        if (p != null) {
            member.setControllable(ObrorenBoolean.toBooleanValue(p.getStringValue()));
        }
        p = dto.getProperty("memberType");
        if (p != null) {       
            String value = p.getStringValue();
            if (value != null) {
                // "direct" and "explicit" both mark the member as direct, compared without case.
                // Any other memberType value, such as "implicit", clears the direct flag, and
                // implicit is set only for "implicit".
                member.setDirect(value.equalsIgnoreCase("direct") || 
                            value.equalsIgnoreCase("explicit"));  
                boolean b = value.equalsIgnoreCase("implicit");
                member.setImplicit(b);        
            }
        }
        p = dto.getProperty("isResolved");
        if (p != null) {
            member.setOnline(ObrorenBoolean.toBooleanValue(p.getStringValue()));
        }
    }
    
    
    public static void setDtoPropsFromMember(BaseADMember member, DTO dto) {
    }

}
