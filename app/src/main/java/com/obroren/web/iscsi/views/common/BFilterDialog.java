package com.obroren.web.iscsi.views.common;

import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dm.DomainObject;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * <p>
 * Title: Base Dailog class for Filter dialog.
 * </p>
 */

public class BFilterDialog extends BOkCancelDialog implements ItemListener {

    /**
     * : private variables for the BFilterDialog.
     */
    private Vector criteriaList;

    /**
     * BFilterDialog: null until OK is pressed, then the result of the last filterData run.
     */
    private Collection filteredData;

    private Collection origData;

    private JCheckBox cbs[];

    /**
     * Reads true before create() and again after cancelButtonHandler closes the dialog.
     */
    private boolean isDisposed = true;

    /**
     * <p>
     * This method creates instance of BFilterDialog
     * </p>
     * 
     * @param frame -
     *            valid instance of the Frame
     * @param width -
     *            width of the filter dialog
     * @param height -
     *            height of the filter dialog
     * @param title -
     *            Caption of the filter dialog
     * @param data -
     *            List of original data to be passed on to filter.
     * 
     */
    public BFilterDialog(java.awt.Frame frame, int width, int height, String title,
            Collection data) {
        super(frame, true, title, width, height, true);
        origData = data;
        criteriaList = new Vector();
    }

    /**
     * <p>
     * This method to be used for the addition of search criteria to the filter
     * dialog.
     * </p>
     * 
     * @param criteriaName -
     *            Name to be appered in the Filter-dialog eg: "Port Name:".
     * @param comp -
     *            JTextField/JComboBox object to hold the user's inputs.
     */
    public void addSearchCriteria(String criteriaName, Object comp) {
        criteriaList.add(new CriteriaNVPair(criteriaName, comp));
    }

    /**
     * <p>
     * This method to be used once the criterias to be added on to the
     * filter-dialogs.
     * </p>
     * 
     */
    public void create() throws Exception {
        this.initialize();
        isDisposed = false;
        setResizable(false);
    }

    /**
     * <p>
     * This method to display the filter-dialog.
     * </p>
     * 
     * 
     */
    public void showDialog() {
        showModal();
    }

    /**
     * <p>
     * returns the status of dialog.
     * </p>
     * 
     * 
     */
    public boolean isDisposed() {
        return isDisposed;
    }

    /**
     * <p>
     * This method to return the filtered data based on user input.
     * </p>
     * 
     * @return Collection
     */

    public Collection getFilteredData() {
        return filteredData;
    }

    /**
     * <p>
     * This method to creates the Panel.
     * </p>
     * 
     * @return BPanel
     */

    protected BPanel createMainPanel() {

        // Each row holds an optional check box, a label and an input. Check boxes exist only when
        // there is more than one criterion. Their inputs start disabled until ticked, see
        // itemStateChanged. A single criterion keeps its input enabled and leaves cbs[0] null.
        BPanel pnl = new BPanel();

        int criteriaNum = criteriaList.size();

        cbs = new JCheckBox[criteriaList.size()];
        JLabel lbls[] = new JLabel[criteriaList.size()];
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        int column = 0;

        for (int i = 0; i < criteriaNum; i++) {
            CriteriaNVPair crit = (CriteriaNVPair) criteriaList.get(i);
            JComponent comp = crit.getComponent();
            // defaulting the column number.
            column = 0;

            gbc.gridy = i;
            gbc.anchor = GridBagConstraints.LINE_START;
            gbc.insets = new Insets(0, 5, 10, 5);

            // check box for the left most column.
            if (criteriaNum > 1) {
                cbs[i] = new JCheckBox();
                cbs[i].addItemListener(this);
                gbc.gridx = column;
                gbc.fill = GridBagConstraints.HORIZONTAL;
                pnl.add(cbs[i], gbc);
                comp.setEnabled(false);
            }

            // label for the check-box.
            lbls[i] = new JLabel(crit.getCriteriaName());

            // column No:2
            column++;
            gbc.gridx = column;
            gbc.fill = GridBagConstraints.NONE;
            pnl.add(lbls[i], gbc);

            // column No:3
            column++;
            gbc.gridx = column;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            // Insets are replaced for each row, so the 50-pixel right gap applies only to the
            // input column.
            gbc.insets.right = 50;

            if (comp instanceof JTextField) {
                pnl.add((JTextField) comp, gbc);
            } else if (comp instanceof JComboBox) {
                ((JComboBox) comp).setSelectedIndex(0);
                pnl.add((JComboBox) comp, gbc);
            }
        }
        return pnl;
    }

    /**
     * Keys and values are added at the same index so filterData can pair them. With several
     * criteria only the ticked ones count, and a single criterion always counts. If nothing is
     * ticked, the data comes back unfiltered.
     */
    protected void okButtonHandler() {

        Vector criteriaVal = new Vector();
        Vector selectedKeys = new Vector();
        boolean isSuccessful = false;

        int criteriaNum = criteriaList.size();

        // gets the selected check-box value from the panel.
        for (int i = 0; i < criteriaNum; i++) {
            JComponent comp = null;
            CriteriaNVPair crit = (CriteriaNVPair) criteriaList.get(i);
            if (criteriaNum > 1 && cbs[i].isSelected()) {
                comp = crit.getComponent();
                selectedKeys.add(crit.getCriteriaName());
            } else if (criteriaNum == 1) {
                comp = crit.getComponent();
                selectedKeys.add(crit.getCriteriaName());
            }
            if (comp instanceof JTextField) {
                criteriaVal.add(((JTextField) comp).getText().trim());
            } else if (comp instanceof JComboBox) {
                criteriaVal.add(((JComboBox) comp).getSelectedItem().toString().trim());
            }
        }

        isSuccessful = isDataFiltered(origData, criteriaVal, selectedKeys);
        // A match closes the dialog. With no match, Yes keeps it open for new input and No closes
        // it, leaving filteredData empty.
        if (isSuccessful) {
            cancelButtonHandler();
        } else {
            int res = JOptionPane
                    .showConfirmDialog(
                            this,
                            "No records found matching the given criteria.\nDo you want to continue Searching?",
                            "Confirmation", javax.swing.JOptionPane.YES_NO_OPTION,
                            javax.swing.JOptionPane.QUESTION_MESSAGE);
            if (res != javax.swing.JOptionPane.YES_OPTION)
                cancelButtonHandler();
        }
    }

    protected void cancelButtonHandler() {
        this.dispose();
        isDisposed = true;
    }

    private void setFilteredData(Collection fdata) {
        filteredData = fdata;
    }

    private boolean isDataFiltered(Collection origData, Vector criteria, Vector keys) {

        Collection fd = filterData(origData, criteria, keys);

        setFilteredData(fd);
        return fd.size() > 0;
    }

    private void resetInputComp() {

        for (int i = 0; i < criteriaList.size(); i++) {
            JComponent comp = ((CriteriaNVPair) criteriaList.get(i)).getComponent();
            if (comp instanceof JTextField) {
                ((JTextField) comp).setText("");
            } else if (comp instanceof JComboBox) {
                ((JComboBox) comp).setSelectedIndex(0);
            }

        }

    }

    /**
     * Applies the criteria in order, each to the survivors of the one before, so all must match.
     * Each check is a case-sensitive literal substring test, because the text is quoted. For a
     * DomainObject, only the part of its checksum string from the key up to the next comma is
     * searched. For example, key "Port Name:" in "Port Name: p1,State: on" gives "Port Name: p1",
     * which "p1" matches. Other objects use toString. An empty value matches any string without
     * line breaks. With no criteria, origData itself is returned.
     */
    public static Collection filterData(Collection origData, Vector criteria, Vector keys) {

        java.util.Collection fd = new Vector();

        for (int i = 0; i < criteria.size(); i++) {
            // creating the pattern string to be used for searching; the user text is matched literally.
            String pattern = ".*" + Pattern.quote(criteria.get(i).toString().trim()) + ".*";

            Iterator it = origData.iterator();
            while (it.hasNext()) {
                String toLookStr = "";
                Object obj = it.next();
                if (obj instanceof DomainObject) {
                    // get the CheckSum String out of the Domain Object.
                    String searchStr = ((DomainObject) obj).toChecksumString();
                    int idx1 = searchStr.indexOf(keys.get(i).toString().trim());
                    int idx2 = searchStr.indexOf(",", idx1);
                    if (idx2 != -1)
                        toLookStr = searchStr.substring(idx1, idx2);
                    else
                        toLookStr = searchStr.substring(idx1);
                } else {
                    toLookStr = obj.toString();
                }
                if (Pattern.matches(pattern, toLookStr)) {
                    fd.add(obj);
                }
            }
            // reassign the original object to the filterred collection.
            Vector refinedData = new Vector(fd);
            origData = refinedData;
            fd.clear();
        }
        return origData;
    }

    private class CriteriaNVPair {

        private String criteriaName;
        private JComponent component;

        public CriteriaNVPair(String name, Object comp) {
            criteriaName = name;
            // comp must be a JComponent, or adding the criterion throws ClassCastException.
            component = (JComponent) comp;
        }

        public String getCriteriaName() {
            return criteriaName;
        }

        public JComponent getComponent() {
            return component;
        }
    }

    /**
     * Enables or disables the input at the same index as the check box that changed.
     */
    public void itemStateChanged(ItemEvent ie) {
        JCheckBox source = (JCheckBox) ie.getItemSelectable();
        for (int i = 0; i < cbs.length; i++) {
            if (cbs[i] == source) {
                if (cbs[i].isSelected()) {
                    ((CriteriaNVPair) criteriaList.get(i)).getComponent().setEnabled(true);
                } else {
                    ((CriteriaNVPair) criteriaList.get(i)).getComponent().setEnabled(false);
                }
            }
        }
    }
}
