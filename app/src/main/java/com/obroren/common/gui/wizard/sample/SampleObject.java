package com.obroren.common.gui.wizard.sample;

import java.util.ArrayList;

/**
 * SampleObject is a sample Object used to store the customer's choices
 * in order to implement a forked wizard.  The object contains the customer's
 * input from the previous wizard steps and is passed along to the next step.
 * Based on earlier user choices, the next step may be different than the
 * step that would have originally followed.
 */
public class SampleObject {

	String userName = "";
	String password = "";
	/**
	 * Stays -1 until a selection step sets it; confirmation() prints 0 as "both" and other values
	 * as numbers.
	 */
	int selection = -1;
	ArrayList extra =  new ArrayList();


	public String getUserName(){
		return userName;
	}
	
	public void setUserName(String param){
		userName = param;
	}

	public String getPassword(){
		return password;
	}
	
	public void setPassword(String param){
		password = param;
	}

	public int getSelection(){
		return selection;
	}
	
	public void setSelection(int param){
		selection = param;
	}

	/**
	 * Blocks the calling thread for about 10 seconds (20 sleeps of 500 ms); an interruption ends
	 * the wait early without notice.
	 */
	public void startWork(){
		try{
			int i=0;
			while(i++ < 20)
				Thread.sleep(500);
	
		}catch(Exception e){}
	}

	/**
	 * Keeps each name once, so the confirmation lists each extra step once.
	 */
	public void addExtra(String s){
		if(!extra.contains(s))
			extra.add(s);
	}

	public void removeExtra(String s){
		if(extra.contains(s))
			extra.remove(s);
	}

	public String confirmation(){
		StringBuffer expression = new StringBuffer();
		expression.append("<HTML><BODY>");

		expression.append("User Name = ");
		expression.append(userName);
		expression.append("<br>You selected: ");
		if(selection == 0)
			expression.append("both");
		else
			expression.append(selection);

		expression.append("<br><br>You have been through the following extra steps based on your choice: <br>");
		for(int i=0;i<extra.size(); i++){
			expression.append(extra.get(i));
			expression.append("<br>");
		}
		expression.append("</HTML></BODY>");
		
		return expression.toString();
	}
}
