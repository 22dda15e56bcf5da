/*
 * Base for snapshot graphs that show one value per port. Data comes as one list indexed through
 * the PerfSnapshotDoc port map, which maps each Port to its position. The two filter methods pick
 * entries out of that list for one slot or for the user's selected ports. setGraphSize sizes the
 * panel from the row count in m_portStr and the print page count. The Select Ports popup item
 * opens a selection dialog whose listener replaces this panel with a fresh graph for the chosen
 * ports, and model changes rebuild the content through showContent.
 */
package com.obroren.web.newperf;

import com.obroren.web.switchview.ModelChangeEvent;
import com.obroren.web.switchview.ModelChangeListener;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;

public abstract class SnapShotGraph extends PerfPanel implements ModelChangeListener {

    /**
     * One entry per displayed row; its size drives both the height and the page count in
     * setGraphSize.
     */
    protected ArrayList m_portStr;

    protected static final int WIDTH = 600;
    protected static final int WIDTH_REDUCED = 500;
    
    protected static final int FIXED_HEIGHT = 400;
    protected static final String PORTSTR = "S10,P15";

    // if number of ports exceed this for print all, additional pages will be
    // added.
    protected int portsPerPageForPrint = 26;

    protected JMenuItem m_configurePorts = null;
    
    // holds all slotnodeviews for all ports for views
    protected HashMap slotModelMap = new HashMap();
    // indicate currently displayed slotViews
    protected ArrayList displayedSlotViews = new ArrayList();

    public SnapShotGraph() {
        m_portStr = new ArrayList();
    }
     public void myInit() throws Exception
    {
        super.myInit();
       // Keeps the rows per printed page no larger than the number of ports the hardware supports.
       int maxPorts = getContext().getHardwareCapWrapper().getMaxPort();
        
       if(portsPerPageForPrint > maxPorts)
            portsPerPageForPrint = maxPorts;
   
    }
    /**
     * A missing port list and an empty one both mean no ports were selected.
     */
    protected boolean isShowDefault() {
        if (m_graphdata.getPortList() == null)
            return true;
        if (m_graphdata.getPortList().size() == 0)
            return true;
        return false;
    }

    //given an arraylist of  m_portcount*data  - prepared for a particular report
    // filter to list a subset of data for each slot in slot struct
    protected ArrayList filterDataToSlot(int slot, ArrayList AllData) {
     // prepare the data for this slot
       HashMap portMap = ((PerfSnapshotDoc)getDoc()).getPortMap();
       ArrayList list = new ArrayList();
       Object pdata= null;
       PerfFrame frame = ((PerfFrame)getContext().getFrame());
       int ports[];
       
       try
       {
         // Walks the slot's ports in hardware order, skipping ports absent from the map and
         // printing a stack trace for indexes outside AllData. If the hardware lookup fails,
         // whatever was gathered so far is returned, possibly empty.
         ports = frame.getHardwareCapWrapper().getPortsForSlot(slot);
         for(int i=0;i<ports.length;i++)
         {
                    Port p = PortFactory.getLaunchingSwitchPort(slot, ports[i]);
                    if (portMap.containsKey(p)) {
                        //get the index in data
                        Integer index = (Integer) portMap.get(p);
                        try {
                            pdata = AllData.get(index.intValue());
                            list.add( pdata);
                        } catch ( Exception e) {
                            e.printStackTrace();
                        }
                    }
                
         }
               
       }
       catch(Exception e){}

       return list;
    }
    //given an arraylist of  m_portcount*data  - prepared for a particular report
    // filter to list a subset of data for the selected ports only
    protected ArrayList filterDataToSelectedPortsOnly(ArrayList AllData) {
     // prepare the data for the selected ports
       HashMap portMap = ((PerfSnapshotDoc)getDoc()).getPortMap();
       ArrayList list = new ArrayList();
       Object pdata= null;
       
       ArrayList pl = m_graphdata.getPortList();
       Iterator iter;

       // With no selection list, the full data list itself is returned, not a filtered list.
       if ( pl == null)
           return AllData;
           
       iter = pl.iterator();
       // Null or empty data yields a new empty list. Otherwise the order follows the selection
       // list, not the port map.
       if ( AllData == null || AllData.isEmpty()) {
           return list;
       }
       
       while ( iter.hasNext()) {
           Port p = (Port)iter.next();
           if ( portMap.containsKey(p)) {
               Integer index = (Integer)portMap.get(p);
                        try {
                            pdata = AllData.get(index.intValue());
                            list.add( pdata);
                        } catch ( Exception e) {
                            e.printStackTrace();
                        }   
           }
       }
     
       return list;
    }
    protected void setGraphSize() {
        Debug.print("In set graphsize  reducedsize=" + reducedSize);
        PerfSnapshotDoc sdoc;

        sdoc = (PerfSnapshotDoc) getDoc();

        int height;
        int width;

        int ncomp = m_portStr.size();

        // Raises the page count to fit all ports. For example, 60 ports at 26 per page take m_pages
        // from 1 to 3.
        if (ncomp > m_pages * portsPerPageForPrint)
            m_pages = (ncomp + portsPerPageForPrint - 1) / portsPerPageForPrint;

        Debug.print("pages = " + m_pages);

        // Rows take 17 pixels each, or 12 in reduced size: 30 ports give 510 or 360, and no ports
        // fall back to FIXED_HEIGHT.
        if (!reducedSize) {
            width = WIDTH;
            height = ncomp * 17;
        } else {
            width = WIDTH_REDUCED;
            height = ncomp * 12;
        }
            

        if (height <= 0)
            height = FIXED_HEIGHT;
        JInternalFrame f;

        f = ((PerfFrame) getContext().getFrame()).getWindowForPanel(this);

        Dimension areaSize;
        Dimension frameSize;
        areaSize = getSize();
        // When the panel sits in an internal frame, the frame's size minus its insets replaces the
        // panel's own size as the minimum to fill.
        if (f != null) {
            Insets inset;

            inset = f.getInsets();
            frameSize = f.getSize();
            // deduct insets values fron framesizes to get the client area size
            areaSize = new Dimension(frameSize.width - inset.left - inset.right,
                    frameSize.height - inset.bottom - inset.top);
        }

        //check if the frame size is larger than the required size for this
        // number of components
        if (width < areaSize.getWidth())
            width = (int) areaSize.getWidth();

        if (height < areaSize.getHeight())
            height = (int) areaSize.getHeight();

        this.setSize(width, height);

        setPreferredSize(new Dimension(width + 1, height + 1));

        if (f != null)
            f.updateUI();

    }
    protected void buildPopup()
    {
       super.buildPopup();
     // supports config port ops
       m_configurePorts = addMenuItem( "Select Ports");
    }
   public void actionPerformed(ActionEvent evt)
   {
       String cmd = evt.getActionCommand();
       if ( cmd != null) {
           
           if ( cmd.equals("Select Ports")) {
               // The switch-status check dialog is suppressed while port selection is open. The
               // listener re-enables it whatever the outcome, validated or not.
               try{

                   ((PerfFrame)this.getContext()).setSupressCheckSwitchStatusDlg(true);
                   
                   setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
                   final PortsSelectionDlg dlgDataEntry = new PortsSelectionDlg( ((PerfFrame)getContext()).getParentFrame(),getContext(),getType(),false);
                   
                   // set listener to this 
                   dlgDataEntry.setPerfListener( new PerfListener() {
                      public void perfActionPerformed( ) {
                       //Let us repopulate this panel
                        if ( dlgDataEntry.getValidated()) {

                          // Rather than refreshing in place, this graph is shut down and removed,
                          // and the frame loads a new one built from the chosen port list.
                          exit();
                          PerfFrame frame = ((PerfFrame)getContext().getFrame());
                          frame.removePanel( SnapShotGraph.this);  
                          PerfGraphData pgd = new PerfGraphData( getType(), dlgDataEntry.getPortList());
                          frame.loadGraph( pgd);
                        
                        }
                        SnapShotGraph.this.getContext().setSupressCheckSwitchStatusDlg(false);
                   
                      }
                   });
                   ((PerfFrame)getContext()).endSuppressionOnClose(dlgDataEntry);

                  
                   dlgDataEntry.setVisible(true);          
                   
                   setCursor(java.awt.Cursor.getDefaultCursor());
               }
               catch(Exception excp)
               { 
                   excp.printStackTrace();
               }
           } else 
           {
               super.actionPerformed(evt);
           }
       } else {
           super.actionPerformed(evt);
       }
      
   }

    /**
     * Detaches every slot view shown before from the panel and empties the list, so the next
     * layout starts without them.
     */
    protected void cleanDisplayedSlotViews() {
        Iterator iter = displayedSlotViews.iterator();
        while (iter.hasNext()) {
            SlotNodeView view = (SlotNodeView) iter.next();
            this.remove(view);
        }
        displayedSlotViews.clear();
    }

    /**
     * Any model this graph is registered with triggers a full rebuild of the content, not a
     * partial update.
     */
    public void modelChanged(ModelChangeEvent event) {
        showContent();
    }
    public String getTip()
    {
      return "";
    }

}
