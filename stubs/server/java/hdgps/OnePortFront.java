package hdgps;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * The one public port of the stand-in. The app builds both https://BASE/hdgps/... and
 * wss://BASE/hdgps/websocket from one host:port, while the JDK HttpServer cannot upgrade a
 * connection and Java-WebSocket's server cannot answer plain HTTP. So this front accepts each
 * connection, ends its TLS (a connection that does not start with a TLS handshake is closed),
 * reads the request head, and hands the connection byte for byte to one of three loopback back
 * ends: the intercom socket for /hdgps/talk/, the WebSocket server when the head asks for
 * "Upgrade: websocket", else the HTTP server. A connection stays with the back end its first
 * request chose.
 */
final class OnePortFront implements Closeable {

    private static final int MAX_HEAD = 64 * 1024;

    private final int httpPort;
    private final int wsPort;
    /** The intercom socket's back end: a request for a path under /hdgps/talk/. */
    private final int talkPort;
    /** Ends the TLS of a connection whose first byte opens a TLS handshake. */
    private final SSLContext tls;
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "hdgps-front");
        t.setDaemon(true);
        return t;
    });
    private ServerSocket serverSocket;
    private volatile boolean closed;

    OnePortFront(int httpPort, int wsPort, int talkPort, SSLContext tls) {
        this.httpPort = httpPort;
        this.wsPort = wsPort;
        this.talkPort = talkPort;
        this.tls = tls;
    }

    /** Binds 127.0.0.1:port (0 = any free port) and starts accepting; returns the bound port. */
    int start(int port) throws IOException {
        ServerSocket ss = new ServerSocket();
        ss.setReuseAddress(true);
        ss.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 128);
        serverSocket = ss;
        Thread acceptor = new Thread(this::acceptLoop, "hdgps-front-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        return ss.getLocalPort();
    }

    private void acceptLoop() {
        while (!closed) {
            try {
                Socket s = serverSocket.accept();
                open.add(s);
                pool.execute(() -> serve(s));
            } catch (IOException e) {
                if (!closed) {
                    System.err.println("hdgps front: accept failed: " + e);
                }
                return;
            }
        }
    }

    private void serve(Socket client) {
        Socket back = null;
        try {
            client.setTcpNoDelay(true);
            client.setSoTimeout(30_000);
            InputStream in = client.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            while (indexOfHeadEnd(head) < 0 && head.size() < MAX_HEAD && !isTls(head)) {
                int n = in.read(buf);
                if (n < 0) {
                    break;
                }
                head.write(buf, 0, n);
            }
            if (!isTls(head)) { // the platform speaks TLS only
                closeQuietly(client);
                return;
            }
            client = ((SSLSocketFactory) tls.getSocketFactory()).createSocket(client,
                    new ByteArrayInputStream(head.toByteArray()), true);
            open.add(client);
            in = client.getInputStream();
            head.reset();
            while (indexOfHeadEnd(head) < 0 && head.size() < MAX_HEAD) {
                int n = in.read(buf);
                if (n < 0) {
                    break;
                }
                head.write(buf, 0, n);
            }
            if (head.size() == 0) {
                closeQuietly(client);
                return;
            }
            boolean talk = new String(head.toByteArray(), StandardCharsets.ISO_8859_1).startsWith("GET " + TalkServer.PATH);
            boolean upgrade = isWebSocketUpgrade(head.toByteArray());
            back = new Socket();
            open.add(back);
            back.connect(new InetSocketAddress(InetAddress.getByName("127.0.0.1"),
                    talk ? talkPort : upgrade ? wsPort : httpPort), 5_000);
            back.setTcpNoDelay(true);
            client.setSoTimeout(0);
            back.getOutputStream().write(head.toByteArray());
            back.getOutputStream().flush();
            AtomicInteger running = new AtomicInteger(2);
            Socket b = back;
            Socket c = client;
            pool.execute(() -> pump(c, b, running));
            pump(b, c, running);
        } catch (IOException e) {
            closeQuietly(client);
            closeQuietly(back);
        }
    }

    /** Copies from one socket to the other; closes both once both directions have ended. */
    private void pump(Socket from, Socket to, AtomicInteger running) {
        byte[] buf = new byte[16 * 1024];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            int n;
            while ((n = in.read(buf)) >= 0) {
                out.write(buf, 0, n);
                out.flush();
            }
            try {
                to.shutdownOutput();
            } catch (IOException ignored) {
                // the other side is gone already
            }
            if (running.decrementAndGet() == 0) {
                closeQuietly(from);
                closeQuietly(to);
            }
        } catch (IOException e) {
            closeQuietly(from);
            closeQuietly(to);
        }
    }

    /** A TLS record of type handshake (22) starts the connection. */
    private static boolean isTls(ByteArrayOutputStream head) {
        return head.size() > 0 && head.toByteArray()[0] == 0x16;
    }

    private static int indexOfHeadEnd(ByteArrayOutputStream head) {
        byte[] b = head.toByteArray();
        for (int i = 0; i + 3 < b.length; i++) {
            if (b[i] == '\r' && b[i + 1] == '\n' && b[i + 2] == '\r' && b[i + 3] == '\n') {
                return i;
            }
        }
        return -1;
    }

    static boolean isWebSocketUpgrade(byte[] head) {
        String text = new String(head, StandardCharsets.ISO_8859_1);
        int end = text.indexOf("\r\n\r\n");
        if (end >= 0) {
            text = text.substring(0, end);
        }
        for (String line : text.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("upgrade")
                    && line.substring(colon + 1).trim().toLowerCase(Locale.ROOT).contains("websocket")) {
                return true;
            }
        }
        return false;
    }

    private void closeQuietly(Socket s) {
        if (s == null) {
            return;
        }
        open.remove(s);
        try {
            s.close();
        } catch (IOException ignored) {
            // nothing to do
        }
    }

    @Override
    public void close() {
        closed = true;
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException ignored) {
            // nothing to do
        }
        for (Socket s : open.toArray(new Socket[0])) {
            closeQuietly(s);
        }
        pool.shutdownNow();
    }
}
