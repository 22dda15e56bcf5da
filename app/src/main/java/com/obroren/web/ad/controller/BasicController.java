package com.obroren.web.ad.controller;

import com.obroren.common.ui.components.BActionBarI;
import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.web.ad.model.ADTreeModel;
import com.obroren.web.ad.view.ADBasicView;
import com.obroren.web.ad.view.ADMainPanel;
import com.obroren.web.ad.view.ADTree;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Base of the admin domain controllers: the view, its action bar, the admin domain tree and the main
 * panel they act on, and the read-only flag. It listens to the view's buttons, table mouse and keys
 * and table selection; the subclasses handle what they need.
 */
public abstract class BasicController implements ActionListener, MouseListener, KeyListener, ListSelectionListener {

    protected ADMainPanel mainPanel;
    protected ADBasicView view;
    protected BFoldableActionBar actionBar;
    protected ADTree adTree;
    protected ADTreeModel adTreeModel;
    private Container parentContainer;
    private boolean readOnly;

    /** Shows or hides the buttons that change the configuration. */
    public abstract void update(boolean readOnly);

    public void setActionBar(BActionBarI actionBar) {
        this.actionBar = (BFoldableActionBar) actionBar;
    }

    public BActionBarI getActionBar() {
        return actionBar;
    }

    public void setView(ADBasicView view) {
        this.view = view;
    }

    public ADBasicView getView() {
        return view;
    }

    public void setADTree(ADTree adTree) {
        this.adTree = adTree;
    }

    public void setADTreeModel(ADTreeModel adTreeModel) {
        this.adTreeModel = adTreeModel;
    }

    public void setMainPanel(ADMainPanel mainPanel) {
        this.mainPanel = mainPanel;
    }

    public ADMainPanel getMainPanel() {
        return mainPanel;
    }

    public void setParentContainer(Container parentContainer) {
        this.parentContainer = parentContainer;
    }

    public Container getParentContainer() {
        return parentContainer;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    /** Shows or hides the main panel's progress bar. */
    public void showProgressBar(boolean show) {
        if (mainPanel != null) {
            mainPanel.showProgressBar(show);
        }
    }

    public void actionPerformed(ActionEvent e) {
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }

    public void valueChanged(ListSelectionEvent e) {
    }
}
