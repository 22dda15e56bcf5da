/*
 * Fetches per-port records with doOrderedGet and turns each HashMap of string fields into one row:
 * a port label, then eight EERef states (0–7) and eight FLTRef states (24–31), each shown as
 * "Free", "InUse" or "<value>: InUse". The rows are stored in one ResourceUseDoc that is created
 * on the first call and reused and refilled on later calls.
 */
package com.obroren.web.newperf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

public class ResourceUseClient extends DocClient implements PerfConstants {

	private ResourceUseDoc m_ref;
	private static final String swHtml = "ActiveRefs.html?port=9999";
	private static final String SLOT ="SlotNum";
	private static final String PORT = "PortNum";
	private static final String EEREF="EERef";
	private static final String FLTREF="FLTRef";
    private static final String ERR_MSG = "Fail to get resource usage data.";

	public ResourceUseClient() {
		super();
	}

	public Doc getDoc() throws Exception {
		if (m_ref == null) {
			m_ref = (ResourceUseDoc) getDocInstance();
		}
		try {

			Iterator iter = doOrderedGet(swHtml);
			// An empty result is treated as a failure, so the caller never gets a document with
			// zero rows from this call.
			if (!iter.hasNext())
				throw new Exception(ERR_MSG);
			ArrayList arr = new ArrayList();
			while (iter.hasNext()) {     
                ArrayList ary=new ArrayList();
                HashMap hm = (HashMap)iter.next();

                int s=PerfMonUtil.getInt((String)hm.get(SLOT),10,-1);
                int p=PerfMonUtil.getInt((String)hm.get(PORT),10,-1);
                String port="";
                // The slot prefix appears only for a positive slot, e.g. s=2, p=5 gives
                // "Slot2,Port5" and s=-1, p=5 gives "Port5".
                if (s>0)
                    port+="Slot"+s+",";
                port+="Port"+p;
                ary.add(port);
                // These fill row positions 1–8, and the FLTRef loop fills 9–16, which matches the
                // panel's 17 columns.
                for(int i=0;i<8;i++){
                        String val = convertToDisplay((String)hm.get(EEREF+i));
                        ary.add(val);}
                for(int i=24;i<32;i++){
                        String val = convertToDisplay((String)hm.get(FLTREF+i));
                        ary.add(val);}
                arr.add(ary);
                                        
			}
            m_ref.setResourceUse(arr);
			
		}
		catch (IllegalStateException e) { 			
			// rethrown unchanged to the caller
			throw e;			
		}
		catch (Exception e) {
			Debug.print(e.getMessage());
			throw new Exception(ERR_MSG);			
		}
		return m_ref;
	}
    /**
     * Returns "" for a missing key, "Free" for text not starting with "Active", and otherwise
     * takes the token after the first '=': "Active=abc" gives "abc: InUse", while "Active" or
     * "Active=" gives "InUse", because StringTokenizer skips empty tokens.
     */
    private String convertToDisplay(String v){
        if (v==null)
            return "";
        String ret="Free";
        if (v.startsWith("Active")){
            StringTokenizer st=new StringTokenizer(v,"=");
            st.nextToken();
            if (st.hasMoreTokens()){
                ret=st.nextToken()+": InUse";
            }else
                ret="InUse";                       
        }
        return ret;    
    }    
	/**
	 * Nothing is sent back, so the caller always gets null here.
	 */
	public Object putDoc(Doc doc) throws PerformanceException {
		return null;
	}
}
