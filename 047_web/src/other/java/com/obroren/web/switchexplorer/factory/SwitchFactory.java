/*
 * Chooses the concrete factory that builds the SwitchInfoPanel for a given switch type code.
 * getInstance returns a new FourxSwitchFactory for three codes and a new TwoxThreexSwitchFactory
 * for every other value, whether listed or not. Subclasses supply getSwitchInfoPanel, which turns
 * a SwitchModel into the panel that SwitchInfoApplet places in its window.
 */
package com.obroren.web.switchexplorer.factory;

import com.obroren.web.switchexplorer.gui.SwitchInfoPanel;
import com.obroren.web.switchexplorer.misc.Version;
import com.obroren.web.switchexplorer.model.SwitchModel;

/**
 * Base class for a switch factory. This class may be derived for a specific
 * switch type or family.
 */
public abstract class SwitchFactory
{

   /**
    * Integer type codes with gaps, such as 11 and 13 to 15; getInstance compares only these
    * numbers, and both SwitchInfoApplet's targetSwitchType parameter and its default use them.
    */
   public static final int SWITCH_SILKWORM_EXPRESS = 0;
   public static final int SWITCH_SILKWORM = 1;
   public static final int SWITCH_COCOON_SR = 2;
   public static final int SWITCH_COCOON_JR = 3;
   public static final int SWITCH_ECLIPSE = 4;
   public static final int SWITCH_MIDAS = 5;
   public static final int SWITCH_EINSTEIN = 6;
   public static final int SWITCH_GULFSTREAM = 7;
   public static final int SWITCH_REDHEAD = 8;
   public static final int SWITCH_CYLON = 9;
   public static final int SWITCH_ULYSSES = 10;
   public static final int SWITCH_TERMINATOR = 12;
   public static final int SWITCH_MOJO = 16;
   public static final int SWITCH_CENTURION = 17;
   public static final int SWITCH_BLADERUNNER = 18;
   public static final int SWITCH_METEOR = 21;
   public static final int SWITCH_BLAZER = 22;
   public static final int SWITCH_DAZZLER = 26;
   public static final int SWITCH_DAZZLER_JR = 27;
   public static final int SWITCH_HAMPTON = 28;
   public static final int SWITCH_ICECUBE = 29;
   public static final int SWITCH_SPRINT = 46;
   /**
    * Switch constant for switch pulsar
    */
   public static final int SWITCH_PULSAR = 32;
   /**
    * The values are not in order of declaration, so check for an existing value before adding a
    * new code, because a duplicate case label would not compile.
    */
   public static final int SWITCH_PULSAR2 = 58;
   public static final int SWITCH_GLACIER = 33;
   public static final int SWITCH_BLAZER2 = 37;
   public static final int SWITCH_MARS = 38;
   public static final int SWITCH_STEALTH = 34;
   public static final int SWITCH_SATURN = 42;
   public static final int SWITCH_VIKING = 44;
   public static final int SWITCH_BRADLEY = 43;
   public static final int SWITCH_GLACIER2 = 45;
   public static final int SWITCH_DRAGON = 51;


   /**
    * Returns a new factory on each call with no caching; SwitchInfoApplet calls it once per
    * jbInit.
    */
   public static SwitchFactory getInstance(int switchType)
   {
      SwitchFactory instance = null;
      switch (switchType)
      {
        case SWITCH_SILKWORM_EXPRESS:
        case SWITCH_SILKWORM:
        case SWITCH_COCOON_SR:
        case SWITCH_COCOON_JR:
        case SWITCH_ECLIPSE:
        case SWITCH_MIDAS:
        case SWITCH_EINSTEIN:
        case SWITCH_REDHEAD:
        case SWITCH_CYLON:
        case SWITCH_TERMINATOR:
        case SWITCH_MOJO:
        case SWITCH_CENTURION:
        case SWITCH_BLADERUNNER:
        case SWITCH_BLAZER:
        case SWITCH_DAZZLER:
        case SWITCH_DAZZLER_JR:
        case SWITCH_HAMPTON:
        case SWITCH_ICECUBE:
        case SWITCH_GLACIER:
        case SWITCH_GLACIER2:
        case SWITCH_BLAZER2:
        case SWITCH_MARS:
        case SWITCH_STEALTH:
        case SWITCH_BRADLEY:
        case SWITCH_VIKING:
        case SWITCH_SPRINT:
        case SWITCH_DRAGON:
         // Most listed codes share the TwoxThreex factory; these cases produce the same result as
         // the default branch.
         instance = new TwoxThreexSwitchFactory();
        break;
        // Only codes 21, 10 and 42 get the Fourx factory; to move another type there, add its case
        // here.
        case SWITCH_METEOR:
        case SWITCH_ULYSSES:
        case SWITCH_SATURN:
         instance = new FourxSwitchFactory();
        break;
        // An unlisted code such as 99 also gets the TwoxThreex factory, so an unknown type never
        // yields null.
        default:
         instance = new TwoxThreexSwitchFactory();
      }
      return instance;
   }
   /**
    * Get the panel that shows the switch stats
    */
   public abstract SwitchInfoPanel getSwitchInfoPanel(SwitchModel switchModel);

   /**
    * Checks if given version is 2X or 3X
    *
    * @param ver Version
    * @return true if given version is 2X or 3X
    */
   private static boolean eqalsVer2x3x(String ver)
   {
      return (Version.is2x(ver) || Version.is3x(ver)) ? true : false;
   }

   /**
    * Checks if given version is 4X
    *
    * @param ver Version
    * @return true if given version is 4X
    */
   private static boolean equalsVer4x(String ver)
   {
      return (Version.is4x(ver)) ? true : false;
   }

}
