/*
 * Stand-in for the switch's HTTPS side (the device is not rebuilt): at its start it makes the switch a self-signed
 * certificate (RSA key pair, CN = the switch name, subject alternative name 127.0.0.1) with the JDK's keytool, and
 * answers TLS on 127.0.0.1, handing each connection's plain HTTP on to the stand-in's own HTTP port, so the same
 * pages answer over both. Started with the stand-in when its data says switch.https=true (port switch.httpsPort),
 * or by start(sw, port).
 */
package stubs;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class HttpsFront {
    private static final char[] PASSWORD = "standin".toCharArray();

    private final ServerSocket server;
    private final int target;
    private final X509Certificate certificate;
    private volatile boolean stopped;

    private HttpsFront(SwitchStandIn sw, int port) throws Exception {
        target = sw.getPort();
        File dir = Files.createTempDirectory("switch-https").toFile();
        File store = new File(dir, "switch.p12");
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "switch", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "365", "-dname", "CN=" + sw.getState().getSwitchName() + ", OU=switch stand-in",
                "-ext", "SAN=ip:127.0.0.1", "-storetype", "PKCS12", "-keystore", store.getPath(),
                "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD))
                .redirectErrorStream(true).start();
        p.getInputStream().readAllBytes();
        if (p.waitFor() != 0) throw new IOException("keytool could not make the switch certificate");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            ks.load(in, PASSWORD);
        }
        store.delete();
        dir.delete();
        certificate = (X509Certificate) ks.getCertificate("switch");
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        server = ctx.getServerSocketFactory().createServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    /** Makes the certificate and answers HTTPS on 127.0.0.1:port (0 = a free port) for the stand-in's pages. */
    public static HttpsFront start(SwitchStandIn sw, int port) {
        try {
            HttpsFront front = new HttpsFront(sw, port);
            Thread t = new Thread(front::accept, "switch-https");
            t.setDaemon(true);
            t.start();
            return front;
        } catch (Exception e) {
            throw new IllegalStateException("switch stand-in cannot serve https on port " + port, e);
        }
    }

    public int getPort() { return server.getLocalPort(); }

    /** The certificate the switch presents. */
    public X509Certificate getCertificate() { return certificate; }

    public void stop() {
        stopped = true;
        try {
            server.close();
        } catch (IOException ignored) {
            // closing anyway
        }
    }

    private void accept() {
        while (!stopped) {
            try {
                Socket tls = server.accept();
                Socket plain = new Socket(InetAddress.getLoopbackAddress(), target);
                pump(tls, plain);
                pump(plain, tls);
            } catch (IOException e) {
                if (!stopped) e.printStackTrace();
            }
        }
    }

    /** Copies one direction of a connection; when it ends, both sockets close. */
    private static void pump(Socket from, Socket to) {
        Thread t = new Thread(() -> {
            try (InputStream in = from.getInputStream(); OutputStream out = to.getOutputStream()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) >= 0; ) {
                    out.write(buf, 0, n);
                    out.flush();
                }
            } catch (IOException e) {
                // peer gone
            } finally {
                try {
                    from.close();
                    to.close();
                } catch (IOException ignored) {
                    // closing anyway
                }
            }
        }, "switch-https-pump");
        t.setDaemon(true);
        t.start();
    }
}
