package com.obroren.web.admin;

import com.obroren.util.LicenseCtrl;

import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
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

public abstract class DocClient implements SwitchAdminConstantsIf
{

	private int type;

	private SwitchAdminContextIf context;

	private Doc backupDoc;
        
	private DocFactory docFactory;

	private static final String NO_WEB_LICENSE_FILE_NAME = "/weblicchk.html";
    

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
	 * @param : resourceName, name of the resource (should start with a '/')
	 *
	 */

	public Iterator doGet(String resourceName) throws SwitchException
	{
		URL documentURL;
		URLConnection connection = null;
		InputStream byteInStream = null;
		Iterator parseList = null;
		try
		{
			// Get the document base
			URL docBase = getContext().getDocumentBase();
			// Get URL for resource
			documentURL = new URL(docBase, resourceName);
			Debug.print("doGet: Opening connection: " + documentURL);
			// Open connection to the resource and get it as a stream
			connection = getConnection(documentURL);
			byteInStream = connection.getInputStream();
			// Parse output
			Debug.print("doGet: Receiving Data... ");
			// Any failure, including a parse error, is rethrown as SwitchException carrying only
			// the message. The stream is closed either way, and close errors are ignored.
			parseList = SwitchAdminUtil.parseInputStream(byteInStream);
			Debug.print("doGet: Received Data:\n");
		}

		catch (Exception io)
		{
			Debug.print(io.getMessage());
			throw new SwitchException(io.getMessage());
		}
		finally
		{
			try
			{
				if (byteInStream != null)
					byteInStream.close();
			}
			catch (Exception e)
			{
			}
		}
		return parseList;
	}

	/*
	 * Fetches the resource relative to the document base and
	 * returns the raw response without parsing it.
	 *
	 * @param : resourceName, name of the resource (should start with a '/')
	 *
	 */

	public String doRawGet(String resourceName) throws SwitchException
	{
		URL documentURL;
		URLConnection connection = null;
		InputStream byteInStream = null;
		String response = null;

		try
		{
			// Get the document base
			URL docBase = getContext().getDocumentBase();
			// Get URL for resource
			documentURL = new URL(docBase, resourceName);
			Debug.print("doGet: Opening connection: " + documentURL);
			// Open connection to the resource and get it as a stream
			connection = getConnection(documentURL);
			byteInStream = connection.getInputStream();
			// Read raw output
			Debug.print("doGet: Receiving Data... ");
			response = SwitchAdminUtil.doRawGet(byteInStream);
			Debug.print("doGet: Received Data:\n");
		}
		catch (Exception io)
		{
			Debug.print(io.getMessage());
			throw new SwitchException(io.getMessage());
		}
		finally
		{
			try
			{
				if (byteInStream != null)
					byteInStream.close();
			}
			catch (Exception e)
			{
			}
		}
		return response;
	}

	/*
	* Posts the data to the resource and parses the response
	*/
	public Iterator doSet(String packagedData, String resourceName) throws SwitchException
	{
		URL documentURL;
		URLConnection connection = null;
		InputStream byteInStream = null;
		Iterator parseList = null;
		PrintWriter writeData = null;
		try
		{
			// Get the document base
			URL docBase = getContext().getDocumentBase();
			// Get URL for resource
			// set simulation context if simulation
			if (getContext().isSimulating())
				documentURL = new URL(docBase, getContext().getSimulationContext());
			else
				documentURL = new URL(docBase, resourceName);
			// Open URL connection and set it up to do POST
			Debug.print("doSet: Opening connection: " + documentURL);

			// 1 means the license has to be checked again, 0 means it is valid
			int licenseStatusCode = 1;
	
			// A status of 1 repeats the whole request on a fresh connection and resends the body,
			// since a URLConnection serves one request.
			while (licenseStatusCode == 1)
			{
				// The cast requires an HTTP URL. Any other scheme fails here and surfaces as
				// SwitchException.
				connection = (HttpURLConnection) documentURL.openConnection();

				connection.setAllowUserInteraction(true);
				// Disable cache
				connection.setUseCaches(false);
				// Set output to this connection
				connection.setDoOutput(true);
				// Set input from this connection
				connection.setDoInput(true);
				// Send a dummy cookie
				connection.setRequestProperty("cookie", "dummy");
				connection.setRequestProperty("Authorization", getAuthType());
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

				// send POST data to the URL connection - which is our "document"
				writeData = new PrintWriter(connection.getOutputStream());
				// If no changes then this may be null
				if (packagedData != null && !packagedData.trim().equals(""))
				{
					Debug.print("doSet: Sending data... \n" + packagedData);
					writeData.println(packagedData);
					writeData.flush();
				}

				licenseStatusCode = LicenseCtrl.checkWebLicense(connection, getContext().getApplet(), "Switch Admin");
			}

			// Any status other than 0 closes the context, yet the response is still read and
			// parsed.
			if (licenseStatusCode != 0)
				getContext().close();

			// Parse output
			byteInStream = connection.getInputStream();
			Debug.print("doSet: Receiving POST response... \n");
			parseList = SwitchAdminUtil.parseInputStream(byteInStream);
			Debug.print("doSet: Received Data:\n");
		}
		catch (Exception httpException)
		{
			Debug.print(httpException.getMessage());
			throw new SwitchException(httpException.getMessage());
		}
		finally
		{
			try
			{
				if (writeData != null)
					writeData.close();
				if (byteInStream != null)
					byteInStream.close();
			}
			catch (Exception e)
			{
			}
		}
		return parseList;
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
	 * Returns the response from the switch
	 */
	public String getSwitchResponse()
	{
		return SwitchAdminUtil.getResponse();
	}

	/*
	 * Sets up http conn with auth header
	 */
	private URLConnection getConnection(URL docURL) throws SwitchException
	{

		URLConnection connection = null;
		// 1 means the license has to be checked again, 0 means it is valid
		int licenseStatusCode = 1;

		try
		{
			while (licenseStatusCode == 1)
			{
				connection = docURL.openConnection();
				connection.setRequestProperty("Authorization", getAuthType());
				connection.setRequestProperty("cookie", "dummy");

				// Same retry rule as doSet: a status of 1 means reopen and check again.
				licenseStatusCode = LicenseCtrl.checkWebLicense(connection, getContext().getApplet(), "Switch Admin");
			}
			// Any other non-zero status closes the context but still returns the connection.
			if (licenseStatusCode != 0)
				getContext().close();

		}
		catch (Exception e)
		{
			Debug.print(e.getMessage());
			throw new SwitchException(e.getMessage());
		}
		return connection;
	}

	/*
	 * Returns an adequate authorization string
	 */
	public String getAuthType()
	{
		// The context supplies everything after the "Basic " scheme.
		StringBuffer auth = new StringBuffer("Basic ");
		auth.append(getContext().getEncodedPassword());
		return auth.toString();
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

	public final void setContext(SwitchAdminContextIf context)
	{
		this.context = context;
	}

	public final SwitchAdminContextIf getContext()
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
