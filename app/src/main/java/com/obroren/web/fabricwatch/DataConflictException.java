/*
 * An exception for conflicting data; it can carry a BitSet marking the fields involved.
 */
package com.obroren.web.fabricwatch;

import java.util.BitSet;

public class DataConflictException extends SwitchClientException {
    BitSet conflictFields ;

    private static final String MESSAGE = "Data Conflict Error: " ;

    public DataConflictException() {
        // This constructor and the message-only one leave conflictFields null, so callers must
        // check getConflictFields for null.
        super( MESSAGE, ( byte ) 2 ) ;
    }

    public DataConflictException( String msg ) {
        super( msg, ( byte ) 2 ) ;
        conflictFields = null ;
    }

    public DataConflictException( BitSet cf ) {
        super( MESSAGE, ( byte ) 2 ) ;
        conflictFields = cf ;
    }

    public BitSet getConflictFields() {
        return ( conflictFields ) ;
    }
}
