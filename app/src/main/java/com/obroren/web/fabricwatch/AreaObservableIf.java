package com.obroren.web.fabricwatch;

import java.util.Observer;

/**
 * FwArea Observable interface.
 */
public interface AreaObservableIf 
{
  /**
   * Refresh the area.
   * Model changed and notify observer.
   * 
   * @param areaId New area id.
   */
  public void areaChanged(int areaId);
  
  /**
   * Add observer for AreaObservable.
   * 
   * @param ob Area-Observer.
   */
  public void addAreaObserver(Observer ob);
  
  /**
   * Delete observer for AreaObservable.
   * 
   * @param ob Area-Observer.
   */
  public void deleteAreaObserver(Observer ob);
}
