/*
 * Keeps per-switch answers about HTTP connections in two static maps keyed by the switch name
 * string, plus two global flags, for the running process only. A lookup of a name not yet seen
 * stores and returns a default (prompt true, continue false). When the global continue flag is
 * true, it overrides every per-switch continue answer.
 */
package com.obroren.web.switchexplorer.gui;

import java.util.HashMap;

/**
 * UserPreferences. A convenient place to keep track of some user preferences
 * that we don't explicitly save from invocation to invocation.
 *
 */
public class UserPreferences
{
	private static HashMap HTTPPrefByIP = new HashMap();
	private static HashMap continueWithHTTP = new HashMap();

	private static boolean globalPromptForHTTP = true;
	private static boolean globalContinueWithHTTP = false;

	private static boolean DEFAULT_HTTP_CONNECTION_PROMPT = true;
	private static boolean DEFAULT_HTTP_CONTINUE = false;

	/**
	 * Map access is synchronized on the map itself; the global prompt flag is not consulted here.
	 */
	public static boolean shouldPromptForHTTPConnection(String switchName)
	{
		synchronized(HTTPPrefByIP)
		{
			if (HTTPPrefByIP.containsKey(switchName))
			{
				return ((Boolean) HTTPPrefByIP.get(switchName)).booleanValue();
			}
			else
			{
				HTTPPrefByIP.put(switchName, new Boolean(DEFAULT_HTTP_CONNECTION_PROMPT));
				return DEFAULT_HTTP_CONNECTION_PROMPT;
			}
		}
	}

	public static void setShouldPromptForHTTPConnection(String switchName, boolean b)
	{
		synchronized(HTTPPrefByIP)
		{
			HTTPPrefByIP.put(switchName, new Boolean(b));
		}
	}

	public static boolean getGlobalPromptForHTTP()
	{
		return globalPromptForHTTP;
	}

	public static void setGlobalPromptForHTTP(boolean b)
	{
		globalPromptForHTTP = b;
	}

	/**
	 * When the global flag is true this returns before touching the map, so no default entry is
	 * stored for the name.
	 */
	public static boolean shouldContinueWithHTTP(String switchName)
	{
		if (getGlobalContinueWithHTTP())
		{
			return true;
		}
		
		synchronized(continueWithHTTP)
		{
			if (continueWithHTTP.containsKey(switchName))
			{
				return ((Boolean) continueWithHTTP.get(switchName)).booleanValue();
			}
			else
			{
				continueWithHTTP.put(switchName, new Boolean(DEFAULT_HTTP_CONTINUE));
				return DEFAULT_HTTP_CONTINUE;
			}
		}
	}

	public static void setShouldContinueWithHTTP(String switchName, boolean b)
	{
		synchronized(continueWithHTTP)
		{
			continueWithHTTP.put(switchName, new Boolean(b));
		}
	}

	public static boolean getGlobalContinueWithHTTP()
	{
		return globalContinueWithHTTP;
	}

	public static void setGlobalContinueWithHTTP(boolean b)
	{
		globalContinueWithHTTP = b;
	}
}
