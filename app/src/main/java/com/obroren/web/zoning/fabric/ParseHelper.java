/*
 * Static helpers that cut agent command output into blocks and turn each block into a Map of
 * key/value pairs; a block is framed by lines starting with the begin and end delimiters. Small
 * string and number utilities are included. parseInputString and parseOrderedInputString scan the
 * input line by line and hand each complete block to parseBuffer or parseOrderedBuffer. Those send
 * delimiter lines to parseHeader and every other line to parseKeyValue. The delimiters, separator,
 * block counter and saved response are static fields shared by all callers, so changing a
 * delimiter affects every later parse until it is reset.
 */
package com.obroren.web.zoning.fabric;

import com.obroren.web.zoning.ZoneConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Provides a set of helpers useful for parsing Silkworm
 * agent command output.
 */
public class ParseHelper implements ZoneConstants{
	
    private static String beginDelim = "--BEGIN";
	
    private static String endDelim = "--END";
	
    private static String keyValueDelim = "=";
	
    private static String blockId = "BLOCK_ID";
	
    /**
     * Only increments and is never reset, so each unnamed block across all calls gets a distinct
     * fallback key such as BLOCK_ID_3.
     */
    private static int blockCount = 0;
    
	public static String  ARGV = "argv";
	
	public static String  ARGC = "argc";

    /**
     * Rebuilt on each parseInputString or parseOrderedInputString call from every non-empty input
     * line; getResponse returns the latest one.
     */
    private static StringBuffer swResponse; 

    /**
     * Return the text between two delimiters, with leading and trailing
     * line breaks removed.
     */
    public static String getTextBetween(String s, String from, String to)
        throws IllegalArgumentException {
        int i = s.indexOf(from);
        // This is the first occurrence after `from`. An occurrence before `from` is ignored.
        int j = s.indexOf(to, i + from.length());
        // The end search starts past the end of `from`, so the end delimiter must follow it; when
        // `from` is absent, the exception below is thrown whatever that search found.
        if(i == -1) {
		    System.out.println("Error parsing: " + s);
            throw new IllegalArgumentException("Delimiter not found: " 
                + from);
        }
        if(j == -1) {
		    System.out.println("Error parsing: " + s);
            throw new IllegalArgumentException("Delimiter not found: " 
                + to);
        }

        // Example: "--BEGIN X\nk=v\n--END X" between "--BEGIN X" and "--END X" gives "\nk=v\n"
        // here and "k=v" after the loops. Leading breaks go first, each pattern in its own loop.
        s = s.substring(i + from.length(), j);

		while(s.startsWith("\n")) {
			s = s.substring(1); //to remove the delimiter
		}
		
		while (s.startsWith("\r\n")) {
			s = s.substring(2);
		}
		while(s.startsWith("\n\r")) {
			s = s.substring(2); //to remove the delimiter
		}

		while(s.endsWith("\n")) {
			s = s.substring(0,s.length()-1); //to remove the delimiter
		}
		while(s.endsWith("\n\r")) {
			s = s.substring(0,s.length()-2); //to remove the delimiter
		}
		while(s.endsWith("\r\n")) {
			s = s.substring(0,s.length()-2); //to remove the delimiter
		}
			
        return s;
    }

    public static String getTextAfter(String s, String from) 
        throws IllegalArgumentException {
        int i = s.indexOf(from);
        if(i == -1) {
            throw new IllegalArgumentException();
        }
        // The result starts with `from` itself: getTextAfter("a = b", "=") gives "= b". Both this
        // and getTextUpto throw with no message when `from` is missing.
        return s.substring(i).trim();
    }

    public static String getTextUpto(String s, String from) 
        throws IllegalArgumentException {
        int i = s.indexOf(from);
        if(i == -1) {
            throw new IllegalArgumentException();
        }
        // Returns the text before `from`, trimmed, so getTextUpto("a = b", "=") gives "a".
        return s.substring(0, i).trim();
    }

    /**
     * Build a zone component string: type char, name, then the members
     * separated by ";".
     */
    public static String formatZoneComponent(String name, Iterator iter,
                                             char type) {
        // Example: type 'z', name "zone1" and members a and b give "zzone1 a;b "; with no members
        // the result is "zzone1  ", ending in two spaces.
        StringBuffer sb = new StringBuffer(1024);
        sb.append(type);

        sb.append(name + " ");
        while (iter.hasNext()) {
            sb.append(iter.next().toString());

            if (iter.hasNext()) {
                sb.append(";");
            }
        }
        sb.append(" ");

        return sb.toString();
    }

    /**
     * Return the value of s if non null and "" if s is null
     */
    public static String ifNull(Object s) {
        // Because of the cast, a non-null argument that is not a String throws ClassCastException.
        return s == null ? "" : (String) s;
    }


    /**
     * Return the int value of a number received from switch. Return the
     * default value if there is an error during conversion.
     */
    public static int getInt(String s, int base, int def) {
        // Any parse failure, including a null string, returns def: getInt("1A", 16, -1) gives 26
        // and getInt("zz", 16, -1) gives -1.
        int val = def;
        try{
            val = Integer.parseInt(s, base);
        }catch (NumberFormatException ne) {
            ;
        }
        return val;
    }

    public static long getLong(String s, int base, long def) {
        // Uses the same fallback rule as getInt, with a long result.
        long val = def;
        try{
            val = Long.parseLong(s, base);
        }catch (NumberFormatException ne) {
            ;
        }
        return val;
    }


    /**
     * Given a string with delimited elements, return a list of them.
     */
    public static ArrayList toArrayList(String s, String delim) {
        ArrayList retlist = new ArrayList();
        String val = "";
		if(s==null)
		return retlist;

        try {
            // StringTokenizer drops empty fields, so "a,,b" with "," gives [a, b]. An exception
            // while tokenizing is swallowed and the items gathered so far are returned.
            StringTokenizer stok = new StringTokenizer(s, delim);
            while(stok.hasMoreTokens()) {
                val = stok.nextToken();
                retlist.add(val);
            }
        }catch(Exception x) {
        }
        return retlist;
    }


    public static void setBeginDelim(String del) {
        // Changes the begin marker for all later parses until resetBeginDelim restores "--BEGIN";
        // the end setters work the same way.
        beginDelim = del;
    }

    public static void resetBeginDelim() {
        beginDelim = "--BEGIN";
    }

    public static void setEndDelim(String del) {
        endDelim = del;
    }

    public static void resetEndDelim() {
        endDelim = "--END";
    }

    /** Set the delimiter used to identify key value pairs
	 * Note: This kind of state information should be avoided
	 *       an alternative is to use the three parameter parseKeyValue
	 *       method.
     */
   public static void setKeyValueDelim(String del) {
       keyValueDelim = del;
   }

   private static void parseHeader(Map map, String s) {
	   // Skips the first token (the delimiter word); the remaining tokens become ARGV, their count
	   // ARGC, and their "_"-joined form BLOCK_ID. "--BEGIN NS_INFO 1" gives ARGC 2, ARGV
	   // [NS_INFO, 1] and BLOCK_ID "NS_INFO_1". A line without arguments leaves the map unchanged,
	   // so a bare END line keeps the BEGIN values.
	   StringTokenizer stok = new StringTokenizer(s);
	   if (stok.hasMoreTokens()) 
			stok.nextToken(); // skip the command name
	   int size = stok.countTokens();
	   if (size>0) {
			ArrayList args = new ArrayList();
			while(stok.hasMoreTokens()) 
				args.add(stok.nextToken());
			map.put(ARGC, new Integer(size));
			map.put(ARGV, args);
			StringBuffer temp = new StringBuffer();
			int nsize = args.size();
			for (int i=0;i<nsize;i++) {
				temp.append(args.get(i));
				if (i!=(nsize-1)) temp.append("_");
			}
			map.put(blockId,temp.toString());
	   }
   }

	/** 
	*	Note on State info: the parseHeader parsing does use this but all calls 
	*	should call the parseKeyValue with the delimiter
	*/
   public static void parseKeyValue(Map map, String s, String delim) {
       // The key is the text before the first delimiter character, and the value starts one
       // character past the first occurrence of delim. "a=b=c" with "=" gives key "a" and value
       // "b=c"; a line without the delimiter is stored with value "".
       StringTokenizer stok = new StringTokenizer(s, delim);
	   String key="";
	   String value="";
       if(stok.hasMoreTokens()) {
			key = stok.nextToken();
			int idx = s.indexOf(delim);
			if (idx<0)
				value = "";
			else
				value = s.substring(idx+1);
			map.put(key, value);
       }
   }

   public static void parseBuffer(Map bigmap, String s) {
		Map map = new HashMap();
		String key="";
		String value="";
		StringTokenizer stok = new StringTokenizer(s, "\n\r");
		while(stok.hasMoreTokens()) {
			key = stok.nextToken();
			// Delimiter lines are recognised after trimming, so indented BEGIN or END lines still
			// count as headers.
			if(key.trim().startsWith(beginDelim) || key.trim().startsWith(endDelim)) 
                parseHeader(map,key);
            else 
                parseKeyValue(map, key, keyValueDelim);
		}
		if (bigmap!=null) {
			// Blocks are filed under BLOCK_ID, so a later block with the same header arguments
			// replaces an earlier one. A block without arguments goes under BLOCK_ID_n, using the
			// shared counter.
			value = (String) map.get(blockId);	
			if (value!=null)
				bigmap.put(value,map);
			else
				bigmap.put(blockId+"_"+String.valueOf(++blockCount),map);
		}
		
   }
   
   public static String getResponse() {
   	return (swResponse==null?"":swResponse.toString());
   }

   public static Iterator parseInputString(String s){
		String inputString= null;
		boolean begin = false;
		boolean end = false;
		HashMap map = new HashMap();
		StringBuffer buffer = new StringBuffer();
		swResponse  = new StringBuffer();
		try {
			if (s!=null) {
				inputString= s;
				// Blank lines vanish because the tokenizer treats each run of \n and \r as one
				// separator.
				StringTokenizer st= new StringTokenizer(inputString,"\n\r");
	
				while(st.hasMoreTokens()) {
					String line = st.nextToken();
					swResponse.append(line+"\n");
					// Lines outside a BEGIN..END pair are only recorded in swResponse.
					if(line.trim().startsWith(beginDelim)) {
						begin = true;
						buffer.append(line+"\n");
						continue;
					} else if(line.trim().startsWith(endDelim)) {
						end = true;
						buffer.append(line+"\n");
						if(begin==true && end==true){
							parseBuffer(map,buffer.toString());
							begin=false;
							end = false;
							// Deleting up to length-1 keeps the final "\n", which the tokenizer in
							// parseBuffer skips, so it adds nothing to the next block.
							buffer.delete(0,buffer.length()-1);
							continue;
						}
					} else if (begin) {
						buffer.append(line+"\n");
					}
				}
			}
		} catch (Exception ex) {
			
		}
		// Exceptions during the scan are swallowed and the blocks parsed so far are returned in
		// HashMap order; null input gives an empty iterator.
		return (map.values().iterator());
	}
	
	public static Iterator parseOrderedInputString(String s){
		String inputString= null;
		boolean begin = false;
		boolean end = false;
		// Runs the same scan as parseInputString, but keeps blocks in input order, including
		// blocks that share a header.
		ArrayList list = new ArrayList();
		StringBuffer buffer = new StringBuffer();
		swResponse  = new StringBuffer();
		try {
			if (s!=null) {
				inputString= s;
				StringTokenizer st= new StringTokenizer(inputString,"\n\r");
	
				while(st.hasMoreTokens()) {
					String line = st.nextToken();
					swResponse.append(line+"\n");
					if(line.trim().startsWith(beginDelim)) {
						begin = true;
						buffer.append(line+"\n");
						continue;
					} else if(line.trim().startsWith(endDelim)) {
						end = true;
						buffer.append(line+"\n");
						if(begin==true && end==true){
							parseOrderedBuffer(list,buffer.toString());
							begin=false;
							end = false;
							buffer.delete(0,buffer.length()-1);
							continue;
						}
					} else if (begin) {
						buffer.append(line+"\n");
					}
				}
			}
		} catch (Exception ex) {
			
		}
		return (list.iterator());
	}


	public static void parseOrderedBuffer(List list, String s) {
		Map map = new HashMap();
		String key="";
		StringTokenizer stok = new StringTokenizer(s, "\n\r");
		while(stok.hasMoreTokens()) {
			key = stok.nextToken();
			// Unlike parseBuffer, delimiter lines are tested without trimming, so an indented
			// BEGIN or END line is parsed as a key/value pair.
			if(key.startsWith(beginDelim) || key.startsWith(endDelim)) {
				parseHeader(map,key);
			} else {
				parseKeyValue(map, key, keyValueDelim);
			}
		}
		if (list!=null) {
			list.add(map);
		}
	}

}
