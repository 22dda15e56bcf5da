/*
 * Edits a switch's network settings in a Swing tab. It covers the switch IPv4 and IPv6 fields,
 * per-CP IPv4 and IPv6 fields when the context reports CPs, and a table of syslog addresses.
 * setPanelFromDoc loads the working doc into the widgets and runs the permission renderers;
 * setDocFromPanel validates the widgets back into that doc. apply starts run on a new thread,
 * which checks DHCP, validates, builds a confirmation message and calls the base apply. Syslog
 * buttons edit the list the model got from the doc, while addList and removeList record the net
 * additions and removals sent with the apply.
 */
package com.obroren.web.admin;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.CollapsiblePanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.access.PermissionType;
import com.obroren.dm.access.UIPermission;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocPanel;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * WebTools Network Configuration Panel implementation.
 * 
 * This panel has Chassis IP, FC IP and Gateway IP fields. 
 */
public class NetworkConfigPanel extends DocPanel implements ActionListener, Runnable, SwitchAdminConstantsIf
{
	private JIPTextField ethIPTf;
	private JIPTextField ethMskTf;
	private JIPTextField gwIPTf;
	/**
	 * IPv6 addresses get no format check in this class; each address field is paired with a prefix
	 * field and the two are joined as "address/prefix" into one doc value.
	 */
	private JTextField ethIPv6Tf;
	private JTextField cp0EthIPv6Tf;
	private JTextField cp1EthIPv6Tf;
	private JTextField syslogIPTf;
	/**
	 * Prefix fields are built with the range 8..128, and setDocFromPanel checks the same range
	 * again before storing a value.
	 */
	private JNumericTextField ethIPv6PrefixTf;
	private JNumericTextField cp0EthIPv6PrefixTf;
	private JNumericTextField cp1EthIPv6PrefixTf;
	/**
	 * The Fibre Channel fields are created for every switch but placed on screen only when
	 * isAGEnabled() is false; setPanelFromDoc and setDocFromPanel read and write them in both
	 * cases.
	 */
	private JIPTextField fcIPTf;
	private JIPTextField fcMskTf;
	/**
	 * The CP fields map to six slots of the doc's ip list: 0 CP0 IPv4, 1 CP0 mask, 2 CP0
	 * "IPv6/prefix", then 3, 4 and 5 for the same three CP1 values.
	 */
	private JIPTextField cp0EthIPTf;
	private JIPTextField cp0EthMskTf;
	private JIPTextField cp1EthIPTf;
	private JIPTextField cp1EthMskTf;
	/**
	 * Created by the advanced dialog's center panel, so it stays null until Configure IP is first
	 * pressed.
	 */
	private JTable advIpTable;
	/**
	 * Sorted table, so a selected view row must be mapped to a model row before the list is
	 * indexed.
	 */
	private BSortedTable syslogIpTable;
	private JButton ipAddBtn;
	private JButton ipRemoveBtn;
	private JButton ipClearBtn;
	private JButton advBtn;
	/**
	 * Syslog addresses added since the last load; removeList holds removed addresses that the
	 * backup doc held. Both start null, are created on the first button press and are cleared by
	 * setPanelFromDoc and after a successful apply.
	 */
	private ArrayList addList;
	private ArrayList removeList;
	/**
	 * Built on the first Configure IP press and reused for later presses.
	 */
	private AdvancedIpDialog advDialog;
	/**
	 * Only created on DHCP-capable switches; its null test elsewhere decides whether the DHCP row
	 * exists and is filled.
	 */
	private JLabel dhcpLValue;
	private AbstractTableModel syslm;
	/**
	 * Collapsible holder of the CP fields; setPanelFromDoc shows it only when the context has CPs.
	 */
	private JPanel advIPPanel;
	
	/**
	 * Permission renderers, one per control group, each activated with beforeActive when built and
	 * redrawn through render() at the end of setPanelFromDoc.
	 */
	private UIContextRenderer r_swIPFieldsPanel;
	private UIContextRenderer r_applyBtn;
	private UIContextRenderer r_syslogIPPanel;
	/**
	 * Assigned by the dialog's table builder and also by getAdvancedIPConfPanel; whichever was
	 * built last is what IpModel.isCellEditable and setPanelFromDoc use.
	 */
	private UIContextRenderer r_advIpTable;

	private final String DISPLAY_NAME = "Network";
	private final String DOC_TIP = "Configure IP Addresses for Ethernet and Fibre channels.";
	private final String tipIPv6 = "Enter valid IPv6 address (or none) in X:X:X:X:X:X:X:X format for ";
	private final String tipIPv6Prefix = "Please enter the prefix range from 8 to 128";

	/**
	 * Read-only two-column view of the syslog list: column 0 shows a 1-based position and column 1
	 * the address, so a list [a, b] shows rows "1"/a and "2"/b. The list is held by reference,
	 * which lets actionPerformed edit it directly and then fire a table refresh.
	 */
	private class SyslogIpModel extends AbstractTableModel
	{
        private String[] headers = {"Syslog IP", "Current Value"};
        private ArrayList syslogIp;
        /**
         * The backup doc's syslog list; Remove consults it to decide whether a removal must be
         * sent to the switch.
         */
        private ArrayList bkpSyslogIp;
        /**
         * Upper bound on the number of rows, checked by the Add button; set from the doc's
         * getMaxSyslogIP.
         */
        private int maxSyslogIp;
        
		public void setSyslogIp(ArrayList syslogIpList)
		{
			syslogIp = syslogIpList;
		}
		
		public ArrayList getSyslogIp()
		{
			return syslogIp;
		}
		
		public void setBackupSyslogIp(ArrayList backupSyslogIpList)
		{
			bkpSyslogIp = backupSyslogIpList;
		}
		
		public ArrayList getBackupSyslogIp()
		{
			return bkpSyslogIp;
		}
		
		
		public void setMaxSyslogIp(int maxSyslogIpCount)
		{
			maxSyslogIp = maxSyslogIpCount;
		}
		
		public int getMaxSyslogIp()
		{
			return maxSyslogIp;
		}
		
		public String getColumnName(int c) 
		{ 
			return headers[c]; 
		}
		
		public int getColumnCount()
		{
			return headers.length;
		}
		
	    public int getRowCount()
	    {
	    	// A null list gives zero rows, so the table can be shown before setPanelFromDoc has
	    	// set a list.
	    	return syslogIp != null ? syslogIp.size() : 0; 
	    }
	    
		public boolean isCellEditable(int r, int c)
		{
			return false;
		}
		
		public Object getValueAt(int r, int c)
	    {
			// Any row past the list end or any unknown column shows an empty string instead of
			// throwing.
			Object ret = new String("");
			
			switch (c)
			{
				case 0:
					if (syslogIp != null && r < syslogIp.size())
						ret = "" + (r + 1);
					break;
					
				case 1:
					if (syslogIp != null && r < syslogIp.size())
						ret = syslogIp.get(r);
					break;
					
				default:
					break;
			}
			return ret;
	    }
		
	    /**
	     * Only column 1 is written, in place in the shared list; since isCellEditable returns
	     * false, the table never edits cells itself and only code calls this.
	     */
	    public void setValueAt(Object aValue, int r, int c)
	    {
	    	switch (c)
	    	{
		    	case 1: 
		    		if (syslogIp != null && r < syslogIp.size())
		    		{
		    			syslogIp.set(r, aValue);
		    		}	    			
		    		break;	    			
	    		
	    		default: break;
	    	}
	    }
	}
	
	/**
	 * Shows the CP address list as three rows by two CP columns: row r reads slot r for CP0 and
	 * slot r+3 for CP1. This matches the six-slot order setDocFromPanel builds, so row 1 shows
	 * slots 1 and 4, the two subnet masks.
	 */
	private class IpModel extends AbstractTableModel
	{
        private String[] headers = {"Network Element", "CP0", "CP1" };
        private String[] elementLabels =  {"Ethernet IPv4", "IPv4 Subnet Mask", "Ethernet IPv6"};
        private ArrayList ipList;
        
		public void setIpList(ArrayList ipListValue)
		{
			this.ipList = ipListValue;
		}
		
		public ArrayList getIpList()
		{
			return this.ipList;
		}
		
		public String getColumnName(int c) 
		{ 
			return headers[c]; 
		}
		
		public int getColumnCount()
		{
			return headers.length;
		}
		
	    public int getRowCount()
	    {
	    	return this.ipList != null ? this.ipList.size() : 0; 
	    }
	    
		/**
		 * Only the CP0 column can be edited, and only when the renderer held in r_advIpTable
		 * reports a writable permission.
		 */
		public boolean isCellEditable(int r, int c)
		{
			UIPermission perm = r_advIpTable.getPermission();
			return (perm.isWritable() && (c==1));
		}
		
		public Object getValueAt(int r, int c)
	    {
			Object ret = new String("");
			
			switch (c)
			{
				case 0:
					if (elementLabels != null && r < elementLabels.length)
						ret = elementLabels[r];
					break;
					
				case 1:
					if (ipList != null && r < ipList.size())
						ret =  ipList.get(r);
					break;
					
				// CP1 values sit three slots after their CP0 counterparts.
				case 2:
					if (ipList != null && r < ipList.size())
						ret =  ipList.get(r+3);
					break;
	
				default:
					break;
			}
			return ret;
	    }
		
	    public void setValueAt(Object aValue, int r, int c)
	    {
	    	switch (c)
	    	{
		    	case 1: 
		    		if (ipList != null && r < ipList.size())
		    		{
		    			String s = (String)aValue;
		    			if(s.trim().equals(""))
		    			{
		    				//old Value put back
		    				return;
		    			}
		    			else if(s.trim().equalsIgnoreCase("None")) 
		    			{
		    				aValue = "0.0.0.0";
		    			}
		    			
		    			ipList.set(r, aValue);
		        	}
		    			
		    		break;
		    			
		    	case 2: 
		    		if (ipList != null && r < ipList.size())
		    		{
		    			String s = (String)aValue;
		    			if(s.trim().equals(""))
		    			{
		    				//old Value put back
		    				return;
		    			}
		    			else if(s.trim().equalsIgnoreCase("None")) 
		    			{
		    				aValue = "0.0.0.0";
		    			}
		    			
		    			// CP1 column writes to slot r+3, mirroring getValueAt.
		    			ipList.set(r+3, aValue);
		    		}	    			
		    		break;	    			
	    		
	    		default: break;
	    	}
	    }
	}
	
	/**
	 * private Advanced IP Dialog
	 */
	private final class AdvancedIpDialog extends JDialog implements ActionListener
	{
        private JButton ok;
        private JButton cancel;
		
		/**
		 * Advanced IP dialog constuctor
		 */
		public AdvancedIpDialog()
		{
			// Modal dialog owned by the applet's parent frame; getCenterPanel creates advIpTable
			// during this build, so the table exists only once the dialog does.
			super(getContext().getAppletParentFrame(),
				"SwitchAdmin: Advanced IP Configuration",
				true);
			this.getContentPane().add(getNorthPanel(), BorderLayout.NORTH);
			this.getContentPane().add(getCenterPanel(), BorderLayout.CENTER);
			this.getContentPane().add(getSouthPanel(), BorderLayout.SOUTH);
			this.pack();
		}

		/**
		 * makes the Escape key close the dialog
		 */
		protected JRootPane createRootPane()
		{
			// JDialog calls createRootPane while it is being constructed, before this class's
			// fields are set; the listener touches outer state only when the key fires. Escape
			// hides the dialog without restoring the list, unlike Cancel.
			KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);

			JRootPane jrp = new JRootPane();

			ActionListener al = new ActionListener()
			{
				public void actionPerformed(ActionEvent ae)
				{
					showAdvDialog(false);
				}
			};

			// WHEN_IN_FOCUSED_WINDOW makes Escape work whichever component in the dialog has
			// focus.
			jrp.registerKeyboardAction(al, ks, JComponent.WHEN_IN_FOCUSED_WINDOW);

			return jrp;
		}

		/**
		 * @return JPanel
		 */
		private JPanel getNorthPanel()
		{
			JPanel p = new JPanel( new FlowLayout( FlowLayout.LEFT ) );

			p.add( new JLabel( "Click OK and Apply Button to commit changes", SwingConstants.LEFT ) );
			
			return( p );
		}

		/**
		 * @return JScrollPane
		 */
		private JScrollPane getCenterPanel()
		{
			// Writes the outer advIpTable field; the new IpModel holds no list, so the table shows
			// no rows until a list is set on it.
			advIpTable = new JTable();
			advIpTable.setRowHeight(21);
			advIpTable.setModel(new IpModel());
			JScrollPane jsp = new JScrollPane(advIpTable)
			{
				public Dimension getPreferredSize() 
				{
			       	// The super result is discarded and a fixed 300x150 size is returned, so the
			       	// table's own size does not drive the dialog's pack.
			       	super.getPreferredSize();
					Dimension nd = new Dimension();
					nd.setSize(300, 150);
					return nd;
				}
			};
			advIpTable.setToolTipText("Modify IP Address and click Ok");
			
			// This renderer only repaints and updates the tooltip; editability comes from
			// IpModel.isCellEditable reading this renderer's permission.
			r_advIpTable = new AbstractUIContextRenderer(advIpTable, "SA_Network_ChassisIP_Field")
			{		
				public void addStateChangeListener() 
				{			
				}
				
				public void removeStateChangeListener()
				{			
				}
				
				public void renderReadOnlyView() 
				{
					renderView(PermissionType.ReadOnly);
				}

				public void renderNoAccessView()	
				{
					renderView(PermissionType.NoAccess);
				}

				public void renderFullAccessView()
				{
					renderView(PermissionType.FullAccess);
				}

				public void renderFilterNeededView()
				{		
				}

				private void renderView(PermissionType type)
				{
					String tip = "";

					if(type == PermissionType.FullAccess)
					{
						tip = DefaultUIContextRenderer.FullAccess_Tip;
					}
					else if(type == PermissionType.NoAccess)
					{
						tip = DefaultUIContextRenderer.NoAccess_Tip;
					}
					else if(type == PermissionType.ReadOnly)
					{
						tip = DefaultUIContextRenderer.ReadOnly_Tip;
					}
					
					JComponent comp = (JComponent)this.getComponent();
					comp.repaint();
					DefaultUIContextRenderer.attachPermissionInToolTip(comp, tip);
				}
			};
			
			r_advIpTable.beforeActive();
			
			return jsp;
		}

		/**
		 * @return JPanel
		 */
		private JPanel getSouthPanel()
		{
			JPanel p = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
			p.setBorder( new EmptyBorder( new Insets( 0,0,0,0) ) );
			ok = new JButton("OK");
			cancel = new JButton("Cancel");
			p.add(ok);
			p.add(cancel);
			ok.setActionCommand("ok");
			cancel.setActionCommand("cancel");
			ok.addActionListener(this);
			cancel.addActionListener(this);

			return( p );
		}

		/**
		 * take action to button pressed 
		 */
		public void actionPerformed(ActionEvent ae)
		{
			String cmd = "";
			
			cmd = ae.getActionCommand();

			//stop editing currently selected cell
			stopTableEdits(advIpTable);
			
			// Cell edits were stopped first so a half-typed value reaches the model before it is
			// checked or replaced. OK checks every slot with isValidIpAddress and keeps the dialog
			// open on the first failure; the edited list already belongs to the model, so nothing
			// is copied.
			if(cmd.equalsIgnoreCase("ok"))
			{
				IpModel ipm = (IpModel) advIpTable.getModel();
				ArrayList ipList = ipm.getIpList();

				for (int i = 0; ipList != null && i < ipList.size(); i++)
				{
					if(!SwitchAdminUtil.isValidIpAddress((String)ipList.get(i)))
					{
						showException("Invalid Ip Address: " + ipList.get(i));
						return;
					}
				}								
			}
			else if(cmd.equalsIgnoreCase("cancel")) 
			{
				// Cancel gives the model a new ArrayList built from the backup doc's list, so
				// further edits change that copy rather than the backup's list, then refreshes the
				// view.
				NetworkConfigDoc nd = (NetworkConfigDoc) getBackupDoc();
				IpModel ipm = (IpModel) advIpTable.getModel();
				ArrayList oldIpList = new ArrayList(nd.getIpList());
				ipm.setIpList(oldIpList);
				ipm.fireTableDataChanged();				
			}
			// Reached after a valid OK or after Cancel.
			showAdvDialog(false);
		}

		/**
		 * set table model
		 * @param ipm
		 */
		public void setModel(IpModel ipm)
		{
			// Does nothing if the table was never built; otherwise refreshes from the new model,
			// fits columns, and lets the last column absorb width changes.
			if (advIpTable != null)
			{
				advIpTable.setModel(ipm);  
				ipm.fireTableDataChanged();
				advIpTable.sizeColumnsToFit(-1);
				advIpTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
			}
		}
		
		/**
		 * show dialog
		 * @param visible
		 */
		public void showAdvDialog(boolean visible)
		{
			// Goes through the outer advDialog field, so before the first Configure IP press it
			// does nothing; hiding also clears quick help and returns focus to the panel.
			if (advDialog != null)
			{
				advDialog.setVisible(visible);
				if(!visible)
				{
					getContext().setQuickHelp("");
					NetworkConfigPanel.this.requestFocus();
				}
			}
		}
	}
	
    /**
     * private helper function that center-aligns the cells of the given table
     * @param t
     */
    private void renderPortTable( JTable t )
    {
		// Casts the table's default Object renderer to DefaultTableCellRenderer, so a different
		// renderer type would throw here; centering that shared renderer centers every Object
		// column.
		TableCellRenderer dtcr = t.getDefaultRenderer( Object.class);
		((DefaultTableCellRenderer)dtcr).setHorizontalAlignment( SwingConstants.CENTER );
		
    }
	
	/**
	 * constructor
	 */
	public NetworkConfigPanel()
	{	
		// Builds all widgets at once: getNorthPanel also builds the CP panel and its renderer, and
		// getCenterPanel builds the syslog table. Fields stay empty until setPanelFromDoc runs.
		this.setLayout(new BorderLayout(0, 5));
		
		this.setBorder( getTabPanelBorder() );
		
		JPanel pnl = new JPanel(new BorderLayout());
		pnl.add(getNorthPanel(), BorderLayout.NORTH);
		pnl.add(getCenterPanel());
		pnl.add(getSouthPanel(), BorderLayout.SOUTH);
		add(new JScrollPane(pnl));
	}

	/**
	 * @return JPanel
	 */
	public JPanel getNorthPanel()
	{
		String tip = "Enter valid IP address (or none) in 255.255.255.255 format for ";
		BPanel ipv4Pnl = new BPanel();

		JLabel ethIPL = new JLabel("Ethernet IP", SwingConstants.LEFT);
		JLabel ethMskL = new JLabel("Ethernet Mask", SwingConstants.LEFT);
		JLabel gwIPL = new JLabel("Gateway IP", SwingConstants.LEFT );
		JLabel fcIPL = new JLabel("Fibre Channel Net IP", SwingConstants.LEFT);
		JLabel fcMskL = new JLabel("Fibre Channel Net Mask", SwingConstants.LEFT);
		JLabel dhcpL = null;
		JLabel ethIPv6L = new JLabel("Ethernet IPv6", SwingConstants.LEFT);
		
		// On switches that are not DHCP-capable, dhcpLValue stays null and the DHCP row is
		// skipped.
		if( AdvSwitchFactory.getInstance().getSwitch( false ).isDHCPCapable() )
		{	
			dhcpL = new JLabel("DHCP : ", SwingConstants.LEFT);
			dhcpLValue = new JLabel("", SwingConstants.LEFT);
		}
		
		ethIPTf = new JIPTextField();
		ethIPTf.setToolTipText(tip + ethIPL.getText());
		
		ethMskTf = new JIPTextField();
		ethMskTf.setToolTipText(tip + ethMskL.getText());
		
		fcIPTf = new JIPTextField();
		fcIPTf.setToolTipText(tip + fcIPL.getText());		
		
		fcMskTf = new JIPTextField();
		fcMskTf.setToolTipText(tip + fcMskL.getText());
		
		gwIPTf = new JIPTextField();
		gwIPTf.setToolTipText(tip + gwIPL.getText());
		
		ethIPv6Tf = new JTextField();
		ethIPv6Tf.setToolTipText(tipIPv6 + ethIPv6L.getText());
		ethIPv6Tf.setText("");
		ethIPv6Tf.setPreferredSize(new Dimension(200, 18));
		
		ethIPv6PrefixTf =  new JNumericTextField(8,128); 
		ethIPv6PrefixTf.setToolTipText(tipIPv6Prefix);
		ethIPv6PrefixTf.setText("");
		ethIPv6PrefixTf.setPreferredSize(new Dimension(30, 18));
		
		advBtn = new JButton("Configure IP");
		advBtn.setActionCommand("advanced");
		advBtn.setToolTipText("Select this for advanced IP Configuration");
		advBtn.addActionListener(this);
		
		//IPV4 Panel
		ipv4Pnl.setBorder(new TitledBorder("IPv4 Address"));
		
		// With AG enabled, only the Ethernet IP, gateway and mask are placed. Otherwise all five
		// IPv4 fields go in as label/field pairs, with struts between paired columns and glue
		// closing each row.
		if( AdvSwitchFactory.getInstance().getSwitch( false ).isAGEnabled() )
		{
			ipv4Pnl.add(ethIPL, BPanel.LABEL_CONSTRAINTS);
			ipv4Pnl.add(ethIPTf, BPanel.TEXT_FILED_CONSTRAINTS);		
			ipv4Pnl.add(Box.createHorizontalStrut(10), BPanel.LABEL_CONSTRAINTS);
	
			ipv4Pnl.add(gwIPL, BPanel.LABEL_CONSTRAINTS);
			ipv4Pnl.add(gwIPTf, BPanel.TEXT_FILED_CONSTRAINTS);
			ipv4Pnl.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
			
			ipv4Pnl.add(ethMskL, BPanel.LABEL_CONSTRAINTS);
			ipv4Pnl.add(ethMskTf, BPanel.TEXT_FILED_CONSTRAINTS);
			ipv4Pnl.add(Box.createHorizontalStrut(10), BPanel.LABEL_CONSTRAINTS);
		}
		else
		{
			ipv4Pnl.add(ethIPL, BPanel.LABEL_CONSTRAINTS);
			ipv4Pnl.add(ethIPTf, BPanel.TEXT_FILED_CONSTRAINTS);		
			ipv4Pnl.add(Box.createHorizontalStrut(10), BPanel.LABEL_CONSTRAINTS);
	
			ipv4Pnl.add(fcIPL, BPanel.LABEL_CONSTRAINTS);
			ipv4Pnl.add(fcIPTf, BPanel.TEXT_FILED_CONSTRAINTS);
			ipv4Pnl.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
			
			ipv4Pnl.add(ethMskL, BPanel.LABEL_CONSTRAINTS);
			ipv4Pnl.add(ethMskTf, BPanel.TEXT_FILED_CONSTRAINTS);
			ipv4Pnl.add(Box.createHorizontalStrut(10), BPanel.LABEL_CONSTRAINTS);
			
			ipv4Pnl.add(fcMskL, BPanel.LABEL_CONSTRAINTS);
			ipv4Pnl.add(fcMskTf, BPanel.TEXT_FILED_CONSTRAINTS);
			ipv4Pnl.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
			
			ipv4Pnl.add(gwIPL, BPanel.LABEL_CONSTRAINTS);
			ipv4Pnl.add(gwIPTf, BPanel.TEXT_FILED_CONSTRAINTS);
			ipv4Pnl.add(Box.createHorizontalStrut(10), BPanel.LABEL_CONSTRAINTS);
		}
		
		// dhcpL is non-null here, because it is created in the same branch that creates
		// dhcpLValue.
		if(dhcpLValue != null)
		{
			JPanel dhcpPnl = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
			dhcpPnl.add(dhcpL);
			dhcpPnl.add(dhcpLValue);
			ipv4Pnl.add(dhcpPnl, BPanel.LABEL_CONSTRAINTS);
		}
		
		JPanel np = new JPanel(new BorderLayout());
		np.add(ipv4Pnl, BorderLayout.NORTH);
		
		//IPv6 Panel
		BPanel IPv6Panel = new BPanel();
		IPv6Panel.setBorder(new TitledBorder("IPv6 Address"));
		IPv6Panel.add(ethIPv6L, BPanel.LABEL_CONSTRAINTS);
		IPv6Panel.add(ethIPv6Tf, BPanel.TEXT_FILED_CONSTRAINTS);
		IPv6Panel.add(new JLabel("/"));
		IPv6Panel.add(ethIPv6PrefixTf);		
		IPv6Panel.add(Box.createHorizontalStrut(400), BPanel.LABEL_CONSTRAINTS);
		IPv6Panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
		
		np.add(IPv6Panel, BorderLayout.CENTER);
		
		//Collapsible Panel
		advIPPanel = new CollapsiblePanel(getAdvancedIPConfPanel(), "Advanced IP Configuration", true, true);		
		// The CP panel is always built and added; setPanelFromDoc later shows or hides it
		// according to hasCP().
		np.add(advIPPanel, BorderLayout.SOUTH);

		// Full access enables the switch-level IPv4 and IPv6 fields and makes them editable.
		// Read-only and no-access disable them, and no-access also blanks their text.
		r_swIPFieldsPanel = new AbstractUIContextRenderer(ipv4Pnl, "SA_Network_SwIP_Field")
		{
			public void addStateChangeListener() 
			{
			}

			public void removeStateChangeListener()
			{
			}

			public void renderReadOnlyView() 
			{
				renderView(PermissionType.ReadOnly);
			}

			public void renderNoAccessView()	
			{
				renderView(PermissionType.NoAccess);
			}

			public void renderFullAccessView()
			{
				renderView(PermissionType.FullAccess);
			}

			public void renderFilterNeededView()
			{		
			}

			private void renderView(PermissionType type)
			{
				boolean enable = false;
				String tip = "";
				
				if(type == PermissionType.FullAccess)
				{
					enable = true;
					tip = DefaultUIContextRenderer.FullAccess_Tip;
				}
				else if(type == PermissionType.NoAccess)
				{
					enable = false;
					tip = DefaultUIContextRenderer.NoAccess_Tip;
				}
				else if(type == PermissionType.ReadOnly)
				{
					enable = false;
					tip = DefaultUIContextRenderer.ReadOnly_Tip;
				}

				ethIPTf.setEnabled(enable);
				ethIPTf.setEditable(enable);
				DefaultUIContextRenderer.attachPermissionInToolTip(ethIPTf, tip);
							
				ethMskTf.setEnabled(enable);
				ethMskTf.setEditable(enable);
				DefaultUIContextRenderer.attachPermissionInToolTip(ethMskTf, tip);
				
				fcIPTf.setEnabled(enable);
				fcIPTf.setEditable(enable);
				DefaultUIContextRenderer.attachPermissionInToolTip(fcIPTf, tip);
				
				fcMskTf.setEnabled(enable);
				fcMskTf.setEditable(enable);
				DefaultUIContextRenderer.attachPermissionInToolTip(fcMskTf, tip);
				
				gwIPTf.setEnabled(enable);
				gwIPTf.setEditable(enable);
				DefaultUIContextRenderer.attachPermissionInToolTip(gwIPTf, tip);
				
				ethIPv6Tf.setEnabled(enable);
				ethIPv6Tf.setEditable(enable);
				DefaultUIContextRenderer.attachPermissionInToolTip(ethIPv6Tf, tip);
				
				ethIPv6PrefixTf.setEnabled(enable);
				ethIPv6PrefixTf.setEditable(enable);
				DefaultUIContextRenderer.attachPermissionInToolTip(ethIPv6PrefixTf, tip);
				
				// Blanking happens after the enable step, so with no access the fields stay empty
				// even though setPanelFromDoc filled them just before render().
				if (type == PermissionType.NoAccess)
				{
					ethIPTf.setText("");
					ethMskTf.setText("");
					fcIPTf.setText("");
					fcMskTf.setText("");
					gwIPTf.setText("");
					ethIPv6Tf.setText("");
					ethIPv6PrefixTf.setText("");
				}
				
				DefaultUIContextRenderer.attachPermissionInToolTip((JComponent)this.getComponent(), tip);
			}
		};

		r_swIPFieldsPanel.beforeActive();

		TitledPanel ipConfPnl = new TitledPanel(np, "Ethernet and Fibre Channel IP Configuration");

		return( ipConfPnl );
	}
	
		
	/**
	 * @return AdvancedIPConfPanel
	 */
	private BPanel getAdvancedIPConfPanel()
	{
		String tip = "Enter valid IPv4 address (or none) in 255.255.255.255 format for ";
		BPanel advIPPnl = new BPanel();
		
		JLabel cp0EthIPL = new JLabel("CP0 Ethernet IPv4", SwingConstants.LEFT);
		JLabel cp0EthMskL = new JLabel("CP0 IPv4 Subnet Mask", SwingConstants.LEFT);
		JLabel cp0EthIPv6L = new JLabel("CP0 Ethernet IPv6", SwingConstants.LEFT);
		JLabel cp1EthIPL = new JLabel("CP1 Ethernet IPv4", SwingConstants.LEFT);
		JLabel cp1EthMskL = new JLabel("CP1 IPv4 Subnet Mask", SwingConstants.LEFT);
		JLabel cp1EthIPv6L = new JLabel("CP1 Ethernet IPv6", SwingConstants.LEFT);
		
		cp0EthIPTf = new JIPTextField();
		cp0EthIPTf.setToolTipText(tip + cp0EthIPL.getText());
		cp0EthMskTf = new JIPTextField();
		cp0EthMskTf.setToolTipText(tip + cp0EthMskL.getText());
		
		cp0EthIPv6Tf = new JTextField();
		cp0EthIPv6Tf.setToolTipText(tipIPv6 + cp0EthIPv6L.getText());
		cp0EthIPv6Tf.setText("");
		cp0EthIPv6Tf.setPreferredSize(new Dimension(150, 18));
		cp0EthIPv6PrefixTf = new JNumericTextField(8,128);
		cp0EthIPv6PrefixTf.setPreferredSize(new Dimension(30, 18));
		cp0EthIPv6PrefixTf.setToolTipText(tipIPv6Prefix);
		cp0EthIPv6PrefixTf.setText("");
		
		cp1EthIPTf = new JIPTextField();
		cp1EthIPTf.setToolTipText(tip + cp1EthIPL.getText());
		cp1EthMskTf = new JIPTextField();
		cp1EthMskTf.setToolTipText(tip + cp1EthMskL.getText());
		
		cp1EthIPv6Tf = new JTextField();
		cp1EthIPv6Tf.setToolTipText(tipIPv6 + cp1EthIPv6L.getText());
		cp1EthIPv6Tf.setText("");
		cp1EthIPv6Tf.setPreferredSize(new Dimension(150, 18));
		cp1EthIPv6PrefixTf = new JNumericTextField(8,128);
		cp1EthIPv6PrefixTf.setPreferredSize(new Dimension(30, 18));
		cp1EthIPv6PrefixTf.setToolTipText(tipIPv6Prefix);
		cp1EthIPv6PrefixTf.setText("");
		
		// Rows pair CP0 with CP1: the IPv4 address row first, then the mask row, with glue closing
		// each row.
		advIPPnl.add(cp0EthIPL, BPanel.LABEL_CONSTRAINTS);
		advIPPnl.add(cp0EthIPTf, BPanel.TEXT_FILED_CONSTRAINTS);
		advIPPnl.add(Box.createHorizontalStrut(10), BPanel.LABEL_CONSTRAINTS);
		advIPPnl.add(cp1EthIPL, BPanel.LABEL_CONSTRAINTS);
		advIPPnl.add(cp1EthIPTf, BPanel.TEXT_FILED_CONSTRAINTS);
		advIPPnl.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
		advIPPnl.add(cp0EthMskL, BPanel.LABEL_CONSTRAINTS);
		advIPPnl.add(cp0EthMskTf, BPanel.TEXT_FILED_CONSTRAINTS);
		advIPPnl.add(Box.createHorizontalStrut(10), BPanel.LABEL_CONSTRAINTS);
		advIPPnl.add(cp1EthMskL, BPanel.LABEL_CONSTRAINTS);
		advIPPnl.add(cp1EthMskTf, BPanel.TEXT_FILED_CONSTRAINTS);
		advIPPnl.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
		
		advIPPnl.setBorder(new TitledBorder("IPv4 Address"));
		
		
		//IPv6 Panel
		BPanel advIPPnl1 = new BPanel();
		advIPPnl1.setBorder(new TitledBorder("IPv6 Address"));
		advIPPnl1.add(cp0EthIPv6L, BPanel.LABEL_CONSTRAINTS);
		advIPPnl1.add(cp0EthIPv6Tf, BPanel.TEXT_FILED_CONSTRAINTS);
		advIPPnl1.add(new JLabel("/"));
		advIPPnl1.add(cp0EthIPv6PrefixTf);		
		advIPPnl1.add(Box.createHorizontalStrut(50), BPanel.LABEL_CONSTRAINTS);
		
		advIPPnl1.add(cp1EthIPv6L, BPanel.LABEL_CONSTRAINTS);
		advIPPnl1.add(cp1EthIPv6Tf, BPanel.TEXT_FILED_CONSTRAINTS);
		advIPPnl1.add(new JLabel("/"));
		advIPPnl1.add(cp1EthIPv6PrefixTf);		
		advIPPnl1.add(Box.createHorizontalStrut(50), BPanel.LABEL_CONSTRAINTS);
		
		
		
		BPanel np = new BPanel(new BorderLayout());
		np.add(advIPPnl, BorderLayout.NORTH);
		np.add(advIPPnl1, BorderLayout.SOUTH);
		
		
		// Covers all eight CP fields with the same enable and blank-on-no-access rules as the
		// switch renderer, and replaces any renderer the dialog stored in r_advIpTable.
		r_advIpTable = new AbstractUIContextRenderer(advIPPnl, "SA_Network_ChassisIP_Field")
		{		
			public void addStateChangeListener() 
			{			
			}
			
			public void removeStateChangeListener()
			{			
			}
			
			public void renderReadOnlyView() 
			{
				renderView(PermissionType.ReadOnly);
			}
			
			public void renderNoAccessView()	
			{
				renderView(PermissionType.NoAccess);
			}
			
			public void renderFullAccessView()
			{
				renderView(PermissionType.FullAccess);
			}
			
			public void renderFilterNeededView()
			{		
			}
			
			private void renderView(PermissionType type)
			{
				boolean enable = false;
				String tip = "";
				
				if(type == PermissionType.FullAccess)
				{
					enable = true;
					tip = DefaultUIContextRenderer.FullAccess_Tip;
				}
				else if(type == PermissionType.NoAccess)
				{
					enable = false;
					tip = DefaultUIContextRenderer.NoAccess_Tip;
				}
				else if(type == PermissionType.ReadOnly)
				{
					enable = false;
					tip = DefaultUIContextRenderer.ReadOnly_Tip;
				}
				

				cp0EthIPTf.setEnabled(enable);
				cp0EthIPTf.setEditable(enable);
				DefaultUIContextRenderer.attachPermissionInToolTip(cp0EthIPTf, tip);
				
				cp0EthMskTf.setEnabled(enable);
				cp0EthMskTf.setEditable(enable);
				DefaultUIContextRenderer.attachPermissionInToolTip(cp0EthMskTf, tip);
				
				cp0EthIPv6Tf.setEnabled(enable);
				cp0EthIPv6Tf.setEditable(enable);
				DefaultUIContextRenderer.attachPermissionInToolTip(cp0EthIPv6Tf, tip);
				
				cp0EthIPv6PrefixTf.setEnabled(enable);
				cp0EthIPv6PrefixTf.setEditable(enable);
				DefaultUIContextRenderer.attachPermissionInToolTip(cp0EthIPv6PrefixTf, tip);
				
				cp1EthIPTf.setEnabled(enable);
				cp1EthIPTf.setEditable(enable);
				DefaultUIContextRenderer.attachPermissionInToolTip(cp1EthIPTf, tip);
				
				cp1EthMskTf.setEnabled(enable);
				cp1EthMskTf.setEditable(enable);
				DefaultUIContextRenderer.attachPermissionInToolTip(cp1EthMskTf, tip);
				
				cp1EthIPv6Tf.setEnabled(enable);
				cp1EthIPv6Tf.setEditable(enable);			
				DefaultUIContextRenderer.attachPermissionInToolTip(cp1EthIPv6Tf, tip);
				
				cp1EthIPv6PrefixTf.setEnabled(enable);
				cp1EthIPv6PrefixTf.setEditable(enable);			
				DefaultUIContextRenderer.attachPermissionInToolTip(cp1EthIPv6PrefixTf, tip);
				
				if (type == PermissionType.NoAccess)
				{
					cp0EthIPTf.setText("");
					cp0EthMskTf.setText("");
					cp0EthIPv6Tf.setText("");
					cp0EthIPv6PrefixTf.setText("");
					cp1EthIPTf.setText("");
					cp1EthMskTf.setText("");
					cp1EthIPv6Tf.setText("");
					cp1EthIPv6PrefixTf.setText("");
				}
				
				JComponent comp = (JComponent)this.getComponent();
				comp.repaint();
				DefaultUIContextRenderer.attachPermissionInToolTip(comp, tip);
			}
		};
		r_advIpTable.beforeActive();
		
		return np;		
	}
	
	/**
	 * set center panel
	 * @return
	 */
	private JPanel getCenterPanel()
	{
		JPanel p1 = new JPanel(new BorderLayout( ));
		JPanel p2 = new JPanel( new GridLayout( 1, 1 ) );		
		
		syslm = new SyslogIpModel();
		
		// Row height is fixed at 21 and the viewport height at 126 pixels, which fits six rows of
		// 21 before the table scrolls.
		syslogIpTable = new BSortedTable(syslm)
		{			
			public int getRowHeight()
			{
				return 21;
			}
			
			public Dimension getPreferredScrollableViewportSize() 
			{
				int width = getPreferredSize().width;
				int height = 126;
				return new Dimension(width, height);
			}
		};
		// Single selection, because Remove acts on one selected row.
		syslogIpTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		syslogIpTable.setToolTipText("To remove a syslog IP, select that IP in the table then click Remove button.");
		
	    p2.add( syslogIpTable.getTableWithCustomHeader( ) );
	    
		syslogIPTf = new JTextField();		
        syslogIPTf.setMinimumSize(new Dimension(120,25));
        syslogIPTf.setPreferredSize(new Dimension(120,25));
        syslogIPTf.setToolTipText("Enter new syslog IP to add");
		
		JLabel syslogIpL = new JLabel("New IP", SwingConstants.RIGHT);
		
		ipAddBtn = new JButton("Add");
		ipAddBtn.setToolTipText("Add new syslog IP for entered IP");
		ipAddBtn.setActionCommand("add");
		ipAddBtn.addActionListener(this);
		
		ipRemoveBtn = new JButton("Remove");		
		ipRemoveBtn.setActionCommand("remove");
		ipRemoveBtn.setToolTipText("Remove selected syslog IP in the table");
		ipRemoveBtn.addActionListener(this);
		
		ipClearBtn = new JButton("Clear All");
		ipClearBtn.setActionCommand("clear");
		ipClearBtn.addActionListener(this);
		ipClearBtn.setToolTipText("Clears all syslog IP's currently visible");
		
		BPanel p5 = new BPanel();
		p5.add(syslogIpL, BPanel.LABEL_CONSTRAINTS);
		p5.add(syslogIPTf, BPanel.TEXT_FILED_CONSTRAINTS);
		p5.add(Box.createHorizontalGlue(),BPanel.H_FILLER_CONSTRAINTS);
		p5.add(Box.createHorizontalStrut(10),BPanel.LABEL_CONSTRAINTS);
		p5.add(ipAddBtn, BPanel.TEXT_FILED_CONSTRAINTS);
		p5.add(Box.createHorizontalGlue(),BPanel.H_FILLER_CONSTRAINTS);
		p5.add(Box.createHorizontalStrut(10),BPanel.LABEL_CONSTRAINTS);
		p5.add(ipRemoveBtn, BPanel.TEXT_FILED_CONSTRAINTS);
		p5.add(Box.createHorizontalGlue(),BPanel.H_FILLER_CONSTRAINTS);
		p5.add(Box.createHorizontalStrut(10),BPanel.LABEL_CONSTRAINTS);
		p5.add(ipClearBtn, BPanel.TEXT_FILED_CONSTRAINTS);
		
	    p1.add(p5, BorderLayout.EAST);
	    p1.add( p2, BorderLayout.CENTER );
	    
		// Restricted views disable the entry field and the three buttons. The full-access branch
		// leaves them untouched, so this renderer never re-enables them.
		r_syslogIPPanel = new AbstractUIContextRenderer(p1, "SA_Network_SyslogIP_Panel")
		{
			public void addStateChangeListener() 
			{
			}

			public void removeStateChangeListener()
			{
			}

			public void renderReadOnlyView() 
			{
				renderView(PermissionType.ReadOnly);
			}

			public void renderNoAccessView()	
			{
				renderView(PermissionType.NoAccess);
			}

			public void renderFullAccessView()
			{
				renderView(PermissionType.FullAccess);
			}

			public void renderFilterNeededView()
			{		
			}

			private void renderView(PermissionType type)
			{
				boolean enable = false;
				String tip = "";
				
				if(type == PermissionType.FullAccess)
				{
					enable = true;
					tip = DefaultUIContextRenderer.FullAccess_Tip;
				}
				else if(type == PermissionType.NoAccess)
				{
					enable = false;
					tip = DefaultUIContextRenderer.NoAccess_Tip;
				}
				else if(type == PermissionType.ReadOnly)
				{
					enable = false;
					tip = DefaultUIContextRenderer.ReadOnly_Tip;
				}
				
				if(type != PermissionType.FullAccess)
				{
					syslogIPTf.setEnabled(enable);
					syslogIPTf.setEditable(enable);
										
					ipAddBtn.setEnabled(enable);
					ipRemoveBtn.setEnabled(enable);
					ipClearBtn.setEnabled(enable);
				}
				
				DefaultUIContextRenderer.attachPermissionInToolTip((JComponent)this.getComponent(), tip);
			}
		};
		
		r_syslogIPPanel.beforeActive();
	    TitledPanel syslogPnl = new TitledPanel(p1, "Syslog IP's Configuration");		

		return syslogPnl;
	}
	
	/**
	 * @return JPanel
	 */
	public JPanel getSouthPanel()
	{
		JPanel result = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		EmptyBorder border = getCommonButtonBorder();
		result.setBorder(border);

		// Bits 1, 2 and 4 choose which of the base panel's common buttons appear; the apply button
		// then gets its own permission renderer.
		BitSet membership = getEmptyCommonButtons();
		
		membership.set( 1 ); 
		membership.set( 2 ); 
		membership.set( 4 ); 
		
		appendCommonButtons(result, membership);
		
		r_applyBtn = new DefaultUIContextRenderer(getApplyButton(), "SA_Network_Apply_Btn");
		r_applyBtn.beforeActive();
		
		return( result );
	}
	
	/**
	 * @return String
	 */
	public String getDisplayName()
	{
		return( DISPLAY_NAME );
	}

	/**
	 * @return String
	 */
	public String getTip()
	{
		return( DOC_TIP );
	}
	 
	/**
	 * @param visible
	 */
	public void showAdvancedBtn( boolean visible )
	{
		// Visibility and enabled state change together; the null check covers calls made before
		// getNorthPanel has built the button.
		if( advBtn != null )
		{
			advBtn.setEnabled( visible );
			advBtn.setVisible( visible );
		}
	}

	/**
	 * take appropriate action to button pressed 
	 */
	public void actionPerformed(ActionEvent ae)
	{
		// The Add, Remove, Clear All and Configure IP commands share this handler. The lists are
		// created here on first use, and the typed text, the shown list and the maximum count are
		// read before branching.
		String ip = "";
		String act = ae.getActionCommand();
		
		try
		{
			if(addList == null)
				addList = new ArrayList();
			if(removeList == null)
				removeList = new ArrayList();
			
			// if Add button is pressed the entered syslog IP is added to the
			// table and to our addList so that only it will be applied
			ip = syslogIPTf.getText().trim();
			// The sorter wraps the SyslogIpModel, so the model is fetched through it; sysal is the
			// same list the table displays.
			SyslogIpModel sysm = (SyslogIpModel)syslogIpTable.getTableSorter().getTableModel();
			ArrayList sysal = sysm.getSyslogIp();
			int maxIp = sysm.getMaxSyslogIp();
			
			if(act.equalsIgnoreCase("add"))
			{				
				// Rejections are checked in order: empty text, then an exact-string duplicate,
				// then capacity. For example, with a maximum of 6 and six rows, 6 + 1 > 6 rejects.
				// Each rejection also clears the entry field.
				if(ip.length() == 0)
				{
					showException("Please enter a valid syslog IP address, or DNS name");
					syslogIPTf.setText("");
					return;
				}				
				else if(sysal.contains(ip))
				{
					showException("Duplicate syslog IP address");
					syslogIPTf.setText("");
					return;
				}
				else if(sysm.getRowCount() + 1 > maxIp)
				{
					showException("Maximum number ["+maxIp+"] of addresses exceeded");
					syslogIPTf.setText("");
					return;
				}

				// Re-adding an address that was removed earlier records it in addList and drops it
				// from removeList.
				sysal.add(ip);
				
				if(!addList.contains(ip))
					addList.add(ip);
				
				if(removeList.contains(ip))
					removeList.remove(ip);
				
				sysm.fireTableDataChanged();
				syslogIPTf.setText("");
				
				return;
			}
			// if Remove button pressed we will add the selected IP to
			// removeList so we can remove this IP while apply is called
			else if(act.equalsIgnoreCase("remove"))
			{
				if(syslogIpTable.getSelectedRow() < 0)
				{
					showException("Please select a syslog IP from the table");					
					return;
				}
				
				// getModelIndex maps the selected view row to the model row, which matters because
				// the sorter may order rows differently from the list.
				ip = (String)sysm.getValueAt(syslogIpTable.getModelIndex(syslogIpTable.getSelectedRow()), 1);
				ArrayList bkpList = sysm.getBackupSyslogIp();
				if(sysal.contains(ip))
				{
					sysal.remove(ip);
					
					if(!removeList.contains(ip) && bkpList.contains(ip))
						removeList.add(ip);
					
					if(addList.contains(ip))
						addList.remove(ip);
					sysm.fireTableDataChanged();
					syslogIPTf.setText("");
				}
				else
				{
					showException("Invalid syslog IP Address");
				}
				return;
			}
			else if(act.equalsIgnoreCase("clear"))
			{	
				// Every shown address goes into removeList, including ones only added in this
				// session, and addList is emptied.
				syslogIPTf.setText("");
				removeList.addAll(sysal);
				sysal.clear();
				addList.clear();
				sysm.fireTableDataChanged();
			}
			else if(act.equalsIgnoreCase("advanced"))
			{
				// Built on the first press, centered on the applet frame, and reused afterwards.
				if(advDialog == null)
				{
					advDialog = new AdvancedIpDialog();
					advDialog.setLocationRelativeTo(getContext().getAppletParentFrame());
				}
				advDialog.showAdvDialog(true);
			}
		}
		catch(Exception e)
		{
			// Failures in any branch are only written to the debug output; the user sees nothing.
			Debug.print("Exception in actionPerformed method: "+e.getMessage());
		}
	}
	
	/**
	 * stores the syslog add and remove lists in the doc
	 */
	public void setState(Doc d)
	{
		// Hands the panel's own list objects to the doc, not copies, so later button presses
		// change what the doc holds; null lists are passed as null.
		if(d != null)
		{
			NetworkConfigDoc nd = (NetworkConfigDoc)d;
			nd.setSyslogIpAddList(addList);
			nd.setSyslogIpRemoveList(removeList);
		}
	}
	
	/**
	 * clears the syslog add and remove lists of the doc
	 */
	public void clearState(Doc d)
	{
		// Nulls both lists on the doc, leaving the panel's own lists untouched.
		if(d != null)
		{
			NetworkConfigDoc nd = (NetworkConfigDoc)d;
			nd.setSyslogIpAddList(null);
			nd.setSyslogIpRemoveList(null);
		}		
	}

	
	/**
	 * set document from panel
	 * @throws DataFormatException
	 */
	protected void setDocFromPanel() throws DataFormatException
	{	
		// Valid values are written straight into the working doc, and each failing field sets a
		// bit, so a thrown call can leave the doc partly updated. Bits: 0 Ethernet IP, 1 FC IP, 2
		// Ethernet mask, 3 FC mask, 4 gateway, 6 and 7 IPv6 address and prefix, 8 to 15 CP fields.
		NetworkConfigDoc d = (NetworkConfigDoc )getDoc();

		String[] sysLogDaemonIP = new String[6];
		BitSet error = new BitSet( d.getAttributeCount()  );
		
		Arrays.fill( sysLogDaemonIP, "");
		String ip = null;
		String prefix = null;
		String cpip = null;
		
		/*
		 * Ethernet IP address
		 */
		
		ip = ethIPTf.getText();
		if( ip != null )
		{
			if (ip.trim( ).equalsIgnoreCase( "None" ))
			{
				d.setEthernetIP( "0.0.0.0" );
				ethIPTf.setText( "0.0.0.0" );
			}
			else if(!SwitchAdminUtil.isValidIpAddress(ip) )
			{
				error.set(0);
			}
			else
			{
				d.setEthernetIP( ip );
			}
		}


		/*
		 * Fiber channel IP address
		 */

		ip = fcIPTf.getText();
		if( ip != null )
		{
			if (ip.trim( ).equalsIgnoreCase( "None" ))
			{
				d.setFibreIP( "0.0.0.0" );
				fcIPTf.setText( "0.0.0.0" );
			}
			else if(!SwitchAdminUtil.isValidIpAddress(ip) )
			{
				error.set(1);
			}
			else
			{
				d.setFibreIP( ip );
			}
		}
		
		
			
		ip = ethMskTf.getText();
		if( ip != null )
		{
			if (ip.trim( ).equalsIgnoreCase( "None" ))
			{
				d.setEthernetSM( "0.0.0.0" );
				ethMskTf.setText( "0.0.0.0" );
			}
			else if(!SwitchAdminUtil.isValidIpAddress(ip) )
			{
				error.set(2);
			}
			else
			{
				d.setEthernetSM( ip );
			}
		}

		ip = fcMskTf.getText();
		if( ip != null )
		{
			if (ip.trim( ).equalsIgnoreCase( "None" ))
			{
				d.setFibreSM( "0.0.0.0" );
				fcMskTf.setText( "0.0.0.0" );
			}
			else if(!SwitchAdminUtil.isValidIpAddress(ip) )
			{
				error.set(3);
			}
			else
			{
				d.setFibreSM( ip );
			}
		}
		

		/*
		 * Gateway IP address
		 */

		ip = gwIPTf.getText();
		if( ip != null )
		{
			if (ip.trim( ).equalsIgnoreCase( "None" ))
			{
				d.setGatewayIP( "0.0.0.0" );
				gwIPTf.setText( "0.0.0.0" );
			}
			else if(!SwitchAdminUtil.isValidIpAddress(ip) )
			{
				error.set(4);
			}
			else
			{
				d.setGatewayIP( ip );
			}
		}
		
		
		ip = ethIPv6Tf.getText();
		prefix = ethIPv6PrefixTf.getText();
		// With both parts filled, a prefix of 8..128 stores "address/prefix", so fe80::1 and 64
		// give "fe80::1/64", while 4 or 200 sets bit 7. Only a prefix sets bit 6, only an address
		// sets bit 7, and both empty clears the doc value. A non-numeric prefix makes parseInt
		// throw, which run reports as an invalid value.
		if (ip != null && prefix != null)
		{
			if ( !ip.trim( ).equalsIgnoreCase( "" ) && !prefix.trim( ).equalsIgnoreCase( "" ))
			{
					if( (Integer.parseInt(prefix.trim())<= 128) && (Integer.parseInt(prefix.trim())>=8) )
						d.setEthernetIPv6( ip+"/"+prefix);
					else
						error.set(7);
				}
			else
				{
				if (ip.trim( ).equalsIgnoreCase( "" ) && !prefix.trim( ).equalsIgnoreCase( "" ) )
				{
					error.set(6);
				}
				if (!ip.trim( ).equalsIgnoreCase( "" ) && prefix.trim( ).equalsIgnoreCase( "" ) )
				{
					error.set(7);
				}
				if (ip.trim( ).equalsIgnoreCase( "" ) && prefix.trim( ).equalsIgnoreCase( "" ) )
				{
					d.setEthernetIPv6( "" );
				}				
			}
		}
			
		else
		{
			if(ip==null)
				error.set(6);
			if(prefix==null)
				error.set(7);
		}
		
		//	add syslog daemon IP
		if(addList != null && addList.size() > 0)
			d.setSyslogIpAddList(addList);
		
		//	remove syslog daemon IP
		if(removeList != null && removeList.size() > 0)
			d.setSyslogIpRemoveList(removeList);
		
		BitSet tempBit = new BitSet(4);
		StringBuffer sb = new StringBuffer();
        
		// CP slots are rebuilt only when the context reports CPs; otherwise the doc's ip list
		// keeps its earlier contents.
		if( (( SwitchAdminContextIf ) getContext()).hasCP() )
		{
			String[] advPnlFieldNames = {"CP0 Ethernet IP", "CP0 Subnet Mask", "CP1 Ethernet IP", "CP1 Subnet Mask"};
	        String ipAdd = "";
			ArrayList iplist = new ArrayList();
			/* chassis IP address CP0 */
			
			ip = cp0EthIPTf.getText().trim();
			// Slots are filled with add(index, ...), which requires every lower slot to exist, so
			// the six fields must be handled in this order. Invalid text still fills its slot so
			// that later slots keep their index.
			if (ip != null)
			{
				if (ip.trim( ).equalsIgnoreCase( "None" ))
				{
					iplist.add(0, "0.0.0.0");
					cp0EthIPTf.setText( "0.0.0.0" );
				}
				else if(!SwitchAdminUtil.isValidIpAddress(ip) )
				{
					error.set(8);
					iplist.add(0, ip);
				}
				else
				{
					iplist.add(0, ip);
				}	
			}
			

			ip = cp0EthMskTf.getText().trim();
			if (ip != null)
			{
				if (ip.trim( ).equalsIgnoreCase( "None" ))
				{
					iplist.add(1, "0.0.0.0");
					cp0EthMskTf.setText( "0.0.0.0" );
				}
				else if(!SwitchAdminUtil.isValidIpAddress(ip) )
				{
					error.set(9);
					iplist.add(1, ip);
				}
				else
				{
					iplist.add(1, ip);
				}
			}
			
			ip = cp0EthIPv6Tf.getText().trim();
			prefix = cp0EthIPv6PrefixTf.getText().trim();
			if (ip != null && prefix!=null)
			{
				// Same pairing rules as the switch IPv6 field, reported through bits 10 and 11;
				// slot 2 receives "address/prefix" or an empty string.
				if ( !ip.trim( ).equalsIgnoreCase( "" ) && !prefix.trim( ).equalsIgnoreCase( "" ))
				{
						if( (Integer.parseInt(prefix.trim())<= 128) && (Integer.parseInt(prefix.trim())>=8) )
						{
							cpip = ip+"/"+prefix;
							// An out-of-range prefix leaves index 2 empty here. The check after
							// this block is what sets the error bit for it.
							iplist.add(2, new String(cpip));
						}
						else
							iplist.add(2, "");
					}
				else
				{
					if (ip.trim( ).equalsIgnoreCase( "" ) && !prefix.trim( ).equalsIgnoreCase( "" ))
					{
						error.set(10);
					}
					if (!ip.trim( ).equalsIgnoreCase( "" ) && prefix.trim( ).equalsIgnoreCase( "" ))
					{
						error.set(11);
					}
					iplist.add(2, "");
				}
			}
			else
			{
				if(ip==null)
					error.set(10);
				if(prefix==null)
					error.set(11);
			}
			// For prefix "200" this sets bit 11. The check also runs when the address is empty; in
			// that case bit 10 was set above and both bits end up set.
			if (prefix!=null && prefix.trim().length()>0 && ((Integer.parseInt(prefix.trim())> 128) || (Integer.parseInt(prefix.trim())< 8)))
				error.set(11);
							
			/* chassis IP address CP1 */
			
			ip = cp1EthIPTf.getText().trim();
			// CP1 IPv4 and mask follow the CP0 rules, using slots 3 and 4 and bits 12 and 13.
			if (ip != null)
			{
				if (ip.trim( ).equalsIgnoreCase( "None" ))
				{
					iplist.add(3, "0.0.0.0");
					cp1EthIPTf.setText( "0.0.0.0" );
				}
				else if(!SwitchAdminUtil.isValidIpAddress(ip) )
				{
					error.set(12);
					iplist.add(3, ip);
				}
				else
				{
					iplist.add(3, new String(ip));
				}	
			}
				

			ip = cp1EthMskTf.getText().trim();
			if (ip != null)
			{
				if (ip.trim( ).equalsIgnoreCase( "None" ))
				{
					iplist.add(4, "0.0.0.0");
					cp1EthMskTf.setText( "0.0.0.0" );
				}
				else if(!SwitchAdminUtil.isValidIpAddress(ip) )
				{
					error.set(13);
					iplist.add(4, ip);
				}
				else
				{
					iplist.add(4, ip);
				}	
			}
				
			ip = cp1EthIPv6Tf.getText().trim();
			prefix = cp1EthIPv6PrefixTf.getText().trim();
			if (ip != null && prefix!=null)
			{
				// CP1 IPv6 uses slot 5 and bits 14 and 15, with the range recheck below it
				// mirroring the CP0 one.
				if ( !ip.trim( ).equalsIgnoreCase( "" ) && !prefix.trim( ).equalsIgnoreCase( "" ))
				{
						if( (Integer.parseInt(prefix.trim())<= 128) && (Integer.parseInt(prefix.trim())>=8) )
						{
							cpip = ip+"/"+prefix;
							iplist.add(5, cpip);
						}
						else
							iplist.add(5, "");
					}
				else
				{
					if (ip.trim( ).equalsIgnoreCase( "" ) && !prefix.trim( ).equalsIgnoreCase( "" ))
					{
						error.set(14);
					}
					if (!ip.trim( ).equalsIgnoreCase( "" ) && prefix.trim( ).equalsIgnoreCase( "" ))
					{
						error.set(15);
					}
					iplist.add(5, "");
				}
			}
			else
			{
				if(ip==null)
					error.set(14);
				if(prefix==null)
					error.set(15);
			}
				if (prefix!=null && prefix.trim().length()>0 && ((Integer.parseInt(prefix.trim())> 128) || (Integer.parseInt(prefix.trim())< 8)))
					error.set(15);
				
			
			// The list is stored even when errors are set, so invalid raw text sits in its slots.
			d.setIpList(iplist);
			
		}
		
		// length() is one past the highest set bit, so any set bit makes it positive.
		if(error.length() > 0)
		{
			/*
			 * the error fields are labeled by the caller.
			 */
			DataFormatException dfe = new DataFormatException( "The following fields have invalid IP address value:", error) ;

			dfe.setTitle( this.getDisplayName() );

			throw( dfe  );
		}
	}
	
	/**
	 * set data to panel
	 */
	public void setPanelFromDoc()
	{
		// Drops pending syslog add and remove lists from the panel and from both docs, discarding
		// unapplied syslog edits, then reloads every widget from the working doc.
		NetworkConfigDoc d = (NetworkConfigDoc )getDoc();
		NetworkConfigDoc bd = (NetworkConfigDoc )getBackupDoc();
		
		if (addList != null)
			addList.clear();
		if (removeList != null)
			removeList.clear();
		clearState(d);
		clearState(bd);
		
		ethIPTf.setText( d.getEthernetIP() );
		ethIPTf.setContext( getContext() );

		fcIPTf.setText( d.getFibreIP() );
		fcIPTf.setContext( getContext() ); 
		
		ethMskTf.setText( d.getEthernetSM() );
		ethMskTf.setContext( getContext() ); 
		
		fcMskTf.setText( d.getFibreSM() );
		fcMskTf.setContext( getContext() ); 
		
		gwIPTf.setText( d.getGatewayIP() );
		gwIPTf.setContext( getContext() ); 
		
		// "fe80::1/64" splits into fe80::1 and 64; a value without "/" blanks both fields.
		if(d.getEthernetIPv6().length() > 0 && d.getEthernetIPv6().contains("/"))
		{
			String[] parts = d.getEthernetIPv6().split("/");
			ethIPv6Tf.setText(parts[0]);
			ethIPv6PrefixTf.setText(parts[1]);
		}
		else
		{
			ethIPv6Tf.setText("");
			ethIPv6PrefixTf.setText("");
		}
		ethIPv6PrefixTf.setContext( getContext() );
		
		if(dhcpLValue != null)
		{
			dhcpLValue.setText(d.isDHCPEnabled()? "Enabled" : "Disabled");
			
		}
		
		syslogIPTf.setText("");
		
		// Expects the doc's ip list to hold at least six slots, in the order setDocFromPanel
		// writes them.
		if( (( SwitchAdminContextIf ) getContext()).hasCP() )
		{
			ArrayList iplist = d.getIpList();
			cp0EthIPTf.setText(iplist.get(0).toString());
			cp0EthMskTf.setText(iplist.get(1).toString());
			String cpip = iplist.get(2).toString();
			if(cpip.length() > 0 && cpip.contains("/"))
			{
				String[] parts = cpip.split("/");
				cp0EthIPv6Tf.setText(parts[0]);
				cp0EthIPv6PrefixTf.setText(parts[1]);
			}
			else
			{
				cp0EthIPv6Tf.setText("");
				cp0EthIPv6PrefixTf.setText("");
			}		
			
			cp1EthIPTf.setText(iplist.get(3).toString());
			cp1EthMskTf.setText(iplist.get(4).toString());
			cpip = iplist.get(5).toString();
			if(cpip.length() > 0 && cpip.contains("/"))
			{
				String[] parts = cpip.split("/");
				cp1EthIPv6Tf.setText(parts[0]);
				cp1EthIPv6PrefixTf.setText(parts[1]);
			}
			else
			{
				cp1EthIPv6Tf.setText("");
				cp1EthIPv6PrefixTf.setText("");
			}
			advIPPanel.setVisible(true);
		}
		else
		{
			advIPPanel.setVisible(false);
		}
		
		((SyslogIpModel)syslm).setSyslogIp(d.getSyslogIpList());
		((SyslogIpModel)syslm).setBackupSyslogIp(bd.getSyslogIpList());
		((SyslogIpModel)syslm).setMaxSyslogIp(d.getMaxSyslogIP());
		// Reapplies centering and refreshes the table after the model gets the doc's syslog list,
		// the backup list used by Remove, and the maximum used by Add.
		renderPortTable( this.syslogIpTable );		
		syslm.fireTableDataChanged();
		
		// Renderers run last so their restricted state, including blanking for no access,
		// overrides the text just loaded; the CP renderer runs only when CPs exist.
		r_swIPFieldsPanel.render();
		r_syslogIPPanel.render();		
		if(r_advIpTable != null && ((SwitchAdminContextIf) getContext()).hasCP())
			r_advIpTable.render();
	}

	/**
	 * apply the required parameters
	 */
	public int apply()
	{
		// run() does the work on a new thread, and 0 is returned at once; the real outcome reaches
		// the user through dialogs, quick help and the log.
		Thread setIP = new Thread( this );

		setIP.start();
		
		return( 0 );
	}




	/**
	 * Applies the network configuration; runs in the thread started by apply().
	 */
	public void run()
	{
		// rc keeps -8 if the try block below fails before super.apply() returns, and the finally
		// block logs whichever value it holds.
		int rc = -8;
		boolean ipChanged = false;
		boolean connectionChanged = false; 
		boolean certWarning = false;
		int changedCp = -1;
		int thisCp = -1;
		int ret = 0;
		StringBuffer sb = new StringBuffer();
		NetworkConfigDoc d = (NetworkConfigDoc)getDoc();
		NetworkConfigDoc bd = (NetworkConfigDoc)getBackupDoc();
		boolean isIPChange  = false;

		// a switch with DHCP enabled can not change ethernet IP configuration.
		if(!bd.getEthernetIP().equals(ethIPTf.getText().trim()))
			isIPChange = true;
		if(!bd.getEthernetSM().equals(ethMskTf.getText().trim()))
			isIPChange = true;
		if(!bd.getGatewayIP().equals(gwIPTf.getText().trim()))
			isIPChange = true;
		
		// isIPChange compares the backup doc with the trimmed Ethernet IP, mask and gateway
		// fields. On a DHCP-capable switch whose backup doc reports DHCP enabled, any such change
		// is refused before validation and super.refresh() is called.
		if( AdvSwitchFactory.getInstance().getSwitch( false ).isDHCPCapable() )
		{	
			if( bd.isDHCPEnabled() )
			{
				if ( isIPChange )
				{
					String message = "DHCP service is currently enabled for this switch. User IP configuration settings not allowed.\n" +
													"For more information please consult your switch administrator.";
					JOptionPane.showMessageDialog(( java.awt.Component )this, message );
					super.refresh();
					return;
				}

			}
		}
		
		try
		{		
			setDocFromPanel();
		}
		catch( DataFormatException dfe )
		{
			// With field bits, the message is rebuilt from the failing fields' labels via
			// getLabelList. In either case the panel is reset and nothing is sent.
			BitSet fields = dfe.getFields();

			if (fields == null)
			{
				showException( dfe ); // generic exception message 
			}
			else
			{
				DataFormatException ndfe =
					new DataFormatException( dfe.getMessage() + getDoc().getLabelList( fields ) );

				ndfe.setTitle( dfe.getTitle() );

				showException( ndfe );
			}

			getContext().setQuickHelp( "" );
			reset();
			grabFocus();
			return;
		}
		catch( Exception e )
		{
			// Covers non-format failures such as a NumberFormatException from a non-numeric
			// prefix.
			showException( "Invalid network configuration value: " + e.getMessage() );
			getContext().setQuickHelp( "" );
			reset();
			grabFocus();
			return;
		}

		// If validation leaves the doc equal to the backup, nothing is sent.
		if( getDoc().equals( getBackupDoc() ) )
		{
			getContext().setQuickHelp( "No changes sent to Switch." );
			reset();
			grabFocus();
			return;
		}
		
		// determine if it is ipChanged.
		BitSet diff = getDoc().getDifference();
		
		if(diff != null)
		{	
			// Bit 5 of the difference is dropped before any of the checks below.
			diff.clear(5);
		}	
		if ( diff.length() > 0 )
		{
			ipChanged = true;

			String host = getContext().getDocumentBase().getHost();

			if (host != null)
			{
				// The connection warning needs a document-base host and a difference in bit 0, 1,
				// 2, 3, 4, 6 or 7; the certificate line needs bit 0, 1, 6 or 7. A difference only
				// in bit 4, for example, gives the warning without the certificate line.
				if ( diff.get(0) || diff.get(2) || diff.get(4) || diff.get(1) || diff.get(3) || diff.get(6) || diff.get(7) )
				{
					connectionChanged = true;
				}

				if ( diff.get(0) || diff.get(1) || diff.get(6) || diff.get(7) )
				{
					certWarning = true;
				}
			}
			
			if (connectionChanged)
			{
				sb.append("WARNING: One or more network properties have been modified. This will\n");
				sb.append("result in a loss of switch communication. All WebTools windows need \n");
				sb.append("to be closed manually by the users after these changes are applied.\n");
				
				if (certWarning)
					sb.append("Change IP may invalidate secure management certificate.\n");
				
				sb.append("Would you like to continue?\n");

			}
			else
			{
				sb.append("Do you want to save the changes?");
			}

			setDialogMessage(null,sb.toString());
		}
		
		try
		{
			( (SwitchAdminContextIf) getContext()).enableGlassPane(true);

			// The glass pane is enabled before the base apply and disabled in finally, which runs
			// on every exit from this try, including the return in its catch.
			rc = super.apply();
			
			if ( rc == 0 )
			{
				// Copy the added IP's before the model is resynced
				ArrayList tmpAddList = addList != null ? new ArrayList(addList) : new ArrayList();
				if ( syncModel(false) ) // resync the model always while change the ip address.
				{
					ArrayList tmpB = new ArrayList();
					ArrayList tmpA = null;
					d = (NetworkConfigDoc)getDoc();
					if (d != null)
					{
						// keep only the added IP's that the switch now reports
						tmpA = d.getSyslogIpList();
						for(int i = 0; i < tmpA.size(); i++)
						{
							if(tmpAddList.contains(tmpA.get(i)))
							tmpB.add(tmpA.get(i));
						}
						if(tmpB != null)
							d.setSyslogIpAddList(tmpB);
					}
					
					// Changes are logged only when the synced doc differs from the backup.
					if ( rc == 0 && d != null && !d.equals( bd ) )
					{
						logChanges(bd,d);
					}
					
					// The summary joins the switch's syslog list with commas, such as "a,b", or
					// shows "None." when the list is empty.
					if(tmpA != null)
					{
						StringBuffer sbf = new StringBuffer();
						sbf.append("Summary of all Syslog IP(s) in switch database:\n");
						if(tmpA.isEmpty())
							sbf.append("None.");
						else
						{
							for(int i = 0; i < tmpA.size(); i++)
							{
								if(i > 0)
									sbf.append(",");
								sbf.append(tmpA.get(i));
							}
						}
						sbf.append("\n");
												
						getContext().showLog(sbf.toString());						
					}
						
					clearState(d);
					getContext().setQuickHelp( "done.");
				}
				else
				{
					// If the model could not be resynced, the panel is reloaded from the current
					// doc.
					setPanelFromDoc();
				}
				
				// After any apply that returned 0, pending lists are cleared on the panel and both
				// docs.
				if (addList != null)
					addList.clear();
				if (removeList != null)
					removeList.clear();
				clearState(d);
				clearState(bd);
				
				if (ipChanged)
				{
					ArrayList rt = bd.getIpList( );

					// A deep copy of the backup list is tried first; if copying throws, the
					// backup's own list is used.
					try
					{
						//Save off deep copy 
						rt = ( ArrayList ) Doc.deepCopy( bd.getIpList());
					}
					catch ( Exception e )
					{
						Debug.print("Caught exception in cloning backup ipList:\n");
						rt = bd.getIpList( );
					}

					ArrayList lt = d.getIpList( );

					// The last differing slot wins: slots 0-2 set 0 and slots 3-5 set 1, so
					// differences in slots 1 and 4 give 1. Equal or missing lists fall back to
					// d.getCpNum().
					if ( (lt != null) && 
							 (rt != null) && !lt.equals( rt ))
					{
						if ( !lt.get(0).equals( rt.get(0)) )
							changedCp = 0;
						if ( !lt.get(1).equals( rt.get(1)) )
							changedCp = 0;
						if ( !lt.get(2).equals( rt.get(2)) )
							changedCp = 0;
						if ( !lt.get(3).equals( rt.get(3)) )
							changedCp = 1;
						if ( !lt.get(4).equals( rt.get(4)) )
							changedCp = 1;
						if ( !lt.get(5).equals( rt.get(5)) )
							changedCp = 1;
					}
					else
					{
						changedCp = d.getCpNum();
					}
					thisCp = d.getCpNum();
				}
			}
		}
		catch( Exception e )
		{
			// The trace is printed and the method returns, but finally still clears the glass
			// pane.
			Debug.printTrace( e );
			return;
		}
		finally
		{
			Debug.print( "Change Network Config Return Code: " + rc );
			(( SwitchAdminContextIf ) getContext()).enableGlassPane(false);

			// After a connection-changing apply that returned 0 or -4, every control in the
			// context is disabled.
			if (connectionChanged && ((rc == 0) || (rc == -4)) )
			{
				// the connection to the switch is lost, so disable the window
				(( SwitchAdminContextIf ) getContext()).enableAll(false);
			}
			
			grabFocus();
		}
	}
}
