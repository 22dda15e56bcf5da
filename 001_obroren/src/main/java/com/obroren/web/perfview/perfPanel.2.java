package com.obroren.web.perfview;

import com.obroren.util.UlyssesUtil;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.JPanel;

public class perfPanel extends JPanel
    implements MouseListener, ActionListener, Runnable {

  public double DBCONSTANT = 0.4342944819;

  perfFrame parentFr;

  Hashtable trkHash = null;

  int reportFormat = 0;
  /** Port number selected at the Performance frame */
  int portNumSelected = -1;
  int slotNumSelected = -1;
  boolean dbMode = true;
  String trunkData = null;
  int trunkDataCallCnt = 222;
  int MAX_COUNT_BEFORE_TRUNK_CALL = 4;
  boolean isTrunkMasterPort = false;
  Vector memTrunkVec = null;
  /** To take care of Ulysses */
  boolean isUlyssesBase = false;

  /**
  * Fetches the trunk groups from the switch once trunkDataCallCnt exceeds
  * MAX_COUNT_BEFORE_TRUNK_CALL. If the selected port is a member port of a trunk,
  * the selection moves to the trunk's master port; for a master port trunkData
  * is set to a label with the group number, the master port and the member ports.
  */
  public void getTrunkData () {


    if ((reportFormat != 0) && (reportFormat != 4)) {
      return;
    }
    /**
    * Trunk groups are not handled for this hardware base.
    */
    if (perfFrame.hwBase == 1) {
      return;
    }
    // trunkDataCallCnt starts at 222, so the first call always fetches; after a fetch the count
    // restarts at 1 and must pass MAX_COUNT_BEFORE_TRUNK_CALL again before the next fetch.
    if (trunkDataCallCnt > MAX_COUNT_BEFORE_TRUNK_CALL) {
      trunkDataCallCnt = 0;
      trunkDataCallCnt++;
      trkHash = parentFr.getTrunkDataFromSwitch();
      isTrunkMasterPort = false;

      /**
       * Check if the port is any of the member ports.
       */
      if (portNumSelected >= 0) {
        if (trkHash != null) {

          Enumeration en = trkHash.elements();
          String memPort = "";
          String masterPort = "";
          Vector mVec = null;

          int actualPortNum = 0;
          if (isUlyssesBase) {
            actualPortNum = UlyssesUtil.getUlyssesRealPortNum(slotNumSelected,
                portNumSelected, perfFrame.ULYSSES_MAXPORTS);
          }
          else {
            actualPortNum = portNumSelected;
          }
          while (en.hasMoreElements()) {

            perfTrunkData ptd = (perfTrunkData) en.nextElement();
            int memInt = 0;
            masterPort = ptd.getMasterPort();
            // A non-numeric port string throws out of this method; nothing here catches it.
            int masInt = Integer.parseInt(masterPort);

            mVec = ptd.getMemberPorts();

            /**
             * Now what we need to do is compare the actual port number
             * with the list of member ports and also compare with the
             * master port
             */
            for (int mem = 0; mem < mVec.size(); mem++) {
              memPort = (String) mVec.elementAt(mem);
              memInt = Integer.parseInt(memPort);
              if (actualPortNum == memInt) {
                // The master port is also listed among its members; matching it leaves the
                // selection as it is.
                if (masInt != memInt) {
                  /**
                    * The selected port is a member port: select the
                    * master port of its trunk instead.
                    */
                  if (isUlyssesBase) {
                    portNumSelected = UlyssesUtil.getUlyssesPortNum(masInt,
                        perfFrame.ULYSSES_MAXPORTS);
                  }
                  else {
                    portNumSelected = masInt;
                  }
                }
              }
            }
          } //end of while
        } //end of if trkHash
          /**Now see if the master port is amongst the trunk master port*/
        {
          perfTrunkData ptd = null;
          if (trkHash != null) {

            if (isUlyssesBase) {
              int actualPortNum = UlyssesUtil.getUlyssesRealPortNum(slotNumSelected,
                  portNumSelected, perfFrame.ULYSSES_MAXPORTS);
              ptd = (perfTrunkData) trkHash.get(Integer.toString(actualPortNum));
            }
            else {
              // trkHash is keyed by the master port number as a string, so only a master port
              // finds an entry.
              ptd = (perfTrunkData) trkHash.get(Integer.toString(portNumSelected));
            }

            // A blank label marks a port that is not a trunk master.
            trunkData = "  ";
            if (ptd != null) {
              isTrunkMasterPort = true;
              trunkData = "    Trunk Grp" + ptd.getGroupNo();
              trunkData += " ,Master P" + ptd.getMasterPort();
              memTrunkVec = ptd.getMemberPorts();
              // Needs at least one member port. Example label: "    Trunk Grp2 ,Master P5
              // (5,6,7)".
              String refVec = " (" + (String) memTrunkVec.elementAt(0);
              for (int im = 1; im < memTrunkVec.size(); im++) {
                refVec += "," + (String) memTrunkVec.elementAt(im);
              }
              refVec += ")";
              trunkData += refVec;
            } //end of if ptd

          } //end of if trkHash
        } //end of master port amongst the trunk master port

      } //end of if portNumSelected
    }
  }

  public double getUpperScale(String hist) {
    double outVal = 0;
    try {
      if (dbMode) {
        // DBCONSTANT is log10(e), so this is log10(2^31), about 9.33; it is raised to the 11 dB
        // minimum and times 10 gives 110.0, so dB mode always returns 110.0 and ignores hist.
        outVal = DBCONSTANT * Math.log(2.147483648E09);
        if (outVal <= 10.0) {
          outVal = 11.0; //minimum dB.
        }
        outVal = outVal * 10;
      }

      else {
        long convVal = 0;

        if (perfFrame.hwBase == 2) {
          // On hwBase 2 the counts are hex strings.
          convVal = Long.parseLong(hist, 16);
        }
        else {
          convVal = Long.parseLong(hist, 10);
        }
        long base = 100;
        // Picks the smallest power of ten above the count, with 100 as the minimum: 4500 gives
        // 10000, 42 gives 100. Counts of 10^11 or more keep base 100.
        if (convVal < 100) {
          base = 100;
        }
        else if (convVal >= 100 && convVal < 1000) {
          base = 1000;
        }
        else if (convVal >= 1000 && convVal < 10000) {
          base = 10000;
        }
        else if (convVal >= 10000 && convVal < 100000) {
          base = 100000;
        }
        else if (convVal >= 100000 && (convVal < 1000000)) {
          base = 1000000;
        }
        else if (convVal >= 1000000 && (convVal < 10000000)) {
          base = 10000000;
        }
        else if (convVal >= 10000000 && (convVal < 100000000)) {
          base = 100000000;
        }
        else if (convVal >= 100000000 && (convVal < 1000000000)) {
          base = 1000000000;
        }
        else if (convVal >= 1000000000 && (convVal < 10000000000l)) {
          base = 10000000000l;
        }
        else if (convVal >= 10000000000l && (convVal < 100000000000l)) {
          base = 100000000000l;
        }
        else {
          System.out.println("BIG BIG NUMBER");
        }

        // outVal is still 0 in this branch, so base is always returned.
        if (outVal == 0) {
          outVal = base;
        }

      }
    }
    catch (Exception ex) {
      System.out.println("perfPanel/getUpperScale exception: " + ex.getMessage());
      ex.printStackTrace();
    }

    return outVal;
  }

}
