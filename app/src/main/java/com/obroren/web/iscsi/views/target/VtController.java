/*
 * A singleton that turns virtual-target actions from the UI into calls on a VTDaoImpl bound to the
 * current session URL. createVT, editVT and easyCreate wrap failures in DaoException, but they
 * drop failures caused by a TransactionInProgressException. deleteVT reports errors to the main
 * panel instead of throwing. The two list methods merge FC-side WWNs with the iSCSI port WWNs from
 * the DAO. After a create or edit, the wizard model can ask for a fixed tab of the main panel to
 * be selected.
 */
package com.obroren.web.iscsi.views.target;

import com.obroren.da.SessionInfo;
import com.obroren.da.TransactionInProgressException;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectsUpdater;
import com.obroren.dm.ip.iscsi.FCTarget;
import com.obroren.dm.ip.iscsi.FCTargetFactory;
import com.obroren.dm.ip.iscsi.Lun;
import com.obroren.dm.ip.iscsi.VTContainer;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.dm.ip.iscsi.dao.VTDaoImpl;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.IscsiMainPanel;
import com.obroren.web.iscsi.views.target.wizard.VtWizardModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class VtController extends DomainObjectsUpdater {
    /**
     * Created on the first getInstance call and shared after that.
     */
    private static VtController instance = null;
    
    private VTDaoImpl vtDaoImpl = null;
    private IscsiMainPanel mainPanel = null;
        
    public static VtController getInstance() {
        if (instance == null)
            instance = new VtController();
        return instance;
    }
    
    /**
     * Captures the session context, the session URL and the main panel once, so these must be
     * ready before the first getInstance call.
     */
    private VtController(){
        vtDaoImpl = new VTDaoImpl (SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()), 
                                    new DefaultResponseFilter());
        mainPanel = ((IscsiAdminApplet) (GUIServices.getInstance()).getTopLevelParent()).getMainPanel();
    }
    
    public void createVT (VtWizardModel vtmodel) throws Exception {
        try {
            VirtualTarget vt = vtmodel.getVT();
            vtDaoImpl.createDomainObject(vt);
            // Reached only if the DAO call did not throw.
            doService(vtmodel);
        } catch (Exception ex) {
            // A transaction-in-progress failure is dropped here, so the caller sees a normal
            // return.
            if (!isTransactionInProgressException(ex))
                throw new DaoException(ex);
        }
    }
    
    public void editVT (VtWizardModel vtmodel) throws Exception { 
        try {
            VirtualTarget vt = vtmodel.getVT();
            Vector savedLuns = vtmodel.getLunsSaved();            
            // Trims the target's associated LUN map by the saved LUNs, matching each LUN by its
            // toString key. For example, a map of A, B and C with saved [A] leaves B and C. When
            // the counts are equal, the map is cleared entirely.
            if (savedLuns != null) {
                HashMap map = vt.getAssociatedLuns(false);
                if ( map != null) {
                    if ( savedLuns.size() != map.size()) {
                        for (int i=0; i<savedLuns.size(); i++) {
                            Lun lun = (Lun)savedLuns.get(i);                            
                            map.remove(lun.toString());
                        }  
                    } else {
                        map.clear();
                    }
                }
            }
            vtDaoImpl.updateDomainObject(vt);
            doService(vtmodel);
        } catch (Exception ex) {
            if (!isTransactionInProgressException(ex))
                    throw new DaoException(ex);
        }
    }
    
    private void doService(VtWizardModel vtmodel) throws Exception {
    	if(vtmodel.isOpenDD())
    		openDD();
    }
    
    /**
     * The result lists participating entries first, then the port WWNs, and it does not remove
     * duplicates.
     */
    public synchronized ArrayList getIscsiWWNList() throws Exception {
        ArrayList wwnList = new ArrayList();
        Collection ptInVTList = FCTargetFactory.getInstance().getPtParticipatedInVt();
        for (Iterator iter = ptInVTList.iterator(); iter.hasNext();) {
            wwnList.add(iter.next());
        }
            
        Collection portWwnList = vtDaoImpl.getIscsiPortWWNs();
        for (Iterator iter = portWwnList.iterator(); iter.hasNext();) {
            String portWWN = (String)iter.next();
            wwnList.add(portWWN);
        }
        
        return wwnList;
    }
    
    public synchronized ArrayList getDeviceList() throws Exception {
        ArrayList wwnList = new ArrayList();
        // Takes the port WWN of each FC target, then appends the iSCSI port WWNs in the same way
        // as getIscsiWWNList.
        Collection allFcList = FCTargetFactory.getInstance().getAllFcTargets(false).getFcTargets();
        for (Iterator iter = allFcList.iterator(); iter.hasNext();) {
            FCTarget fctarget = (FCTarget)iter.next();
            wwnList.add(fctarget.getPortWWN());
        }
            
        Collection portWwnList = vtDaoImpl.getIscsiPortWWNs();
        for (Iterator iter = portWwnList.iterator(); iter.hasNext();) {
            String portWWN = (String)iter.next();
            wwnList.add(portWWN);
        }
        return wwnList;
    }
    
    public void deleteVT (VTContainer vtList) {
        try {
            vtDaoImpl.removeDomainObject(vtList);
        } catch (Exception ex) {
            // Only the direct cause is checked here, unlike isTransactionInProgressException,
            // which also checks the exception itself when there is no cause.
            if (!(ex.getCause() instanceof TransactionInProgressException))
                this.mainPanel.handleError(ex);
        }
    }
    
    public void easyCreate(Collection fcList) throws Exception {
        try {
           // FC targets with keys k1 and k2 give "k1,k2,", keeping the trailing comma. With an
           // empty list, no Port_WWN property is sent and only EasyCreate=1 goes to the DAO.
           StringBuffer commaSeparatedWWN = new StringBuffer();
           HashMap properties = new HashMap();
           Property prop1 =new Property ("EasyCreate", "1");
           properties.put(prop1.getName(), prop1);
           
           if (!fcList.isEmpty()) {
               for (Iterator iter = fcList.iterator(); iter.hasNext();) {
                   FCTarget fcTarget = (FCTarget)iter.next();
                   commaSeparatedWWN.append(fcTarget.getKey());
                   commaSeparatedWWN.append(",");
               }
    
               Property prop2 = new Property ("Port_WWN", commaSeparatedWWN.toString());
               properties.put(prop2.getName(), prop2);
           }
           vtDaoImpl.easyCreate(properties);
        } catch (Exception ex) {
            if (!isTransactionInProgressException(ex))
                throw new DaoException(ex);
        }
    }
    
    /**
     * Looks at the cause when there is one, and otherwise at the exception itself. A
     * TransactionInProgressException nested two levels deep is not recognised.
     */
    public boolean isTransactionInProgressException(Exception ex) {
        if (ex.getCause() == null)
            return (ex instanceof TransactionInProgressException);
        
        return (ex.getCause() instanceof TransactionInProgressException);
    }
    
    private void openDD() {
    	// A fixed position that must match the tab order of the main panel's tabbed pane.
    	final int DDTAB_INDEX = 3;
    	
    	this.mainPanel.getTabbedPane().setSelectedIndex(DDTAB_INDEX);
    	
    }
}
