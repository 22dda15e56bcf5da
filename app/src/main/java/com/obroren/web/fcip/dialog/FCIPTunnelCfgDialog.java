package com.obroren.web.fcip.dialog;

import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.dm.ip.fcip.FCIPTunnelFactory;
import com.obroren.web.fcip.controller.FCIPController;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * The configuration of one FCIP tunnel. For Verify the tunnel is read again from the switch (its
 * GigE port's tunnels, or the VE port tunnel) and its settings and state are shown as the switch has
 * them now, beside the ones the view showed.
 */
public class FCIPTunnelCfgDialog extends BaseFCIPDialog {

    private final FCIPTunnel m_tunnel;
    /** The tunnel's values as the view showed them, taken before Verify reads the switch. */
    private final String[] m_shown;
    private FCIPTunnel m_switchTunnel;
    private String m_verifyError;

    public FCIPTunnelCfgDialog(Frame owner, String title, Option option, FCIPController controller, FCIPTunnel tunnel) {
        super(owner, title, option, controller);
        m_tunnel = tunnel;
        m_shown = values(tunnel);
        if (option == Option.Verify) {
            try {
                if (tunnel.getGigEPort() != null) {
                    // the GigE port's tunnels read again, as the factory reads them for the view
                    m_switchTunnel = (FCIPTunnel) tunnel.getGigEPort().getFCIPTunnels(true).get(tunnel.getKey());
                } else {
                    m_switchTunnel = FCIPTunnelFactory.getInstance().getFCIPTunnelDao()
                        .getFCIPTunnel(tunnel.getSlotNum(), tunnel.getGigEPortNum());
                }
            } catch (Exception e) {
                m_verifyError = e.getMessage();
            }
        }
        createGUI();
    }

    /** The tunnel as read from the switch by Verify (null: not configured there, or not read). */
    public FCIPTunnel getSwitchTunnel() {
        return m_switchTunnel;
    }

    private static String[] values(FCIPTunnel t) {
        if (t == null) {
            return new String[] {"", "", "", "", "", "", "", ""};
        }
        return new String[] {
            t.getStatusDescription(), t.getLocalIPAddressString(), t.getRemoteIPAddressString(),
            String.valueOf(t.getLocalWwn()), String.valueOf(t.getRemoteWwn()), String.valueOf(t.getCommunicationRate()),
            t.isCompressionEnabled() ? "On" : "Off", t.getIPSecPolicyEnabled() ? "On" : "Off"};
    }

    private void createGUI() {
        String[] names = {"Status", "Local IP Address", "Remote IP Address", "Local WWN", "Remote WWN",
            "Committed Rate", "Compression", "IPSec"};
        String[] shown = m_shown;
        String[] onSwitch = values(m_switchTunnel);
        Object[][] rows = new Object[names.length][];
        for (int i = 0; i < names.length; i++) {
            rows[i] = new Object[] {names[i], shown[i], onSwitch[i]};
        }
        JTable table = new JTable(rows, new Object[] {"", "Shown", "On the switch"});
        table.setEnabled(false);
        JPanel content = new JPanel(new BorderLayout(0, 8));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        String result;
        if (m_verifyError != null) {
            result = "The tunnel could not be read from the switch: " + m_verifyError;
        } else if (m_switchTunnel == null) {
            result = "The switch has no such tunnel configured.";
        } else {
            boolean same = java.util.Arrays.equals(shown, onSwitch);
            result = "Tunnel " + m_tunnel.getTunnelIndex() + " is " + m_switchTunnel.getStatusDescription()
                + (same ? "; its configuration is the one shown." : "; its configuration on the switch differs from the one shown.");
        }
        content.add(new JLabel(result), BorderLayout.NORTH);
        JScrollPane scroll = new JScrollPane(table);
        scroll.setPreferredSize(new java.awt.Dimension(480, 170));
        content.add(scroll, BorderLayout.CENTER);
        JButton close = new JButton("Close");
        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(close);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
    }
}
