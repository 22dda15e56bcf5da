/*
 * Stand-in for the switch's embedded web server (the switch is a device and is not rebuilt): a plain HTTP
 * server on 127.0.0.1 (StandInHttp) that serves the pages carrying the applets and answers the applets' requests from the
 * in-memory SwitchState. Each area registers its pages in registerPages().
 */
package stubs;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SwitchStandIn {
    private final StandInHttp server;
    private final SwitchState state = new SwitchState();
    private final Map<String, Page> pages = new ConcurrentHashMap<>();

    private SwitchStandIn(int port) throws IOException {
        server = new StandInHttp(port, this, this::handle);
        registerPages();
    }

    /** The pages of every area: one line per area file. */
    private void registerPages() {
        LoginPages.register(this);
        SwitchPages.register(this);
        AppletPages.register(this);
        CalPages.register(this);
        IscsiPages.register(this);
        FcrPages.register(this);
        SwitchViewPages.register(this);
        FabricWatchPages.register(this);
        ZoningPages.register(this);
        SwitchExplorerPages.register(this);
        HaPages.register(this);
        AdminPages.register(this);
        AdminDomainPages.register(this);
        PortPages.register(this);
        AclPages.register(this);
        CeePages.register(this);
    }

    /** Starts the stand-in on 127.0.0.1:port (0 = a free port). */
    public static SwitchStandIn start(int port) {
        try {
            SwitchStandIn sw = new SwitchStandIn(port);
            sw.server.start();
            return sw;
        } catch (IOException e) {
            throw new IllegalStateException("switch stand-in cannot listen on port " + port, e);
        }
    }

    public int getPort() { return server.getPort(); }
    public String getBaseUrl() { return "http://127.0.0.1:" + getPort() + "/"; }
    public SwitchState getState() { return state; }
    public void stop() {
        server.stop();
    }

    /** Registers a page under its name relative to the server root, e.g. {@code "session.html"}. */
    public void register(String pageName, Page page) {
        pages.put(pageName.replaceFirst("^/+", ""), page);
    }

    /** The page registered under this name, or null. */
    public Page getPage(String pageName) { return pages.get(pageName); }

    private void handle(Exchange ex) throws IOException {
        String path = ex.getPath();
        Page page = pages.get(path.isEmpty() ? "index.html" : path);
        if (page == null) {
            ex.reply(404, "<html><body>404 Not Found: /" + path + "</body></html>");
            return;
        }
        page.serve(ex);
        if (!ex.isReplied()) ex.reply(200, "");
    }
}
