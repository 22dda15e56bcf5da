package com.obroren.web.iscsi.views.dd;

public class DDGeneralTablePanel {
}
