/*
 * Stand-in for the switch's embedded web server (the switch is a device and is not rebuilt): a plain JDK HTTP
 * server on 127.0.0.1 that serves the pages carrying the applets and answers the applets' requests from the
 * in-memory SwitchState. Each area registers its pages in registerPages().
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SwitchStandIn {
    private final HttpServer server;
    private final ExecutorService pool;
    private final SwitchState state = new SwitchState();
    private final Map<String, Page> pages = new ConcurrentHashMap<>();

    private SwitchStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "switch-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        registerPages();
    }

    /** The pages of every area: one line per area file. */
    private void registerPages() {
        LoginPages.register(this);
        SwitchPages.register(this);
        AppletPages.register(this);
        CalPages.register(this);
        SwitchViewPages.register(this);
        FabricWatchPages.register(this);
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

    public int getPort() { return server.getAddress().getPort(); }
    public String getBaseUrl() { return "http://127.0.0.1:" + getPort() + "/"; }
    public SwitchState getState() { return state; }
    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Registers a page under its name relative to the server root, e.g. {@code "session.html"}. */
    public void register(String pageName, Page page) {
        pages.put(pageName.replaceFirst("^/+", ""), page);
    }

    /** The page registered under this name, or null. */
    public Page getPage(String pageName) { return pages.get(pageName); }

    private void handle(HttpExchange http) throws IOException {
        try {
            Exchange ex = new Exchange(http, this);
            String path = ex.getPath();
            Page page = pages.get(path.isEmpty() ? "index.html" : path);
            if (page == null) {
                ex.reply(404, "<html><body>404 Not Found: /" + path + "</body></html>");
                return;
            }
            page.serve(ex);
            if (!ex.isReplied()) ex.reply(200, "");
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            try {
                http.sendResponseHeaders(500, -1);
            } catch (IOException ignored) {
                // headers already sent
            }
        } finally {
            http.close();
        }
    }
}
