/*
 * Holds the row list built by ResourceUseClient. The attribute accessors read and replace the same
 * field as the resource-use accessors, and the count is 0 until a list is set.
 */
package com.obroren.web.newperf;

import java.util.ArrayList;

public class ResourceUseDoc extends Doc {
    
    private ArrayList m_res;

    public ResourceUseDoc() {
    }
    public void setResourceUse(ArrayList res){
        m_res = res;
    }   
	public ArrayList getResourceUse(){
		return m_res;
	}
	public int getAttributeCount() {
		return (m_res!=null)? m_res.size():0;
	}
    public ArrayList getAttributes() {
        return m_res;
    }

    public void setAttributes(ArrayList res) {
        m_res = res;
    }
	public void validate(){
		
	}
	 
}
