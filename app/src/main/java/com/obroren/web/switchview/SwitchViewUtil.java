package com.obroren.web.switchview;

import com.obroren.web.common.WebLicenseCtrl;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;

import javax.swing.JApplet;
import javax.swing.JOptionPane;

public class SwitchViewUtil {
  //----------
  // Names of public static final definitions
  //----------
   private static final String WEBLICENSELOST = "WebLicenseLost";

  /**
  *
  * Determines if the web server on target switch is alive and serving web pages or not.
  *
  * @param url                the TCP/IP URL of the switch
  * @param showMessageOnFails indicates whether a message should be displayed if the
  *                           switch is not responding.
  * @return boolean true if switch is responding, false otherwise.
  *
  */
  public static boolean isAlive(URL url, boolean showMessageOnFails){

    if (!isAlive(url)) {
      // If false, then we don't care if the switch was found dead.
      if (showMessageOnFails) {
        SwitchViewUtil.showMessage("Lost connection to switch.");
      }
      return false;
    } else {
      // Got a reply from the switch, so let's return.
      return true;
    }
  } // end isAlive


  /**
  *
  * Determines if the web server on the specified switch is alive.
  *
  * @param url        the TCP/IP URL of the switch
  * @return boolean   true if switch is responding.
  *
  */
  public static boolean isAlive(URL url){

    // This stays false when the request throws, so a network error counts as not alive.
    boolean result = false;

    // We use the "isalive.html" page to determine whether the switch is dead or alive.
    // Only a 200 reply counts as alive.

    Request r;

    try {
      r = new Request("isalive.html", null);
      Response response = r.sendWithRetry(new URL(url, "isalive.html"));
      if(response.getStatus() == HttpURLConnection.HTTP_OK){
        result = true;
      }
      else result = false;
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    return result;
  } //end  isAlive


  /**
  *
  * Performs the specified HTTP GET operation and returns the result as an ASCII string.
  * MAY RETURN NULL IF THERE IS A PROBLEM WITH THE HTTP OPERATION OR MOST LIKELY
  * A NETWORK COMMUNICATIONS ERROR.
  *
  * @param url       the TCP/IP URL of the switch
  * @param filename  the name of the page to "get"
  * @param props     properties to send as part of the request
  *
  */
  public static String doGet(URL url, String filename, Hashtable props) {
    // Any non-200 status or exception leaves this null, so callers must check for null.
    String reply = null;

    try {
      URL urlWeb = new URL(url, filename);
      Request r = new Request(filename, props);
      Response response = r.sendWithRetry(urlWeb);
      if (response.getStatus() == HttpURLConnection.HTTP_OK) {
        // A lost web license returns the WebLicenseLost marker instead of the page data, so
        // callers compare the reply against it.
        if (response.isWebLicenseLost()) {
          reply = WEBLICENSELOST;
        } else {
          reply = response.getData();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return reply;
  } // end doGet

  /**
  *
  * Performs the specified HTTP GET operation and returns the result as an ASCII string.
  * MAY RETURN NULL IF THERE IS A PROBLEM WITH THE HTTP OPERATION OR MOST LIKELY
  * A NETWORK COMMUNICATIONS ERROR.
  *
  * @param url       the TCP/IP URL of the switch
  * @param filename  the name of the page to "get"
  *
  */
  public static String doGet(URL url, String filename) {
    // This is the same as the other doGet but sends no extra request properties.
    String reply = null;

    try {
      URL urlWeb = new URL(url, filename);
      Request r = new Request(filename, null);
      Response response = r.sendWithRetry(urlWeb);
      if (response.getStatus() == HttpURLConnection.HTTP_OK) {
        if (response.isWebLicenseLost()) {
          reply = WEBLICENSELOST;
        } else {
          reply = response.getData();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return reply;
  } // end doGet

  /**
  *
  * Sets the value of the specified object on the target switch.
  * This is an overloaded method, it accepts the target switch in its URL form.
  *
  * @param url       the TCP/IP URL of the switch
  * @param filename  the name of the page to post to
  * @param objName   the name of the target object
  * @param objVal    the value to be set
  *
  */
  public static String doSet(URL url, String filename, String objName, String objVal) {
    StringBuffer srsbuf = new StringBuffer();

    // Only the value is form-encoded. objName is sent as given, so it must already be form-safe.
    // For example, "a" and "x y" give "a=x+y".
    srsbuf.append(objName)
        .append("=")
        .append(URLEncoder.encode(objVal));
    return doSet(url, filename, srsbuf.toString());
  } // end doSet



  public static String doSet(URL url, String filename, String props) {
    String reply = null;

    try {
      URL urlWeb = new URL(url, filename);

      Hashtable properties = new Hashtable();

      // The Authorization property carries only the scheme name from getAuthType.
      properties.put(new String("Authorization"), getAuthType());
      properties.put(new String("Content-Type"), new String("application/x-www-form-urlencoded"));
      Request r = new Request(filename, properties, props);
      Response response = r.sendWithRetry(urlWeb);
      if (response.getStatus() == HttpURLConnection.HTTP_OK) {
        if (response.isWebLicenseLost()) {
          reply = WEBLICENSELOST;
        } else {
          reply = response.getData();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      // Unlike doGet, a failed set also shows an error dialog before returning null.
      SwitchViewUtil.showMessage("Lost connection to switch.");
    }
    return reply;
  } // end doSet

  /**
  *
  * Checks the web license of the target switch.
  * @param url the URL of the codeBase
  * @param applet the java applet that calls this method
  * @param appName the name of this application
  * @return the result of the license check, 1 if the switch did not answer with 200
  *
  */
  public static synchronized int checkWebLicense(URL url, JApplet applet, String appName) {

    Response response;
    // This starts at 1, so a non-200 reply or an exception returns 1 without consulting
    // WebLicenseCtrl.
    int ret = 1;
    try {
      // The request names the file part of url and is sent to url itself, not resolved against
      // another page name.
      Request r = new Request(url.getFile(), null);
      response = r.sendWithRetry(url);
      if(response.getStatus() == HttpURLConnection.HTTP_OK)
        ret = WebLicenseCtrl.checkWebLicense(response,
            applet, appName, true);
    }
    catch (Exception e) {
      e.printStackTrace();
      SwitchViewUtil.showMessage( "Lost connection to switch." );
    }
    return ret;
  }

  public static String getAuthType(){
    return "Basic";
  }

// Shows the message in an error dialog.
public static void showMessage( Object message ) {
  try {
    // A RuntimeException from the dialog, such as HeadlessException when no display exists, is
    // printed instead of reaching the caller.
    JOptionPane.showMessageDialog( null, message, null, JOptionPane.ERROR_MESSAGE );
  }
  catch( RuntimeException re ) {
    re.printStackTrace();
  }
}

}; //class SwitchViewUtil
