/*
 * A modal dialog, opened from IPFilterPolicyDialog, that adds one rule to the rules table there.
 * The constructor preselects the number after the last rule and, in copy mode, fills the fields
 * from the rule selected in the parent's table. validateUserInputs checks the number, port and
 * source address. The policy's IP type picks which address pattern applies. okButtonHandler builds
 * an IPFilterRule, inserts it into the parent's IPFilterRuleTableModel, and has the parent
 * re-evaluate its buttons.
 */
package com.obroren.web.admin.ipfilter;

import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.ipfilter.IPFilterPolicy;
import com.obroren.dm.ipfilter.IPFilterRule;
import com.obroren.web.admin.ipfilter.model.IPFilterRuleTableModel;

import java.awt.Component;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Adds a rule to the policy being edited in the IP filter policy dialog, at the rule number given (the last
 * position by default); in copy mode the fields start from the selected rule. The rule reaches the switch
 * when the policy is saved.
 */
public final class IPFilterRuleDialog extends BOkCancelDialog {
    private final IPFilterPolicyDialog parent;
    private final IPFilterPolicy.IP_TYPE type;
    /**
     * The number of rules already in the policy; it sets the default rule number and the highest
     * number accepted.
     */
    private final int ruleCount;
    private final boolean copy;
    private final JTextField ruleNumberField = new JTextField(5);
    private final JTextField sourceField = new JTextField("any", 20);
    private final JTextField portField = new JTextField(8);
    private final JComboBox protocolCombo = new JComboBox(new String[] {"tcp", "udp"});
    private final JComboBox actionCombo = new JComboBox(new String[] {"permit", "deny"});

    public IPFilterRuleDialog(IPFilterPolicyDialog parent, IPFilterPolicy.IP_TYPE type, int ruleCount, boolean copy) {
        super(parent, true, copy ? "Copy To New Rule" : "Add Rule", 0, 0, false);
        this.parent = parent;
        this.type = type;
        this.ruleCount = ruleCount;
        this.copy = copy;
        displayErrorMessagesInDialog(true);
        // For example, with 3 rules the field shows 4, which appends the new rule at the end.
        ruleNumberField.setText(Integer.toString(ruleCount + 1));
        BSortedTable table = parent.getRulesTable();
        // In copy mode with no row selected, the defaults stay: source "any", an empty port and
        // the first item of each combo.
        if (copy && table.getSelectedRow() >= 0) {
            // The rule is fetched from the original model at the selected row index.
            IPFilterRule from = (IPFilterRule) ((IPFilterRuleTableModel) table.getOriginalModel())
                .getRowObject(table.getSelectedRow());
            sourceField.setText(from.getSourceAddress());
            portField.setText(from.getDestinationPort());
            protocolCombo.setSelectedItem(from.getProtocol());
            actionCombo.setSelectedItem(from.getAction());
        }
    }

    protected BPanel createMainPanel() throws Exception {
        BPanel panel = super.createMainPanel();
        addRow(panel, "Rule Number", ruleNumberField);
        addRow(panel, "Source Address (" + type + " address or any)", sourceField);
        addRow(panel, "Destination Port", portField);
        addRow(panel, "Protocol", protocolCombo);
        addRow(panel, "Action", actionCombo);
        return panel;
    }

    private static void addRow(BPanel panel, String label, Component field) {
        panel.add(new JLabel(label), BPanel.LABEL_CONSTRAINTS);
        panel.add(field, BPanel.TEXT_FILED_CONSTRAINTS);
        panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
    }

    /** The rule number lies in 1..count+1, the port in 0..65535, the source is "any" or an address of the policy's type. */
    protected void validateUserInputs() throws Exception {
        int number;
        int port;
        try {
            // Both fields are parsed in one try, so either one failing gives the same message. An
            // empty port field fails here as well.
            number = Integer.parseInt(ruleNumberField.getText().trim());
            port = Integer.parseInt(portField.getText().trim());
        } catch (NumberFormatException e) {
            throw new Exception("Rule number and destination port must be numbers.");
        }
        // With 3 rules, 1 to 4 are accepted: 4 appends the rule, and 2 puts it second, moving the
        // old second rule down.
        if (number < 1 || number > ruleCount + 1) {
            throw new Exception("Rule number must be between 1 and " + (ruleCount + 1) + ".");
        }
        if (port < 0 || port > 65535) {
            throw new Exception("Destination port must be between 0 and 65535.");
        }
        String source = sourceField.getText().trim();
        boolean valid = "any".equalsIgnoreCase(source) || (type == IPFilterPolicy.IP_TYPE.IPV4
            ? source.matches("(\\d{1,3}\\.){3}\\d{1,3}(/\\d{1,2})?") : source.matches("[0-9a-fA-F:]*:[0-9a-fA-F:]*(/\\d{1,3})?"));
        if (!valid) {
            throw new Exception("Source address must be any or an " + type + " address.");
        }
    }

    protected void okButtonHandler() throws Exception {
        IPFilterRule rule = new IPFilterRule();
        // Parsing again cannot fail here, because validateUserInputs already parsed the same
        // trimmed text.
        rule.setRuleNumber(Integer.parseInt(ruleNumberField.getText().trim()));
        rule.setSourceAddress(sourceField.getText().trim());
        // The port is stored as the trimmed text, not the parsed number, so "080" stays "080".
        rule.setDestinationPort(portField.getText().trim());
        rule.setProtocol((String) protocolCombo.getSelectedItem());
        rule.setAction((String) actionCombo.getSelectedItem());
        IPFilterRuleTableModel model = (IPFilterRuleTableModel) parent.getRulesTable().getOriginalModel();
        // addRule inserts the rule at its number and renumbers the rules. The table is then
        // refreshed and the parent's buttons updated. The superclass handler runs last, once the
        // rule is in the model.
        model.addRule(rule);
        model.fireTableDataChanged();
        parent.evaluateButtonStatus();
        super.okButtonHandler();
    }
}
