package com.obroren.web.port.view;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.net.Response;
import com.obroren.web.port.PortActionFailedException;
import com.obroren.web.port.PostController;
import com.obroren.web.secsan.SecureRequest;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.JOptionPane;

/**
 * The persistent ALPA map of an Access Gateway (agalpamap.html: the AGCONFIG block's persistentALPA,
 * the ALPAMAP blocks' device WWNs): tells whether persistent ALPA is on, and deletes a device WWN
 * from the map.
 */
public class DeletePortWWN {

    /** Lets the user pick a mapped device WWN and deletes it from the persistent ALPA map. */
    public DeletePortWWN(Frame parent) {
        ArrayList wwns = new ArrayList();
        Iterator it = read();
        while (it.hasNext()) {
            HashMap m = (HashMap) it.next();
            if (String.valueOf(m.get("BLOCK_ID")).startsWith("ALPAMAP")) {
                wwns.add(SwitchUtil.getSafeStringValue(m, "wwn"));
            }
        }
        if (wwns.isEmpty()) {
            JOptionPane.showMessageDialog(parent, "No device WWN is mapped.", "Delete Port WWN",
                    JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        Object wwn = JOptionPane.showInputDialog(parent, "Device WWN to delete:", "Delete Port WWN",
                JOptionPane.QUESTION_MESSAGE, null, wwns.toArray(), wwns.get(0));
        if (wwn == null) {
            return;
        }
        try {
            PostController.getInstance().postData("agalpamap.html",
                    "\n--BEGIN ALPAMAP\nwwn=" + wwn + "\ndelete=1\n--END ALPAMAP",
                    AdvSwitchFactory.getInstance().getContext());
        } catch (PortActionFailedException e) {
            JOptionPane.showMessageDialog(parent, e.getMessage(), "Delete Port WWN", JOptionPane.ERROR_MESSAGE);
        }
    }

    /** 1 when the Access Gateway of this WWN has persistent ALPA on, else 0. */
    public static int isPersistantALPAEnabled(String switchWwn) {
        Iterator it = read();
        while (it.hasNext()) {
            HashMap m = (HashMap) it.next();
            if ("AGCONFIG".equals(m.get("BLOCK_ID"))) {
                return SwitchUtil.getSafeBooleanValue(m, "persistentALPA") ? 1 : 0;
            }
        }
        return 0;
    }

    private static Iterator read() {
        SecureRequest req = new SecureRequest("agalpamap.html", new Hashtable(), (String) null);
        Response res = req.sendWithRetry(AdvSwitchFactory.getInstance().getCodeBase());
        if (res == null || res.getStatus() != 200) {
            return new ArrayList().iterator();
        }
        return SwitchUtil.parseInputStream(res.getData());
    }
}
