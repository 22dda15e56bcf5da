/*
 * Represents a zone member known only by its name; fromString keeps the whole token, parentheses
 * included, and leaves the WWN null.
 */
package com.obroren.web.zoning.fabric;

public class Lun extends ZoneMember
{
    public Lun(String name, String wwn)
    {
        super(name, wwn);
    }

    public static Lun fromString(String lunStr) throws IllegalArgumentException
    {
        //TODO figure out WWN, and plug in
        return new Lun(lunStr, null);
    }

    public String toString()
    {
        return name;
    }

    public String toFormatedString()
    {
        return name;
    }

}
