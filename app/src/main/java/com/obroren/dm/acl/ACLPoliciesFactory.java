/*
 * Builds an ACLPoliciesContainer from the switch's managed objects through one ACLPolicyDaoImpl.
 * It reads the consistency objects first, then the reject settings, then each policy object. The
 * scopes read first are copied into the SCC and DCC containers, so that order matters. One shared
 * instance caches the last result, and a read failure is stored in the returned container as an
 * error instead of being thrown.
 */
package com.obroren.dm.acl;

import com.obroren.da.DTO;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DaoException;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.acl.dao.ACLPolicyDaoImpl;
import com.obroren.transport.Property;
import com.obroren.transport.ValueMap;

import java.util.Iterator;
import java.util.List;

/** Reads the ACL policies of the switch; the last read is kept and returned again unless a refresh is asked for. */
public class ACLPoliciesFactory {
    private static ACLPoliciesFactory instance;

    private ACLPoliciesContainer cached;

    public static synchronized ACLPoliciesFactory getInstance() {
        if (instance == null) {
            instance = new ACLPoliciesFactory();
        }
        return instance;
    }

    public synchronized ACLPoliciesContainer getAllPolicies(boolean refresh) {
        // A cached result that has an error is never reused, so a failed read is retried on the
        // next call even without refresh.
        if (cached != null && !refresh && !cached.hasError()) {
            return cached;
        }
        ACLPoliciesContainer container = new ACLPoliciesContainer();
        try {
            ACLPolicyDaoImpl dao = ACLPolicyDaoImpl.getACLPolicyDaoImpl(SessionInfo.getSessionContext(),
                new UrlDataSource(SessionInfo.getSessionUrl()));
            FWCPolicy fwc = new FWCPolicy();
            // With several FWC objects the last one's scopes win, and with none all three scopes
            // stay 0. Passing false skips the updatePropertyMap call, because these are values
            // read from the switch.
            for (Iterator it = dao.getAllInstances(ACLPolicyDaoImpl.FWC_CLASS).iterator(); it.hasNext();) {
                DTO dto = (DTO) it.next();
                fwc.setSCCPolicyScope(intValue(dto, "SCCScope"), false);
                fwc.setDCCPolicyScope(intValue(dto, "DCCScope"), false);
                fwc.setPasswdPolicyScope(intValue(dto, "PasswdScope"));
            }
            SCCPolicyContainer scc = new SCCPolicyContainer();
            DCCPoliciesContainer dcc = new DCCPoliciesContainer();
            scc.setScope(fwc.getSCCPolicyScope());
            dcc.setScope(fwc.getDCCPolicyScope());
            // Each reject object sets the switch WWN in both containers. Distribution values that
            // are not ValueMap entries, or whose type is neither SCC nor DCC, are ignored.
            for (Iterator it = dao.getAllInstances("Obroren_ACLReject").iterator(); it.hasNext();) {
                DTO dto = (DTO) it.next();
                String wwn = dto.getPropertyStringValue("Name");
                scc.setSwitchWWN(wwn);
                dcc.setSwitchWWN(wwn);
                Property dist = dto.getProperty("Distribution");
                if (dist != null) {
                    for (Iterator v = dist.getValues().iterator(); v.hasNext();) {
                        Object o = v.next();
                        if (o instanceof ValueMap) {
                            ValueMap m = (ValueMap) o;
                            // the switch keeps whether it rejects distributed policies of the type
                            boolean reject = "Yes".equalsIgnoreCase(m.getValue());
                            // Accept is the negation of reject: SCC=No leaves the SCC container
                            // accepting distributed policies, and SCC=YES makes it refuse them.
                            if ("SCC".equals(m.getType())) {
                                scc.setAcceptDistribution(!reject);
                            } else if ("DCC".equals(m.getType())) {
                                dcc.setAcceptDistribution(!reject);
                            }
                        }
                    }
                }
            }
            // Policy objects whose Type is neither SCC nor DCC are skipped.
            for (Iterator it = dao.getAllInstances(ACLPolicyDaoImpl.POLICY_CLASS).iterator(); it.hasNext();) {
                DTO dto = (DTO) it.next();
                String type = dto.getPropertyStringValue("Type");
                if ("SCC".equals(type)) {
                    SCCPolicyImpl p = new SCCPolicyImpl();
                    p.setPolicyName(dto.getPropertyStringValue("Name"));
                    p.setStatus(intValue(dto, "Status"));
                    p.getMembers().addAll(values(dto, "Members"));
                    scc.addPolicy(p);
                } else if ("DCC".equals(type)) {
                    DCCPolicyImpl p = new DCCPolicyImpl();
                    p.setPolicyName(dto.getPropertyStringValue("Name"));
                    p.setStatus(intValue(dto, "Status"));
                    p.getDevices().addAll(values(dto, "Devices"));
                    for (Iterator s = values(dto, "Switches").iterator(); s.hasNext();) {
                        // Each switch member string, such as wwn(3/4), is parsed back into a
                        // Switch together with its areas.
                        p.getSwitches().add(Switch.fromMemberString(s.next().toString()));
                    }
                    dcc.addPolicy(p);
                }
            }
            container.set(scc, dcc, fwc);
        } catch (DaoException e) {
            container.addError(new ErrorInfo(ACLPoliciesContainer.class.getName(), container.getKey(),
                e.isWarning(), e));
        }
        // Error results are cached too, but the check at the top makes the next call read again.
        cached = container;
        return container;
    }

    private static int intValue(DTO dto, String name) {
        String v = dto.getPropertyStringValue(name);
        try {
            // A missing or non-numeric value reads as 0; for example " 2 " gives 2 and "x" gives
            // 0.
            return v == null ? 0 : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static List values(DTO dto, String name) {
        Property p = dto.getProperty(name);
        // A missing property gives a new empty list, so callers can iterate or addAll without a
        // null check.
        return p == null ? new java.util.ArrayList() : p.getValues();
    }
}
