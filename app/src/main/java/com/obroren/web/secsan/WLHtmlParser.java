/*
 * Parses text into maps. Blocks open with a line starting "--BEGIN" and close with one starting
 * "--END", and each block becomes one map of its key=value lines plus argc, argv and a BLOCK_ID
 * built from the words after --BEGIN. Lines outside a block are ignored. parse returns the maps in
 * input order, while parseOrdered keys them by BLOCK_ID.
 */
package com.obroren.web.secsan;

import com.obroren.web.common.DataException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class WLHtmlParser {
  /**
   * Map keys under which parseHeader stores the header word count and the list of header words.
   */
  public static String ARGV = "argv";

  public static String ARGC = "argc";

  /**
   * Static and shared by all callers; each parse replaces it with a copy of every input line.
   */
  private static StringBuffer response = null;

  public WLHtmlParser() {
  }

  public static List parse(String in) throws DataException {
    if (in == null) {
      // Null input yields an empty result rather than an exception.
      return new ArrayList();
    }
    List parsed = new ArrayList();
    parse(in, null, parsed);
    return parsed;
  }

  public static Map parseOrdered(String in) throws DataException {
    if (in == null) {
      return new HashMap();
    }
    Map parsed = new HashMap();
    parse(in, parsed, null);
    return parsed;
  }

  private static void parse(String in, Map parsed, List parsedAsList) throws DataException {
    boolean wlblock = false;
    boolean endmark = false;
    StringBuffer block = new StringBuffer();
    response = new StringBuffer();
    StringTokenizer linetokenizer = new StringTokenizer(in, "\n\r");
    while (linetokenizer.hasMoreTokens()) {
      String next = linetokenizer.nextToken();
      response.append(next + "\n");
      if (next.trim().startsWith("--BEGIN")) {
        wlblock = true;
        block.append(next + "\n");
      }
      else if (wlblock && next.trim().startsWith("--END")) {
        endmark = true;
        block.append(next + "\n");

        //now parse....
        if (wlblock == true && endmark == true) {

          if (parsedAsList != null) {
            parse(parsedAsList, block.toString());
          }
          else {
            parse(parsed, block.toString());
          }

          wlblock = false;
          endmark = false;

          // Deleting up to length-1 leaves the final newline; getNameValuePairs skips it because
          // StringTokenizer returns no empty tokens.
          block.delete(0, block.length() - 1);
        }
      }

      else //must be within WLBlock
      if (wlblock)
        block.append(next + "\n");
    }
  }

  private static void parse(List parsed, String line) throws DataException {
    Map fields = getNameValuePairs(line);
    if (parsed != null) {
      parsed.add(fields);
    }
  }

  /**
   * A later block with the same BLOCK_ID replaces the earlier one in the map.
   */
  private static void parse(Map parsed, String block) throws DataException {
    Map fields = getNameValuePairs(block);
    String id = null;
    if ((id = (String) fields.get("BLOCK_ID")) != null) {
      parsed.put(id, fields);
    }
    else {
      throw new DataException("No Recognizable block found");
    }
  }

  private static Map getNameValuePairs(String block) throws DataException {
    Map map = new HashMap();
    StringTokenizer st = new StringTokenizer(block, "\n\r");
    while (st.hasMoreTokens()) {
      String next = st.nextToken();

      // The header and end markers are matched after trimming here, as in the outer scan.
      if (next.trim().startsWith("--BEGIN")) {
        parseHeader(map, next);
      }
      else if (next.trim().startsWith("--END")) {
        // Lines after the end marker inside the block string are not read.
        break;
      }
      else {
        parseKeyValue(map, next, "=");
      }
    }

    return map;
  }

  /**
   * "--BEGIN PORT STATS" gives argc 2, argv [PORT, STATS] and BLOCK_ID "PORT_STATS". A header with
   * no words after --BEGIN throws DataException.
   */
  private static void parseHeader(Map map, String buff) throws DataException {
    int argc = 0;
    List argv = null;
    boolean first = true;
    StringTokenizer tok = new StringTokenizer(buff);
    if (tok.hasMoreTokens())
      tok.nextToken(); //has to be --BEGIN!!
    argc = tok.countTokens();
    if (argc == 0) {
      throw new DataException("The Begin/End Block identifier is missing");
    }
    else {
      argv = new ArrayList();
      StringBuffer idBuff = new StringBuffer();
      String next = null;
      while (tok.hasMoreTokens()) {
        if (first) {
          first = false;
        }
        else
          idBuff.append("_");
        next = tok.nextToken();
        argv.add(next);
        idBuff.append(next);
      }
      if (idBuff.toString().length() == 0) {
        throw new DataException("Incomplete block received without an identifier");
      }

      map.put(ARGC, new Integer(argc));
      map.put(ARGV, argv);
      map.put("BLOCK_ID", idBuff.toString());
    }
  }

  private static void parseKeyValue(Map map, String buff, String delistring) {
    String lval = "";
    String rval = "";
    int eqPos = 0;

    // The key is the text before the first "=" and the value is everything after it, with neither
    // side trimmed. So "url=a=b" maps "url" to "a=b", and a line without "=" maps the whole line
    // to "".
    StringTokenizer parser = new StringTokenizer(buff, delistring);
    if (parser.hasMoreTokens()) {
      lval = parser.nextToken();
      if ((eqPos = buff.indexOf(delistring)) >= 0)
        rval = buff.substring(eqPos + 1);
      map.put(lval, rval);
    } //if
  } //parseKeyValue
}
