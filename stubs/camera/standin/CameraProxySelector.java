// Part of the dash-camera stand-in (see CameraStandIn): the JVM-wide proxy setting that sends the app's
// fixed camera addresses (192.168.0.1, 192.168.1.254, 192.72.1.1) and the data-file host to the
// running stand-in, and everything else DIRECT. HTTP goes to it as an HTTP proxy; plain sockets
// (the camera's event socket) as a SOCKS proxy. The stand-in's port is the system property
// camera.standin.port, read at each request, so every copy of this class (test class loaders) and
// every HTTP client built before a later install reach the current stand-in. Without it the fixed
// addresses are refused: no request ever leaves this machine. From its creation on, https trusts only
// the stand-in's certificate (the JVM's trust store), so it must be made before any client is built.
package camera.standin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

public class CameraProxySelector extends ProxySelector {

    public static final String PORT_PROPERTY = "camera.standin.port";

    public CameraProxySelector() {
        try {
            System.setProperty("javax.net.ssl.trustStore", CameraStandIn.keyStore());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.setProperty("javax.net.ssl.trustStorePassword", CameraStandIn.KEY_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    public static synchronized void install(CameraStandIn standIn) {
        System.setProperty(PORT_PROPERTY, String.valueOf(standIn.port()));
        if (!(ProxySelector.getDefault() instanceof CameraProxySelector)) {
            ProxySelector.setDefault(new CameraProxySelector());
        }
    }

    public static synchronized void uninstall() {
        System.clearProperty(PORT_PROPERTY);
    }

    @Override
    public List<Proxy> select(URI uri) {
        String scheme = uri.getScheme();
        if (CameraStandIn.isFixedHost(uri.getHost())) {
            // Port 1 on this machine refuses at once when no stand-in runs.
            int port = Integer.parseInt(System.getProperty(PORT_PROPERTY, "1"));
            InetSocketAddress address = new InetSocketAddress("127.0.0.1", port);
            if ("socket".equalsIgnoreCase(scheme)) {
                return Collections.singletonList(new Proxy(Proxy.Type.SOCKS, address));
            }
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, address));
            }
        }
        return Collections.singletonList(Proxy.NO_PROXY);
    }

    @Override
    public void connectFailed(URI uri, SocketAddress address, IOException e) {
    }
}
