/*
 * Splits one text stream into sections, each beginning with a PAGE_START header and ending at a
 * PAGE_END line. Each section's body is stored under the IP named in its header. All parsing
 * happens in the constructor; getPage then returns a stored body by IP, or null.
 */
package com.obroren.web.switchexplorer.model;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Pages is a container class for Page and only a Page should be
 * returned from this class at any time.
 *
 */
public class Pages {
	public static final String PAGE_START = "--BEGIN PAGE";
	public static final String PAGE_END   = "--END PAGE";
	
	private	Hashtable			pages 			= new Hashtable();
	/**
	 * Shared by readPages and getPageData, so reading a section advances the same position the
	 * outer loop then continues from.
	 */
	private BufferedReader	bufferedReader; 
	
	public Pages(Reader	reader) 
	{
		readPages(reader);
	}
	
	public StringBuffer getPage(String pageName)
	{
		PageInfo pageInfo = (PageInfo)pages.get(pageName);
		if (pageInfo != null) {
            return pageInfo.getData();
        } else {
            return null;
        }
	}
	
	/**
	 * Splits on spaces and skips the first two tokens. For a header "--BEGIN PAGE <ip> <name>",
	 * the third token becomes the IP and the fourth the page name. A shorter header leaves the
	 * missing parts empty.
	 */
	private void getPageHeader(String line, StringBuffer ipAddress, StringBuffer pageName)
	{
		StringTokenizer stringTokenizer = new StringTokenizer(line, " ", false);
		try
		{
			stringTokenizer.nextToken();
			stringTokenizer.nextToken();
			ipAddress.append(stringTokenizer.nextToken());
			pageName.append(stringTokenizer.nextToken());
		}
		catch(NoSuchElementException ex)
		{
			
		}
	}
	private void getPageData(StringBuffer fileData)
	{		
		String line;
		
		try
		{

			// The empty line that ends the headers is itself appended, so stored data begins with
			// a newline. The PAGE_END line is consumed but not stored.
			for(line = bufferedReader.readLine(); line != null && line.length() != 0; line = bufferedReader.readLine())
			{
				//skip header lines up to the first blank line
			}
			for(; line != null && !line.startsWith(PAGE_END); line = bufferedReader.readLine())
			{
				fileData.append(line).append("\n");
			}
		}
		catch(IOException ex)
		{
		}
	}
	private void readPages(Reader fileReader) 
	{		
    	StringBuffer	ip			= new StringBuffer();
    	StringBuffer 	pageName	= new StringBuffer();
        StringBuffer 	fileData    = new StringBuffer();
        String			line 		= null;

        try
        {
            bufferedReader	= new BufferedReader(fileReader);
            for(line = bufferedReader.readLine(); line != null ; line = bufferedReader.readLine())
            {
            	if(line.startsWith(PAGE_START)){
            		ip.setLength(0);
            		pageName.setLength(0);
					getPageHeader(line, ip, pageName);
					StringBuffer data = new StringBuffer();
					getPageData(data);
					String s = data.toString();
					
		            PageInfo page = new PageInfo();
		            page.setIpAddress(ip.toString());
		            page.setPageName(pageName.toString());
		            page.setData(s);
		            
					// Keyed by IP only, so a later section for the same IP replaces the earlier
					// one.
					pages.put(ip.toString(), page);
				}
			}
			
		}
		catch (FileNotFoundException noEx) 
		{
			System.out.println("C:\\java\\redirect.html not found");
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			System.out.println("Exception");
		}
	}
	public static void main(String[] args) 
	{
	}
}
