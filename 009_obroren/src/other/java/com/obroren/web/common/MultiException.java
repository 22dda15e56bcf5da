/*
 * Combines a list of exceptions into one checked exception whose cause is the first element and
 * whose message joins every element's message.
 */
package com.obroren.web.common;

import java.util.Iterator;
import java.util.List;

public class MultiException extends Exception
{
    List exceptions;


    public MultiException(List exceptions)
    {
        // The list must be non-empty, and its first element must be an Exception, or the
        // constructor fails.
        super( (Exception)exceptions.get(0) );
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


    public static String getMessage(List exceptions)
    {
        if (exceptions == null) return "";
        int n = exceptions.size();
        if (n == 0) return "";

        StringBuffer b = new StringBuffer();

        // With two messages "a" and "b" the result is "Multiple errors encountered:\na\nb\n".
        if (n > 1) {
            b.append("Multiple errors encountered:\n");
        }

        Iterator iter = exceptions.iterator();
        while(iter.hasNext()) {
            Exception e = (Exception)iter.next();
            // A null message appends the text "null".
            b.append(e.getMessage());
            b.append("\n");
        }

        return b.toString();
    }
}
