package com.obroren.web.admin;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.swing.JTable;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Switch Administration of a chassis (the stand-in's data given three slots) from its page (admin.html through the
 * applet host, see AdminAppletHarness): S19 the Blade tab, which a switch without slots does not show.
 */
public class SwitchAdminChassisTest extends AdminAppletHarness {

    @BeforeClass
    public static void openAdminPageOfChassis() throws Exception {
        open(st -> st.set("switch.slots", "3"));
    }

    /** S19: a blade's "Enable Blade" cleared on the Blade tab and applied disables the blade and its ports. */
    @Test(timeout = 30000)
    public void s19_disablesBladeFromBladeTab() throws Exception {
        BladePanel p = tab("Blade", BladePanel.class);
        JTable t = find(p, JTable.class, x -> x.getRowCount() == 3);
        assertNotNull(t);
        assertTrue("Enable Blade editable for a switch blade", onEdt(() -> t.isCellEditable(1, 5)));
        onEdt(() -> { t.setValueAt(Boolean.FALSE, 1, 5); return null; });
        apply(p, () -> "false".equals(sw.getState().get("blade.1.enabled", ""))
                && "Disabled".equals(sw.getState().getPortValue(1, 0, "state")));
    }
}
