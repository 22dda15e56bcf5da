package com.obroren.dm.ip.iscsi;

public class DDSetContainer {
}
