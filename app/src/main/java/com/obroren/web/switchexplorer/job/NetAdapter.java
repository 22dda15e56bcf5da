package com.obroren.web.switchexplorer.job;

import com.obroren.web.net.Request;
import com.obroren.web.net.Response;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;

/**
 * The class that does the job of getting hold of the http 
 * stream that gets the data.
 */
public class NetAdapter { 
  
  private static boolean highAvailablilityEnabled = false;

  public static void setHighAvailability(boolean value) {
    highAvailablilityEnabled = value;
  }

  // returns the InputStream from the URL
  
  public static InputStream getInputStream(URL url)
  throws DataUnavailableException {    
    // With high availability on, the request is retried and the whole body is read into memory.
    // Any non-200 status becomes a DataUnavailableException.
    if (highAvailablilityEnabled) {
      Request req = new Request(url.getFile(), null, null);
      Response res = req.sendWithRetry(url);
      if (res.getStatus() == 200) {
        String data = res.getData();
        // The bytes use the platform default charset.
        return new ByteArrayInputStream(data.getBytes());
      } else {
        throw new DataUnavailableException(res.getException().getMessage());
      }
    } else {
      try {
        URLConnection urlConn = url.openConnection();
        // A cookie header is sent on every direct connection.
        urlConn.setRequestProperty("cookie","dummy");        
        return urlConn.getInputStream();
      } catch (IOException e) {
        String msg = "Failed to contact switch : " 
          + "IOException accessing " + url;
        System.out.println(msg);
        throw new DataUnavailableException(msg);
      }
    }
  }

  /**
   * Resolves host names to IP addresses.
   */
  public static String getHostIP(String ip) {
    String hostIP = ip;

    try {
      // set the IP address as the host address 
      hostIP = InetAddress.getByName(ip).getHostAddress();
    } catch (Exception e) {
      e.printStackTrace();
    }

    return hostIP;
  }

}
