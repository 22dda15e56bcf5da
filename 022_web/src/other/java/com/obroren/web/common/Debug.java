/*
 * Writes hex dumps of byte arrays, and other values, as debug messages through a shared static
 * logger. The print overloads route strings to one tagged message, while byte arrays go to
 * printBuffer, which uses hexPrint for the row offsets and the byte values.
 */
package com.obroren.web.common;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.io.Serializable;

public class Debug implements Serializable
{
   public static boolean debug = false;
   public static Logger logger = WTLoggerFactory.getLogger(Debug.class);

   /**
    * Emits the low aDigits nibbles, highest first; 255 with two digits gives (255>>4)&15 = F, then
    * 255&15 = F.
    */
   public static String hexPrint(int aInt, int aDigits)
   {
      String hexDigits = new String("0123456789ABCDEF");
      StringBuffer aHex = new StringBuffer();

      for (int aCnt = aDigits - 1; aCnt >= 0; aCnt--)
      {
         // The mask drops sign-extended bits, so byte -1 prints as FF.
         aHex.append(hexDigits.charAt((aInt >> (aCnt * 4)) & 0X0F));
      }

      return aHex.toString();
   }

   public static void print(byte abyte[])
   {
      printBuffer(abyte, abyte.length);
   }

   public static void print(Object obj)
   {
      print(obj.toString());
   }

   public static void print(String s)
   {
      logger.debug("[Common]:{0}", s);
   }

   public static void print(String s, byte abyte[])
   {
      print(s);
      printBuffer(abyte);
   }

   public static void printBuffer(byte abyte[])
   {
      printBuffer(abyte, abyte.length);
   }

   public static void printBuffer(byte abyte[], int aLen)
   {
      StringBuffer buf = new StringBuffer();
      StringBuffer aStr = new StringBuffer("                ");

      buf.append("; 00000000: ");

      for (int i = 0; i < aLen; i++)
      {
         // Starts a new row every 16 bytes; blanking the ASCII column leaves spaces past the last
         // byte of a short final row.
         if ((i % 16 == 0) && (i != 0))
         {
            buf.append("[" + aStr + "]\n");
            buf.append("; ");
            buf.append(hexPrint(i, 8));
            buf.append(": ");

            for (int j = 0; j < 16; j++)
            {
               aStr.setCharAt(j, ' ');
            }
         }

         buf.append(hexPrint(abyte[i], 2));
         buf.append(" ");

         // Bytes are signed, so values 0x80 and above are negative and print as '.'.
         if (abyte[i] >= 0X20 && abyte[i] <= 0X7F)
         {
            aStr.setCharAt(i % 16, (char) abyte[i]);
         }
         else
         {
            aStr.setCharAt(i % 16, '.');
         }
      }

      // Three spaces per missing byte keep the ASCII column aligned; an empty array pads all 16
      // slots.
      if ((aLen % 16 != 0) || (aLen == 0))
      {
         for (int aPad = 0; aPad < 16 - (aLen % 16); aPad++)
         {
            buf.append("   ");
         }
      }

      buf.append("[" + aStr + "]");
      logger.debug(buf.toString());
   }

   public static void printTrace(Throwable aThrowable)
   {
      // Only Exceptions get error level with the throwable; other throwables log just their text
      // at debug level.
      if (aThrowable instanceof Exception)
      {
         logger.error("Error:", aThrowable, new Object[0]);
      }
      else
      {
         logger.debug(aThrowable.toString());
      }
   } // printTrace

   public static void setDebug(boolean aDebug)
   {
      debug = aDebug;
   }
}
