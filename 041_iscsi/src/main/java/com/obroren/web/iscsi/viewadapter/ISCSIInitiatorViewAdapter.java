package com.obroren.web.iscsi.viewadapter;

public class ISCSIInitiatorViewAdapter {
}
