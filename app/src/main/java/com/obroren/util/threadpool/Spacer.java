package com.obroren.util.threadpool;

/**
 * Runs SpacedRunnables repeatedly, spaced in time.
 */
public interface Spacer
{
  void addSpacedRunnable(SpacedRunnable runner);

  void removeSpacedRunnable(SpacedRunnable runner);
}
