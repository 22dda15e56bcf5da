/*
 * Holds fixed build details as string constants, returns them through getters, and prints them
 * from main, where two of the lines appear only on request.
 */
package com.obroren.util;

public class JavaVersion
{
    private static final String dateStr = "Thu Mar 25 15:54:30 PST 2004";
    private static final String versionStr = "";
    private static final String buildStr = "";
    private static final String builderStr = "buildacct";
    private static final String buildsysStr = "SunOS buildhost.example 5.8 Generic_108528-17 sun4u sparc";

    /**
     * The arguments are ignored, so every instance returns the same constant values.
     */
    public JavaVersion(String[] args) {
    }

    public String getDate() { return dateStr; }
    public String getVersion() { return versionStr; }
    public String getBuild() { return buildStr; }
    public String getBuilder() { return builderStr; }
    public String getBuildsys() { return buildsysStr; }


    public static void main(String[] args) {
        JavaVersion ver = new JavaVersion(args);

        System.out.println("Creation Date: " + ver.getDate());
        System.out.println("Version:       " + ver.getVersion());
        System.out.println("Build:         " + ver.getBuild());
        // The length check keeps args[0] from throwing when no arguments are given; only an exact
        // "-v" first argument adds these lines.
        if (args.length > 0 && args[0].equals("-v")) {
            System.out.println("Builder:       " + ver.getBuilder());
            System.out.println("BuildSystem:   " + ver.getBuildsys());
        }
    }

}
