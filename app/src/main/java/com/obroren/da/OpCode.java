/*
 * Defines a fixed set of operation codes, each pairing a numeric value and a request name with
 * three flags: whether it acts on a whole class, whether it acts on a single instance, and whether
 * the response needs the target class. The private constructor means only the static constants
 * exist, so callers compare them by identity, as AsyncDaoImpl does with ==. getOpcodes and
 * getSupportedEnums expose one shared array, and getOpCode maps a request name back to its
 * constant through a map filled once at class load.
 */
package com.obroren.da;

import java.util.HashMap;

/**
 * This class represents the valid op codes that Device Adapter can support.
 *
 */
public class OpCode extends ObrorenEnum {
    /**
     * Values run from 0 to 13 and each is used once here. SET_ASSOCIATED_INSTANCES takes 13
     * although it is declared before DELETE_ASSOCIATED_INSTANCES, so declaration order is not
     * value order.
     */
    public static final int CREATE_INSTANCE_VALUE = 0;
    public static final int GET_INSTANCE_VALUE = 1;
    public static final int SET_INSTANCE_VALUE = 2;
    public static final int DELETE_INSTANCE_VALUE = 3;
    public static final int RENAME_INSTANCE_VALUE = 4;
    public static final int ENUMERATE_INSTANCE_KEYS_VALUE = 5;
    public static final int ENUMERATE_INSTANCES_VALUE = 6;
    public static final int ENUMERATE_ASSOCIATED_INSTANCE_KEYS_VALUE = 7;
    public static final int ENUMERATE_ASSOCIATED_INSTANCES_VALUE = 8;
    public static final int CREATE_ASSOCIATED_INSTANCES_VALUE = 9;
    public static final int SET_ASSOCIATED_INSTANCES_VALUE = 13;
    public static final int DELETE_ASSOCIATED_INSTANCES_VALUE = 10;
    public static final int MULTI_OPCODE_VALUE = 11;
    public static final int ENUMERATE_SELECTED_INSTANCES_VALUE = 12;
    
    /**
     * getOpCode matches these strings exactly, including case, so SET_ASSOCIATED_INSTANCES is only
     * found under the singular SetAssociatedInstance.
     */
    public static final String CREATE_INSTANCE_STRING = "CreateInstance";
    public static final String GET_INSTANCE_STRING = "GetInstance";
    public static final String SET_INSTANCE_STRING = "SetInstance";
    public static final String DELETE_INSTANCE_STRING = "DeleteInstance";
    public static final String RENAME_INSTANCE_STRING = "RenameInstance";
    public static final String ENUMERATE_INSTANCE_KEYS_STRING = "EnumerateInstanceKeys";
    public static final String ENUMERATE_INSTANCES_STRING = "EnumerateInstances";
    public static final String ENUMERATE_ASSOCIATED_INSTANCE_KEYS_STRING = "EnumerateAssociatedInstanceKeys";
    public static final String ENUMERATE_ASSOCIATED_INSTANCES_STRING = "EnumerateAssociatedInstances";
    public static final String CREATE_ASSOCIATED_INSTANCES_STRING = "CreateAssociatedInstances";
    public static final String SET_ASSOCIATED_INSTANCES_STRING = "SetAssociatedInstance";
    public static final String DELETE_ASSOCIATED_INSTANCES_STRING = "DeleteAssociatedInstances";
    public static final String MULTI_OPCODE_STRING = "MultiCode";
    public static final String ENUMERATE_SELECTED_INSTANCES_STRING = "EnumerateSelectedInstances";


    /**
     * The arguments are value, name, classOpCode, singleInstanceOpcode and
     * targetClassNeededInResponse. For example, CREATE_INSTANCE is not a class opcode, is
     * single-instance and needs the target class in the response.
     */
    public static final OpCode CREATE_INSTANCE = new OpCode(CREATE_INSTANCE_VALUE, CREATE_INSTANCE_STRING, false, true, true);
    public static final OpCode GET_INSTANCE = new OpCode(GET_INSTANCE_VALUE, GET_INSTANCE_STRING, false, true, true);
    public static final OpCode SET_INSTANCE = new OpCode(SET_INSTANCE_VALUE, SET_INSTANCE_STRING, false, true, true);
    public static final OpCode DELETE_INSTANCE = new OpCode(DELETE_INSTANCE_VALUE, DELETE_INSTANCE_STRING, false, true, true); 
    public static final OpCode RENAME_INSTANCE = new OpCode(RENAME_INSTANCE_VALUE, RENAME_INSTANCE_STRING, false, true, true); 
    public static final OpCode ENUMERATE_INSTANCE_KEYS = new OpCode(ENUMERATE_INSTANCE_KEYS_VALUE, ENUMERATE_INSTANCE_KEYS_STRING, true, false, false);
    public static final OpCode ENUMERATE_INSTANCES = new OpCode(ENUMERATE_INSTANCES_VALUE, ENUMERATE_INSTANCES_STRING, true, false, false);
    public static final OpCode ENUMERATE_ASSOCIATED_INSTANCE_KEYS = new OpCode(ENUMERATE_ASSOCIATED_INSTANCE_KEYS_VALUE, ENUMERATE_ASSOCIATED_INSTANCE_KEYS_STRING, false, false, true);
    public static final OpCode ENUMERATE_ASSOCIATED_INSTANCES = new OpCode(ENUMERATE_ASSOCIATED_INSTANCES_VALUE, ENUMERATE_ASSOCIATED_INSTANCES_STRING, false, false, true);
    public static final OpCode CREATE_ASSOCIATED_INSTANCES = new OpCode(CREATE_ASSOCIATED_INSTANCES_VALUE, CREATE_ASSOCIATED_INSTANCES_STRING, false, false, true);
    public static final OpCode SET_ASSOCIATED_INSTANCES = new OpCode(SET_ASSOCIATED_INSTANCES_VALUE, SET_ASSOCIATED_INSTANCES_STRING, false, false, true);
    public static final OpCode DELETE_ASSOCIATED_INSTANCES = new OpCode(DELETE_ASSOCIATED_INSTANCES_VALUE, DELETE_ASSOCIATED_INSTANCES_STRING, false, false, true);
    public static final OpCode MULTI_OPCODE = new OpCode(MULTI_OPCODE_VALUE, MULTI_OPCODE_STRING, false, false, false); 
    public static final OpCode ENUMERATE_SELECTED_INSTANCE_OPCODE = new OpCode(ENUMERATE_SELECTED_INSTANCES_VALUE, ENUMERATE_SELECTED_INSTANCES_STRING, false, true, true);
    // Single-instance variant with value 1; not part of the opcodes array or the name lookup.
    public static final OpCode ENUMERATE_ASSOCIATED_INSTANCES_WITHOUT_ARGS = new OpCode(1, ENUMERATE_ASSOCIATED_INSTANCES_STRING, false, true, true);

    /**
     * Holds 14 constants, not in value order: ENUMERATE_INSTANCES precedes ENUMERATE_INSTANCE_KEYS
     * and SET_ASSOCIATED_INSTANCES is last. The WITHOUT_ARGS variant is left out. Its members are
     * already set because static fields initialize in textual order.
     */
    private static final OpCode[] opcodes = { CREATE_INSTANCE, GET_INSTANCE, SET_INSTANCE, DELETE_INSTANCE, RENAME_INSTANCE, ENUMERATE_INSTANCES,
    ENUMERATE_INSTANCE_KEYS, ENUMERATE_ASSOCIATED_INSTANCES, ENUMERATE_ASSOCIATED_INSTANCE_KEYS, CREATE_ASSOCIATED_INSTANCES, DELETE_ASSOCIATED_INSTANCES, MULTI_OPCODE, ENUMERATE_SELECTED_INSTANCE_OPCODE, SET_ASSOCIATED_INSTANCES};

    /**
     * Keyed by request name and filled by the static block below, which must follow this line
     * because static initializers run top to bottom.
     */
    private static final HashMap opCodesByName = new HashMap();

    static {
        // Each name maps to one constant, so the name shared with the WITHOUT_ARGS variant
        // resolves to ENUMERATE_ASSOCIATED_INSTANCES.
        opCodesByName.put(CREATE_INSTANCE_STRING, CREATE_INSTANCE);
        opCodesByName.put(GET_INSTANCE_STRING, GET_INSTANCE);
        opCodesByName.put(SET_INSTANCE_STRING, SET_INSTANCE);
        opCodesByName.put(DELETE_INSTANCE_STRING, DELETE_INSTANCE);
        opCodesByName.put(RENAME_INSTANCE_STRING, RENAME_INSTANCE);
        opCodesByName.put(ENUMERATE_INSTANCE_KEYS_STRING, ENUMERATE_INSTANCE_KEYS);
        opCodesByName.put(ENUMERATE_INSTANCES_STRING, ENUMERATE_INSTANCES);
        opCodesByName.put(ENUMERATE_ASSOCIATED_INSTANCE_KEYS_STRING, ENUMERATE_ASSOCIATED_INSTANCE_KEYS);
        opCodesByName.put(ENUMERATE_ASSOCIATED_INSTANCES_STRING, ENUMERATE_ASSOCIATED_INSTANCES);
        opCodesByName.put(CREATE_ASSOCIATED_INSTANCES_STRING, CREATE_ASSOCIATED_INSTANCES);
        opCodesByName.put(SET_ASSOCIATED_INSTANCES_STRING, SET_ASSOCIATED_INSTANCES);	
        opCodesByName.put(DELETE_ASSOCIATED_INSTANCES_STRING, DELETE_ASSOCIATED_INSTANCES);
        opCodesByName.put(MULTI_OPCODE_STRING, MULTI_OPCODE);
        opCodesByName.put(ENUMERATE_SELECTED_INSTANCES_STRING, ENUMERATE_SELECTED_INSTANCE_OPCODE);
    }

    private boolean classOpCode;
    private boolean singleInstanceOpcode;
    private boolean targetClassNeededInResponse;

    /**
     * The constructor is private, so no opcodes exist beyond the constants above; the value is
     * passed to ObrorenEnum twice, as its first two arguments.
     */
    private OpCode(int number, String name, boolean classOpCode, boolean singleInstanceOpcode, boolean targetClassNeededInResponse) {
        super(number, number, name);
        this.classOpCode = classOpCode;
        this.singleInstanceOpcode = singleInstanceOpcode;
        this.targetClassNeededInResponse = targetClassNeededInResponse;
    }

    /**
     * Returns the internal array itself, so a caller that writes into it changes what every later
     * caller sees.
     */
    public ObrorenEnum[] getSupportedEnums() {
	return opcodes;
    }


    public static OpCode[] getOpcodes() {
	return opcodes;
    }

    /**
     * True only for ENUMERATE_INSTANCE_KEYS and ENUMERATE_INSTANCES.
     */
    public boolean isClassOpcode() {
		return classOpCode;
    }

    /**
     * True for create, get, set, delete, rename, enumerate-selected and the WITHOUT_ARGS variant,
     * and false for the rest.
     */
    public boolean isSingleInstanceOpcode() {
    	return this.singleInstanceOpcode;
    }
    
    /**
     * False only for the two class opcodes and MULTI_OPCODE.
     */
    public boolean isTargetClassNeededInResponse() {
		return targetClassNeededInResponse;
    }

    /**
     * An unknown or null name yields null. For example, getOpCode("EnumerateAssociatedInstances")
     * returns ENUMERATE_ASSOCIATED_INSTANCES and never the WITHOUT_ARGS variant, which is also a
     * different object under ==.
     */
    public static OpCode getOpCode(String name) {
        return (OpCode)opCodesByName.get(name);
    }

};
