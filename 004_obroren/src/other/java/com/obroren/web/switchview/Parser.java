package com.obroren.web.switchview;

import java.util.HashMap;
import java.util.Iterator;

import javax.swing.SwingUtilities;

/**
 * Parser is a class managing the per-thread parser contexts that notify listeners of data events and data update requests.<br><br>
 *
 */
public class Parser {

	/** singleton */
	private transient static Parser instance = null;
	
	/** the collection of parser contexts */
	private transient HashMap contextMap = new HashMap();

	/** private constructor */
	private Parser() {		
	}

	/**
	 * Returns the singleton instance of this class.
	 */
	public static synchronized Parser getInstance() {
		// Created lazily. The class lock keeps two threads from creating separate instances.
		if (instance == null) {
			instance = new Parser();
		}
		return instance;
	}
	
	/** 
	 * Cleans up the singleton instance of this class.
	 */
    public static synchronized void cleanUp() {
        // The singleton is dropped only when no contexts remain, so contexts that are still
        // registered stay reachable through getInstance.
        if (instance != null && instance.contextMap.isEmpty()) {
        	instance = null;
        }
    }

	/** 
	 * Returns the unique key value for the thread making the access request.
	 */
	public Object getKey() {
		// The thread itself is the key, so repeated calls from one thread find the same context.
		return Thread.currentThread();
	}
	
	/**
	 * Utility method to get the parser context based on the unique key
	 * @param create if true, will create the parser context, if not found
	 * @return the parser context for this thread, or null
	 */
	public synchronized ParserContext getParserContext(boolean create) {
		Object key = getKey();
		// When create is false, a thread with no context gets null back and nothing is added.
		if (!contextMap.containsKey(key) && create) {
			contextMap.put(key, new ParserContext(key, Thread.currentThread().getName()));
		}
		return (ParserContext) contextMap.get(key);
	}

	/**
	 * Removes the parser context from the managed map
	 */
	public synchronized void removeParserContext() {
		Object key = getKey();
		if (contextMap.containsKey(key)) {
			contextMap.remove(key);
		}
	}
	
	/**
	 * Request for starting the parser context, usually through an applet.
	 */
	public synchronized void start() {
		getParserContext(true).startPoll();
	}
	
	/**
	 * Restarts polling of the parser context, usually through an applet.
	 * Note that this will create a parser context, even if one did not exist in the first place.
	 */
	public synchronized void restart () {
		getParserContext(true).restartPoll();
	}
	
	/** 
	 * Stops the parser context, usually through an applet.
	 */
	public synchronized void stop() {		
		// The context is removed after stopPoll. Its thread stays flagged to stop, and the next
		// start on this thread builds a new context with no listeners.
		ParserContext parserContext = getParserContext(false); 				 	
		if (parserContext != null) {
			parserContext.stopPoll();		 
			removeParserContext();
		}
	}
	
	/**
	 * Adds a new listener to be notified of parse events.
	 * @param pl the new listener
	 */
	public synchronized void addParseListener(ParseListener pl) {
		getParserContext(true).addParseListener(pl);
	}
	
	/**
	 * Removes a listener from those already registered.
	 * @param pl the target listener
	 */
	public synchronized void removeParseListener(ParseListener pl) {
		ParserContext parserContext = getParserContext(false);
		if (parserContext != null) {
			parserContext.removeParseListener(pl);
		}
	}
	
	/**
	 * Removes all listeners.
	 */
	public synchronized void removeAllParseListeners() {
		ParserContext parserContext = getParserContext(false);
		if (parserContext != null) {
			parserContext.removeAllParseListeners();
		}
	}
	
	/**
	 * Remove all listeners and the parser context.
	 */
	public synchronized void removeAllParseContextsAndListeners() {
		Object key = null;
		// Listeners are removed right away, under this lock, so no context notifies anyone after
		// this call returns.
		for (Iterator iter = contextMap.keySet().iterator(); iter.hasNext(); ) {
			key = iter.next();
			ParserContext parserContext = (ParserContext) contextMap.get(key);
			if (parserContext != null) {				
				parserContext.removeAllParseListeners();
			}
		}		
		// The Runnable runs on the event dispatch thread. There, stop() uses that thread's key, so
		// it stops that thread's context. Every remaining context is stopped before clear() drops it.
		SwingUtilities.invokeLater(
			new Runnable() {
				public void run() {
					synchronized (Parser.this) {
						stop();
						for (Iterator it = contextMap.values().iterator(); it.hasNext(); ) {
							ParserContext pc = (ParserContext) it.next();
							if (pc != null) {
								pc.stopPoll();
							}
						}
						contextMap.clear();
					}
				}
			}
		);
	}
	
}
