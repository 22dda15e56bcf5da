package com.obroren.da;

/** An object read from the switch lacks an attribute that is needed to build the model object. */
public class MissingAttributeException extends DataException {

    public MissingAttributeException(String attributeName) {
        super("Missing attribute: " + attributeName);
    }
}
