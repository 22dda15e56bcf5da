package com.obroren.da;

/** The switch refused the value of one attribute of an object. */
public class PropertyException extends DaoException {
    private String propertyName;
    private String exceptionDescription;

    public PropertyException(String propertyName, String exceptionDescription) {
        super(exceptionDescription);
        this.propertyName = propertyName;
        this.exceptionDescription = exceptionDescription;
    }

    public String getPropertyName() {
        return propertyName;
    }

    /** The switch's description of the error. */
    public String getExceptionDescription() {
        return exceptionDescription;
    }
}
