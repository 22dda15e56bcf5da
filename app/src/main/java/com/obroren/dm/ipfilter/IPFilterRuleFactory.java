/*
 * Keeps one rule container per policy name in a process-wide singleton and refills it from the
 * switch on demand. A lookup returns the cached container unless a refresh is asked for or no
 * container exists yet. Otherwise it clears the container's errors and reads every rule instance
 * on the switch. It then keeps the rules whose PolicyName matches, sorts them by rule number and
 * stores them. A DaoException is recorded as an error on the container rather than thrown, and the
 * previous rules stay in place.
 */
package com.obroren.dm.ipfilter;

import com.obroren.da.DTO;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DaoException;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ipfilter.dao.IPFilterPolicyDaoImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** Reads the rules of an IP filter policy from the switch; the last read of each policy is kept. */
public class IPFilterRuleFactory {
    private static IPFilterRuleFactory instance;

    /**
     * Containers are created once per policy name and then reused, so callers holding one see
     * later refreshes in the same object.
     */
    private final Map containers = new HashMap();

    public static synchronized IPFilterRuleFactory getInstance() {
        if (instance == null) {
            instance = new IPFilterRuleFactory();
        }
        return instance;
    }

    /**
     * Synchronized on the factory, so lookups and refreshes run one at a time.
     */
    public synchronized IPFilterRuleContainer getAllIPFilterRulesforAPolicy(boolean refresh, String policyName) {
        IPFilterRuleContainer container = (IPFilterRuleContainer) containers.get(policyName);
        if (container != null && !refresh) {
            return container;
        }
        if (container == null) {
            container = new IPFilterRuleContainer(policyName);
            containers.put(policyName, container);
        }
        // Errors from an earlier read are cleared first, so the container reports only the latest
        // failure.
        container.clearAllErrors();
        try {
            // A new DAO is built for the current session on every refresh.
            IPFilterPolicyDaoImpl dao = IPFilterPolicyDaoImpl.getIPFilterPolicyDaoImpl(SessionInfo.getSessionContext(),
                new UrlDataSource(SessionInfo.getSessionUrl()));
            List rules = new ArrayList();
            for (Iterator it = dao.getAllInstances(IPFilterPolicyDaoImpl.RULE_CLASS).iterator(); it.hasNext();) {
                DTO dto = (DTO) it.next();
                // The rules of all policies are fetched and then filtered here by an exact,
                // case-sensitive name match.
                if (policyName.equals(dto.getPropertyStringValue("PolicyName"))) {
                    rules.add(createRule(dto));
                }
            }
            Collections.sort(rules, new Comparator() {
                public int compare(Object a, Object b) {
                    return ((IPFilterRule) a).getRuleNumber() - ((IPFilterRule) b).getRuleNumber();
                }
            });
            container.setRules(rules);
        } catch (DaoException e) {
            // Only DaoException is caught here. A runtime failure in createRule, such as an
            // unparsable RuleNumber, propagates and leaves the old rules in place.
            container.addError(new ErrorInfo(IPFilterRuleContainer.class.getName(), policyName, e.isWarning(), e));
        }
        return container;
    }

    static IPFilterRule createRule(DTO dto) {
        IPFilterRule rule = new IPFilterRule();
        rule.setPolicyName(dto.getPropertyStringValue("PolicyName"));
        // The text is trimmed before parsing, so " 5" gives 5. A null or non-numeric value throws
        // at runtime.
        rule.setRuleNumber(Integer.parseInt(dto.getPropertyStringValue("RuleNumber").trim()));
        rule.setSourceAddress(dto.getPropertyStringValue("SourceAddress"));
        rule.setDestinationPort(dto.getPropertyStringValue("DestinationPort"));
        rule.setProtocol(dto.getPropertyStringValue("Protocol"));
        rule.setAction(dto.getPropertyStringValue("Action"));
        return rule;
    }
}
