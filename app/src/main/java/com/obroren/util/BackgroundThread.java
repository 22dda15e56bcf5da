package com.obroren.util;

/**
 * This class provides an abstracted Thread class for background processes. The
 * current provisions are that the Thread is a daemon Thread and the priority is
 * set to the minimum priority.
 * 
 */
public class BackgroundThread extends Thread
{
    /**
     * Class constructor that allows creating a thread from a Runnable.
     * 
     * @param target The class containing the run method that is a background
     *            thread.
     */
    public BackgroundThread(Runnable target)
    {
        super(target);
        constructor();
    }
    
    /**
     * Class constructor. Provided for completion since this has to be a
     * subclass.
     */
    public BackgroundThread()
    {
        constructor();
    }

    /**
     * This method is used to set the Thread parameters.
     */
    private void constructor()
    {
        // Daemon status must be set before start(), which is why it happens during construction. A
        // daemon thread does not keep the JVM alive on its own.
        setDaemon(true);
        // Priority 1 equals Thread.MIN_PRIORITY, so these threads yield to normal work.
        setPriority(DEFAULT_PRIORITY);
    }
    
    /**
     * Default priority to be used.
     */
    private static final int DEFAULT_PRIORITY = 1;
}
