/*
 * Stand-in start: runs the switch stand-in (port from -Dswitch.port, else a free port) and the applet host
 * (the browser's applet container) on the page named by args[0], default the switch's first page. With
 * -Dswitch.user=<name> the page is opened as that user of the stand-in's user table would have it after signing in
 * (its credential on the URL as ?Authorization=...), for pages that are normally reached from another page.
 */
package stubs;

import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class Start {
    public static void main(String[] args) throws Exception {
        String page = args.length > 0 && !args[0].isBlank() ? args[0].replaceFirst("^/+", "") : "index.html";
        SwitchStandIn sw = SwitchStandIn.start(Integer.getInteger("switch.port", 0));
        String user = System.getProperty("switch.user");
        if (user != null && !user.isBlank()) {
            SwitchState st = sw.getState();
            String token = Base64.getEncoder().encodeToString(
                    (user + ":" + st.getPassword(user)).getBytes(StandardCharsets.ISO_8859_1));
            if (st.login("Custom_Basic", token) == null) {
                System.err.println("switch.user " + user + " cannot sign in (unknown, locked or password expired)");
            } else {
                page += (page.contains("?") ? "&" : "?") + "Authorization="
                        + URLEncoder.encode("Custom_Basic " + token, StandardCharsets.ISO_8859_1);
            }
        }
        System.out.println("Switch stand-in at " + sw.getBaseUrl() + ", opening " + page);
        AppletHost host = new AppletHost();
        host.open(new URL(sw.getBaseUrl() + page), null);
        host.awaitAllClosed();
        sw.stop();
    }
}
