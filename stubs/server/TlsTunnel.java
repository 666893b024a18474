package server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

/**
 * Serves the https address the code names outright (https://api.eval-service.example/...) from
 * this server: an https proxy on 127.0.0.1 that answers CONNECT, speaks TLS with a certificate
 * made at start for that host (keytool of the running JDK), and hands the decrypted requests to
 * the plain http server. The app reaches it through the JVM's proxy setting
 * ({@code -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=<port>}) and trusts the certificate
 * through {@link #trustingContext()} (or {@code -Djavax.net.ssl.trustStore=<}{@link #keyStore()}{@code >}
 * with the password "changeit").
 */
public final class TlsTunnel {

    /** The hosts the certificate is made for. */
    static final String HOSTS = "dns:api.eval-service.example,dns:ocr.example";

    private static File sKeyStore;
    private static ServerSocket sSocket;

    private TlsTunnel() {
    }

    /**
     * Starts the proxy in front of the http server on httpPort.
     *
     * @return the proxy's port
     */
    public static synchronized int start(final int httpPort) throws Exception {
        stop();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore())) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, "changeit".toCharArray());
        final SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        final ServerSocket server = new ServerSocket();
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        sSocket = server;
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket client = server.accept();
                    Thread worker = new Thread(() -> serve(context, client, httpPort), "tls-tunnel");
                    worker.setDaemon(true);
                    worker.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "tls-tunnel-accept");
        accept.setDaemon(true);
        accept.start();
        return server.getLocalPort();
    }

    /** Stops the proxy started last, if any. */
    public static synchronized void stop() {
        if (sSocket != null) {
            try {
                sSocket.close();
            } catch (IOException ignored) {
                // closing anyway
            }
            sSocket = null;
        }
    }

    /** A TLS context that trusts the proxy's certificate, for clients of this machine. */
    public static SSLContext trustingContext() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore())) {
            keys.load(in, "changeit".toCharArray());
        }
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(keys);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, factory.getTrustManagers(), null);
        return context;
    }

    /** The PKCS12 key store of the certificate (password "changeit"), made once per JVM. */
    public static synchronized File keyStore() throws IOException, InterruptedException {
        if (sKeyStore == null) {
            File dir = Files.createTempDirectory("xiaot-tls").toFile();
            File file = new File(dir, "tunnel.p12");
            String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
            Process process = new ProcessBuilder(keytool, "-genkeypair", "-keyalg", "RSA", "-keysize", "2048",
                    "-alias", "tunnel", "-dname", "CN=api.eval-service.example", "-ext", "SAN=" + HOSTS,
                    "-validity", "3650", "-storetype", "PKCS12", "-keystore", file.getPath(),
                    "-storepass", "changeit", "-keypass", "changeit")
                    .redirectErrorStream(true).start();
            process.getInputStream().readAllBytes();
            if (process.waitFor() != 0 || !file.exists()) {
                throw new IOException("keytool could not make the certificate");
            }
            sKeyStore = file;
        }
        return sKeyStore;
    }

    /** Answers the CONNECT, then pipes the TLS connection's plain bytes to the http server. */
    private static void serve(SSLContext context, Socket client, int httpPort) {
        try (Socket raw = client) {
            String head = readHead(raw.getInputStream());
            if (!head.startsWith("CONNECT ")) {
                raw.getOutputStream().write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n"
                        .getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            raw.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            raw.getOutputStream().flush();
            SSLSocket tls = (SSLSocket) context.getSocketFactory().createSocket(raw, null, raw.getPort(), false);
            tls.setUseClientMode(false);
            tls.startHandshake();
            try (Socket http = new Socket(InetAddress.getLoopbackAddress(), httpPort)) {
                Thread back = new Thread(() -> pipe(http, tls), "tls-tunnel-back");
                back.setDaemon(true);
                back.start();
                pipe(tls, http);
                back.join(30000);
            }
        } catch (Exception e) {
            // the client went away
        }
    }

    private static void pipe(Socket from, Socket to) {
        byte[] buffer = new byte[8192];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException | UnsupportedOperationException e) {
            // one side closed
        }
    }

    /** Reads the proxy request up to its blank line, byte by byte so no TLS byte is taken. */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int state = 0;
        int b;
        while (state < 4 && (b = in.read()) >= 0) {
            head.write(b);
            state = (b == '\r' && (state == 0 || state == 2)) || (b == '\n' && (state == 1 || state == 3)) ? state + 1 : 0;
        }
        return head.toString("ISO-8859-1");
    }
}
