package com.obroren.web.iscsi.views.initiator;

public class InitiatorTable {
}
