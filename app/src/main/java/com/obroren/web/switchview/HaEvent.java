/*
 * Change notification from HaModel; its source is the model itself.
 */
package com.obroren.web.switchview;

import java.util.EventObject;

public class HaEvent extends EventObject {
        public HaEvent(Object source) {
            super(source);
        }             
}
