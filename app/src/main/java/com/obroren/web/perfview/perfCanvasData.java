/*
 * Holds the string settings of one canvas entry: configuration name, version and description, high
 * and low thresholds, a report id, and the sid, did, alpa, port and lun values. The fields are
 * package-private, so code in the same package can bypass the setters, and clone copies all of
 * them into a new instance.
 */
package com.obroren.web.perfview;

public class perfCanvasData implements Cloneable{

	String configName;
	String version;
	String configDesc ;
	String hithr;
	String lothr;
	String rptId;
	String sid;
	String did;
	String alpa;
	String port;
	String lun;
	
	public perfCanvasData()
	{
		 // The thresholds start as "0", and every other field starts as null.
		 configName = null;
		 version = null;
		 configDesc = null;
		 hithr="0";
		 lothr="0";
		 rptId=null;
		 sid=null;
		 did=null;
		 alpa=null;
		 port=null;
		 lun=null;
		
	}
	@Override
	public Object clone()
	{
		// The copy is built with new and the setters rather than super.clone, so it is always a
		// plain perfCanvasData and cannot throw CloneNotSupportedException; the String references
		// are shared, and Strings cannot change.
		perfCanvasData clonedData = new perfCanvasData();
		clonedData.setConfigName(this.configName);
		clonedData.setConfigDesc(this.configDesc);
		clonedData.setVersion(this.version);
		clonedData.setAlpa(this.alpa);
		clonedData.setLun(this.lun);
		clonedData.setPort(this.port);
		clonedData.setDid(this.did);
		clonedData.setSid(this.sid);
		clonedData.setHiThr(this.hithr);
		clonedData.setLoThr(this.lothr);
		clonedData.setRptId(this.rptId);
		
		return clonedData;
	}
	
	public String getAlpa() {
		return alpa;
	}
	public String getConfigDesc() {
		return configDesc;
	}
	public String getConfigName() {
		return configName;
	}
	public String getDid() {
		return did;
	}
	public String getHiThr() {
		return hithr;
	}
	public String getLoThr() {
		return lothr;
	}
	public String getLun() {
		return lun;
	}
	public String getPort() {
		return port;
	}
	public String getRptId() {
		return rptId;
	}
	public String getSid() {
		return sid;
	}
	public String getVersion() {
		return version;
	}
	public void setAlpa(String alpa) {
		this.alpa = alpa;
	}
	public void setConfigDesc(String configDesc) {
		this.configDesc = configDesc;
	}
	public void setConfigName(String configName) {
		this.configName = configName;
	}
	public void setDid(String did) {
		this.did = did;
	}
	public void setHiThr(String hithr) {
		this.hithr = hithr;
	}
	public void setLoThr(String lothr) {
		this.lothr = lothr;
	}
	public void setLun(String lun) {
		this.lun = lun;
	}
	public void setPort(String port) {
		this.port = port;
	}
	public void setRptId(String rptId) {
		this.rptId = rptId;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	

}
