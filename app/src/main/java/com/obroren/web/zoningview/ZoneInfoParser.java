package com.obroren.web.zoningview;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLConnection;
import java.util.StringTokenizer;

/** 
 *Parse input Zone Info data from the URL connection and populate
 *parse result, including the zone and QuickLoop license flags.
*/

public class ZoneInfoParser {
    // raw html tags
    private static final String BEGINLABEL = "--BEGIN ZONE INFO";
    private static final String LBEGINLABEL = BEGINLABEL.toLowerCase();
    private static final String ENDLABEL = "--END ZONE INFO";
    private static final String LENDLABEL = ENDLABEL.toLowerCase();
    
    private static final String ZONELICENSELABEL="ZoneLicense";
    private static final String QLLICENSELABEL="QuickLoopLicense";

    ////////////////////////////////////////////////////////////
    //
    //Attributes
    boolean parseSuccessful=false;
    String ZoneInfoBuffer=null;
    /**
     * Both licenses default to true, so a response without the license lines reads as licensed.
     */
    boolean zonelicense=true,qllicense=true;

    ////////////////////////////////////////////////////////////

    public ZoneInfoParser(URLConnection connection){


        BufferedReader br=null;
        InputStream is=null;

        try{
            is=connection.getInputStream();
            // No charset is given, so the platform default is used.
            br=new BufferedReader(new InputStreamReader(is));
        }
        catch (Exception e)
          {
                // On failure br stays null. parseData then fails on its first read and leaves
                // parseSuccessful false, and the close below throws into its empty catch.
                System.out.println("Exception: Error! Cannot Open URL:" + connection.toString() +
                                    "(" + e + ")");
        }

        parseData(br);

        try{br.close();}catch(Exception e){}



    }

    //caller access methods
    public String getZoneInfo(){
        // Returns null after a failed parse, and also when no begin label was seen, since
        // ZoneInfoBuffer stays null then.
        if(!parseSuccessful)
            return null;
        else
            return(ZoneInfoBuffer);
    }

    // license checks
    public boolean isSwitchQlLicensed(){
        return(qllicense);
    }

    public boolean isSwitchZoneLicensed(){
        return(zonelicense);
    }
   

    // parsing methods
    void parseData(BufferedReader br){
        String input=null;
       
        try{
            // License lines are checked before the begin label and end with continue, so a license
            // line is never taken as the start of the section.
            while((input = br.readLine()) != null){
                 int pos=0;
                 // zone license line: read the value following the label
                 if ((pos=input.indexOf(ZONELICENSELABEL))!= -1){
                      // The label is found by a case-sensitive substring test but matched per
                      // token ignoring case. Only the exact token "false" clears the flag; any
                      // other value sets it. A label with no following token throws, and parsing
                      // stops with parseSuccessful false.
                      StringTokenizer tok = new StringTokenizer(input, "= \t\n\r"); // tokenize based upon "=' ','tab',"/n","/r"
                      while(tok.hasMoreTokens()) { // we have tokens
                           String label = tok.nextToken(); 
                           if (label.equalsIgnoreCase(ZONELICENSELABEL)){ 
                               // we got the zonelicense
                               String value = tok.nextToken();
                               if(value.equals("false")){
                                    zonelicense=false;
                               }else{
                                    zonelicense=true;
                               }
                            }
                        }
                       continue; // skip the rest

                 }


                // QuickLoop license line: read the value following the label
                 if ((pos=input.indexOf(QLLICENSELABEL))!= -1){
                      // Same rules as the zone license line.
                      StringTokenizer tok = new StringTokenizer(input, "= \t\n\r");
                      while(tok.hasMoreTokens()) {
                           String label = tok.nextToken();
                           if (label.equalsIgnoreCase(QLLICENSELABEL)){
                               // we got the qlicense
                               String value = tok.nextToken();
                               if(value.equals("false")){
                                    qllicense=false;
                               }else{
                                    qllicense=true;
                               }
                           }
                      }
                      continue; // skip the rest

                  }

                if( ( pos=input.indexOf( BEGINLABEL ) ) != -1 )
                {
                        // We have beginzoneinfo tag.
                        // parse the zone info here.
                        parseZoneInfo(br);
                        // Reading stops after the section, so license lines placed after it are
                        // never seen.
                        if (!parseSuccessful) return;
                        break;
                }

            }
        }
        catch(Exception e)
        {
            System.out.println("Exception: ZoneInfoParser:parseData:" + e);
            parseSuccessful=false;
            return;
        }
        parseSuccessful=true;

    }
    
    private void parseZoneInfo(BufferedReader br)
    {
        String input=null;

        try
        {
            while((input = br.readLine()) != null)
            {
                // search for ending label 
                // if its found , we have come to the end of zoneinfo section
                if(input.indexOf(ENDLABEL) != -1)
                {
                    // The end label line itself is not stored.
                    break;
                }
                else{
                    // Any line containing just NL character is ignored/discarded
                    // as also any lines starting with comment pattern i.e '<!' are
                    // not accomodated.

                    if(!input.equals("\n") && !input.startsWith("<!")){
                        // Each kept line overwrites the buffer, so only the last non-comment line
                        // before the end label is returned as the zone info.
                        String refinedString=null;
                        if(input.endsWith("\n")){
                            // cut off the last 2 chars i.e terminator
                            refinedString=input.substring(0,input.length()-2);
                        }
                        else{
                            refinedString=input;
                        }
                        // keep the zone param line in the buffer
                        ZoneInfoBuffer=refinedString;
                    } 
                }
            }

        }
        catch(Exception e)
        {
            System.out.println("Exception: ZoneInfoParser:parseDomainInfo:" + e);
            parseSuccessful=false;
            return;
        }

        parseSuccessful=true;
    }


}
