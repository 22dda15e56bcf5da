/*
 * Swing panel that shows FCoE statistics for one CEE physical interface as two stacked property
 * tables, one for transmitted counters and one for received counters. getComponent looks up the
 * stats model by interface name and fills both tables from it. It then registers the panel as the
 * model's listener and tells the refresh controller about this interface's stats tab. Later model
 * change events redraw both tables, but only while the panel is showing.
 */
package com.obroren.web.port.view;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.cee.CEEInterfaceFactory;
import com.obroren.dm.cee.CEEPhysicalInterface;
import com.obroren.dm.cee.refresh.CEEGuiRefreshController;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.gui.PropertyTable;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.port.PortConstants;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class FCoEStatisticsPanel extends JPanel
  implements ViewAdapter, PortConstants, ModeAdapter, ModelChangeListener
{
  private static Logger        logger    = WTLoggerFactory.getLogger(FCoEStatisticsPanel.class);
  private JPanel               panel     = null;
  BPropertyTable               basicTable  = null;
  BPropertyTable               detailTable = null;
  private CEEPhysicalInterface ceeInterface;
  /**
   * Stats model shown by the tables. It stays null until loadFCoEStatsDetails or setModel assigns
   * it.
   */
  private FCoEStatsModel m_fcoeStatsModel;
  public FCoEStatisticsPanel(CEEPhysicalInterface ceeInterface)
  {
    super();
    this.ceeInterface = ceeInterface;
    setLayout(new BorderLayout());

    // Both tables are built with an empty row set and get their rows later from updateGUI.
    String[][] FCoEStatistics = new String[][] {};
    new PropertyTable("FCoE Statistics", FCoEStatistics);
    basicTable = new BPropertyTable("Tx - Transmitted", FCoEStatistics, true);
    detailTable = new BPropertyTable("Rx - Received", FCoEStatistics, true);

     panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));


    // BoxLayout PAGE_AXIS stacks the Tx table above the Rx table, with a 5-pixel strut between
    // them.
    panel.add(basicTable);
    panel.add(Box.createVerticalStrut(5));
    panel.add(detailTable);
    
    // Add panels to the final layer panel
    add(panel, BorderLayout.CENTER);
    
    
  }

  @Override
  public String toString()
  {
    return "FCoE Statistics";
  }
  
  @Override
  public void removeNotify()
  {
    super.removeNotify();
  }

  public JComponent getComponent()
  {
    // The model is looked up again on every call, so each fetch shows whatever object the factory
    // currently holds.
    loadFCoEStatsDetails();
    // With no model, the tables keep their earlier contents, but the refresh controller is still
    // notified below.
    if(null != m_fcoeStatsModel)
    {
      updateGUI(m_fcoeStatsModel);
      m_fcoeStatsModel.addModelChangeListener(this);
    }
    CEEGuiRefreshController.getInstance().fcoeStatsTab((DomainObjectI)ceeInterface);
    return this;
  }
  /**
   * Both tables read from the m_fcoeStatsModel field. Each table gets a one-element Vector that
   * holds an 8-by-2 label/value array.
   */
  private void updateGUI(FCoEStatsModel model)
  {
    Vector basicTableData = new Vector();
    basicTableData.add(getTxStatsValues());
    basicTable.updateData(basicTableData);
    
    Vector detailedTableData = new Vector();
    detailedTableData.add(getRxStatsValues());
    detailTable.updateData(detailedTableData);
    
  }
  /**
   * Builds eight label/value rows from the received counters. It reads m_fcoeStatsModel, so that
   * field must be non-null.
   */
  private Object getRxStatsValues()
  {
    Object[][] rxStatsTableData  = null;
    rxStatsTableData = new Object[][]{
        {"Num of FIP VLAN Discovery Requests  " , m_fcoeStatsModel.getRxVlanDisco()},
        {"Num of FIP Discovery Solicitations  " , m_fcoeStatsModel.getRxDiscoSolicitations()},
        {"Num of FIP FLOGIs" ,m_fcoeStatsModel.getRxFipFLOGI()},
        {"Num of FIP NPIV FDISCs", m_fcoeStatsModel.getRxNpivFdisc()},
        {"Num of FIP LOGOs ", m_fcoeStatsModel.getRxFipLogo()},
        {"Num of FIP Enode Keep Alives",m_fcoeStatsModel.getRxEnodeKA()},
        {"Num of FIP VN Port Keep Alives", m_fcoeStatsModel.getRxVNPortKA()},
        {"Errors", m_fcoeStatsModel.getRxErrors()}}; 
    return rxStatsTableData;
  }

  /**
   * Builds the eight transmitted rows in the same shape as the received rows, so both tables line
   * up row for row.
   */
  private Object getTxStatsValues()
  {
    Object[][] txstatsTableData  = null;
    txstatsTableData = new Object[][]{
        {"Num of FIP VLAN Discovery Responses " , m_fcoeStatsModel.getTxVlanDisco()},
        {"Num of FIP Discovery SA" , m_fcoeStatsModel.getTxDiscoverySA()},
        {"Num of FIP Discovery UA" ,m_fcoeStatsModel.getTxDiscoveryUA()},
        {"Num of FLOGI/FDISC ACCs", m_fcoeStatsModel.getTxFLogiFDiscAccs()},
        {"Num of FDISC ACCs", m_fcoeStatsModel.getTxFDiscAccs()},
        {"Num of LS_RJT (FLOGI, FDISC, LOGO)", m_fcoeStatsModel.getTxLSRjt()},
        {"Num of CVLs", m_fcoeStatsModel.getTxCVL()},
        {"Errors", m_fcoeStatsModel.getTxErrors()}}; 
    return txstatsTableData;
  }

  /**
   * Loading FCoE stats Models
   */
  private void loadFCoEStatsDetails()
  {
    // The lookup is by interface name and may yield null, which getComponent checks before it uses
    // the model.
    m_fcoeStatsModel =CEEInterfaceFactory.getInstance().getFCoEStatsforInterface(ceeInterface.getName());
  }

  public void setModel(Object o)
  {
    // Null or any other type is ignored, and the current model stays in place.
    if((null != o)&&(o instanceof FCoEStatsModel))
    {
      m_fcoeStatsModel = (FCoEStatsModel) o;
    }
    
  }

  public void modelChanged(ModelChangeEvent event)
  {
    // Events that arrive while the panel is hidden are dropped. The next getComponent call redraws
    // from the model.
    if (isShowing())
      updateGUI(m_fcoeStatsModel);
    
  }

  public void setBasicMode(boolean basicMode)
  {
    // Table modes are not switched here. With a model present, the panel registers as its listener
    // and notifies the refresh controller again.
    if(m_fcoeStatsModel != null)
    {
      m_fcoeStatsModel.addModelChangeListener(this);
      CEEGuiRefreshController.getInstance().fcoeStatsTab((DomainObjectI)ceeInterface);
    }
    
  }

  public void restartRefresher()
  {
    // Only replaces the model reference. The tables are not redrawn and no listener is added here.
    loadFCoEStatsDetails();
    
  }
}
