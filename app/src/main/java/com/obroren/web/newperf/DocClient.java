/*
 * Base for clients that read and write a Doc through HTTP requests resolved against the context's
 * document base. doGetInputString fetches raw text and turns failure statuses into
 * IllegalStateException messages, SWITCH_STATUS_GOOD, _BAD or _UNKNOWN, the same ones ConfigPanel
 * matches. doGet and doOrderedGet parse that text with PerfMonUtil. doSet posts a body and returns
 * a map whose ErrorCode entry holds the response's retVal value, which the error helpers read.
 */
package com.obroren.web.newperf;

import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

public abstract class DocClient implements PerfConstants
{
	private	int		type;
	private PerfContext	context;

	private Doc doc;	
	private Doc backupDoc;
	private DocFactory df;	
	
	public final int getType() 
	{
		return type;
	}

	public final void setType(int t) 
	{
		type = t;
	}

	// Docs can set/reset their context
	public final PerfContext getContext()
	{
		return this.context;
	}

	public final void setContext(PerfContext context)
	{
		this.context = context;
	}
	
	public void setDocInstance(Doc doc)
	{		
		this.doc =  doc;
	}
	
	public Doc getDocInstance()
	{		
		return this.doc;
	}
	
	public Doc getBackupDoc()
	{		
		return this.backupDoc;
	}
	
	public void setBackupDoc(Doc bkDoc)
	{
		this.backupDoc = bkDoc;
	}	

	public abstract Doc getDoc() throws Exception;
	public abstract Object putDoc(Doc doc) throws Exception;


	public final boolean isAlive()
	{
		return true;
	}	
	
	public String getSwitchResponse()
	{
		return PerfMonUtil.getResponse();
	}
	
	/**
	 * True whenever the key exists, even when doSet stored null because no retVal line came back.
	 */
	public boolean hasPostResponse(HashMap ret)
	{
		boolean ret_val = false;
		if (ret != null)
			ret_val = ret.containsKey("ErrorCode") ? true : false;
		return ret_val;
	}
	
	/**
	 * A missing map, a missing or null value, or a non-number all give 0; "5" gives 5.
	 */
	public int getErrorCode(HashMap ret)
	{
		int errCode = 0;
		
		try{
			if (ret != null)
			{
				String ec = (String) ret.get("ErrorCode");
				if(ec != null)
					errCode = Integer.valueOf(ec).intValue();
			}
		}catch (Exception e) {}
		return errCode;
	}
	
	/**
	 * "a;b" becomes "a\nb\n". A map without ErrorMessage, such as doSet returns, makes the
	 * tokenizer fail and yields an empty string.
	 */
	public String getErrorMessage(HashMap ret)
	{
		StringBuffer ec = new StringBuffer("");
		
		try{
			if (ret != null)
			{
				String ret_val = (String) ret.get("ErrorMessage");
			   
				StringTokenizer st = new StringTokenizer(ret_val, ";");
				   
				while(st.hasMoreTokens())
				{
					ec.append(st.nextToken() + "\n");       
				}
			}
		}catch (Exception e) {}
		
		return ec.toString();
	}

	// parse the result obtained from executing the given cgi request
	public Iterator doGet(String request) throws Exception
	{		
	  String in = doGetInputString(request);
	  Debug.print("in put string = " + in);
	  
	  Iterator dataIter = PerfMonUtil.parseInputString(in);
		  
	  Debug.print("doGet: Received Data:\n");
		  
	  return dataIter;
	}
  
  public Iterator doOrderedGet(String request) throws Exception
  {
	  String in = doGetInputString(request);
	  Iterator dataIter = PerfMonUtil.parseOrderedInputString(in);
	  Debug.print("doGet: Received Data:\n");
	  
	  return dataIter;
  }
  
  public String doGetInputString(String request) throws Exception
  {
	  Response switchResponse = new Request(request, null).sendWithRetry(getContext().getDocumentBase(), 10000, 3);

	  // Unless the context suppresses the check, which throws UNKNOWN, SwitchHAMonitor judges the
	  // response. 0 throws GOOD, 1 throws BAD, and any other result returns null. Status -3 maps
	  // to BAD, -2 to GOOD, and a response without a web license to UNKNOWN.
	  if(switchResponse.getStatus() == -1)
	  {
		  if(getContext().getSupressCheckSwitchStatusDlg())
			  throw new IllegalStateException("SWITCH_STATUS_UNKNOWN");
		  
		  switch(SwitchHAMonitor.checkSwitchStatus(switchResponse))
		  {
			  case 0:
				  throw new IllegalStateException("SWITCH_STATUS_GOOD");
			  case 1:
				  throw new IllegalStateException("SWITCH_STATUS_BAD");
			  default:
				  return null;
		  }
		  
	  }
	  else if(switchResponse.getStatus() == -3){
		  throw new IllegalStateException("SWITCH_STATUS_BAD");
	  }
	  else if(switchResponse.getStatus() == -2){
		  throw new IllegalStateException("SWITCH_STATUS_GOOD");
	  }
	  else if(!LicenseHandler.getInstance().hasWebLicense(switchResponse)){
		  throw new IllegalStateException("SWITCH_STATUS_UNKNOWN");
	  }
	  else{
		  return switchResponse.getData();		  
	  }
  }

  // compose a key:value pair and make a POST request
  //   returns the parsed POST response, or null
  public HashMap doSet(String key, String value, String url) throws Exception
  {
   StringBuffer buf = new StringBuffer();

   // Only the value is URL-encoded: key "name" with value "a b" sends "name=a+b".
   buf.append(key + "=" + URLEncoder.encode(value));
   return doSet(buf.toString(), url);
  }
	
	
 // make a POST request with the given body
 //   returns a map holding the "retVal=" value under "ErrorCode", or null
 public HashMap doSet(String instring, String url) throws Exception
 {
	 HashMap ret = null;
	 Response switchResponse = new Request(url, null, instring).sendWithRetry(getContext().getDocumentBase(), 1000, 1);
	 
	 // Same mapping as doGetInputString, but SwitchHAMonitor is asked without the response, and an
	 // undetermined result returns a null map.
	 if(switchResponse.getStatus() == -1)
	  {
		  if(getContext().getSupressCheckSwitchStatusDlg())
			  throw new IllegalStateException("SWITCH_STATUS_UNKNOWN");
		  
		  switch(SwitchHAMonitor.checkSwitchStatus())
		  {
			  case 0:
				  throw new IllegalStateException("SWITCH_STATUS_GOOD");
			  case 1:
				  throw new IllegalStateException("SWITCH_STATUS_BAD");
			  default:
				  return null;
		  }
	  }

	 else if(switchResponse.getStatus() == -3){
		 throw new IllegalStateException("SWITCH_STATUS_BAD");
     }
	 else if(switchResponse.getStatus() == -2){
		 throw new IllegalStateException("SWITCH_STATUS_GOOD");
     }
	 else if(!LicenseHandler.getInstance().hasWebLicense(switchResponse)){
 	 	throw new IllegalStateException("SWITCH_STATUS_UNKNOWN");
	 }
	  
	 else{
		 // Keeps the text after the first line starting with retVal=. Each non-matching line
		 // resets the candidate, so with no such line the stored code is null. Example:
		 // "ok\nretVal=0" stores "0".
		 StringTokenizer st = new StringTokenizer(switchResponse.getData(),"\n\r");
		 String retValStr = new String("retVal=");
		 String firstToken = null;
		 
		 while (st.hasMoreTokens()) 
		 {
			 firstToken = st.nextToken();
			 
			 if(firstToken.startsWith(retValStr))
			 {			 
				 firstToken = firstToken.substring(retValStr.length());
				 break;
			 }else
			 {
				 firstToken = null;
			 }
		 }
		  
		 ret = new HashMap();
		  
		 ret.put("ErrorCode", firstToken);
	 }
	  
	 Debug.print("doSet: Receiving POST response... \n");
	 
	 return  ret;
 }


  public String doRawGet(String request) throws Exception
  {
	return doGetInputString(request);
  }
  
}
