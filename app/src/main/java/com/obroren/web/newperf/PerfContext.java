package com.obroren.web.newperf;

import com.obroren.web.common.hc.HardwareCapWrapper;

import java.awt.Component;
import java.net.URL;

import javax.swing.JInternalFrame;

/**
 * Services the performance client gets from its host: user dialogs and warnings, switch data,
 * named attributes, refresh rates, and the set of switch references currently in use. PerfClient
 * registers each reference key here after fetching it and drops it after deleting it on the
 * switch.
 */
public interface PerfContext {
    /**
     * Shows the given text.
     */
    public void showLog(String text);

    /**
     * Shows a modal error dialog.
     *
     * @param owner Owner component for error dialog, or null.
     * @param title Error dialog title.
     * @param text Communicated to the user.
     */
    public void showError(Component owner, String title, String text);

    /**
     * Shows a modal error dialog.
     *
     * @param owner Owner component for error dialog, or null.
     * @param title Error dialog title.
     * @param response Communicated to the user.
     */
    public void showError(Component owner, String title, Object response);

    /**
     * Shows a modal warning dialog.
     *
     * @param text Communicated to the user.
     */
    public void showWarning(String text);

    /**
     * Shows the response to the user.
     *
     * @param owner Owner component for the dialog, or null.
     * @param title Dialog title.
     * @param response Communicated to the user.
     */
    public void showResponse(Component owner, String title, String response);

    /**
     * Informs the user that the web license has been lost.
     */
    public void handleWebLicenseLost();

    /**
     * Informs the user that the connection has been lost to the switch.
     */
    public void handleConnectionLost();

    /**
     * Shows exception to the user.
     *
     * @param owner Component to show dialogs over, or null.
     * @param e Exception to show to the user.
     */
    public void showException(Component owner, Object e);

    /**
     * Return document base.
     */
    public URL getDocumentBase();

    /**
     * Return code base.
     */
    public URL getCodeBase();

    /**
     * Set the SwitchData object.
     *
     * @param switchData the switch data
     * @see #getSwitchData()
     * @see #getHardwareCapWrapper()
     */
    public void setSwitchData(SwitchData switchData);

    /**
     * Return SwitchData object.
     *
     * @see #setSwitchData(SwitchData)
     */
    public SwitchData getSwitchData();

    /**
     * Return HardwareCapWrapper object.
     *
     * @see #setSwitchData(SwitchData)
     */
    public HardwareCapWrapper getHardwareCapWrapper();

    /**
     * Returns true if switch is chassis based.
     *
     * @see #setSwitchData(SwitchData)
     */
    public boolean isSwitchChassisBased();

    /**
     * Associate the given named value with this object.
     *
     * @param m Name assigned to 'v'
     * @param v Value to associate with name.
     * @see #getAttribute(Object)
     */
    public void setAttribute(Object m, Object v);

    /**
     * Return value associated with 'm' in setAttribute method.
     */
    public Object getAttribute(Object m);

    public String getOSName();

    public void close();

    /**
     * Gets the container frame this object runs in.
     *
     * @return the container frame.
     */
    public JInternalFrame getFrame();

    /**
     * Gets flag indicating if dialogs to check switch status is disabled.
     *
     * @return true if dialog to check switch status is disabled.
     */
    public boolean getSupressCheckSwitchStatusDlg();

    /**
     * Sets flag indicating if dialogs to check switch status is disabled.
     *
     * @param b set to true to disable dialog to check switch status.
     */
    public void setSupressCheckSwitchStatusDlg(boolean b);
    
    /**
     * Retrieves perf reference refresh rate.
     * @param type PerfContants type.
     * @return perf reference refresh rate
     */
    public int getPerfRefRate(int type);
    
    /**
     * PerfClient passes keys of the form swHtml?delRefQuery,ref=value, so each key carries the
     * exact request that deletes that reference.
     */
    public void addRefToInUseSet(String ref);
    
    /**
     * To remove an entry, the key must equal, character for character, the one that was passed to
     * addRefToInUseSet.
     */
    public void removeRefFromInUseSet(String ref);

}
