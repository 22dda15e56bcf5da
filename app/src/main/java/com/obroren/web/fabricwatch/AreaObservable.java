package com.obroren.web.fabricwatch;

import java.util.Observable;

/**
 * FWAreaObservable of Observable.
 */
public class AreaObservable extends Observable
{
  private Object source;
  private int areaId;

  public AreaObservable(Object source, int areaId)
  {
    this.source = source;
    this.areaId = areaId;
  }
  
  /**
   * Returns the value areaId.
   * @return Returns the areaId.
   */
  public int getAreaId() {
    return areaId;
  }

  /**
   * Sets the value areaId.
   * @param areaId The areaId to set.
   */
  public void setAreaId(int areaId) {
    // setChanged is required, or notifyObservers does nothing. Observers are notified even when
    // the id is unchanged.
    this.areaId = areaId;
    setChanged();
    notifyObservers();
  }
  /**
   * Returns the value source.
   * @return Returns the source.
   */
  public Object getSource() {
    return source;
  }

}
