package com.obroren.dm.ip.fcip;

public class FCIPGigEPortImpl extends com.obroren.dm.Switch.GigEPortImpl implements FCIPGigEPort {
 public FCIPGigEPortImpl(int d, int p, int s) { super(d,p,s); }
}
