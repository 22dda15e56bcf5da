package com.obroren.web.common.gui;

/**
 * The security alert on the switch's certificate: whether the user has accepted it. Until then
 * the CertificateManager reports each server certificate for the user to decide on.
 */
public class SecurityAlertDialog {
    public static boolean certificateAccepted = false;
}
