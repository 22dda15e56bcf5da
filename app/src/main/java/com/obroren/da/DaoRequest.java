package com.obroren.da;

import java.util.List;

/**
 * One operation to send to the switch: an opcode and its arguments. The arguments are the DTO the
 * operation applies to, followed for the associated-instance operations by the association name and
 * the List of DTOs to add or remove.
 */
public class DaoRequest {
    private OpCode opCode;
    private Object[] args;

    public DaoRequest(OpCode opCode, Object[] args) {
        this.opCode = opCode;
        this.args = args;
    }

    public DaoRequest(OpCode opCode, DTO dto) {
        this(opCode, new Object[] { dto });
    }

    public OpCode getOpCode() {
        return opCode;
    }

    public DTO getDto() {
        return (args == null || args.length == 0) ? null : (DTO) args[0];
    }

    public String getAssociationName() {
        return (args != null && args.length > 1) ? (String) args[1] : null;
    }

    public List getInstances() {
        return (args != null && args.length > 2) ? (List) args[2] : null;
    }
}
