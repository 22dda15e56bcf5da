/*
 * Stand-in for one of the switch's HTML pages that carry an applet: the <applet> tag with the applet class and the
 * <param>s that the applet reads, computed from SwitchState when the page is asked for. A page reached with
 * ?Authorization=<type> <token> (as LoginApplet and openwin.html hand it on) passes the token on as "token".
 */
package stubs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppletPage implements Page {
    /** Fills the applet's parameters for one request. */
    public interface Params {
        void fill(Exchange ex, Map<String, String> params);
    }

    private final String title;
    private final String code;
    private final int width;
    private final int height;
    private final Params params;
    /** Further applets of the page, after this one (e.g. the switch icons beside the fabric-wide applet). */
    private final List<AppletPage> beside = new ArrayList<>();

    public AppletPage(String title, String code, int width, int height, Params params) {
        this.title = title;
        this.code = code;
        this.width = width;
        this.height = height;
        this.params = params;
    }

    public String getCode() { return code; }

    /** Puts the applet of another page on this page too, after its own; returns this page. */
    public AppletPage beside(AppletPage other) {
        beside.add(other);
        return this;
    }

    @Override
    public void serve(Exchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        String auth = ex.query("Authorization");
        if (auth != null && !auth.isBlank()) {
            // "Custom_Basic <token>": the applet gets the token; the type comes from the switch's SecInfo
            String t = auth.trim();
            int i = t.indexOf(' ');
            String type = i < 0 ? "Custom_Basic" : t.substring(0, i);
            String token = t.substring(i + 1).trim();
            int err = ex.getState().tokenError(type, token);
            if (err != 0) {
                ex.challenge(err, token);
                return;
            }
            p.put("token", token);
        }
        if (params != null) params.fill(ex, p);
        String page = html(title, code, width, height, p);
        for (AppletPage b : beside) {
            Map<String, String> bp = new LinkedHashMap<>();
            if (b.params != null) b.params.fill(ex, bp);
            page = page.replace("</body>", applet(b.code, b.width, b.height, bp) + "</body>");
        }
        ex.reply(200, page);
    }

    /** The page text for an applet with these parameters. */
    public static String html(String title, String code, int width, int height, Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        sb.append("<html><head><title>").append(esc(title)).append("</title></head><body>\n");
        sb.append(applet(code, width, height, params));
        sb.append("</body></html>\n");
        return sb.toString();
    }

    /** The applet tag with its parameters. */
    private static String applet(String code, int width, int height, Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        sb.append("<applet code=\"").append(esc(code)).append("\" codebase=\".\" width=\"").append(width)
                .append("\" height=\"").append(height).append("\">\n");
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() == null) continue;
            sb.append("<param name=\"").append(esc(e.getKey())).append("\" value=\"").append(esc(e.getValue())).append("\">\n");
        }
        sb.append("</applet>\n");
        return sb.toString();
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
