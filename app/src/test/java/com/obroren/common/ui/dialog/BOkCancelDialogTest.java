/*
 * Exercises BOkCancelDialog through the admin-domain rename dialog and through anonymous
 * subclasses that override its handlers. Each dialog is modal, so it is shown with invokeLater.
 * That queued task reads the clicked button id, and the new name for the rename dialog, when
 * setVisible returns, then opens a latch the test awaits with a timeout. The test thread polls
 * isShowing for up to 5 seconds before it acts. Text is entered with replaceSelection, which goes
 * through the field's document, so the name check can refuse it. closeDialog disposes only the
 * rename dialog.
 */
package com.obroren.common.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import com.obroren.common.ui.components.BTextField;
import com.obroren.web.ad.ResourceManager;
import com.obroren.web.ad.dialog.ADRenameDialog;

/**
 * The admin-domain rename dialog (a BOkCancelDialog) opens with the current name,
 * refuses an invalid name through its BBasicDocument check showing the code's help text, and
 * gives the new name and the OK button id on OK; Cancel gives another id.
 */
public class BOkCancelDialogTest {

    /**
     * Only the rename dialog is kept here for closeDialog to dispose; the dialogs of the last two
     * tests are local.
     */
    private ADRenameDialog dialog;

    @After
    public void closeDialog() throws Exception {
        if (dialog != null) {
            SwingUtilities.invokeAndWait(dialog::dispose);
        }
    }

    /** Opens the modal dialog from the event thread; the latch opens when setVisible returns. */
    private CountDownLatch open(String currentName, AtomicInteger clicked, AtomicReference<String> newName)
            throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Built with no owner; initialize's exception is rethrown unchecked because the
            // invokeAndWait task cannot throw a checked one.
            dialog = new ADRenameDialog(null, currentName);
            try {
                dialog.initialize();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        CountDownLatch closed = new CountDownLatch(1);
        SwingUtilities.invokeLater(() -> {
            // Blocks until the dialog closes. The results are read right after, in the same
            // event-thread task, and only then is the latch opened.
            dialog.setVisible(true);
            clicked.set(dialog.getClickedButtonId());
            newName.set(dialog.getNewName());
            closed.countDown();
        });
        long end = System.currentTimeMillis() + 5000;
        // Waits for at most 5 seconds; the assertion below reports a dialog that never opened.
        while (!dialog.isShowing() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue("the dialog did not open", dialog.isShowing());
        return closed;
    }

    /**
     * A null text matches any component of the type. Otherwise the component is cast to
     * AbstractButton to compare its text, so a text is given only when the type is a button type.
     */
    private static <T extends Component> T find(Container root, Class<T> type, String text) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText()))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types the text at the caret, as a key press does. */
    private static void type(BTextField field, String text) throws Exception {
        // Replaces the selection, or inserts at the caret when nothing is selected, through the
        // field's document.
        SwingUtilities.invokeAndWait(() -> field.replaceSelection(text));
    }

    @Test(timeout = 20000)
    public void refusesAnInvalidNameAndReturnsTheNewNameOnOk() throws Exception {
        // -1 marks a result that was never set.
        AtomicInteger clicked = new AtomicInteger(-1);
        AtomicReference<String> newName = new AtomicReference<String>();
        CountDownLatch closed = open("AD_1", clicked, newName);

        BTextField field = find(dialog.getContentPane(), BTextField.class, null);
        assertNotNull("no name field", field);
        assertEquals("AD_1", field.getText());
        String helpText = ResourceManager.getString("ADBasicInfoStep.AD_Name_Info_Text");
        // A leading '!' is taken as the resource lookup's mark of a missing key, and it fails the
        // test here.
        assertFalse("the help text is missing from the AD strings", helpText.startsWith("!"));

        // a name must start with a letter: "1" typed in front is refused
        SwingUtilities.invokeAndWait(() -> field.setCaretPosition(0));
        type(field, "1");
        // The refused insert leaves the text unchanged.
        assertEquals("AD_1", field.getText());
        assertTrue("the refused entry is not marked", field.isErrorShown());
        // A refused entry shows the name rule's help text as the field's tooltip.
        assertEquals(helpText, field.getToolTipText());

        // "-" is no name character either
        SwingUtilities.invokeAndWait(() -> field.setCaretPosition(field.getText().length()));
        // The whole insert "-x" is refused because of '-', so the 'x' is not added either.
        type(field, "-x");
        assertEquals("AD_1", field.getText());

        // 63 characters at most
        SwingUtilities.invokeAndWait(field::selectAll);
        // "A" plus 63 'b's makes 64 characters, one over the limit. It starts with a letter, so
        // only its length refuses it.
        StringBuilder longName = new StringBuilder("A");
        while (longName.length() < 64) {
            longName.append('b');
        }
        // Replacing the full selection with the long name is refused, so the old name stays.
        type(field, longName.toString());
        assertEquals("AD_1", field.getText());

        // a valid name is taken and clears the mark
        SwingUtilities.invokeAndWait(field::selectAll);
        type(field, "Finance_2");
        assertEquals("Finance_2", field.getText());
        assertFalse(field.isErrorShown());

        AbstractButton ok = find(dialog.getContentPane(), AbstractButton.class, "OK");
        assertNotNull("no OK button", ok);
        SwingUtilities.invokeLater(ok::doClick);
        // OK closes the dialog, so the queued task ends setVisible and opens the latch within 5
        // seconds.
        assertTrue("OK did not close the dialog", closed.await(5, TimeUnit.SECONDS));
        assertEquals(BOkCancelDialog.OK_BUTTON_ID, clicked.get());
        assertEquals("Finance_2", newName.get());
        assertFalse(dialog.isShowing());
    }

    @Test(timeout = 20000)
    public void cancelClosesWithAnotherButtonId() throws Exception {
        AtomicInteger clicked = new AtomicInteger(-1);
        AtomicReference<String> newName = new AtomicReference<String>();
        CountDownLatch closed = open("AD_1", clicked, newName);

        BTextField field = find(dialog.getContentPane(), BTextField.class, null);
        SwingUtilities.invokeAndWait(field::selectAll);
        type(field, "Other");
        AbstractButton cancel = find(dialog.getContentPane(), AbstractButton.class, "Cancel");
        assertNotNull("no Cancel button", cancel);
        SwingUtilities.invokeLater(cancel::doClick);
        assertTrue("Cancel did not close the dialog", closed.await(5, TimeUnit.SECONDS));
        // the rename controller renames only when the id is 1
        assertTrue(clicked.get() != 1);
    }

    /** An exception from an OK handler is shown and the dialog stays open, with no OK id. */
    @Test(timeout = 20000)
    public void okHandlerErrorKeepsTheDialogOpen() throws Exception {
        final AtomicReference<BOkCancelDialog> ref = new AtomicReference<BOkCancelDialog>();
        SwingUtilities.invokeAndWait(() -> {
            // An anonymous subclass whose input check always throws, so OK can never pass
            // validation.
            BOkCancelDialog d = new BOkCancelDialog(null, true, "Check", false) {
                protected void validateUserInputs() throws Exception {
                    throw new Exception("Value cannot be empty.");
                }
            };
            // Errors from validation go to the dialog's own status bar, where the assertion below
            // reads the message.
            d.displayErrorMessagesInDialog(true);
            try {
                d.initialize();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            ref.set(d);
        });
        BOkCancelDialog d = ref.get();
        CountDownLatch closed = new CountDownLatch(1);
        SwingUtilities.invokeLater(() -> {
            d.setVisible(true);
            closed.countDown();
        });
        long end = System.currentTimeMillis() + 5000;
        while (!d.isShowing() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // invokeAndWait is used because the click does not close the dialog, so it returns at
        // once.
        SwingUtilities.invokeAndWait(() -> d.okButton.doClick());
        assertTrue(d.isShowing());
        // The failed OK records no button id and leaves the dialog showing.
        assertEquals(BOkCancelDialog.NONE_BUTTON_ID, d.getClickedButtonId());
        assertEquals("Value cannot be empty.", ((javax.swing.JLabel) d.statusBar.getMessageLabel()).getText());
        // Cancel still closes the dialog after a failed OK, and records the cancel id.
        SwingUtilities.invokeAndWait(() -> d.cancelButton.doClick());
        assertTrue(closed.await(5, TimeUnit.SECONDS));
        assertEquals(BOkCancelDialog.CANCEL_BUTTON_ID, d.getClickedButtonId());
    }

    /** With progress shown while processing, the OK handler runs behind a bar of unknown length. */
    @Test(timeout = 20000)
    public void processingShowsAnIndeterminateBarAndClosesOnTheEventThread() throws Exception {
        final CountDownLatch release = new CountDownLatch(1);
        final AtomicReference<Boolean> hiddenOnEventThread = new AtomicReference<Boolean>();
        final AtomicReference<BOkCancelDialog> ref = new AtomicReference<BOkCancelDialog>();
        SwingUtilities.invokeAndWait(() -> {
            BOkCancelDialog d = new BOkCancelDialog(null, true, "Work", false) {
                // Holds the handler for up to 5 seconds, until release is counted down, so the
                // progress bar can be seen while processing goes on.
                protected void okButtonHandler() throws Exception {
                    release.await(5, TimeUnit.SECONDS);
                    super.okButtonHandler();
                }

                // Records which thread hides the dialog, so the test can check that it closes on
                // the event thread.
                public void setVisible(boolean b) {
                    if (!b) {
                        hiddenOnEventThread.set(SwingUtilities.isEventDispatchThread());
                    }
                    super.setVisible(b);
                }
            };
            d.showProgressWhenProcessing(true);
            try {
                d.initialize();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            ref.set(d);
        });
        BOkCancelDialog d = ref.get();
        CountDownLatch closed = new CountDownLatch(1);
        SwingUtilities.invokeLater(() -> {
            d.setVisible(true);
            closed.countDown();
        });
        long end = System.currentTimeMillis() + 5000;
        while (!d.isShowing() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // The test expects this click to return while the handler is still held, so the bar below
        // is found mid-processing.
        SwingUtilities.invokeAndWait(() -> d.okButton.doClick());
        JProgressBar bar = find(d.getContentPane(), JProgressBar.class, null);
        assertNotNull("no progress bar", bar);
        assertTrue(bar.isVisible());
        assertTrue("the bar shows a fixed step count", bar.isIndeterminate());
        // Lets the handler finish; the dialog then closes and the latch opens.
        release.countDown();
        assertTrue("OK did not close the dialog", closed.await(5, TimeUnit.SECONDS));
        // The hiding setVisible(false) ran on the event thread.
        assertEquals(Boolean.TRUE, hiddenOnEventThread.get());
        assertEquals(BOkCancelDialog.OK_BUTTON_ID, d.getClickedButtonId());
    }
}
