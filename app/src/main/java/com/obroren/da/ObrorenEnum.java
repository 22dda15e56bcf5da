package com.obroren.da;

/**
 * Base class for enumerated values that carry an ordinal, an integer value
 * and a String value. Ordering, equality and hashing are based on the
 * ordinal value.
 */
public abstract class ObrorenEnum implements Comparable
{
    ///// FIELDS
    /** The ordinal value exposed by this enumeration value. */
    private int ordinal;

    /** The integer value associated with this enumeration value. */
    private int intValue;

    /** The String value of this enum value. */
    private String stringValue;


    ///// CONSTRUCTORS

    /**
     * Constructs a new ObrorenEnum with the given parameters.
     *
     * @param ordinal the ordinal value associated with this enum.
     * @param intValue the integer value associated with this enum.
     * @param stringValue the String value associated with this enum.
     */
    public ObrorenEnum(int ordinal, int intValue, String stringValue)
    {
        this.ordinal = ordinal;
        this.intValue = intValue;
        this.stringValue = stringValue;
    }


    ///// PUBLIC METHODS
    public abstract ObrorenEnum[] getSupportedEnums();


    /**
     * Returns the ordinal value of this enum, under the same name as the
     * java.lang.Enum method.
     *
     * @return an ordinal value.
     */
    public int ordinal()
    {
        return ordinal;
    }


    /**
     * Returns the ordinal value associated with this enum.
     *
     * @return the enum's ordinal value.
     */
    public int getOrdinal()
    {
        return ordinal;
    }


    /**
     * Returns the integer value associated with this enum.
     *
     * @return the integer value of this enum.
     */
    public int getIntValue()
    {
        return this.intValue;
    }


    /**
     * Returns the String value associated with this enum.
     *
     * @return the enum's String value.
     */
    public String toString()
    {
        return stringValue;
    }


    /**
     * Returns the String value associated with this enum.
     *
     * @return the enum's String value.
     */
    public String getStringValue()
    {
        return stringValue;
    }


    /**
     * Returns the hashcode for this enum, which is just the ordinal value.
     *
     * @return the enum's ordinal value.
     */
    public int hashCode()
    {
        // Uses the ordinal alone, as equals does, so equal values always share a hash code.
        return getOrdinal();
    }


    /**
     * Determines equality based on whether the ordinal values are equal.
     *
     * @param o Object instance to compare.
     * @return true if the compared object is equal to this object.
     */
    public boolean equals(Object o)
    {
        // A null or non-ObrorenEnum argument is never equal; otherwise delegates to compareTo,
        // so any two ObrorenEnum instances with the same ordinal are
        // equal, whatever their subclass, int value or String value.
        return (o instanceof ObrorenEnum) && (compareTo(o) == 0);
    }


    /**
     * Compares this enum to the given object, as per
     * {@link java.lang.Comparable#compareTo(Object)}.
     *
     * @param o the object to compare this object to.
     * @return a negative integer, zero, or a positive integer if this object
     *     is less than, equal to, or greater than the specified object.
     */
    public int compareTo(Object o)
    {
        if (o instanceof ObrorenEnum) {
            ObrorenEnum _enum = (ObrorenEnum)o;
            // Compares with < and == rather than subtracting ordinals, so extreme values such as
            // Integer.MIN_VALUE against 1 cannot overflow into the wrong sign.
            if (this.ordinal < _enum.ordinal)
                return -1;
            else if (this.ordinal == _enum.ordinal)
                return 0;
        }
        else
            throw new IllegalArgumentException("Object is not an enum: " + o);

        // Reached only when this ordinal is greater than the other's.
        return 1;
    }

}
