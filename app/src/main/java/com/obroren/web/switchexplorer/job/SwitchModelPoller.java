package com.obroren.web.switchexplorer.job;

import com.obroren.web.switchexplorer.misc.Configuration;
import com.obroren.web.switchexplorer.model.MetaInfo;
import com.obroren.web.switchexplorer.model.SwitchModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

// Provides the ability to poll the Proxy for information about one
// switch only.  See GroupPoller for polling several switches at once.
public class SwitchModelPoller {

    private long pollInterval = 30000; // 30 seconds

    private SwitchModel switchModel = null;
    private URL proxy = null;

    private static int POLLING_STOPPED = 0;
    private static int POLLING_RUNNING = 1;

    private int state = POLLING_STOPPED; // Poller is created in a stopped state.

    private boolean stopThread = false;
    private Thread pollingThread = null;

    public SwitchModelPoller(SwitchModel model) {
	this.switchModel = model;
    }

    // used to set proxy info.
    public void setProxy(URL proxy) {
	this.proxy = proxy;
    }

    // Starts polling
    public synchronized void startPolling() {
	stopThread = false;
	pollingThread = new Thread(new Runnable() {
	    public void run() {
		while (stopThread == false) {
		    state = POLLING_RUNNING;
		    poll();
		    state = POLLING_STOPPED;
		    try {			
			Thread.sleep(pollInterval);
		    }
		    catch (InterruptedException ie) {
			// if the thread was interrupted, it means that it was asked to 
			// terminate in stopPolling(). The while loop will be skipped in
			// that case, and the thread will exit.
		    }
		    catch (Exception e) {
			e.printStackTrace();
		    }
		}
	    }
	},"SwitchModelPoller");
	pollingThread.start();
    } // startPolling

    // Stops polling
    public synchronized void stopPolling() {
	stopThread = true;
	if (pollingThread != null && pollingThread.isAlive()) {
	    pollingThread.interrupt();
	    pollingThread = null;
	}
    } // stopPolling

    // Gets information from the proxy
    private synchronized void poll() {
	try {
	    Date tStamp = new Date();
	    long l1 = tStamp.getTime();

	    URL url;
	    String proxyHost = proxy.getHost();
	    String switchIP = switchModel.getConnectionIP();
	    Configuration config = Configuration.getInstance();
	    // For the switch that is the proxy itself, its page is fetched directly instead of through
	    // Proxy_Redirect.
	    if( config.isProxy4x() ) {
		// This is a plain string comparison, so it matches only when the proxy URL host is written
		// exactly as the connection IP.
		if (proxyHost.equals(switchIP)) {
		    // no page to fetch without a license
		    if( MetaInfo.isLicensePresent( new URL(proxy, "/licenseCheck.html") ) == false )
			return;
		    // special case when the switch monitored is the proxy
		    url = new URL(proxy, "/" + SWITCH_PAGE);
		}
		else {
		    url = new URL(proxy,
					   "/Proxy_Redirect.html" +
					   "?HOST_IP=" +
					   switchModel.getConnectionIP() + 
					   "&PAGE=" + 
					   SWITCH_PAGE);
		}
	    }
	    else {
		url = new URL(proxy,
				       "/Proxy_Redirect.html" +
				       "?HOST_IP=" +
				       switchModel.getConnectionIP() + 
				       "&PAGE=" + 
				       SWITCH_PAGE);
	    }
            
	    // A DataUnavailableException from here leads the model to be marked unmonitored below.
	    InputStream is = NetAdapter.getInputStream(url);

	    // The model reads straight from the network stream. The stream is closed once update
	    // finishes, whether or not it succeeds.
	    try {
		switchModel.update(is);
	    }
	    finally {
		is.close();
	    }
	    is = null;
	}
	catch (MalformedURLException e) {
	    // report this
	    System.out.println("Failed to contact switch : " +
			       "MalformedURLException in SwitchModelPoller " +
			       "while accessing : http://" +
			       proxy.getHost() + "/" +
			       "Proxy_Redirect.html" + "?HOST_IP=" +
			       switchModel.getEthernetIP() + "&PAGE=" +
			       SWITCH_PAGE);
	    updateUnmonitored();
	    return;
	}
	catch (DataUnavailableException due) {
	    String exMsg = "Unable to contact " + proxy.getHost();
	    System.out.println(exMsg);
	    // Update the model, so that it
	    // doesn't continue displaying old data.
	    updateUnmonitored();
	    return;
	}
	catch(IOException ioex) {
	    // An IOException from update or close is only printed, and the model keeps its last data.
	    ioex.printStackTrace();
	}
    }

    /**
     * Writes the same SwitchStatus-only page as GroupPoller, so a model that cannot be reached
     * stops showing stale data.
     */
    private void updateUnmonitored() {
	StringBuffer sb = new StringBuffer();
	sb.append("<html>\n");
	sb.append("<pre>\n");
	sb.append("\n");
	sb.append("--BEGIN SWITCH INFORMATION\n");
	sb.append("SwitchStatus=");
	sb.append(4);
	sb.append("\n");
	sb.append("--END SWITCH INFORMATION\n");
	sb.append("\n");
	sb.append("\n");
	sb.append("</pre>\n");
	sb.append("</html>\n");

	ByteArrayInputStream bais = new ByteArrayInputStream(sb.toString().getBytes());
	switchModel.update(bais);
    }

    // SWITCH_PAGE is the page invoked on the SANSurfer
    // or proxy to retrieve relevant switch information
    public static final String SWITCH_PAGE = "NewSwitch.html";

}
