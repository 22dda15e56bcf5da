package com.obroren.dm.ad;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoException;
import com.obroren.da.DaoFactory;
import com.obroren.da.DaoRequest;
import com.obroren.da.DtoImpl;
import com.obroren.da.ObrorenTransport;
import com.obroren.da.OpCode;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.transport.Property;
import com.obroren.wtcommon.access.SessionContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The admin domain configuration of the switch, read and changed through the data-access layer.
 * The switch keeps a defined (saved) and an effective (enforced) configuration; the first change of
 * a session opens the switch's AD transaction, which apply (save and enforce), save (save only),
 * clear and abort end or change. Reads of this class show the transaction's view, cached until
 * refresh().
 */
public class ADConfig {

    public static final String AD_CLASS = "Obroren_AD";
    public static final String ALIAS_CLASS = "Obroren_ADAlias";
    public static final String CONFIG_CLASS = "Obroren_ADConfig";
    /** The association from an admin domain or alias to its member instances. */
    public static final String MEMBER_ASSOCIATION = "Obroren_ADMember";

    /** The highest admin domain id; 255 is the physical fabric. */
    public static final int MAX_AD_ID = 254;

    private static ADConfig instance;

    private List adminDomains;
    private List aliases;

    private ADConfig() {
    }

    /** A fixed copy of one configuration (see getEffectiveConfig). */
    private ADConfig(List adminDomains, List aliases) {
        this.adminDomains = adminDomains;
        this.aliases = aliases;
    }

    /** The configuration of the session; the session and transport are those of SessionInfo. */
    public static ADConfig createInstance(SessionContext sessionContext, ObrorenTransport transport) {
        return getInstance();
    }

    /** The effective configuration as it is now, as an ADConfig of its own. */
    public ADConfig getEffectiveConfig() throws DaoException {
        return new ADConfig(getAdminDomains(ADSource.EFFECTIVE), getAliases(ADSource.EFFECTIVE));
    }

    /** The admin domain of that name, else the one with that id, else null. */
    public AD getAdminDomain(String name, int id) throws DaoException {
        AD byId = null;
        for (Iterator i = getAdminDomains().iterator(); i.hasNext();) {
            AD ad = (AD) i.next();
            if (ad.getName().equals(name)) {
                return ad;
            }
            if (ad.getId() == id) {
                byId = ad;
            }
        }
        return byId;
    }

    /** Every member of the admin domain, direct and implicit. */
    public List getAllMembers(AD ad) {
        return ad.getMembers();
    }

    public static synchronized ADConfig getInstance() {
        if (instance == null) {
            instance = new ADConfig();
        }
        return instance;
    }

    DAO getDao() {
        return DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(),
            new UrlDataSource(SessionInfo.getSessionUrl()));
    }

    // ---- reading

    /** Drops the cached configuration; the next read fetches it again. */
    public synchronized void refresh() {
        adminDomains = null;
        aliases = null;
    }

    /** The admin domains as the transaction (or, without one, the defined configuration) has them. */
    public synchronized List getAdminDomains() throws DaoException {
        if (adminDomains == null) {
            adminDomains = getAdminDomains(ADSource.TRANSACTION);
        }
        return adminDomains;
    }

    /** The admin domains of one configuration, with their members. */
    public List getAdminDomains(ADSource source) throws DaoException {
        DAO dao = getDao();
        List list = new ArrayList();
        for (Iterator i = dao.getEnumerateSelectedInstance(sourceKey(AD_CLASS, source)).iterator(); i.hasNext();) {
            DTO dto = (DTO) i.next();
            AD ad = new AD(dto.getPropertyStringValue("Name"), dto.getPropertyIntValue("ID"),
                isTrue(dto.getPropertyStringValue("IsActive")));
            ad.setNameAutoAssigned(isTrue(dto.getPropertyStringValue("IsNameAutoAssigned")));
            ad.setEffectiveZoneConfig(dto.getPropertyStringValue("EffectiveZoneConfig"));
            ad.setNoZoneConfig(!isTrue(dto.getPropertyStringValue("HasZoneConfig")));
            for (Iterator m = members(dao, AD_CLASS, ad.getName(), source).iterator(); m.hasNext();) {
                ad.addMember((ADMember) m.next());
            }
            list.add(ad);
        }
        return list;
    }

    /** The AD aliases as the transaction (or, without one, the defined configuration) has them. */
    public synchronized List getAliases() throws DaoException {
        if (aliases == null) {
            aliases = getAliases(ADSource.TRANSACTION);
        }
        return aliases;
    }

    public List getAliases(ADSource source) throws DaoException {
        DAO dao = getDao();
        List list = new ArrayList();
        List ads = null;
        for (Iterator i = dao.getEnumerateSelectedInstance(sourceKey(ALIAS_CLASS, source)).iterator(); i.hasNext();) {
            DTO dto = (DTO) i.next();
            ADAlias alias = new ADAlias(dto.getPropertyStringValue("Name"));
            Property refs = dto.getProperty("ReferringADs");
            if (refs != null && !refs.getValues().isEmpty()) {
                // the switch names the admin domains; the alias refers to them as AD objects
                if (ads == null) {
                    synchronized (this) {
                        ads = source == ADSource.TRANSACTION && adminDomains != null ? adminDomains : null;
                    }
                    if (ads == null) {
                        ads = getAdminDomains(source);
                    }
                }
                List referring = new ArrayList();
                for (Iterator n = refs.getValues().iterator(); n.hasNext();) {
                    String name = String.valueOf(n.next());
                    int k = indexOf(ads, name);
                    referring.add(k >= 0 ? ads.get(k) : new AD(name, -1, true));
                }
                alias.setReferringADs(referring);
            }
            for (Iterator m = members(dao, ALIAS_CLASS, alias.getName(), source).iterator(); m.hasNext();) {
                alias.addMember((ADMember) m.next());
            }
            list.add(alias);
        }
        return list;
    }

    /** The alias of that name, or null (also when the aliases cannot be read). */
    public ADAlias getADAlias(String name) {
        try {
            for (Iterator i = getAliases().iterator(); i.hasNext();) {
                ADAlias alias = (ADAlias) i.next();
                if (alias.getName().equals(name)) {
                    return alias;
                }
            }
        } catch (DaoException e) {
            e.printStackTrace();
        }
        return null;
    }

    /** The automatic (implicit) members of AD0 in the effective configuration. */
    public Collection getImplicitList() throws DaoException {
        List list = new ArrayList();
        for (Iterator i = members(getDao(), AD_CLASS, "AD0", ADSource.EFFECTIVE).iterator(); i.hasNext();) {
            ADMember m = (ADMember) i.next();
            if (m.isImplicit()) {
                list.add(m);
            }
        }
        return list;
    }

    private List members(DAO dao, String cls, String name, ADSource source) throws DaoException {
        Map keys = new HashMap();
        put(keys, "Name", name);
        put(keys, "Source", source.getName());
        List list = new ArrayList();
        for (Iterator i = dao.getAllAssociatedInstances(new DtoImpl(cls, keys), MEMBER_ASSOCIATION).iterator(); i.hasNext();) {
            BaseADMember m = ADMemberDao.fromDto((DTO) i.next());
            if (m != null) {
                list.add(m);
            }
        }
        return list;
    }

    /** The switch's AD configuration object: transaction state, default zone mode, limits. */
    DTO getConfigObject() throws DaoException {
        return getDao().getObject(new DtoImpl(CONFIG_CLASS, new HashMap()));
    }

    /** True when this session has an open AD transaction on the switch. */
    public boolean isTransactionPending() {
        try {
            DTO dto = getConfigObject();
            return dto != null && isTrue(dto.getPropertyStringValue("TransactionOwner"));
        } catch (DaoException e) {
            return false;
        }
    }

    // ---- checks before a new admin domain

    /**
     * Admin domains can only be created while the default zone mode of the fabric is "no access"
     * (otherwise every device would see every other one regardless of the admin domains).
     */
    public static void validateDefaultZoneStatus() throws Exception {
        DTO dto = getInstance().getConfigObject();
        String mode = dto == null ? null : dto.getPropertyStringValue("DefaultZoneStatus");
        if (mode != null && !mode.equalsIgnoreCase("noaccess")) {
            throw new Exception("The default zone mode is \"All Access\".\n"
                + "Set the default zone mode to \"No Access\" in Zone Administration before creating Admin Domains.");
        }
    }

    /** A new admin domain needs a free id (1..254). */
    public void validateMaximumADs() throws Exception {
        if (getAdminDomains().size() >= MAX_AD_ID + 1) {
            throw new Exception("The maximum number of Admin Domains (" + (MAX_AD_ID + 1) + ") already exists.");
        }
    }

    // ---- changes (each opens or joins the session's AD transaction on the switch)

    /** Creates the admin domain (id -1: the switch picks one; empty name: "AD<id>") and returns it as created. */
    public AD addAdminDomain(AD ad) throws DaoException {
        Map props = new HashMap();
        put(props, "Name", ad.getName());
        put(props, "ID", String.valueOf(ad.getId()));
        List responses = getDao().sendRequest(new DaoRequest(OpCode.CREATE_INSTANCE, new DtoImpl(AD_CLASS, props)));
        DTO created = firstDto(responses);
        AD result = (AD) ad.clone();
        if (created != null) {
            result.setName(created.getPropertyStringValue("Name"));
            result.setId(created.getPropertyIntValue("ID"));
            result.setNameAutoAssigned(isTrue(created.getPropertyStringValue("IsNameAutoAssigned")));
        }
        setMembers(AD_CLASS, result.getName(), result.getMembers(ADMemberPersonality.EXPLICIT));
        synchronized (this) {
            if (adminDomains != null) {
                adminDomains.add(result);
            }
        }
        return result;
    }

    /** Replaces the members of current with those of ad; returns the admin domain as changed. */
    public AD modifyAdminDomain(AD ad, AD current) throws DaoException {
        setMembers(AD_CLASS, current.getName(), ad.getMembers(ADMemberPersonality.EXPLICIT));
        AD result = (AD) ad.clone();
        result.setName(current.getName());
        result.setId(current.getId());
        synchronized (this) {
            if (adminDomains != null) {
                int i = indexOf(adminDomains, current.getName());
                if (i >= 0) {
                    adminDomains.set(i, result);
                }
            }
        }
        return result;
    }

    public void removeAdminDomain(AD ad) throws DaoException {
        Map keys = new HashMap();
        put(keys, "Name", ad.getName());
        getDao().deleteObject(new DtoImpl(AD_CLASS, keys));
        synchronized (this) {
            if (adminDomains != null) {
                int i = indexOf(adminDomains, ad.getName());
                if (i >= 0) {
                    adminDomains.remove(i);
                }
            }
        }
    }

    public void renameAD(AD ad, String newName) throws DaoException {
        Map keys = new HashMap();
        put(keys, "Name", ad.getName());
        Map newKeys = new HashMap();
        newKeys.put("Name", newName);
        getDao().renameObject(new DtoImpl(AD_CLASS, keys), newKeys);
    }

    public void activateAD(AD ad, boolean active) throws DaoException {
        Map props = new HashMap();
        put(props, "Name", ad.getName());
        put(props, "IsActive", active ? "1" : "0");
        getDao().setObject(new DtoImpl(AD_CLASS, props));
    }

    public void addADAlias(ADAlias alias) throws DaoException {
        Map props = new HashMap();
        put(props, "Name", alias.getName());
        getDao().createObject(new DtoImpl(ALIAS_CLASS, props));
        setMembers(ALIAS_CLASS, alias.getName(), alias.getMembers());
        synchronized (this) {
            if (aliases != null) {
                aliases.add(alias);
            }
        }
    }

    public void removeADAlias(ADAlias alias) throws DaoException {
        Map keys = new HashMap();
        put(keys, "Name", alias.getName());
        getDao().deleteObject(new DtoImpl(ALIAS_CLASS, keys));
        synchronized (this) {
            if (aliases != null) {
                int i = indexOf(aliases, alias.getName());
                if (i >= 0) {
                    aliases.remove(i);
                }
            }
        }
    }

    private void setMembers(String cls, String name, List members) throws DaoException {
        Map keys = new HashMap();
        put(keys, "Name", name);
        List dtos = new ArrayList();
        for (Iterator i = members.iterator(); i.hasNext();) {
            dtos.add(ADMemberDao.toDto((ADMember) i.next()));
        }
        getDao().sendRequest(new DaoRequest(OpCode.SET_ASSOCIATED_INSTANCES,
            new Object[] { new DtoImpl(cls, keys), MEMBER_ASSOCIATION, dtos }));
    }

    // ---- the transaction

    /** Saves the transaction to the defined configuration and enforces it (effective). */
    public void apply() throws DaoException {
        action("apply");
    }

    /** Saves the transaction to the defined configuration without enforcing it. */
    public void save() throws DaoException {
        action("save");
    }

    /** Removes every admin domain but AD0 and every alias, in the transaction. */
    public void clear() throws DaoException {
        action("clear");
    }

    /** Drops the session's pending changes. */
    public void abortTransaction() throws DaoException {
        action("abort");
    }

    /** The cached lists stay as they are until refresh(): the tree built from them is cleared with them. */
    private void action(String action) throws DaoException {
        Map props = new HashMap();
        put(props, "Action", action);
        getDao().setObject(new DtoImpl(CONFIG_CLASS, props));
    }

    // ---- helpers

    private static DtoImpl sourceKey(String cls, ADSource source) {
        Map props = new HashMap();
        put(props, "Source", source.getName());
        return new DtoImpl(cls, props);
    }

    private static DTO firstDto(List dtos) {
        return dtos == null || dtos.isEmpty() ? null : (DTO) dtos.get(0);
    }

    private static int indexOf(List list, String name) {
        for (int i = 0; i < list.size(); i++) {
            Object o = list.get(i);
            String n = o instanceof AD ? ((AD) o).getName() : ((ADAlias) o).getName();
            if (n.equals(name)) {
                return i;
            }
        }
        return -1;
    }

    private static boolean isTrue(String value) {
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    private static void put(Map props, String name, String value) {
        props.put(name, new Property(name, value));
    }
}
