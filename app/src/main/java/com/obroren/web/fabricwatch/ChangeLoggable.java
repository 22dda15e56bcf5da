/*
 * Gives a label and a log value for each attribute, chosen by integer index.
 */
package com.obroren.web.fabricwatch;

public interface ChangeLoggable {
    public String getAttributeLabel( int index ) ;
    public Object getAttributeLogValue( int index, Object newValue ) ;
    public Object getAttributeLogValue( int index, Object newValue, Object configArgs ) ;
}
