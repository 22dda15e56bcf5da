/*
 * Reports fixed build information: each getter returns a constant string, and main prints the
 * creation date, version and build, adding the builder and build-system lines only when asked.
 */
package com.obroren.util;

public class JavaVersion {
    private static final String dateStr = "Tue Oct 29 16:08:10 PST 2002";
    private static final String versionStr = "";
    private static final String buildStr = "";
    private static final String builderStr = "builder";
    private static final String buildsysStr = "SunOS buildhost.example 5.8 Generic_108528-09 sun4u sparc";

    /**
     * The arguments are accepted but ignored, so every instance reports the same values.
     */
    public JavaVersion(String argv[]) {
    }

    public String getBuild() {
	return buildStr;
    }
    
    public String getBuilder() {
	return builderStr;
    }

    public String getBuildsys() {
	return buildsysStr;
    }
    
    public String getDate() {
	return dateStr;
    }

    public String getVersion() {
	return versionStr;
    }

    public static void main(String argv[]) {
	JavaVersion jv = new JavaVersion(argv);
	System.out.println("Creation Date: " + jv.getDate());
	System.out.println("Version:       " + jv.getVersion());
	System.out.println("Build:         " + jv.getBuild());
    	// Only an exact, case-sensitive "-v" as the first argument adds the two extra lines; no
    	// arguments or any other first argument prints just the three base lines.
    	if (argv.length > 0 && argv[0].equals("-v")) {
	    System.out.println("Builder:       " + jv.getBuilder());
	    System.out.println("BuildSystem:   " + jv.getBuildsys());
	}
    }
}
