package com.obroren.web.zoning.fabric;

public class WWNFactory extends ZoningElementFactory {
	private static WWNFactory inst= null;
	
	private WWNFactory(){
	}
	public static WWNFactory getInstance(){
		if(inst == null) //singleton
			return inst=new WWNFactory();
		else
			return inst;
	}
	//never override the object, if it exist.
    public WWN createWWN(String wwn){
    	WWN newWWN = new WWN(wwn.toLowerCase());
    	String key = newWWN.toString();
    	WWN exist = (WWN)(inst.get(key));
   		if(exist != null)//already created with the same wwn string
    		return exist;
    	else{
    		inst.put(key, newWWN);
    		return newWWN;
    	}
    }
        
    /**
     * Uses the lower-cased string directly as the key and does no format check.
     */
    public WWN fromString(String wwnStr) {
    	wwnStr = wwnStr.toLowerCase();
        WWN wwn = (WWN)(inst.get(wwnStr));
        if(wwn != null)
        	return wwn;
        else{
        	wwn = new WWN(wwnStr);
        	inst.put(wwnStr, wwn);
        	return wwn;
        }
    }
    public void remove(String key) {
    	String tempKey = key;    	
    	// Only a "{" after the first character triggers extraction, and a "}" must follow it. For
    	// "name {10:00:00:00:00:00:00:01}" the key becomes "10:00:00:00:00:00:00:01".
    	if(key.indexOf("{")> 0){
    		//key is a formatted string with the WWN inside braces
    		tempKey = key.substring((key.indexOf("{")+1),key.indexOf("}"));    		    		
    	}  
    	super.remove(tempKey);        
    }
    
}
