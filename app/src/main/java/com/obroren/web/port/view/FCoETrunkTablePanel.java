/*
 * Swing panel that lists the FCoE ports of a switch or slot and lets the user enable or disable
 * the selected ones. setModel must come before getComponent, because getComponent calls updateGUI,
 * which builds the table panel from getModel() on its first call and restores the earlier row
 * selection on later calls. Selecting rows switches the Enable and Disable buttons on and records
 * the chosen ports. A button press asks for confirmation, posts a block-formatted request to
 * "PortSetting.html" and, on success, calls restartRefresher. From then on, switch events and
 * model changes reload the port list into the same table.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BTableListener;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeEventSource;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.FCoEPort;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.DocPanel;
import com.obroren.web.common.EventHandler;
import com.obroren.web.common.SwitchEvent;
import com.obroren.web.common.SwitchEventListener;
import com.obroren.web.common.SwitchEventType;
import com.obroren.common.gui.tools.ColorAndFont;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.port.FCoETableModel;
import com.obroren.web.port.PortActionFailedException;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.PostController;
import com.obroren.web.switchview.SwitchExplorerApplet;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FCoETrunkTablePanel extends DocPanel implements ViewAdapter,
		ModeAdapter, SwitchEventListener, PortConstants,
		ModelChangeListener {

	/**
	 * Set by setModel. getModel returns it in preference to m_slotObj.
	 */
	private Switch m_switchObj = null;
	private static Logger logger = WTLoggerFactory.getLogger(FCoETrunkTablePanel.class);
	private Slot m_slotObj=null;
	/**
	 * Created once by the first updateGUI call and reused afterwards; refresh, handleSwitchEvent
	 * and modelChanged only reload its table model.
	 */
	private FcoETablePanel tabelPanel=null;
	/**
	 * Table owned by tabelPanel, taken in updateGUI; enableDisablePorts reads its selection.
	 */
	private FCoETable m_portTable;
	private final static boolean BASICMODE = true;
	private JPanel brcdPanel = null;
	private JPanel mpanel=null;
	private SwitchExplorerApplet ap=null;
	private EventHandler eventHandler;
	/**
	 * Value handed to EventHandler.setPollingInterval in restartRefresher.
	 */
	private final static int POLLING_PERIOD = 3000;
	private BTableListener listener=null;
	private BTableSelectionListener btsl=null;
	private BButton enable;
	private BButton disable;
	
	

	/**
	 * Both buttons start disabled and only become usable once TableSelectionListener sees a
	 * selected port.
	 */
	public FCoETrunkTablePanel() {
		setLayout(new BorderLayout());
		setPreferredSize(new Dimension(350,350));
		brcdPanel = new JPanel() ;
		brcdPanel.setLayout(new BorderLayout()) ;
		mpanel = new JPanel();
		mpanel.setLayout(new FlowLayout(FlowLayout.LEFT, 8, 2));
		enable=new BButton("Enable");
		disable=new BButton("Disable");
		enable.setEnabled(false);
		disable.setEnabled(false);
		disable.addActionListener(new ActionListener() {
		      public void actionPerformed(ActionEvent e) {
		         enableDisablePorts(false);
		      }
		   });
		enable.addActionListener(new ActionListener() {
		      public void actionPerformed(ActionEvent e) {
		         enableDisablePorts(true);
		      }
		   });
		mpanel.add(enable,BorderLayout.NORTH);
		mpanel.add(disable,BorderLayout.NORTH);
		// Each button is wrapped in a context renderer under the given key, and beforeActive is
		// invoked once at construction.
		UIContextRenderer enableRender= new DefaultUIContextRenderer(enable, "FCoE_Enable_Btn");
		UIContextRenderer disableRender= new DefaultUIContextRenderer(disable, "FCoE_Enable_Btn");
		enableRender.beforeActive();
		disableRender.beforeActive();
		TitledPanel tp=new TitledPanel(brcdPanel,"FCoE Port Configuration and Management");
		brcdPanel.setBackground(ColorAndFont.LABEL_BAR_BG);
		add(tp,BorderLayout.NORTH);
		brcdPanel.add(mpanel,BorderLayout.NORTH);
		add(brcdPanel, BorderLayout.CENTER);
		this.toggleMenuItemButtons();
		
	}
	/**
	 * Recomputes the button states and the remembered selection on every selection change of the
	 * port table.
	 */
	class TableSelectionListener implements ListSelectionListener{
		private FCoETable m_table;
		private JPanel m_menuItemPanel;
		public TableSelectionListener(FCoETable table, JPanel menuItemTable){
			m_table = table;
			m_menuItemPanel = menuItemTable;
		}
		public void valueChanged(ListSelectionEvent e) {
			Vector selectedPortDataStore=new Vector();
			int selectedIds[] = m_table.getSelectedRows();
		    FCoETableModel tm2 = (FCoETableModel)m_table.getOriginalModel();
		    Object m_port=null;
		    int i=0;
		    // Both buttons are cleared first, so an empty selection leaves both off. Each selected
		    // port then turns on the opposite action: a status of "Enabled" (any case) turns on
		    // Disable, and any other status turns on Enable. For example, selecting one enabled
		    // and one disabled port turns on both buttons.
		    enable.setEnabled(false);
		    disable.setEnabled(false);
			for(i = 0; i < selectedIds.length; i++) {
				int id = selectedIds[i];
				Object obj = tm2.getRowObject(id);
				FCoEPort port = (FCoEPort)(obj);
				selectedPortDataStore.add(port);
				if(port.getPortStatus().equalsIgnoreCase("Enabled")) {
					disable.setEnabled(true);
				} else {
					enable.setEnabled(true);
				}
			} 
			// The port objects, not the row indices, are stored so that updateGUI can find the
			// same ports again after the rows are rebuilt.
			m_table.setPreviousSelectedRows(selectedPortDataStore);
		}
	}
	
	protected void enableDisablePorts(boolean isEnable) 
    {
		int selectedIds[] = m_portTable.getSelectedRows();
        FCoETableModel tm2 = 
         (FCoETableModel)m_portTable.getOriginalModel();
        StringBuffer sb = new StringBuffer();
        String opStr = "enable";
        String portsStr = " ports.\n";
        String queryString = "";
        if(isEnable) {
            queryString = "state=1";
        } else {
            queryString = "state=0";
        	opStr = "disable";
        	portsStr = " ports .\n";
        }
        String msg = "You are about to " + opStr + " " + selectedIds.length +
                      portsStr + "Are you sure you want to continue?";
        // showConfirmDialog returns 0 for Yes; No or closing the dialog returns a non-zero code,
        // which aborts before any request is built.
        int opt = showConfirmationMessage(msg);
        if(opt != 0)
        {
           return;
        }
        // The body starts with a blade block holding the table's row count, followed by one port
        // block per selected row, all with slot -1. Enabling ports 3 and 5 in a 10-row table gives
        // "\n--BEGIN BLADE -1 \nportCount=10\n--END BLADE -1\n--BEGIN PORT -1 3\nstate=1\n--END
        // PORT -1 3" followed by the same block for port 5.
        sb.append(getPortCountStr(m_portTable.getRowCount()));
        Vector selectedPortDataStore=new Vector();
        for(int i = 0; i < selectedIds.length; i++) 
        {
            int id = selectedIds[i];
            Object obj = tm2.getRowObject(id);
            FCoEPort port = (FCoEPort)(obj);
            selectedPortDataStore.add(port);
            sb.append(getPortActionStr(-1, port.getPortNumber(), queryString));
        }
        portEnableDisableActionPerformed(sb, selectedPortDataStore);       
    }    
    
    private String getPortCountStr(int totalcount) {
         String str = "\n--BEGIN BLADE -1 \n" + 
                      "portCount=" + totalcount +
                       "\n--END BLADE -1";
         return str;
	}	
	private String getPortActionStr(int slot, int port, String opStr) {      
	        String str = "\n--BEGIN PORT " + slot + " " + port + "\n" + 
	                       opStr +
	                     "\n--END PORT " + slot + " " + port;
	        return str;
	}
    
    /**
     * A blank body counts as success without posting. Otherwise the result of doPost decides
     * whether restartRefresher runs, so a failed post leaves the current refresher untouched.
     */
    protected void portEnableDisableActionPerformed(StringBuffer sb, Vector selectedPortDataStore) {
        String postData = sb.toString();
        boolean success=true;
        if(postData.trim().equals(""))
        {
           success = true;
        }
        else
        {
           success = doPost(postData, selectedPortDataStore);
        }
        if(success)
        {
           restartRefresher();
        }    
    }    
    /**
     * Returns true only when postData completes without throwing PortActionFailedException. On
     * that exception it logs at debug level, shows an error dialog and returns false.
     */
    protected boolean doPost(String postData, Vector btports) {
    	boolean returnStatus=false;
        try
        {
           PostController.getInstance().postData("PortSetting.html", postData, AdvSwitchFactory.getInstance().getContext());
           returnStatus=true;
        }
        catch(PortActionFailedException e)
        {
            logger.debug("Port Action failed", e);
            JOptionPane.showMessageDialog(this, "Port action failed.", "Error",
                                          JOptionPane.ERROR_MESSAGE);
        }
        return returnStatus;
    } 
    /**
     * Returns the JOptionPane option code. The caller treats only 0 (Yes) as consent.
     */
    public int showConfirmationMessage(String msg)
    {
       int opt = JOptionPane.showConfirmDialog(this, msg, "Confirm Action", 
                                        JOptionPane.YES_NO_OPTION, 
                                        JOptionPane.INFORMATION_MESSAGE);
       return opt;
    }
    /**
     * Uses the same framing as getPortActionStr with slot fixed at -1, but takes an arbitrary
     * body: port 7 with "state=0" gives "\n--BEGIN PORT -1 7\nstate=0\n--END PORT -1 7".
     */
    public String getPostFormatString(String str, FCoEPort port)
    {
       StringBuffer sb = new StringBuffer();
       int slot = -1;
       int portNum = port.getPortNumber();
       sb.append("\n--BEGIN PORT " + slot + " " + portNum + "\n");
       sb.append(str);
       sb.append("\n--END PORT " + slot + " " + portNum);
       return sb.toString();
    }
    
	private void toggleMenuItemButtons() {
	}
	
	/**
	 * Only FCoE, name-server and fabric events reload the table. The finally block resets the
	 * cursor on both the top-level parent and this panel, even when the reload throws.
	 */
	@Override
	public void handleSwitchEvent(SwitchEvent event) 
	{
		try
		{

			if(event.getEventType() == SwitchEventType.FCOE_EVENT || event.getEventType() == SwitchEventType.NAME_SERVER_EVENT || event.getEventType() == SwitchEventType.FABRIC_EVENT)
            {
				if(tabelPanel != null)
				{
					tabelPanel.updateTableModel(AdvSwitchFactory.getInstance().getFCoEPortList());
				}
			}
		}catch(Exception e)
		{
			logger.error("Error Occurred:", e);
		}
		finally{
			GUIServices.getInstance().getTopLevelParent().
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}
	/**
	 * @return Returns the FCoE port table.
	 */
	public FCoETable getTable() 
	{
		return m_portTable;
	}

	/**
	 * The first call builds the table and wires its listeners. Later calls keep the same table and
	 * reselect the rows whose ports were selected before the model was refreshed.
	 */
	private void updateGUI() 
	{
		if (tabelPanel == null) 
		{
          // A Switch model uses the no-argument table panel, while a Slot model passes the slot to
          // the panel.
          if(getModel() instanceof Switch)
          {
        	    tabelPanel = new FcoETablePanel();
          }else if(getModel() instanceof Slot)
          {
  			tabelPanel = new FcoETablePanel((Slot)getModel());
          }
			
			brcdPanel.add(tabelPanel.getTable().getTableWithCustomHeader(), BorderLayout.CENTER);
			m_portTable= tabelPanel.getTable();
			m_portTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			// The selection listener is attached only in the first-build branch, so repeated
			// updateGUI calls do not stack listeners.
			m_portTable.getSelectionModel().addListSelectionListener(new TableSelectionListener(m_portTable,mpanel ));
			
			updateUI();
			
		} else {
			m_portTable = tabelPanel.getTable();
			FCoETableModel model=(FCoETableModel)m_portTable.getOriginalModel();
			List previousSelectedRows= m_portTable.getPreviousSelectedRows();
			int rowCount=model.getRowCount();
			int previousSelectedRowCount=previousSelectedRows.size();
			// restore the previous selection on the refreshed rows
			for(int i=0;i<rowCount;i++){
				// Every model row is compared by equals against every remembered port. A match is
				// converted to its view index before being selected, so the selection lands on the
				// right row under sorting.
				FCoEPort port=(FCoEPort)((FCoETableModel)m_portTable.getOriginalModel()).getRowObject(i);
				for(int k=0;k<previousSelectedRowCount;k++){
					if(port.equals((FCoEPort)previousSelectedRows.get(k))){
						int row=m_portTable.getViewIndex(i);
						m_portTable.addRowSelectionInterval(row, row);
						break;
					}
				}
			}
			
			if(m_portTable !=null ){
				m_portTable.updateUI();
			}
		}
		// Runs on every call, but addTableMenuListener creates its BTableSelectionListener only
		// once.
		addTableMenuListener(mpanel);
	}
	
	/**
	 * Removes the menu item whose text equals label; if several match, the last one wins because
	 * index is overwritten. The flag separates "not found" from a match at position 0. After
	 * removal, index-1 still addresses the component just before the item, so a JSeparator there
	 * is removed as well.
	 */
	protected static void removeCustomizeOption(JMenu menu, String label)
    {
       int index = 0 ;
 	  boolean flag=false;
       for(int i = 0; i < menu.getItemCount(); i++)
       {
          if(menu.getItem(i) != null && menu.getItem(i).getText().equals(label))
          {
             index = i;
       	    flag=true;
          }
       }
       if(flag)
       {
          menu.remove(index);
  	    if(index > 0 && menu.getPopupMenu().getComponent(index-1) instanceof JSeparator)
  	       menu.remove(index-1);
       }
    }
	private void addTableMenuListener(JPanel menu){
		if (btsl == null) {
			btsl = new BTableSelectionListener(listener,m_portTable, menu);			
		}
		btsl.addTableMenuListener();
		
		
	}

	/**
	 * @return the Component
	 */
	@Override
	public JComponent getComponent() {
		// Each request for the component re-runs updateGUI, so the saved selection is restored
		// every time the view is shown.
		updateGUI();
		setMinimumSize(new Dimension(200, 100));
		return this;
	}

	/**
	 * @return the Switch object
	 */

	public Switch getSwitch() {
		return m_switchObj;
	}


	public String toString() {
		return "Switch";
	}

	@Override
	public void setBasicMode(boolean flag) {


	}


	@Override
	public void setModel(Object modelObj)
	{
		// Null and types other than Switch or Slot are ignored. Successive calls can set both
		// fields, in which case getModel reports the switch.
		if (modelObj == null)
			return;
		if (modelObj instanceof Switch )
		{
			m_switchObj = (Switch) modelObj;
		}
		else if(modelObj instanceof Slot)
		{
			m_slotObj = (Slot)modelObj;
		}
	}

	public Object getModel()
	{
		return(m_switchObj!=null)?m_switchObj:m_slotObj;
	}
	
	/*
	 * Starting the getting of port list 
	 */
	@Override
	public void restartRefresher() {
		
		// The port list is reloaded first. Event subscription follows only when the top-level
		// parent is a SwitchExplorerApplet.
		refresh();
		
		Container parent = GUIServices.getInstance().getTopLevelParent();
		if (parent instanceof SwitchExplorerApplet) {
			
			ap = (SwitchExplorerApplet) parent;
			
			// This panel is unregistered from the previous handler before a new one is created, so
			// one event is not delivered twice through two handlers.
			stopRefresher();
			eventHandler = new EventHandler(ap.getAppContext()
					.getSessionContext());
					
			eventHandler.addListener(this, SwitchEventType.FCOE_EVENT);
			eventHandler.addListener(this, SwitchEventType.NAME_SERVER_EVENT);
			eventHandler.addListener(this, SwitchEventType.FABRIC_EVENT);
			eventHandler.setPollingInterval(POLLING_PERIOD);
		}
	}

	/*
	 * Stopping the collection of port list
	 */
	public void stopRefresher() {

		// Without a handler there is nothing to unregister; the handler reference itself is kept.
		if (eventHandler != null) {
			eventHandler.removeListener(this, SwitchEventType.FCOE_EVENT);
			eventHandler.removeListener(this, SwitchEventType.NAME_SERVER_EVENT);
			eventHandler.removeListener(this, SwitchEventType.FABRIC_EVENT);
		}
	}

	@Override
	/*
	 * Updating the model in thread safe way
	 */
	public void modelChanged(ModelChangeEvent event)
	{
		final ModelChangeEventSource model = event.getModel(); 
		// When a switch reports added children, each new slot is looked up by key in the switch's
		// slot map and subscribed, so changes in that slot also reach this method.
		if (model instanceof Switch && event.getChangeType() == ModelChangeEvent.EVENT_TYPE_ADD) 
		{
			Object [] slotKeyObjs = event.getChildModelKeys().toArray();
			List slotKeys = java.util.Arrays.asList(slotKeyObjs);
			for (Object slotKey : slotKeys) 
			{
				Slot slot = (Slot) ((Switch)model).getSlotsMap().get(slotKey);
				slot.addModelChangeListener(this);
			}
		}
		// Swing components must be touched on the event dispatch thread. The table panel reselects
		// the selected ports after the rebuild.
		SwingUtilities.invokeLater(new Runnable(){
			@Override
			public void run(){
				try{
					ArrayList portList=AdvSwitchFactory.getInstance().getFCoEPortList();
					tabelPanel.updateTableModel(portList);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
	}
	protected void setDocFromPanel() throws DataFormatException {

	}

	@Override
	public void setPanelFromDoc() {

	}

	@Override
	public String getDisplayName() {
		return null;
	}

	@Override
	public String getTip() {
		return null;
	}

	public void registerWithDomainObject() {
		// Only a Switch model is subscribed here; a panel holding only a Slot registers nothing.
		if(m_switchObj !=null){
			
			m_switchObj.addModelChangeListener(this);
		}
	}
	

	@Override
	public void refresh() {
		
		// The table panel reselects the selected ports after the rebuild.
		try{
				// Unlike modelChanged, this reload runs on the calling thread. Exceptions are
				// printed rather than rethrown, so restartRefresher still goes on to subscribe.
				ArrayList portList=AdvSwitchFactory.getInstance().getFCoEPortList();
				tabelPanel.updateTableModel(portList);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
