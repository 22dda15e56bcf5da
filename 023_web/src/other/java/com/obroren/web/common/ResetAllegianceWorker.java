/*
 * Sends a reset-allegiance command to the switch on a SwingWorker thread, then hides and disposes
 * the dialog it was given. construct wraps "resetAllegiance=1" in a FICON CUP block, URL-encodes
 * it as the ficonCup form field, and posts it with retries to the monitor's code base. It returns
 * "OK" or the caught exception, and finished closes the dialog.
 */
package com.obroren.web.common;

import com.obroren.util.SwingWorker;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.secsan.SecureSANLogin;

import java.net.URLEncoder;

import javax.swing.JDialog;

class ResetAllegianceWorker extends SwingWorker
{
    private final JDialog dialog;
    ResetAllegianceWorker( JDialog dialog)
    {
        this.dialog = dialog;
        
    }
    
    public Object construct()
    {
        try {
            // This needs SwitchHAMonitor.init to have run first; with no instance, the
            // NullPointerException is caught below and returned.
            SecureSANLogin ssLogin = new SecureSANLogin(SwitchHAMonitor.getInstance().m_container);
            String postStr= "resetAllegiance=1";
            postStr = "ficonCup="+URLEncoder.encode(
                "--BEGIN FICON_CUP\n"
                +"EFC_Server=1\n"
                +postStr+"\n"
                +"--END FICON_CUP","UTF-8");            
            Response resp = null;    
            SecureRequest req = new SecureRequest("ficonCup.html", null,postStr,ssLogin);
            SwitchHAMonitor.getInstance();
            resp = req.sendWithRetry(SwitchHAMonitor.codeBase);
            return "OK";
        } catch (Exception e) {
            System.err.println("Reset Allegiance Failed");
            e.printStackTrace();
            return e;
        }        
    }

    public void finished()
    {
        dialog.setVisible(false);
        dialog.dispose();
    }
}
