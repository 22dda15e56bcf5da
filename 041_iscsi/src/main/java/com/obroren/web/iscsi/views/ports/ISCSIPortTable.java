package com.obroren.web.iscsi.views.ports;

public class ISCSIPortTable {
}
