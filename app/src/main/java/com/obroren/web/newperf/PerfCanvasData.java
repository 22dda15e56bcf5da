/*
 * Holds a named canvas with a description and a list of PerfGraphData graphs. Ordering and hashing
 * use one padded string built from name and description, while equality also compares the graph
 * lists. Cloning and both Vector accessors copy every graph through PerfGraphData.clone, so the
 * canvas and its callers never share graph objects.
 */
package com.obroren.web.newperf;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

public class PerfCanvasData implements Comparable, Serializable, Cloneable 
{
    private String m_name;
    private String m_desc;
    private ArrayList m_graphdata;
    
    public PerfCanvasData()
    {
    
    }
    
    public PerfCanvasData(String name, String desc)
    {
        m_name = name;
        m_desc = desc;
    }
    
    public void setName(String name)
    {
        m_name = name;
    }
    
    public String getName()
    {
        return m_name;
    }
    
    public void setDescription(String desc)
    {
        m_desc = desc;
    }
    
    public String getDescription()
    {
        return m_desc;
    }
    
    public void setGraphData(ArrayList graphdata)
    {
        m_graphdata = graphdata;
    }
    
   public ArrayList getGraphData()
    {
        return m_graphdata;
    }
    
    public String toString()
    {
       // The name is inserted before the 30 spaces and the description at column 30, so for name
       // "ab" the result is "ab", 28 spaces, the description, then 2 spaces.
       String format = "                              ";
       StringBuffer buffer = new StringBuffer(format);
       buffer.insert(0, m_name);
       buffer.insert(30, m_desc);
       return buffer.toString();
    }
    
    public int compareTo(Object o)
    {
    	// Any object that is not a canvas sorts after this one.
    	if (!(o instanceof PerfCanvasData))
            return 1;
    	PerfCanvasData data = (PerfCanvasData)o;
        return this.toString().compareTo(data.toString());
    }
    
    public boolean equals(Object o)
    {
    	if (!(o instanceof PerfCanvasData))
            return false;
    	PerfCanvasData data = (PerfCanvasData)o;
        // The graphs count too, so a canvas whose graphs were edited is sent to the switch.
    	return compareTo(o) == 0
            && (m_graphdata == null ? data.m_graphdata == null : m_graphdata.equals(data.m_graphdata));
    }
    
    public int hashCode()
    {
        // Equal canvases have equal toString values, so this stays consistent with equals even
        // though the graphs are not hashed.
        return toString().hashCode();
    }
    
    public Object clone()
    {
        PerfCanvasData clone = new PerfCanvasData(m_name, m_desc);
        ArrayList clonegrphdata = new ArrayList();
        // A null graph list becomes an empty list in the clone.
        if(m_graphdata != null)
        {
            int size = m_graphdata.size();
            for(int i = 0; i<size; i++)
            {
                PerfGraphData graph  = (PerfGraphData) m_graphdata.get(i);
                clonegrphdata.add(graph.clone());
            }
        }
        clone.setGraphData(clonegrphdata);
        return clone;
    }
    
    public Vector getGraphDataInVector()
    {
        Vector graph = new Vector(); 
        // Returns copies, so edits to the Vector's graphs do not reach this canvas; with no graphs
        // the Vector is empty.
        if(m_graphdata != null)
        {
            Debug.print("graph size = " + m_graphdata.size());
            int size = m_graphdata.size();
            for(int i = 0; i<size; i++)
            {
                PerfGraphData graphdata  = (PerfGraphData) m_graphdata.get(i);
                graph.addElement(graphdata.clone());
            }
            return graph;
        }
        else
            return graph;
        
    }
    
    public void setGraphDataInVector(Vector v)
    {
        // A null Vector leaves an empty list rather than null.
        m_graphdata = new ArrayList();
        if(v != null)
        {
            int size = v.size();
            for(int i = 0; i<size; i++)
            {
                PerfGraphData graph = (PerfGraphData) v.elementAt(i);
                m_graphdata.add(graph.clone());
            }
        }
    }
}
