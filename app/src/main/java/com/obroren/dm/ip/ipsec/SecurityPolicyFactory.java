/*
 * Reads IKE and then IPsec policy instances from the session's data source through a DAO, turns
 * each into a SecurityPolicy, and keeps them in one cached SecurityPoliciesContainer shared by
 * every caller of the eager singleton. getAllSecurityPolicies serves the cache unless refresh is
 * set or no read has yet succeeded. On success it updates the kept container in place and clears
 * its errors; on failure it keeps the old policies and records the exception.
 */
package com.obroren.dm.ip.ipsec;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.ErrorInfo;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Reads the IKE policies (Obroren_IKEPolicy) and IPsec policies (Obroren_IPSecPolicy), keyed by
 * PolicyNumber, into one container, in the manner of RouterFactory: the cached container is updated
 * from each new read; a failed read leaves the earlier policies with the error attached.
 */
public class SecurityPolicyFactory {

    public static final String OBROREN_IKE_POLICY = "Obroren_IKEPolicy";
    public static final String OBROREN_IPSEC_POLICY = "Obroren_IPSecPolicy";

    private static SecurityPolicyFactory instance = new SecurityPolicyFactory();

    public static SecurityPolicyFactory getInstance() {
        return instance;
    }

    private boolean allPoliciesRetrieved = false;

    private SecurityPoliciesContainer container;

    private SecurityPolicyFactory() {
    }

    /**
     * Synchronized so the flag and container are read and replaced by one caller at a time.
     */
    public synchronized SecurityPoliciesContainer getAllSecurityPolicies(boolean refresh) {
        if (!refresh && allPoliciesRetrieved) {
            return container;
        }
        // Policies are collected locally, so a failure partway through adds none of the new ones
        // to the container.
        Collection policies = new ArrayList();
        try {
            DAO dao = DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(),
                new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
            for (Iterator it = dao.getAllInstances(OBROREN_IKE_POLICY).iterator(); it.hasNext();) {
                policies.add(createPolicy((DTO) it.next(), true));
            }
            for (Iterator it = dao.getAllInstances(OBROREN_IPSEC_POLICY).iterator(); it.hasNext();) {
                policies.add(createPolicy((DTO) it.next(), false));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // With no earlier success, an empty container carries the error. allPoliciesRetrieved
            // is left as it was, so a first failure is retried on the next call, while after a
            // success the non-refresh path keeps returning the container with this error attached.
            if (container == null) {
                container = new SecurityPoliciesContainer(new ArrayList());
            }
            container.addError(new ErrorInfo(SecurityPoliciesContainer.class.getName(), "", false, ex));
            return container;
        }
        SecurityPoliciesContainer updated = new SecurityPoliciesContainer(policies);
        // The first container object is kept and updated rather than replaced, so holders of an
        // earlier reference see later reads.
        if (container == null) {
            container = updated;
        } else {
            container.updateFrom(updated);
        }
        allPoliciesRetrieved = true;
        // Errors from earlier failed reads are cleared only after a full read succeeds.
        container.clearAllErrors();
        return container;
    }

    /**
     * PolicyNumber, EncryptionAlgo, AuthenticationAlgo and SecLifeInSec; for IKE also DHGroup and PFS
     * (absent numbers read as 0, an absent lifetime as -1).
     */
    public static SecurityPolicy createPolicy(DTO dto, boolean ike) {
        // A policy number that isn't an integer throws NumberFormatException, which the catch in
        // getAllSecurityPolicies turns into an error on the container.
        int number = Integer.parseInt(dto.getPropertyStringValue("PolicyNumber").trim());
        SecurityPolicy policy;
        if (ike) {
            IKEPolicy p = new IKEPolicy(number);
            p.setDHGroup(intValue(dto, "DHGroup", 0));
            p.setpfs(intValue(dto, "PFS", 0));
            policy = p;
        } else {
            policy = new IPSecPolicy(number);
        }
        policy.setEncryptionAlgo(dto.getPropertyStringValue("EncryptionAlgo"));
        policy.setAuthenticationAlgo(dto.getPropertyStringValue("AuthenticationAlgo"));
        policy.setSecLifeInSec(intValue(dto, "SecLifeInSec", -1));
        return policy;
    }

    private static int intValue(DTO dto, String name, int absent) {
        Property p = dto.getProperty(name);
        // A missing or blank property gives the default, so "  " reads as absent and " 3600" as
        // 3600; non-numeric text throws.
        return p == null || p.getStringValue().trim().length() == 0 ? absent : Integer.parseInt(p.getStringValue().trim());
    }
}
