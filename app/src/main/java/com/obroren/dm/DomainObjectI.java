package com.obroren.dm;

import java.util.Collection;
import java.util.Map;

/**
 * A model object of the switch: identified by its key, kept in step with the switch through
 * updateFrom, and telling its listeners about changes and errors. Its object state says what the
 * user did to it since it was read: 0 unchanged, 1 added, 2 modified, 3 deleted.
 */
public interface DomainObjectI extends ModelChangeEventSource {

    Object getKey();

    /** Takes the values of other (read again from the switch), firing a change event if they differ. */
    void updateFrom(DomainObjectI other);

    /** The values that updateFrom compares, as one string. */
    String toChecksumString();

    void addModelChangeListener(ModelChangeListener listener);

    void removeModelChangeListener(ModelChangeListener listener);

    int getObjectState();

    void setObjectState(int state);

    /** The properties changed since the object was read, by name, ready to send (transport.Property). */
    Map getModifiedProperties();

    boolean hasError();

    ErrorInfo getSelfError();

    void addError(ErrorInfo error);

    Collection getAllErrors();

    void clearSelfError();

    void clearAllErrors();
}
