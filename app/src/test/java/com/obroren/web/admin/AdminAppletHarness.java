package com.obroren.web.admin;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;

import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.secsan.Ui;

import stubs.AppletHost;
import stubs.SwitchStandIn;

/**
 * Test helper: opens admin.html through the applet host with the admin's token, as the Switch Explorer's Admin button
 * opens it (the button itself: SwitchExplorerToolsTest), answers the applet's questions from a watcher thread, and
 * drives the tabs on the event thread.
 */
public abstract class AdminAppletHarness {
    static SwitchStandIn sw;
    static AppletHost.Window window;
    static SwitchAdminApplet applet;
    private static Thread watcher;
    static final AtomicInteger reports = new AtomicInteger();
    /** The button the watcher presses in a question (else the dialog's last button). */
    static final AtomicReference<String> answer = new AtomicReference<>("No");
    /** Fills an option pane that asks for input (e.g. a file name) before the watcher answers it, if set. */
    static volatile java.util.function.Consumer<JOptionPane> fill;
    /** The messages of the option panes the watcher closed. */
    static final List<String> dialogs = Collections.synchronizedList(new ArrayList<>());

    /** Starts the switch stand-in (its data first changed by seed, if given) and opens admin.html on it. */
    static void open(java.util.function.Consumer<stubs.SwitchState> seed) throws Exception {
        if (SecureSANManager.isBound()) SecureSANManager.getInstance().cleanup();
        sw = stubs.LicensedSwitch.start(0);
        if (seed != null) seed.accept(sw.getState());
        stubs.Page report = sw.getPage("SwitchInfo.html");
        sw.register("SwitchInfo.html", ex -> {
            reports.incrementAndGet();
            report.serve(ex);
        });
        window = new AppletHost().open(new URL(sw.getBaseUrl() + "admin.html?Authorization=Basic%20" + token()), null);
        applet = (SwitchAdminApplet) window.getApplet();
        waitFor("the Switch tab", () -> find(applet, JTextField.class, t -> "sw0".equals(t.getText())) != null);
        startWatcher();
    }

    /** Starts the thread that answers the applet's questions. */
    static void startWatcher() {
        watcher = new Thread(AdminAppletHarness::closeDialogs, "dialog-watcher");
        watcher.setDaemon(true);
        watcher.start();
    }

    static String token() {
        return Base64.getEncoder().encodeToString("admin:password".getBytes(StandardCharsets.ISO_8859_1));
    }

    @AfterClass
    public static void close() throws Exception {
        if (watcher != null) watcher.interrupt();
        if (window != null) onEdt(() -> { window.getFrame().dispose(); return null; });
        // the host stops the applet on the window-closed event, queued by dispose: let it run while signed in
        onEdt(() -> null);
        if (SecureSANManager.isBound()) SecureSANManager.getInstance().cleanup();
        if (sw != null) sw.stop();
    }

    // ---------------------------------------------------------------- helpers

    /** A question left open would block the tab; each is noted and answered as a user would. */
    static void closeDialogs() {
        List<java.awt.Window> seen = new ArrayList<>();
        while (!Thread.currentThread().isInterrupted()) {
            try {
                onEdt(() -> {
                    List<java.awt.Window> showing = new ArrayList<>();
                    for (java.awt.Window w : java.awt.Window.getWindows()) {
                        if (w instanceof JDialog && w.isShowing()) {
                            showing.add(w);
                            JOptionPane op = search(w, JOptionPane.class, x -> true);
                            // an option pane resets its answer when its shown event runs: answer it from the next look on
                            if (op != null && seen.contains(w)) {
                                if (fill != null) fill.accept(op);
                                dialogs.add(message(op.getMessage()));
                                List<AbstractButton> bs = new ArrayList<>();
                                collect(op, AbstractButton.class, bs);
                                AbstractButton press = bs.isEmpty() ? null : bs.get(bs.size() - 1);
                                for (AbstractButton b : bs) if (answer.get().equals(b.getText())) press = b;
                                if (press != null) press.doClick();
                            }
                        }
                    }
                    seen.clear();
                    seen.addAll(showing);
                    return null;
                });
                Thread.sleep(150);
            } catch (InterruptedException e) {
                return;
            } catch (Exception e) {
                // keep watching
            }
        }
    }

    static String message(Object m) {
        if (!(m instanceof Container)) return String.valueOf(m);
        StringBuilder sb = new StringBuilder();
        List<Component> all = new ArrayList<>();
        collect((Container) m, Component.class, all);
        for (Component c : all) {
            if (c instanceof JTextComponent) sb.append(((JTextComponent) c).getText());
            if (c instanceof javax.swing.JLabel) sb.append(((javax.swing.JLabel) c).getText());
        }
        return sb.toString();
    }

    static JTabbedPane tabs() {
        return find(applet, JTabbedPane.class, t -> t.indexOfTab("Switch") >= 0);
    }

    static void select(String title) throws Exception {
        JTabbedPane tabs = tabs();
        assertTrue(title, tabs.indexOfTab(title) >= 0);
        SwingUtilities.invokeLater(() -> tabs.setSelectedIndex(tabs.indexOfTab(title)));
    }

    /**
     * Selects the tab and gives its panel once it is shown and the watcher has answered a question about the tab left
     * (the tab reads its data after that answer).
     */
    static <P extends Component> P tab(String title, Class<P> type) throws Exception {
        select(title);
        JTabbedPane tabs = tabs();
        waitFor(title + " selected", () -> {
            try {
                return onEdt(() -> tabs.getSelectedIndex() == tabs.indexOfTab(title) && type.isInstance(tabs.getSelectedComponent())
                        && Ui.showingOptionPane() == null);
            } catch (Exception e) {
                return false;
            }
        });
        return onEdt(() -> type.cast(tabs.getSelectedComponent()));
    }

    /** Types into the field; typed again if a read of the tab still under way puts the switch's value back. */
    static void type(Object panel, String field, String text) throws Exception {
        JTextComponent t = (JTextComponent) Ui.field(panel, field);
        for (int i = 0; i < 10; i++) {
            onEdt(() -> { t.setText(text); return null; });
            Thread.sleep(300);
            if (text.equals(onEdt(t::getText))) return;
        }
        throw new AssertionError(field + " keeps " + t.getText());
    }

    static String text(Object panel, String field) {
        try {
            JTextComponent t = (JTextComponent) Ui.field(panel, field);
            return onEdt(t::getText);
        } catch (Exception e) {
            return null;
        }
    }

    /** Apply on the panel, confirming its question with "Yes", until the switch shows the change. */
    static void apply(Container p, BooleanSupplier done) throws Exception {
        answer.set("Yes");
        try {
            click(p, "Apply");
            waitFor("the change on the switch", done);
        } finally {
            answer.set("No");
        }
    }

    static void refresh(Container p) throws Exception {
        click(p, "Refresh");
        Thread.sleep(300);
    }

    /** Clicks the showing button once it is enabled (a tab busy with a request disables its buttons). */
    static void click(Container c, String text) throws Exception {
        AbstractButton b = find(c, AbstractButton.class, x -> text.equals(x.getText()) && x.isShowing());
        assertNotNull(text, b);
        waitFor(text + " enabled", b::isEnabled);
        SwingUtilities.invokeLater(b::doClick);
    }

    static JDialog awaitDialog(Predicate<java.awt.Window> which) throws Exception {
        AtomicReference<JDialog> found = new AtomicReference<>();
        waitFor("the dialog", () -> {
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && which.test(w)) {
                    found.set((JDialog) w);
                    return true;
                }
            }
            return false;
        });
        return found.get();
    }

    static <T> void collect(Component c, Class<T> type, List<? super T> out) {
        if (type.isInstance(c)) out.add(type.cast(c));
        if (c instanceof Container) for (Component k : ((Container) c).getComponents()) collect(k, type, out);
    }

    static <T> T find(Component c, Class<T> type, Predicate<T> p) {
        try {
            return onEdt(() -> search(c, type, p));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static <T> T search(Component c, Class<T> type, Predicate<T> p) {
        if (type.isInstance(c) && p.test(type.cast(c))) return type.cast(c);
        if (c instanceof Container) {
            for (Component k : ((Container) c).getComponents()) {
                T t = search(k, type, p);
                if (t != null) return t;
            }
        }
        return null;
    }

    static <T> T onEdt(Callable<T> f) throws Exception {
        if (SwingUtilities.isEventDispatchThread()) return f.call();
        AtomicReference<T> r = new AtomicReference<>();
        AtomicReference<Exception> e = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                r.set(f.call());
            } catch (Exception x) {
                e.set(x);
            }
        });
        if (e.get() != null) throw e.get();
        return r.get();
    }

    static void waitFor(String what, BooleanSupplier ok) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!ok.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what + "; dialogs: " + dialogs);
            Thread.sleep(100);
        }
    }

    /** A panel of the applet's factory shown in a window of its own, for the panels no tab holds. */
    static final class DocPanelHolder {
        final com.obroren.web.common.DocPanel panel;
        private final javax.swing.JFrame frame;

        DocPanelHolder(int type) throws Exception {
            MainPanel m = applet.mainPanel;
            panel = onEdt(() -> SwitchAdminDocFactory.getInstance(m).getDocPanel(type));
            frame = onEdt(() -> {
                javax.swing.JFrame f = new javax.swing.JFrame(panel.getDisplayName());
                f.getContentPane().add(panel);
                f.setSize(500, 300);
                f.setVisible(true);
                return f;
            });
            onEdt(() -> { panel.refresh(); return null; });
        }

        void close() throws Exception {
            onEdt(() -> { frame.dispose(); return null; });
        }
    }
}
