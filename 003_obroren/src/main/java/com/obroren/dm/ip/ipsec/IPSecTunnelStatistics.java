package com.obroren.dm.ip.ipsec;

public class IPSecTunnelStatistics {
}
