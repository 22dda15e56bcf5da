/*
 * Immutable record of one job's outcome: whether it finished, was late or was good, plus any
 * error.
 */
package com.obroren.util.threadpool;

import java.util.Date;

public class JobEvent
{
  // This is a simple holder class.
  private final boolean m_finished;
  private final boolean m_late;
  private final boolean m_good;
  private final Date m_date;
  private final Throwable m_error;
  public JobEvent(final boolean finished,
    final boolean late,
    final boolean good,
    final Throwable error)
  {
    m_finished = finished;
    m_late = late;
    m_good = good;
    m_error = error;
    // The timestamp is taken when this event is built, not when the job ran.
    m_date = new Date();
  }
  
  public Date getDate() { return m_date; }
  
  public Throwable getError() { return m_error; }
  
  public boolean isFinished() { return m_finished; }
  
  public boolean isGood() { return m_good; }
  
  public boolean isLate() { return m_late; }
  
} // end public class JobEvent
