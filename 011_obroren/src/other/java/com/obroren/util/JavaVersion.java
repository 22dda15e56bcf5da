/*
 * Prints fixed build metadata kept in constants: main builds an instance whose accessors return
 * those constants, then prints date, version and build, and adds builder and build system only
 * when the first argument is exactly "-v".
 */
package com.obroren.util;

public class JavaVersion
{

  private static final String dateStr = "Tue Oct 29 16:08:34 PST 2002";
  private static final String versionStr = "";
  private static final String buildStr = "";
  private static final String builderStr = "builduser";
  private static final String buildsysStr = "SunOS buildhost.example 5.8 Generic_108528-09 sun4u sparc";

  /*
   * Construction, etc.
   */

  public JavaVersion( String[] args )
  {
  }

  /*
   * Attribute accessors
   */

  public String getBuild( )
  {
    return buildStr;
  }

  public String getBuilder( )
  {
    return builderStr;
  }

  public String getBuildsys( )
  {
    return buildsysStr;
  }

  public String getDate( )
  {
    return dateStr;
  }

  public String getVersion( )
  {
    return versionStr;
  }

  public static void main( String[] args )
  {
    JavaVersion version = new JavaVersion( args );
    System.out.println( "Creation Date: " + version.getDate( ) );
    System.out.println( "Version:       " + version.getVersion( ) );
    System.out.println( "Build:         " + version.getBuild( ) );
    // The length check runs first so that an empty argument array never reaches args[0]; any other
    // first argument, such as "-V", prints only the three basic lines.
    if (( args.length > 0 ) && ( args[0].equals( "-v" ) ))
    {
      System.out.println( "Builder:       " + version.getBuilder( ) );
      System.out.println( "BuildSystem:   " + version.getBuildsys( ) );
    }
  }

}
