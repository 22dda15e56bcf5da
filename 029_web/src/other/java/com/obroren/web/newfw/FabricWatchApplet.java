/*
 * Runs the Fabric Watch web client as an applet. init prepares shared services (authentication
 * token, switch time, license listening, HA monitoring, properties) and places a MainPanel in the
 * content pane. start and stop tie a SessionKeeper thread and the panel's own start/stop to the
 * applet lifecycle, and destroy stops the time service and deregisters from LicenseHandler.
 * initThresholds builds a 14-row table of threshold areas per class, pruning some rows by hardware
 * capability. The two sendRequest overloads send a request, reject failed, unlicensed or busy
 * responses, and return the body as a stream.
 */
package com.obroren.web.newfw;

import com.obroren.web.common.InterruptionException;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.common.WTProperties;
import com.obroren.web.common.hc.EnvType;
import com.obroren.web.common.hc.HardwareCapWrapper;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.IsBusyException;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.secsan.SecureSANLogin;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.secsan.SessionKeeper;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.JApplet;
import javax.swing.UIManager;

/**
 * <strong>FabricWatchApplet</strong> provides Fabric Watch web client.
 *
 * @see FabricWatchConstants
 * @see VersionBase
 */
public class FabricWatchApplet extends JApplet implements FabricWatchConstants, VersionBase {
	private MainPanel mp;
	private SecureSANLogin ssLogin;
	private SessionKeeper sessionKeeper;

	public void init() {
		// A look-and-feel failure is swallowed, so the applet keeps the default Swing look rather
		// than aborting init.
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			getRootPane().putClientProperty("defeatSystemEventQueueCheck", Boolean.TRUE);
		}
		catch (Exception e) {};
		SecureSANManager.bindPeerName(getCodeBase().toString());

		// An absent or empty token parameter skips initAuthen entirely.
		String token = getParameter("token");

		if (token != null && token.length() > 0)
			SecureSANManager.getInstance().initAuthen(token);

		ssLogin = new SecureSANLogin(this);
		SwitchTimeInfoHandler.init(getCodeBase());
		LicenseHandler.getInstance().addWebLicenseListener(this);
		SwitchHAMonitor.init(this, "Fabric Watch");
		WTProperties.init(getCodeBase());

		mp = new MainPanel(this);
		mp.setAttribute("Version", "4x");
		// 15000 is the fallback passed to getPropInt when the property is not set.
		mp.setAttribute("Polling Interval", new Integer(WTProperties.getPropInt("FabricWatch.AlarmNotification.PollingInterval", 15000)));

		getContentPane().add(mp);
	}

	public void start() {
		Debug.print("Start FabricWatchApplet " + this);
		// A new SessionKeeper is made on every start, because stop interrupts the previous one.
		sessionKeeper = new SessionKeeper(this);
		sessionKeeper.start();
		mp.start();
	}

	public void stop() {
		Debug.print("Stop FabricWatchApplet " + this);
		// The keeper is interrupted only if it was created and is still running, so stop before
		// start does nothing to it.
		mp.stop();

		if (sessionKeeper != null && sessionKeeper.isAlive())
			sessionKeeper.interrupt();
	}

	public void destroy() {
		Debug.print("Destroy FabricWatchApplet" + this);
		SwitchTimeInfoHandler.getInstance().stopService();
		LicenseHandler.getInstance().removeWebLicenseListener(this);
		Debug.print("Deregister FabricWatchApplet from License Handler");
	}

	/**
	 * Returns one row per class index 0..13, each an array of AreaItem (or the switch's own areas
	 * for 13); rows that have no areas are empty arrays, never null.
	 */
	public Object[][] initThresholds() {

		Object[][] fwThresholds = new Object[14][];

		HardwareCapWrapper hardware = null;

		try {
			// If this fails, hardware stays null and every hardware-based filter below keeps all
			// its areas.
			hardware = SwitchHAMonitor.getHardwareCapWrapper();
		} catch (Exception e) {
			e.printStackTrace();
		}

		for (int i = 0; i <= 13; i++) {
			switch (i) {

			// case for environmental class
			case 0:
				ArrayList envs = new ArrayList();
				// A continue inside the inner switch moves on to the next j and skips the add, so
				// an area whose monitor is missing is left out. Example: with no FAN monitor, the
				// row holds only areas 0 and 2.
				for (int j = 0; j <= 2; j++) {
					// skip environment areas the hardware has no monitor for
					switch(j) {
						case 0:
							if(hardware != null && !hardware.hasEnvMonitor(EnvType.TEMPERATURE))
							continue;
							break;
						case 1:
							if(hardware != null && !hardware.hasEnvMonitor(EnvType.FAN))
							continue;
							break;
						case 2:
							if(hardware != null && !hardware.hasEnvMonitor(EnvType.POWERSUPPLY))
							continue;
							break;
					}
				   envs.add(new AreaItem(ENVAREA_NAMES[j], j));
				}
				fwThresholds[i] = envs.toArray();
				break;

			// case for Fabric class
			case 3:
				ArrayList fabAlist = new ArrayList();
				// Area 5 is always skipped, so this row has 7 items, indexed 0-4 and 6-7.
				for (int j = 0; j <= 7; j++) {
					if (j != 5)
						fabAlist.add(new AreaItem(FABRICAREA_NAMES[j], j));
				}
				fwThresholds[i] = fabAlist.toArray();
				break;

			// case for AL_PA class
			case 7:
				ArrayList al = new ArrayList();
				// With j fixed at 0, the condition reduces to: no hardware, switch type 27 or
				// lower, or type 33. A switch of type 30 gets an empty row.
				for (int j = 0; j <= 0; j++) {
					// area 0 only for switch types up to 27 or type 33
					if ((j != 0) || (hardware == null) || (hardware.getSwType().getType() <= 27)
							|| (hardware.getSwType().getType() == 33))
					al.add(new AreaItem(ALPAAREA_NAMES[j], j));
				}
				fwThresholds[i] = al.toArray();
				break;

			// case for end-to-end class
			case 8:
				ArrayList ees = new ArrayList();
				// The same type test drops only area 0. A type-30 switch keeps areas 1 and 2.
				for (int j = 0; j <= 2; j++) {
					// area 0 only for switch types up to 27 or type 33
					if ((j != 0) || (hardware == null) || (hardware.getSwType().getType() <= 27)
							|| (hardware.getSwType().getType() == 33))
					ees.add(new AreaItem(EEAREA_NAMES[j], j));
				}
				fwThresholds[i] = ees.toArray();
				break;

			// no areas for this class
			case 11:
				fwThresholds[i] = new Object[0];
				break;

			case 13: // thresh areas are fetched from the switch

				Object[] areas = null;
				try {
					areas = FabricWatchUtil.getThreshAreas(13, this);
				} catch (InterruptionException e) {
					Debug.printTrace(e);
				} catch (Exception e) { e.printStackTrace(); };

				// A failed or null fetch becomes an empty row, so callers never meet a null entry.
				if(areas == null){
					fwThresholds[i] = new Object[0];
				}else{
					fwThresholds[i] = areas;
				}
				break;

			// Classes 1, 2, 4, 5, 6, 9, 10 and 12 take every name from CLASSAREAS, with each
			// area's index as its id.
			default:
				fwThresholds[i] = new Object[CLASSAREAS[i].length];
				for (int k = 0; k < CLASSAREAS[i].length; k++) {
					fwThresholds[i][k] = new AreaItem(CLASSAREAS[i][k], k);
				}
			}

		}
		return fwThresholds;
	}

	/**
	 * A null post string builds the request with no body. hasAuth selects SecureRequest, which
	 * gets this applet as well, over a plain Request.
	 */
	public InputStream sendRequest(String html, URL baseUrl, boolean hasAuth) throws SwitchException {
		try {
			Response response;
			if (hasAuth) {
				SecureRequest request = new SecureRequest(html, null, null, this);
				response = request.sendWithRetry(baseUrl);
			}
			else {
				Request request = new Request(html, null, null);
				response = request.sendWithRetry(baseUrl);
			}

			// A negative status is a connection failure. The HA monitor sees the response before
			// the exception is thrown.
			if (response.getStatus() < 0) {
				SwitchHAMonitor.checkSwitchStatus(response);
				throw new SwitchInterruptedException("Connection failed");
			}

			// The license check runs after the connection check and before the busy check, so an
			// unlicensed busy reply reports the license.
			if (!LicenseHandler.getInstance().hasWebLicense(response)) {
				throw new SwitchInterruptedException("Web License absent");
			}
			// Busy is signalled only when the status is not 200 and the attached exception is an
			// IsBusyException. Other non-200 replies fall through and are returned.
			if(response.getStatus()!=200 && response.getException() instanceof IsBusyException)
				throw new BusyException(response.getException().getMessage());

			Debug.print("Resposne Data==>"+response.getData());
			// getBytes uses the platform default charset.
			return new ByteArrayInputStream(response.getData().getBytes());
		}
		catch (InterruptionException e) {
			// Interruptions from sending are rethrown as SwitchInterruptedException with the same
			// message.
			Debug.printTrace(e);
			throw new SwitchInterruptedException(e.getMessage());
		}
	}

	/**
	 * The same as the other overload, except that postStr is passed to the request as its body.
	 */
	public InputStream sendRequest(String html, URL baseUrl, String postStr, boolean hasAuth) throws SwitchException {
		try {
			Response response;
			if (hasAuth) {
				SecureRequest request = new SecureRequest(html, null, postStr, this);
				response = request.sendWithRetry(baseUrl);
			}
			else {
				Request request = new Request(html, null, postStr);
				response = request.sendWithRetry(baseUrl);
			}

			if (response.getStatus() < 0) {
				SwitchHAMonitor.checkSwitchStatus(response);
				throw new SwitchInterruptedException("Connection failed");
			}

			if (!LicenseHandler.getInstance().hasWebLicense(response)) {
				throw new SwitchInterruptedException("Web License absent");
			}
			if(response.getStatus()!=200 && response.getException() instanceof IsBusyException)
				throw new BusyException(response.getException().getMessage());

			Debug.print("Resposne Data==>"+response.getData());
			return new ByteArrayInputStream(response.getData().getBytes());
		}
		catch (InterruptionException e) {
			Debug.printTrace(e);
			throw new SwitchInterruptedException(e.getMessage());
		}
	}


	/**
	 * Asks the browser to show the applet's own document again. Any failure is only printed.
	 */
	public void reload() {
		Debug.print("Reloading Fabric Watch ...");
		try {
			URL url = getDocumentBase();
			Debug.print("reload url ==>"+url);
			getAppletContext().showDocument(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
