package com.obroren.dm.ip.fcip;

public interface FCIPQOSStats extends com.obroren.dm.DomainObjectI {
}
