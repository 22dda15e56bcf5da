/*
 * Builds performance panels, docs and clients by reflection from three parallel tables of class
 * names that share one integer type as index. A single shared factory holds the PerfContext and
 * hands it to every client and panel it creates. getDocPanel creates a panel, then a fresh doc and
 * client of the same type, points the client at the panel's doc, and only then calls init. Any
 * failure to load, cast or wire an object reaches the caller as an IllegalArgumentException.
 */
package com.obroren.web.newperf;

/**
 * Class to create FOSPerfMon client related objects.
 */

public class DocFactory {

   /**
    * Set only when getInstance creates an instance; passed to each client and panel built
    * afterwards.
    */
   private PerfContext context;
   /**
    * Shared across callers; replaced only when getInstance is asked for a fresh instance.
    */
   private static DocFactory instance = null;
   private static final String PACKAGE = "com.obroren.web.newperf";

   /**
    * Index is the type and must line up with clientClasses and docClasses, e.g. type 2 gives
    * SwitchThroughputUtilGraph, PerfSnapshotClient and PerfSnapshotDoc, and type 7 gives
    * ScsiIpGraph, ScsiIpClient and PerfSnapshotDoc.
    */
   private static final String [] uiClasses = 
      { 
         PACKAGE+".PortThroughputGraph",
         PACKAGE+".SwitchAggregateGraph",
         PACKAGE+".SwitchThroughputUtilGraph",
         PACKAGE+".SidDidGraph",
         PACKAGE+".PortErrorGraph",
         PACKAGE+".SwitchThroughputPercentGraph",
         PACKAGE+".ScsiGraph",
         PACKAGE+".ScsiIpGraph",
         PACKAGE+".PortsSnapshotErrorGraph",
         PACKAGE+".AlpaErrorGraph",
         PACKAGE+".ScsiGraph",
         PACKAGE+".ScsiGraph",
         PACKAGE+".ScsiGraph",
         PACKAGE+".ScsiGraph",
         PACKAGE+".ScsiGraph",
         PACKAGE+".BladeAggregateGraph",
         PACKAGE+".ConfigPanel",
         PACKAGE+".ResourceUsePanel",
         "" 
      };

   /**
    * Reordering or inserting an entry here shifts the client of every later type unless the other
    * two tables change the same way.
    */
   private static final String [] clientClasses = 
      { 
         PACKAGE+".PerfLineClient",
         PACKAGE+".PerfLineClient",
         PACKAGE+".PerfSnapshotClient",
         PACKAGE+".PerfLineClient",
         PACKAGE+".PerfLineClient",
         PACKAGE+".PerfSnapshotClient",
         PACKAGE+".PerfLineClient",
         PACKAGE+".ScsiIpClient",
         PACKAGE+".PerfSnapshotClient",
         PACKAGE+".PerfLineClient",
         PACKAGE+".PerfLineClient",
         PACKAGE+".PerfLineClient",
         PACKAGE+".PerfLineClient",
         PACKAGE+".PerfLineClient",
         PACKAGE+".PerfLineClient",
         PACKAGE+".PerfLineClient",
         PACKAGE+".ConfigClient",
         PACKAGE+".ResourceUseClient",
         PACKAGE+".SwitchDataClient"     
      };

   /**
    * Same indexing as the two tables above; each doc gets only its type, never the context.
    */
   private static final String [] docClasses = 
      { 
         PACKAGE+".PerfLineDoc",
         PACKAGE+".PerfLineDoc",
         PACKAGE+".PerfSnapshotDoc",
         PACKAGE+".PerfLineDoc",
         PACKAGE+".PerfLineDoc",
         PACKAGE+".PerfSnapshotDoc",
         PACKAGE+".PerfLineDoc",
         PACKAGE+".PerfSnapshotDoc",
         PACKAGE+".PerfSnapshotDoc",
         PACKAGE+".PerfLineDoc",
         PACKAGE+".PerfLineDoc",
         PACKAGE+".PerfLineDoc",
         PACKAGE+".PerfLineDoc",
         PACKAGE+".PerfLineDoc",
         PACKAGE+".PerfLineDoc",
         PACKAGE+".PerfLineDoc",
         PACKAGE+".ConfigDoc",
         PACKAGE+".ResourceUseDoc",
         PACKAGE+".SwitchData"      
      };


   /**
    * Static method to create an instance of DocFactory with the given context.
    */
   public static DocFactory getInstance (PerfContext cont) {

      // Only the first call uses cont; later calls return the existing instance and ignore the
      // argument.
      if (instance == null) {         
         instance = new DocFactory();
         instance.setContext(cont);
      }

      return instance;
   }

   /**
    * Static method to create an instance of DocFactory with the given context.
    * Forcefully creates a new instance.
    */
   public static DocFactory getInstance (PerfContext cont, boolean fresh) {

      // With fresh set, a new instance with the new context replaces the shared one, while
      // references already held keep the old factory and context.
      if (instance == null || fresh == true) {
         instance = new DocFactory();
         instance.setContext(cont);
      }

      return instance;
   }

   /**
    * Return a new panel for the given type.
    */
   public DocPanel getDocPanel (int type) {
      // Nothing is cached, so each call yields a new panel with its own doc and client.
      return loadPanel(type);
   }

   /**
    * Return a new doc for the given type.
    */
   public Doc getDoc (int type) {
      return loadDoc(type);
   }

   /**
    * Return a new doc client for the given type.
    */
   public DocClient getDocClient (int type) {
      return loadClient(type);
   }

   public int getFeatureType (String str) {
      int type = -1;
      return type;
   }

   private DocClient loadClient (int type) {
      DocClient client = null;
      Debug.print("load client: type = " + type);
      if ((type >= 0) && (type <= clientClasses.length)) {
         try {
            if (client == null) {
               Debug.print("Loading [" + clientClasses[type] + "] from jar.");
               // Loads the class by fully qualified name, and newInstance needs an accessible
               // no-argument constructor.
               Class newClass = Class.forName(clientClasses[type]);
               client = (DocClient) newClass.newInstance();
               Debug.print("after loading client");
            }
            client.setContext(context);
            client.setType(type);
         } catch (Exception e) {
            Debug.print("exception *******");
            e.printStackTrace();
            throw new IllegalArgumentException();
         }

      } else {
         throw new IllegalArgumentException();
      }

      return client;
   }

   private DocPanel loadPanel (int type) {
      DocPanel panel = null;
      if ((type >= 0) && (type <= uiClasses.length)) {
         try {
            if (panel == null) {
               Debug.print("Loading [ " + uiClasses[type] + " ] from jar.");
               Class newClass = Class.forName(uiClasses[type]);
               panel = (DocPanel) newClass.newInstance();
            }
            panel.setType(type);
            panel.setContext(context);
            // The doc and client are separate new instances, so the next step is needed to make
            // the client fill the same doc the panel reads; init runs last so the panel starts
            // fully wired.
            panel.setDoc(loadDoc(type));
            panel.setDocClient(loadClient(type));
            panel.getDocClient().setDocInstance(panel.getDoc());
            panel.init();
         } catch (Exception e) {
            // Unlike the other loaders, no trace is printed and the cause is dropped.
            throw new IllegalArgumentException();
         }

      } else {
         throw new IllegalArgumentException();
      }

      return panel;
   }

   private Doc loadDoc (int type) {

      Doc doc = null;

      if ((type >= 0) && (type <= docClasses.length)) {
         try {
            Class newClass = Class.forName(docClasses[type]);
            doc = (Doc) newClass.newInstance();
            doc.setType(type);
         } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException();
         }
      } else {
         throw new IllegalArgumentException();
      }
      return doc;
   }

   private void setContext (PerfContext cont) {
      context = cont;
   }

   /**
    * Instances come only from getInstance.
    */
   private DocFactory () {}
   
  
}
