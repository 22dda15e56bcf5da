/*
 * Stand-in for one page (URL) of the switch's web server: the switch itself is a device and is not rebuilt here.
 * A Page answers one request from the stand-in's state (SwitchState).
 */
package stubs;

import java.io.IOException;

public interface Page {
    void serve(Exchange ex) throws IOException;
}
