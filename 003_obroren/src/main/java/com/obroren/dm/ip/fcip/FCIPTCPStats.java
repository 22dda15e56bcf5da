package com.obroren.dm.ip.fcip;

public interface FCIPTCPStats extends com.obroren.dm.DomainObjectI {
}
