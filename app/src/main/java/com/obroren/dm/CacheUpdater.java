package com.obroren.dm;

/**
 * Re-reads one cache of the model when the switch reports a newer change time for it.
 */
public abstract class CacheUpdater {
    private long lastEventTimeStamp;

    public abstract void updateCache() throws Exception;

    public long getLastEventTimeStamp() {
        return lastEventTimeStamp;
    }

    public void updateLastEventTimeStamp(long timeStamp) {
        lastEventTimeStamp = timeStamp;
    }
}
