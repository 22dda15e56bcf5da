package com.obroren.dm.ip.fcip;

public class XFCIPQOSSTATSFactory {
}
