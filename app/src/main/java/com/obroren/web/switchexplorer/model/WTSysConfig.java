/*
 * Holds a switch's web tools settings: four feature flags, an out-of-box flag and the initiator
 * and target port lists. updateFromPeer fills them from one key/value map that doGetHtml builds
 * from the WTSysCfg.html page. Each flag is true when its text holds no "0", and a port list of
 * "none" is stored as an empty string. Any failure is traced and rethrown, and fields set before
 * the failing step keep their new values.
 */
package com.obroren.web.switchexplorer.model;

import com.obroren.web.common.Debug;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;

import java.net.URL;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public class WTSysConfig {

	protected boolean upfrontLoginEnabled;
	protected boolean basicUserEnabled;
	protected boolean outOfBox;
	protected boolean licenseCheckEnabled;
	protected boolean fabricEventEnabled;
    protected String initiatorPortsString;
    protected String targetPortsString;

    public boolean isFabricEventEnabled() {
        return fabricEventEnabled;
    }
    public void setFabricEventEnabled(boolean fabricEventEnabled) {
        this.fabricEventEnabled = fabricEventEnabled;
    }
    public boolean isLicenseCheckEnabled() {
        return licenseCheckEnabled;
    }
    public void setLicenseCheckEnabled(boolean licenseCheckEnabled) {
        this.licenseCheckEnabled = licenseCheckEnabled;
    }

    public void setInitiatorPortsString (String initiatorPorts){
        initiatorPortsString = initiatorPorts;
    }

    public String getInitiatorPortsString (){
        return initiatorPortsString;
    }

    public String getTargetPortsString (){
        return targetPortsString;
    }
    public void setTargetPortsString (String targetPorts){
        targetPortsString = targetPorts;
    }

	public boolean getOutOfBox() {
		return outOfBox;
	}
	public void setOutOfBox(boolean value) {
		outOfBox = value;
	}
	public boolean getUpfrontLoginEnabled() {
		return upfrontLoginEnabled;
	}
	public void setUpfrontLoginEnabled(boolean value) {
		upfrontLoginEnabled = value;
	}

	public boolean getBasicUserEnabled() {
		return basicUserEnabled;
	}
	public void setBasicUserEnabled(boolean value) {
		basicUserEnabled = value;
	}
	public void updateFromPeer(URL peer) throws Exception{
        try {
            Map resultMap = doGetHtml(peer,WTC_PAGE);
            String strTemp=(String)resultMap.get(KEY_WTC_IPORTS);
            // The literal "none" becomes "", for example "none" to "", while any other text is
            // stored unchanged.
            strTemp = strTemp.equals("none")?"":strTemp;
            setInitiatorPortsString(strTemp);
            strTemp=(String)resultMap.get(KEY_WTC_TPORTS);
            strTemp = strTemp.equals("none")?"":strTemp;
            setTargetPortsString(strTemp);
            String strRes=(String)resultMap.get(KEY_WTC_UFLOGIN);
            // A value is true when no "0" appears anywhere in it: "1" gives true, while "0" and
            // "10" both give false.
            setUpfrontLoginEnabled(strRes.indexOf("0")<0);
            strRes=(String)resultMap.get(KEY_WTC_OUTBOX);
            setOutOfBox(strRes.indexOf("0")<0);
            strRes=(String)resultMap.get(KEY_WTC_BUSER);
            setBasicUserEnabled(strRes.indexOf("0")<0);
            strRes=(String)resultMap.get(KEY_WTC_LICCHK);
            // A missing license-check key becomes "", which holds no "0", so the check counts as
            // enabled; the fabric-event key below is treated the same way.
            if (strRes==null) {
            	strRes = "";
            }
            setLicenseCheckEnabled(strRes.indexOf("0")<0);
            strRes=(String)resultMap.get(KEY_WTC_FABEVT);
            if (strRes==null) {
            	strRes = "";
            }
            setFabricEventEnabled(strRes.indexOf("0")<0);
        } catch(Exception e) {
            Debug.printTrace(e);
            throw e;
        }
	}
	private static final String WTC_PAGE = "WTSysCfg.html";

    private static final String KEY_WTC_CBLK = "WTSYSCFG";
	private static final String KEY_WTC_UFLOGIN = "webtools.upfrontlogin.enabled";
	private static final String KEY_WTC_BUSER = "webtools.basicuser.enabled";
    private static final String KEY_WTC_IPORTS = "webtools.initiatorports";
    private static final String KEY_WTC_TPORTS = "webtools.targetports";
    private static final String KEY_WTC_OUTBOX = "isOutOfBoxCfg";
    private static final String KEY_WTC_LICCHK = "webtools.licensecheck.enabled";
    private static final String KEY_WTC_FABEVT = "webtools.fabricevents.enabled";

	public static Map doGetHtml(URL baseURL, String file) throws Exception{
        // A null base URL is rejected before any request is sent.
        if (baseURL == null) {
			throw new IllegalArgumentException("Base URL is null");
		}
        Map result = null;
        Hashtable params = null;
        Response response = null;

        try {
	        Request request = new Request(file, null);

	        // The page is requested with no parameters, using the Request class's retry behaviour.
	        response = request.sendWithRetry(baseURL);
	        Debug.print("Transport getResp=>\n" + response.getData());

	        // Responses from a switch without a web license end the fetch with an
	        // InterruptedException instead of being parsed.
	        if(!LicenseHandler.getInstance().hasWebLicense(response)) {
	        	throw new InterruptedException("Switch does not have web license. Interrupted from continueous operation.");
	        }
	        Iterator it = SwitchUtil.parseInputStream(response.getData());
	        // The parser can yield several maps, and only the last one is kept; if it yields none,
	        // the method returns null.
	        while(it.hasNext()){
	            result = (Map)(it.next());
	        }
            return result;
        } catch(Exception e) {
        	System.err.print(result);
            Debug.printTrace(e);
            throw e;
        }
	}

}
