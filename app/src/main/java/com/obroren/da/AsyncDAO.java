/*
 * Extends DAO with polling count and interval settings, a way to stop an access, and two
 * enumeration forms over several class names: one returning a list, one reporting to an
 * AsyncDAOReceiver.
 */
package com.obroren.da;

import java.util.List;

/** A DAO whose associated-instance enumerations run asynchronously on the switch. */
public interface AsyncDAO extends DAO {
    void abortAccess();

    int getMaxPollingTimes();

    int getPollingInterval();

    void setMaxPollingTimes(int maxPollingTimes);

    void setPollingInterval(int interval);

    List<DTO> getAllAssociatedInstances(DTO inputDto, String[] classNames) throws DaoException;

    void getAllAssociatedInstances(DTO inputDto, String[] classNames, AsyncDAOReceiver receiver) throws DaoException;
}
