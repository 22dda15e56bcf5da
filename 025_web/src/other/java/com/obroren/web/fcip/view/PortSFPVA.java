/*
 * A Swing tab that shows a GigE port's SFP details as "Basic" and "Advanced" sections of one
 * property table. getComponent first runs loadGBICDetails, which builds a PortGbicModel for the
 * port's slot and port number, fills it through PortGbicParser, and attaches it to the port. It
 * then builds the UI, listens on that model, and registers the model with the refresh controller.
 * modelChanged rebuilds the table while the panel is showing, and removeNotify stops listening.
 * The value getters read the model from the port, so loadGBICDetails must run before createGUI.
 */
package com.obroren.web.fcip.view;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.fcip.GigEPort;
import com.obroren.gui.common.BrcdJPanel;
import com.obroren.web.common.fabric.domain.AdvSwitchFactory;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.PropertyTable;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.switchview.PortGbicModel;
import com.obroren.web.switchview.PortGbicParser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JScrollPane;

/**
 * This class displays information about the SFP given a Gige Port object.
 */

public class PortSFPVA extends BrcdJPanel implements ViewAdapter, ModelChangeListener {

    /**
     * Set by setModel. It must be non-null before getComponent runs.
     */
    GigEPort m_portObj = null;

    /**
     * Created in getComponent by loadGBICDetails. This is the object the listener is attached to
     * and later removed from.
     */
    PortGbicModel m_pgmodel = null;

    public PortSFPVA() {

        setLayout(new BorderLayout());
        setPreferredSize(new Dimension(350, 350));
    }

    public void createGUI(GigEPort port) {
        m_portObj = port;
        // The tables start with an empty 0x0 value array; their rows come later from updateData.
        String propVals[][] = new String[0][0];
        PropertyTable tblModule = new PropertyTable("SFP", propVals);
        PropertyTable m_tblModule = new PropertyTable("SFP", propVals);
        BrcdJPanel panel = new BrcdJPanel();
        panel.setLayout(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(5, 5, 5, 5);

        int row = 0, col = 0;

        PropertyTable.addComp(panel, Box.createVerticalStrut(10), gbc, col++, row, 4, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 0.0, 0.0);
        row++;
        col = 0;
        PropertyTable.addComp(panel, Box.createHorizontalStrut(10), gbc, col++, row, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE, 0.0, 1.0);

        // The table placed in the grid, m_tblModule, is the one filled at updateData below.
        PropertyTable.addComp(panel, m_tblModule, gbc, col++, row, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 0.0, 0.0);

        PropertyTable.addComp(panel, Box.createHorizontalStrut(10), gbc, col++, row, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 1.0, 0.0);
        row++;
        col = 0;
        PropertyTable.addComp(panel, Box.createVerticalStrut(10), gbc, col++, row, 4, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 0.0, 0.0);
        // Two caption/value pairs go into the one table. The captions keep their trailing spaces
        // as given.
        Vector vec = new Vector();
        vec.add(PropertyTable.ET_CAPTION);
        vec.add("Basic                   ");
        vec.add(PropertyTable.ET_PROP_VALS);
        vec.add(getBasicSFPValues());
        vec.add(PropertyTable.ET_CAPTION);
        vec.add("Advanced                   ");
        vec.add(PropertyTable.ET_PROP_VALS);
        vec.add(getAdvancedSFPValues());
        m_tblModule.updateData(vec);
        JScrollPane scrP = new JScrollPane(panel);
        // createGUI does not clear the panel itself, so getComponent and modelChanged call
        // removeAll first; without that, scroll panes would pile up.
        add(scrP, BorderLayout.CENTER);
        GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
    }

    /**
     * The parser is built from the switch's code base and fills the model with parseHtmlData. The
     * filled model is then stored on the port, where the value getters look it up.
     */
    private void loadGBICDetails() {
        m_pgmodel = new PortGbicModel(m_portObj.getSlotNumber(), m_portObj.getPortNumber());
        m_pgmodel.setPortType(m_portObj.getPortType());
        PortGbicParser portGbicParser = new PortGbicParser(AdvSwitchFactory.getInstance().getCodeBase());
        portGbicParser.setPortGbicModel(m_pgmodel);
        portGbicParser.parseHtmlData(m_pgmodel);
        m_portObj.setPortGbicModel(m_pgmodel);
    }

    private Object[][] getBasicSFPValues() {
        // Reads the model stored on the port by loadGBICDetails; without that step this model is
        // the port's earlier one, if any.
        PortGbicModel gbicModel = m_portObj.getPortGbicModel();
        Object propVals[][] = { { "Vendor Name :", gbicModel.getVendorName() }, { "Vendor OUI :", gbicModel.getVendorOUI() }, { "FC Speed :", gbicModel.getGbicSpeed() },
                { "Distance :", gbicModel.getGbicDistance() }, { "Type :", gbicModel.getIdentifier() } };
        return propVals;
    }

    private Object[][] getAdvancedSFPValues() {
        PortGbicModel gbicModel = m_portObj.getPortGbicModel();
        // The length labels are indented to sit under the "Type of Media" row, which has an empty
        // value. Per the labels, a 9u value of 10 means 1000 meters.
        String LENGTH9U = "        Length 9u (Units 100 meters) :";
        String LENGTH50U = "        Length 50u (Units 10 meters) :";
        String LENGTH625U = "        Length 62.5u (Units 10 meters) :";
        String LENGTHCU = "        Length Cu (Units 1 meter) :";

        Object propVals[][] = { { "Vendor PN :", gbicModel.getVendorPN() }, { "Vendor Rev :", gbicModel.getVendorRev() }, { "Serial No :", gbicModel.getSerialNo() },
                { "Date Code :", gbicModel.getDateCode() }, { "Media Form Factor :", gbicModel.getIdentifier() }, { "Type of Media :", "" }, { LENGTH9U, gbicModel.getLength9u() },
                { LENGTH50U, gbicModel.getLength50u() }, { LENGTH625U, gbicModel.getLength625u() }, { LENGTHCU, gbicModel.getLengthCu() }, { "Connector :", gbicModel.getConnector() },
                { "Wave Length :", gbicModel.getWaveLength() }, { "Encoding :", gbicModel.getEncoding() } };

        return (propVals);
    }

    public String toString() {
        return "SFP";
    }

    /**
     * Loading comes before createGUI because the getters need the port's model. The listener can
     * be attached only after the load has created m_pgmodel.
     */
    public JComponent getComponent() {
        removeAll();
        loadGBICDetails();
        createGUI(m_portObj);

        // register listener to model for change...
        m_pgmodel.addModelChangeListener(this);
        FCTabRefreshController.getInstance().sfpTab(m_pgmodel);
        return this;
    }

    public void setModel(Object obj) {
        if (obj instanceof GigEPort) {
            m_portObj = (GigEPort) obj;
        }
    }

    /**
     * Unlike the general tab, the rebuild runs directly on the thread that delivers the event.
     */
    public void modelChanged(ModelChangeEvent mce) {
        if (isShowing()) {
            removeAll();
            createGUI(m_portObj);
        }
    }

    /**
     * The null check covers a panel that was never shown through getComponent.
     */
    public void removeNotify() {
        if (m_pgmodel != null)
            m_pgmodel.removeModelChangeListener(this);
        super.removeNotify();
    }
}
