package com.obroren.web.iscsi.event;

public class ISCSITreeSelectionListener {
}
