/*
 * Pushes edited port settings to the switch. savePorts collects each port's modified properties,
 * adding the EX port ones when the switch supports FCR, and skips ports with nothing changed. An
 * enabled port is disabled through setPortState, written through a new EX port DAO in updatePort,
 * then enabled again in a finally block. setPortState builds a blade and port text block and hands
 * it to the PostController singleton.
 */
package com.obroren.web.port;

import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.DomainObjectsUpdater;
import com.obroren.dm.fcr.ExPortProperties;
import com.obroren.dm.fcr.dao.EXPortDaoImpl;
import com.obroren.web.common.BrcdException;
import com.obroren.web.common.fabric.Port;
import com.obroren.web.common.fabric.domain.AdvSwitchFactory;

import java.util.ArrayList;
import java.util.Map;

/**
 * <p>Title: PortWizardController</p>
 * <p>Description: This class helps to store the ports configuration details
*  from switch port management GUI                                        </p>
 */

public class PortWizardController extends DomainObjectsUpdater{

    /**
     * Null entries are skipped, and when deepSave is false the loop writes nothing for any port.
     */
    public void savePorts(ArrayList portList, boolean deepSave, boolean isPortStateSetEnabled)
            throws BrcdException, DaoException {

        System.out.println("###### Saving All Selected Ports Details ###### ");
        Port newPort = null;
        for (int i = 0; i < portList.size(); i++) {
            newPort = (Port) portList.get(i);
            if (newPort == null)
                continue;
            if (deepSave) {
                Map modifiedPropMap = newPort.getModifiedProperties();
                // deep save, all props must be in conformance
                ExPortProperties exPortProps = null;
                // EX port properties are read only when the switch reports FCR support. Otherwise
                // only the port's own modified properties decide whether it is saved.
                if ( newPort.getSlot().getSwitch().isFCRFeatureSupported() ) {
                    exPortProps = newPort.getExPortProperties(false);
                }
                if (exPortProps != null) {
                    Map exPortPropsModifiedMap = exPortProps.getModifiedProperties();
                    modifiedPropMap.putAll(exPortPropsModifiedMap);
                }
                if ( modifiedPropMap.size() <= 0 ) {
                    // no need to save
                    continue;
                }
                // The state is captured before any change so the finally block knows whether to
                // restore it.
                boolean isPortEnabled = newPort.isPortEnabled();
                try {
                    //Disable the Port
                    if (isPortEnabled) {
                        setPortState(newPort, false);
                    }
                    //Set The Properties
                    updatePort(newPort);
                } catch (Exception excep) {
                    throw new BrcdException(excep);
                } finally {
                    // Enable the port.
                    if (isPortEnabled || (!isPortEnabled && isPortStateSetEnabled)) {
                        // The condition reduces to isPortEnabled or isPortStateSetEnabled. A port
                        // that was disabled stays disabled unless the caller asked for enabling,
                        // in which case it comes out enabled. This runs even when the update
                        // failed.
                        setPortState(newPort, true);
                    }
                }
            }
        }
    }

    private void setPortState(Port port, boolean enable) throws BrcdException {

        String state = "state=1";
        if (!enable) {
            state = "state=0";
        }
        StringBuffer sb = new StringBuffer();
        int slotNum = port.getSlotNumber();
        int portNum = port.getPortNumber();


        // For port 5 of slot 2 on a slot with 16 ports, enabling posts --BEGIN BLADE 2,
        // portCount=16, --END BLADE 2, --BEGIN PORT 2 5, state=1 and --END PORT 2 5, one per line.
        sb.append("\n--BEGIN BLADE " + slotNum + "\n");
        sb.append("portCount=" + port.getSlot().getPortCount() + "\n");
        sb.append("--END BLADE " + slotNum);

        sb.append("\n--BEGIN PORT " + slotNum + " " + portNum + "\n");
        sb.append(state);
        sb.append("\n--END PORT " + slotNum + " " + portNum);

        PostController.getInstance()
                .postData("PortSetting.html", sb.toString(), AdvSwitchFactory.getInstance().getContext());
    }

    public void savePort(Port port, boolean deepSave) throws DaoException {
        updatePort(port);
    }

    /**
     * Each call builds a new DAO bound to the current session context and session URL.
     */
    private void updatePort(DomainObjectI domainObject) throws DaoException {
        EXPortDaoImpl exPortDAO = new EXPortDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()));
        exPortDAO.updateDomainObject(domainObject);
    }

}
