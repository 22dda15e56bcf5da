/*
 * Holds fixed build date, version, build, builder and build-system strings as constants and hands
 * them out through instance getters. main prints the date, version and build, and adds the builder
 * and build system only when the first argument is "-v".
 */
package com.obroren.util;

/**
 * This is a small class to indicate the build date/version/etc.
 */
public class JavaVersion {	
  private final static String dateStr      = "Thu Mar 25 15:55:41 PST 2004";
  private final static String versionStr   = "";
  private final static String buildStr     = "";
  private final static String builderStr   = "builduser";
  private final static String buildsysStr  = "SunOS buildhost.example 5.8 Generic_108528-17 sun4u sparc";
  /**
   * The arguments are ignored, and every instance returns the same constants.
   */
  public JavaVersion(String[] args) {}
  public String getDate() { return dateStr; }
  public String getVersion() { return versionStr; }
  public String getBuild() { return buildStr; }
  public String getBuilder() { return builderStr; }
  public String getBuildsys() { return buildsysStr; }
  public static void main(String[] args) {
    JavaVersion v = new JavaVersion(args);
    System.out.println("Creation Date: " + v.getDate());
    System.out.println("Version:       " + v.getVersion());
    System.out.println("Build:         " + v.getBuild());
    // The length test runs first so that args[0] is never read when no arguments are given; any
    // first argument other than "-v" prints only the three basic lines.
    if ( (args.length > 0) && args[0].equals("-v")) {
      System.out.println("Builder:       " + v.getBuilder());
      System.out.println("BuildSystem:   " + v.getBuildsys());
    }
  }
}
