package com.obroren.dm.cee;

import com.obroren.dm.DomainObjectI;

import java.util.List;

/**
 * A QoS CEE map: its name, precedence, the priority group of each of the eight priorities, and
 * the priority groups themselves (DWRR groups "id;bandwidth;pfc", strict groups "id;pfc").
 */
public interface QosCEEMap extends DomainObjectI {

    public String getMapName();
    public void setMapName(String mapName);

    public int getPrecedence();
    public void setPrecedence(int precedence);

    /** Eight entries, indexed by priority, each the priority group id of that priority. */
    public String[] getPtPgid();
    public void setPtPgid(String[] ptPgid);

    public List<String> getDwrrPriorityGroupTable();
    public void setDwrrPriorityGroupTable(List<String> table);

    public List<String> getStrictPriorityGroupTable();
    public void setStrictPriorityGroupTable(List<String> table);
}
