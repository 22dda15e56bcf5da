/*
 * Stand-in part: the switch's HTTP server itself, a small HTTP/1.1 server on a plain ServerSocket bound to 127.0.0.1.
 * The JDK's com.sun.net.httpserver answers 400 to header names with blanks, and the program sends such headers
 * ("AD Name", "AD ID" once an admin domain is known), so the stand-in reads the requests itself: request line,
 * headers, body (Content-Length or chunked), keep-alive.
 */
package stubs;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class StandInHttp {
    /** Answers one request: fills the exchange's reply. */
    interface Handler {
        void handle(Exchange ex) throws IOException;
    }

    private final ServerSocket server;
    private final ExecutorService pool;
    private final SwitchStandIn sw;
    private final Handler handler;
    private volatile boolean stopped;

    StandInHttp(int port, SwitchStandIn sw, Handler handler) throws IOException {
        this.server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.sw = sw;
        this.handler = handler;
        this.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "switch-stand-in");
            t.setDaemon(true);
            return t;
        });
    }

    int getPort() { return server.getLocalPort(); }

    void start() {
        pool.execute(() -> {
            while (!stopped) {
                try {
                    Socket s = server.accept();
                    pool.execute(() -> serve(s));
                } catch (IOException e) {
                    if (!stopped) e.printStackTrace();
                }
            }
        });
    }

    void stop() {
        stopped = true;
        try {
            server.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        pool.shutdownNow();
    }

    private void serve(Socket s) {
        try (Socket socket = s) {
            socket.setSoTimeout(60000);
            InputStream in = new BufferedInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            while (!stopped) {
                String line = readLine(in);
                if (line == null) return;
                if (line.isEmpty()) continue;
                String[] req = line.split(" ");
                if (req.length < 2) {
                    write(out, "HTTP/1.1", 400, new ArrayList<>(), new byte[0], true, false);
                    return;
                }
                Map<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
                    int i = h.indexOf(':');
                    if (i <= 0) continue;
                    headers.computeIfAbsent(h.substring(0, i).trim(), k -> new ArrayList<>()).add(h.substring(i + 1).trim());
                }
                // A request line without a version is answered as HTTP/1.0, which closes the
                // connection unless the client asked for keep-alive.
                String version = req.length > 2 ? req[2] : "HTTP/1.0";
                if ("100-continue".equalsIgnoreCase(first(headers, "Expect"))) {
                    out.write((version + " 100 Continue\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                }
                byte[] body = readBody(in, headers);
                boolean close = "close".equalsIgnoreCase(first(headers, "Connection"))
                        || (version.equals("HTTP/1.0") && !"keep-alive".equalsIgnoreCase(first(headers, "Connection")));
                Exchange ex = new Exchange(sw, req[0], req[1], headers, body);
                try {
                    handler.handle(ex);
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                    ex.fail();
                }
                write(out, version, ex.status, ex.replyHeaders, ex.data, close, "HEAD".equalsIgnoreCase(req[0]));
                if (close) return;
            }
        } catch (SocketTimeoutException | SocketException e) {
            // client gone or idle
        } catch (IOException e) {
            if (!stopped) e.printStackTrace();
        }
    }

    private static String first(Map<String, List<String>> h, String name) {
        List<String> l = h.get(name);
        return l == null || l.isEmpty() ? null : l.get(0);
    }

    private static byte[] readBody(InputStream in, Map<String, List<String>> headers) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(first(headers, "Transfer-Encoding"))) {
            for (String size = readLine(in); size != null; size = readLine(in)) {
                // Chunk extensions after ';' are dropped, and the trailer lines read after the
                // last chunk are discarded instead of joining the headers.
                int n = Integer.parseInt(size.split(";")[0].trim(), 16);
                if (n == 0) {
                    while (true) {
                        String t = readLine(in);
                        if (t == null || t.isEmpty()) break;
                    }
                    break;
                }
                b.write(in.readNBytes(n));
                readLine(in);
            }
            return b.toByteArray();
        }
        String len = first(headers, "Content-Length");
        return len == null ? new byte[0] : in.readNBytes(Integer.parseInt(len.trim()));
    }

    /** One line without its CR LF (ISO-8859-1), or null at the end of the stream. */
    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                int n = sb.length();
                if (n > 0 && sb.charAt(n - 1) == '\r') sb.setLength(n - 1);
                return sb.toString();
            }
            sb.append((char) c);
        }
        return sb.length() == 0 ? null : sb.toString();
    }

    private static void write(OutputStream out, String version, int status, List<String[]> headers, byte[] data,
            boolean close, boolean head) throws IOException {
        StringBuilder sb = new StringBuilder(version.startsWith("HTTP/") ? version : "HTTP/1.1")
                .append(' ').append(status).append(' ').append(reason(status)).append("\r\n");
        for (String[] h : headers) sb.append(h[0]).append(": ").append(h[1]).append("\r\n");
        sb.append("Content-Length: ").append(data.length).append("\r\n");
        if (close) sb.append("Connection: close\r\n");
        sb.append("\r\n");
        out.write(sb.toString().getBytes(StandardCharsets.ISO_8859_1));
        if (!head) out.write(data);
        out.flush();
    }

    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 302: return "Found";
            case 400: return "Bad Request";
            case 401: return "Unauthorized";
            case 403: return "Forbidden";
            case 404: return "Not Found";
            case 500: return "Internal Server Error";
            // Codes outside this list get the generic reason phrase "Status", so the client still
            // sees the numeric code.
            default: return "Status";
        }
    }
}
