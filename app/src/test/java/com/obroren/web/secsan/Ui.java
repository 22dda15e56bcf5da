package com.obroren.web.secsan;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Test helper: waits for and drives the program's Swing windows on the event thread.
 */
public final class Ui {
    private Ui() {
    }

    /** Polls until the call gives non-null (or true), at most the given milliseconds. */
    public static <T> T await(String what, long millis, Callable<T> call) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            T v = call.call();
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(100);
        }
    }

    /** The showing window of this class (e.g. LoginDialog), or null. */
    public static <W extends Window> W showing(Class<W> type) {
        for (Window w : Window.getWindows()) {
            if (type.isInstance(w) && w.isShowing()) {
                return type.cast(w);
            }
        }
        return null;
    }

    /** A showing window holding a JOptionPane, or null. */
    public static Window showingOptionPane() {
        for (Window w : Window.getWindows()) {
            if (w.isShowing() && find(w, JOptionPane.class) != null) {
                return w;
            }
        }
        return null;
    }

    /** The first component of the type under the container (depth first), or null. */
    public static <C extends Component> C find(Container root, Class<C> type) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                C found = find((Container) c, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first showing component of the type under the container (depth first), or null. */
    public static <C extends Component> C showing(Container root, Class<C> type) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && c.isShowing()) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                C found = showing((Container) c, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** All text shown by labels and text components under the container. */
    public static String text(Container root) {
        StringBuilder sb = new StringBuilder();
        for (Component c : root.getComponents()) {
            if (c instanceof javax.swing.JLabel) {
                sb.append(((javax.swing.JLabel) c).getText()).append('\n');
            } else if (c instanceof JTextComponent) {
                sb.append(((JTextComponent) c).getText()).append('\n');
            } else if (c instanceof AbstractButton) {
                sb.append(((AbstractButton) c).getText()).append('\n');
            }
            if (c instanceof Container) {
                sb.append(text((Container) c));
            }
        }
        return sb.toString();
    }

    /** The value of a (private) field of the object. */
    public static Object field(Object o, String name) throws Exception {
        Class<?> c = o.getClass();
        while (c != null) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Sets the text of the component held in the named field. */
    public static void type(Object o, String fieldName, String text) throws Exception {
        JTextComponent t = (JTextComponent) field(o, fieldName);
        onEdt(() -> t.setText(text));
    }

    /** Clicks the button held in the named field. */
    public static void click(Object o, String fieldName) throws Exception {
        AbstractButton b = (AbstractButton) field(o, fieldName);
        SwingUtilities.invokeLater(b::doClick);
    }

    public static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }
}
