package com.obroren.web.admin;

import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;

import java.util.HashMap;
import java.util.Iterator;

/**
 *  FICON Settings Client object responsible for
 *  requesting data from the remote CGI server.
 */
public class FiconSettingsClient extends DocClient 
{
    private FiconSettingsDoc fsd, bfsd;
    private final String swHtml = "FiconStatus.html";
    private final String setKey =  "FiconStatus";
    private final String FICONSTATUS = "ficonStatus"; 
    private HashMap result;

    /**
     *  Get the Document from the cgi.
     */
    public Doc getDoc()  throws SwitchException
    {
        Iterator mi = null;

		// Used to see if the calling object created the Doc object required
        if(fsd == null)
        {
            // The doc is created only on the first call and reused afterwards, so later calls
            // update the same object.
            fsd = (FiconSettingsDoc) getDocInstance();
        }

        try 
        {
            mi = doGet(swHtml);
			result = null;
			// Only the first map of the response is read.
			if( mi.hasNext() )
			{
				result = (HashMap)mi.next();
			}

			// An empty response leaves result null, which is reported as a failure.
			if( result == null )
            {
                throw new SwitchException("FiconSettingClient: doGet Failed.");
            }
            String fi = SwitchAdminUtil.ifNull(result.get(FICONSTATUS));

			// Any value other than "0" or "1" leaves the doc's status as it was.
			if( fi.equals("0") )
                fsd.setFiconStatus(fsd.DISABLE);
            else if(fi.equals("1"))
                fsd.setFiconStatus(fsd.ENABLE);
        }
        catch (Exception e)
        {
            Debug.print("FiconSettingClient doGet failed:" + e.getMessage());
            // Every failure, including the one thrown above, is rethrown as a SwitchException that
            // keeps only the message.
            throw new SwitchException(e.getMessage());
        }

        return fsd;
    }

    
    /** 
     *  Put the FiconSettingsDoc to the cgi
     *
     *  @param doc    The Ficon Setting object that contains all the working data 
     *  for modification.
     *      
     *  @return The last response map returned by the cgi.
     */        
    public Object putDoc(Doc doc) throws SwitchException
    {
        HashMap status = null, error = null;
        Iterator mi = null;

        fsd = (FiconSettingsDoc) doc;
        bfsd = (FiconSettingsDoc) getBackupDoc();
		if( fsd == null || bfsd == null )
		{
				throw new SwitchException("FiconSettingClient: Doc objects are null");
		}

        try 
        {
			StringBuffer sb = new StringBuffer();
			String data = "";
			int status1 = -1;

			sb.append("--BEGIN FICON_SETTING\n");
			// The status is sent only when it differs from the backup. Otherwise the block goes
			// out with just its BEGIN and END lines.
			if( !fsd.getFiconStatus().equals(bfsd.getFiconStatus()))
			{
                // A true status is sent as 1 and false as 0, so enabling sends "ficonStatus=1".
                status1 = fsd.getFiconStatus().booleanValue() ? 1 : 0 ;
				sb.append(FICONSTATUS + "=" + status1 + "\n");
			}

			sb.append("--END FICON_SETTING\n");
            mi = doSet(setKey,sb.toString(),swHtml);

            // Only the last map of the response is kept and returned. The result is null when
            // there is none.
            while(mi != null && mi.hasNext())
            {
				status = (HashMap)mi.next();
            }
        }
        catch (Exception e)
        {
            Debug.print("FiconSettingClient doPut failed:" + e.getMessage());
            throw new SwitchException(e.getMessage());
        }

        return status;
    }
}
