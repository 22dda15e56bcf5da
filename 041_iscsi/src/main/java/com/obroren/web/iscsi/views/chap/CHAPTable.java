package com.obroren.web.iscsi.views.chap;

public class CHAPTable {
}
