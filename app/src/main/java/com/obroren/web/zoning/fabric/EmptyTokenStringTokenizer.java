/*
 * Splits a string on a delimiter like StringTokenizer, but keeps the empty pieces left by
 * adjacent, leading or trailing delimiters. The constructor builds every token up front, and the
 * accessors then walk one enumeration over them.
 */
package com.obroren.web.zoning.fabric;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class EmptyTokenStringTokenizer
{
    private final String auxDelimiter = "|"; //must not be a token  
    private Vector tokens = null;
    private Enumeration elements = null;
    private int count = 0;
 
    public EmptyTokenStringTokenizer(String str,
                                       String delimiter)
    {
	tokens = new Vector();
	
	StringBuffer sb = new StringBuffer();   
	// Returning delimiters lets the first pass put the marker before each delimiter and once at
	// the end, so every piece is non-empty: "a,,b" with "," becomes "a|,|,b|".
	StringTokenizer staux = new StringTokenizer(str, 					   delimiter, true); 
        while(staux.hasMoreTokens())
        {
	    String token = staux.nextToken();
            if (token.equals(delimiter)) 
               sb.append(auxDelimiter + token);
            else  
               sb.append(token);
	    
        } 
	sb.append(auxDelimiter);

        // Splitting gives "a|", "|", "b|"; a lone marker means an empty piece, otherwise the
        // trailing marker is cut, so "a", "", "b". Empty input yields one empty token.
        StringTokenizer st = new StringTokenizer(sb.toString(), delimiter); 
	count = 0;   
        while (st.hasMoreTokens()) 
        {   
           String el = st.nextToken();
           if (el.equals(auxDelimiter))
              tokens.add("");
           else
              tokens.add(el.substring(0, el.length()-1));
	    
           count++;
        }
 
	// Both accessor pairs advance this one shared enumeration, while countTokens stays fixed.
	elements = tokens.elements();
    }
 
    public int countTokens()
    {
       return count;
    }
    public boolean hasMoreTokens()
    {
       return elements.hasMoreElements();
    }
    public String nextToken()
    {
       return (String)elements.nextElement();
    }
    
    public boolean hasMoreElements()
    {
       return elements.hasMoreElements();
    }
    public Object nextElement()
    {
       return elements.nextElement();
    }         
}
