/*
 * Splits text into blocks that run from a start-token line to a stop-token line, and loads each
 * block as a java.util.Properties. The text comes from a stream, or from a URL fetched with
 * Request.sendWithRetry, whose response headers are checked for a lost web license. Construction
 * does all the parsing. findProperties alternates findStart, which reads through the tokenizer,
 * and findEnd, which reads lines from the same reader, and records each block's key and bytes in
 * parallel lists. convertBuffsToProps then loads those into a map by key and an ordered list, and
 * cleanup releases everything except the results. After construction only the accessors have any
 * effect.
 */
package com.obroren.util;

import com.obroren.util.debug.Debug;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class PropertiesParser {
    /**
     * private values to this class
     */
    private BufferedReader m_in;


    private StreamTokenizer m_tok;

    /**
     * Maps each block name to its Properties. A repeated name overwrites the earlier entry, while
     * m_orderedProps keeps both blocks.
     */
    private Map m_props = new HashMap();
    /**
     * The i-th entry of m_orderedKeys names the i-th buffer here. Both lists are cleared and set
     * to null by cleanup.
     */
    private ArrayList m_orderedBuffers = new ArrayList();
    private ArrayList m_orderedKeys = new ArrayList();
    private ArrayList m_orderedProps = new ArrayList();

    private String m_start;
    private String m_end;
    private String m_currentKey;
    private int errorState;

    /**
     * Counter for generated keys "0", "1" and so on, given to blocks with no name.
     */
    private int m_fakeKey = 0;
    private boolean m_useStart = true;
    private boolean m_anonymous = false;

    public static final String DEFAULT_START = "BEGIN";
    public static final String DEFAULT_STOP = "--END";
    public static final String EMPTY_STRING = new String();
    public static final int NO_ERROR = 0;
    public static final int NO_LICENSE = 1;

    public PropertiesParser(InputStream in, String start, String end)
        throws IOException {
        constructor(in, start, end, true);
    }


    public PropertiesParser(InputStream in)
        throws IOException {
        constructor(in, DEFAULT_START, DEFAULT_STOP, true);
    }

    public PropertiesParser(java.net.URL url) throws IOException {
        this(url, DEFAULT_START,DEFAULT_STOP);
    }

    /**
     * The anonymous flag is set before pre_constructor because parsing happens inside it. When
     * true, no block takes its name from the start line.
     */
    public PropertiesParser(java.net.URL url, boolean forceNotNullableKeys) throws IOException {

        setForceAnonymous(forceNotNullableKeys);

        pre_constructor(url, DEFAULT_START,DEFAULT_STOP, true);
    }

    public PropertiesParser(java.net.URL url, String start, String end) throws IOException
    {
        pre_constructor(url, start, end, true);
    }

    private void pre_constructor(java.net.URL url,  String start, String end, boolean useStart) throws IOException
    {
        URLConnection cn = url.openConnection();

        cn.setRequestProperty("cookie", "dummy");

        errorState = NO_ERROR;
        Response resp = null;

        Debug.setDebug(false);
        Request req = null;

        Debug.log.println("Constructin the request object..." +  url);

        // The request is built from the URL's file part and sent to the URL with retries.
        req = new Request(url.getFile(), null);

        Debug.log.println("Sending the request..." +  url);
        resp = req.sendWithRetry(url);

        // A status of -1 is turned into an IOException carrying the response's exception text, so
        // the construction fails.
        if (resp.getStatus() == -1) //this shouldn't ever happen...
        {
          throw new IOException(resp.getException().toString());
        }

        Debug.log.println("Contains header fields ? --- " + resp.getParams().size());
        if (resp.getParams().size() != 0)
        {
          Enumeration keys = resp.getParams().keys();
          String tempkey;
          while (keys.hasMoreElements())
          {
            tempkey = (String) keys.nextElement();
            Debug.log.println("\t" + tempkey + " = " + resp.getParams().get(tempkey));
          }

          // Only a Weblicense header equal to "Lost" sets NO_LICENSE. Parsing continues either
          // way, so callers must check getErrorState.
          if (resp.getParams().get("Weblicense") != null)
          {
            if ("Lost".equals(resp.getParams().get("Weblicense")))
            {
              errorState = NO_LICENSE;
              Debug.log.println("NO WEBLICENSE !!!");
            }
          }
        }
        Debug.setDebug(false);
        // The response body is turned into bytes with the platform default charset and parsed like
        // any other stream.
        constructor(new ByteArrayInputStream(resp.getData().getBytes()), start, end, useStart);
    }

    private final void constructor(InputStream in, String start, String end, boolean useStart)
        throws IOException {

            m_in = new BufferedReader(new InputStreamReader(in));
            m_tok = new StreamTokenizer(m_in);

            // Making end of line a token lets findStart tell whether a name follows the start
            // token on the same line.
            m_tok.eolIsSignificant(true);
            // By default the tokenizer treats underscore as an ordinary character, so without this
            // a name like MY_BLOCK would split into several tokens.
            m_tok.wordChars('_', '_');
            setStart(start);
            setStop(end);
            setUseStart(useStart);

            // On a read failure the reader and buffers are released before the exception is passed
            // on.
            try {
                findProperties();
            } catch (IOException e) {
                cleanup();
                throw e;
            }
    }

    private boolean findStart()
        throws IOException {

            boolean isValidStart = false;
            boolean goOn = true;
            while (goOn) {
                // Skips tokens until a word equals the start token after trimming. Reaching end of
                // input returns false.
                switch (m_tok.nextToken()) {
                    case StreamTokenizer.TT_EOF:
                stop: {
                        goOn = false;
                        break stop;
                    }
                    case StreamTokenizer.TT_EOL:
                      break;
                    case StreamTokenizer.TT_WORD:
                        String token = m_tok.sval;
                        if(getStart().equals(token.trim())){
                          // Treating space and tab as word characters turns the rest of the start
                          // line into one token. For example, "BEGIN my block" yields the key "my
                          // block". They are turned back into whitespace afterwards so that later
                          // tokens split normally.
                          m_tok.wordChars(' ', ' ');
                          m_tok.wordChars('\t', '\t');
                          // An end of line right after the start token, or forced anonymous mode,
                          // gives the block a generated key.
                          if (m_tok.nextToken() != StreamTokenizer.TT_EOL && !m_anonymous){
                              setCurrentKey(m_tok.sval);
                              m_tok.whitespaceChars(' ', ' ');
                              m_tok.whitespaceChars('\t', '\t');
                          }
                          else{
                              setCurrentKey(null);
                              m_tok.whitespaceChars(' ', ' ');
                              m_tok.whitespaceChars('\t', '\t');
                          }
                          goOn = false;
                          isValidStart = true;
                        }
                    default:
                }
            }
            return isValidStart;
    }

    private boolean findEnd() throws IOException
    {

        // Collects lines until one begins with the stop token. The block is recorded under the
        // current key in both cases, either when the stop line is reached or when input runs out.
        StringBuffer sb = new StringBuffer();
        boolean goOn = true;
        boolean foundEnd = false;
        while (goOn) {
            String line = m_in.readLine();
            // At end of input the unterminated block is still kept, but returning false stops
            // findProperties from looking for more.
            if (line == null) {
                ByteArrayInputStream bais;
                goOn = false;
                bais = new ByteArrayInputStream(sb.toString().getBytes());
                m_orderedKeys.add(getCurrentKey());
                m_orderedBuffers.add(bais);
                continue;
            }
            // This is a prefix test, so a line such as "--END of block" also ends the block.
            if (line.regionMatches(0, getStop(), 0, getStop().length())){
                goOn = false;
                foundEnd = true;
                ByteArrayInputStream bais = new ByteArrayInputStream(sb.toString().getBytes());
                m_orderedKeys.add(getCurrentKey());
                m_orderedBuffers.add(bais);
                continue;
            }
            else {
                // readLine strips line endings, so one is added back to keep each property on its
                // own line for Properties.load.
                sb.append(line);
                sb.append('\n');
            }
        }
        return foundEnd;
    }

    /**
     * The loop ends when no further start token is found or when a block runs to end of input.
     */
    private void findProperties() throws IOException{
        boolean findProps = true;
        while (findProps) {
            // find start
            if (findStart()) {
                // find end
                // if we didn't find an end we hit end of file
                // so don't loop again
                if (!findEnd()) findProps = false;
            } else findProps = false; // we didn't find a start so no more props
        } // look for more props if we found a set

        // convert chunks to Properties object
        convertBuffsToProps();
        // cleanup
        cleanup();
    }

    /**
     * Keys are read by a running index in the same order the buffers were added, which keeps the
     * two lists paired. Properties.load reads each buffer as ISO 8859-1.
     */
    private void convertBuffsToProps() throws IOException{
        Iterator buffers = m_orderedBuffers.iterator();
        int key = 0;
        while (buffers.hasNext()) {
            java.lang.Object buff = buffers.next();
            if (buff instanceof InputStream) {
                Properties props = new Properties();
                props.load((InputStream)buff);
                Object obj = m_orderedKeys.get(key++);
                m_props.put(obj, props);
                m_orderedProps.add(props);
            }
        }
    }

    /**
     * Rewinds each buffer to its start. Any entry that is not a ByteArrayInputStream is logged and
     * skipped. It has to run before cleanup sets the list to null.
     */
    private void resetBuffs(){
        Iterator buffers = m_orderedBuffers.iterator();
        while (buffers.hasNext()) {
            try {
                ((ByteArrayInputStream)buffers.next()).reset();
            }
            catch (ClassCastException e) {
                e.printStackTrace(Debug.log);
            }
        }
    }


    //The fake key is used when setCurrentKey is called with a null value.
    private void setCurrentKey(String key) {
      // A name that trims to empty leaves m_currentKey unchanged, so that block reuses the
      // previous block's key, or null if there was none yet.
      if (key != null) {
          String tempString = key.trim();
          if (!tempString.equals(EMPTY_STRING)) {
            m_currentKey = tempString;
          }
      } else {
         // Each null key takes the next counter value, so the first two anonymous blocks are "0"
         // and "1".
         m_currentKey = new String(Integer.toString(m_fakeKey++));
       }
    }

    private String getCurrentKey() {
        return m_currentKey;
    }

    public void finalize() throws Throwable {
        super.finalize();
        m_props = null;
        m_orderedProps = null;
    }

    /**
     * helper method to stop all resources used by this
     * class except for the Map of properties
     */
    private void cleanup() {
        // Sets the reader, the tokenizer and both lists to null, so it has to follow
        // convertBuffsToProps.
        try {
            m_in.close();
        } catch (IOException e) {
            e.printStackTrace(Debug.log);
        }
        m_in = null;
        m_tok = null;
        m_orderedBuffers.clear();
        m_orderedBuffers = null;
        m_orderedKeys.clear();
        m_orderedKeys = null;
    }

    /**
     * sets the start token for the parser
     * @param start String start token
     */
    public void setStart(String start) {
        m_start = start;
    }

    /**
     * gets the start token
     * @return start token
     */
    public String getStart() {
        return m_start;
    }

    /**
     * sets the stop token for the parser
     * @param end String stop token
     */
    public void setStop(String end) {
        m_end = end;
    }

    /**
     * gets the stop token
     * @return stop token
     */
    public String getStop() {
        return m_end;
    }

    /**
     * sets the useStart flag
     * @param useStart boolean to set useStart
     */
    public void setUseStart(boolean useStart) {
        m_useStart = useStart;
    }

    public void setForceAnonymous(boolean forceAnonymous)
    {
      m_anonymous = forceAnonymous;
    }


    /**
     * returns the number of Property blocks found
     * @return number of property blocks found
     */
    public int size() {
        // Counts distinct keys, so duplicate block names make this smaller than the number of
        // blocks returned by iterator.
        return m_props.size();
    }

    /**
     * gets an iterator on the property
     * blocks in the order they were found
     * @return Iterator
     */
    public Iterator iterator() {
        // Includes every block, even those whose key was later overwritten in the map.
        return m_orderedProps.iterator();
    }

    /**
     * gets the Map of property blocks
     * @return Map
     */
    public Map getMap() {
        // Returns the internal map itself, so changes made by the caller affect this parser.
        return m_props;
    }

    /**
     * The key is a block name or a generated number string such as "0".
     */
    public Object get(Object key){
        return m_props.get(key);
    }

    /**
     * Only the URL constructors can set NO_LICENSE. Stream-based parsers always report NO_ERROR.
     */
    public int getErrorState()
    {
      return errorState;
    }
}
