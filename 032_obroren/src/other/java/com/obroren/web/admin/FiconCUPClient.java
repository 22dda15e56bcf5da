/*
 * Reads the switch's FICON CUP settings into a FiconCUPDoc and writes changed settings back to the
 * switch. getDoc walks the blocks returned by doGet: each FICON_CUP block fills the register, code
 * page, device state and file counts, and each FILE block adds a name/description pair. putDoc
 * compares the edited document with the backup copy from getBackupDoc. It posts a FICON_CUP block
 * holding only the changed mode register, with a change mask, and the FMS mode if that changed.
 * The key constants name the fields of both the received and the posted blocks.
 */
package com.obroren.web.admin;

import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Iterator;

public class FiconCUPClient extends DocClient {
   /**
    * getDoc and putDoc pass the literals "ficonCup.html" and "ficonCup" rather than these
    * constants, so changing a constant alone does not change the page or key that is used.
    */
   public static final String swHtml = "ficonCup.html";
   public static final String setKey = "ficonCup";
   public static final String KEY_EFCSERV = "EFC_Server";
   public static final String CUP_BLOCK = "FICON_CUP";
   public static final String KEY_CUPRESET = "resetAllegiance";
   public static final String KEY_FILENAME = "fileName";
   public static final String KEY_FILEDESP = "fileDesc";
   public static final String KEY_FILEACTION = "action";
   public static final String KEY_NEWFILENAME = "newFileName";
   public static final String KEY_NEWFILEDESP = "newFileDesc";

   public static final String pdcmHtml = "cupPdcm.html";
   public static final String pdcmSetKey = "cupPdcm";
   public static final String PDCM_BLOCK = "PDCM";
   public static final String PORT_BLOCK = "PORT";
   public static final String KEY_PORTNAME = "portName";
   public static final String KEY_ISBLOCK = "isBlocked";
   public static final String KEY_AREAID = "areaId";
   public static final String KEY_PROHIBITPORTS = "prohibitPorts";
   public static final String KEY_TOTALPORTS = "totalNumPdcmPorts";
   public static final String KEY_PORTS = "ports";

   public static final String FILE_BLOCK = "FILE";

   public static final String KEY_MREG = "modeRegister";
   public static final String KEY_MREG_MASK = "changeMask";
   public static final String KEY_CPAGE = "currentCodePage";
   public static final String KEY_PCPAGE = "codePageId";
   public static final String KEY_FMSM = "fmsMode";
   public static final String KEY_DEVICESTATE = "smState";
   public static final String KEY_DEVICESTATETS = "smStartTime";
   public static final String KEY_MAXFILES = "maxFileNum";
   public static final String KEY_TOTALFILES = "totalFileNum";
   public static final String KEY_SWNAME = "switchName";

   /**
    * Fills the instance from getDocInstance and returns it. Nothing is read when that instance is
    * null or when doGet yields no blocks; both cases throw SwitchException.
    */
   public Doc getDoc() throws SwitchException {
      FiconCUPDoc doc = (FiconCUPDoc)this.getDocInstance();
      if (doc == null) {
         throw new SwitchException("Invalid operation: object is not initialized");
      } else {
         Iterator iter;
         if ((iter = this.doGet("ficonCup.html")) == null || !iter.hasNext()) {
            throw new SwitchException("No Ficon CUP configuration from switch\n");
         } else {
            ArrayList fileList = new ArrayList();
            boolean efcServer = true;
            boolean fmsmode = true;
            // These values live outside the loop, so a later FICON_CUP block with fmsMode other
            // than 1 keeps the values parsed from an earlier block instead of these defaults.
            long lModeReg = 0L;
            String csPage = "Unavailable";
            int devState = 0;
            long devStateTS = 0L;
            int maxFileNum = 0;
            int totalFileNum = 0;
            while(iter.hasNext()) {
               HashMap aMap = (HashMap)iter.next();
               ArrayList argv = (ArrayList)aMap.get("argv");
               Debug.print("Ficon CUP Get Map==>" + aMap);
               try {
                  int i;
                  // The block type is the first element of the map's "argv" list. A missing
                  // "argv", or a null field that is then trimmed, raises an exception that the
                  // catch below turns into SwitchException.
                  if ("FICON_CUP".equals(argv.get(0))) {
                     i = Integer.parseInt(((String)aMap.get("fmsMode")).trim());
                     // With FMS mode off only fmsMode is parsed, so the document gets register 0,
                     // code page "Unavailable", state 0 and file counts 0.
                     if (i == 1) {
                        lModeReg = Long.parseLong(((String)aMap.get("modeRegister")).trim());
                        csPage = ((String)aMap.get("currentCodePage")).trim();
                        devState = Integer.parseInt(((String)aMap.get("smState")).trim());
                        devStateTS = Long.parseLong(((String)aMap.get("smStartTime")).trim());
                        maxFileNum = Integer.parseInt(((String)aMap.get("maxFileNum")).trim());
                        totalFileNum = Integer.parseInt(((String)aMap.get("totalFileNum")).trim());
                     }

                     Debug.print("Get Ficon CUP: fmsMode=" + i + "\nmodeReg=" + lModeReg + "\ncodePage=" + csPage + "\nDeviceState=" + devState + "\ntime=" + devStateTS + "\nmaxFiles=" + maxFileNum + "\ntotalFiles" + totalFileNum + "\n");
                     // EFC server is set to 1 whatever the block holds.
                     doc.setEFCServer(1);
                     doc.setFmsMode(i);
                     ((SwitchAdminContextIf)this.getContext()).setFmsMode(i == 1);
                     doc.setModeReg(lModeReg);
                     doc.setCodePage(csPage == null ? "" : csPage);
                     doc.setDeviceState(devState);
                     doc.setDeviceStateTime(devStateTS);
                     doc.setMaxFileNum(maxFileNum);
                     doc.setTotalFileNum(totalFileNum);
                  } else if ("FILE".equals(argv.get(0))) {
                     String fileName = (String)aMap.get("fileName");
                     String desp = (String)aMap.get("fileDesc");
                     // A FILE block missing either field is dropped without error; each kept entry
                     // is a two-element array of name then description.
                     if (fileName != null && desp != null) {
                        String[] file = new String[]{fileName.trim(), desp.trim()};
                        fileList.add(file);
                     }
                  } else {
                     Debug.print("Unknown block: " + argv.get(0));
                  }
               } catch (Exception e) {
                  Debug.print("Catch Exception in parsing a block. Skip the block");
                  Debug.printTrace(e);
                  // Any parse failure aborts the whole read rather than skipping just this block.
                  throw new SwitchException(e.getMessage());
               }
            }

            // The file list is empty, not null, when the switch sent no usable FILE block.
            doc.setCfgFiles(fileList);
            return doc;
         }
      }
   }

   /**
    * Appends one "key=value" line, for example "fmsMode=1\n", in the form the FICON_CUP block
    * uses.
    */
   public static void addKV(StringBuffer buff, String key, String val) {
      buff.append(key + "=" + val + "\n");
   }

   /**
    * Returns the last map from doSet's iterator, or null if it yields none. Fails when the new
    * document or the backup copy is null.
    */
   public Object putDoc(Doc doc) throws SwitchException {
      HashMap retMap = null;
      FiconCUPDoc _new = (FiconCUPDoc)doc;
      FiconCUPDoc _old = (FiconCUPDoc)this.getBackupDoc();
      if (_new != null && _old != null) {
         try {
            StringBuffer savebuff = new StringBuffer();
            savebuff.append("--BEGIN FICON_CUP\n");
            // EFC_Server=1 is sent on every post, even when nothing else changed.
            addKV(savebuff, "EFC_Server", String.valueOf(1));
            // BitSet equality compares the set indices, so this is true only when at least one
            // register bit differs.
            if (!_new.getModeReg().equals(_old.getModeReg())) {
               long lNewLong = _new.getModeRegLong();
               // getModeReg returns the document's own BitSet; cloning keeps the xor from changing
               // the new document.
               BitSet change = (BitSet)_new.getModeReg().clone();
               change.xor(_old.getModeReg());
               long lChange = 0L;

               // Packs the XOR of the two registers the same way getModeRegLong does, so mask bits
               // line up with register bits. For example, old 5 and new 4 differ only at BitSet
               // index 31, which packs to mask 1.
               for(int i = 0; i < 32; ++i) {
                  if (change.get(i)) {
                     lChange |= 1L;
                  }

                  if (i < 31) {
                     lChange <<= 1;
                  }
               }

               Debug.print("set ModeReg bits==>" + _new.getModeReg());
               Debug.print("set ModeReg bin==>" + Long.toBinaryString(lNewLong));
               Debug.print("set ModeReg==>" + lNewLong);
               Debug.print("set Mask bits==>" + change);
               Debug.print("set Mask bin==>" + Long.toBinaryString(lChange));
               Debug.print("set Mask long==>" + lChange);
               addKV(savebuff, "modeRegister", String.valueOf(lNewLong));
               addKV(savebuff, "changeMask", String.valueOf(lChange));
            }

            // FMS mode is sent only when it differs from the backup, as 1 or 0.
            if (_new.getFmsMode() != _old.getFmsMode()) {
               addKV(savebuff, "fmsMode", String.valueOf(_new.getFmsModeInt()));
            }

            savebuff.append("--END FICON_CUP\n");
            Debug.print("FiconCUPClient post==>\n" + savebuff);
            Iterator retData = this.doSet("ficonCup", savebuff.toString(), "ficonCup.html");

            // Drains the response and keeps only its final map.
            while(retData != null && retData.hasNext()) {
               retMap = (HashMap)retData.next();
            }

            return retMap;
         } catch (Exception e) {
            Debug.printTrace(e);
            throw new SwitchException(e.getMessage());
         }
      } else {
         throw new SwitchException("Invalid operation: Object is not initialized");
      }
   }
}
