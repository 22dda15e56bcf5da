/*
 * Shows the details of one LSAN device port, or a summary of all LSAN devices, in a Swing panel.
 * The constructor picks one of three layouts from its argument: a proxy device gets a property
 * table and an LSAN zone table, a physical device also gets a table of the proxy devices it
 * created, and the string "All Devices" gets only a summary table of device counts. The panel
 * listens for model changes on the device, or on the factory's all-devices collection, and stops
 * listening in removeNotify. On each change, fillPropertiesVector rebuilds the shared
 * m_propertiesVector and the table models are reloaded on the Swing event thread.
 */
package com.obroren.web.fcr.views;

import com.obroren.common.gui.tools.ColorAndFont;
import com.obroren.common.util.vendor.VendorDecoding;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.fcr.LsanDeviceFactory;
import com.obroren.dm.fcr.LsanDevicePortImpl;
import com.obroren.dm.fcr.LsanPhysicalDevicePortImpl;
import com.obroren.dm.fcr.LsanProxyDevicePortImpl;
import com.obroren.gui.common.BrcdJPanel;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.PropertyTable;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class LSANDeviceInfoPanel extends BrcdJPanel implements ModelChangeListener {
    /**
     * Set only when the "All Devices" summary is built; modelChanged uses it to choose between
     * refreshing the summary and refreshing one device.
     */
    private boolean isShowingSummaryTable = false;
    private LsanDevicePortImpl m_lsanDevice = null;
    private LSANZoneTablePanel m_LsanZoneTablePanel = null;
    private LSANDeviceTablePanel m_proxyLsanDeviceTablePanel = null;
    private PropertyTable m_generalTable = new PropertyTable("General");
    /**
     * Reused buffer holding four entries, a caption marker, caption text, a property-values marker
     * and a row array, which is passed to m_generalTable.updateData.
     */
    private Vector m_propertiesVector = new Vector();
    /**
     * Resolved while each instance is created, so construction throws ClassCastException unless
     * the top-level parent is an FCRAdminApplet.
     */
    private FCRAdminApplet parentApplet = (FCRAdminApplet)GUIServices.getInstance().getTopLevelParent();
    private static final String ALL_DEVICES = "All Devices";
    private static final String PROXY_DEVICE = "Proxy Device";
    private static final String DEFAULT_VIEW = "Default View";

    /**
     * Any other argument builds no layout and registers no listener, leaving an empty panel;
     * removeNotify then unregisters from the all-devices collection because m_lsanDevice is still
     * null.
     */
    public LSANDeviceInfoPanel(Object device) throws Exception{

        // Each device branch builds its layout first, then subscribes to the device, then asks the
        // applet to scan the device for errors.
        if(device instanceof LsanProxyDevicePortImpl){
            m_lsanDevice = (LsanProxyDevicePortImpl)device;
            loadComponentsForProxyDevice((LsanProxyDevicePortImpl)m_lsanDevice);
            m_lsanDevice.addModelChangeListener(this);
            parentApplet.scanErrorsInLSANDevice(m_lsanDevice);
        }else if(device instanceof LsanPhysicalDevicePortImpl){
            m_lsanDevice = (LsanPhysicalDevicePortImpl)device;
            loadComponentsForPhysicalDevice((LsanPhysicalDevicePortImpl)m_lsanDevice);
            m_lsanDevice.addModelChangeListener(this);
            parentApplet.scanErrorsInLSANDevice(m_lsanDevice);
        }else if((device instanceof String) && ALL_DEVICES.equalsIgnoreCase(device.toString())){
            isShowingSummaryTable = true;
            loadSummaryTableForAllDevices();
            LsanDeviceFactory.getInstance().getAllLsanDevices(false).addModelChangeListener(this);
        }
     }
    /**
     * Mirrors the constructor's registration so a panel taken out of the component hierarchy no
     * longer receives model events.
     */
    public void removeNotify() {
        if (m_lsanDevice != null)
            m_lsanDevice.removeModelChangeListener(this);
        else
            LsanDeviceFactory.getInstance().getAllLsanDevices(false).removeModelChangeListener(this);
        super.removeNotify();
    }

    public void modelChanged(final ModelChangeEvent mce){
        // Events that arrive while the panel is off screen are dropped, and the tables catch up
        // only on a later event.
        if(!isShowing()) return;
        //report errors if the event type is ERROR
        if(mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR){
            parentApplet.scanErrorsInLSANDevice(m_lsanDevice);
            return;
        }
        // The table refresh is queued on the Swing event thread because model events may be
        // delivered from another thread.
        SwingUtilities.invokeLater(new Runnable(){
            public void run(){
                try{
                    if(isShowingSummaryTable){
                        fillPropertiesVector(ALL_DEVICES);
                        m_generalTable.updateData(m_propertiesVector);
                    }else{
                        if(m_lsanDevice != null){
                            // The zone table model is pointed at a freshly fetched zone list, and
                            // updateUI repaints the table with it.
                            LSANZoneTableModel lsanZoneTableModel = (LSANZoneTableModel)m_LsanZoneTablePanel.m_tableModel;
                            lsanZoneTableModel.setDomainModel(
                                    m_lsanDevice.getLsanZones(false));
                            m_LsanZoneTablePanel.getLSANZoneTable().updateUI();
                            fillPropertiesVector(m_lsanDevice);
                            m_generalTable.updateData(m_propertiesVector);
                            // Only the physical-device layout created m_proxyLsanDeviceTablePanel,
                            // so the proxy table is refreshed only in that case.
                            if(m_lsanDevice instanceof LsanPhysicalDevicePortImpl){
                                LSANDeviceTableModel lsanDeviceTableModel = (LSANDeviceTableModel)m_proxyLsanDeviceTablePanel.m_tableModel;
                                lsanDeviceTableModel.setDomainModel(
                                        ((LsanPhysicalDevicePortImpl)m_lsanDevice).getCreatedProxyDevices(false));
                                m_proxyLsanDeviceTablePanel.getTable().updateUI();
                            }
                        }
                    }
                }catch(Exception ex){
                    // Failures inside the queued task cannot reach the caller, so they are handed
                    // to the applet's error handler.
                    parentApplet.handleError(ex);
                }
            }
        });
        // Runs at once, before the queued refresh has executed.
        validate();
    }



    /**
     * Lays out four rows in one column: general table, "LSAN Zones" caption, zone table, then
     * filler glue.
     */
    private void loadComponentsForProxyDevice(final LsanProxyDevicePortImpl proxyDevice) throws Exception{

        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        // gbc keeps a reference to this Insets object, and later edits to insets.left and
        // insets.bottom change it in place. setConstraints stores a clone, so components already
        // added keep the values they had, here (0,5,0,5) for the general table.
        Insets insets =  new Insets(0, 5, 0, 5);
        gbc.insets = insets;
        setLayout(gb);

        fillPropertiesVector(proxyDevice);
        m_generalTable.updateData(m_propertiesVector);
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;

        gb.setConstraints(m_generalTable, gbc);
        add (m_generalTable);

        insets.left = 10;
        insets.bottom = 5;

        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = -1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;

        JLabel captionLbl = new JLabel("LSAN Zones");
         //set custom color and font
        captionLbl.setForeground(ColorAndFont.PROP_TAB_HEADER);
        captionLbl.setFont(new Font("Arial", Font.BOLD, 16));
        gb.setConstraints(captionLbl, gbc);
        add(captionLbl);

        // The view mode is a static field shared by every LSANZoneTablePanel, so it is assigned
        // just before this instance is constructed.
        LSANZoneTablePanel.m_viewMode = DEFAULT_VIEW;
        m_LsanZoneTablePanel = new LSANZoneTablePanel(proxyDevice.getLsanZones(false));
        // Rows cannot be selected, so the zone table serves only as a display.
        m_LsanZoneTablePanel.getTable().setRowSelectionAllowed(false);

        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = gbc.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;

        gb.setConstraints(m_LsanZoneTablePanel, gbc);
        add (m_LsanZoneTablePanel);

        gbc.gridx = 0;
        gbc.gridy = 3;
        // Rows 0 and 2 have weighty 1.0 and this row 11.0, so roughly 11 of every 13 spare pixels
        // go to the glue row and the tables stay packed at the top.
        gbc.weightx = 11.0;
        gbc.weighty = 11.0;
        gbc.fill = gbc.HORIZONTAL;
        gbc.fill = gbc.VERTICAL;
        add(Box.createHorizontalGlue(), gbc);
        add(Box.createVerticalGlue(), gbc);

    }

    /**
     * Lays out six rows: general table, zones caption, zone table, "Proxy LSAN Devices" caption,
     * proxy device table, then filler glue.
     */
    private void loadComponentsForPhysicalDevice(final LsanPhysicalDevicePortImpl physicalDevice) throws Exception{

        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        // A bottom inset of 10 separates the general table from the caption below it.
        Insets insets = new Insets(0, 5, 10, 5);
        gbc.insets = insets;
        setLayout(gb);

        fillPropertiesVector(physicalDevice);
        m_generalTable.updateData(m_propertiesVector);
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = -1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;

        gb.setConstraints(m_generalTable, gbc);
        add (m_generalTable);

        //Add header for LSAN Zones
        insets.left = 10;
        insets.bottom = 5;
        JLabel zonesTableCaption = new JLabel("LSAN Zones");
         //set custom color and font
        zonesTableCaption.setForeground(ColorAndFont.PROP_TAB_HEADER);
        zonesTableCaption.setFont(new Font("Arial", Font.BOLD, 16));
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = -1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;

        gb.setConstraints(zonesTableCaption, gbc);
        add(zonesTableCaption);

        // The zone table gets 10 pixels below it, and insets.bottom is reset to 5 for the proxy
        // caption that follows.
        insets.bottom = 10;
        LSANZoneTablePanel.m_viewMode = DEFAULT_VIEW;
        m_LsanZoneTablePanel = new LSANZoneTablePanel(physicalDevice.getLsanZones(false));
        m_LsanZoneTablePanel.getTable().setRowSelectionAllowed(false);

        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = gbc.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;

        gb.setConstraints(m_LsanZoneTablePanel, gbc);
        add (m_LsanZoneTablePanel);

        //Add header for Proxy Devices
        insets.bottom = 5;
        JLabel proxyDeviceTableCaption = new JLabel("Proxy LSAN Devices");
         //set custom color and font
        proxyDeviceTableCaption.setForeground(ColorAndFont.PROP_TAB_HEADER);
        proxyDeviceTableCaption.setFont(new Font("Arial", Font.BOLD, 16));
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = -1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;

        gb.setConstraints(proxyDeviceTableCaption, gbc);
        add(proxyDeviceTableCaption);

        // Both statics are shared by every LSANDeviceTablePanel and must be set before the
        // constructor so this instance shows proxy devices in the default view.
        LSANDeviceTablePanel.m_viewMode = DEFAULT_VIEW;
        LSANDeviceTablePanel.m_deviceType = PROXY_DEVICE;
        m_proxyLsanDeviceTablePanel = new LSANDeviceTablePanel(physicalDevice.getCreatedProxyDevices(false));
        m_proxyLsanDeviceTablePanel.getTable().setRowSelectionAllowed(false);

        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = gbc.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;

        gb.setConstraints(m_proxyLsanDeviceTablePanel, gbc);
        add (m_proxyLsanDeviceTablePanel);

        gbc.gridx = 0;
        gbc.gridy = 5;
        gbc.weightx = 11.0;
        gbc.weighty = 11.0;
        gbc.fill = gbc.HORIZONTAL;
        gbc.fill = gbc.VERTICAL;
        add(Box.createHorizontalGlue(), gbc);
        add(Box.createVerticalGlue(), gbc);

    }

    /**
     * A single cell that fills in both directions and holds only the summary property table.
     */
    private void loadSummaryTableForAllDevices() throws Exception{
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        Insets insets =  new Insets(0, 5, 0, 5);
        gbc.insets = insets;
        setLayout(gb);

        fillPropertiesVector(ALL_DEVICES);
        m_generalTable.updateData(m_propertiesVector);
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = gbc.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;

        gb.setConstraints(m_generalTable, gbc);
        add (m_generalTable);
    }

    /**
     * The vector is cleared first so that repeated refreshes replace the rows instead of
     * appending. The "All Devices" string gives the "Summary" caption with count rows, and any
     * other argument gives "General" with that device's rows.
     */
    private void fillPropertiesVector(Object device) throws Exception{

         m_propertiesVector.clear();
         m_propertiesVector.add(PropertyTable.ET_CAPTION);
        if((device instanceof String) && ALL_DEVICES.equalsIgnoreCase(device.toString()))
          m_propertiesVector.add("Summary");
        else
          m_propertiesVector.add("General");

         m_propertiesVector.add(PropertyTable.ET_PROP_VALS);
         if((device instanceof String) && ALL_DEVICES.equalsIgnoreCase(device.toString())){
           m_propertiesVector.add(getAllDevicesInformation());
          }
         else{
           m_propertiesVector.add(getDeviceInformation(device));
         }
    }

    /**
     * Builds label/value rows: 9 for a proxy device and 7 for a physical device, and returns null
     * for any other argument. Fabric cells join the fabric id and switch name, so fabric 2 on a
     * switch named sw1 gives "2  (sw1)" with two spaces.
     */
    private Object[][] getDeviceInformation(Object device) throws Exception{
        Object[][] propVals = null;
        if(device instanceof LsanProxyDevicePortImpl){
            LsanProxyDevicePortImpl proxyDevice = (LsanProxyDevicePortImpl)device;
            propVals = new Object[][]{
              {"Port WWN", proxyDevice.getWWN()},
              {"Created in Fabric", new StringBuffer().append(String.valueOf(proxyDevice.getFabricId()))
                                            .append("  (")
                                            .append(proxyDevice.getLsanFabric().getSwitchName())
                                            .append(")")
                                            .toString()
              },
              {"Proxy PID", proxyDevice.getPid()},
              {"Node WWN", proxyDevice.getDeviceWWN()},
              {"Exists in Fabric", new StringBuffer().append(String.valueOf(proxyDevice.getPhysicalFabricId()))
                                            .append("  (")
                                            .append(proxyDevice.getPhysicalLsanFabric().getSwitchName())
                                            .append(")")
                                            .toString()
                },
              {"Physical PID", proxyDevice.getPhysicalPid()},
              {"Vendor", VendorDecoding.getVendorFromWWNString(proxyDevice.getDeviceWWN().toString())},
              {"Fabric Type", getFabricType(proxyDevice.getLsanFabric().getFabricType())},
              {"State", proxyDevice.getState()}
              };
        }else if(device instanceof LsanPhysicalDevicePortImpl){
            // A physical device has a single fabric and PID, so the proxy-only "Created in Fabric"
            // and "Proxy PID" rows do not appear.
            LsanPhysicalDevicePortImpl physicalDevice = (LsanPhysicalDevicePortImpl)device;
            propVals = new Object[][]{
                 {"Port WWN", physicalDevice.getWWN()},
                 {"Exists in Fabric", new StringBuffer().append(String.valueOf(physicalDevice.getFabricId()))
                                               .append("  (")
                                               .append(physicalDevice.getLsanFabric().getSwitchName())
                                               .append(")")
                                               .toString()
                 },
                 {"Physical PID",physicalDevice.getPid()},
                 {"Node WWN", physicalDevice.getDeviceWWN()},
                 {"Vendor", VendorDecoding.getVendorFromWWNString(physicalDevice.getDeviceWWN().toString())},
                 {"Fabric Type", getFabricType(physicalDevice.getLsanFabric().getFabricType())},
                 {"State", physicalDevice.getState()}
                 };
        }

        return propVals;
   }

   /**
    * Both counts come from separate calls to getAllLsanDevices(false) and are turned into strings
    * for display.
    */
   private Object[][] getAllDevicesInformation() throws Exception{
       Object[][] propVals = null;
       propVals = new Object[][]{
         {"Physical Device Count",
          String.valueOf(LsanDeviceFactory.getInstance().getAllLsanDevices(false).getPhysicalDevices().size())
         },
         {"Proxy Device Count",
          String.valueOf(LsanDeviceFactory.getInstance().getAllLsanDevices(false).getProxyDevices().size())
         }
         };
       return propVals;
  }

  /**
   * Only 0 maps to "Backbone"; every other value, such as 1 or -1, shows as "Edge".
   */
  private String getFabricType(int type) throws Exception{
    return type== 0 ? "Backbone" : "Edge";
  }

}
