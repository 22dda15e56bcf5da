package com.obroren.dm.ip.fcip;

public interface FCIPGigEPort extends com.obroren.dm.Switch.GigEPort {
}
