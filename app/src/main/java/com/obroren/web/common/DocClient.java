package com.obroren.web.common;

import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;

import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
* defines the operations that can be performed on documents
* on the server through specific communication protocols.
*
* subtypes are expected to provide for specific communication
* channel and communication protocols for specific
* documents.
*/

public abstract class DocClient implements SwitchConstantsIf
{

	private int type;

	private SwitchContextIf context;

	private Doc backupDoc;
        
	private DocFactory docFactory;

	/**
	 * While set, a failed request is not followed by the switch status (HA) check; used for
	 * requests that are expected to cut the connection, e.g. a new IP address.
	 */
	private boolean skipHAStatusCheck = false;

	/*
	 *  We are always Alive even when not connected
	 */
	public final boolean isAlive()
	{
		// Always true, whether or not a connection exists.
		return true;
	}

	/*
	 * Fetches the resource relative to the document base and
	 * parses the response.
	 *
	 * @param : resourceName, name of the resource
	 *
	 */
	public Iterator doGet(String resourceName) throws SwitchException
	{
		return SwitchUtil.parseInputStream(send(resourceName, null));
	}

	/*
	 * Fetches the resource and parses it into blocks in the order the switch sent them.
	 */
	public Iterator doOrderedGet(String resourceName) throws SwitchException
	{
		return SwitchUtil.parseOrderedInputStream(send(resourceName, null));
	}

	/*
	 * Fetches the resource relative to the document base and
	 * returns the raw response without parsing it.
	 */
	public String doRawGet(String resourceName) throws SwitchException
	{
		return send(resourceName, null);
	}

	/*
	* Posts the data to the resource and parses the response
	*/
	public Iterator doSet(String packagedData, String resourceName) throws SwitchException
	{
		// set simulation context if simulation
		if (getContext().isSimulating())
			resourceName = getContext().getSimulationContext();
		return SwitchUtil.parseInputStream(send(resourceName, packagedData == null ? "" : packagedData));
	}

	/*
	* Posts a single label=value pair to the resource
	*/
	public Iterator doSet(String label, String input, String resourceName) throws SwitchException
	{
		StringBuffer keyValues = new StringBuffer();
		// Only the value is URL-encoded, using the platform default charset. The label is sent as
		// given.
		keyValues.append(label + "=" + URLEncoder.encode(input));
		return doSet(keyValues.toString(), resourceName);
	}

	/*
	* Posts a single label=value pair to the resource; the switch's reply is not parsed.
	*/
	public void doIgnoreResponseSet(String label, String input, String resourceName) throws SwitchException
	{
		send(resourceName, label + "=" + URLEncoder.encode(input));
	}

	/*
	 * Sends the request (GET without data, POST with) relative to the document base as a secure
	 * request of the applet, and returns the reply's data. A failed request runs the switch
	 * status check (unless skipped), a lost web licence covers the applet; both end the
	 * request with SwitchException("QUIT").
	 */
	private String send(String resourceName, String data) throws SwitchException
	{
		try
		{
			URL docBase = getContext().getDocumentBase();
			Hashtable headers = new Hashtable();
			if (data != null)
				headers.put("Content-Type", "application/x-www-form-urlencoded");
			Debug.print("DocClient: sending " + resourceName);
			SecureRequest request = new SecureRequest(resourceName, headers, data, getContext().getApplet());
			Response response = request.sendWithRetry(docBase);
			if (response.getStatus() < 0)
			{
				if (!getSkipHAStatusCheck())
					SwitchHAMonitor.checkSwitchStatus(response);
				throw new SwitchException("QUIT");
			}
			if (!LicenseHandler.getInstance().hasWebLicense(response))
				throw new SwitchException("QUIT");
			return response.getData();
		}
		catch (InterruptionException e)
		{
			throw new SwitchException("QUIT");
		}
		catch (SwitchException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			Debug.print(e.getMessage());
			throw new SwitchException(e.getMessage());
		}
	}

	/*
	 * Returns the response from the switch
	 */
	public String getSwitchResponse()
	{
		return SwitchUtil.getResponse();
	}

	public boolean getSkipHAStatusCheck()
	{
		return skipHAStatusCheck;
	}

	public void setSkipHAStatusCheck(boolean skip)
	{
		skipHAStatusCheck = skip;
	}

	// Get/Set methods

	public Doc getBackupDoc()
	{
		return backupDoc;
	}

	public abstract Doc getDoc() throws SwitchException;

	public Doc getDocInstance()
	{
		// Replaces the cached factory on every call.
		docFactory = DocFactory.getInstance(getContext());
		return docFactory.getDoc(getType());
	}

	/**
	 * utility function for parsing error messages
	 *
	 */
	public String getErrorMessage(HashMap fieldMap)
	{
		String key = "ErrorMessage";
		StringBuffer stringBuffer = new StringBuffer("");
		try
		{
			if (fieldMap != null)
			{
				String errorMessage = (String) fieldMap.get(key);
				// Entries separated by ';' become lines, so "a;b" gives "a\nb\n". A missing key or
				// a null map yields an empty string.
				StringTokenizer token = new StringTokenizer(errorMessage, ";");
				while (token.hasMoreTokens())
				{
					stringBuffer.append(token.nextToken() + "\n");
				}
			}
		}
		catch (Exception e)
		{
		}
		return stringBuffer.toString();
	}

	/**
	 * utility function for parsing error messages
	 *
	 */
	public int getErrorCode(HashMap fieldMap)
	{
		String key = "ErrorCode";
		int code = 0;
		try
		{
			if (fieldMap != null)
			{
				String stringCode = (String) fieldMap.get(key);
				if (stringCode != null)
				{
					// A missing or non-numeric code yields 0, the same as a real code of 0.
					code = Integer.valueOf(stringCode).intValue();
				}
			}
		}
		catch (Exception e)
		{
		}
		return code;
	}

	/**
	 * utility function for parsing error messages
	 *	checks to see if there is a possibility for a post response
	 * 
	 */
	public boolean hasPostResponse(HashMap fieldMap)
	{
		boolean ret_val = false;

		if (fieldMap != null)
		{
			// Only the presence of ErrorCode counts; its value is not checked.
			ret_val = fieldMap.containsKey("ErrorCode");
		}
		return ret_val;
	}

	/**
	 * utility function for fieldMap
	 * 
	 * checks to see if the key is in there 
	 * 
	 */
	public boolean hasKey(HashMap fieldMap, Object key)
	{
		boolean ret_val = false;

		if (fieldMap != null)
		{
			ret_val = fieldMap.containsKey(key);
		}
		return ret_val;
	}

	public abstract Object putDoc(Doc doc) throws SwitchException;

	public void setBackupDoc(Doc doc)
	{
		backupDoc = doc;
	}

	public final void setContext(SwitchContextIf context)
	{
		this.context = context;
	}

	public final SwitchContextIf getContext()
	{
		return context;
	}

	public final int getType()
	{
		return type;
	}

	public final void setType(int doctype)
	{
		type = doctype;
	}
}
