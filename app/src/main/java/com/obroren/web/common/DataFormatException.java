package com.obroren.web.common;

import java.util.BitSet;

/**
 * Every constructor uses error type 2. Only the constructors that take a BitSet set fields.
 */
public class DataFormatException extends SwitchClientException
{

	BitSet fields = null;
	private static final String MESSAGE = "Missing the following required field(s)";


	/**
	 * Constructor with an error message
	 * 
	 * <br>Pre: true
	 * <br>Post: the exception is created with error type 2 and 
	 *			 the error message passed 
	 */    
    public DataFormatException(String errorMessage)
    {
    	// fields stays null here, so getFields returns null for this form.
    	super(errorMessage, (byte) 2);
    }  

	/**
	 * Constructor with an error message and fields
	 * 
	 * <br>Pre: true
	 * <br>Post: the exception is created with the error message and type 
	 *			 when the field in error is specified  
	 */    
    public DataFormatException(String errorMessage, BitSet fields)
    {
    	super(errorMessage, (byte) 2);
    	// The reference is kept, so later changes to the caller's set show through here.
    	this.fields = fields;
    }  

	/**
	 * Constructor One Parameter
	 * 
	 * <br>Pre: fields have been set in bitset
	 * <br>Post: the exception is created with the fields bitset	
	 *			 and a message about missing required fields 
	 */  
    
    public DataFormatException(BitSet fields)
    {
    	super(MESSAGE, (byte) 2);
    	this.fields = fields;
    }  
    
    public BitSet getFields()
    {
    return fields;	
    }

}
