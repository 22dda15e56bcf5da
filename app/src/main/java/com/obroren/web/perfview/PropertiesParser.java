package com.obroren.web.perfview;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;

/**
 * PropertiesParser is for parsing a properties like
 * file where the segments are designated between 
 * start and stop strings.
 **/
public class PropertiesParser
{
    /**
     * m_in and m_tok read from the same reader, so findStart and findEnd share one position in the
     * input.
     */
    private BufferedReader m_in;
    private StreamTokenizer m_tok;
    /**
     * Holds the text of every segment found, in input order, for getContents.
     */
    private StringBuffer globalSb = new StringBuffer(5);
    private ArrayList m_buffers = new ArrayList();
    private ArrayList m_props = new ArrayList();
    private String m_start;
    private String m_end;
    private boolean m_useStart = true;
    public static final String DEFAULT_START = "BEGIN";
    public static final String DEFAULT_STOP = "--END";

    /**
     * The default constructor.
     **/
    public PropertiesParser()
    {
    }

    /**
     * This constructor parses the input stream for 
     * segments between the identifiers.
     **/
    public PropertiesParser(InputStream inStream)
        throws IOException
    {
        // All the input-taking constructors read and parse the whole stream before they return.
        constructor(inStream, DEFAULT_START, DEFAULT_STOP, true);
    }

    /**
     * This constructor parses the input stream for 
     * segments between the identifiers.
     **/
    public PropertiesParser(InputStream inStream, String start, String stop)
        throws IOException
    {
        constructor(inStream, start, stop, true);
    }

    /**
     * This constructor parses the url for 
     * segments between the identifiers.
     **/
    public PropertiesParser(URL inUrl)
        throws IOException
    {
        this(inUrl, DEFAULT_START, DEFAULT_STOP);
    }

    /**
     * This constructor parses the url for 
     * segments between the identifiers.
     **/
    public PropertiesParser(URL inUrl, String start, String stop)
        throws IOException
    {
        URLConnection conn = inUrl.openConnection();
        conn.setRequestProperty("cookie","dummy");

        InputStream in = conn.getInputStream();
        try
        {
            constructor(in, start, stop, true);
        }
        finally
        {
            in.close();
        }
    }

    /**
     * Parsing runs here, so the start and stop markers have to be set before findProperties.
     */
    private final void constructor(InputStream inStream, String start, String stop, boolean useFind)
        throws IOException
    {
        m_in = new BufferedReader(new InputStreamReader(inStream));
        m_tok = new StreamTokenizer(m_in);
        m_tok.eolIsSignificant(true);
        setStart(start);
        setStop(stop);
        setUseStart(useFind);

        findProperties();
    }

    /**
     * Converts the buffers to properties and adds
     * them to the list.
     **/
    private void convertBuffsToProps()
        throws IOException
    {
        // Each segment becomes one Properties in the order it was found. An empty segment still
        // adds an empty Properties, so size() counts segments.
        Iterator i = m_buffers.iterator();
        for(Object o = null; i.hasNext(); )
        {
            o = i.next();
            if (o instanceof InputStream)
            {
                Properties props = new Properties();
                props.load((InputStream)o);
                m_props.add(props);
            }
        }
    }

    public void finalize() throws Throwable {
        super.finalize();
        m_in.close();
        m_in = null;
        m_tok = null;
        m_buffers.clear();
        globalSb = null;        
        m_buffers = null;
        m_props.clear();
        m_props = null;
    }
    
    /**
     * Collects the properties into a stringbuffer, then
     * adds the stringbuffer to a byte array input stream.
     **/
    private boolean findEnd()
        throws IOException
    {
        StringBuffer sb = new StringBuffer();
        boolean findMore = true;
        boolean foundEnd = false;
        while(findMore)
        {
            String l = m_in.readLine();
            if (l == null)
            {
                findMore = false;
                ByteArrayInputStream bais = new ByteArrayInputStream(sb.toString().getBytes());
                m_buffers.add(bais);
            }
            else if (l.regionMatches(0, getStop(), 0, getStop().length()))
            {
                findMore = false;
                foundEnd = true;
                ByteArrayInputStream bais = new ByteArrayInputStream(sb.toString().getBytes());
                m_buffers.add(bais);
            }
            else
            {
                sb.append(l);
                sb.append('\r');
            }
        }
        globalSb.append(sb.toString());

        return foundEnd;
    }

    /**
     * Initiates searching for the opening and closing markers
     * and collects properties in byte array streams.
     **/
    private void findProperties()
        throws IOException
    {
        boolean findMore = true;
    
        while(findMore)
        {
            boolean foundStart = findStart();
            if (foundStart)
            {
                boolean foundEnd = findEnd();
                if (!foundEnd) findMore = false;
            }
            else
                findMore = false;
        }

        convertBuffsToProps();
    }

    /**
     * Finds the start marker.
     **/
    private boolean findStart()
        throws IOException
    {
        boolean findMore = true;
        boolean foundStart = false;
        while (findMore)
        {
            switch(m_tok.nextToken())
            {
                case StreamTokenizer.TT_WORD:
                {
                    String s = m_tok.sval;
                    if (getStart().equals(s))
                    {
                        //skip to end of line
                        int t = m_tok.ttype;
                        while (t != StreamTokenizer.TT_EOL && t != StreamTokenizer.TT_EOF)
                            t = m_tok.nextToken();
                        findMore = false;
                        foundStart = true;
                    }
                }
                break;
                case StreamTokenizer.TT_EOF:
                {
                    findMore = false;
                }
                break;
            }
        }

        return foundStart;
    }

    /**
     * @return a string that contains all properties
     * found in the input
     **/
    public String getContents()
    {
        return globalSb.toString();
    }

    public String getStart() {return m_start; }

    public String getStop() {return m_end; }

    public Iterator iterator()
    {
        return m_props.iterator();
    }

    public void setStart(String s) { m_start = s; }

    public void setStop(String s) { m_end = s; }

    public void setUseStart(boolean b) { m_useStart = b; }

    public int size() {return m_props.size();}
}
