/*
 * Keeps one shared split pane for the FCIP view and tracks whether the switch reports an FCIP
 * license. getInstance builds the pane lazily, places its divider at 150 pixels and reads the
 * licensed-feature string once to set the static flag that isFCIPLicensed returns.
 * refreshNGetFCIPLicense re-reads the string on demand and returns the answer without changing
 * that flag.
 */
package com.obroren.web.fcip.view;

import com.obroren.gui.common.BrcdJSplitPane;
import com.obroren.dm.Switch.AdvSwitchFactory;

public class FCIPSplitPane extends BrcdJSplitPane {

    private static FCIPSplitPane m_instance = null;

    private FCIPSplitPane() {
        super();
        setDividerSize(0);
        setOneTouchExpandable(true);
    }

    private String m_previousSelectedTab = "General";

    private static boolean m_isLicesnsed = false;

    /**
     * This method is used for creating the singleton instance of the Gige
     * details panel.
     * 
     * @return returns the instance of this class.
     */
    public static FCIPSplitPane getInstance() {
        if (m_instance == null) {
            FCIPSplitPane instance = new FCIPSplitPane();
            m_instance = instance;
            m_instance.setDividerLocation(150);

            String licenseString = AdvSwitchFactory.getInstance().getSwitch(false).getLicensedFeature();

            // A substring test: a feature string such as "Trunking,FCIP" sets the flag to true,
            // and no code here sets it back to false.
            if (licenseString.indexOf("FCIP") != -1) {
                m_isLicesnsed = true;
            }
        }

        return m_instance;
    }

    public String toString() {
        return "GigE Ports";
    }

    /**
     * @return Returns the m_previousSelectedTab.
     */
    public String getPrevSelectedTab() {
        return m_previousSelectedTab;
    }

    /**
     * @param selectedTab
     *            The m_previousSelectedTab to set.
     */
    public void setPrevSelectedTab(String selectedTab) {
        m_previousSelectedTab = selectedTab;
    }

    /**
     * Drops only the instance reference, so the next getInstance builds a new pane and reads the
     * license again; until then the static flag keeps its last value.
     */
    public static void clearInstance() {
        m_instance = null;
    }

    public static boolean isFCIPLicensed() {
        return m_isLicesnsed;
    }

    public static boolean refreshNGetFCIPLicense() {
        String licenseString = AdvSwitchFactory.getInstance().getSwitch(true).getLicensedFeature();

        if (licenseString.indexOf("FCIP") != -1) {
            return true;
        }

        return false;
    }
}
