package com.obroren.dm.ip.fcip;

public abstract class FCIPQOSStatsImpl extends com.obroren.dm.DomainObject implements FCIPQOSStats {
}
