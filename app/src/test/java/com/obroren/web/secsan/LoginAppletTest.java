package com.obroren.web.secsan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JLabel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.AppletHost;
import stubs.SwitchStandIn;

/**
 * The first page: the login applet signs the user in against the switch stand-in and goes on to
 * the Switch Explorer page with the token.
 */
public class LoginAppletTest {
    private SwitchStandIn sw;
    private AppletHost host;
    /** The Authorization query of each request for the Switch Explorer page. */
    private final List<String> explorerAuth = new CopyOnWriteArrayList<>();

    @Before
    public void start() throws Exception {
        // the sign-in is static state of the JVM: start from no bound switch
        if (SecureSANManager.isBound()) {
            SecureSANManager.getInstance().cleanup();
        }
        sw = stubs.LicensedSwitch.start(0);
        // the page that follows the sign-in, as a plain page: these tests end where the Switch Explorer begins
        sw.register("switchExplorer.html", ex -> {
            explorerAuth.add(String.valueOf(ex.query("Authorization")));
            ex.reply(200, "<html><body>Switch Explorer</body></html>");
        });
        host = new AppletHost();
    }

    @After
    public void stop() throws Exception {
        for (AppletHost.Window w : host.getWindows()) {
            Ui.onEdt(() -> w.getFrame().dispose());
        }
        for (java.awt.Window w : java.awt.Window.getWindows()) {
            Ui.onEdt(w::dispose);
        }
        if (SecureSANManager.isBound()) {
            SecureSANManager.getInstance().cleanup();
        }
        sw.stop();
    }

    private static String token(String user, String pw) {
        return Base64.getEncoder().encodeToString((user + ":" + pw).getBytes(StandardCharsets.ISO_8859_1));
    }

    /** Opens the first page and waits for its login dialog. */
    private LoginDialog awaitDialog() throws Exception {
        host.open(new URL(sw.getBaseUrl() + "index.html"), null);
        return Ui.await("login dialog", 20000, () -> Ui.showing(LoginDialog.class));
    }

    private void awaitExplorer(String user, String pw) throws Exception {
        Ui.await("Switch Explorer page", 20000, () -> explorerAuth.contains("Custom_Basic " + token(user, pw)));
    }

    /** A wrong password is refused and the dialog asks again; the right one reaches the Switch Explorer page. */
    @Test(timeout = 60000)
    public void signInGoesOnToSwitchExplorer() throws Exception {
        LoginDialog dialog = awaitDialog();
        Ui.type(dialog, "userField", "admin");
        Ui.type(dialog, "pwdField", "wrong");
        Ui.click(dialog, "okButton");

        JLabel error = (JLabel) Ui.field(dialog, "errMsgLabel");
        Ui.await("the dialog asking again", 20000,
                () -> dialog.isShowing() && error.getText().contains(SecureSANConstants.ERR_MSGS[8]));
        assertTrue(explorerAuth.isEmpty());

        Ui.type(dialog, "userField", "admin");
        Ui.type(dialog, "pwdField", "password");
        Ui.click(dialog, "okButton");
        awaitExplorer("admin", "password");
        assertTrue(sw.getState().session("Custom_Basic", token("admin", "password")).valid);
    }

    /** Enter in the password field with no user name is refused in the dialog, as OK is, and nothing signs in. */
    @Test(timeout = 60000)
    public void enterWithoutUserNameIsRefused() throws Exception {
        LoginDialog dialog = awaitDialog();
        Ui.type(dialog, "pwdField", "password");
        javax.swing.JTextField pwd = (javax.swing.JTextField) Ui.field(dialog, "pwdField");
        javax.swing.SwingUtilities.invokeLater(pwd::postActionEvent);

        String refusal = pressOk("refusal");
        assertTrue(refusal, refusal.contains("Please enter valid User Name"));
        assertTrue(dialog.isShowing());
        assertTrue(explorerAuth.isEmpty());
    }

    /** Escape typed in the user name field cancels the dialog, as Cancel does, and nothing signs in. */
    @Test(timeout = 60000)
    public void escapeInUserFieldCancelsDialog() throws Exception {
        LoginDialog dialog = awaitDialog();
        Ui.type(dialog, "userField", "admin");
        javax.swing.JTextField user = (javax.swing.JTextField) Ui.field(dialog, "userField");
        Ui.onEdt(() -> user.dispatchEvent(new java.awt.event.KeyEvent(user, java.awt.event.KeyEvent.KEY_PRESSED,
                System.currentTimeMillis(), 0, java.awt.event.KeyEvent.VK_ESCAPE, (char) 27)));

        Ui.await("the dialog closed", 20000, () -> !dialog.isShowing());
        assertTrue(explorerAuth.isEmpty());
    }

    /** An expired password is changed in the dialog, and the new one signs in. */
    @Test(timeout = 60000)
    public void expiredPasswordIsChangedDuringLogin() throws Exception {
        LoginDialog dialog = awaitDialog();
        Ui.type(dialog, "userField", "oper");
        Ui.type(dialog, "pwdField", "oldpassword");
        Ui.click(dialog, "okButton");

        LoginDialog change = awaitChangeDialog(null);
        assertEquals("oper", change.getUsername());
        Ui.type(change, "curPwdField", "oldpassword");
        Ui.type(change, "newPwdField", "newpassword1");
        Ui.type(change, "confirmPwdField", "newpassword1");
        Ui.click(change, "chgpwdButton");

        awaitExplorer("oper", "newpassword1");
        assertTrue(sw.getState().checkPassword("oper", "newpassword1"));
    }

    /** A user-specified admin domain is applied to the new session. */
    @Test(timeout = 60000)
    public void adminDomainIsPickedAtLogin() throws Exception {
        LoginDialog dialog = awaitDialog();
        assertTrue(dialog.isADCapable());
        Ui.type(dialog, "userField", "admin");
        Ui.type(dialog, "pwdField", "password");
        Ui.click(dialog, "userDomain");
        Ui.type(dialog, "ADNameField", "AD1");
        Ui.click(dialog, "okButton");

        awaitExplorer("admin", "password");
        assertEquals(1, sw.getState().session("Custom_Basic", token("admin", "password")).currentAD);
    }

    /** With the switch's web licence missing, signing in leads to the licence page, never to the Switch Explorer. */
    @Test(timeout = 60000)
    public void missingWebLicenseLeadsToLicensePage() throws Exception {
        LoginDialog dialog = awaitDialog();
        sw.getState().setLicense("web", "missing");
        Ui.type(dialog, "userField", "admin");
        Ui.type(dialog, "pwdField", "password");
        Ui.click(dialog, "okButton");

        String page = Ui.await("licence page", 20000, () -> {
            for (AppletHost.Window w : host.getWindows()) {
                String text = Ui.text(w.getFrame().getContentPane());
                if (text.contains("web license is missing")) {
                    return text;
                }
            }
            return null;
        });
        assertTrue(page, page.contains("Add a valid license"));
        assertTrue(explorerAuth.isEmpty());
    }

    /** On a secure switch: the credentials go RSA-encrypted with the switch certificate's key. */
    @Test(timeout = 60000)
    public void secureSwitchSignsInWithRsa() throws Exception {
        sw.getState().set("security.on", "true");
        LoginDialog dialog = awaitDialog();
        Ui.type(dialog, "userField", "admin");
        Ui.type(dialog, "pwdField", "password");
        Ui.click(dialog, "okButton");

        String auth = Ui.await("Switch Explorer page", 20000, () -> explorerAuth.isEmpty() ? null : explorerAuth.get(0));
        assertTrue(auth, auth.startsWith("Custom_RSA "));
        String[] credentials = sw.getState().decodeCredentials("Custom_RSA", auth.substring("Custom_RSA ".length()));
        assertEquals("admin", credentials[0]);
        assertEquals("password", credentials[1]);
    }

    /** Error path: a domain the user may not use is refused, and the domain is picked again from the user's list. */
    @Test(timeout = 60000)
    public void inaccessibleAdminDomainIsPickedAgain() throws Exception {
        LoginDialog dialog = awaitDialog();
        Ui.type(dialog, "userField", "user");
        Ui.type(dialog, "pwdField", "password");
        Ui.click(dialog, "userDomain");
        Ui.type(dialog, "ADNameField", "AD1");
        Ui.click(dialog, "okButton");

        // the switch's refusal, then the choice of the user's own domains (AD0 preselected)
        String refusal = pressOk("refusal");
        assertTrue(refusal, refusal.contains("does not have access"));
        String choice = pressOk("domain choice");
        assertTrue(choice, choice.contains("invalid admin domain"));

        awaitExplorer("user", "password");
        assertEquals(0, sw.getState().session("Custom_Basic", token("user", "password")).currentAD);
    }

    /** Waits for an option pane, presses its OK button and returns its text. */
    private static String pressOk(String what) throws Exception {
        java.awt.Window w = Ui.await(what, 20000, Ui::showingOptionPane);
        String text = Ui.text(w) + String.valueOf(Ui.find(w, javax.swing.JOptionPane.class).getMessage());
        for (javax.swing.JButton b : buttons(w)) {
            if ("OK".equals(b.getText())) {
                javax.swing.SwingUtilities.invokeLater(b::doClick);
            }
        }
        Ui.await(what + " closed", 20000, () -> !w.isShowing());
        return text;
    }

    private static List<javax.swing.JButton> buttons(java.awt.Container root) {
        List<javax.swing.JButton> found = new java.util.ArrayList<>();
        for (java.awt.Component c : root.getComponents()) {
            if (c instanceof javax.swing.JButton) {
                found.add((javax.swing.JButton) c);
            }
            if (c instanceof java.awt.Container) {
                found.addAll(buttons((java.awt.Container) c));
            }
        }
        return found;
    }

    /** Error path: a new password the switch refuses is reported, and the change is asked for again. */
    @Test(timeout = 60000)
    public void refusedNewPasswordIsAskedAgain() throws Exception {
        LoginDialog dialog = awaitDialog();
        Ui.type(dialog, "userField", "oper");
        Ui.type(dialog, "pwdField", "oldpassword");
        Ui.click(dialog, "okButton");

        LoginDialog change = awaitChangeDialog(null);
        Ui.type(change, "curPwdField", "oldpassword");
        Ui.type(change, "newPwdField", "short");
        Ui.type(change, "confirmPwdField", "short");
        Ui.click(change, "chgpwdButton");

        String refusal = pressOk("refusal");
        assertTrue(refusal, refusal.contains("minimum length"));
        LoginDialog again = awaitChangeDialog(change);
        assertEquals("oper", again.getUsername());
        assertTrue(sw.getState().checkPassword("oper", "oldpassword"));
        assertTrue(explorerAuth.isEmpty());
    }

    /** Waits for a showing change-password dialog other than the given one. */
    private static LoginDialog awaitChangeDialog(LoginDialog not) throws Exception {
        return Ui.await("change password dialog", 20000, () -> {
            LoginDialog d = Ui.showing(LoginDialog.class);
            return d != null && d != not && d.getChangePwd() ? d : null;
        });
    }
}
