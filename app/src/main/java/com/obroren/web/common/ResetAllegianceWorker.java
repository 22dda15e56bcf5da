/*
 * Sends a FICON CUP reset-allegiance request to the switch and then closes the dialog it was
 * given. construct builds and sends the request, returning "OK" or the exception it caught;
 * finished hides and disposes the dialog.
 */
package com.obroren.web.common;

import com.obroren.util.SwingWorker;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.secsan.SecureSANLogin;

import java.net.URLEncoder;

import javax.swing.JDialog;

class ResetAllegianceWorker extends SwingWorker {
    private final JDialog dialog;
    
    ResetAllegianceWorker(JDialog dialog) {
        this.dialog = dialog;
    }
    
    public Object construct() {
                                    
        try {
            // Needs SwitchHAMonitor.init to have run first; if no instance exists, the
            // NullPointerException is caught below and returned like any other failure.
            SecureSANLogin secureSANLogin = new SecureSANLogin(
            SwitchHAMonitor.getInstance().m_container);
            // The multi-line block is URL-encoded as UTF-8 so its newlines survive as the value of
            // the single form field ficonCup.
            String data = "ficonCup=" + URLEncoder.encode(
                    "--BEGIN FICON_CUP\n"
                    + "EFC_Server=1\n"
                    + "resetAllegiance=1\n"                                            
                    + "--END FICON_CUP", "UTF-8");                                  
            String postCgi = "ficonCup.html";
            SecureRequest request = new SecureRequest(postCgi,
                                                      null, data, secureSANLogin);                
            request.sendWithRetry(SwitchHAMonitor.getCodeBase());
        } catch (Exception ex) { 
            System.err.println("Reset Allegiance Failed");
            ex.printStackTrace();
            return ex;
        }
        
        return "OK";
    }
    
    public void finished() {
        // The caller shows this dialog modally, so hiding it here is what lets the caller's
        // setVisible(true) return.
        dialog.setVisible(false);
        dialog.dispose();
    }
}
