/*
 * Reads and writes the switch's remote-switch enable flag through the web interface. getDoc
 * fetches the page, turns a "status" of "1" into an enabled RemoteSwitchDoc, and raises a
 * SwitchException on missing data or a reported error. putDoc sends the flag back as a text block
 * and returns the last response map.
 */
package com.obroren.web.admin;

import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;

import java.util.HashMap;
import java.util.Iterator;

public class RemoteSwitchClient extends DocClient
{
  private RemoteSwitchDoc rsd;
  private RemoteSwitchDoc brsd; // Backup Doc

  private final String swHtml="RemoteSwitch.html";
  private final String setKey = "RemoteSwitch";
  private final String STATE = "status";

  public Doc getDoc () throws SwitchException
  {
    HashMap result=null;

    // Created once and reused by later getDoc calls; putDoc replaces it with the document it is
    // given.
    if ( rsd == null )
      rsd=(RemoteSwitchDoc)getDocInstance () ;

    try {
      Iterator it=doGet (swHtml);
      if ( it != null && it.hasNext () )
        result=(HashMap)it.next ();

      if ( result == null )
        throw new SwitchException ("RemoteSwitch: doGet Failed.") ;

      if ( hasPostResponse (result) )
      {
        // The error code and message are joined as "msg[ec]".
        int ec = getErrorCode(result);
        String msg = getErrorMessage(result);
        throw new SwitchException (msg+"["+ec+"]") ;
      }

      String s = (String)result.get (STATE);
      // Only "1", after trimming, means enabled; a missing or any other value means disabled.
      rsd.setEnable (s!=null && s.trim().equals("1"));

    } catch ( Exception e ) {
      // Every failure inside the try, including the SwitchExceptions above, is rethrown as a new
      // SwitchException carrying only the message.
      Debug.print ("Remote Switch: getDoc failed: "+e.getMessage());
      throw new SwitchException (e.getMessage()) ;
    }

    return rsd ;
  }

  public Object putDoc (Doc d) throws SwitchException
  {
    HashMap response=null;
    Iterator it=null;

    rsd=(RemoteSwitchDoc)d;
    brsd=(RemoteSwitchDoc)getBackupDoc ();

    // Thrown before the try, so this exception reaches the caller as is.
    if ( rsd == null || brsd == null )
      throw new SwitchException ("RemoteSwitch: Doc objects are null");

    try {
      StringBuffer sb=new StringBuffer ();
      // For an enabled switch the body is "--BEGIN REMOTE_SWITCH", "status=1" and "--END
      // REMOTE_SWITCH", one per line.
      sb.append ("--BEGIN REMOTE_SWITCH\n");
      sb.append (STATE + "=" + (( rsd.getEnable () ) ? "1" : "0") + "\n" );
      sb.append ("--END REMOTE_SWITCH\n");

      // Keeps only the last response the iterator yields, or null when there is none.
      for (it=doSet (setKey, sb.toString (), swHtml); it != null && it.hasNext ();)
        response=(HashMap)it.next ();
      return (Object)response;

    } catch ( Exception e ) {
      Debug.print ("RemoteSwitch putDoc failed: "+e.getMessage());
      throw new SwitchException (e.getMessage()) ;
    }
  }

}
