/*
 * Declares the services an admin panel gets from its host: log and message output, quick help,
 * switch identity and state, licensed features, cursor and enablement control, document
 * navigation, login and security flags, and slot and port selection. Because it extends
 * SwitchContextIf, an implementer must also supply that interface's methods. Only signatures are
 * declared, so behaviour depends on the implementing class.
 */
package com.obroren.web.admin;

import com.obroren.web.common.SwitchContextIf;
import com.obroren.web.common.hc.HardwareCapWrapper;

import java.awt.Component;
import java.awt.Frame;

import javax.swing.JComponent;

public interface SwitchAdminContextIf extends SwitchContextIf {
	public void addLog(String str);
	public void showLog(String str);
	public void showError(String str);
	public void showWarning(String str);
	public void showResponse(String str);
	public void setQuickHelp(String str);
	/**
	 * Quick help takes either plain text or a component.
	 */
	public void setQuickHelp(JComponent c);
	public void setSwitchIsAlive(boolean b);
	public void setSwitchName(String sName);
	public String getSwitchName();
	public void setWorldWideName(String sName);
	public void addLicensedFeature(int feature);
	public void removeLicensedFeature(int feature);
	public void setDomainID(String str);
	public void close();
	public void showException(Object object);
	public void showDocument(java.net.URL url);
	/**
	 * showDocument comes in a URL-only form and one that also takes a name string.
	 */
	public void showDocument(java.net.URL url, String name);
	public java.net.URL getDocumentBase();
	public java.net.URL getCodeBase();
	public String getEncodedPassword();
	public int getSwitchType();
	public void setSwitchType(final int i);
	/**
	 * A store keyed by any Object. Callers must use equal keys and cast what getAttribute returns.
	 */
	public void setAttribute(Object name, Object value);
	public Object getAttribute(Object name);
	public Frame getAppletParentFrame();
	public boolean hasPostPrivilege();
	public void setWaitCursor();
	public void setNormalCursor(); 
	public boolean isSimulating(); 
	public String getSimulationContext(); 
	public void setSoftUpgradeExclusive(boolean b);
	public boolean enableAllTabs(boolean b);
	public void enableGlassPane(boolean b);
	public boolean enableAll(boolean b);
	/**
	 * enableAll also has a form that takes a Component besides the flag.
	 */
	public boolean enableAll(boolean b, Component c);
	public String getDateTime(String str);
	public void setSwitchState(boolean b);
	public boolean getNoConnection();
	public void getDynamicData();
	public HardwareCapWrapper getPlatform();
	public boolean hasCP();
	public boolean isHttpsSupported();
	public boolean isSecuredFabric();
	public boolean isPrimaryFCS();
	public String getCurrentProtocol();
	/**
	 * Setters matching the four getters above.
	 */
	public void setHttpsSupported(boolean boolVal);
	public void setSecuredFabric(boolean boolVal);
	public void setPrimaryFCS(boolean boolVal);
	public void setCurrentProtocol(String protocol);
	public void setFmsMode(boolean boolVal);
	public boolean getFmsMode();
	public String getUserName();
	public String getUserRole();
	public boolean getLoginUserInfo();
	public String getModuleName();
	public void setAGModeState(boolean b);
	public boolean isAGModeEnabled();
	public int getSelectedSlot();
	public void setSelectedSlot(int s);
	/**
	 * The selected slot has a getter and a setter, while the selected port has only a getter.
	 */
	public int getSelectedPort();
}
