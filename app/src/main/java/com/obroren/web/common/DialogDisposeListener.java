package com.obroren.web.common;

/**
 * A dialog or window that closes itself when the session becomes invalid.
 */
public interface DialogDisposeListener {

    /** The session is no longer valid: the window closes (shown with the given visibility first). */
    void isSessionInvalid(boolean isSessionInvalid);
}
