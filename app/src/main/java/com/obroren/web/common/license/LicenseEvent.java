package com.obroren.web.common.license;

/**
 * A change of a licence's status: type 0 is the web licence; status 0 present, 1 missing,
 * 2 expired. The reason is the text the switch gives for it, the message its code
 * (e.g. "FABRIC_LICENSE_MISSING").
 */
public class LicenseEvent {
    private static final String[] STATUS_TEXT = {"Present", "Missing", "Expired"};
    private static final String[] LICENSE_TEXT = {"Web"};

    private int licenseType;
    private int licenseStatus;
    private String reason;
    private String message;

    public LicenseEvent(int licenseType, int licenseStatus, String reason) {
        this(licenseType, licenseStatus, reason, null);
    }

    public LicenseEvent(int licenseType, int licenseStatus, String reason, String message) {
        this.licenseType = licenseType;
        this.licenseStatus = licenseStatus;
        this.reason = reason;
        this.message = message;
    }

    /**
     * The name of a status; "Unknown" for any other value.
     */
    public static String getStatusText(int status) {
        return status >= 0 && status < STATUS_TEXT.length ? STATUS_TEXT[status] : "Unknown";
    }

    /**
     * The name of a licence type; "Unknown" for any other value.
     */
    public static String getLicenseText(int type) {
        return type >= 0 && type < LICENSE_TEXT.length ? LICENSE_TEXT[type] : "Unknown";
    }

    public int getLicenseType() {
        return licenseType;
    }

    public int getLicenseStatus() {
        return licenseStatus;
    }

    public String getReason() {
        return reason;
    }

    public String getMessage() {
        return message;
    }

    public String toString() {
        return "[LicenseEvent type=" + getLicenseText(licenseType) + ", status="
            + getStatusText(licenseStatus) + ", reason=" + reason + ", message=" + message + "]";
    }
}
