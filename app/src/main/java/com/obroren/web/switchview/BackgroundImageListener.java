/*
 * Callback through which BackgroundImageModel announces that its images are available.
 */
package com.obroren.web.switchview;

import java.util.EventListener;

public interface BackgroundImageListener extends EventListener {
  void modelChanged(BackgroundImageEvent event);
}
