/*
 * A zone member shown as its parent followed by its own name in brackets. isInFabric treats a
 * comma-separated name as a group: it builds parent[token] for each token, looks it up in the
 * ALPAFactory singleton, and requires every one to be found and in the fabric. fromString checks
 * the text before the bracket and then hands the whole trimmed string to ALPAFactory.fromString.
 */
package com.obroren.web.zoning.fabric;

import java.util.StringTokenizer;

public class ALPA extends ZoneMember {

    private String parent;

    public ALPA(String name, String elemName, String parentName)
    {
        super(name,elemName);
        parent = parentName;
    }

    public String toString()
    {
        // For example, parent "sw1" and name "3" give "sw1[3]".
        return  parent+"["+name+"]";
    }

    public String toFormatedString()
    {
        return name;
    }

    public boolean isInFabric()
    {
        StringTokenizer st=new StringTokenizer(name,",");

        // A name with a single token uses the inherited bIsInFab flag directly.
        if (st.countTokens()==1)
            return bIsInFab;
        else {
            while(st.hasMoreTokens()) {
                String str=parent+"["+st.nextToken()+"]";
                ALPA alpa=(ALPA)ALPAFactory.getInstance().get(str);
                // The if branch is empty, so a missing entry or one that is not in the fabric
                // falls to the else and makes the whole group false.
                if (alpa!=null && alpa.isInFabric());
                else
                    return false;
            }

	    return true;
        }
    }

    public static ALPA fromString(String alpa) throws IllegalArgumentException
    {
	String str=alpa.trim();
        int indx = str.indexOf("[");
        // A string with no bracket, or one that starts with a bracket, has no prefix and is
        // rejected.
        if ( indx==-1 || indx == 0 )
	    throw new IllegalArgumentException(" [ missed in ALPA string");
        // When validateName gives a nonzero result for the prefix, the prefix is checked by its
        // form. Without a comma it must be a colon-separated WWN, or it fails as a Quick Loop
        // name. With a comma it must start with numeric domain and port.
        if ( validateName(str.substring(0,indx))!=0 ) {
            // Handle QuickLoop and WWN
            if (str.substring(0,indx).indexOf(",")==-1) {
                // WWN?
                if (str.indexOf(":")!=-1) {
                    StringTokenizer tk=new StringTokenizer(str.substring(0,indx),":");
                    // The prefix needs exactly eight colon-separated groups, with no leading or
                    // trailing colon. Because StringTokenizer drops empty tokens, "::" lowers the
                    // count and fails this check.
                    if (tk.countTokens()!=8||str.startsWith(":")||str.substring(0,indx).endsWith(":"))
                        throw new IllegalArgumentException("Wrong WWN format.");
                    else {
                        while (tk.hasMoreTokens()) {
                            String s=tk.nextToken();
                            try {
                                // Each group must parse as hexadecimal. For example,
                                // "10:00:00:00:c9:12:34:56" passes, while a group such as "zz"
                                // throws.
                                Integer.parseInt(s,16);
                            }
                            catch(NumberFormatException e) {
                                throw new IllegalArgumentException("Wrong WWN format.");
                            }
                        }
                    }
                }
                else  throw new IllegalArgumentException("Wrong Quick Loop name.");
            }
            else  {
                // Only the first two comma tokens are parsed, as decimal. For example, "1,4"
                // passes, while "a,4" is rejected as not in number format.
                StringTokenizer tk=new StringTokenizer(str.substring(0,indx),",");
                try {
                    Integer.parseInt(tk.nextToken());
                    Integer.parseInt(tk.nextToken());
                }
                catch(NumberFormatException e) {
                    throw new IllegalArgumentException("Domain or port not in number format.");
                }
            }
        }
        return ALPAFactory.fromString(str);
    }
}
