/*
 * Event carrying only its source, sent when background images change.
 */
package com.obroren.web.switchview;

import java.util.EventObject;

public class BackgroundImageEvent extends EventObject {

    public BackgroundImageEvent(Object source) {
    super(source);
  }
}
