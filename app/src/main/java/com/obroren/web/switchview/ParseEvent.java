package com.obroren.web.switchview;

import java.util.EventObject;

/**
 * Fired by a parser on each poll; the source is the parser or its context.
 */
public class ParseEvent extends EventObject {
    public ParseEvent (Object source){
        super(source);
    }
}
