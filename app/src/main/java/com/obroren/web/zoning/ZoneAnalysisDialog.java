/*
 * Shows, in a modal dialog, how one configuration matches the fabric. The constructor lays out a
 * scrolling list and an Exit button, then runs analyze once to fill listData. The first section
 * lists WWNs, switch members and ALPAs that the configuration does not contain. The second lists
 * configuration members that are absent from the fabric. Exit hides and disposes the dialog.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.fabric.ZoneSlot;
import com.obroren.web.zoning.fabric.ZoneSwitch;
import com.obroren.web.zoning.fabric.ZoningElement;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ZoneAnalysisDialog extends ZDialog {
    protected JButton 		bExit = null;
    protected JList   		listView = new JList();	
	private Configuration 	cfg = null;
	private Vector 			listData = new Vector();
	
    public ZoneAnalysisDialog(Frame parent, String title, Configuration cfg) {
        super(parent);
		this.cfg = cfg;
        getContentPane().setLayout(new BorderLayout());
        setSize(650, 480);
        setTitle(title);
        setResizable(true);
        setModal(true);
        setLocationRelativeTo(parent);

		JPanel bottom = new JPanel();
	    bExit = new Exit(this);
	    // The Exit button is made three times its preferred width, with its height unchanged.
	    int preferredWidth = (int)bExit.getPreferredSize().getWidth()*3;
        int preferredHeight = (int)bExit.getPreferredSize().getHeight(); 
        bExit.setPreferredSize(new Dimension(preferredWidth, preferredHeight));        
		bottom.add(bExit);
        getContentPane().add(bottom, BorderLayout.SOUTH);
        getContentPane().add(new JScrollPane(listView), BorderLayout.CENTER);
        // listData is fully built before setListData, so the list shows both sections at once.
        analyze();
        listView.setFont(new Font("Tacoma",Font.PLAIN,13));
        listView.setListData(listData);
    }	

    public void analyze() {
		analyzeElmNotInZone();
		analyzeElmNotInFabric();
    }	
	
	public void analyzeElmNotInZone() {
		Object[] elements = null;
		Fabric fabric = ZoneAdministration.getInstance().getDocument();

		// listData is empty here, so the heading becomes the first entry; last records the size
		// after the heading, so "None." is added only when no element was listed.
		listData.insertElementAt("1. The following SAN components are not in the selected configuration:", 0);
		int last = listData.size();
		elements = fabric.getWWNArray();
		analyzeElements(elements);
		Object[] sws = fabric.getSwitchArray();
		// The members of each switch are checked in the same way as the WWNs and ALPAs.
		for(int i = 0; i < sws.length; i++) {
			Object[] ports = ((ZoneSwitch)sws[i]).getMemberArray();
			analyzeElements(ports);
		}
		Object[] alpas = fabric.getALPAArray();
		analyzeElements(alpas);
		if (listData.size() <= last)
		{
			listData.add("  None.");
		}
	} //analyzeElmNotInZone
	
	/**
	 *check each object in the array ,if they were contained by the ZoneCfg
	 *to ADD them or not.
	 */ 
	 
	public void analyzeElements(Object[] elements) {
		for(int i = 0; i < elements.length; i++) {
			ZoningElement el = (ZoningElement)elements[i];
			// Elements contained by the configuration are skipped. A slot that is not contained is
			// not listed itself; instead each of its ports that is not contained is listed.
			if(! el.isContainedBy(cfg)) {
				if(el instanceof ZoneSlot) {
					ZoneSlot slot = (ZoneSlot)el;
					Object[] uPorts = slot.getMemberArray();
					for(int j = 0; j < uPorts.length; j++) {
						if(!((ZonePort)uPorts[j]).isContainedBy(cfg))
							listData.add(((ZonePort)uPorts[j]).toNamedString());
					}			
				}
				else if(el instanceof ZonePort) {
					ZonePort port = (ZonePort)el;
					listData.add(port.toNamedString());
				}
				else if(el instanceof WWN) {
					WWN device = (WWN)el;
					listData.add(device.toNamedString());
				}
				else {
					// Other element types are added as objects, and JList's default renderer shows
					// them through toString.
					listData.add(el);
				}
			}
			// Each checked entry is set to null, so the caller's array is cleared in place.
			elements[i] = null;
		}
	} //analyzeElements
	
	public void analyzeElmNotInFabric() {
		// A blank entry separates the two sections.
		listData.add(" ");
		listData.add("2. The following entries appear in the selected configuration, but are not present in the SAN:");
		int last = listData.size();
		HashMap  h = new HashMap();
		// Members are collected into a map, and only its values are listed, in the map's own
		// order.
		cfg.getMembersNotInFabric(h);
		listData.addAll(h.values());
		if (listData.size() <= last)
			listData.add("  None.");
	} 
	
	static class Exit extends ActionButton {
		private final ZoneAnalysisDialog dialog;
							  
		public Exit(ZoneAnalysisDialog dialog) {
		    super("EXIT", null, null, 'e');
		    this.dialog = dialog;
		}
		
		/**
		 * Hiding comes before dispose, which ends the modal wait in the code that opened the
		 * dialog.
		 */
		public void actionPerformed(ActionEvent eve) {
			dialog.setVisible(false);
		    dialog.dispose();
		}
	}
    
}
