/*
 * Immutable value pairing a port with a source id, destination id and reference string, all fixed
 * by the constructor and read through getters.
 */
package com.obroren.web.newperf;

/**
 * Represents the value object for an EEMonitor entity.
 */
public class EEMonitor {

   private String m_sid;
   private String m_did;
   private String m_ref;
   private Port m_port;

   public EEMonitor (Port p, String sid, String did, String ref) {
      m_sid = sid;
      m_did = did;
      m_ref = ref;
      m_port = p;
   }

   public Port getPort () {
      return m_port;
   }

   public String getSid () {
      return m_sid;
   }

   public String getDid () {
      return m_did;
   }

   public String getRef () {
      return m_ref;
   }

}
