package com.obroren.dm.ipfilter;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;

/**
 * A rule of an IP filter policy: traffic from the source address (an address, a prefix or "any") to the
 * destination port over the protocol (tcp/udp) is permitted or denied; rules apply in rule-number order.
 */
public class IPFilterRule extends DomainObject {
    private String policyName = "";
    private int ruleNumber;
    private String sourceAddress = "any";
    private String destinationPort = "";
    private String protocol = "tcp";
    private String action = "permit";

    public String getPolicyName() {
        return policyName;
    }

    public void setPolicyName(String policyName) {
        this.policyName = policyName;
    }

    public int getRuleNumber() {
        return ruleNumber;
    }

    public void setRuleNumber(int ruleNumber) {
        this.ruleNumber = ruleNumber;
    }

    public String getSourceAddress() {
        return sourceAddress;
    }

    public void setSourceAddress(String sourceAddress) {
        this.sourceAddress = sourceAddress;
    }

    public String getDestinationPort() {
        return destinationPort;
    }

    public void setDestinationPort(String destinationPort) {
        this.destinationPort = destinationPort;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /** The rule's content without its number: two rules that filter alike compare equal. */
    public String toCompareString() {
        return sourceAddress + "|" + destinationPort + "|" + protocol + "|" + action;
    }

    public Object getKey() {
        return policyName + "/" + ruleNumber;
    }

    public String toChecksumString() {
        return ruleNumber + "|" + toCompareString();
    }

    public void updateFrom(DomainObjectI other) {
        if (other != null && !toChecksumString().equals(other.toChecksumString())) {
            IPFilterRule r = (IPFilterRule) other;
            ruleNumber = r.ruleNumber;
            sourceAddress = r.sourceAddress;
            destinationPort = r.destinationPort;
            protocol = r.protocol;
            action = r.action;
            fireModelChange(new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED));
        }
    }
}
