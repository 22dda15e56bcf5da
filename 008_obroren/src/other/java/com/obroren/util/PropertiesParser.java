/*
 * Splits a text stream into named sections and loads each one as a java.util.Properties. A section
 * opens at a word equal to the start marker (default BEGIN), whose rest of line names it, and
 * closes at a line beginning with the stop marker (default --END) or at end of input. Every
 * constructor parses the whole input at once: findProperties alternates findStart and findEnd,
 * buffering each body, then convertBuffsToProps loads the bodies and cleanup releases the reader.
 * Afterwards sections are reached by name through get or getMap, or in input order through
 * iterator.
 */
package com.obroren.util;

import com.obroren.util.debug.Debug;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class PropertiesParser
{
  /**
   * Section name to its Properties; a repeated name keeps only the last section, while
   * m_orderedProps still holds every section in input order.
   */
  private Map m_props = new HashMap();
  private BufferedReader m_in;
  /**
   * Parallel list to m_orderedKeys, filled by findEnd: the body at index i belongs to the key at
   * index i.
   */
  private ArrayList m_orderedBuffers = new ArrayList();
  private ArrayList m_orderedKeys = new ArrayList();
  private ArrayList m_orderedProps = new ArrayList();
  private StreamTokenizer m_tok;
  private String m_start;
  private String m_end;
  private String m_currentKey;
  /**
   * Next generated key for unnamed sections, giving "0", "1", and so on.
   */
  private int m_fakeKey = 0;
  private boolean m_useStart = true;
  /**
   * When true, any name after the start marker is ignored and each section gets a generated key.
   */
  private boolean m_anonymous = false;
  
  public static final String DEFAULT_START = "BEGIN";
  public static final String DEFAULT_STOP = "--END";
  public static final String EMPTY_STRING = new String();
  public static final int NO_ERROR = 0;  // Parsed content is OK.
  public static final int NO_LICENSE = 1; // The boss-man has kicked us out.  
  
  private int errorState;   // For future use by controlling app.  Completely ignored by this class.
    
  public PropertiesParser(final InputStream in)
    throws IOException
  {
    constructor(in, DEFAULT_START, DEFAULT_STOP, true);
  }
  
  public PropertiesParser(final InputStream in,
    final String start,
    final String stop)
    throws IOException
  {
    constructor(in, start, stop, true);
  }
  
  public PropertiesParser(final URL url)
    throws IOException
  {
    this(url, DEFAULT_START, DEFAULT_STOP);
  }
  
  public PropertiesParser(final URL url, final String start, final String stop)
    throws IOException
  {
    pre_constructor(url, start, stop, true);
  }
  
   public PropertiesParser(final URL url, final boolean forceAnonymous)
    throws IOException
  {
    // Must be set before pre_constructor, because parsing happens inside it.
    setForceAnonymous(forceAnonymous);
    pre_constructor(url, DEFAULT_START, DEFAULT_STOP, true);  // True => use start.
  }
  
  /**
   * Runs after parsing or on failure; only m_props and m_orderedProps survive, so no further
   * parsing is possible on this object.
   */
  private void cleanup()
  {
    try
    {
      m_in.close();
    }
    catch(IOException e)
    {
      e.printStackTrace(Debug.log);
    }
    m_in = null;
    m_tok = null;
    m_orderedBuffers.clear();
    m_orderedBuffers = null;
    m_orderedKeys.clear();
    m_orderedKeys = null;
  }
  
  private final void constructor(final InputStream in,
    final String start,
    final String stop,
    final boolean useStart)
    throws IOException
  {
    // The tokenizer and findEnd's readLine share this reader, so body lines are read from where
    // the tokenizer stopped after the start line.
    m_in = new BufferedReader(new InputStreamReader(in));
    m_tok = new StreamTokenizer(m_in);
    // Line ends become tokens so findStart can tell a bare start marker from one followed by a
    // name.
    m_tok.eolIsSignificant(true);
    // Keeps underscores inside words, so a key such as my_key stays one token.
    m_tok.wordChars('_','_');
    setStart(start);
    setStop(stop);
    setUseStart(useStart);
    try
    {
      findProperties();
    }
    catch(IOException e)
    {
      // The reader is closed before the caller sees the failure.
      cleanup();
      throw e;
    }
  }
  
  private void convertBuffsToProps()
    throws IOException
  {
    int count = 0;
    Iterator it = m_orderedBuffers.iterator();
    while(it.hasNext())
    {
      Object buff = it.next();
      // findEnd stores only ByteArrayInputStream bodies, so count stays aligned with
      // m_orderedKeys.
      if(buff instanceof InputStream)
      {
        Properties ps = new Properties();
        ps.load((InputStream)buff);
        Object key = m_orderedKeys.get(count++);
        m_props.put(key, ps);
        m_orderedProps.add(ps);
      }
    }
  }

  public void finalize()
    throws Throwable
  {
    super.finalize();
    m_props = null;
    m_orderedProps = null;
  }
  
  private boolean findEnd()
    throws IOException
  {
    StringBuffer sb = new StringBuffer();
    boolean done = true;
    boolean found = false;
    while(done)
    {
      // Lines are read straight from the reader, bypassing the tokenizer, so body text keeps its
      // spacing and symbols.
      String str = m_in.readLine();
      if(str == null)
      {
        // end of file.
        done = false;
        // A body cut off by end of input is still kept under the current key; returning false then
        // stops findProperties.
        ByteArrayInputStream bais = new ByteArrayInputStream(sb.toString().getBytes());
        m_orderedKeys.add(getCurrentKey());
        m_orderedBuffers.add(bais);
      }
      else if(str.regionMatches(0,getStop(),0,getStop().length()))
      {
        done = false;
        found = true;
        ByteArrayInputStream bais = new ByteArrayInputStream(sb.toString().getBytes());
        m_orderedKeys.add(getCurrentKey());
        m_orderedBuffers.add(bais);
      }
      else
      {
        sb.append(str);
        sb.append("\n");
      }
    }
    return found;
  }
  
  private void findProperties()
    throws IOException
  {
    boolean done = true;
    while(done)
    {
      // The loop ends when no further marker is found or input runs out inside a body.
      if(findStart())
      {
        if(!findEnd())
        {
          // trouble with end.
          done = false;
        }
      }
      else
      {
        done = false;
      }
    }
    convertBuffsToProps();
    cleanup();
  }
  
  private boolean findStart()
    throws IOException
  {
    boolean done = true;
    boolean found = false;
    while(done)
    {
      // Only word tokens are checked; numbers, symbols and line ends are skipped until a word
      // equals the start marker or input ends.
      int type = m_tok.nextToken();
      switch(type)
      {
        case StreamTokenizer.TT_EOF:
        {
          done = false;
          break;
        }
        case StreamTokenizer.TT_WORD:
        {
          String word = m_tok.sval;
          if(getStart().equals(word.trim()))
          {
            // With spaces and tabs as word characters the rest of the line is one token, so "BEGIN
            // net links" yields " net links", trimmed to the key "net links".
            m_tok.wordChars(' ',' ');
            m_tok.wordChars('\t','\t');
            type = m_tok.nextToken();
            // A line end right after the marker means no name was given.
            if(type != StreamTokenizer.TT_EOL && !m_anonymous)
            {
              setCurrentKey(m_tok.sval);
              // Space and tab go back to being separators before the next marker search.
              m_tok.whitespaceChars(' ',' ');
              m_tok.whitespaceChars('\t','\t');
            }
            else
            {
              // Generate a fake key
              setCurrentKey(null);
              m_tok.whitespaceChars(' ',' ');
              m_tok.whitespaceChars('\t','\t');
            }
            done = false;
            found = true;
          }
          break;
        }
      }
    }
    return found;
  }
  
  /**
   * Returns the Properties of the section with that key, or null if there is none.
   */
  public Object get(final Object key)
  {
    return m_props.get(key);
  }
  
  private String getCurrentKey() { return m_currentKey; }
  
  public int getErrorState() { return errorState; }
  
  public Map getMap() { return m_props; }
  public String getStart() { return m_start; }
  public String getStop() { return m_end; }
  
  /**
   * Covers every section, including those whose key was reused.
   */
  public Iterator iterator() { return m_orderedProps.iterator(); }
  
  private void pre_constructor(final URL url, final String start, final String stop, final boolean useStart)
    throws IOException
  {
      URLConnection conn = url.openConnection();
      conn.setRequestProperty("cookie","dummy");
      errorState = NO_ERROR;
      if(conn instanceof HttpURLConnection)
      {
        // Reading a header connects first; "Lost" sets NO_LICENSE, while any other value or a
        // non-HTTP URL leaves NO_ERROR, and parsing goes on either way.
        String license = ((HttpURLConnection)conn).getHeaderField("Weblicense");
        if("Lost".equals(license))
          errorState = NO_LICENSE;
      }  
      constructor(conn.getInputStream(), start, stop, useStart);
  }
  
  private void resetBuffs()
  {
    Iterator it = m_orderedBuffers.iterator();
    while(it.hasNext())
    {
      try
      {
        ByteArrayInputStream bais = (ByteArrayInputStream)it.next();
        bais.reset();
      }
      catch(ClassCastException e)
      {
        e.printStackTrace(Debug.log);
      }
    }
  }
  
  private void setCurrentKey(String set)
  {
    if(set != null)
    {
      // A name that is empty after trimming leaves the previous key in place instead of generating
      // one.
      set = set.trim();
      if(!set.equals(EMPTY_STRING))
        m_currentKey = set;
    }
    else
    {
      m_currentKey = new String(Integer.toString(m_fakeKey++));
    }
  }
  
  public void setForceAnonymous(final boolean anon)
  {
    m_anonymous = anon;
  }
  
  public void setStart(final String set)
  {
    m_start = set;
  }
  
  public void setStop(final String set)
  {
    m_end = set;
  }
  
  public void setUseStart(final boolean set) { m_useStart = set; }
  
  /**
   * Counts distinct keys, so sections sharing a name count once.
   */
  public int size() { return m_props.size(); }
}
