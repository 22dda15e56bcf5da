/*
 * Stand-in for the browser's applet container (the browser is not part of the program): it loads a page URL,
 * reads the page's <applet> tag and <param>s, creates the applet class, gives it an AppletStub and AppletContext,
 * puts it in a JFrame and calls init() and start(). showDocument opens the target page the same way, in a new
 * window (or the same one for "_self"); a page that redirects (meta refresh, e.g. openwin.html) is followed; a
 * page with window.close() (closewin.html) closes the calling window; a plain page is shown as text, one with a
 * form in Swing's HTML view, where the form can be filled in and sent (with the credentials the window was opened
 * with, as a signed-in browser sends them) and the switch's answer takes the page's place. As in a browser, a
 * page's applet is stopped only after its init() and start() have run.
 */
package stubs;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.text.html.FormSubmitEvent;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

@SuppressWarnings({"deprecation", "removal"})
public class AppletHost {
    private static final Pattern APPLET = Pattern.compile("<applet\\b([^>]*)>(.*?)</applet>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern PARAM = Pattern.compile("<param\\b([^>]*)>", Pattern.CASE_INSENSITIVE);
    private static final Pattern ATTR = Pattern.compile("(\\w+)\\s*=\\s*(\"([^\"]*)\"|'([^']*)'|([^\\s>]+))");
    private static final Pattern REFRESH = Pattern.compile("<meta\\s+http-equiv=\"?refresh\"?\\s+content=\"\\d+;\\s*url=([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    private static final Pattern FEATURES = Pattern.compile("<meta\\s+name=\"?window\"?\\s+content=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    private static final Pattern TITLE = Pattern.compile("<title>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern FORM = Pattern.compile("<form\\b", Pattern.CASE_INSENSITIVE);

    /** Open windows by browser window name ("_blank" windows have none). */
    private final Map<String, Window> named = new HashMap<>();
    private final List<Window> windows = new ArrayList<>();
    private final Map<String, InputStream> streams = new HashMap<>();
    private final CountDownLatch allClosed = new CountDownLatch(1);
    private boolean everOpened;

    /** A browser window: a JFrame showing one page (an applet or text). */
    public class Window {
        final JFrame frame = new JFrame();
        final String name;
        Applet applet;
        Map<String, String> features = new HashMap<>();
        /** The Authorization of the page's URL, or of the window that opened it: what the browser signs in with. */
        String authorization;
        /** Open until the applet's init() and start() have run. */
        volatile CountDownLatch starting = new CountDownLatch(0);

        Window(String name) {
            this.name = name;
            frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            frame.addWindowListener(new java.awt.event.WindowAdapter() {
                @Override public void windowClosed(java.awt.event.WindowEvent e) { closed(Window.this); }
            });
        }
        public JFrame getFrame() { return frame; }
        public Applet getApplet() { return applet; }
        /** The page's further applets, beside its first (e.g. the switch icons of the fabric-wide page). */
        final List<Applet> beside = new ArrayList<>();
    }

    /** Opens a page in a window of that name (null or "_blank" = a new window); returns the window. */
    public Window open(URL url, String target) throws IOException {
        return open(url, target, null, new HashMap<>());
    }

    /** All windows that are open now. */
    public synchronized List<Window> getWindows() { return new ArrayList<>(windows); }

    /** Waits until every window opened by this host is closed. */
    public void awaitAllClosed() throws InterruptedException { allClosed.await(); }

    private Window open(URL url, String target, Window self, Map<String, String> features) throws IOException {
        for (int hops = 0; hops < 10; hops++) {
            String page = fetch(url);
            Matcher m = REFRESH.matcher(page);
            if (!APPLET.matcher(page).find() && m.find()) {
                Matcher f = FEATURES.matcher(page);
                if (f.find()) features.putAll(Exchange.parse(f.group(1), ","));
                // a page that opens its target in a window of its own name (openwin.html: window.open(url, wintitle))
                if (features.get("name") != null && !features.get("name").isEmpty()) target = features.get("name");
                Matcher t = TITLE.matcher(page);
                if (t.find()) features.put("title", t.group(1).trim());
                url = new URL(url, unescape(m.group(1)));
                continue;
            }
            if (page.contains("window.close()")) {
                if (self != null) SwingUtilities.invokeLater(() -> self.frame.dispose());
                return self;
            }
            awaitStarted(target, self);
            Window w = show(url, page, target, self, features);
            if (w != null) w.authorization = Exchange.parse(url.getQuery(), "&").getOrDefault("Authorization",
                    self == null ? null : self.authorization);
            return w;
        }
        throw new IOException("too many redirects at " + url);
    }

    /** Waits until the applet of the window the page goes to has run init() and start(), as a browser does. */
    private void awaitStarted(String target, Window self) {
        Window old;
        synchronized (this) {
            old = "_self".equals(target) || "_parent".equals(target) || "_top".equals(target) ? self : named.get(target);
        }
        if (old == null || SwingUtilities.isEventDispatchThread()) return;
        try {
            old.starting.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static String fetch(URL url) throws IOException {
        return fetch(url, null, null);
    }

    /** GET, or POST of a form's url-encoded data; with the window's credentials if it has any. */
    private static String fetch(URL url, String authorization, String form) throws IOException {
        URLConnection c = new URL(url.toString().replace(" ", "%20")).openConnection();
        c.setUseCaches(false);
        if (authorization != null) c.setRequestProperty("Authorization", authorization);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (java.io.OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        InputStream in = c instanceof HttpURLConnection && ((HttpURLConnection) c).getResponseCode() >= 400
                ? ((HttpURLConnection) c).getErrorStream() : c.getInputStream();
        if (in == null) return "";
        try (InputStream i = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            i.transferTo(out);
            return out.toString(StandardCharsets.ISO_8859_1);
        }
    }

    private Window show(URL url, String page, String target, Window self, Map<String, String> features) {
        Window[] result = new Window[1];
        Runnable r = () -> {
            try {
                result[0] = showNow(url, page, target, self, features);
            } catch (ReflectiveOperationException | RuntimeException e) {
                e.printStackTrace();
                result[0] = showText(window(target, self), url, "Cannot start the applet of " + url + ":\n" + e);
            }
        };
        if (SwingUtilities.isEventDispatchThread()) r.run();
        else try {
            SwingUtilities.invokeAndWait(r);
            // the applet's init() and start() follow below, on this thread
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        }
        if (result[0] != null) runBeside(result[0]);
        if (result[0] != null) runApplet(result[0]);
        return result[0];
    }

    private synchronized Window window(String target, Window self) {
        if ("_self".equals(target) || "_parent".equals(target) || "_top".equals(target)) {
            if (self != null) {
                stopApplet(self);
                self.frame.getContentPane().removeAll();
                return self;
            }
            target = null;
        }
        if (target != null && !target.equals("_blank") && named.containsKey(target)) {
            Window w = named.get(target);
            stopApplet(w);
            w.frame.getContentPane().removeAll();
            return w;
        }
        Window w = new Window(target);
        w.frame.setLocation(30 * (windows.size() % 10), 30 * (windows.size() % 10));
        if (target != null && !target.startsWith("_")) named.put(target, w);
        windows.add(w);
        everOpened = true;
        return w;
    }

    private Window showNow(URL url, String page, String target, Window self, Map<String, String> features)
            throws ReflectiveOperationException {
        Window w = window(target, self);
        w.features = features;
        Matcher m = APPLET.matcher(page);
        if (!m.find()) return showPage(w, url, page);
        Map<String, String> tag = attrs(m.group(1));
        Map<String, String> params = params(m.group(2));
        URL codeBase;
        try {
            codeBase = new URL(url, tag.getOrDefault("codebase", "."));
        } catch (java.net.MalformedURLException e) {
            codeBase = url;
        }
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl == null) cl = AppletHost.class.getClassLoader();
        Applet applet = newApplet(tag, cl);
        w.applet = applet;
        int width = size(features.get("width"), size(tag.get("width"), 800));
        int height = size(features.get("height"), size(tag.get("height"), 600));
        applet.setStub(new Stub(w, url, codeBase, params));
        Matcher t = TITLE.matcher(page);
        w.frame.setTitle(features.getOrDefault("title", t.find() ? t.group(1).trim() : url.toString()));
        w.frame.getContentPane().setLayout(new BorderLayout());
        w.frame.getContentPane().add(applet, BorderLayout.CENTER);
        applet.setSize(width, height);
        applet.setPreferredSize(new java.awt.Dimension(width, height));
        // the page's further applets, each at its own size, to the right of the first
        javax.swing.Box box = javax.swing.Box.createVerticalBox();
        while (m.find()) {
            Map<String, String> more = attrs(m.group(1));
            Applet a = newApplet(more, cl);
            a.setStub(new Stub(w, url, codeBase, params(m.group(2))));
            a.setPreferredSize(new java.awt.Dimension(size(more.get("width"), 200), size(more.get("height"), 150)));
            a.setMaximumSize(a.getPreferredSize());
            w.beside.add(a);
            box.add(a);
        }
        if (!w.beside.isEmpty()) w.frame.getContentPane().add(box, BorderLayout.EAST);
        w.frame.setResizable(!"no".equalsIgnoreCase(features.get("resize")));
        w.frame.pack();
        w.frame.setVisible(true);
        return w;
    }

    /** Runs init() and start() of the page's further applets, before its first one's, as runApplet does. */
    private static void runBeside(Window w) {
        List<Applet> applets = new ArrayList<>(w.beside);
        if (applets.isEmpty()) return;
        Runnable r = () -> {
            for (Applet a : applets) {
                try {
                    a.init();
                    a.start();
                } catch (RuntimeException | Error e) {
                    e.printStackTrace();
                }
            }
            SwingUtilities.invokeLater(() -> w.frame.validate());
        };
        if (SwingUtilities.isEventDispatchThread()) new Thread(r, "applets-beside").start();
        else r.run();
    }

    /** Runs init() and start() as the browser does: on the applet's own thread, not the event thread. */
    private static void runApplet(Window w) {
        Applet applet = w.applet;
        if (applet == null) return;
        CountDownLatch starting = new CountDownLatch(1);
        w.starting = starting;
        Runnable r = () -> {
            try {
                applet.init();
                applet.start();
            } catch (RuntimeException | Error e) {
                e.printStackTrace();
            }
            starting.countDown();
            SwingUtilities.invokeLater(() -> {
                applet.validate();
                applet.repaint();
            });
        };
        if (SwingUtilities.isEventDispatchThread()) new Thread(r, "applet-" + applet.getClass().getSimpleName()).start();
        else r.run();
    }

    /** A plain page: in the HTML view if it has a form, else as text. */
    private Window showPage(Window w, URL url, String page) {
        return FORM.matcher(page).find() ? showForm(w, url, page) : showText(w, url, page);
    }

    /** The page in Swing's HTML view; a form sent from it is posted here and the answer shown in its place. */
    private Window showForm(Window w, URL url, String page) {
        JEditorPane view = new JEditorPane();
        HTMLEditorKit kit = new HTMLEditorKit();
        kit.setAutoFormSubmission(false);
        view.setEditorKit(kit);
        view.setEditable(false);
        ((HTMLDocument) view.getDocument()).setBase(url);
        view.setText(page);
        view.addHyperlinkListener(e -> {
            if (!(e instanceof FormSubmitEvent)) return;
            FormSubmitEvent f = (FormSubmitEvent) e;
            new Thread(() -> {
                String answer;
                try {
                    answer = fetch(f.getURL(), w.authorization, f.getMethod() == FormSubmitEvent.MethodType.POST ? f.getData() : null);
                } catch (IOException x) {
                    answer = "Cannot send the form to " + f.getURL() + ":\n" + x;
                }
                String shown = answer;
                SwingUtilities.invokeLater(() -> {
                    w.frame.getContentPane().removeAll();
                    showPage(w, f.getURL(), shown);
                    w.frame.validate();
                });
            }, "form").start();
        });
        w.frame.setTitle(w.features.getOrDefault("title", url.toString()));
        w.frame.getContentPane().add(new JScrollPane(view));
        w.frame.setSize(size(w.features.get("width"), 500), size(w.features.get("height"), 300));
        w.frame.setVisible(true);
        return w;
    }

    private Window showText(Window w, URL url, String page) {
        String text = page.replaceAll("(?is)<(script|style)\\b.*?</\\1>", "").replaceAll("(?i)<br\\s*/?>|</p>|</tr>|</h\\d>", "\n")
                .replaceAll("<[^>]*>", "").replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&").trim();
        JTextArea area = new JTextArea(text);
        area.setEditable(false);
        w.frame.setTitle(w.features.getOrDefault("title", url.toString()));
        w.frame.getContentPane().add(new JScrollPane(area));
        w.frame.setSize(size(w.features.get("width"), 500), size(w.features.get("height"), 300));
        w.frame.setVisible(true);
        return w;
    }

    /** The <param>s inside an applet tag, by lower-case name. */
    private static Map<String, String> params(String body) {
        Map<String, String> params = new LinkedHashMap<>();
        Matcher p = PARAM.matcher(body);
        while (p.find()) {
            Map<String, String> a = attrs(p.group(1));
            if (a.get("name") != null) params.put(a.get("name").toLowerCase(), a.getOrDefault("value", ""));
        }
        return params;
    }

    /** A new instance of the tag's applet class (code, with or without ".class"). */
    private static Applet newApplet(Map<String, String> tag, ClassLoader cl) throws ReflectiveOperationException {
        String code = tag.getOrDefault("code", "").replaceAll("\\.class$", "").replace('/', '.');
        return (Applet) Class.forName(code, true, cl).getDeclaredConstructor().newInstance();
    }

    private static int size(String s, int def) {
        try { return s == null ? def : Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return def; }
    }

    static String unescape(String s) {
        return s.replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }

    private static Map<String, String> attrs(String s) {
        Map<String, String> m = new HashMap<>();
        Matcher a = ATTR.matcher(s);
        while (a.find()) {
            String v = a.group(3) != null ? a.group(3) : a.group(4) != null ? a.group(4) : a.group(5);
            m.put(a.group(1).toLowerCase(), unescape(v));
        }
        return m;
    }

    private void stopApplet(Window w) {
        if (w.applet == null) return;
        Applet a = w.applet;
        w.applet = null;
        try {
            a.stop();
            a.destroy();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        for (Applet b : w.beside) {
            try {
                b.stop();
                b.destroy();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        w.beside.clear();
    }

    private synchronized void closed(Window w) {
        stopApplet(w);
        windows.remove(w);
        named.values().remove(w);
        if (everOpened && windows.isEmpty()) allClosed.countDown();
    }

    /** The applet's view of its page: parameters and bases. */
    private class Stub implements AppletStub {
        private final Window w;
        private final URL doc;
        private final URL codeBase;
        private final Map<String, String> params;

        Stub(Window w, URL doc, URL codeBase, Map<String, String> params) {
            this.w = w;
            this.doc = doc;
            this.codeBase = codeBase;
            this.params = params;
        }
        @Override public boolean isActive() { return w.applet != null; }
        @Override public URL getDocumentBase() { return doc; }
        @Override public URL getCodeBase() { return codeBase; }
        @Override public String getParameter(String name) { return name == null ? null : params.get(name.toLowerCase()); }
        @Override public AppletContext getAppletContext() { return new Context(w); }
        @Override public void appletResize(int width, int height) {
            SwingUtilities.invokeLater(() -> {
                if (w.applet != null) w.applet.setPreferredSize(new java.awt.Dimension(width, height));
                w.frame.pack();
            });
        }
    }

    /** The browser around the applet: other applets, images, documents, status line. */
    private class Context implements AppletContext {
        private final Window w;

        Context(Window w) { this.w = w; }
        @Override public AudioClip getAudioClip(URL url) { return Applet.newAudioClip(url); }
        @Override public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
        @Override public Applet getApplet(String name) {
            for (Window o : getWindows()) if (o.applet != null && name.equals(o.applet.getParameter("name"))) return o.applet;
            return null;
        }
        /** The applets of this page, as a browser gives them. */
        @Override public Enumeration<Applet> getApplets() {
            List<Applet> l = new ArrayList<>();
            if (w.applet != null) {
                l.add(w.applet);
                l.addAll(w.beside);
            }
            return Collections.enumeration(l);
        }
        @Override public void showDocument(URL url) { showDocument(url, "_self"); }
        @Override public void showDocument(URL url, String target) {
            new Thread(() -> {
                try {
                    open(url, target, w, new HashMap<>());
                } catch (IOException e) {
                    System.err.println("showDocument " + url + ": " + e);
                }
            }, "showDocument").start();
        }
        @Override public void showStatus(String status) { System.out.println("status: " + status); }
        @Override public void setStream(String key, InputStream stream) {
            synchronized (streams) { if (stream == null) streams.remove(key); else streams.put(key, stream); }
        }
        @Override public InputStream getStream(String key) { synchronized (streams) { return streams.get(key); } }
        @Override public Iterator<String> getStreamKeys() { synchronized (streams) { return new ArrayList<>(streams.keySet()).iterator(); } }
    }
}
