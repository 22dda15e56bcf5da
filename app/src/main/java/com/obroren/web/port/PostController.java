/*
 * Sends settings text to a switch page as one URL-encoded form field and reports failure as a
 * PortActionFailedException. Callers reach it through the lazily created singleton. postData
 * supplies the field name, doSet builds a SecureRequest against the switch code base and returns
 * the status, and any status other than 200 becomes an error message through getErrorMessage.
 */
package com.obroren.web.port;

import com.obroren.util.debug.Debug;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.JApplet;


/**
 * <p>Title: PostController</p>
 * <p>Description: Posts port settings to the switch.
 * </p>
 */
public class PostController {

    private static PostController m_instance = null;

    private PostController() {
    }

    /**
    * This will return a single instance of the PostController
    */
    public static PostController getInstance() {
        // The instance is created on the first call and reused afterwards.
        if (m_instance == null) {
            m_instance = new PostController();
        }
        return m_instance;
    }

    /**
     * Uses PortSetting as the form field name.
     */
    public void postData(String htmlFile, String data, JApplet context) throws PortActionFailedException {
        postData("PortSetting", htmlFile, data, context);
    }

    /**
     * Posts the data as the form field of the given name (PortSetting, BladeAdmin, SwitchSetting,
     * or a reboot action) to the switch page.
     */
    public void postData(String field, String htmlFile, String data, JApplet context) throws PortActionFailedException {
        Debug.log.println("Post Data ======>\n" + data);
        int result = doSet(field, htmlFile, data, context);
        // doSet reports 0 when no response came back or the request threw, so those cases also
        // fail here, with the message ending in Http Error :: 0.
        if (result != 200) {
            throw new PortActionFailedException("Failed to post data to the switch.\n".concat(getErrorMessage(result)));
        }
    }

    public void postData(ArrayList portList, String htmlFile) throws PortActionFailedException {
    }

    private String getErrorMessage(int errorCode) {
        StringBuffer errorMessage = new StringBuffer();
        errorMessage.append("Http Error :: ");
        // Codes -1 to -4 get a description. Any other code, such as 500, is appended as the
        // number, giving Http Error :: 500.
        switch (errorCode) {
            case -1:
                errorMessage.append("Fatal communication error");
                break;
            case -2:
                errorMessage.append("Time out error");
                break;
            case -3:
                errorMessage.append("Security error");
                break;
            case -4:
                errorMessage.append("Ficon busy error");
                break;
            default:
                errorMessage.append(errorCode);
                break;
        }
        return errorMessage.toString();
    }

    private int doSet(String field, String html, String data, JApplet context) {
        URL swUrl = null;
        // Stays 0 unless a response arrives and supplies a status.
        int result = 0;
        Hashtable params = null;
        SecureRequest request = null;
        Response response = null;

        StringBuffer sb = new StringBuffer();
        // The whole settings block is sent as one form field. The single-argument
        // URLEncoder.encode uses the platform default charset.
        sb.append((field + "=").concat(URLEncoder.encode(data)));
        System.out.println("setStr");
        System.out.println(sb.toString());
        try {
            params = new Hashtable();
            params.put("Content-Type", "application/x-www-form-urlencoded");
            // The request goes to the code base URL from AdvSwitchFactory, with the given page
            // name passed to SecureRequest.
            URL codeBase = AdvSwitchFactory.getInstance().getCodeBase();


            request = new SecureRequest(html, params, sb.toString(), context);
            response = request.sendWithRetry(codeBase);
            if ( response != null ) {
                result = response.getStatus();
            }
            System.out.println("Got response status from the switch".concat(String.valueOf(result)));

        } catch (Exception e) {
            System.out.println("Exception in HttpPost");
            e.printStackTrace();
            Debug.log.println("Exception in HttpPost");
        }
        System.out.println("result of http  post : " + result);
        return result;
    }
}
