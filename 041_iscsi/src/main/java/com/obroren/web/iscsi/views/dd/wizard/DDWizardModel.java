package com.obroren.web.iscsi.views.dd.wizard;

public class DDWizardModel {
}
