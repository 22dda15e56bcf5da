package com.obroren.web.iscsi.views.common;

public class SessionsTable {
}
