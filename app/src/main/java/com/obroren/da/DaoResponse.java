package com.obroren.da;

import java.util.List;

/** The objects the switch returned for one operation. */
public class DaoResponse {
    private String opcode;
    private List<DTO> dtos;

    public DaoResponse(String opcode, List<DTO> dtos) {
        this.opcode = opcode;
        this.dtos = dtos;
    }

    public String getOpcode() {
        return opcode;
    }

    /** The first object, or null when none was returned. */
    public DTO getDto() {
        return dtos.isEmpty() ? null : dtos.get(0);
    }

    public List<DTO> getDtos() {
        return dtos;
    }
}
