/*
 * Drives the sample wizard through its real buttons from the test thread, and hands every Swing
 * access to the event thread through invokeAndWait or the onEdt helper. showDialog is modal and
 * blocks its caller, so the dialog is opened with invokeLater and the test polls with waitFor
 * until it shows. runToLastStep presses Next until only the last step remains, ticking any check
 * box it meets so Next can stay enabled. find walks the component tree to reach fields, labels and
 * option panes. tearDown disposes every window so that a failed test leaves no modal dialog behind
 * to block the next one.
 */
package com.obroren.common.gui.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obroren.common.gui.wizard.sample.SampleConfirmationStep;
import com.obroren.common.gui.wizard.sample.SampleUserInputStep;
import com.obroren.common.gui.wizard.sample.SampleWizardDlg;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The program's sample wizard (WizardDlg with DefaultTextStep steps) stops on the
 * ValidationError of its user input step, and runs to Finish once the input is valid.
 */
public class SampleWizardDlgTest {

    /**
     * Written on the event thread when each test builds the wizard, and read there again by the
     * lambdas passed to onEdt.
     */
    private SampleWizardDlg dlg;

    @After
    public void tearDown() throws Exception {
        // Disposes every window, including an error pane left open when an assertion failed before
        // its own dispose.
        for (Window w : Window.getWindows()) {
            SwingUtilities.invokeAndWait(w::dispose);
        }
    }

    @Test(timeout = 30000)
    public void finishStopsOnValidationErrorThenCompletes() throws Exception {
        // Built on the event thread because Swing components are created and used there.
        SwingUtilities.invokeAndWait(() -> dlg = new SampleWizardDlg("test"));
        // showDialog is modal: it runs on the event thread, which keeps serving the clicks below.
        SwingUtilities.invokeLater(() -> dlg.showDialog());
        // Polls every 20 ms; only the test timeout bounds this wait if the dialog never shows.
        waitFor(() -> dlg.isShowing());

        click(dlg.m_btnNext);                       // overview -> requirement
        click(dlg.m_btnNext);                       // -> user input (left empty)
        // Kept from before the Finish attempt so the later assertion can check that the failed
        // validation brought the wizard back to this very step.
        SampleUserInputStep input = (SampleUserInputStep) onEdt(() -> dlg.getCurrentStep());
        runToLastStep();

        // Finish validates every step: the empty user input stops the wizard with its message.
        SwingUtilities.invokeLater(() -> dlg.m_btnFinish.doClick());
        // The error pane is modal too, so Finish was queued with invokeLater; invokeAndWait would
        // not return until the pane closed.
        JDialog error = waitForDialog("Error");
        JOptionPane pane = find(error, JOptionPane.class);
        assertEquals("User id and/or password cannot be empty", pane.getMessage());
        // Still displayable: the failed validation did not dispose the wizard.
        assertTrue(onEdt(() -> dlg.isDisplayable()));
        assertEquals(input, onEdt(() -> dlg.getCurrentStep()));
        SwingUtilities.invokeAndWait(error::dispose);

        // Both fields are set directly on the event thread rather than typed, which makes the user
        // input step valid.
        SwingUtilities.invokeAndWait(() -> {
            find(input, JTextField.class).setText("admin");
            find(input, JPasswordField.class).setText("secret");
        });
        runToLastStep();
        // the step before the last one shows the confirmation built from the entered input
        SampleConfirmationStep confirm = (SampleConfirmationStep) onEdt(() -> dlg.getPrevStep());
        // Shows that the confirmation text is built from the id entered above.
        assertTrue(confirm.getCustomText().getText().contains("admin"));

        click(dlg.m_btnFinish);
        // With valid input, Finish disposes the wizard, so it is no longer displayable.
        assertFalse(onEdt(() -> dlg.isDisplayable()));
    }

    @Test(timeout = 30000)
    public void showsInfoGivenBeforeItOpens() throws Exception {
        SwingUtilities.invokeAndWait(() -> dlg = new SampleWizardDlg("test"));
        SwingUtilities.invokeLater(() -> dlg.showDialog());
        waitFor(() -> dlg.isShowing());

        // the sample wizard gives its summary info in its constructor
        JLabel info = onEdt(() -> find(dlg.m_pnlInfo, JLabel.class));
        // The label's text is read on the event thread like every other component access.
        assertEquals("summary info", onEdt(() -> info.getText()));
        assertTrue(onEdt(() -> info.isShowing()));
    }

    /** Next through the selection step (ticking its first box) to the last step. */
    private void runToLastStep() throws Exception {
        // Stops one short of the step vector size: with five steps, Next is pressed while
        // getStepCount is below 4.
        while (onEdt(() -> dlg.getStepCount() < dlg.getStepVectorCount() - 1)) {
            SwingUtilities.invokeAndWait(() -> {
                // find returns null on a step with no check box, and such a step is left as it is.
                JCheckBox box = find(dlg.getCurrentStep().getComponent(), JCheckBox.class);
                if (box != null && !box.isSelected()) {
                    box.doClick();
                }
            });
            // Asserting before each click makes a step that blocks Next fail here, rather than
            // loop until the timeout.
            assertTrue(onEdt(() -> dlg.m_btnNext.isEnabled()));
            click(dlg.m_btnNext);
        }
        assertTrue(onEdt(() -> dlg.m_btnFinish.isEnabled()));
    }

    private static void click(AbstractButton b) throws Exception {
        SwingUtilities.invokeAndWait(b::doClick);
    }

    /**
     * Runs the callable on the event thread and returns its value; an Exception it throws is
     * carried back in ex and rethrown on the test thread, so the caller sees it.
     */
    private static <T> T onEdt(Callable<T> c) throws Exception {
        AtomicReference<T> r = new AtomicReference<>();
        AtomicReference<Exception> ex = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                r.set(c.call());
            } catch (Exception e) {
                ex.set(e);
            }
        });
        if (ex.get() != null) {
            throw ex.get();
        }
        return r.get();
    }

    /**
     * Has no limit of its own; the test's timeout ends a wait that never succeeds.
     */
    private static void waitFor(Callable<Boolean> c) throws Exception {
        while (!onEdt(c)) {
            Thread.sleep(20);
        }
    }

    /**
     * Matches the first showing JDialog whose title equals the given one exactly.
     */
    private static JDialog waitForDialog(String title) throws Exception {
        AtomicReference<JDialog> found = new AtomicReference<>();
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
                    found.set((JDialog) w);
                    return true;
                }
            }
            return false;
        });
        return found.get();
    }

    /**
     * Depth-first and in component order, testing the component itself before its children; it
     * returns the first match, or null when none is found.
     */
    private static <T> T find(Component c, Class<T> type) {
        if (type.isInstance(c)) {
            return type.cast(c);
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                T t = find(child, type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
