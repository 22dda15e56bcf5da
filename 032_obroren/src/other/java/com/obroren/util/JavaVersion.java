/*
 * Prints build details held in constants: main creates an instance, reads each value through its
 * getter and writes labelled lines to standard output, adding builder and build-system lines only
 * on request.
 */
package com.obroren.util;

public class JavaVersion {

    private static final String dateStr = "Tue Oct 29 16:09:02 PST 2002";
    private static final String versionStr = "";
    private static final String buildStr = "";
    private static final String builderStr = "swrel";
    private static final String buildsysStr = "SunOS nermal 5.8 Generic_108528-09 sun4u sparc";

    /**
     * The arguments are accepted but never read; only main inspects them.
     */
    public JavaVersion(String[] args)
    {
    }

    public String getBuild()
    {
        return buildStr;
    }

    public String getBuilder()
    {
		return builderStr;
    }

    public String getBuildsys()
    {
		return buildsysStr;
    }

    public String getDate()
    {
		return dateStr;
    }

    public String getVersion()
    {
		return versionStr;
    }

    public static void main(String[] args)
    {
		JavaVersion jv = new JavaVersion(args);
	    System.out.println ( "Creation Date: " + jv.getDate());
	    System.out.println ( "Version:       " + jv.getVersion());
	    System.out.println ( "Build:         " + jv.getBuild());
		// The extra lines need exactly -v as the first argument; any later arguments are ignored.
		if (args.length > 0 && args[0].equals("-v")) {
		    System.out.println ( "Builder:       " + jv.getBuilder());
		    System.out.println ( "BuildSystem:   " + jv.getBuildsys());
		}
    }
}
