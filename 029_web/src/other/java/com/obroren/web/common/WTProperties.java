package com.obroren.web.common;

import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * This class is a singleton class that gets all the
 * the WebTools properties from the server and places
 * them in a Properties object.
 */
public class WTProperties {
    /**
     * Stays null until init runs and is replaced on every later init, so every static helper below
     * needs init to have been called first.
     */
    private static WTProperties s_instance = null;

    private URL m_codebase = null;
    private int m_errorcode = 0;
    private String m_errormsg;
    private Properties m_properties;

    public static final String UIPROPERTIES = "UIProperties.html";

    private static final String BEGINGETRESP = "--BEGIN GET_RESPONSE";
    private static final String BEGINPOSTRESP = "--BEGIN POST_RESPONSE";
    private static final String ENDRESP = "--END";
    private static final String ERRORCODE = "ErrorCode";
    private static final String ERRORMSG = "ErrorMessage";

    /**
     * Constructor.
     */
    protected WTProperties(URL codebase) {
        m_codebase = codebase;
        m_properties = new Properties();
        // The constructor blocks on the server round trip; a non-200 status leaves the property
        // set empty.
        load();
    }

    /**
     * Initialize the singleton with the codebase URL.
     * @param codebase
     */
    public static void init(URL codebase) {
        // Each call builds a new instance and reloads everything from the server, replacing any
        // earlier one.
        synchronized(UIPROPERTIES) {
            s_instance = new WTProperties(codebase);
        }
    }

    /**
     * Gets a singleton instance of the WTProperties
     * @return   singleton object
     */
    public static WTProperties getInstance() {
        if (s_instance == null) {
            throw new IllegalStateException("WT Properties must be initialized "
                                            +"before it can be used");
        }

        return s_instance;
    }

    /**
     * lookup a string property by name.
     */
    public String getProperty(String name) {
        return m_properties.getProperty(name);
    }

    /**
     * lookup an string property by name. If it is not found
     * then return the default value.
     * @param  name
     * @param  default value
     * @return value
     */
    public String getProperty(String name,String value) {
        // A missing key gets the default stored, so later one-argument lookups return it too. A
        // null default makes Properties.setProperty throw NullPointerException.
        if (!m_properties.containsKey(name)) {
            m_properties.setProperty(name, value);
        }
        
        return m_properties.getProperty(name);
    }

    public void setProperty(String name, String value) {
        // Null names are ignored, but a null value still reaches Properties and throws.
        if (name != null) {
            m_properties.setProperty(name, value);
        }
    }
    
    /**
     * Handy wrapper routines that can be called without  
     * instantiating the WTProperties: just make 
     * the singleton call.
     */
    public static String getProp(String name) {
        return s_instance.getProperty(name);
    }
    
    /**
     * Handy wrapper routine that can be called without 
     * instantiating the WTProperties: just make 
     * the singleton call.
     */
    public static String getProp(String name,String value) {
        return s_instance.getProperty(name,value);
    }

    /**
     * Handy wrapper routine to get a int type property
     */
    public static int getPropInt(String name) {
        String value = s_instance.getProperty(name);

        // An absent key reads as 0. A value that is not a decimal integer throws
        // NumberFormatException.
        if (value == null) {
            return 0;
        }
        else {
            return Integer.parseInt(value);
        }
    }

    /**
     * Handy wrapper routine to get a int type property
     */
    public static int getPropInt(String name, int defaultvalue) {
        // Stores the default as text when the key is absent; for example, getPropInt("x", 5)
        // leaves "x"="5" in the set.
        String value = s_instance.getProperty(name,
                                              String.valueOf(defaultvalue));

        if (value == null) {
            return defaultvalue;
        }
        else {
            return Integer.parseInt(value);
        }
    }

    /**
     * Handy wrapper routine that can be called without
     * instantiating the WTProperties: just make
     * the singleton call.
     */
    public static void setProp(String name, String value) {
        s_instance.setProperty(name, value);
    }
    
    public Properties getProperties() {
        return m_properties;
    }

    public URL getCodebase() {
        return m_codebase;
    }

    /**
     * This method goes to the SWAgent and gets all the properties
     */
    private void load() {
        // tell the SWAgent that we need the UIProperties file
        SecureRequest req = new SecureRequest(UIPROPERTIES, null);

        // Only a 200 response is parsed; anything else keeps the empty set built in the
        // constructor.
        Response resp = req.sendWithRetry(m_codebase);

        if(resp.getStatus()!= 200) {
            return;
        }

        String respdata = resp.getData();

        // getBytes and InputStreamReader both use the platform default charset, so encoding and
        // decoding use the same one.
        ByteArrayInputStream bais = new ByteArrayInputStream(respdata.getBytes());
        // Order matters: parseResponseCode consumes lines through the --END marker, and
        // parseProperties reads whatever follows from the same reader. If no BEGIN marker is
        // present, the reader is exhausted and no properties are loaded.
        BufferedReader br = new BufferedReader(new InputStreamReader(bais));

        // parse the return code data
        parseResponseCode(br);

        // parse the properties data
        parseProperties(br);
    }

    /**
     * This method parse the properties section
     */
    private void parseProperties(BufferedReader br) {
        String line = null;

        try {
            while ((line = br.readLine()) != null) {
                // Each line is split on '=' and runs of '=' act as one separator. Text after a
                // second '=' is dropped, so "a=b=c" stores a as b. A line with no '=' stores the
                // name with an empty value, and blank lines are skipped.
                StringTokenizer st = new StringTokenizer(line,"=");

                if (st.hasMoreTokens()) {
                    String name = st.nextToken().trim();
                    String value = "";

                    if (st.hasMoreTokens()) {
                        value = st.nextToken().trim();
                    }

                    if ((name != null) && (value != null)) {
                        m_properties.setProperty(name, value);
                    }
                    else {
                        Debug.print("Null value detected in property list");
                    }
                }
            }
        }
        catch (IOException ioex) {
            Debug.printTrace(ioex);
            System.out.println(ioex.getMessage());
        }
    }

    /**
     * This method parses the response code section.
     */
    private void parseResponseCode(BufferedReader br) {
        try {
            // find the response block
            String line = br.readLine();
            // Skips everything before the first GET or POST response header.
            while ((line != null) && (!line.startsWith(BEGINGETRESP))
                   && (!line.startsWith(BEGINPOSTRESP))) {
                line= br.readLine();
            }

            // now parse the response code block
            if (line != null) {
                line = br.readLine();

                // Reads ErrorCode and ErrorMessage pairs until --END. Names match
                // case-insensitively, other keys are ignored, and values are not trimmed.
                while ((line != null) && (!line.startsWith(ENDRESP))) {
                    StringTokenizer st = new StringTokenizer(line,"=");

                    if (st.hasMoreTokens()) {
                        String name = st.nextToken();

                        if (st.hasMoreTokens()) {
                            String value = st.nextToken();

                            if (name.equalsIgnoreCase(ERRORCODE)) {
                                m_errorcode = Integer.parseInt(value);
                            }

                            if (name.equalsIgnoreCase(ERRORMSG)) {
                                m_errormsg = value;
                            }
                        }
                    }

                    line = br.readLine();
                }
            }
        }
        catch (IOException ioex) {
            Debug.printTrace(ioex);
            System.out.println(ioex.getMessage());
        }
    }
}
