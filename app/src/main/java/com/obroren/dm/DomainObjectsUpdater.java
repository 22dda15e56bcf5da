package com.obroren.dm;

import java.util.Collection;
import java.util.Iterator;

/**
 * Base of the controllers that save model objects: each object goes to the DAO by its object
 * state, 1 (added) created, 2 (modified) updated, 3 (deleted) removed; 0 is left alone.
 */
public class DomainObjectsUpdater {

    /**
     * @param stopOnError true: the first failure is thrown; false: it is recorded on the object
     *            (addError) and the others are still saved, and the first one is thrown at the end
     */
    public void saveDomainObjects(Object dao, Collection domainObjects, boolean stopOnError) throws DaoException {
        DaoException first = null;
        for (Iterator it = domainObjects.iterator(); it.hasNext();) {
            DomainObjectI obj = (DomainObjectI) it.next();
            try {
                saveDomainObject(dao, obj, true);
            } catch (DaoException e) {
                if (stopOnError) {
                    throw e;
                }
                obj.addError(new ErrorInfo(obj.getClass().getName(), obj.getKey(), e.isWarning(), e));
                if (first == null) {
                    first = e;
                }
            }
        }
        if (first != null) {
            throw first;
        }
    }

    public void saveDomainObject(Object dao, DomainObjectI domainObject, boolean stopOnError) throws DaoException {
        try {
            switch (domainObject.getObjectState()) {
                case 1:
                    ((CreatableObjectsDao) dao).createDomainObject(domainObject);
                    break;
                case 2:
                    ((UpdatableObjectsDao) dao).updateDomainObject(domainObject);
                    break;
                case 3:
                    ((RemovableObjectsDao) dao).removeDomainObject(domainObject);
                    break;
                default:
                    break;
            }
        } catch (DaoException e) {
            if (stopOnError) {
                throw e;
            }
            domainObject.addError(new ErrorInfo(domainObject.getClass().getName(), domainObject.getKey(),
                e.isWarning(), e));
        }
    }
}
