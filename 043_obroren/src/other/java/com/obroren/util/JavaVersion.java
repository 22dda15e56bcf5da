/*
 * Holds fixed build-description strings and prints them. main always prints the creation date,
 * version and build lines, and adds the builder and build-system lines only when the first
 * argument is exactly -v.
 */
package com.obroren.util;

public class JavaVersion
{
  private static final String dateStr      = "Thu Mar 25 15:52:50 PST 2004";
  private static final String versionStr   = "";
  private static final String buildStr     = "";
  private static final String builderStr   = "builduser";
  private static final String buildsysStr  = "SunOS buildhost.example 5.8 Generic_108528-17 sun4u sparc";

  /**
   * The arguments are accepted but never read, and every getter returns a constant, so all
   * instances report the same values.
   */
  public JavaVersion(String[] args){

  }

  public String getDate() {
    return dateStr;
  }

  public String getVersion() {
    return versionStr;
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


  public static void main(String[] args) {
    JavaVersion jv = new JavaVersion(args);

    System.out.println("Creation Date: " + jv.getDate());
    System.out.println("Version:       " + jv.getVersion());
    System.out.println("Build:         " + jv.getBuild());
    // The length check comes first, so a run with no arguments never indexes the empty array.
    if(args.length > 0 && (args[0].equals("-v"))){
      System.out.println("Builder:       " + jv.getBuilder());
      System.out.println("BuildSystem:   " + jv.getBuildsys());
    }
  }
}
