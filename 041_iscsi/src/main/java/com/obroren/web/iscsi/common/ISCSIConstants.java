package com.obroren.web.iscsi.common;

public class ISCSIConstants {
}
