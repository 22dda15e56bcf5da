/*
 * A SwitchClientException that holds either a caller's message or a BitSet of fields under a fixed
 * prefix message.
 */
package com.obroren.web.newfw;

import java.util.BitSet;

public class DataFormatException extends SwitchClientException {
    private static final String MESSAGE = "Data Format Error: " ;
    BitSet fields ;

    public DataFormatException( String msg ) {
        super( msg, ( byte ) 2 ) ;
        fields = null ;
    }

    /**
     * getFields returns this BitSet itself; the message-only constructor leaves it null.
     */
    public DataFormatException( BitSet f ) {
        super( MESSAGE, ( byte ) 2 ) ;
        fields = f ;
    }

    public BitSet getFields() {
        return( fields ) ;
    }
}
