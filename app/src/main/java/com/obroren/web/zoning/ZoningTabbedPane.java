/*
 * Provides the base for a tabbed pane of TabPage tabs, with one pages slot per constant from ALIAS
 * to CONFIG (five in all). Subclasses fill the tabs in addComponent. A private change listener
 * refreshes the newly selected page whenever the selected tab changes. refresh and refreshRight
 * both cast the selected component to TabPage, so every tab must be one.
 */
package com.obroren.web.zoning;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class ZoningTabbedPane extends MyTabbedPane
{
    private ZoneAdminViewer parent = null;
    protected String[] tabTitles =  null;
    protected TabPage[] pages = new TabPage[5];
    protected final static int ALIAS = 0;
    protected final static int ZONE  = 1;
    protected final static int QL    = 2;
    protected final static int FA    = 3;
    protected final static int CONFIG = 4;

    public ZoningTabbedPane(ZoneAdminViewer parent)
    {
        this.parent = parent;
        this.addChangeListener(new PageChangeListener());
    }

    protected abstract void addComponent();

    public void refresh()
    {
        TabPage page = (TabPage)this.getSelectedComponent();
        page.refresh();
    }

    public void refreshRight() {
      TabPage page = (TabPage)this.getSelectedComponent();
      page.refreshRightTree();
    }

    /**
     * Applies the system look and feel only if it appears among the installed ones, then updates
     * this component tree and returns. A failure is printed and the loop goes on, leaving the
     * current look unchanged if no other entry matches.
     */
    protected void setLookAndFeel()
    {
        UIManager.LookAndFeelInfo[] laf = UIManager.getInstalledLookAndFeels();
        String systemLAF = UIManager.getSystemLookAndFeelClassName();
        for(int i=0; i<laf.length; i++)
        {
            if(systemLAF.equals(laf[i].getClassName()))
            {
                try
                {
                    UIManager.setLookAndFeel(systemLAF);
                    SwingUtilities.updateComponentTreeUI(this);
                    return;
                } catch(UnsupportedLookAndFeelException e)
                {
                    e.printStackTrace();
                } catch(ClassNotFoundException ee)
                {
                    ee.printStackTrace();
                } catch(InstantiationException eee)
                {
                    eee.printStackTrace();
                } catch(IllegalAccessException eeee)
                {
                    eeee.printStackTrace();
                }
            }
        }
    }

    private class PageChangeListener implements ChangeListener
    {

        /**
         * Any exception from refresh, for example when no tab is selected yet, is swallowed so
         * that switching tabs never throws.
         */
        public void stateChanged(ChangeEvent e)
        {
            try
            {
                refresh();
            } catch(Exception exp)
            {
            }
        }

    }

}
