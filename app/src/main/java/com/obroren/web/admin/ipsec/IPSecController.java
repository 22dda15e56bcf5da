/*
 * Writes IKE and IPsec security policies to the switch through the DomainObjectsUpdater save
 * methods, each of which is given a new PolicyDao. PolicyDao turns a policy into a DtoImpl and
 * calls createObject, setObject or deleteObject on a DAO. That DAO is built from the session
 * context and URL at the moment PolicyDao is constructed. Whether a policy is sent as the IKE or
 * the IPsec class depends only on whether it is an IKEPolicy. A single instance is created lazily.
 */
package com.obroren.web.admin.ipsec;

import com.obroren.da.DAO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DtoImpl;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.CreatableObjectsDao;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.DomainObjectsUpdater;
import com.obroren.dm.RemovableObjectsDao;
import com.obroren.dm.UpdatableObjectsDao;
import com.obroren.dm.ip.ipsec.IKEPolicy;
import com.obroren.dm.ip.ipsec.SecurityPolicy;
import com.obroren.dm.ip.ipsec.SecurityPolicyFactory;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Saves the IKE and IPsec policies that the IPsec tab adds, edits and deletes: each policy goes to the switch by
 * its object state (1 created, 2 modified, 3 deleted) as an Obroren_IKEPolicy or Obroren_IPSecPolicy.
 */
public class IPSecController extends DomainObjectsUpdater {
    private static IPSecController instance;

    /**
     * Synchronized so that two threads calling this for the first time cannot create two
     * instances.
     */
    public static synchronized IPSecController getInstance() {
        if (instance == null) {
            instance = new IPSecController();
        }
        return instance;
    }

    /** Saves one policy; a failure is thrown. */
    public void saveIPSecPolicy(SecurityPolicy policy) throws DaoException {
        // A new PolicyDao is made per save, so each save uses the session URL and context current
        // at that call.
        saveDomainObject(new PolicyDao(), policy, true);
    }

    /** Saves the policies; a failure is recorded on its policy and the others are still saved. */
    public void saveIPSecPolicies(Collection policies) throws DaoException {
        saveDomainObjects(new PolicyDao(), policies, false);
    }

    static class PolicyDao implements CreatableObjectsDao, UpdatableObjectsDao, RemovableObjectsDao {
        /**
         * Built once per PolicyDao, when it is constructed; the create, update and remove calls of
         * that PolicyDao all use this DAO.
         */
        private final DAO dao = DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(),
            new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());

        public void createDomainObject(DomainObjectI obj) throws DaoException {
            try {
                dao.createObject(toDto((SecurityPolicy) obj, true));
            } catch (com.obroren.da.DaoException e) {
                // Wraps the data-access layer's exception in the domain DaoException that the DAO
                // interfaces declare.
                throw new DaoException(e);
            }
        }

        public void updateDomainObject(DomainObjectI obj) throws DaoException {
            try {
                dao.setObject(toDto((SecurityPolicy) obj, true));
            } catch (com.obroren.da.DaoException e) {
                throw new DaoException(e);
            }
        }

        public void removeDomainObject(DomainObjectI obj) throws DaoException {
            try {
                // A delete sends only PolicyNumber, since toDto leaves out the values when
                // withValues is false.
                dao.deleteObject(toDto((SecurityPolicy) obj, false));
            } catch (com.obroren.da.DaoException e) {
                throw new DaoException(e);
            }
        }

        /**
         * Every DTO carries PolicyNumber. The algorithms, the lifetime and, for IKE, the DH group
         * and PFS are added only when withValues is true.
         */
        private static DtoImpl toDto(SecurityPolicy policy, boolean withValues) {
            boolean ike = policy instanceof IKEPolicy;
            List props = new ArrayList();
            props.add(new Property("PolicyNumber", Integer.toString(policy.getPolicyNumber())));
            if (withValues) {
                props.add(new Property("EncryptionAlgo", policy.getEncryptionAlgo()));
                props.add(new Property("AuthenticationAlgo", policy.getAuthenticationAlgo()));
                props.add(new Property("SecLifeInSec",
                    policy.getSecLifeInSec() < 0 ? "" : Long.toString(policy.getSecLifeInSec())));
                if (ike) {
                    // Only an IKEPolicy adds DHGroup and PFS; a plain IPsec policy sends neither
                    // property.
                    props.add(new Property("DHGroup", Integer.toString(((IKEPolicy) policy).getDHGroup())));
                    props.add(new Property("PFS", Integer.toString(((IKEPolicy) policy).getpfs())));
                }
            }
            return new DtoImpl(ike ? SecurityPolicyFactory.OBROREN_IKE_POLICY : SecurityPolicyFactory.OBROREN_IPSEC_POLICY,
                Property.convertPropertyCollectionToMap(props));
        }
    }
}
