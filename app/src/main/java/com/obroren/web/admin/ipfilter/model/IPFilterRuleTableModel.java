package com.obroren.web.admin.ipfilter.model;

import com.obroren.dm.ipfilter.IPFilterRule;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * The rules of the IP filter policy being edited, in the order the switch applies them. A rule's number is
 * its position in the table, so rules are numbered again after each change.
 */
public class IPFilterRuleTableModel extends AbstractTableModel {
    private final String[] colNames = {"Rule Number", "Source Address", "Destination Port", "Protocol", "Action"};
    private ArrayList values = new ArrayList();

    public void updateData(ArrayList rules) {
        values = rules;
        renumber();
    }

    /** The rules in table order. */
    public ArrayList getValues() {
        return values;
    }

    public Object getRowObject(int row) {
        return values.get(row);
    }

    /** Puts the rule at its rule number (1 = first); the rules after it move down. */
    public void addRule(IPFilterRule rule) {
        values.add(Math.max(0, Math.min(rule.getRuleNumber() - 1, values.size())), rule);
        renumber();
    }

    public void deleteRule(IPFilterRule rule) {
        values.remove(rule);
        renumber();
    }

    private void renumber() {
        for (int i = 0; i < values.size(); i++) {
            ((IPFilterRule) values.get(i)).setRuleNumber(i + 1);
        }
    }

    public int getColumnCount() {
        return colNames.length;
    }

    public int getRowCount() {
        return values.size();
    }

    public String getColumnName(int col) {
        return colNames[col];
    }

    public Object getValueAt(int row, int col) {
        IPFilterRule rule = (IPFilterRule) values.get(row);
        switch (col) {
            case 0:
                return Integer.valueOf(rule.getRuleNumber());
            case 1:
                return rule.getSourceAddress();
            case 2:
                return rule.getDestinationPort();
            case 3:
                return rule.getProtocol();
            default:
                return rule.getAction();
        }
    }
}
