package com.obroren.dm.ip.fcip;

public abstract class FCIPTCPStatsImpl extends com.obroren.dm.DomainObject implements FCIPTCPStats {
}
