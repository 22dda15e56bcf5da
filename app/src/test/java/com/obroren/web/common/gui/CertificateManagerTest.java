package com.obroren.web.common.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obroren.web.secsan.Ui;

import java.awt.Component;
import java.awt.Container;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.HttpsFront;
import stubs.SwitchStandIn;

/**
 * The switch's HTTPS certificate (self-signed, made by the stand-in at its start) is reported by the
 * CertificateManager with what is wrong with it until the user accepts it; then the pages answer over HTTPS. The
 * certificate details dialog shows the chain and its fields.
 */
public class CertificateManagerTest {
    private SwitchStandIn sw;
    private HttpsFront https;
    /**
     * Assigned on the event thread by the details test; stop() disposes it together with every
     * other open window.
     */
    private JFrame frame;

    @Before
    public void start() {
        // A true value left from an earlier test would let the first handshake through and fail
        // the first test.
        SecurityAlertDialog.certificateAccepted = false;
        sw = stubs.LicensedSwitch.start(0);
        // Port 0 lets the front pick a free port, which getPort() reads back for the URL built in
        // get().
        https = HttpsFront.start(sw, 0);
    }

    @After
    public void stop() throws Exception {
        SecurityAlertDialog.certificateAccepted = false;
        for (java.awt.Window w : java.awt.Window.getWindows()) {
            Ui.onEdt(w::dispose);
        }
        https.stop();
        sw.stop();
    }

    private String get(CertificateManager manager) throws Exception {
        // The manager is the context's only trust manager, so it alone decides whether the server
        // certificate passes; the null key managers and null random source leave those parts to
        // the defaults.
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(null, new TrustManager[] {manager}, null);
        // The URL uses the same host text as the manager's constructor argument, which the
        // host-name check in the first test expects to pass.
        HttpsURLConnection c = (HttpsURLConnection) new URL("https://127.0.0.1:" + https.getPort() + "/NewSwitch.html")
                .openConnection();
        c.setSSLSocketFactory(ctx.getSocketFactory());
        try (InputStream in = c.getInputStream()) {
            // ISO-8859-1 maps every byte to one char, so any response body decodes without an
            // error.
            return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
    }

    private static ClientCertificateException cause(Throwable t) {
        // The TLS layer wraps what the trust manager throws, so the whole cause chain is searched;
        // null comes back when no ClientCertificateException is found, and assertNotNull then
        // shows the outer exception's text.
        for (; t != null; t = t.getCause()) {
            if (t instanceof ClientCertificateException) {
                return (ClientCertificateException) t;
            }
        }
        return null;
    }

    @Test(timeout = 60000)
    public void reportsCertificateUntilAcceptedThenConnects() throws Exception {
        CertificateManager manager = new CertificateManager("127.0.0.1");
        try {
            get(manager);
            fail("an unaccepted certificate must stop the connection");
        } catch (IOException e) {
            ClientCertificateException cce = cause(e);
            assertNotNull(String.valueOf(e), cce);
            // self-signed: no trusted CA; made today for a year; the address is among its alternative names
            assertFalse(cce.isTrustedCACertificiate());
            assertTrue(cce.isCertificateDateValid());
            assertTrue(cce.isHostNameValid());
            // The first entry of the reported chain is the certificate the front presents.
            assertEquals(https.getCertificate(), cce.getCertificatesChain()[0]);
        }
        // The same manager instance is reused, so the second handshake differs from the first only
        // in this flag.
        SecurityAlertDialog.certificateAccepted = true;
        String page = get(manager);
        assertTrue(page, page.contains("switchname=" + sw.getState().getSwitchName()));
    }

    @Test(timeout = 60000)
    public void detailsDialogShowsTheCertificate() throws Exception {
        X509Certificate[] chain = {https.getCertificate()};
        // A one-element array lets the lambda run on the event thread hand the owner dialog back
        // to the test thread.
        JDialog[] owner = new JDialog[1];
        Ui.onEdt(() -> {
            frame = new JFrame("Switch");
            owner[0] = new JDialog(frame, "Security Alert");
        });
        // the dialog is modal and shows itself in its constructor
        SwingUtilities.invokeLater(() -> new CertDetailsDialog(owner[0], "Certificate Details", chain));
        // invokeLater returns before the dialog appears, so the test polls until a showing
        // CertDetailsDialog is found.
        CertDetailsDialog dialog = Ui.await("details dialog", 20000, () -> Ui.showing(CertDetailsDialog.class));
        JTree tree = (JTree) Ui.field(dialog, "certPathTree");
        // The chain holds a single certificate, so the tree's root is expected to wrap that
        // certificate.
        CertificateInfo info = (CertificateInfo) ((DefaultMutableTreeNode) tree.getModel().getRoot()).getUserObject();
        assertEquals(https.getCertificate(), info.getCertificate());
        assertTrue(info.getCertDetails().get("Subject"), info.getCertDetails().get("Subject")
                .contains(sw.getState().getSwitchName()));
        CertDetailsTableModel model = (CertDetailsTableModel) Ui.field(dialog, "certDetailsTableModel");
        assertEquals(9, model.getRowCount());
        AbstractButton close = Ui.await("close button", 5000, () -> button(dialog, "Close"));
        // The click is queued on the event thread, and the test thread then waits until the dialog
        // stops showing.
        SwingUtilities.invokeLater(close::doClick);
        Ui.await("dialog closed", 20000, () -> !dialog.isShowing());
    }

    /**
     * Searches depth-first in component order, returns the first button whose text matches
     * exactly, or null when none matches.
     */
    private static AbstractButton button(Container root, String text) {
        for (Component c : root.getComponents()) {
            if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
                return (AbstractButton) c;
            }
            if (c instanceof Container) {
                AbstractButton b = button((Container) c, text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
