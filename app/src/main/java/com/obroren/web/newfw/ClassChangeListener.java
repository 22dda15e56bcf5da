package com.obroren.web.newfw;

import java.util.EventListener;

/**
 * Told when another Fabric Watch class is selected in the navigation tree.
 */
public interface ClassChangeListener extends EventListener {

    public void classChanged(ClassChangeEvent ce);
}
