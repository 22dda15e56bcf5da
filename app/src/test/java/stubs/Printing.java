package stubs;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Tests only: answers the JDK's print dialog with the stand-in printer ({@link PrinterStandIn}) as a user would, and
 * looks at the pages it printed.
 */
public final class Printing {

    private Printing() {
    }

    /** Waits for the print dialog, picks the stand-in printer and presses Print. */
    public static void answerPrintDialog(long millis) throws Exception {
        JDialog d = await("print dialog", millis, w -> button(w, "Print") != null);
        SwingUtilities.invokeAndWait(() -> {
            JComboBox<?> printers = find(d, JComboBox.class);
            if (printers != null) printers.setSelectedItem(PrinterStandIn.NAME);
            button(d, "Print").doClick();
        });
    }

    /** Waits for the page setup dialog and presses OK. */
    public static void answerPageSetup(long millis) throws Exception {
        JDialog d = await("page setup dialog", millis, w -> "Page Setup".equals(w.getTitle()));
        SwingUtilities.invokeAndWait(() -> button(d, "OK").doClick());
    }

    /** The showing dialog that the test passes, waited for. */
    private static JDialog await(String what, long millis, java.util.function.Predicate<JDialog> test) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && test.test((JDialog) w)) return (JDialog) w;
            }
            if (System.currentTimeMillis() > end) throw new AssertionError("no " + what);
            Thread.sleep(100);
        }
    }

    /** The share of a page's pixels in the given colour, or (colour null) not white. */
    public static double inked(BufferedImage page, Color color) {
        int n = 0;
        for (int y = 0; y < page.getHeight(); y++) {
            for (int x = 0; x < page.getWidth(); x++) {
                int rgb = page.getRGB(x, y) & 0xffffff;
                if (color == null ? rgb != 0xffffff : rgb == (color.getRGB() & 0xffffff)) n++;
            }
        }
        return n / (double) (page.getWidth() * page.getHeight());
    }

    private static AbstractButton button(Container root, String text) {
        for (Component c : root.getComponents()) {
            if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) return (AbstractButton) c;
            AbstractButton b = c instanceof Container ? button((Container) c, text) : null;
            if (b != null) return b;
        }
        return null;
    }

    private static <C extends Component> C find(Container root, Class<C> type) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) return type.cast(c);
            C found = c instanceof Container ? find((Container) c, type) : null;
            if (found != null) return found;
        }
        return null;
    }
}
