/*
 * Holds one FICON CUP configuration: the FMS mode flag, a 32-bit mode register kept as a BitSet,
 * device state, file counts, configuration files, routing flags and CUP port numbers. setModeReg
 * and getModeRegLong convert between the register's long value and the BitSet. setModeRegField and
 * getModeRegField reach single register bits through the MODE_REGS table. getAttributes and
 * getAttributeLabel expose eight attributes by field number: FMS mode, six register fields and
 * device routing.
 */
package com.obroren.web.admin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.DataConflictException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;

import java.util.ArrayList;
import java.util.BitSet;

public class FiconCUPDoc extends Doc implements SwitchAdminConstantsIf, ChangeLoggableIf {
   /**
    * Attribute numbers run 0 to 7. Register field k of setModeRegField (0..5) is attribute k + 1,
    * so the FIELD_MODEREG_* values are one higher than the numbers those methods accept.
    */
   public static final int FIELD_FMSM = 0;
   public static final int FIELD_MODEREG_POSC = 1;
   public static final int FIELD_MODEREG_UAM = 2;
   public static final int FIELD_MODEREG_ASM = 3;
   public static final int FIELD_MODEREG_DCAM = 4;
   public static final int FIELD_MODEREG_ACP = 5;
   public static final int FIELD_MODEREG_HCP = 6;
   public static final int MAX_FIELD = 6;
   public static final int FIELD_DEVROUT = 7;
   /**
    * Labels are indexed by attribute number; entries 1 to 6 take column 0 of MODE_REGS rows 0 to
    * 5.
    */
   public static final String[] FIELD_LABELS = new String[]{"Ficon Management Server Mode", (String)MODE_REGS[0][0], (String)MODE_REGS[1][0], (String)MODE_REGS[2][0], (String)MODE_REGS[3][0], (String)MODE_REGS[4][0], (String)MODE_REGS[5][0], "Device Routing"};
   private boolean fmsMode = false;
   /**
    * Register bit i is stored at index 31 - i, so index 0 holds the register's top bit.
    */
   private BitSet modeReg = new BitSet(32);
   private String codePage = "";
   /**
    * These stay -1 until a setter runs. The client's getDoc sets state and counts to 0 when FMS
    * mode is off.
    */
   private int deviceState = -1;
   private long deviceStateTime = -1L;
   private int maxFileNum = -1;
   private int totalFileNum = -1;
   /**
    * Stays null until setCfgFiles runs; the client stores two-element name/description arrays.
    */
   private ArrayList cfgFiles = null;
   private boolean efcServer = false;
   private boolean deviceRouting = false;
   private boolean routingChangeable = false;
   /**
    * The CUP ports (and the FICON reserved ports after them) the switch reports while FMS mode is on.
    */
   private int[] cupPorts = new int[0];

   public void setDeviceRouting(int v) {
      this.deviceRouting = v == 1;
   }

   public boolean getDeviceRouting() {
      return this.deviceRouting;
   }

   public int getDeviceRoutingInt() {
      return this.deviceRouting ? 1 : 0;
   }

   public void setRoutingChangeable(int v) {
      this.routingChangeable = v == 1;
   }

   /**
    * Replaces the array with num zero entries, dropping earlier ports; call it before setCupPort.
    */
   public void setMaxCupPorts(int num) {
      this.cupPorts = new int[num];
   }

   /**
    * Index must be below the size given to setMaxCupPorts, or ArrayIndexOutOfBoundsException is
    * thrown.
    */
   public void setCupPort(int port, int index) {
      this.cupPorts[index] = port;
   }

   public void setEFCServer(int v) {
      this.efcServer = v == 1;
   }

   public boolean isEFCServer() {
      return this.efcServer;
   }

   public int getEFCServerInt() {
      return this.efcServer ? 1 : 0;
   }

   public void setFmsMode(boolean b) {
      this.fmsMode = b;
   }

   public void setFmsMode(int v) {
      this.fmsMode = v == 1;
   }

   public int getFmsModeInt() {
      return this.fmsMode ? 1 : 0;
   }

   public boolean getFmsMode() {
      return this.fmsMode;
   }

   /**
    * For example, v = 5 (binary 101) sets indices 31 and 29 and clears all others.
    */
   public void setModeReg(long v) {
      // bit i of the register value maps to BitSet index 31 - i
      for(int i = 0; i < 32; ++i) {
         if (1L == (1L & v >>> i)) {
            this.modeReg.set(32 - i - 1);
         } else {
            this.modeReg.clear(32 - i - 1);
         }
      }

      Debug.print("convert ModeReg to bits ==>" + Long.toBinaryString(v));
      Debug.print("convert ModeReg to bits==>" + this.modeReg);
   }

   /**
    * Returns the live BitSet, so changes made by the caller change this document.
    */
   public BitSet getModeReg() {
      return this.modeReg;
   }

   /**
    * Shifts in bits from index 0 up to 31, leaving index 31 as bit 0. This undoes setModeReg:
    * index 31 - i comes back as bit i, so 5 round-trips to 5.
    */
   public long getModeRegLong() {
      long val = 0L;

      for(int i = 0; i < 32; ++i) {
         if (this.modeReg.get(i)) {
            val |= 1L;
         }

         if (i < 31) {
            val <<= 1;
         }
      }

      Debug.print("convert ModeReg to long ==>" + Long.toBinaryString(val));
      Debug.print("convert ModeReg to long ==>" + this.modeReg);
      return val;
   }

   /**
    * Column 1 of MODE_REGS row no gives the BitSet index to set or clear; numbers outside 0..5
    * throw IllegalArgumentException.
    */
   public void setModeRegField(int no, boolean v) {
      if (no < 0 || no > 5) {
         throw new IllegalArgumentException("Invalid mode register field");
      } else {
         int mask = (Integer)MODE_REGS[no][1];
         if (v) {
            this.modeReg.set(mask);
         } else {
            this.modeReg.clear(mask);
         }

      }
   }

   public boolean getModeRegField(int no) {
      if (no < 0 || no > 5) {
         throw new IllegalArgumentException("Invalid mode register field");
      } else {
         int mask = (Integer)MODE_REGS[no][1];
         return this.modeReg.get(mask);
      }
   }

   public void setCodePage(String code) {
      this.codePage = code;
   }

   public String getCodePage() {
      return this.codePage;
   }

   public void setDeviceState(int state) {
      this.deviceState = state;
   }

   public int getDeviceState() {
      return this.deviceState;
   }

   public void setDeviceStateTime(long time) {
      this.deviceStateTime = time;
   }

   public long getDeviceStateTime() {
      return this.deviceStateTime;
   }

   public void setMaxFileNum(int num) {
      this.maxFileNum = num;
   }

   public int getMaxFileNum() {
      return this.maxFileNum;
   }

   public void setTotalFileNum(int num) {
      this.totalFileNum = num;
   }

   public int getTotalFileNum() {
      return this.totalFileNum;
   }

   public void setCfgFiles(ArrayList list) {
      this.cfgFiles = list;
   }

   public ArrayList getCfgFiles() {
      return this.cfgFiles;
   }

   public void validate() throws DataConflictException {
   }

   /**
    * Matches the eight entries built by getAttributes and the eight labels.
    */
   public int getAttributeCount() {
      return 8;
   }

   /**
    * Entry order follows the attribute numbers: FMS mode, register fields 0 to 5 at positions 1 to
    * 6, then device routing at position 7.
    */
   public ArrayList getAttributes() {
      ArrayList list = new ArrayList();
      list.add(0, new Boolean(this.getFmsMode()));
      list.add(1, new Boolean(this.getModeRegField(0)));
      list.add(2, new Boolean(this.getModeRegField(1)));
      list.add(3, new Boolean(this.getModeRegField(2)));
      list.add(4, new Boolean(this.getModeRegField(3)));
      list.add(5, new Boolean(this.getModeRegField(4)));
      list.add(6, new Boolean(this.getModeRegField(5)));
      list.add(FIELD_DEVROUT, new Boolean(this.getDeviceRouting()));
      return list;
   }

   /**
    * A field outside 0..7 throws ArrayIndexOutOfBoundsException.
    */
   public String getAttributeLabel(int field) {
      return FIELD_LABELS[field];
   }

   public void setAttributes(ArrayList data) {
   }
}
