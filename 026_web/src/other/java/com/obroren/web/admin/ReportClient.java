/*
 * Fetches the switch information page as raw text into a ReportDoc, substituting a red "Report Not
 * Available" page when the text is null or the fetch fails. The report is read-only, so putDoc
 * always throws UnsupportedOperationException.
 */
package com.obroren.web.admin;

import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;

public class ReportClient extends DocClient {

    public Doc getDoc() throws SwitchException {
        ReportDoc result = (ReportDoc) getDocInstance();
        String notAvailable =
             "<html>\n" +
             "<body text=\"#FF0000\">\n" +
             "<center><h1>Report Not Available</h1></center>\n" +
             "</body>\n" +
             "</html>";
        try {
            result.setUrl("SwitchInfo.html");
            // do a raw get
            String s = doRawGet(result.getUrl());
            result.setText(s != null ? s : notAvailable);
            return result;
        } catch (Exception e) {
            // The document gets the placeholder text even though the caller receives a
            // SwitchException instead of the document.
            result.setText(notAvailable);
            throw new SwitchException(e.getMessage());
        }
    } // getDoc

    public Object putDoc(Doc d) throws SwitchException {
        throw new UnsupportedOperationException();
    } // putDoc

} // ReportClient
