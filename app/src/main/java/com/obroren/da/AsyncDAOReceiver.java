package com.obroren.da;

import java.util.List;

/** Receives the results of an asynchronous access as they arrive, and its end. */
public interface AsyncDAOReceiver {
    void setLatestDtos(List dtos);

    void setAccessDone(boolean done);

    void setError(boolean error);

    void setException(Exception e);
}
