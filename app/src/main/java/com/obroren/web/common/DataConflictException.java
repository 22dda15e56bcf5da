/*
 * A switch client error of severity 2 (ERROR) for data in conflict, which can name the conflicting
 * fields in a BitSet.
 */
package com.obroren.web.common;

import java.util.BitSet;

public class DataConflictException extends SwitchClientException {
	BitSet conflictFields;
	private static final String MESSAGE = "Data Conflict Error: ";
	
    public DataConflictException()
    {
		super(MESSAGE, (byte) 2);
    }

    public DataConflictException(String message) {
    	super(message, (byte) 2);
    	conflictFields = null;
    }

    public DataConflictException(BitSet fields)
    {
		super(MESSAGE, (byte) 2);
		conflictFields = fields;
    }
    
    /**
     * Null unless the exception was built from a BitSet.
     */
    public BitSet getConflictFields() {
    	return conflictFields;
    }
}
