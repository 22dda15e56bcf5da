/*
 * Holds three tabs, for alarm notification, threshold configuration and email configuration, each
 * registered with the context as a ClassChangeListener. When the tab changes, the old tab's
 * content is hidden and the new one's is shown. If the old tab is a DocPanel whose allowUpdate
 * refuses, the old tab is selected again instead. start must run before stop, since stop relies on
 * preTabIndex naming a tab.
 */
package com.obroren.web.newfw;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class OperationPanel extends JPanel {
    private FabricWatchContext context;
    private JTabbedPane mainTab;
    private DocFactory df;

    // Alarm Notification panel
    private AlarmNotificationPanel alarmPanel;

    // Threshold Configuration pane
    private ThresholdConfigPanel threshPanel;

    // Email Configuration panel
    private DocPanel emailPanel;

    private int preTabIndex = -1;

    public OperationPanel(FabricWatchContext context) {
        this.context = context;
        // The DocFactory is cached on the context, so every panel sharing that context uses one
        // instance.
        df = (DocFactory)context.getAttribute("DocFactory");
        if (df == null) {
            df = DocFactory.getInstance(context);
            context.setAttribute("DocFactory", df);
        }
        initComponents();
    }

    private void initComponents() {
        mainTab = new JTabbedPane();

        // Alarm Notification
        alarmPanel = new AlarmNotificationPanel(context);
        context.addClassChangeListener(alarmPanel);
        mainTab.addTab(alarmPanel.getDisplayName(), null,
                       alarmPanel, alarmPanel.getTip());

        // Threshold Configuration
        threshPanel = new ThresholdConfigPanel(context);
        context.addClassChangeListener(threshPanel);
        mainTab.addTab(threshPanel.getDisplayName(), null,
                       threshPanel, threshPanel.getTip());
        // Email Configuration
        emailPanel = df.getDocPanel(7);
        context.addClassChangeListener((ClassChangeListener)emailPanel);
        mainTab.addTab(emailPanel.getDisplayName(), null,
                       emailPanel, emailPanel.getTip());

        mainTab.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                mainTab_stateChanged(e);
            }
        });

        setLayout(new BorderLayout());
        add(mainTab, BorderLayout.CENTER);
    }

    // Listener
    private void mainTab_stateChanged(ChangeEvent e) {
        Debug.traceTask("Main tab selection " + e);
        int newTabIndex = mainTab.getSelectedIndex();
        // Reselecting the old tab after a refusal fires this listener again; it then sees the same
        // index and stops here.
        if (newTabIndex == preTabIndex) {
            return;
        }
        // Interrupt the content visible of pre tab
        if (preTabIndex != -1) {
            // Every tab is cast to IndexedPanelBase, so any tab added must extend it.
            IndexedPanelBase oldp = (IndexedPanelBase)mainTab.getComponentAt(preTabIndex);
            if (oldp instanceof DocPanel &&
                !((DocPanel)oldp).allowUpdate()) {
                ((DocPanel)oldp).getContext().setQuickHelp("Cancel tab selection");
                mainTab.setSelectedComponent((JPanel)oldp);
                return;
            }
            oldp.setContentVisible(false);
        }

        // Set the content visible with the new tab panel
        IndexedPanelBase newp = (IndexedPanelBase)mainTab.getComponentAt(newTabIndex);
        newp.setContentVisible(true);

        preTabIndex = newTabIndex;
    }

    /**
     * The method to be called by framework, after creating all panels
     */
    public void start() {
        Debug.traceTask("Init Operation");
        // The first tab added is already selected, so this fires no change event; that is why the
        // alarm panel is shown and preTabIndex is set here directly.
        mainTab.setSelectedIndex(0);
        alarmPanel.setContentVisible(true);
        preTabIndex = 0;
    }

    public void stop() {
        IndexedPanelBase oldp = (IndexedPanelBase)mainTab.getComponentAt(preTabIndex);
        oldp.setContentVisible(false);
    }

}
