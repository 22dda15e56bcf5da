/*
 * Serializable Element that adds a slot and a port to the four values passed to Element. equals
 * requires the same slot and port and then defers to Element's equals. toString prints
 * "slot:port", so slot 2 and port 7 give "2:7".
 */
package com.obroren.web.fabricwatch;

import java.io.Serializable;

public class PortElement extends Element implements Serializable {

  private int m_slot;
  private int m_port;

  public PortElement(int slot, int port, int s1id, int s2id, int evc, int c) {
       super(s1id, s2id, evc, c);
       m_slot = slot;
       m_port = port;
  }

  public boolean equals(Object o) {
     if (!(o instanceof PortElement))
         return false;

     PortElement pe = (PortElement)o;
     if (m_slot != pe.m_slot)
         return false;

     if (m_port != pe.m_port)
         return false;

     return super.equals(o);
  }

  public int getPort() {
      return m_port;
  }

  public int getSlot() {
      return m_slot;
  }

  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append(m_slot).append(":").append(m_port);
    return sb.toString();
  }
}
