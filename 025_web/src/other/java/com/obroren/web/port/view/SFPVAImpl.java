/*
 * Shows SFP transceiver details for one port as a property table with Basic and Advanced sections,
 * inside a scroll pane. getComponent parses the details into the PortGbicModel given by setModel,
 * fills the table, subscribes to the model and registers the model with FCTabRefreshController.
 * Later model changes redraw the table only while the panel is on screen, and removeNotify drops
 * the subscription.
 */
package com.obroren.web.port.view;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.gui.common.BrcdJPanel;
import com.obroren.web.common.fabric.domain.AdvSwitchFactory;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.PropertyTable;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.switchview.PortGbicModel;
import com.obroren.web.switchview.PortGbicParser;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JScrollPane;

public class SFPVAImpl extends BrcdJPanel implements ViewAdapter, ModelChangeListener, PortConstants {

    /**
     * Must be set through setModel before getComponent, which dereferences it.
     */
    PortGbicModel m_gbicModel = null;

    PropertyTable m_tblModule = null;

    public SFPVAImpl() {
        setLayout(new BorderLayout());
        String[][] propVals = new String[0][0];
        new PropertyTable("SFP", propVals);

        // Starts empty; updateGUI supplies the rows.
        m_tblModule = new PropertyTable("SFP", propVals);

        BrcdJPanel panel = new BrcdJPanel();
        panel.setLayout(new GridBagLayout());

        int col;
        int row;
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.insets = new Insets(5, 5, 5, 5);

        row = 0;
        col = 0;
        // Rows 0 and 2 are vertical spacers spanning four columns. In row 1 the table sits in
        // column 1 between two horizontal struts, anchored NORTHWEST with no fill. col++ passes
        // the current column and then advances it: 0, 1, 2.
        PropertyTable.addComp(panel, Box.createVerticalStrut(10), gbc, col++, row, 4, 1, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, 0.0, 0.0);
        row++;
        col = 0;
        PropertyTable.addComp(panel, Box.createHorizontalStrut(10), gbc, col++, row, 1, 1, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, 0.0, 1.0);
        PropertyTable.addComp(panel, m_tblModule, gbc, col++, row, 1, 1, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, 0.0, 0.0);
        // Only this right-hand strut gets horizontal weight, and only the left strut gets vertical
        // weight, so extra space goes to the struts and the table keeps its size at the top-left.
        PropertyTable.addComp(panel, Box.createHorizontalStrut(10), gbc, col++, row, 1, 1, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, 1.0, 0.0);
        row++;
        col = 0;
        PropertyTable.addComp(panel, Box.createVerticalStrut(10), gbc, col++, row, 4, 1, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, 0.0, 0.0);
        JScrollPane scrP = null;
        scrP = new JScrollPane(panel);

        add(scrP, BorderLayout.CENTER);

    }

    private void updateGUI(final PortGbicModel gbicModel) {

        // The vector alternates a marker and its payload: ET_CAPTION with a section title, then
        // ET_PROP_VALS with that section's label/value rows, Basic before Advanced. The rows are
        // read from m_gbicModel.
        Vector vec = new Vector();

        vec.add(PropertyTable.ET_CAPTION);
        vec.add("Basic");
        vec.add(PropertyTable.ET_PROP_VALS);
        vec.add(getBasicSFPValues());
        vec.add(PropertyTable.ET_CAPTION);
        vec.add("Advanced");
        vec.add(PropertyTable.ET_PROP_VALS);
        vec.add(getAdvancedSFPValues());

        m_tblModule.updateData(vec);
        GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
    }

    private void loadGBICDetails() {

        // The parser is built with the code base from AdvSwitchFactory and gets m_gbicModel as
        // both its model and its parse target. getComponent runs this before updateGUI so the
        // table reads the parsed values.
        PortGbicParser portGbicParser = new PortGbicParser(AdvSwitchFactory.getInstance().getCodeBase());
        portGbicParser.setPortGbicModel(m_gbicModel);

        portGbicParser.parseHtmlData(m_gbicModel);
    }

    private Object[][] getBasicSFPValues() {
        Object[][] propVals = { { "Vendor Name :", m_gbicModel.getVendorName() },
                { "Vendor OUI :", m_gbicModel.getVendorOUI() }, { "FC Speed :", m_gbicModel.getGbicSpeed() },
                { "Distance :", m_gbicModel.getGbicDistance() }, { "Type :", m_gbicModel.getIdentifier() } };
        return propVals;
    }

    private Object[][] getAdvancedSFPValues() {
        // Type of Media has an empty value and acts as a heading for the four indented length
        // rows. Each length is in the units its label states, so a Length 9u value of 5 means 500
        // meters. The identifier appears again as Media Form Factor.
        Object[][] propVals = { { "Vendor PN :", m_gbicModel.getVendorPN() }, { "Vendor Rev :", m_gbicModel.getVendorRev() },
                { "Serial No :", m_gbicModel.getSerialNo() }, { "Date Code :", m_gbicModel.getDateCode() },
                { "Media Form Factor :", m_gbicModel.getIdentifier() }, { "Type of Media :", "" },
                { "        Length 9u (Units 100 meters) :", m_gbicModel.getLength9u() },
                { "        Length 50u (Units 10 meters) :", m_gbicModel.getLength50u() },
                { "        Length 62.5u (Units 10 meters) :", m_gbicModel.getLength625u() },
                { "        Length Cu (Units 1 meter) :", m_gbicModel.getLengthCu() },
                { "Connector :", m_gbicModel.getConnector() }, { "Wave Length (Units nm):", m_gbicModel.getWaveLength() },
                { "Encoding :", m_gbicModel.getEncoding() } };
        return propVals;
    }

    public String toString() {
        return "SFP";
    }

    public JComponent getComponent() {

        loadGBICDetails();
        updateGUI(m_gbicModel);
        // Subscribes after the first fill, so later changes arrive through modelChanged.
        m_gbicModel.addModelChangeListener(this);
        FCTabRefreshController.getInstance().sfpTab(m_gbicModel);
        return this;
    }

    public void setModel(Object obj) {
        if ((obj == null) || !(obj instanceof PortGbicModel)) {
            return;
        }
        m_gbicModel = (PortGbicModel) obj;
    }

    public void modelChanged(ModelChangeEvent mce) {

        // Changes that arrive while the panel is hidden are not drawn; the next getComponent
        // reparses and redraws.
        if (isShowing()) {
            updateGUI(m_gbicModel);
        }
    }

    public void removeNotify() {
        // Unsubscribes when the panel leaves its container hierarchy, and is skipped if no model
        // was ever set.
        if (m_gbicModel != null)
            m_gbicModel.removeModelChangeListener(this);
        super.removeNotify();
    }

}
