package com.obroren.dm.ad;

/**
 * Alias Domain ID member of an Alias Domain.
 */
public class DomainIdSwitchMember extends SwitchMember {

    /**
     * Constructor.
     * 
     * @param domainId Domain ID.
     * @param controllable True if the member if a candidate for
     *         control (the operator may change membership), false if
     *         fixed.
     * @param direct True if the member is explicitly a member of the
     *         Alias Domain being queried.
     * @param implicit True if the member is a member of an Alias
     *         Domain that is a member of the Alias Domain being
     *         queried.
     * @param online True if the member is currently! a known switch or
     *         device. False otherwise. This value is transient, so a
     *         subsequent guery will almost certainly return a
     *         different value.
     */
    public DomainIdSwitchMember(int domainId, boolean controllable, boolean direct, boolean implicit, boolean online) {
        // All flags pass through unchanged; this subclass adds no state, so only its type sets it
        // apart from other SwitchMember kinds.
        super(domainId, controllable, direct, implicit, online);
    }


}
