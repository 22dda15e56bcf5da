/*
 * Fetches one FabricWatch area's threshold configuration from the switch and posts edits back to
 * it. getDoc reads the current class and area indexes from the shared AreaConfigDoc. It requests
 * the default configuration only when that area has none stored, then always requests the custom
 * one, and stores each parsed FWArea in the area's map under the doc's keys. putDoc requires the
 * edited doc and the backup doc to both hold custom data, writes the edited values as a BEGIN/END
 * AREA text block and submits it through doSet. The acd and bacd fields are overwritten on each
 * call.
 */
package com.obroren.web.fabricwatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * FabricWatch area configuration client.
 */
public class AreaConfigClient extends DocClient
  implements FabricWatchConstants
{
  /**
   * Used both as the GET target, followed by a query string, and as the page argument to doSet.
   */
  private static final String swHtml = "FWAreaCfg.html";
  private static final String setKey = "FWAreaCfg";

  /**
   * These are keys of the response maps read by parseAreaData; BOUNDARYLEVEL through INBET also
   * name the key=value lines that putDoc writes.
   */
  private static final String ISVALID = "isValid";
  private static final String BOUNDARYLEVEL = "boundaryLevel";
  private static final String TRIGGERLEVEL = "triggerLevel";
  private static final String LOW = "low";
  private static final String HIGH = "high";
  private static final String BUFFERSIZE = "bufferSize";
  private static final String UNIT = "unit";
  private static final String TIMEBASE = "timeBase";
  private static final String CHANGED = "deliveryMechChanged";
  private static final String EXCEEDED = "deliveryMechExceeded";
  private static final String BELOW = "deliveryMechBelow";
  private static final String ABOVE = "deliveryMechAbove";
  private static final String INBET = "deliveryMechInBet";
  private static final String VALIDACTIONS = "validActions";
  /**
   * Values of the config query parameter, choosing between the area's default and custom
   * configuration.
   */
  private static final String DEFAULT_STRING = "DEFAULT";
  private static final String CUSTOM_STRING = "CUSTOM";
  /**
   * Written as the first line of the post body when the doc's update-flash flag is set.
   */
  private static final String UPDATEFLASH = "updateFlash";

  /**
   * acd is the doc being served; bacd is the backup doc and is only assigned in putDoc.
   */
  private AreaConfigDoc acd;
  private AreaConfigDoc bacd;

  /**
   * Returns the doc unchanged when no class or area is selected, and throws when the selected pair
   * has no data slot.
   */
  public Doc getDoc()
    throws SwitchException
  {
    // get current doc instance
    acd = (AreaConfigDoc) getDocInstance();

    int classId = acd.getCurrentClassIndex();
    int areaId = acd.getCurrentAreaIndex();

    // if not valid class or area, return without change
    if (classId == -1 ||
        areaId == -1) {
      Debug.print("return without change because invalid classId/areaId");
      return acd;
    }

    // the selected area must have a data slot
    if (!acd.isValidArea()) {
      throw new SwitchException(
        "Invalid selected area, can not get configuration");
    }

    // parse get result
    try {
      // if no default data yet, get default data
      if (!acd.isValidDefaultArea()) {
        // For class 2 and area 3 this builds "FWAreaCfg.html?config=DEFAULT&class=2&area=3".
        String getString = new StringBuffer(swHtml).append("?config=")
          .append(DEFAULT_STRING).append("&").append("class=")
          .append(classId).append("&").append("area=").append(areaId)
          .toString();
        Iterator it = doGet(getString);

        if (it != null && it.hasNext()) {
          // Only the first response map is used. Defaults are parsed without thresholds, so their
          // boundary and trigger levels are -1. A null parse result is still stored, so the next
          // getDoc requests the defaults again.
          acd.getAreaData().put(AreaConfigDoc.KEY_DEFAULTCFG,
            parseAreaData(classId, areaId, false, (HashMap) it.next()));
        } else {
          throw new SwitchException("No area default configuration from switch\n"
                                    +"in the queried class and area");
        }
      }

      // get custom data
      String getString = new StringBuffer(swHtml).append("?config=")
        .append(CUSTOM_STRING).append("&").append("class=")
        .append(classId).append("&").append("area=").append(areaId)
        .toString();
      Iterator it = doGet(getString);

      if (it != null && it.hasNext()) {
        // Custom data is parsed with thresholds, so it carries the switch's boundary and trigger
        // levels.
        acd.getAreaData().put(AreaConfigDoc.KEY_CUSTOMCFG,
          parseAreaData(classId, areaId, true, (HashMap) it.next()));
      } else {
        throw new SwitchException("No area default configuration from switch\n"
                                  +"in the queried class and area");
      }
    } catch (SwitchException e) {
      Debug.printTrace(e);
      // A SwitchException passes through unchanged; any other failure, such as a bad cast of the
      // response, is rewrapped keeping only its message.
      throw e;
    } catch (Exception e) {
      Debug.printTrace(e);
      throw new SwitchException(e.getMessage());
    }

    return acd;
  }

  /**
   * Returns null for a null map, for isValid other than "1", or for any parse failure. Failures
   * are traced and swallowed rather than thrown, so the caller stores null.
   */
  private FWArea parseAreaData(int classId, int areaId,
                               boolean hasThresholds,
                               HashMap data)
  {
    if (data == null) {
      return null;
    }

    // if invalid, return null
    String isValid = (String) data.get(ISVALID);
    if (!"1".equals(isValid)) {
      return null;
    }

    // parse action result data
    try {
      // get argc and check invalidity
      int argc = ((Integer) data.get("argc")).intValue();

      // The element block must have exactly three arguments; argv[1] and argv[2] carry the class
      // and area ids, and argv[0] is not read.
      if (argc != 3) {
        throw new Exception(
          new StringBuffer("Invalid argc for element block: ")
            .append(argc).toString());
      }

      // get id and check invalidity
      ArrayList args = (ArrayList) data.get("argv");
      int id = Integer.parseInt((String) args.get(1));
      int subId = Integer.parseInt((String) args.get(2));

      // Rejects a response that belongs to a different slot than the one requested.
      if (id != classId || subId != areaId) {
        throw new Exception("Class/Area Id not match");
      }

      // get the data
      int low = Integer.parseInt((String) data.get(LOW));
      int high = Integer.parseInt((String) data.get(HIGH));
      int bufferSize =
        Integer.parseInt((String) data.get(BUFFERSIZE));
      int timeBase = Integer.parseInt((String) data.get(TIMEBASE));
      String unit = (String) data.get(UNIT);
      int validActions =
        Integer.parseInt((String) data.get(VALIDACTIONS));

      int changed = Integer.parseInt((String) data.get(CHANGED));
      int exceeded = Integer.parseInt((String) data.get(EXCEEDED));
      int below = Integer.parseInt((String) data.get(BELOW));
      int above = Integer.parseInt((String) data.get(ABOVE));
      int inben = Integer.parseInt((String) data.get(INBET));

      // These stay -1 when thresholds are not parsed, as for default data.
      int boundaryLevel = -1;
      int triggerLevel = -1;
      if (hasThresholds) {
        boundaryLevel =
          Integer.parseInt((String) data.get(BOUNDARYLEVEL));
        triggerLevel =
          Integer.parseInt((String) data.get(TRIGGERLEVEL));
      }

      // index 0 is unused; events are numbered 1..5
      int[] alarmEventConfig = new int[6];
      // The order here fixes slot numbers 1 to 5; putDoc reads each event back by the same slot
      // number.
      alarmEventConfig[1] = changed;
      alarmEventConfig[2] = exceeded;
      alarmEventConfig[3] = below;
      alarmEventConfig[4] = above;
      alarmEventConfig[5] = inben;

      return new FWArea(low, high, bufferSize, timeBase, unit,
        validActions, alarmEventConfig, boundaryLevel, triggerLevel);

    } catch (Exception e) {
      Debug.printTrace(e);
      return null;
    }
  }

  /**
   * Returns the last map from the doSet response, or null if the response has none.
   */
  public Object putDoc(Doc doc)
    throws SwitchException
  {
    HashMap result = null;

    // get old and current docs
    acd = (AreaConfigDoc) doc;
    // The backup doc is only checked for present custom data; its values are not compared with the
    // edited ones.
    bacd = (AreaConfigDoc) getBackupDoc();

    if (acd == null || bacd == null) {
      throw new SwitchException("Invalid data doc instance: null");
    }

    if (!acd.isValidCustomArea()) {
      throw new SwitchException(
        "Selected area is invalid, can not apply");
    }

    int classId = acd.getCurrentClassIndex();
    int areaId = acd.getCurrentAreaIndex();

    // get valid old and current configuration
    FWArea af = acd.getCustomAreaData();
    FWArea baf = bacd.getCustomAreaData();

    if (af == null || baf == null) {
      throw new SwitchException(
        "No configuration in the selected area, can not apply");
    }

    try {
      // construct the post data
      StringBuffer buffer = new StringBuffer();

      if (acd.isUpdateFlash()) {
        buffer.append(UPDATEFLASH).append("\n");
      }

      // For class 2 and area 3 the block opens with "--BEGIN AREA 2 3" and closes with "--END AREA
      // 2 3".
      String selectedAreaId = new StringBuffer(String.valueOf(classId))
        .append(" ").append(areaId).toString();
      buffer.append("--BEGIN AREA ").append(selectedAreaId).append("\n");

      // boundary level
      buffer.append(
        new StringBuffer(BOUNDARYLEVEL).append("=")
        .append(af.getBoundaryLevel()).append("\n")
        .toString());

      buffer.append(new StringBuffer(LOW).append("=")
        .append(af.getLowBound()).append("\n").toString());

      buffer.append(new StringBuffer(HIGH).append("=")
        .append(af.getHighBound()).append("\n").toString());

      buffer.append(new StringBuffer(BUFFERSIZE).append("=")
        .append(af.getBufferSize()).append("\n").toString());

      buffer.append(new StringBuffer(TIMEBASE).append("=")
        .append(af.getTimeBase()).append("\n").toString());

      buffer.append(new StringBuffer(UNIT).append("=")
        .append(af.getUnit()).append("\n").toString());

      buffer.append(new StringBuffer(TRIGGERLEVEL).append("=")
        .append(af.getAlarmLevel()).append("\n").toString());

      buffer.append(
        new StringBuffer(CHANGED).append("=")
        .append(af.getAlarmEventConfig(1))
        .append("\n").toString());

      buffer.append(
        new StringBuffer(EXCEEDED).append("=")
        .append(af.getAlarmEventConfig(2))
        .append("\n").toString());

      // Lines are keyed by name, so ABOVE carries slot 4 and BELOW slot 3 even though they are
      // written out of slot order.
      buffer.append(
        new StringBuffer(ABOVE).append("=")
        .append(af.getAlarmEventConfig(4))
        .append("\n").toString());

      buffer.append(
        new StringBuffer(BELOW).append("=")
        .append(af.getAlarmEventConfig(3))
        .append("\n").toString());

      buffer.append(
        new StringBuffer(INBET).append("=")
        .append(af.getAlarmEventConfig(5))
        .append("\n").toString());

      buffer.append("--END AREA ").append(selectedAreaId).append("\n");

      Debug.print(new StringBuffer("post string==>")
        .append(buffer).toString());

      // post data to the server
      Iterator it = doSet(setKey, buffer.toString(), swHtml);

      // get the result
      while (it != null && it.hasNext()) {
        // The loop keeps overwriting, so only the final map is returned.
        result = (HashMap) it.next();
      }
    } catch (SwitchException e) {
      Debug.print(e);
      throw e;
    } catch (Exception e) {
      Debug.printTrace(e);
      throw new SwitchException(e.getMessage());
    }

    return result;
  }
}
