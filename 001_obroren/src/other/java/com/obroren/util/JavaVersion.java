/*
 * Prints fixed build information held in static string constants. main always prints the creation
 * date, version and build, and adds the builder and build system only when the first argument is
 * exactly "-v".
 */
package com.obroren.util;

public class JavaVersion {
    private static final String dateStr = "Tue Oct 29 16:07:28 PST 2002";
    private static final String versionStr = "";
    private static final String buildStr = "";
    private static final String builderStr = "builduser";
    private static final String buildsysStr = "SunOS buildhost.example 5.8 Generic_108528-09 sun4u sparc";

    /**
     * The argument array is ignored, and every getter returns a constant, so all instances report
     * the same values.
     */
    public JavaVersion(String[] args) {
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

    public static void main(String[] args) {
        JavaVersion jv = new JavaVersion(args);

        System.out.println("Creation Date: "+jv.getDate());
        System.out.println("Version:       "+jv.getVersion());
        System.out.println("Build:         "+jv.getBuild());

        // The length check keeps args[0] from being read when no arguments are given; any first
        // argument other than "-v" adds nothing.
        if (args.length > 0) {
            if (args[0].equals("-v")) {
                System.out.println("Builder:       "+jv.getBuilder());
                System.out.println("BuildSystem:   "+jv.getBuildsys());
            }
        }
    }
}
