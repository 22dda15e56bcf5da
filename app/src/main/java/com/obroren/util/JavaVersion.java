package com.obroren.util;

/**
 * Holds fixed build information as constant strings. Nothing is read at run time.
 */
public class JavaVersion {

  private static final String dateStr       = "Tue Oct 29 16:07:04 PST 2002";
  private static final String versionStr   = "";
  private static final String buildStr     = "";
  private static final String builderStr   = "buildusr";
  private static final String buildsysStr   = "SunOS buildhost.example 5.8 Generic_108528-09 sun4u sparc";

  /**
   * The arguments are ignored. They matter only to main.
   */
  public JavaVersion(String[] argv) {
  }

  /**
   * This method returns the build number. IE the incremental build
   * number.
   *
   * @return A String containing the build number. IE 0.0.2
   */
  public String getBuild() { return buildStr;}

  /**
   * This method returns the user who compiled the build.
   *
   * @return The builder.
   */
  public String getBuilder() { return builderStr;}

  /**
   * This method returns the system the build was compiled on.
   *
   * @return The system that was used to create the build.
   */
  public String getBuildsys() { return buildsysStr;}

  /**
   * Returns the stored creation timestamp as plain text, not parsed into a Date.
   */
  public String getDate()    { return dateStr; }
  public String getVersion() { return versionStr; }

  /**
   * This is the main method. It is primarily for debugging. It prints the
   * build information.
   *
   * @param argv Command line variables. If -v is passed in, more information
   * is printed out.
   */
  public static void main(String[] argv) {
    JavaVersion v = new JavaVersion(argv);
    System.out.println("Creation Date: " + v.getDate());
    System.out.println("Version:       " + v.getVersion());
    System.out.println("Build:         " + v.getBuild());
    // Only the first argument is checked. Exactly "-v" adds the builder and build-system lines,
    // and any further arguments are ignored.
    if (argv.length > 0) {
      if (argv[0].equals("-v")) {
        System.out.println("Builder:       " + v.getBuilder());
        System.out.println("BuildSystem:   " + v.getBuildsys());
      }
    }
  }
}
