package com.obroren.web.perfview;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.math.BigInteger;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class perfPanel extends JPanel implements MouseListener, ActionListener, Runnable
{
   private int MAX_ELEMENTS = 0;
   int PERF_COLOR_BLUE = 1;
   perfFrameMag perfFrameMagPtr=null;
   // Scroll pane holding the panel when it is not magnified; used to check
   // whether a point lies outside the visible part of the panel.
   Object JScrollObj = null;


   String[] perfTextDisp = null;
   long[] txPerfPercentData=null;
   long[] rxPerfPercentData=null;
   long[] txMbPerSecsData=null;
   long[] rxMbPerSecsData=null;
   long[] crcErrors = null;
   int[] scsiIpXcoord =null;
   int[] scsiIpYcoord =null;
   int[] perfColor =null;
   int[] perfThrType =null;
   int[] perfThrPerc =null;
   int[] perfDispType=null;
   private int MAX_PORTS = 0;
   private BigInteger m_lastPortRX[];
   private BigInteger m_lastPortTX[];
   private BigInteger m_lastPortCRC[];
   private BigInteger m_lastPortIP[];
   private BigInteger m_lastPortSCSI[];
   private BigInteger m_lastTimes[];
   double rxDeltaPS[];
   double txDeltaPS[];
   double ipDeltaPS[];
   double scsiDeltaPS[];
   long crcDeltaPS[];
   private String portSpeed[] = null;
   private String portNumStr[] = null;
   private String slotNumStr[] = null;
   double rxDeltaPSprev[];
   double txDeltaPSprev[];
   boolean isMagnify = true;
   boolean initializeObject = true;
   boolean isUlyssesBase =false;
   public void initializeArrays() {
	   	 perfTextDisp = null;
	   	 txMbPerSecsData=null;
	   	 rxMbPerSecsData=null;
	   	 txPerfPercentData=null;
	   	 rxPerfPercentData=null;
	   	 crcErrors=null;
	   	 perfColor=null;
	   	 perfThrType=null;
	   	 perfThrPerc=null;
	   	 perfDispType=null;
	   	 initializeObject = false;
	   	 // MAX_ELEMENTS must be set before this call, because every array below takes its length
	   	 // from it. perfThrType and perfThrPerc are left null.
	   	 MAX_PORTS=MAX_ELEMENTS;
	   	 portSpeed = new String[MAX_ELEMENTS];
	   	 m_lastPortRX = new BigInteger[MAX_ELEMENTS];
	   	 m_lastPortTX = new BigInteger[MAX_ELEMENTS];
	   	 m_lastPortCRC = new BigInteger[MAX_ELEMENTS];
	   	 m_lastPortSCSI = new BigInteger[MAX_ELEMENTS];
	   	 m_lastPortIP = new BigInteger[MAX_ELEMENTS];
	   	 m_lastTimes = new BigInteger[MAX_ELEMENTS];
	   	 rxDeltaPS=new double[MAX_ELEMENTS];
	   	 txDeltaPS=new double[MAX_ELEMENTS];
	   	 ipDeltaPS=new double[MAX_ELEMENTS];
	   	 scsiDeltaPS=new double[MAX_ELEMENTS];
	   	 crcDeltaPS=new long[MAX_ELEMENTS];

	   	 rxDeltaPSprev=new double[MAX_ELEMENTS];
	   	 txDeltaPSprev=new double[MAX_ELEMENTS];
	   	 // When isUlyssesBase is false, slotNumStr and portNumStr are not allocated here.
	   	 if (isUlyssesBase == true) {
	   		slotNumStr = new String[MAX_ELEMENTS];
	   		portNumStr = new String[MAX_ELEMENTS];
	   	 }
		 scsiIpXcoord = new int[MAX_ELEMENTS];
		 scsiIpYcoord = new int[MAX_ELEMENTS];
		 perfTextDisp = new String[MAX_ELEMENTS];
		 txMbPerSecsData = new long[MAX_ELEMENTS];
		 rxMbPerSecsData = new long[MAX_ELEMENTS];
		 txPerfPercentData = new long[MAX_ELEMENTS];
		 rxPerfPercentData = new long[MAX_ELEMENTS];
		 crcErrors = new long[MAX_ELEMENTS];
		 perfColor = new int[MAX_ELEMENTS];
		 perfDispType = new int[MAX_ELEMENTS];
		 for(int i = 0 ; i < MAX_ELEMENTS; i++)
		 	{
		 	  perfTextDisp[i] = " ";
		 	  perfColor[i] = PERF_COLOR_BLUE;
			  txPerfPercentData[i] = 0;
			  rxPerfPercentData[i] = 0;
			  portSpeed[i] = "1";
			  // The last-seen counters and times start at zero for every port.
			  m_lastPortRX[i] = new BigInteger("0");
			  m_lastPortTX[i] = new BigInteger("0");
			  m_lastPortCRC[i] = new BigInteger("0");
			  m_lastPortSCSI[i] = new BigInteger("0");
			  m_lastPortIP[i] = new BigInteger("0");
			  m_lastTimes[i] = new BigInteger("0");
			  rxDeltaPSprev[i]=-1;
			  txDeltaPSprev[i]=-1;
		 	}

   }
   // The x,y points that are passed in are relative to the top left of the panel. To determine whether a point
   // is outside the visible area, it is converted to absolute coordinates using the scroll pane's bounds and
   // viewport position, then checked against the scroll pane's parent.
   private boolean isOutOfBottom(int x, int y, int y_bot) {
	   JScrollPane sp = null;
	   Point viewcbikIndicatorPosnPoint = null;
	   // When isMagnify is true, perfFrameMagPtr must be set. Otherwise JScrollObj must hold a
	   // JScrollPane, or the cast fails.
	   if (isMagnify == false) {
		   sp = (JScrollPane)JScrollObj;
	   } else {
		   sp = perfFrameMagPtr.sp;
	   }
	   viewcbikIndicatorPosnPoint = sp.getViewport().getViewPosition();
	   Rectangle viewcbikIndicatorPosn = sp.getBounds();
	   // The 5 pixel margin counts a point as out of bottom when it lies within 5 pixels of the
	   // parent's edge. The point is tested against the parent because the scroll pane's bounds
	   // are in the parent's coordinates.
	   Point checkPoint = new Point((int)viewcbikIndicatorPosn.x + x - (int)viewcbikIndicatorPosnPoint.x,(int)viewcbikIndicatorPosn.y + y - (int)viewcbikIndicatorPosnPoint.y + y_bot + 5);
	   if (sp.getParent().contains(checkPoint) == false) {
		   return true;
	   } else {
		   return false;
	   }
   }
   // A 16-digit hex string whose first digit is 8 or higher does not fit in a signed long.
   private boolean isOutOfRange(String str, String txt) {
	   try {
		   String usid_str = str;
		   // Only exactly 16 digits are checked; shorter or longer strings are reported as in
		   // range.
		   if (usid_str.length() == 16) {
			   String msb = usid_str.substring(0,1);
			   int msbInt = Integer.parseInt(msb,16);
			   // Sixteen hex digits fill all 64 bits, so a first digit of 8 or more sets the sign
			   // bit. For example, "8000000000000000" is one above Long.MAX_VALUE, while
			   // "7fffffffffffffff" still fits.
			   if (msbInt >= (16/2)) {
				   System.out.println("Hex "+usid_str+" out of long range: "+txt);
				   return true;
			   } else {
				   return false;
			   }
		   } else {
			   return false;
		   }
	   } catch (NumberFormatException e) {
		   System.out.println("number format exception in out of range check");
	   } catch (Exception e) {
		   System.out.println("exceptuion in outof range");
	   }
		return false;
	}
   private boolean isOutOfRight(int x, int y, int x_rt) {
	   JScrollPane sp = null;
	   Point viewcbikIndicatorPosnPoint = null;
	   if (isMagnify == false) {
		   sp = (JScrollPane)JScrollObj;
	   } else {
		   sp = perfFrameMagPtr.sp;
	   }
	   viewcbikIndicatorPosnPoint = sp.getViewport().getViewPosition();
	   Rectangle viewcbikIndicatorPosn = sp.getBounds();
	   // This is the horizontal counterpart of isOutOfBottom, with the same 5 pixel margin added
	   // past x_rt.
	   Point checkPoint = new Point((int)viewcbikIndicatorPosn.x + x - (int)viewcbikIndicatorPosnPoint.x + x_rt + 5,(int)viewcbikIndicatorPosn.y + y - (int)viewcbikIndicatorPosnPoint.y);
	   if (sp.getParent().contains(checkPoint) == false) {
		   return true;
	   } else {
		   return false;
	   }
   }
}
