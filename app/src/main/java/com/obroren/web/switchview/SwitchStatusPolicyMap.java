package com.obroren.web.switchview;

/**
 * An instance of this class corresponds to one row in the Switch StatusPolicy table.
 * The SwitchStatusPolicyTableModel uses this class as a holder class for the data. 
 */ 
public class SwitchStatusPolicyMap {
	
	private String propertyName = null;
	private int maximumValue;
	private int minimumValue;
	private int marginalValue;
	private int downValue;
	private String rowHeaderName = null;
			
	public void setPropertyName(String value){
		propertyName = value;
	}
	public String getPropertyName(){
		return (propertyName);
	}
	public void setMaximum(int value){
		maximumValue = value;
	}
	public int getMaximum(){
		return (maximumValue);
		
	}
	public void setMinimum(int value){
		minimumValue = value;
	}
	public int getMinimum(){
		return (minimumValue);
	}
	public void setMarginal(int value){
		marginalValue = value;
	}
	public int getMarginal(){
		return (marginalValue);
	}
	public void setDown(int value){
		downValue = value;
	}
	public int getDown(){
		return (downValue);
	}
	public void setRowHeaderName(String value){
		rowHeaderName = value;
	}
	public String getRowHeaderName(){
		return (rowHeaderName);
	}
}
