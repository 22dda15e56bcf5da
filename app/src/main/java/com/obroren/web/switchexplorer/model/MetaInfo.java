/*
 * Keeps per-switch metadata that is fetched from the switches themselves. Callers register
 * switches with addSwitchInfo, and pollMetaInfo then requests one combined response for all
 * registered IPs. Pages splits that response into one section per IP, and update parses each
 * section as properties and stores a MetaInfo under that IP. getInstance and isMetaInfoAvailable
 * read that cache by URL host, while isLicensePresent reads its own properties source directly.
 */
package com.obroren.web.switchexplorer.model;

import com.obroren.util.PropertiesParser;
import com.obroren.web.switchexplorer.job.DataUnavailableException;
import com.obroren.web.switchexplorer.job.NetAdapter;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;

/**
 * MetaInfo
 * <p>
 * Holds per-switch information such as the supported minimum JVM version,
 * proxy support, switch icon name and right frame support.
 */
public class MetaInfo {
    private final static String SUPPORTEDMINJVMVERSION = "supportedMinJVMVersion";
    private final static String SUPPORTSPROXY          = "supportsProxy";
    private final static String SWITCHICONNAME         = "switchIconName";
    private final static String SUPPORTSRIGHTFRAME     = "supportsRightFrame";
    private final static String FIRMWAREVERSION        = "firmwareVersion";
    private final static String WEBLICENSE  		   = "checkWebLicense";
    private final static String ISEXCEEDED  		   = "isExceeded";
    private final static String EXPIREDMSG  		   = "WEBTOOLS HAS BEEN DISABLED.";
    
    /**
     * Maps a switch's connection IP to its MetaInfo, and each key is written only once, by
     * createMetaInfo.
     */
    private static Hashtable metaInfos = new Hashtable();
    /**
     * Holds connection IPs in registration order; a switch added twice appears twice in the query
     * string.
     */
    private static ArrayList      IPs = new ArrayList();
    /**
     * Becomes true once the first entry is stored and is not reset by this class. It is volatile
     * so that readers see it without taking the class lock.
     */
    private static volatile boolean infoAvailable = false;
    
    private String supportedMinJVMVersion;
    private boolean supportsProxy;
    private String switchIconName;
    private boolean supportsRightFrame;
    
    protected MetaInfo(
        String supportedMinJVMVersion,
        boolean supportsProxy,
        String switchIconName,
        boolean supportsRightFrame)
    {
        this.supportedMinJVMVersion = supportedMinJVMVersion;
        this.supportsProxy          = supportsProxy;
        this.switchIconName         = switchIconName;
        this.supportsRightFrame     = supportsRightFrame;
    }
    
    public static synchronized void addSwitchInfo(SwitchInfo obj) {
        IPs.add(obj.getConnectionIP());
    }
    
    public static boolean isInfoAvailable() {
        return infoAvailable;
    }
    
    /**
     * Copies the IP list under the class lock so that registration can continue during the network
     * call. For registered IPs A and B, the request goes to the given URL's host as
     * redirect.html?HOST_IP=A,B&PAGE=metaInfo.html, and the reply is read as one page section per
     * IP. With nothing registered it returns before any request is made. Any failure is printed
     * and swallowed, so the caller cannot tell a failed poll from a successful one.
     */
    public static void pollMetaInfo(URL url) {
        ArrayList IPs;
        synchronized (MetaInfo.class) {
            IPs = new ArrayList(MetaInfo.IPs);
        }
        StringBuffer ips = new StringBuffer();
        for (int i = 0; i < IPs.size(); i++) 
        {
            String ip = (String)IPs.get(i);
            if (i != 0) {
                ips.append(",");
            }
            ips.append(ip);
        }
        if (IPs.size() == 0) {
            return;
        }
        try {
            long before = (new Date()).getTime();
            
            //
            // Query all the IP's to get meta info
            //
            URL newURL = new URL("http://" + url.getHost() + "/redirect.html?HOST_IP=" + ips.toString() + "&PAGE=" + "metaInfo.html");
            System.out.println("Polling page : " + newURL);
            URLConnection conn  = newURL.openConnection();              
            // add dummy cookie
            conn.setRequestProperty("cookie", "dummy");
            InputStream is      = conn.getInputStream();
            InputStreamReader r = new InputStreamReader(is);
            Pages pages         = new Pages(r);
            
            //
            // Measure how long the call took
            //
            long after  = (new Date()).getTime();
            long diff   = after - before;

            //
            // Update meta info for each switch
            //
            for (int i = 0; i < IPs.size(); i++) 
            {
                String ip       = (String)IPs.get(i);
                
                // A missing section only logs the IP; the remaining switches are still updated.
                StringBuffer sb = pages.getPage(ip);
                if (sb != null) {
                    InputStream inStream = new ByteArrayInputStream
                        (sb.toString().getBytes());
                    update(ip, inStream);
                } else {
                    System.out.println("Page null for IP in GroupSwitchModelPoller: " + ip);
                }
            }
        } catch (Exception e) {
            // eat anything bad
            e.printStackTrace();
        }
    }
    
    /**
     * Looks up by URL host, so it finds an entry only when the host string equals the connection
     * IP used at registration. It returns null until a poll has stored data for that switch.
     */
    public static synchronized MetaInfo getInstance(URL url) {
        return (MetaInfo)metaInfos.get(url.getHost());
    }
    
    public static synchronized boolean isMetaInfoAvailable(URL url) {
        if (metaInfos.containsKey(url.getHost())) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Both flags are true only for a case-insensitive "true"; an absent value or any other text
     * yields false. A section without supportedMinJVMVersion stores nothing, so that switch stays
     * unavailable. Read errors are printed, not rethrown.
     */
    private static void update(String address, InputStream inStream) {
        Properties prop = new Properties();
        try {
            prop.load(inStream);
            String supportedMinJVMVersion = prop.getProperty(SUPPORTEDMINJVMVERSION);
			String strSupportsProxy       = prop.getProperty(SUPPORTSPROXY);
			boolean supportsProxy2      = false;

			if (strSupportsProxy != null)
			{
				if (strSupportsProxy.equalsIgnoreCase("true"))
				{
					supportsProxy2 = true;
				}
			}
            
            String switchIconName       = prop.getProperty(SWITCHICONNAME);
			String strSupportsRightFrame= prop.getProperty(SUPPORTSRIGHTFRAME);
			boolean supportsRightFrame2 = false;
			if (strSupportsRightFrame != null)
			{
				if (strSupportsRightFrame.equalsIgnoreCase("true"))
				{
					supportsRightFrame2 = true;
				}
			}
			if (supportedMinJVMVersion == null) {
			    return;
			}
            createMetaInfo(address, supportedMinJVMVersion, supportsProxy2, switchIconName, supportsRightFrame2);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    private static synchronized void createMetaInfo(
        String address,
        String supportedMinJVMVersion,
        boolean supportsProxy,
        String switchIconName,
        boolean supportsRightFrame)
    {
        MetaInfo info = new MetaInfo(supportedMinJVMVersion, supportsProxy, switchIconName,
            supportsRightFrame);
        // The first stored entry for an address wins. Later polls build a new object but discard
        // it, so changed switch values are not picked up.
        if (metaInfos.containsKey(address)) {
            // already been created
        } else {
            metaInfos.put(address, info);
            infoAvailable = true;
        }
    }
    
    public String getSupportedMinJVMVersion() {
        return supportedMinJVMVersion;
    }
    public boolean getSupportsProxy() {
        return supportsProxy;
    }
    public String getSwitchIconName() {
        return switchIconName;
    }
    public boolean getSupportsRightFrame() {
        return supportsRightFrame;
    }

	/**
	 * Reads the license properties from the given URL and reports whether
	 * the web license is present and Web Tools has not been disabled.
	 */
	public static boolean isLicensePresent(URL swUrl) throws DataUnavailableException {

		// Only the first properties block is examined, and an empty source leaves this false.
		boolean doesLicenseExist = false;

		try {

			InputStream inStream = NetAdapter.getInputStream(swUrl);
			String license;
			String isExceeded;
			PropertiesParser parser = new PropertiesParser(inStream);
			Iterator iterator = null;

			iterator = parser.iterator();

			if (iterator.hasNext()) {
				Properties prop = (Properties) iterator.next();
				// Missing keys default to "false", so an absent license key means no license,
				// while an absent isExceeded never blocks one.
				license = prop.getProperty(WEBLICENSE, "false");
				isExceeded = prop.getProperty(ISEXCEEDED, "false");
                
				// The check is case-insensitive in both parts. For example, checkWebLicense=TRUE
				// with an isExceeded value containing the disabled message in lower case yields
				// false, because the upper-cased text still contains it.
				if (license.equalsIgnoreCase("true") && (isExceeded.toUpperCase().indexOf(EXPIREDMSG) == -1)) {
					doesLicenseExist = true;
				} else {
					doesLicenseExist = false;
				}
			}

		}catch(DataUnavailableException ex) {
			// DataUnavailableException passes through to the caller, while any other exception
			// counts as no license.
			throw ex;
		}catch(Exception ex) {
			//We are eating all the exceptions that arise from this call
			doesLicenseExist = false;
		}
		return doesLicenseExist;
	}
}
