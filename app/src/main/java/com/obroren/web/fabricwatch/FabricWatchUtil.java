package com.obroren.web.fabricwatch;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

//////////////////////////////////////////////////////////////////////////////////////
//  	Description:
//          This class provides the utility functions needed by the applet.
//////////////////////////////////////////////////////////////////////////////////////

public class FabricWatchUtil implements FabricWatchConstants
{
    /**
     * The delimiters are static, so every parse in the process shares them, and a setter call
     * changes every later parse.
     */
    private static String beginDelim = "--BEGIN";
    private static String endDelim = "--END";
    private static String keyValueDelim = "=";
    private static String blockId = "BLOCK_ID";
    /**
     * This counter is never reset, so generated ids such as BLOCK_ID_1 and BLOCK_ID_2 stay unique
     * across calls for the life of the class.
     */
    private static int blockCount = 0;
    /**
     * Each parseInputStream or parseOrderedInputStream call replaces this buffer, so getResponse
     * reflects only the most recent parse.
     */
    private static StringBuffer swResponse;
    private static final String NONE_STR = "NONE";


    //*******************************************************************************
    //  Function:       getClassAreaCount()
    //  Description:    Get the class Area count.
    //*******************************************************************************
    public static int getClassAreaCount(int classIndex)
    {
        // For classes 0 to 10 these counts equal the inclusive area ranges accepted by
        // isValidClassAreaId, e.g. count 9 matches areas 0..8; -1 marks an unknown class index.
        int areaCount;
        switch(classIndex)
        {
            case 0:  areaCount = 3; break;
            case 1:  areaCount = 5; break;
            case 2:
            case 4:
            case 5:
            case 6:  areaCount = 9; break;
            case 3:  areaCount = 8; break;
            case 7:  areaCount = 1; break;
            case 8:  areaCount = 3; break;
            case 9:  areaCount = 1; break;
            case 10: areaCount = 4; break;
            default: areaCount = -1; break;
        }
        return areaCount;
    }
    
    //*******************************************************************************
    //  Function:       getClassAreaId()
    //  Description:    Get the class Area Id
    //*******************************************************************************
    public static String getClassAreaId(int classIndex, int areaIndex)
    {
        // For example, (2, 5) gives "CLASS_AREA_2_5".
        return new StringBuffer("CLASS_AREA_").append(classIndex).append("_").append(areaIndex).toString();
    }
    
    //*******************************************************************************
    //  Function:       getClassAreaId()
    //  Description:    Get the class Area Id for a given level
    //*******************************************************************************
    public static String getClassAreaId(int classIndex, int areaIndex, int level)
    {
        // For example, (2, 5, 1) gives "CLASS_AREA_LEVEL_2_5_1".
        return new StringBuffer("CLASS_AREA_LEVEL_").append(classIndex).append("_").append(areaIndex).append("_").append(level).toString();
    }
    //*******************************************************************************
    //  Function:       getClassAreaName()
    //  Description:    Get the class name for a given class index
    //*******************************************************************************
    public static String getClassAreaName(int classIndex, int areaIndex)
    {
        // The validity check bounds areaIndex for each class before it is used to index the name
        // arrays below.
        if (! isValidClassAreaId(classIndex, areaIndex)) return "";
        String name = "";
        switch (classIndex)
        {
            case 0:  name = ENVAREA_NAMES[areaIndex]; break;
            case 1:  name = GBICAREA_NAMES[areaIndex]; break;
            case 2:
            case 4:
            case 5:
            case 6:  name = PORTAREA_NAMES[areaIndex]; break;
            case 3:  name = FABRICAREA_NAMES[areaIndex]; break;
            case 7:  name = ALPAAREA_NAMES[areaIndex]; break;
            case 8:  name = EEAREA_NAMES[areaIndex]; break;
            case 9:  name = FILTERAREA_NAMES[areaIndex]; break;
            case 10: name = FRUAREA_NAMES[areaIndex]; break;
        }
        return name;
    }
    //*******************************************************************************
    //  Function:       getElementName()
    //  Description:    Get the element name to group.
    //*******************************************************************************
    public static String getElementName(int classIndex, int elementIndex)
    {
        // Element 7 of class 3 is the only non-port class entry reported as "Port"; getElementType
        // returns 0 in exactly the cases where this returns "Port".
        switch(classIndex)
        {
            case 0:
            {
                switch(elementIndex)
                {
                    case 0:                 return "Temperature_Sensor";
                    case 1:                 return "Fan";
                    case 2:                 return "Power_Supply";
                    default:                return "Unknown_Type";
                }
            }
            case 3:
            {
                switch(elementIndex)
                {
                    case 7:        return "Port";
                    default:       return "Fabric";
                }
            }
            case 1:
            case 2:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9: return "Port";
            case 10: 
            {
                switch(elementIndex)
                {
                    case 0:                 return "Slot";
                    case 1:                 return "Power_Supply";
                    case 2:                 return "Fan";
                    case 3:                 return "WWN";
                    default:                return "Unknown_Type";
                }
            }
            default:                 return "Unknown_Type";
        }
    }    
    //*******************************************************************************
    //  Function:       getElementType()
    //  Description:    Get the element type to group.
    //*******************************************************************************
    public static int getElementType(int classIndex, int elementIndex)
    {
        // 0 marks a port element and 1 everything else, including unknown class indexes; this must
        // stay in step with getElementName.
        int elementType;
        switch(classIndex)
        {
            case 1:
            case 2:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:	elementType=0; break;
            case 3:	elementType=1;
                            switch(elementIndex)
                            {
                                case 7:
                                    elementType = 0;
                                break;
                            }
                            break;
            default:	elementType= 1; break;
        }
        return elementType;
    }

    //*******************************************************************************
    //  Function:       getFRUAreaId()
    //  Description:    Get the FRU AreaId
    //*******************************************************************************
    public static String getFRUAreaId(int areaIndex)
    {
        // For example, 3 gives "FRU_AREA_3".
        return new StringBuffer("FRU_AREA_").append(areaIndex).toString();
    }
        
    //*******************************************************************************
    //  Function:       getFirstAreaId()
    //  Description:    Get the First Area Id in the list
    //*******************************************************************************
    public static int getFirstAreaId(int classIndex, int areaIndex)
    {
        switch (classIndex)
        {
            // This case has no break, so any other area falls through to default and only the pair
            // (12, 10) returns 1.
            case 12: if (10 == areaIndex) return 1;
            default: return 0;
        }
    }
    
    //*******************************************************************************
    //  Function:       getInt()
    //  Description:    Converts a String to int
    //*******************************************************************************
    public static int getInt(String num) {
       // Null, empty, non-numeric or out-of-range text yields 0, which cannot be told apart from
       // "0"; callers needing that distinction check isNumber first. A leading sign is accepted,
       // so "-5" gives -5.
       int i = 0;
       try {
           Integer I = Integer.valueOf(num);
           i = I.intValue();
       } catch (NumberFormatException ex) {
       }
       return i;
    }

    //*******************************************************************************
    //  Function:       getResponse()
    //  Description:    This method returns the response string we have
    //*******************************************************************************
    public static String getResponse()
    {
        // Returns empty before any stream has been parsed.
        if(swResponse == null) return "";
        return swResponse.toString();
    }
    
    //*******************************************************************************
    //  Function:       getValidChars()
    //  Description:    Deletes invalid chars from the string passed in
    //*******************************************************************************
    public static String getValidChars(String s) {
            StringBuffer str = null;
            try {
                if (s != null) {
                    str = new StringBuffer();
                    // Character.isLetterOrDigit also accepts non-ASCII letters and digits; "a-b_1"
                    // becomes "ab1", and null gives "".
                    for (int count = 0; count < s.length(); count++) {
                       if (Character.isLetterOrDigit(s.charAt(count))) 
                           str.append(s.charAt(count));
                    }
                }
            } catch (Exception e) {
            }
            return (str != null) ? str.toString() : "";
    }
    //*******************************************************************************
    //  Function:       ifNull()
    //  Description:    Returns empty string if the sring passed in is null
    //*******************************************************************************
    public static String ifNull(Object s) {
        // A non-null argument must be a String, or the cast throws ClassCastException.
        return (s == null) ? "" : (String)s;
    }
     
    //*******************************************************************************
    //  Function:       isNumber()
    //  Description:    Make sure the given string is a number ranging from 0 to 9.
    //*******************************************************************************
    public static boolean isNumber( String argString )
    {
        int count=0; 
        // The scan stops at the first non-digit, so "12a" ends with count 2 against length 3 and
        // returns false.
        while (((argString != null) && (count < argString.length()))&&(Character.isDigit(argString.charAt(count)))) 
            count++;
        // The argument must not be null. An empty string returns true because count and length are
        // both 0.
        return (count == argString.length());
    }
    
    //*******************************************************************************
    //  Function:       isValidClassAreaId()
    //  Description:    Make sure the given class id and area id are valid.
    //*******************************************************************************
    public static boolean isValidClassAreaId(int classIndex, int areaIndex)
    {
        // Only classes 0 through 10 have a case below; any other index ends at
        // default and is rejected.
        if((classIndex < 0) || (classIndex > 10)) return false;
        switch (classIndex)
        {
            case 0:
            {
                if(!((areaIndex >= 0) && (areaIndex <= 2))) return false;
                break;
            }
            case 1:
            {
                if(!((areaIndex >= 0) && (areaIndex <= 4))) return false;
                break;
            }
            case 2:
            case 4:
            case 5:
            case 6:
            {
                if(!((areaIndex >= 0) && (areaIndex <= 8))) return false;
                break;
            }
            case 3:
            {
                if(!((areaIndex >= 0) && (areaIndex <= 7))) return false;
                break;
            }
            case 7:
            {
                if(!((areaIndex >= 0) && (areaIndex <= 0))) return false;
                break;
            }
            case 8:
            {
                if(!((areaIndex >= 0) && (areaIndex <= 2))) return false;
                break;
            }
            case 9:
            {
                if(!((areaIndex >= 0) && (areaIndex <= 0))) return false;
                break;
            }
            case 10:
            {
                if(!((areaIndex >= 0) && (areaIndex <= 3))) return false;
                break;
            }
            default: return false;
        }
        return true;    
    }
    
    //*******************************************************************************
    //  Function:       isValidEmailAddress()
    //  Description:    Make sure email address is of proper format, and not anything else.
    //*******************************************************************************
    public static boolean isValidEmailAddress(String s) {
      
      //Check length is correctly specified
      if (s == null || s.length() < 4 || s.length() > 59) {
          // Bounds are inclusive, 4 to 59 characters; the minimum lets "NONE" through.
          return false;
      }
      
      //If string is NONE, then don't parse for an email address
      if (s.equals(NONE_STR)){
          // "NONE" is the sentinel for no address and matches case-sensitively here.
          return true;
      }
      
      // Only the first '@' is considered.
      int i = s.indexOf("@");
      //If it is in the first spot or doesn't exist, email address is invalid
      if (i < 1) {
          return false;
      }

      int j = s.indexOf(".", i);
      //If '.' in email extension does not exist or doesn't appear after '@', email address is invalid
      if (j < 1) {
          return false;
      }    
      return true;
    }
    
    //*******************************************************************************
    //  Function:       isValidIpAddress
    //  Description:    Makes sure an IP is in the right format.
    //*******************************************************************************
    public static boolean isValidIpAddress(String str)
    {
        if((str == null) || (str != null && str.trim().length() > 15)) return false;
        if (str.startsWith(".") || str.endsWith(".") || str.indexOf("..") >= 0) return false;
        StringTokenizer st = new StringTokenizer(str, ".");
        if (st.countTokens() != 4) return false;
        while (st.hasMoreTokens())
        {
            String argString = st.nextToken();
            if (!isValidRange(argString, 0, 255)) return false;
        }
        return true;
    }        
    
    //*******************************************************************************
    //  Function:       isValidRange
    //  Description:    Makes sure a given string is between two numbers specified
    //*******************************************************************************
    public static boolean isValidRange( String argString, int low, int high )
    {
        int num = getInt(argString);
        // The isNumber check is what rejects text like "abc": getInt maps it to 0, which would
        // otherwise pass any range that includes 0. Bounds are inclusive.
        if (!isNumber(argString) || num < low || num > high)
        {
            return false;
        }
        return true;
    }   
    
    //*******************************************************************************
    //  Function:       parseBuffer()
    //  Description:    Parses a buffer of HTML text and fills a map with the
    //                  key-value pairs for each segment of the buffer.  Segments
    //                  are marked by BEGIN_DELIM...END_DELIM.
    //*******************************************************************************
    public static void parseBuffer( Map blocks, String buffer )
    {
        // Each call builds one map for one block. Later lines overwrite earlier keys, including
        // argc, argv and BLOCK_ID.
        HashMap keyValues = new HashMap();
        StringTokenizer tokenizer = new StringTokenizer( buffer, "\n" );
        
        while( tokenizer.hasMoreTokens() )
        {
            String line = tokenizer.nextToken();
            if( line.trim().startsWith( beginDelim ) ||
                line.trim().startsWith( endDelim ) )
            {		
                // Both the begin and end lines go through parseHeader, so an end line carrying
                // arguments replaces the id taken from the begin line.
                parseHeader( keyValues, line );
            }
            else
            {
                parseKeyValue( keyValues, line, keyValueDelim ); 
            }
        }
        if( blocks != null )
        {
            String id;
            // A block with a known id replaces any earlier block with the same id; blocks without
            // an id get a fresh BLOCK_ID_<n> key.
            if ((id = (String) keyValues.get( blockId )) != null)
                blocks.put( id, keyValues );
            else
                blocks.put( blockId + "_" + ++blockCount, keyValues);

        }
    }
    
    //*******************************************************************************
    //  Function:       parseHeader()
    //  Description:    Parses the header line which contains the
    //                  information about the kind of operation we requested and
    //                  the parameters that were passed in these are transferred to
    //                  the map
    //*******************************************************************************    
    public static void parseHeader( Map keyValues, String line )
    {
        // For example, "--BEGIN getPort 3" yields argc 2, argv [getPort, 3] and BLOCK_ID
        // "getPort_3". A line holding only the delimiter adds nothing.
        int numTokens;
        ArrayList tokens = null;
        Object id = null;
        // Find the id for the block we parse or set a unique id
        // if the value doesn't exist
        StringTokenizer t = new StringTokenizer( line );
        if (t.hasMoreTokens())
            // chuck begin or end
            t.nextToken();
        // countTokens counts only what remains after the delimiter token was consumed.
        if ((numTokens = t.countTokens()) > 0)
        {
            tokens = new ArrayList();
            while (t.hasMoreTokens())
                tokens.add(t.nextToken()); 
            keyValues.put("argc", new Integer(numTokens));
            keyValues.put("argv", tokens);
            StringBuffer idBuffer = new StringBuffer();
            int i = 0;
            for (i = 0; i < tokens.size(); i++)
            {
                idBuffer.append(tokens.get(i));
                if (i != tokens.size() -1)
                    idBuffer.append( "_" );
            }
            keyValues.put( blockId, idBuffer.toString() );          
        }        
    }
    
    //*******************************************************************************
    //  Function:       parseInputStream()
    //  Description:    Wrapper function to parse an inputstream
    //*******************************************************************************
    public static Iterator parseInputStream( InputStream result )
    {    
        // InputStreamReader without a charset decodes with the platform default.
        return parseInputStream(new InputStreamReader(result));
    }   
    
    //*******************************************************************************
    //  Function:       parseInputStream()
    //  Description:    This method accepts a reader containing output from switch.
    //                  It then parses it into a hashmap and then returns an iterator,
    //                  Each key value pair is parsed using the keyValueParser.
    //*******************************************************************************
    public static Iterator parseInputStream( Reader reader )
    {
        String line;
        String result = null;
        int numArgs = 0;
        StringBuffer buffer = null;
        boolean inBlock = false;
        boolean completeBlock = false;
        HashMap blocks = new HashMap();
        buffer = new StringBuffer();    
        // A new response buffer is started for each parse.
        swResponse = new StringBuffer();
        
        try
        {
            if(reader != null)
            {
                BufferedReader returnReader = new BufferedReader(reader);
                while((line = returnReader.readLine()) != null) 
                {
                    // Every line read is recorded, including lines outside any block.
                    swResponse.append(new StringBuffer(line).append("\n").toString());
                    // Lines before the first begin delimiter are not collected into any block.
                    if(line.trim().startsWith(beginDelim))
                    {
                        completeBlock = true;
                        inBlock = true;
                        buffer.append(new StringBuffer(line).append("\n").toString());
                    }
                    else if(line.trim().startsWith(endDelim))
                    {
                        completeBlock = true;
                        buffer.append(new StringBuffer(line).append("\n").toString());
                        if((inBlock == true) && (completeBlock == true))
                        {
                            Debug.print(new StringBuffer("Html Input: \n").append(buffer.toString()).toString());
                            parseBuffer(blocks, buffer.toString());
                            inBlock = false;
                            completeBlock = false;
                            // This leaves the final newline in the buffer, so the next block
                            // starts with an empty line, which the newline tokenizer in
                            // parseBuffer skips.
                            buffer.delete(0, (buffer.length() - 1));
                        }
                    }
                    else
                    {
                        if(inBlock == true)
                            buffer.append(new StringBuffer(line).append("\n").toString());
                    }   
                }
            }
            else
                Debug.print("Null Inputstream handle to parse.");
        }
        catch(Exception e)
        {
            // Blocks parsed before the exception are still returned.
            Debug.print(new StringBuffer("Exception in parseBuffer: ").append(e.getMessage()).toString());
        }
        Debug.print(new StringBuffer("parser Returns: ").append(blocks).toString());
        // The values come from a HashMap, so iteration order is unspecified; use
        // parseOrderedInputStream when block order matters.
        return blocks.values().iterator();
    }   
    
    //*******************************************************************************
    //  Function:       parseKeyValue()
    //  Description:    This method accepts a string of type token value token value
    //                  It then parses it into a hashmap and returns.
    //*******************************************************************************
    public static void parseKeyValue( Map keyValues, String buf, String delim )
    {
        // Each character of delim is a separate delimiter and runs collapse: "a=b=c=d" gives a->b
        // and c->d, "a==b" gives a->b, and a line with no delimiter maps to "".
        StringTokenizer tokenizer = new StringTokenizer( buf, delim );
        String key = "";
        String value = "";
        
        while( tokenizer.hasMoreTokens() )
        {
            key = tokenizer.nextToken();
            value = tokenizer.hasMoreTokens() ? tokenizer.nextToken() : "";
            keyValues.put( key, value );
        }
    }
    
    //*******************************************************************************
    //  Function:       parseOrderedBuffer()
    //  Description:    This method accepts a reader containing output from switch.
    //                  It then parses it into an ordered list and then returns.
    //*******************************************************************************
    public static void parseOrderedBuffer( List buffers, String buffer )
    {
        // This is the same as parseBuffer, but blocks are kept in arrival order with no id keying,
        // so blocks with duplicate ids are all kept.
        HashMap keyValues = new HashMap();
        StringTokenizer tokenizer = new StringTokenizer( buffer, "\n" );
        
        while( tokenizer.hasMoreTokens() )
        {
            String line = tokenizer.nextToken();
            if( line.trim().startsWith( beginDelim ) ||
                line.trim().startsWith( endDelim ) )
            {		
                parseHeader( keyValues, line );
            }
            else
            {
                parseKeyValue( keyValues, line, keyValueDelim ); 
            }
        }
        if( (buffers != null) )
        {
            buffers.add(keyValues);
        }
    }
    
    //*******************************************************************************
    //  Function:       parseOrderedInputStream()
    //  Description:    Wrapper function to parse an inputstream
    //*******************************************************************************
    public static Iterator parseOrderedInputStream( InputStream result )
    {
        return parseOrderedInputStream(new InputStreamReader(result));
    }
    
    //*******************************************************************************
    //  Function:       parseOrderedInputStream()
    //  Description:    This method accepts a reader containing output from switch.
    //                  It then parses it into an ordered list.
    //*******************************************************************************
    public static Iterator parseOrderedInputStream( Reader reader )
    {
        String line;
        String result = null;
        int numArgs = 0;
        StringBuffer buffer = null;
        boolean inBlock = false;
        boolean completeBlock = false;
        ArrayList blocks = new ArrayList();
        buffer = new StringBuffer();    
        swResponse = new StringBuffer();
        
        try
        {
            if(reader != null)
            {
                BufferedReader returnReader = new BufferedReader(reader);
                while((line = returnReader.readLine()) != null) 
                {
                    if(line.trim().startsWith(beginDelim))
                    {
                        completeBlock = true;
                        inBlock = true;
                        buffer.append(new StringBuffer(line).append("\n").toString());
                        // Unlike parseInputStream, only delimiter lines are recorded in the
                        // response here; body lines are not.
                        swResponse.append(new StringBuffer(line).append("\n").toString());
                    }
                    else if(line.trim().startsWith(endDelim))
                    {
                        completeBlock = true;
                        buffer.append(new StringBuffer(line).append("\n").toString());
                        swResponse.append(new StringBuffer(line).append("\n").toString());
                        if((inBlock == true) && (completeBlock == true))
                        {
                            Debug.print(new StringBuffer("Html Input: \n").append(buffer.toString()).toString());
                            parseOrderedBuffer(blocks, buffer.toString());
                            inBlock = false;
                            completeBlock = false;
                            buffer.delete(0, (buffer.length() - 1));
                        }
                    }
                    else
                    {
                        if(inBlock == true)
                            buffer.append(new StringBuffer(line).append("\n").toString());
                    }   
                }
            }
            else
                Debug.print("Null Inputstream handle to parse.");
        }
        catch(Exception e)
        {
            Debug.print(new StringBuffer("Exception in parseBuffer: ").append(e.getMessage()).toString());
        }
        Debug.print(new StringBuffer("parser Returns: ").append(blocks).toString());
        return blocks.iterator();
    }
    
    //*******************************************************************************
    //  Function:       setBeginDelim()
    //  Description:    Simple setter.
    //*******************************************************************************
    public static void setBeginDelim( String delim )
    {
        // This takes effect for every later parse, since the field is static.
        beginDelim = delim;
    }
    
    //*******************************************************************************
    //  Function:       setEndDelim()
    //  Description:    Simple setter.
    //*******************************************************************************
    public static void setEndDelim( String delim )
    {
        endDelim = delim;
    }
    
    //*******************************************************************************
    //  Function:       setKeyValueDelim()
    //  Description:    Simple setter.
    //*******************************************************************************
    public static void setKeyValueDelim( String delim )
    {
        // Each character of the string acts as a delimiter on its own.
        keyValueDelim = delim;
    }
    
    //*******************************************************************************
    //  Function:       toArrayList()
    //  Description:    Converts a string token into an array list
    //*******************************************************************************
    public static ArrayList toArrayList(String tokString, String delim)
    {
        ArrayList ar = new ArrayList();
        try
        {
            if (tokString != null)
            {
                // Empty tokens are skipped, so ("a,,b", ",") gives [a, b]; null input gives an
                // empty list.
                StringTokenizer str = new StringTokenizer(tokString, delim);
                while(str.hasMoreTokens()) ar.add(str.nextToken());
            }
        }
        catch (Exception e)
        {
            Debug.print(new StringBuffer("Exception in tokenize of [").append(tokString).append("] :").append(e.getMessage()).toString());
        }
        return ar;
    }
}
