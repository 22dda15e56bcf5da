package com.obroren.web.switchview;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

// Base class for shared models.  Shared models keep a map
// of listeners.  For each listener, there is a key.  This key is
// used to group the listeners so that they can be removed together.

// When a model needs to notify its listeners, it should use the
// fireModelChanged method.  This calls the fireEvent method
// implemented in the subclass for every registered listener.


public abstract class SwitchViewModel {

// constructor
protected SwitchViewModel(){
}

// instance variables
private HashMap m_listeners = new HashMap();


//
// public methods
//

public synchronized void addListener(EventListener listener, Object key){
  // The listener is checked before the map is touched, so a rejected listener throws and leaves no
  // empty set behind under the key.
  validateListener(listener);
  if (!m_listeners.containsKey(key)) {
    m_listeners.put( key, new HashSet() );
  }
  HashSet l = (HashSet)m_listeners.get( key );
  l.add( listener );
}

public synchronized void removeListener(EventListener listener, Object key){
  validateListener(listener);
  HashSet l = (HashSet)m_listeners.get( key );
  if (l != null) {
    l.remove( listener );
    // A key whose set becomes empty is dropped, so isListenerEmpty turns true once every listener
    // is gone.
    if (l.isEmpty()) {
      m_listeners.remove( key );
    }
  }
}

// Removes all the listeners registered under the given key.
// The model itself remains in place.
protected synchronized void clean (Object key) {
  m_listeners.remove (key);
}

// fireModelChanged must be called by extending classes
// to notify the registered listeners.
protected synchronized void fireModelChanged(EventObject event) {
  // Each listener call has its own try, so a failing listener is printed and the rest still get
  // the event. All calls run while this model's lock is held.
  Iterator itr = new ArrayList( m_listeners.values() ).iterator();
  while( itr.hasNext() ) {
    try {
      HashSet s = (HashSet)itr.next();
      Iterator it2 = new ArrayList( s ).iterator();
      while( it2.hasNext() )
        try {
          fireEvent((EventListener)it2.next(), event);
        }
        catch( Exception e ) {
          e.printStackTrace();
        }
    }
    catch( Exception e ) {
      e.printStackTrace();
    }
  }
}

private void validateListener(EventListener listener) {
  if(!isValidListener(listener))
    throw new IllegalArgumentException("");
}

/**
 * Subclasses override this to restrict which listeners are accepted. The default accepts every
 * listener.
 */
protected boolean isValidListener(EventListener listener) {
  return true;
}

protected abstract void fireEvent(EventListener listener, EventObject event);
protected abstract String getName();

protected boolean isListenerEmpty () {
  if( m_listeners.isEmpty () ) {
    return true;
  }
  else {
    return false;
  }
}

}; //SwitchViewModel
