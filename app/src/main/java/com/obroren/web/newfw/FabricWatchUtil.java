package com.obroren.web.newfw;

import com.obroren.web.common.hc.HardwareCapWrapper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * The utility functions to process html response.
 */
public class FabricWatchUtil implements FabricWatchConstants
{
    /**
     * The delimiters are static and shared by every parse in this class; the setters below change
     * them for all later callers. Lines are matched by prefix, so any line starting with these
     * strings counts.
     */
    private static String beginDelim = "--BEGIN";
    private static String endDelim = "--END";
    private static String keyValueDelim = "=";
    private static final String NONE_STR = "NONE";
    /**
     * Names blocks whose header carries no id. It only grows and is never reset, so such names
     * stay distinct across parses.
     */
    private static int blockCount = 0;
    /**
     * Holds the text captured by the most recent parse; each parse replaces it.
     */
    private static StringBuffer swResponse;

    /**
     * Utilities for creating the default threshold areas.
     * @param cls the class of the threshold.
     * @param context the applet used to query the switch.
     * @return an array of the default thresholds areas.
     */
    public static Object [] getThreshAreas( int cls, FabricWatchApplet context)
    {
        // only class 13 (FRU) is supported
        if( cls != 13 )
          throw new IllegalArgumentException( "Invalid Class: " + cls );

        // Every failure below, including a SwitchException, ends in the outer catch, so callers
        // get null rather than an exception. Null also means an invalid configuration or no usable
        // areas.
        Object[] areas = null;
        try
        {
            // query the switch for the area configuration
            String areaPage = null;
            if(cls == 13)
               areaPage = "FWFruCfg.html";
            else
               areaPage = "FwAreaCfg.html";

            URL urlContext = null;
            Iterator  it = null;
            InputStream in = null;
            try
            {
                urlContext = context.getDocumentBase();
                in = context.sendRequest(areaPage, urlContext, true);
                it = parseInputStream(in );
            }
            catch(SwitchException e)
            {
                throw e;
            }
            catch( Exception e )
            {
                Debug.printTrace( e );
                throw new SwitchException( e.getMessage() );
            }
            finally
            {
                  // The stream is closed whether or not parsing succeeded; errors from close are
                  // ignored.
                  try
     	          {
                      if( in != null )
        	          in.close();
                  }catch(Exception e){}
            }

            if( it != null && it.hasNext() )
            {
                ArrayList areaList = new ArrayList();
                while( it.hasNext() )
                {
                    HashMap m = (HashMap)it.next();
                    try
                    {
                        // A block whose id contains CONFIG is a status block, not an area. isValid
                        // "1" lets parsing go on; anything else drops all areas found so far and
                        // stops, so the method returns null.
                        if( ((String)m.get("BLOCK_ID")).indexOf("CONFIG") >= 0 )
                        {
                            // check for fw configuration
                            if( "1".equals(m.get("isValid")) )
                               continue;
                            else
                            {
                                areaList.clear();
                                break;
                            }
                        }

                        // A block with no BLOCK_ID, no type or a non-numeric type throws here and
                        // is skipped by the catch below without affecting other blocks.
                        int type = Integer.parseInt( (String)m.get( "type" ) );
                        String name = (String)m.get( "name" );
                        areaList.add( new AreaItem( name, type ) );
                    }
                    catch( Exception e )
                    {
                        Debug.printTrace( e );
                        Debug.print("Skip the invalid block");
                        continue;
                    }
                }

                if( areaList.size() > 0 )
                    areas = areaList.toArray();
            }
            else
            {
                // This is caught by the outer catch and also yields null.
                throw new SwitchException( "No area configuration from switch in class: " + cls );
            }

        }
        catch( Exception e )
        {
            Debug.printTrace( e );
        }

        return areas;
    }


    /**
     * Check if baseline is changeable.
     * @param cls the class of the parameter
     * @param ar the area of the parameter
     * @return <b>true</b> if baseline changeable.
     */
    public static boolean isTimeBaseChangeable( int cls, int ar )
    {
        // Baseline is fixed for classes 0, 1, 9 and 12 and for areas 1 and 2 of class 8; every
        // other pair, unknown ones included, is changeable.
        boolean rc = true ;
        switch( cls )
        {
            case 8 :
                switch( ar )
                {
                    case 1 :
                    case 2 :
                        rc = false ;
                        break;
                }
                break;
            case 9 : rc = false ;
                     break;
            case 1 : rc = false ;
                   break ;
            case 0 : rc = false ;
                     break;
            case 12: rc = false ;
                  break ;

        }

        return rc ;
    }

    /**
     * Helper function to validate the field value
     * @param cls the class of the parameter
     * @param ar the area of the parameter
     * @param fieldLabel the field label of the value
     * @param value the field value to be validate
     * @return an instance of <code>Integer</code> if value is numerical or a
     *      String if value is a string.
     * @throws DataFormatException if the value is incorrect.
     */
     public static Object getThFieldValue( int cls, int ar, String fieldLabel, String value )
        throws DataFormatException
     {
        // Unit and Buffer Size fields are common to all threshold
        // Fix 20 character for unit, any string.
        if( fieldLabel.equals( "Unit" ) )
        {
            // Unit accepts any text up to 20 characters, an empty string included.
            if( value.length() <= 20 )
                return value ;

            throw new DataFormatException( "Invalid Setting: " +fieldLabel + " must be (0..20) characters" );
        }
        else
        if( fieldLabel.equals( "Buffer Size" ) )
        {
             try
             {
                  // Zero is accepted. A parse failure is swallowed so it reaches the same error as
                  // a negative number.
                  int fval = Integer.parseInt( value );
                  if( fval >= 0 )
                      return new Integer( fval );
             }
             catch( Exception ex ){}

             throw new DataFormatException( "Invalid Setting: " +fieldLabel + " must be positive integer" );
        }

        // The default range is 0 to Integer.MAX_VALUE. The switch only narrows it to 0..100 for
        // percentage areas or widens it to any int for area 0 of classes 0 and 1.
        int lowest = 0;
        int highest = Integer.MAX_VALUE;
        String constraintMsg = "positive integer";

        // limit the range for specific classes and areas
        switch (cls)
        {
             case 0 :
                    switch( ar )
                    {
                        case 0:
                                lowest = Integer.MIN_VALUE;
                                highest = Integer.MAX_VALUE;
                                constraintMsg = "integer";
                               break;
                    }
                    break;
             case 1 :
                    switch( ar )
                    {
                        case 0:
                                lowest = Integer.MIN_VALUE;
                                highest = Integer.MAX_VALUE;
                                constraintMsg = "integer";
                               break;
                    }
                    break;
            case 5 :
            case 6 :
            case 4 :
            case 2 :
                switch( ar )
                {
                    case 6: // percentage
                    case 7: // percentage
                            lowest = 0;
                            highest = 100;

                            constraintMsg = "integer within (0..100)";
                            break;
                }

                break;
			 case 12:
				 switch( ar )
				 {
					 case 0:	// percentage
						 lowest = 0;
						 highest = 100;

						 constraintMsg = "integer within (0..100)";
						 break;
				 }
				 break;

            case 11 :
                switch( ar )
                {
                    case 0:	// percentage
                    case 1: // percentage
                        lowest = 0;
                        highest = 100;
                        constraintMsg = "integer within (0..100)";
                        break;
                    }
                    break;
        }

        try
        {
            int fval = Integer.parseInt( value );
            // The range check throws inside the try so the catch turns it into the same
            // DataFormatException as a parse failure. For example "150" for class 11 area 0 gives
            // "must be integer within (0..100)".
            if( fval < lowest || fval > highest )
                throw new Exception( "Invalid value" );

            return new Integer( fval );
        }
        catch( Exception ex )
        {
            throw new DataFormatException( "Invalid Setting: " +fieldLabel + " must be " + constraintMsg );
        }

     }


    /**
     * Validate the threshold
     * @param cls the class of the parameter
     * @param ar the area of the parameter
     * @param high the high boundary
     * @param low the low boundary
     * @param bz the buffer size
     * @throws DataConflictException if the value is incorrect.
     */
     public static void validateThreshold(int cls, int ar, int high, int low, int bz)
         throws DataConflictException
     {

        // In class 0 the power supply area is a two-state reading: each boundary must be 0 or 1
        // and no buffer is allowed. The ordering and buffer rules below do not apply to it.
        if ( ( cls == 0 /* env */ ) && ( ar == 2 /* power supply */ ) )
        {
            if( (high != 0 && high != 1)
                || (low != 0 && low != 1)
                || bz != 0 )
            {
                throw new DataConflictException( "Invalid Setting: "+
                    "Power Supply area, High Boundary must be 0/1, Low Boundary"
                    + " must be 1/0 and Buffer Size must be 0" );
            }
        }
        else
        {
            // Equal boundaries pass this check, but then only a buffer of 0 passes the next one.
            if( high < low )
            {
                throw new DataConflictException( "Invalid Setting: "+
                    "Low Boundary must be integer below High Boundary" );
            }

            // Half the span uses integer division, so high 10 and low 3 allow a buffer of 0 to 3,
            // and a buffer of 4 is rejected.
            if( bz > (high-low)/2 )
            {
                throw new DataConflictException( "Invalid Setting: "+
                "Buffer Size must be less than half distance between Low Boundary and High Boundary, "
                 + "should be integer within (0.." + String.valueOf((high-low)/2) + ")" );
            }
        }
     }

     /**
      * Check if port log applies to threshold class and area
      * @param cls the class of the parameter
      * @param ar the area of the parameter
      * @return <b>true</b> if port log applies.
      */
     public static boolean isPortLogValid( int cls, int ar )
     {
          // Port log depends on the class only; the area is not consulted.
          switch(cls)
          {
	  	case 2:
   		case 3:
		case 4:
		case 5:
		case 6:
			return true ;
	  }

	  return false ;
     }


    /**
     * Get class area count
     * @param cls the class of the parameter
     */
    public static int getClassAreaCount( int cls )
    {
        // CLASSAREAMAX holds the highest area index of each class, so the count is one more: a
        // maximum of 3 means areas 0 to 3, four in all. The class is not range-checked here.
        return( CLASSAREAMAX[cls] + 1 );
    }

    /**
     * Check if class and area id is valid
     * @param cls the class of the parameter
     * @param ar the area of the parameter
     */
    public static boolean isValidClassAreaId( int cls, int ar )
    {
        // The class is checked first so CLASSAREAMAX is only indexed for 0 to 13.
        if ((cls < 0) || (cls > 13)) return false;

        if( ( ar < 0 ) || ( ar > CLASSAREAMAX[cls] ) )
            return false;

        return true ;
    }

    /**
     * Get the name of the class and area
     * @param cls the class of the parameter
     * @param ar the area of the parameter
     */
    public static String getClassAreaName( int cls, int ar )
    {
        // "Unknown" is returned instead of null.
        if( !isValidClassAreaId( cls, ar ) )
        {
            return "Unknown" ;
        }

        return ( CLASSAREAS[cls][ar] );
    }

    /**
     * Get the element name of the class and area
     * @param cls the class of the parameter
     * @param ar the area of the parameter
     */
    public static String getElementName( int cls, int ar )
    {
        String element = null ;

        // Port-level classes map to "Port". Classes without a case, such as 11 and 12, fall back
        // to the area name, which is "Unknown" for an invalid pair.
        switch( cls )
        {
                case 3 :    switch( ar )
                            {
                               case 7 :  element = "Port" ;
                                            break;
                               default : element = "Fabric" ;
                                            break;

                            }
                        break;
                case 0 :
                        switch( ar )
                        {
                            case 0 :    element = "Temperature_Sensor";
                                        break ;
                            case 1 :    element = "Fan";
                                        break;
                            case 2 :    element = "Power_Supply";
                                        break;
                            default :
                                        // Areas beyond those listed map to "Port" for 7 and
                                        // "Fabric" for all others.
                                        element = ( ar == 7 ) ? "Port" : "Fabric";
                        }
                        break;
                case 13:
                        switch (ar)
                        {
                            case 0 :    element = "Slot";
                                        break;
                            case 1 :    element = "Power_Supply";
                                        break;
                            case 2 :    element = "Fan";
                                        break;
                            case 3 :    element = "WWN";
                                        break;
                            default :
                                        element = ( ar == 7 ) ? "Port" : "Fabric";
                        }
                        break;

                case 2 :
                case 4 :
                case 5 :
                case 6 :
                case 7 :
                case 8 :
                case 9 :
                case 1 :      element = "Port";
                                    break;
                case 10: element = "Security";
                                    break;
                default : element = getClassAreaName( cls, ar );
                            break;
        }
        return element;
    }

    /**
     * Get the first area for a class
     * @param hardware the hardware information object.
     * @param cls the class of the parameter
     * @return area id
     */
    public static int getFirstAreaId(HardwareCapWrapper hardware, int cls) {
        if (cls == 13) {
             // Non-chassis switches start class 13 at area 1, skipping area 0, which
             // getElementName names "Slot".
             return (hardware.isChassisBased() ? 0 : 1);
        } else {
            return 0;
        }
    }

    /**
     * Get table column header id for class and area
     * @param cls the class of the parameter
     * @param ar the area of the parameter
     */
    public static String getClassAreaId( int cls, int ar )
    {
        // Ids follow a fixed pattern; class 3 area 7 gives "CLASS_AREA_3_7".
        return( "CLASS_AREA_" + cls + "_" + ar );
    }

    /**
     * Get table column header id for class, area and level.
     * @param cls the class of the parameter
     * @param ar the area of the parameter
     * @param level the color for the parameter /area.
     */
    public static String getClassAreaId( int cls, int ar, int level )
    {
        // Class 3, area 7, level 2 gives "CLASS_AREA_LEVEL_3_7_2"; the LEVEL part keeps these
        // apart from the two-argument ids.
        return( "CLASS_AREA_LEVEL_" + cls + "_" + ar + "_" + level );
    }

    /**
     * Get table column header id for FRU area
     * @param ar the area of the FRU
     */
    public static String getFRUAreaId( int ar )
    {
        return "FRU_AREA_" +ar;
    }

    /**
     * Get element type for class and area
     * @param cls the class of the parameter
     * @param ar the area of the parameter
     */
    public static int getElementType( int cls, int ar )
    {
        // 0 marks port elements (classes 1, 2, 4 to 9 and area 7 of class 3); everything else
        // gives 1.
        switch( cls )
        {
            case 3 :
                    switch( ar )
                    {
                        case 7 :
                                return( 0 );
                        default :   return( 1 );
                    }
            case 2 :
            case 4 :
            case 5 :
            case 6 :
            case 9 :
            case 7 :
            case 8 :
            case 1 :    return( 0 );
         }

         return( 1 );
    }

     /**
     *  Check if a token is in a valid range.
     *  @param  s   contains the token to be validated.
     *  @param  min the minimum value of the range.
     *  @param  max the maximum value of the range.
     */
    public static boolean isValidRange( String s, int min, int max )
    {
        // getInt yields 0 for text that is not an int, so it is the isNumber test that rejects
        // such text. A leading sign fails isNumber, so negative values never pass.
        int v = getInt( s );
        return(  isNumber( s ) &&  v >= min && v <= max );
    }

    /**
     *  Check if an IP address is valid.
     *  @param  ip a string containing the IP address.
     *  @return true if the IP address is valid, false otherwise.
     */
    public static boolean isValidIpAddress( String ip )
    {
        if( ip == null || ip.trim().length() > 15 ) return false ;
        if( ip.startsWith( "." ) || ip.endsWith( "." ) || ip.indexOf( ".." ) >= 0 ) return false ;

        StringTokenizer st = new StringTokenizer( ip, "." );
        // Four parts must be present, each in 0..255.
        if( st.countTokens() != 4 ) return false ;
        boolean rc = true ;
		String s;
        while( st.hasMoreTokens() && rc )
		{
			s = st.nextToken();
            rc = isValidRange( s, 0, 255 );
        }

        return rc ;
    }


    /**
     *  Check if an e-mail address is valid.
     *  @param  email a string containing the email address.
     *  @return true if the email address is valid, false otherwise.
     */
    public static boolean isValidEmailAddress( String email )
    {
        // Lengths outside 4..127 fail before anything else; "NONE" is exactly 4 characters, so it
        // passes that test.
        if( email == null || email.length() < 4 || email.length() > 127  ) return false ;

        // should not validate email if the value is NONE
        if(email.equals(NONE_STR)) return true; 

        int ind1 = email.indexOf( "@" );
        // At least one character must come before the "@".
        if( ind1 < 1 ) return false ;

        // The dot is searched from the "@" onward, so a dot only before it does not count; any dot
        // after it is enough.
        int ind2 = email.indexOf( ".", ind1 );

        if( ind2 < 1 ) return false ;

        return true ;
    }

    /**
     *  Keep only the letters and digits of a string.
     *  @param  s   the string to be filtered.
     *  @return the filtered string, or an empty string if s is null.
     */
    public static String getValidChars( String s )
    {
        StringBuffer sb = null;
        try
        {
            if( s != null )
            {
                // Character.isLetterOrDigit also keeps non-ASCII letters and digits.
                sb = new StringBuffer();
                for( int i=0; i< s.length(); i++ )
                    if( Character.isLetterOrDigit(s.charAt(i)) )
                        sb.append( s.charAt(i) );
            }
        }catch( Exception e ){}

        return sb != null ? sb.toString():"";
    }

    /**
     *  Check if a token is a number.
     *  @param  s   contains the token to be validated.
     *  @return true if the token is an integer, false otherwise.
     */
    public static boolean isNumber( String s )
    {
        int i = 0 ;
        // Only digit characters count, so a sign, a space or a decimal point makes the check fail.
        while( s != null && i < s.length() && Character.isDigit( s.charAt( i ) ) )
            i++ ;

        return( s != null && i == s.length() );
    }

    /**
     *  Check if a value is null.
     *  @param  o   contains value to be checked.
     *  @return an empty string if value is null, else the object itself.
     */
    public static String ifNull( Object o )
    {
        // The object must be a String or null; any other type throws ClassCastException.
        return( o  == null ? "":(String)o );
    }

     /**
     *  Convert a string to integer.
     *  @param  s   contains value to be converted.
     *  @return the integer if conversion is successful, else 0.
     */
    public static int getInt( String s )
    {
        int rc = 0 ;
        try
        {
            // Any text that is not a decimal int, null included, leaves 0, so a result of 0 cannot
            // tell "0" from bad input.
            rc = Integer.valueOf( s );
        }
        catch( NumberFormatException e ){}

        return rc ;
    }

    /**
     *  Tokenize a string and return an array of strings.
     *  @param  s   contains string to be tokenize.
     *  @param  delim contains a char that is the delimiter.
     *  @return an arraylist of strings if no exception, else an empty
     *      arraylist.
     */
    public static ArrayList toArrayList( String s, String delim )
    {
        ArrayList al = new ArrayList( );
        try
        {
            if( s == null ) return al ;

            // Each character of delim is a separator and empty tokens are dropped, so "a,,b" split
            // on "," gives [a, b].
            StringTokenizer st = new StringTokenizer( s, delim );
            while( st.hasMoreTokens() )
                al.add(st.nextToken());
        }
        catch( Exception e )
        {
            Debug.print( "Exception in tokenize of [" + s + "] :" + e.getMessage() );
        }

        return al ;
    }

     /**
     *  Routine to set begin delimiter for html fragments.
     *  @param  s the begin delimiter.
     */
    public static void setBeginDelim( String s )
    {
        beginDelim = s;
    }

     /**
     *  Routine to set end delimiter for html fragments.
     *  @param  s the end delimiter.
     */
    public static void setEndDelim( String s )
    {
        endDelim = s;
    }

     /**
     *  Routine to set key value delimiter for html fragments.
     *  @param  s the key value delimiter.
     */
    public static void setKeyValueDelim( String s )
    {
        keyValueDelim = s;
    }

    /**
    *  Routine to get <code>Switch</code> html response.
    *  @return response from switch, <code>Switch</code>.
    */
    public static String getResponse()
    {
        // Empty before any parse has run.
        return swResponse == null ? "" : swResponse.toString();
    }

     /**
     *  Routine to parse <code>Switch</code> html header fragment.
     *  Sets the value into a map.
     *  @param  m  the map.
     *  @param  s  the header string to be parsed.
     */
    public static void parseHeader( Map m, String s )
    {
        int argc = 0;
        ArrayList argv = null ;
        // The first token is the delimiter itself; the rest become argv and are joined with "_"
        // into BLOCK_ID. For example "--BEGIN FW CONFIG" gives argc 2, argv [FW, CONFIG] and
        // BLOCK_ID "FW_CONFIG".
        StringTokenizer st = new StringTokenizer( s );
        if( st.hasMoreTokens() )
            st.nextToken() ;   // remove the begin or end delim

        argc = st.countTokens();
        // Both the begin and end lines of a block come through here into one map. An end line with
        // words after the delimiter overwrites the begin line's values, while a bare end line
        // leaves them alone.
        if( argc > 0 )
        {
            argv = new ArrayList();
            while( st.hasMoreTokens() )
            {
                argv.add(st.nextToken());
            }


            m.put( "argc", new Integer( argc ) );
            m.put( "argv", argv );

            StringBuffer sb = new StringBuffer();

            int sz = argv.size();
            for( int i=0; i< sz; i++ )
            {
                sb.append( argv.get(i) );
                if( i != sz - 1 )
                    sb.append( "_" ) ;
            }

            m.put( "BLOCK_ID",sb.toString() );
        }
    }

    /**
    *  Parse key-value delimited by "keyValueDelim", such as <br>
    *  key=value; in a html string. Consequently populated to a hashmap
    *  @param  m  the Map which the results are to be populated
    *  @param  s  the body string to be parsed.
    *  @param  delim  the delimiter for splitting the body.
    */
    public static void parseKeyValue( Map m, String s, String delim )
    {
        // Every character of delim splits, and tokens are paired in order: "a=b" gives a to b,
        // "a=b=c" gives a to b and c to "", and a line with no delimiter maps the whole line to
        // "". A repeated key keeps the last value.
        StringTokenizer st = new StringTokenizer( s, delim );
        String key = "";
        String value = "";

        while( st.hasMoreTokens() )
        {
            key = st.nextToken();

            value = st.hasMoreTokens() ? st.nextToken() : "";
            m.put( key, value );
        }
    }

    /**
    *  To parse key-values, key by "keyValueDelim", in a
    *  html string. Consequently populated to a hashmap
    *  @param  m  a Map to add parsed result to
    *  @param  sb  a string which contains html text to be parsed.
    */
    public static void parseBuffer( Map m, String sb )
    {
        HashMap map = new HashMap();

        // Empty lines yield no token and are skipped.
        StringTokenizer st = new StringTokenizer( sb, "\n" );
        while( st.hasMoreTokens() )
        {
            String s = st.nextToken();
            if( s.trim().startsWith( beginDelim ) ||
                s.trim().startsWith( endDelim ) )
                parseHeader( map, s );
            else
            {
                parseKeyValue( map, s, keyValueDelim );
            }
        }

        if( m != null )
        {
            String id = (String)map.get( "BLOCK_ID" );
            // Blocks are keyed by BLOCK_ID, so a later block with the same id replaces an earlier
            // one in m.
            if( id != null )
                m.put( id, map );
            else
            {
                // Blocks without an id get "BLOCK_ID_" plus the next counter value, such as
                // "BLOCK_ID_1".
                id = "BLOCK_ID_" +String.valueOf( ++blockCount );
                m.put( id, map );
            }
        }
    }

    /**
    *  To parse key-values, key-values delimited by "keyValueDelim", in
    *  an inputstream. Consequently populated to a hashmap
    *  @param  is  an inputstream to be parsed.
    *  @return an iterator over the parsed blocks.
    */
    public static Iterator parseInputStream( InputStream is )
    {
        // The reader decodes with the platform default charset.
        return parseInputStream( new InputStreamReader( is ) );
    }


    /**
    *  To parse key-values, key-values delimited by "keyValueDelim", in
    *  a inputstreamreader. Consequently populated to a hashmap
    *  @param  is  an InputStreamReader to be parsed.
    *  @return an iterator over the parsed blocks.
    */
    public static Iterator parseInputStream( Reader is )
    {
        String line = null ;
        boolean _begin = false ;
        boolean _end = false ;
        HashMap map = null ;

        map = new HashMap() ;
        StringBuffer sb = new StringBuffer();
        // Every line read, inside blocks or not, is recorded for getResponse.
        swResponse = new StringBuffer();

        try
        {
            if( is != null )
            {

                BufferedReader br  = new BufferedReader( is );

                while( ( line = br.readLine() ) != null )
                {
                    swResponse.append(line+"\n");

                    // Only lines from a begin line up to an end line form a block. Text outside
                    // blocks is ignored, and a block still open when input ends is dropped.
                    if( line.trim().startsWith( beginDelim ) )
                    {
                        _begin = true;
                        sb.append(line+"\n");
                    }
                    else
                    if( line.trim().startsWith( endDelim ) )
                    {
                        _end = true;
                        sb.append(line+"\n");
                        if( _begin && _end )
                        {
                            // process
                            Debug.print( "Html Input: \n"+sb.toString() );
                            parseBuffer( map, sb.toString() );
                            _begin = false ;
                            _end = false ;
                            sb.delete( 0, sb.length()-1 ) ;
                        }
                    }
                    else
                    if( _begin )
                    {
                        sb.append(line+"\n");
                    }
                }
            }
            else
                Debug.print( "Null Inputstream handle to parse." );
        }
        catch( Exception e )
        {
            // A read failure is logged and the blocks parsed so far are still returned; the result
            // is never null, only possibly empty.
            Debug.print( "Exception in parseBuffer: " +e.getMessage() );
        }

        Debug.print( "parser Returns: " +map );
        // The blocks come from a HashMap, so their order is not that of the input;
        // parseOrderedInputStream keeps order.
        return( map.values().iterator() );
    }
	/**
    *  Routine to parse <code>Switch</code> html body fragment.
    *  Each keyvalue is identified by "="
    *  Sets the value into the map. This routine is for
    *  sequential parsing
    *  @param  m  a List to add parsed result to
    *  @param  sb  a string which contains html text to be parsed.
    */
    public static void parseOrderedBuffer( List m, String sb )
    {
        HashMap map = new HashMap();

        StringTokenizer st = new StringTokenizer( sb, "\n" );
        while( st.hasMoreTokens() )
        {
            String s = st.nextToken();
            if( s.trim().startsWith( beginDelim ) ||
                s.trim().startsWith( endDelim ) )
                parseHeader( map, s );
            else
            {
                parseKeyValue( map, s, keyValueDelim );
            }
        }

        if( m != null )
        {
            // Unlike parseBuffer, every block is kept in input order, even when ids repeat.
            m.add(map);
        }
    }

    /**
    *  To parse key-values, key-values delimited by "keyValueDelim", in
    *  an inputstream. Consequently populated to a list of map
    *  @param  is  an inputstream to be parsed.
    *  @return an iterator over the list of parsed blocks.
    */
    public static Iterator parseOrderedInputStream( InputStream is )
    {
        return parseOrderedInputStream( new InputStreamReader( is ) );
    }


    /**
    *  To parse key-values, key-values delimited by "keyValueDelim", in
    *  a inputstreamreader. Consequently populated to a list of map
    *  @param  is  an InputStreamReader to be parsed.
    *  @return an iterator over the list of parsed blocks.
    */
    public static Iterator parseOrderedInputStream( Reader is )
    {
        String line = null ;
        boolean _begin = false ;
        boolean _end = false ;
        ArrayList list = null ;

        list = new ArrayList() ;
        StringBuffer sb = new StringBuffer();

        // Here only begin and end lines are recorded for getResponse, not the body lines.
        swResponse = new StringBuffer();
        try
        {
            if( is != null )
            {

                BufferedReader br  = new BufferedReader( is );

                while( ( line = br.readLine() ) != null )
                {
                    if( line.trim().startsWith( beginDelim ) )
                    {
                        _begin = true;
                        sb.append(line+"\n");
                        swResponse.append(line+"\n");
                    }
                    else
                    if( line.trim().startsWith( endDelim ) )
                    {
                        _end = true;
                        sb.append(line+"\n");
                        swResponse.append(line+"\n");
                        if( _begin && _end )
                        {
                            // process
                            Debug.print( "Html Input: \n"+sb.toString() );
                            parseOrderedBuffer( list, sb.toString() );
                            _begin = false ;
                            _end = false ;
                            sb.delete( 0, sb.length()-1 ) ;
                        }
                    }
                    else
                    if( _begin )
                    {
                        sb.append(line+"\n");
                    }
                }
            }
            else
                Debug.print( "Null Inputstream handle to parse." );
        }
        catch( Exception e )
        {
            Debug.print( "Exception in parseBuffer: " +e.getMessage() );
        }

        Debug.print( "parser Returns: " +list );
        return( list.iterator() );
    }

}
