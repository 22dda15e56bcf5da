/*
 * Keeps the client's view of a secure SAN session: it queries the session page through
 * SecSANConnection, checks the returned attributes, and remembers the current AD name, AD id and
 * the user's effective AD set. The first successful query only stores these values. Each later
 * query compares them and fires AD-change or AD-list-change events, and a failed check fires an
 * invalid-session event before throwing. changeAD and changeVF post an apply block to the same
 * page and then re-read the session, which runs the same comparison. Each event is converted to
 * typed session info and delivered on its own new thread to a snapshot of the registered
 * listeners.
 */
package com.obroren.web.secsan;

import com.obroren.dm.datatypes.ObrorenBoolean;
import com.obroren.web.net.Debug;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SessionHandler {
	private SecureSANManager secureSANManager;
	private SecSANConnection secSANConnection;
	/**
	 * A null name or an adId of -1 makes the next getSessionParams store the current AD as the
	 * starting state instead of comparing against it.
	 */
	private String adName = null;
	private int adId = -1; // Uninitialized AD Id
	/**
	 * Only getSessionStatus and resetSession assign this flag; getSessionParams never touches it.
	 */
	private boolean isSessionValid;
	/**
	 * Raw list of SessionEventListener objects, guarded by this object's monitor in the add and
	 * remove methods and in the EventThread snapshot.
	 */
	private ArrayList eventListeners;
	/**
	 * Null until the first query that carries a current AD; later changes replace the set rather
	 * than modifying it.
	 */
	private Set userEffectiveADSet;
	/**
	 * Added to the effective set only when the user's AD list starts with ALL_ADS, compared
	 * ignoring case.
	 */
	public static final String PHYSICAL_FABRIC = "Physical Fabric";
	public static final String ALL_ADS = "ALL";

	public SessionHandler(SecureSANManager secureSANManager) {
		this.secureSANManager = secureSANManager;
		secSANConnection = new SecSANConnection(secureSANManager);
		eventListeners = new ArrayList();
	}
	
	public SessionHandler() {
		this(SecureSANManager.getInstance());
	}
	
	/**
	 * Returns to the uninitialized state, so the next query stores the current AD again without
	 * firing change events.
	 */
	public void resetSession(){
		adName = null;
		adId = -1;
		isSessionValid = false;
		userEffectiveADSet = null;
	}

	public void initSession() throws SecureSANException {
		getSessionParams();
	}
	
	public String getADName() { 
		return adName;
	}
	
	public int getADId(){
		return adId;
	}
	
	public boolean isSessionValid(){
		return isSessionValid;
	}
	public Set getUserEffectiveADSet(){
		return userEffectiveADSet;
	}

	/**
	 * A failed query clears the flag before rethrowing, so isSessionValid never keeps an earlier
	 * true after an error.
	 */
	public boolean getSessionStatus() throws SecureSANException {
		try{
			Map sessionMap = getSessionParams(); // This may fire AD changed events internally
			isSessionValid = ObrorenBoolean.toBooleanValue((String) sessionMap.get("valid"));
		}
		catch(SecureSANException se){
			isSessionValid = false;
			throw se;
		}
		return isSessionValid;
	}

	/**
	 * Checks run in a fixed order: non-empty map, valid flag, then home AD, current AD name,
	 * numeric non-negative id and a non-empty effective set. Each failing check fires
	 * INVALID_SESSION_EVENT and throws.
	 */
	public Map getSessionParams() throws SecureSANException {
		Map sessionMap = secSANConnection.send(true /*reportIntermediateErrors*/, "session.html?action=query", null, null, "SESSION");
		if (sessionMap == null || sessionMap.size() == 0) {
			throw new SecureSANException("Missing attributes in session.html");
		}
		if (!ObrorenBoolean.toBooleanValue((String) sessionMap.get("valid"))) {
			fireSessionEvent(SessionEventType.INVALID_SESSION_EVENT, sessionMap);
			throw new SecureSANException(getExceptionString("Invalid Session: ", sessionMap));
		}
		// Without currentAD no AD checks or change tracking take place.
		if (!sessionMap.containsKey("currentAD"))
			return sessionMap;
		if (((String) sessionMap.get("homeAD")).trim().length() == 0) {
			fireSessionEvent(SessionEventType.INVALID_SESSION_EVENT, sessionMap);
			throw new SecureSANException(getExceptionString("User has no home AD: ", sessionMap));		
		}
		String currentAD = (String) sessionMap.get("currentAD");
		int currentADId = -1; // Uninitialized AD Id
		if (currentAD.trim().length() == 0) {
			fireSessionEvent(SessionEventType.INVALID_SESSION_EVENT, sessionMap);
			throw new SecureSANException(getExceptionString("Current AD is null: ", sessionMap));		
		}
		String currentADIdStr = (String) sessionMap.get("currentADId");
		if( currentADIdStr.trim().length() == 0){
			fireSessionEvent(SessionEventType.INVALID_SESSION_EVENT, sessionMap);
			throw new SecureSANException(getExceptionString("Current AD is null: ", sessionMap));		
		}
		// A non-numeric id makes parseInt throw NumberFormatException, which propagates without
		// any event.
		currentADId = Integer.parseInt(currentADIdStr);
		if (currentADId < 0) {
			fireSessionEvent(SessionEventType.INVALID_SESSION_EVENT, sessionMap);
			throw new SecureSANException(getExceptionString("Current AD ID is not valid: ", sessionMap));		
		}
		// Get list of Current user effective AD list
		Set newUserEffectiveADSet = getUserEffectiveADSet((String) sessionMap.get("adList"),(String)sessionMap.get("effectiveADList"));
		// The string overload may already have thrown IllegalArgumentException when a list splits
		// into no elements.
		if(newUserEffectiveADSet.size() == 0){
			fireSessionEvent(SessionEventType.INVALID_SESSION_EVENT, sessionMap);
			throw new SecureSANException(getExceptionString("Empty User effective AD list: ", sessionMap));		
		}
		
		// First pass after construction or resetSession: values are stored and no change events
		// fire.
		if(this.adName == null || this.adId == -1){
			this.adName = currentAD;
			this.adId = currentADId;
			System.out.println("Initializing AD Name to " + this.adName + " and ID to " + this.adId);		
			// Set Initial User Effective AD List
			userEffectiveADSet = newUserEffectiveADSet;
			return sessionMap;
		}
		String rc = (String) sessionMap.get("rc");
		// A missing rc becomes -1, so changes are only detected when rc is "0". A non-numeric rc
		// throws NumberFormatException.
		int nRC = rc == null ? -1 : Integer.parseInt(rc);
		if (currentAD != null && nRC == 0) {
			// Only the name is compared; the stored id is refreshed only together with a name
			// change.
			if(!this.adName.equals(currentAD)){
				System.out.println("AD change: old AD name = " + this.adName + ", new name = " + currentAD
					+ ", old ID = " + this.adId + ", new ID = " + currentADId);
				this.adName = currentAD;
				this.adId = currentADId;
				fireSessionEvent(SessionEventType.AD_CHANGE_EVENT, sessionMap);
			}
			// Set.equals compares contents, so HashSet iteration order does not matter.
			if(!newUserEffectiveADSet.equals(this.userEffectiveADSet)) {
				System.out.println("User Effective AD List Changed: Old AD list = " 
						+ this.userEffectiveADSet + ", new AD list = " + newUserEffectiveADSet);
				this.userEffectiveADSet = newUserEffectiveADSet;
				fireSessionEvent(SessionEventType.USER_AD_LIST_CHANGE_EVENT, sessionMap);
			}
		}
		return sessionMap;
	}
	
	private String getExceptionString(String msg,Map map){
		StringBuffer strBuf = new StringBuffer(msg);
		// A column count of 1 puts each map entry on its own line.
		strBuf.append("\nSession Map:\n").append(toString(map,1));
		return strBuf.toString();
	}

	/**
	 * String.split drops trailing empty strings, so a length of zero only arises from input made
	 * solely of commas such as ",,". An empty string yields one empty element.
	 */
	public static Set getUserEffectiveADSet(String adList, String effectiveADList) {
		String[] adArray = adList.split(",");
		if (adArray.length == 0) {
			throw new IllegalArgumentException("Empty user AD List received");
		}
		// Blank entries are only logged here; they stay in the arrays and can reach the resulting
		// set.
		validateADArray(adArray);
		String[] effectiveADArray = effectiveADList.split(",");
		if (effectiveADArray.length == 0) {
			throw new IllegalArgumentException("Empty user effective AD List received");
		}
		validateADArray(effectiveADArray);
		return getUserEffectiveADSet(adArray, effectiveADArray);
	}
	/**
	 * The array order follows the set's iterator, which for a HashSet is unspecified.
	 */
	private String [] getUserEffectiveADArray(Set userEffectiveADSet) {
		String [] userEffectiveADArray = new String[userEffectiveADSet.size()];
		int i = 0;
		Iterator it = userEffectiveADSet.iterator();
		while(it.hasNext()){
			userEffectiveADArray[i++] = (String)it.next();
		}
		return userEffectiveADArray;
		
	}
	private static void validateADArray(String[] adArr) {
		for (int i = 0; i < adArr.length; i++) {
			if (adArr[i].trim().length() == 0) {
				System.err.println("Invalid AD List received: " + toString(adArr));
			}
		}
		
	}
	public static String toString(Object[] objArray) {
		return toString(objArray,-1);
	}
	/**
	 * With a column count of 0 or less, elements are joined on one line. Otherwise rows of
	 * colCount elements end in newlines, e.g. {a,b,c,d} with 2 gives "[a, b\nc, d\n]".
	 */
	public static String toString(Object[] objArray,int colCount) {
		if(objArray == null)
			return null;
		StringBuffer bf = new StringBuffer("[");
		int i = 0, j;
		while( i < objArray.length) {
			if(colCount <= 0) {
				bf.append(objArray[i++]);
				if( i != objArray.length)
					bf.append(", ");			
			}
			else {
				for(j = 0; j < colCount && i < objArray.length; j++) {
					bf.append(objArray[i++]);
					if( j != colCount-1)
						bf.append(", ");				
				}
				bf.append("\n");
			}
		}
		bf.append(']');
		return bf.toString();
	}

	public static String toString(Map map) {
		return toString(map,-1);
	}
	
	/**
	 * A null map gives "". A column count of 0 or less uses the map's own toString. Otherwise each
	 * row holds colCount key=value pairs and ends in a newline.
	 */
	public static String toString(Map map,int colCount) {
		
		if(map == null)
			return "";
		if(colCount <= 0)
			return map.toString();
		
		StringBuffer bf = new StringBuffer();
        Object keys[] = map.keySet().toArray();
        for(int i = 0; i < keys.length; )
        {
            int j;
            for(j = 0; j < colCount && i < keys.length; j++) {
         		Object key = keys[i++];
        		bf.append(key).append('=').append(map.get(key));
				if( j != colCount-1)
					bf.append(", ");        	
            }
 			bf.append("\n");
        }
	    return bf.toString();
	}

	
	/**
	 * With {"ALL"} and effective {"AD0","AD5"}, the result is {"AD0","AD5","Physical Fabric"}.
	 * With {"AD1","AD2"} and effective {"AD2","AD3"}, the result is {"AD2"}.
	 */
	public static Set getUserEffectiveADSet(String[] adArr, String[] effectiveAdArr) {
		// An empty result is treated as an invalid session by getSessionParams.
		if(adArr.length == 0) 
			 return new HashSet();
		
		Set effectiveSet = new HashSet(Arrays.asList(effectiveAdArr));
		Set userEffectiveADSet = null;
		// Only the first element is checked for ALL; any later elements are then ignored.
		if(adArr[0].equalsIgnoreCase(ALL_ADS)){
			effectiveSet.add(PHYSICAL_FABRIC);
			userEffectiveADSet = effectiveSet;
		}
		else { //other than ALL ADS
			userEffectiveADSet = new HashSet(Arrays.asList(adArr));
			// retainAll keeps only ADs that appear in both lists.
			userEffectiveADSet.retainAll(effectiveSet);
		}
		return userEffectiveADSet;
	}
	
	/**
	 * A missing attribute throws; a present value is returned without surrounding whitespace.
	 */
	public String getAttribute(Map sessionInfo,
			String attrName) throws SecureSANException {
		String value = (String) sessionInfo.get(attrName);
		if (value == null) {
			throw new SecureSANException("Missing attribute " + attrName);
		}
		return value.trim();
	}

	/**
	 * The put methods overwrite the raw string in the same map with its trimmed or converted form.
	 */
	public void putStringAttribute(Map sessionInfo,
			String attrName) throws SecureSANException {
		sessionInfo.put(attrName, getAttribute(sessionInfo, attrName));
	}

	public void putBooleanAttribute(Map sessionInfo,
			String attrName) throws SecureSANException {
		sessionInfo.put(attrName, ObrorenBoolean.toBoolean(getAttribute(sessionInfo, attrName)));
	}

	public void putIntegerAttribute(Map sessionInfo,
			String attrName) throws SecureSANException {
		String value = getAttribute(sessionInfo, attrName);
		// A non-numeric value makes the Integer constructor throw NumberFormatException rather
		// than SecureSANException.
		sessionInfo.put(attrName, new Integer(value));
	}

	public void putArrayAttribute(Map sessionInfo,
			String attrName) throws SecureSANException {
		String value = getAttribute(sessionInfo, attrName);
		sessionInfo.put(attrName, value.split(","));
	}

	public Map getSessionInfo() throws SecureSANException {
		Map sessionMap = getSessionParams(); 
		return getSessionInfo(sessionMap);
	}

	private Map getSessionInfo(Map sessionMap) throws SecureSANException {
		// Works on a copy, so the raw string map returned by getSessionParams keeps its string
		// values.
		HashMap sessionInfo = new HashMap(sessionMap);
		putBooleanAttribute(sessionInfo, "valid");
		putStringAttribute(sessionInfo, "user");
		putStringAttribute(sessionInfo, "userRole");
		sessionInfo.put("PeerUrl", secureSANManager.getPeerURL());
		putIntegerAttribute(sessionInfo, "sessionId");

		if (sessionInfo.containsKey("currentAD")) { // AD attributes are only present with a current AD
			putStringAttribute(sessionInfo, "currentAD");
			putIntegerAttribute(sessionInfo, "currentADId");
			putBooleanAttribute(sessionInfo, "pfAdmin");
			putBooleanAttribute(sessionInfo, "adCapable");
			putBooleanAttribute(sessionInfo, "trueADEnvironment");
			putBooleanAttribute(sessionInfo, "switchIsMember");
			putArrayAttribute(sessionInfo, "adList");
			putStringAttribute(sessionInfo, "homeAD");
			putArrayAttribute(sessionInfo, "effectiveADList");
			putStringAttribute(sessionInfo, "adName");
			putIntegerAttribute(sessionInfo, "adId");
			Set userEffectiveADSet;
			// Any failure while building the set leaves an empty set instead of failing the whole
			// conversion.
			try {
				userEffectiveADSet  = getUserEffectiveADSet((String[])sessionInfo.get("adList") , (String[])sessionInfo.get("effectiveADList"));
			} catch( Exception e){
				userEffectiveADSet = new HashSet();
			}
			// Stored as a String array, in the set's iteration order.
			sessionInfo.put("userEffectiveADList", getUserEffectiveADArray(userEffectiveADSet));
		}
		return sessionInfo;
	}

/**
 * 
 * Either of adName or adId may be used at a time. If adId >= 0 then it
 * is used as the identifying parameter. If the adId < 0 then adName is used.
 * 
 */
	public Map changeAD(String adName, int adId) throws SecureSANException {
		System.out.println("Requested AD name: '" + adName + "' and ID: " + adId);
		System.out.println("Listeners=" + eventListeners);
		// With adId 3 and no name, the request is "--BEGIN
		// SESSION\n\taction=apply\n\tadId=3\n\t--END SESSION".
		StringBuffer request = new StringBuffer();
		request.append("--BEGIN SESSION");
		request.append("\n\t");
		request.append("action=apply");
		request.append("\n\t");
		if (adId >= 0) {
			request.append("adId=" + adId);
			request.append("\n\t"); 		
		}
		// Both lines are sent when both an id of 0 or more and a non-empty name are given.
		if (adName != null && adName.length() != 0){
			request.append("adName=" + adName);
			request.append("\n\t");
		}
		request.append("--END SESSION");		
		Map map = secSANConnection.doSet(true /*reportIntermediateErrors*/, "session.html",
				null, "Session", request.toString(), "SESSION");

		// A missing or non-numeric rc makes parseInt throw NumberFormatException.
		int nRC  = Integer.parseInt((String)map.get("rc"));
		if(nRC != 0) {
			if (adId >= 0) {
				throw new SecureSANException("Could not change AD context to " + adId + ".");
			} else { 
				throw new SecureSANException("Could not change AD context to " + adName + ".");
			}
		}
		// This runs a new query through getSessionParams, which updates the tracked AD and may
		// fire AD_CHANGE_EVENT before the check below.
		map = getSessionInfo();
		int newAdId = ((Integer)map.get("adId")).intValue();
		String newAdName = (String)map.get("adName"); 
		// The id is verified when one was requested; otherwise the name must match exactly.
		if( adId >= 0 ) {
			if( newAdId != adId ) {
				throw new SecureSANException("Received AD context " + newAdId + ". Could not change AD context to " + adId + ".");
			}					
		} else {
			if( !newAdName.equals(adName)) {
				throw new SecureSANException("Received AD context " + newAdName + ". Could not change AD context to " + adName + ".");
			}					
		}
		return map;
	}

	/**
	 * Changes the session to the virtual fabric (logical switch) of the given id and returns the
	 * new session info.
	 */
	public Map changeVF(int vfId) throws SecureSANException {
		StringBuffer request = new StringBuffer();
		request.append("--BEGIN SESSION");
		request.append("\n\t");
		request.append("action=apply");
		request.append("\n\t");
		request.append("sessionLFId=" + vfId);
		request.append("\n\t");
		request.append("--END SESSION");
		Map map = secSANConnection.doSet(true /*reportIntermediateErrors*/, "session.html",
				null, "Session", request.toString(), "SESSION");
		int nRC  = Integer.parseInt((String)map.get("rc"));
		if(nRC != 0) {
			throw new SecureSANException("Could not change VF context to " + vfId + ".");
		}
		// Unlike changeAD, the returned session is not checked against the requested id.
		return getSessionInfo();
	}

	/*
	 * Event Handling and Notification
	 */
	
	public synchronized void addEventListener(SessionEventListener listener) {
		Debug.print("Adding session event listener: " + listener);
		// Duplicates are kept, so a listener added twice is called twice per event.
		eventListeners.add(listener);
	}

	public synchronized void removeAllEventListeners() {
		eventListeners.clear();
	}

	public synchronized void removeEventListener(SessionEventListener listener) {
		Debug.print("Removing session event listener: " + listener);
		// ArrayList.remove drops only the first matching entry.
		eventListeners.remove(listener);
	}

	private void fireSessionEvent(SessionEventType eventType, Map sessionMap) {
		fireSessionEvent(eventType, sessionMap, null);
	}
	
	private void fireSessionEvent(SessionEventType eventType, Map sessionMap,
			Object eventData) {
		Map sessionInfo = null;
		try {
			// If the map cannot be converted because an attribute is missing or a number is
			// malformed, the event is logged and dropped.
			sessionInfo = getSessionInfo(sessionMap);
		} catch (SecureSANException e) {
			e.printStackTrace();
			System.err
					.println("Suppressed firing of event " + eventType + " because the source information was not reliable.");
			System.err.println("Info:\n" + sessionMap);
			return;
		} catch (NumberFormatException e) {
			e.printStackTrace();
			System.err
					.println("Suppressed firing of event " + eventType + " because the source information was not reliable.");
			System.err.println("Info:\n" + sessionMap);
			return;
		}
		// Listeners run off the caller's thread, and two events fired in a row run on separate
		// threads with no guaranteed order.
		new EventThread(this, eventType, sessionInfo, eventData).start();
	}
	
	/**
	 * Carries one event to a copy of the listener list taken when the thread object is created.
	 */
	private static class EventThread extends Thread {
		private SessionEventType eventType;
		private List listeners;
		private Map sessionInfo;
		private Object eventData;
		private final SessionHandler sessionHandler;
		
		EventThread(final SessionHandler sessionHandler, SessionEventType eventType, Map sessionInfo,
				Object eventData) {
			this.sessionHandler = sessionHandler;
			this.eventType = eventType;
			this.sessionInfo = sessionInfo;
			this.eventData = eventData;
			/*
			 * Snapshot the listeners.
			 */
			synchronized (sessionHandler) {
				// Copied under the same lock as add and remove, so later registrations do not
				// affect this delivery.
				this.listeners = (ArrayList) sessionHandler.eventListeners.clone();
			}
		}

		
		public void run( ) {
			System.out.println("firing session event of type " + eventType + " with sessionInfo " + sessionInfo);
			SessionEvent sessionEvent = new SessionEvent(eventType, sessionInfo,
					eventData);
			Iterator iter = listeners.iterator();
			while (iter.hasNext()) {
				SessionEventListener listener = (SessionEventListener) iter
						.next();
				System.out.print("Listener = " + listener);
				// Cases are keyed to ordinal() values and must keep matching each event type; any
				// other ordinal is skipped.
				switch (eventType.ordinal()) {
				case 0: // invalid session
					listener.sessionInvalid(sessionEvent);
					break;
				case 1: // AD change
					listener.adChanged(sessionEvent);
					break;
				case 2: // user AD list change
					listener.userADListChanged(sessionEvent);
					break;
				default:
					;
				}
			}
		}
	}
}
