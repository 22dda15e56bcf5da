/*
 * Extracts the QuickLoop section of a switch's raw text report and turns each usable line into a
 * QLinfoQuickLoop element kept in a Hashtable. parseData must run before getALPATreeNode, which
 * builds a Swing tree from the parsed elements once and caches it until the next parse resets the
 * cache.
 */
package com.obroren.web.zoning.fabric;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class represents QuickLoop information which contains information about
 * all possible AL_PAs that can be in QuickLoop zone.
 */

public class QuickLoopInfo extends SWInfo
{
    private Hashtable quickLoopList = null;
    private DefaultMutableTreeNode alpaNode = null;

    private final static String BEGIN_QLOOP_INFO = "--BEGIN QLOOP INFO";
    private final static String END_QLOOP_INFO = "--END QLOOP INFO";

    private final static String NOT_AVAILABLE = "Not Available";

    protected void clear()
    {
        alpaNode = null;
        quickLoopList = new Hashtable();
    }

    public void parseData(String strData)
    {
        rawData = strData;
        // Resetting here discards both the previous elements and the cached tree, so a parse that
        // fails on the markers leaves an empty list rather than stale data.
        clear();

        try
        {
            String qlinfo = ParseHelper.getTextBetween(rawData, BEGIN_QLOOP_INFO, END_QLOOP_INFO);
            parseQuickLoopInfo(qlinfo);
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }

    }

    private void parseQuickLoopInfo(String qlinfo)
    {
        StringTokenizer st = null;
        st = new StringTokenizer(qlinfo, "\r\n\t");

        String qlinfoLine = null;
        QLinfoQuickLoop qlinfoObj = null;

        while(st.hasMoreTokens())
        {
            // Move to the next token
            qlinfoLine = st.nextToken();
            // Lines starting with '<' and lines containing the not-available marker are skipped;
            // tabs also split tokens, so a tab-separated line yields several candidates.
            if( qlinfoLine.charAt(0) != '<' &&
                !qlinfoLine.equals("") &&
	            qlinfoLine.indexOf(NOT_AVAILABLE) < 0)
            {
                qlinfoObj = QLinfoQuickLoop.fromString(qlinfoLine);
                // Elements are keyed by their string form, so a later element whose string form
                // matches replaces the earlier one.
                quickLoopList.put(qlinfoObj.toString(), qlinfoObj);
                qlinfoObj.isInFabric(true);
            }
        }

	}



    public Object[] getALPAArray()
    {
        // Comes from the shared ALPAFactory, not from the list parsed above.
        return ALPAFactory.getInstance().getArray();
    }




    public DefaultMutableTreeNode getALPATreeNode()
    {

        if (alpaNode != null)
            return alpaNode;


        alpaNode = new DefaultMutableTreeNode("AL_PAs");

        Iterator it = quickLoopList.values().iterator();

        ZoningElement element = null;
        DefaultMutableTreeNode node = null;
        while (it.hasNext())
        {
           element = (ZoningElement)it.next();
           node = element.toTreeNode();
           alpaNode.add(node);
        }

        return alpaNode;
    }
}
