package com.obroren.wtcommon.access;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * A GUI part follows the session: its renderer disables it for a read-only role, enables it
 * again when the session changes to a role with full access, and a switch without the EGM
 * licence makes its button show the licence warning instead of acting.
 */
public class DefaultUIContextRendererTest {

    private static Map<String, Object> session(String role, boolean egm) {
        Map<String, Object> m = new HashMap<String, Object>();
        m.put("valid", Boolean.TRUE);
        m.put("user", "tester");
        m.put("userRole", role);
        m.put("sessionId", Integer.valueOf(7));
        m.put("egmLicense", egm ? "yes" : "no");
        return m;
    }

    @Test(timeout = 10000)
    public void rendersByRoleAndFollowsSessionChanges() throws Exception {
        AccessController.addSession(session("user", true));
        JButton button = new JButton("Apply");
        final boolean[] clicked = new boolean[1];
        button.addActionListener(e -> clicked[0] = true);
        DefaultUIContextRenderer renderer = new DefaultUIContextRenderer(button, "SA_Apply_Btn");
        renderer.beforeActive();
        try {
            assertTrue(renderer.getPermission().isReadOnly());
            assertFalse(button.isEnabled());
            assertEquals(DefaultUIContextRenderer.ReadOnly_Tip, button.getToolTipText());

            AccessController.addSession(session("admin", true));
            assertTrue(renderer.getPermission().isFullAccess());
            assertTrue(button.isEnabled());
            button.doClick();
            assertTrue("full access keeps the button's own action", clicked[0]);
        } finally {
            renderer.afterDeactive();
        }
    }

    @Test(timeout = 10000)
    public void withoutEgmLicenseAButtonOnlyWarns() throws Exception {
        AccessController.addSession(session("admin", false));
        JButton button = new JButton("Apply");
        final boolean[] clicked = new boolean[1];
        button.addActionListener(e -> clicked[0] = true);
        DefaultUIContextRenderer renderer = new DefaultUIContextRenderer(button, "SA_Apply_Btn");
        renderer.beforeActive();
        try {
            SwingUtilities.invokeAndWait(() -> { }); // the licence handling is queued on the event thread
            assertFalse(renderer.getPermission().isEGMLicensePresent());
            assertEquals(1, button.getActionListeners().length);
            assertFalse(button.getActionListeners()[0].getClass().getName().startsWith(getClass().getName()));
            assertFalse(clicked[0]);
        } finally {
            renderer.afterDeactive();
        }
    }
}
