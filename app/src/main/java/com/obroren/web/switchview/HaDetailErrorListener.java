/*
 * Callback for receiving HaDetailModel error messages, delivered as HaDetailErrorEvent.
 */
package com.obroren.web.switchview;

import java.util.EventListener;

interface HaDetailErrorListener extends EventListener {
  void haDetailErrorHappened(final HaDetailErrorEvent e);
}
