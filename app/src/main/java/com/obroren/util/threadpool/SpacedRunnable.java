package com.obroren.util.threadpool;

/**
 * A job that a Spacer runs again and again, spaced in time.
 */
public interface SpacedRunnable extends Runnable
{
}
