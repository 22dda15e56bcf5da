/*
 * Fetches the raw SwitchInfo.html page from the switch as the text of a ReportDoc, substituting a
 * red "Report Not Available" page when nothing comes back; writing a report is refused.
 */
package com.obroren.web.admin;

import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;

/**
 * Report client.
 *
 * The Report client is responsible for retrieving the report from switch.
 */
public class ReportClient extends DocClient
{

    public Doc getDoc()	throws SwitchException
    {
        String errorHtml =
	    "<html>\n"+
	    "<body text=\"#FF0000\">\n"+
	    "<center><h1>Report Not Available</h1></center>\n"+
	    "</body>\n"+
	    "</html>";

        ReportDoc doc = (ReportDoc) getDocInstance();

        try {
	    final String URL = "SwitchInfo.html";
	    doc.setUrl(URL);
	    String text = doRawGet(URL);
	    if (text == null) {
		text = errorHtml;
	    }
	    doc.setText(text);
	} catch (Exception x) {
	    // The doc gets the error page before the exception is raised, but it is not returned to
	    // the caller.
	    doc.setText(errorHtml);
	    throw new SwitchException(x.getMessage());
	}

        return doc;
    }



    public Object putDoc(Doc doc) throws SwitchException
    {
	// a report cannot be written.
	throw new UnsupportedOperationException();
    }
}
