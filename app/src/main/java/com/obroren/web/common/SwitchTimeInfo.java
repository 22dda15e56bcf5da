package com.obroren.web.common;

import com.obroren.web.net.Request;
import com.obroren.web.net.Response;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.TimeZone;

/**
 *This class fetches the current switch time.
 *
 */
public class SwitchTimeInfo{
    /**
     * Default pattern, kept when the constructor receives a null format.
     */
    private     String dateFormat = "EEE MMM dd yyyy HH:mm:ss zzz";
    private static SwitchTimeInfo anInstance = null;
    private URL  codebase     = null;
    private TimeZone  swTimeZone = null;
    private long      swTimeinMilliSeconds = 0;
    private long      swTimeinSeconds = 0 ;

    public SwitchTimeInfo(URL codebase,String aDateFormat) {
        this.codebase = codebase;
        if(aDateFormat != null){
            dateFormat = aDateFormat;
        }
    }

    /**
     *This method fetches the current time,time zone and switch
     *time in seconds.
     *@return the Object array which contains the current
     *switch time,time in seconds and time zone.
     */
    public Object[] getCurrentTimeInfo(){
        // Slot 0 holds the formatted time, slot 1 the time in seconds as a Long, and slot 2 the
        // TimeZone. A slot stays null when its data was not found.
        Object currentTime[] = new Object[3];
        try
        {
        	// The fields this fills are never reset, so values from an earlier successful fetch
        	// remain when a later fetch fails or omits an entry.
        	setSwitchDataTokens();
        	if(swTimeZone != null){
        		SimpleDateFormat aSimpleDateFormat = new SimpleDateFormat(dateFormat);
        		aSimpleDateFormat.setTimeZone(swTimeZone);
        		currentTime[0] = aSimpleDateFormat.format(new Date(swTimeinMilliSeconds));
        		currentTime[2] = swTimeZone;
        	}
        	// Slot 1 is filled only once some fetch has read a swTime entry with a non-zero value.
        	if(swTimeinMilliSeconds != 0 ){
        		currentTime[1] = (Object) new Long(swTimeinSeconds);
        	}
        }catch(Exception e){
        	// Any failure turns slot 0 into an empty string; slots 1 and 2 may already have been
        	// filled.
        	currentTime[0] = "";
        }
        return currentTime;
    }
    
    /**
     * This method formats the current switch time.
     * @param time the time to be formatted,The time passed to this
     * method can be Date object or String.If the time is Date object
     * it will be directly formatted and returned back.If time is String then
     * it is parsed with the default format and then formatted to the given format.
     * @param lswTimeZone the time zone of time.
     * @return the formatted string.
     */
    public String getFormatedTime(Object time,TimeZone lswTimeZone){
    	return getFormatedTime(time,lswTimeZone,null);
    }

    /**
     * This method formats the current switch time.
     * @param Time the time to be formatted,The time passed to this
     * method can be Date object or String.If the time is Date object
     * it will be directly formatted and returned back.If time is String then
     * it is parsed with the input format and then formatted to the given format.
     * @param lswTimeZone the time zone of time.
     * @param inputDateFormat the date format of time passed.
     * @return the formatted string.
     */
    public String getFormatedTime(Object Time,TimeZone lswTimeZone,String inputDateFormat){
        String FormatedDate = null;
        try{
        	SimpleDateFormat aSimpleDateFormat = new SimpleDateFormat(dateFormat);
        	if(lswTimeZone != null){
        		aSimpleDateFormat.setTimeZone(lswTimeZone);
        	}
        	if(Time instanceof Date){
        		FormatedDate = aSimpleDateFormat.format((Date)Time);
        	}else{
        		SimpleDateFormat inputFormat = null;
        		if(inputDateFormat != null){
        			inputFormat = new SimpleDateFormat(inputDateFormat);
        		}else{
        			// Without an input format, the string must match the platform's default
        			// pattern for the default locale.
        			inputFormat = new SimpleDateFormat();
        		}
        		if(lswTimeZone != null){
        			inputFormat.setTimeZone(lswTimeZone);
        		}
        		FormatedDate = aSimpleDateFormat.format(inputFormat.parse((String) Time));
        	}
        }catch(Exception e){
        	// A parse or format failure returns an empty string, never null.
        	FormatedDate="";
        }
        return FormatedDate;
    }
    
    
    /**
     * This method fetches the current data from the DynamicData.html page
     * and updates time,time zone and milli seconds.
     */
     private void setSwitchDataTokens(){
         Response resp = null;
         StringTokenizer dataTokens = null;
        String lswTimeZone = null;
        final String dataFile = "DynamicData.html";
        URL  codebase = this.codebase;
		URL    urlObj =  null;
		try {
			urlObj = new URL(codebase,dataFile);
		}catch (MalformedURLException e) {
			e.printStackTrace();
		}
		Request req = new Request(dataFile,null);
		resp = req.sendWithRetry(urlObj);	
		int status = resp.getStatus();
		// Status codes -1, -2 and -3 count as failed fetches and leave every field unchanged.
		if(status!= -1 && status!=-3 && status!=-2){
            String retData = resp.getData();
            // Only the text between the two markers is read, one name=value pair per line. If the
            // end marker is missing, substring throws and the result is null. Tokenizing null then
            // throws, which getCurrentTimeInfo turns into an empty time string.
            retData =getTextBetween(retData,"--BEGIN SWITCH INFO","--END SWITCH INFO");
            dataTokens = new StringTokenizer(retData,"\r\n");
            if(dataTokens != null){                
                while (dataTokens.hasMoreTokens()) 
                {
                	String nvPair = dataTokens.nextToken();
                	if (nvPair.indexOf("swTime=") != -1){
                		// swTime is read as seconds and scaled to milliseconds, e.g. swTime=1500
                		// gives 1500000 ms and 1500 s. A non-numeric value throws, and
                		// getCurrentTimeInfo catches it.
                		swTimeinMilliSeconds = 1000 * (new Long(getTextAfter(nvPair, "swTime=")));
                		swTimeinSeconds = (new Long(swTimeinMilliSeconds))/1000;
                	}
                	else if (nvPair.indexOf("timeZone=") != -1) 
                	{
                		lswTimeZone = getTextAfter(nvPair, "timeZone=");
             			// Get the text following Localtime
             			String lswTimeZoneOffsets = getTextAfter(lswTimeZone, "Localtime");
             			// Take the text after the + or - sign and build a GMT id with the opposite sign

             			if(lswTimeZoneOffsets != null && lswTimeZone.indexOf("Localtime") != -1){
             				// The sign is inverted when building the id: "Localtime +5" becomes
             				// "GMT-5" and "Localtime -3" becomes "GMT+3". A value containing both
             				// signs takes the "+" branch.
             				if(lswTimeZoneOffsets.indexOf("+")> -1){
             					lswTimeZoneOffsets = getTextAfter(lswTimeZoneOffsets, "+");
             					lswTimeZone = "GMT-"+lswTimeZoneOffsets;
             				}
             				else if(lswTimeZoneOffsets.indexOf("-")> -1){
             					lswTimeZoneOffsets = getTextAfter(lswTimeZoneOffsets, "-");
             					lswTimeZone = "GMT+"+lswTimeZoneOffsets;
             				}
             			}       			
             			// TimeZone.getTimeZone returns GMT for an id it cannot parse, so an
             			// unrecognised value yields GMT rather than null.
             			swTimeZone = TimeZone.getTimeZone(lswTimeZone);                	
                	}
                }
           }
		}
     }

     /**
      * Returns the untrimmed text after the first delim1 up to the first delim2, or null when
      * extraction throws.
      */
     private static String getTextBetween(String data, String delim1, String delim2) 
     {
     	String textBetween;
     	try
     	{
     		int start = data.indexOf(delim1);
     		int end = data.indexOf(delim2);
     		textBetween = data.substring(start + delim1.length(),end);
     	}
     	catch (IllegalArgumentException ia)
     	{
     		textBetween = null;
     	}
     	catch (Exception e)
     	{
     		textBetween = null;
     	}
     	return textBetween;
     }

     /**
      * Returns the trimmed text after the first delim, or null when data is null or extraction
      * throws.
      */
     private static String getTextAfter(String data, String delim) 
     {
     	String textAfter;
     	try
     	{
     		int pos = data.indexOf(delim);
     		textAfter = data.substring(pos + delim.length()).trim();
     	}
     	catch (IllegalArgumentException ia)
     	{
     		textAfter = null;
     	}
     	catch (Exception e)
     	{
     		textAfter = null;
     	}
     	return textAfter;
     }

     
}
