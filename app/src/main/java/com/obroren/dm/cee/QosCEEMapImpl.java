/*
 * Holds one CEE map: its name, which also serves as its key, its precedence, the priority group id
 * of each of eight priorities, and its DWRR and strict group tables. updateFrom copies every field
 * except the name from another map, and toChecksumString joins all five fields with "|".
 */
package com.obroren.dm.cee;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Domain object of one CEE map, keyed by its name. */
public class QosCEEMapImpl extends DomainObject implements QosCEEMap {

    private String mapName;
    private int precedence;
    /**
     * Starts as eight null entries, and the getter and setter pass the array reference itself, so
     * later changes by a caller show up here.
     */
    private String[] ptPgid = new String[8];
    private List<String> dwrr = new ArrayList<String>();
    private List<String> strict = new ArrayList<String>();

    public String getMapName() { return mapName; }
    public void setMapName(String mapName) { this.mapName = mapName; }
    public int getPrecedence() { return precedence; }
    public void setPrecedence(int precedence) { this.precedence = precedence; }
    public String[] getPtPgid() { return ptPgid; }
    public void setPtPgid(String[] ptPgid) { this.ptPgid = ptPgid; }
    public List<String> getDwrrPriorityGroupTable() { return dwrr; }
    public void setDwrrPriorityGroupTable(List<String> table) { this.dwrr = table; }
    public List<String> getStrictPriorityGroupTable() { return strict; }
    public void setStrictPriorityGroupTable(List<String> table) { this.strict = table; }

    public Object getKey() { return mapName; }

    public void updateFrom(DomainObjectI other) {
        QosCEEMap o = (QosCEEMap) other;
        setPrecedence(o.getPrecedence());
        setPtPgid(o.getPtPgid());
        setDwrrPriorityGroupTable(o.getDwrrPriorityGroupTable());
        setStrictPriorityGroupTable(o.getStrictPriorityGroupTable());
    }

    public String toChecksumString() {
        // Arrays.toString is needed to print the array's contents, so name m and precedence 1 give
        // a string starting "m|1|[".
        return mapName + "|" + precedence + "|" + Arrays.toString(ptPgid) + "|" + dwrr + "|" + strict;
    }

    public String toString() { return mapName; }
}
