package com.obroren.web.common.license;

/**
 * Listens for licence changes reported by the LicenseHandler.
 */
public interface LicenseListener {

    void licenseChanged(LicenseEvent event);
}
