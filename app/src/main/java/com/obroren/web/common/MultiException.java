package com.obroren.web.common;

import java.util.Iterator;
import java.util.List;

/**
 * A multi exception object to hold list of affected exceptions
 * 
 */
public class MultiException extends Exception
{
	List exceptions;
	
	/**
	 * The list must be non-empty, because its first element becomes the cause. An empty list
	 * throws on get(0).
	 */
	public MultiException(List exceptions)
	{
		super((Exception)exceptions.get(0));
		this.exceptions = exceptions;
	}
	
	public List getExceptions()
	{
		return exceptions;
	}

	public String getMessage()
	{
		return getMessage(exceptions);
	}
	
	/**
	 * Returns the description string from the provided list of exception objects
	 * 
	 * @param exceptions List to receive description
	 * @return String description
	 */
	public static String getMessage(List exceptions)
	{
		if (exceptions == null)
			return "";
		
		int n = exceptions.size();
		if (n == 0)
			return "";		
		
		StringBuffer sb = new StringBuffer();
		if (n > 1)
			sb.append("Multiple errors encountered:\n");
		
		Iterator i = exceptions.iterator();
		while (i.hasNext())
		{
			Exception e = (Exception)i.next();
			sb.append(e.getMessage());
			sb.append("\n");
		}
		
		return sb.toString();
	}
}
