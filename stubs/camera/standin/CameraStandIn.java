// Stand-in for a real dash camera (a device) and for the outside host of the e-dog data files
// (https://www.dropbox.com/s/...), neither of which exists on a build machine. One small server on
// 127.0.0.1 acts as a camera of one family (Hi, Nova or MStar) and keeps real state: settings, files
// on its SD card, recording, the card itself, Wi-Fi name and password, firmware version and the
// registered phone. Written from the app's camera clients (HiApi, CamCommandClient, CgiClient) and
// the screens that read the replies. CameraProxySelector sends the fixed camera addresses here: HTTP
// arrives in proxy form ("GET http://192.168.1.254/?custom=1&cmd=3015 HTTP/1.1"), the camera's
// event socket through SOCKS, https (the data-file host) as a CONNECT tunnel answered with TLS under
// a certificate made once per JVM with the JDK's keytool (keyStore()). Every video file is one short
// real video made once per JVM with the ffmpeg of org.bytedeco:ffmpeg (video()); files are served
// whole or by byte range, as a web server serves them.
package camera.standin;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.bytedeco.javacpp.Loader;

public class CameraStandIn {

    public static final String HI = "Hi";
    public static final String NOVA = "Nova";
    public static final String MSTAR = "MStar";

    public static final String HI_HOST = "192.168.0.1";
    public static final String NOVA_HOST = "192.168.1.254";
    public static final String MSTAR_HOST = "192.72.1.1";
    public static final String DATA_HOST = "www.dropbox.com";

    /**
     * System property: the path of the stand-in's keystore, one for the JVM.
     */
    public static final String KEYSTORE_PROPERTY = "camera.standin.keystore";
    public static final String KEY_PASSWORD = "standin";
    /**
     * System property: the path of the stand-in's video, one for the JVM.
     */
    private static final String VIDEO_PROPERTY = "camera.standin.video";

    private static final String XML_HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n";
    private static final long CARD_BYTES = 32L * 1024 * 1024 * 1024;

    // Hi settings: name, value at start, the values the camera takes.
    private static final String[][] HI_WORKMODE_PARAMS = {
            {"MEDIAMODE", "1440P30", "2160P30,1440P30,1080P30"},
            {"LDC", "ON", "ON,OFF"},
            {"OSD", "1", "0,1"},
            {"ENC_PAYLOAD_TYPE", "H264", "H264,H265"},
            {"WDR", "OFF", "ON,OFF"},
            {"BLACK_VIEW", "ON", "ON,OFF"},
    };
    private static final String[][] HI_COMM_PARAMS = {
            {"MIRROR", "0", "0,1"},
            {"AUDIO", "1", "0,1"},
            {"BOOTSOUND", "1", "0,1"},
            {"REC_SPLIT_TIME", "3MIN", "1MIN,3MIN,5MIN"},
            {"SCREEN_DORMANT", "1MIN", "OFF,1MIN,3MIN,5MIN"},
            {"GSR_SENSITIVITY", "MIDDLE", "OFF,LOW,MIDDLE,HIGH"},
            {"GSR_PARKING", "LOW", "OFF,LOW,MIDDLE,HIGH"},
            {"LAPSE_INTERVAL", "OFF", "OFF,1S,1/2S,1/5S"},
            {"ANTI_FLICKER", "50HZ", "50HZ,60HZ"},
            {"PreviewPIP", "1", "0,1"},
            {"APP_SET_PAGE", "0", "0,1"},
    };
    // Rows of the Hi settings menu (getsettinglist.cgi): topic, cmd, row name, setting name. In the
    // reply, Item is the number of values the setting takes and Switch is "1" for an on/off row.
    private static final String[][] HI_ROWS = {
            {"Video", "1002", "Resolution", "MEDIAMODE"},
            {"Video", "1003", "VideoEncode", "ENC_PAYLOAD_TYPE"},
            {"Video", "1004", "DistortionCorrection", "LDC"},
            {"Video", "1005", "WDR", "WDR"},
            {"Video", "1006", "WaterMark", "OSD"},
            {"Video", "1018", "LoopRecord", "REC_SPLIT_TIME"},
            {"Voice", "1009", "Audio", "AUDIO"},
            {"Voice", "1012", "BootSound", "BOOTSOUND"},
            {"Parking Monitor", "1013", "G-Sensor sensitivity", "GSR_SENSITIVITY"},
            {"Parking Monitor", "1014", "ParkingMonitor", "GSR_PARKING"},
            {"Parking Monitor", "1017", "LapseInterval", "LAPSE_INTERVAL"},
            {"System", "1007", "LuminaireFrequency", "ANTI_FLICKER"},
            {"System", "1021", "ScreenDormant", "SCREEN_DORMANT"},
            {"System", "1056", "MIRROR", "MIRROR"},
    };
    // Hi file folders (getdircapability.cgi).
    private static final String HI_DIRS = "front_emr,front_norm,back_emr,back_norm,front_photo,back_photo";

    // Nova settings (3031): cmd, name, option index at start, option ids by index. 2002 takes its
    // options from NOVA_RESOLUTIONS.
    private static final String[][] NOVA_SETTINGS = {
            {"2002", "MOVIE_REC_SIZE", "0", null},
            {"2003", "CYCLIC_REC", "2", "OFF,1MIN,3MIN,5MIN"},
            {"2006", "MOTION_DET", "0", "OFF,ON"},
            {"2007", "MOVIE_AUDIO", "1", "OFF,ON"},
            {"2008", "DATEIMPRINT", "1", "OFF,ON"},
            {"2011", "GSENSOR", "2", "OFF,LOW,MED,HIGH"},
            {"3028", "PIP_STYLE", "0", "1T1F,2T2F,1T1B2S,1T1S2B"},
    };
    // Nova movie sizes (3030): index, name, size, frame rate.
    private static final String[][] NOVA_RESOLUTIONS = {
            {"0", "1080P", "1920*1080", "30"},
            {"1", "1440P", "2560*1440", "30"},
            {"2", "720P", "1280*720", "30"},
    };

    // MStar settings menu (cammenu.xml): id, title, value at start (null for an action without a
    // value), options as id:text pairs.
    private static final String[][] MSTAR_MENU = {
            {"MovieSize", "Video Resolution", "1080P30", "1440P30:1440P 30fps,1080P30:1080P 30fps,720P30:720P 30fps"},
            {"VideoClipTime", "Loop Recording", "3MIN", "1MIN:1 min,3MIN:3 min,5MIN:5 min"},
            {"GSensor", "G-Sensor", "MIDDLE", "OFF:Off,LOW:Low,MIDDLE:Middle,HIGH:High"},
            {"SoundRecord", "Record Audio", "ON", "ON:On,OFF:Off"},
            {"ParkingMonitor", "Parking Monitor", "OFF", "ON:On,OFF:Off"},
            {"Flicker", "Light Frequency", "50HZ", "50HZ:50Hz,60HZ:60Hz"},
            {"SpeedUnit", "Speed Unit", "KMH", "KMH:km/h,MPH:mph"},
            {"LicensePlate", "License Plate", "", ""},
            {"LicensePlateStamp", "License Plate Stamp", "OFF", "ON:On,OFF:Off"},
            {"GPSInfo", "GPS Info", null, ""},
            {"VoiceControlDescribe", "Voice Control", null, ""},
            {"WiFiSwitch", "Wi-Fi", "ON", "ON:On,OFF:Off"},
            {"FormatTfCard", "Format SD Card", null, ""},
            {"FactoryReset", "Factory Reset", null, ""},
    };
    private static final String MSTAR_ERROR = "701 Illegal Parameter\n";
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");
    private static byte[] video;

    private final String family;
    private final ServerSocket server;
    private final SSLContext tls;
    private final Set<Socket> connections = ConcurrentHashMap.newKeySet();
    private final List<OutputStream> eventStreams = new CopyOnWriteArrayList<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final List<String> dropped = new CopyOnWriteArrayList<>();

    private final Map<String, String> settings = new LinkedHashMap<>();
    private final List<CameraFile> files = new ArrayList<>();
    private final List<DataFile> dataFiles = new ArrayList<>();
    private boolean recording;
    private long recordStart;
    private boolean sdCard = true;
    private String wifiSsid = "CAM-1234";
    private String wifiPassword = "12345678";
    private String wifiChannel = "6";
    private String firmware = "1.0.0";
    private String registeredIp;
    private String edogVersion = "no data";
    private int previewCam;

    private CameraStandIn(String family) throws IOException {
        this.family = family;
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        tls = tlsContext();
        resetSettings();
        long now = System.currentTimeMillis();
        addRecording("video", now - 3 * 3600_000L);
        addRecording("video", now - 2 * 3600_000L);
        addRecording("emergency", now - 90 * 60_000L);
        addRecording("photo", now - 3600_000L);
        recording = true;
        recordStart = now;
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(now));
        dataFiles.add(new DataFile("EDOG1", day, "edog_data_1.txt"));
        dataFiles.add(new DataFile("EDOG2", day, "edog_data_2.txt"));
    }

    /**
     * Starts a camera of the given family ("Hi", "Nova" or "MStar") on a free port of 127.0.0.1.
     */
    public static CameraStandIn start(String family) {
        String name = HI.equalsIgnoreCase(family) ? HI : NOVA.equalsIgnoreCase(family) ? NOVA
                : MSTAR.equalsIgnoreCase(family) ? MSTAR : null;
        if (name == null) {
            throw new IllegalArgumentException("family " + family);
        }
        try {
            CameraStandIn camera = new CameraStandIn(name);
            Thread accept = new Thread(camera::acceptLoop, "camera-stand-in-" + name);
            accept.setDaemon(true);
            accept.start();
            return camera;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Socket socket : connections) {
            close(socket);
        }
    }

    public int port() {
        return server.getLocalPort();
    }

    public String family() {
        return family;
    }

    /**
     * The camera address of this family.
     */
    public String host() {
        return HI.equals(family) ? HI_HOST : NOVA.equals(family) ? NOVA_HOST : MSTAR_HOST;
    }

    /**
     * True for the fixed camera addresses and the data-file host.
     */
    public static boolean isFixedHost(String host) {
        return HI_HOST.equals(host) || NOVA_HOST.equals(host) || MSTAR_HOST.equals(host) || DATA_HOST.equals(host);
    }

    public synchronized boolean isRecording() {
        return recording;
    }

    public synchronized List<CameraFile> files() {
        return new ArrayList<>(files);
    }

    /**
     * Adds a file of the kind that one camera alone made at the given time (front or rear), as
     * when the other camera was unplugged.
     */
    public synchronized CameraFile addFile(String kind, boolean rear, long time) {
        CameraFile file = new CameraFile(filePath(kind, rear, time), kind, rear, time);
        files.add(file);
        return file;
    }

    /**
     * A setting by the name the family uses: Hi "MEDIAMODE", Nova the command ("2002", as the
     * option index), MStar the menu id ("MovieSize").
     */
    public synchronized String setting(String name) {
        return settings.get(name);
    }

    public synchronized boolean isSdCardInserted() {
        return sdCard;
    }

    /**
     * Puts the card in or takes it out; taking it out stops recording. Nova and MStar cameras tell
     * their event sockets.
     */
    public synchronized void setSdCardInserted(boolean inserted) {
        if (!inserted) {
            stopRecording();
        }
        sdCard = inserted;
        if (NOVA.equals(family)) {
            pushEvent(novaAck(3020, inserted ? 9 : 10));
        } else if (MSTAR.equals(family)) {
            pushEvent(inserted ? "SdStatus=READY" : "SdStatus=UNREADY");
        }
    }

    public synchronized String wifiSsid() {
        return wifiSsid;
    }

    public synchronized String wifiPassword() {
        return wifiPassword;
    }

    public synchronized String firmwareVersion() {
        return firmware;
    }

    /**
     * The phone address registered with a Hi camera, null when none.
     */
    public synchronized String registeredIp() {
        return registeredIp;
    }

    /**
     * The e-dog data version: "no data" until a data file was uploaded.
     */
    public synchronized String edogVersion() {
        return edogVersion;
    }

    /**
     * Every request received, as "METHOD host/path?query" with the query as sent.
     */
    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    /**
     * From now on a request whose "host/path?query" contains the text is listed in requests() but
     * neither carried out nor answered: the connection closes, as when the Wi-Fi link drops.
     */
    public void dropRequests(String text) {
        dropped.add(text);
    }

    /**
     * How many event sockets are connected.
     */
    public int eventSockets() {
        return eventStreams.size();
    }

    /**
     * Sends the text as it is on every connected event socket.
     */
    public void pushEvent(String event) {
        byte[] bytes = event.getBytes(StandardCharsets.UTF_8);
        for (OutputStream out : eventStreams) {
            try {
                synchronized (out) {
                    out.write(bytes);
                    out.flush();
                }
            } catch (IOException e) {
                eventStreams.remove(out);
            }
        }
    }

    /**
     * Closes every event socket in an orderly way, as a camera does that drops its clients.
     */
    public void closeEventSockets() {
        for (OutputStream out : eventStreams) {
            eventStreams.remove(out);
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * The firmware version the camera reports from now on.
     */
    public synchronized void setFirmwareVersion(String version) {
        firmware = version;
    }

    // Connections

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                connections.add(socket);
                // accept can still hand over a connection that came in while stop() closed the
                // server; a stopped camera must not answer it.
                if (server.isClosed()) {
                    close(socket);
                    return;
                }
                Thread thread = new Thread(() -> serve(socket), "camera-stand-in-connection");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try {
            InputStream in = new BufferedInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            in.mark(1);
            int first = in.read();
            in.reset();
            if (first == 5 || first == 4) {
                InetSocketAddress target = first == 5 ? socks5(in, out) : socks4(in, out);
                if (target == null) {
                    return;
                }
                if (target.getPort() == 80) {
                    http(socket, in, out, target.getHostString());
                } else {
                    events(in, out);
                }
            } else if (first != -1) {
                http(socket, in, out, null);
            }
        } catch (IOException ignored) {
            // the peer went away
        } finally {
            close(socket);
            connections.remove(socket);
        }
    }

    /**
     * SOCKS 5 without authentication, CONNECT only. Returns the target, or null when refused.
     */
    private InetSocketAddress socks5(InputStream in, OutputStream out) throws IOException {
        DataInputStream data = new DataInputStream(in);
        data.readUnsignedByte();
        data.readFully(new byte[data.readUnsignedByte()]);
        // The offered authentication methods are read and dropped, and method 0 (no
        // authentication) is always chosen. A SOCKS 5 server instead answers method 0xFF when none
        // of the offered methods suits it and then closes the connection.
        out.write(new byte[]{5, 0});
        out.flush();
        data.readUnsignedByte();
        int command = data.readUnsignedByte();
        data.readUnsignedByte();
        int type = data.readUnsignedByte();
        String host;
        if (type == 3) {
            byte[] name = new byte[data.readUnsignedByte()];
            data.readFully(name);
            host = new String(name, StandardCharsets.ISO_8859_1);
        } else {
            byte[] address = new byte[type == 4 ? 16 : 4];
            data.readFully(address);
            host = InetAddress.getByAddress(address).getHostAddress();
        }
        int port = data.readUnsignedShort();
        boolean ok = command == 1 && host().equals(host);
        // Every refusal gets reply code 5 (connection refused), whether the command is not CONNECT
        // or the target is another address. A SOCKS 5 server reports an unsupported command, such
        // as BIND (2) or UDP ASSOCIATE (3), with code 7 instead.
        out.write(new byte[]{5, (byte) (ok ? 0 : 5), 0, 1, 0, 0, 0, 0, 0, 0});
        out.flush();
        return ok ? InetSocketAddress.createUnresolved(host, port) : null;
    }

    /**
     * SOCKS 4 CONNECT. Returns the target, or null when refused.
     */
    private InetSocketAddress socks4(InputStream in, OutputStream out) throws IOException {
        DataInputStream data = new DataInputStream(in);
        data.readUnsignedByte();
        int command = data.readUnsignedByte();
        int port = data.readUnsignedShort();
        byte[] address = new byte[4];
        data.readFully(address);
        while (data.readUnsignedByte() != 0) {
            // user id
        }
        // SOCKS 4a requests are not recognised. In such a request the address is 0.0.0.x and a
        // host name follows the user id. Here that name stays unread, and 0.0.0.x never equals
        // host(), so the request is refused. A SOCKS 4a server would resolve the name and connect
        // to that host.
        String host = InetAddress.getByAddress(address).getHostAddress();
        boolean ok = command == 1 && host().equals(host);
        out.write(new byte[]{0, (byte) (ok ? 90 : 91), 0, 0, 0, 0, 0, 0});
        out.flush();
        return ok ? InetSocketAddress.createUnresolved(host, port) : null;
    }

    /**
     * The camera's event socket: the app only reads it.
     */
    private void events(InputStream in, OutputStream out) throws IOException {
        eventStreams.add(out);
        try {
            byte[] buffer = new byte[256];
            while (in.read(buffer) != -1) {
                // nothing the app writes is answered
            }
        } finally {
            eventStreams.remove(out);
        }
    }

    /**
     * Answers HTTP/1.1 requests on one connection until it closes. tunnelHost is the target of a
     * SOCKS connection or CONNECT tunnel, null for proxy-form requests.
     */
    private void http(Socket socket, InputStream in, OutputStream out, String tunnelHost) throws IOException {
        while (true) {
            String line = readLine(in);
            if (line == null) {
                return;
            }
            if (line.isEmpty()) {
                continue;
            }
            String[] parts = line.split(" ");
            String method = parts[0];
            String target = parts[1];
            Map<String, String> headers = new HashMap<>();
            for (String header = readLine(in); header != null && !header.isEmpty(); header = readLine(in)) {
                int colon = header.indexOf(':');
                if (colon > 0) {
                    headers.put(header.substring(0, colon).trim().toLowerCase(Locale.ROOT), header.substring(colon + 1).trim());
                }
            }
            if ("CONNECT".equals(method)) {
                // A tunnel for https: TLS with the stand-in's certificate, HTTP inside it.
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                String host = target.substring(0, target.lastIndexOf(':'));
                SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(socket, host, socket.getPort(), true);
                secure.setUseClientMode(false);
                http(secure, new BufferedInputStream(secure.getInputStream()), secure.getOutputStream(), host);
                return;
            }
            // The body length comes only from Content-Length. A body sent with Transfer-Encoding:
            // chunked, which an HTTP/1.1 server decodes, is taken as empty here. Its first
            // chunk-size line is then read as the next request line.
            byte[] body = new byte[Integer.parseInt(headers.getOrDefault("content-length", "0"))];
            new DataInputStream(in).readFully(body);
            String host = tunnelHost;
            String pathAndQuery = target;
            if (target.startsWith("http://")) {
                int slash = target.indexOf('/', 7);
                host = target.substring(7, slash < 0 ? target.length() : slash);
                pathAndQuery = slash < 0 ? "/" : target.substring(slash);
            } else if (host == null) {
                host = headers.get("host");
            }
            if (host != null && host.indexOf(':') >= 0) {
                host = host.substring(0, host.indexOf(':'));
            }
            for (String text : dropped) {
                if ((host + pathAndQuery).contains(text)) {
                    requests.add(method + " " + host + pathAndQuery);
                    return;
                }
            }
            write(out, method, handle(method, host, pathAndQuery, headers, body), headers.get("range"));
            // The connection ends after a reply only on an explicit Connection: close, and replies
            // never carry a Connection header. An HTTP/1.0 request without Connection: keep-alive
            // is closed by a web server after its reply. Here it keeps the connection open, and
            // the loop waits for another request.
            if ("close".equalsIgnoreCase(headers.get("connection"))) {
                return;
            }
        }
    }

    /**
     * The PKCS12 keystore (password KEY_PASSWORD) with the key and self-signed certificate of the
     * data-file host, made with the JDK's keytool the first time it is asked for in this JVM. Its
     * path is kept in a system property, so every copy of this class (test class loaders) uses it.
     */
    public static synchronized String keyStore() throws IOException {
        String path = System.getProperty(KEYSTORE_PROPERTY);
        if (path != null) {
            return path;
        }
        File file = File.createTempFile("camera-stand-in", ".p12");
        file.delete();
        file.deleteOnExit();
        String keytool = new File(new File(System.getProperty("java.home"), "bin"), "keytool").getPath();
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-keystore", file.getPath(),
                "-storetype", "PKCS12", "-storepass", KEY_PASSWORD, "-keypass", KEY_PASSWORD, "-alias", "standin",
                "-keyalg", "RSA", "-keysize", "2048", "-validity", "7", "-dname", "CN=" + DATA_HOST,
                "-ext", "SAN=dns:" + DATA_HOST).redirectErrorStream(true).start();
        byte[] output = process.getInputStream().readAllBytes();
        try {
            if (process.waitFor() != 0) {
                throw new IOException("keytool: " + new String(output, StandardCharsets.UTF_8));
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
        System.setProperty(KEYSTORE_PROPERTY, file.getPath());
        return file.getPath();
    }

    /**
     * The bytes of every video file: 5 s of ffmpeg's test picture, 160x120, MPEG-4 in MP4, made with
     * the ffmpeg that org.bytedeco:ffmpeg ships the first time it is asked for in this JVM. Its path
     * is kept in a system property, as the keystore's is.
     */
    private static synchronized byte[] video() {
        if (video != null) {
            return video;
        }
        try {
            String path = System.getProperty(VIDEO_PROPERTY);
            if (path == null) {
                File file = File.createTempFile("camera-stand-in", ".mp4");
                file.deleteOnExit();
                Process process = new ProcessBuilder(Loader.load(org.bytedeco.ffmpeg.ffmpeg.class), "-nostdin", "-y",
                        "-v", "error", "-f", "lavfi", "-i", "testsrc=duration=5:size=160x120:rate=10", "-g", "10",
                        "-c:v", "mpeg4", file.getPath()).redirectErrorStream(true).start();
                byte[] output = process.getInputStream().readAllBytes();
                if (process.waitFor() != 0) {
                    throw new IOException("ffmpeg: " + new String(output, StandardCharsets.UTF_8));
                }
                System.setProperty(VIDEO_PROPERTY, file.getPath());
                path = file.getPath();
            }
            video = Files.readAllBytes(Paths.get(path));
            return video;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    private static SSLContext tlsContext() throws IOException {
        try (InputStream in = new FileInputStream(keyStore())) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, KEY_PASSWORD.toCharArray());
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, KEY_PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
        }
        if (c == -1 && line.size() == 0) {
            return null;
        }
        return new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    /**
     * Writes the reply. A 200 reply asked for with "Range: bytes=a-b" or "bytes=a-" goes out as 206
     * with those bytes, or as 416 when they start past the end.
     */
    private static void write(OutputStream out, String method, Reply reply, String range) throws IOException {
        int code = reply.code;
        byte[] body = reply.body;
        String contentRange = "";
        Matcher bytes = range == null ? null : RANGE.matcher(range);
        // Only a single range of the form bytes=a-b or bytes=a- matches the pattern. A suffix
        // range such as bytes=-30 gets the whole body with 200 here. A web server would send the
        // last 30 bytes instead: bytes 70-99 of a 100-byte file, as 206 with Content-Range bytes
        // 70-99/100.
        if (code == 200 && bytes != null && bytes.matches()) {
            long from = Long.parseLong(bytes.group(1));
            long to = bytes.group(2).isEmpty() ? body.length - 1 : Math.min(Long.parseLong(bytes.group(2)), body.length - 1);
            if (from >= body.length) {
                code = 416;
                contentRange = "Content-Range: bytes */" + body.length + "\r\n";
                body = new byte[0];
            } else if (from <= to) {
                code = 206;
                contentRange = "Content-Range: bytes " + from + "-" + to + "/" + body.length + "\r\n";
                body = Arrays.copyOfRange(body, (int) from, (int) to + 1);
            }
        }
        String reason = code == 200 ? "OK" : code == 206 ? "Partial Content" : code == 416 ? "Range Not Satisfiable"
                : code == 404 ? "Not Found" : "Bad Gateway";
        String head = "HTTP/1.1 " + code + " " + reason + "\r\n"
                + "Content-Type: " + reply.type + "\r\n" + contentRange
                + "Content-Length: " + body.length + "\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        if (!"HEAD".equals(method)) {
            out.write(body);
        }
        out.flush();
    }

    private static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    private synchronized Reply handle(String method, String host, String target, Map<String, String> headers, byte[] body) {
        requests.add(method + " " + host + target);
        int q = target.indexOf('?');
        String path = decode(q < 0 ? target : target.substring(0, q));
        List<String[]> query = parseQuery(q < 0 ? "" : target.substring(q + 1));
        if (DATA_HOST.equals(host)) {
            return dataHost(path);
        }
        if (!host().equals(host)) {
            // Another family's address: no camera answers there.
            return new Reply(502, "text/plain", bytes("no camera at " + host));
        }
        if (HI.equals(family)) {
            return hi(path, query, headers, body);
        } else if (NOVA.equals(family)) {
            return nova(path, query, headers, body);
        }
        return mstar(path, query);
    }

    // Hi family: http://192.168.0.1/cgi-bin/hisnet/<name>.cgi?-key=value&..., text replies with one
    // var key="value"; per line, "Success" for commands and sets.

    private Reply hi(String path, List<String[]> query, Map<String, String> headers, byte[] body) {
        if (path.endsWith(".THM")) {
            // A clip's thumbnail: its path with .THM for the extension.
            CameraFile clip = fileAt(path.substring(0, path.length() - 4) + ".MP4");
            return clip == null ? notFound() : new Reply(200, "image/jpeg", clip.thumbnail);
        }
        if (!path.startsWith("/cgi-bin/hisnet/")) {
            return file(path);
        }
        Map<String, String> p = new HashMap<>();
        for (String[] pair : query) {
            p.put(pair[0].startsWith("-") ? pair[0].substring(1) : pair[0], pair[1]);
        }
        String type = p.get("type");
        switch (path.substring("/cgi-bin/hisnet/".length())) {
            case "getworkmodeparam.cgi":
                return hiGet(HI_WORKMODE_PARAMS, type);
            case "getcommparam.cgi":
                if ("EDOG_VERSION_INFO".equals(type)) {
                    return text(hiVar("value", edogVersion));
                }
                return hiGet(HI_COMM_PARAMS, type);
            case "getworkmodecapability.cgi":
                String[] param = find(HI_WORKMODE_PARAMS, type);
                return text(param == null ? hiError("-2222") : hiVar("capability", param[2]));
            case "setworkmodeparam.cgi":
                return hiSet(HI_WORKMODE_PARAMS, type, p.get("value"));
            case "setcommparam.cgi":
                return hiSet(HI_COMM_PARAMS, type, p.get("value"));
            case "workmodecmd.cgi":
                return hiCommand(p.get("cmd"));
            case "client.cgi":
                String ip = p.get("ip");
                if ("register".equals(p.get("operation"))) {
                    if (registeredIp != null && !registeredIp.equals(ip)) {
                        return text(hiError("7777"));
                    }
                    registeredIp = ip;
                    return text("Success");
                }
                if ("unregister".equals(p.get("operation")) && ip != null && ip.equals(registeredIp)) {
                    registeredIp = null;
                    return text("Success");
                }
                return text(hiError("-9999"));
            case "setworkmode.cgi":
                if ("PLAYBACK".equals(p.get("workmode"))) {
                    stopRecording();
                } else if (!"NORM_REC".equals(p.get("workmode"))) {
                    return text(hiError("-2222"));
                }
                return text("Success");
            case "getrecordtime.cgi":
                return text(hiVar("recordTimeCouter", String.valueOf(recordSeconds())));
            case "getrecstatus.cgi":
                return text(hiVar("brecing", String.valueOf(recording)));
            case "getcamstatus.cgi":
                // The camera a switch brings up: the other one while the rear picture is on.
                int next = "ON".equals(settings.get("BLACK_VIEW")) ? 1 - previewCam : 0;
                return text("Success\r\n" + hiVar("camera", String.valueOf(next)));
            case "switchcam.cgi":
                if ("0".equals(p.get("camid")) || ("1".equals(p.get("camid")) && "ON".equals(settings.get("BLACK_VIEW")))) {
                    previewCam = Integer.parseInt(p.get("camid"));
                    return text("Success");
                }
                return text(hiError("-2222"));
            case "getpreviewcamid.cgi":
                return text(hiVar("previewcamid", String.valueOf(previewCam)));
            case "getsdstatus.cgi":
                return text(hiVar("sdstatus", sdCard ? "1" : "0"));
            case "getdircapability.cgi":
                return text(hiVar("capability", HI_DIRS));
            case "getdeviceattr.cgi":
                return text(hiVar("softversion", firmware) + "\r\n" + hiVar("model", "STANDIN-1"));
            case "getcamchnl.cgi":
                return text(hiVar("camchnl", "livestream/1"));
            case "getwifi.cgi":
                return text(hiVar("wifissid", wifiSsid) + "\r\n" + hiVar("wifikey", wifiPassword) + "\r\n"
                        + hiVar("wifichannel", wifiChannel));
            case "setwifi.cgi":
                if (p.get("wifissid") != null && !p.get("wifissid").isEmpty()) {
                    wifiSsid = p.get("wifissid");
                }
                if (p.get("wifikey") != null && !p.get("wifikey").isEmpty()) {
                    wifiPassword = p.get("wifikey");
                }
                if (p.get("wifichannel") != null && !p.get("wifichannel").isEmpty()) {
                    wifiChannel = p.get("wifichannel");
                }
                return text("Success");
            case "setsystime.cgi":
                settings.put("date", p.get("date"));
                settings.put("time", p.get("time"));
                return text("Success");
            case "getsettinglist.cgi":
                return json(hiSettingList());
            case "getcurrentvalues.cgi":
                StringBuilder values = new StringBuilder("{\"CurrentValues\":[");
                for (int i = 0; i < HI_ROWS.length; i++) {
                    values.append(i == 0 ? "" : ",").append("{\"Cmd\":").append(HI_ROWS[i][1])
                            .append(",\"Id\":\"").append(jsonText(settings.get(HI_ROWS[i][3]))).append("\"}");
                }
                return json(values.append("]}").toString());
            case "getdirfilelist.cgi":
                return hiFileList(p.get("dir"), Integer.parseInt(p.get("start")), Integer.parseInt(p.get("end")));
            case "deletefile.cgi":
                return text(delete(p.get("name")) ? "Success" : hiError("-2222"));
            case "upload.cgi":
                return text(upload(headers, body) ? "Success" : hiError("-2222"));
            case "sdformat.cgi":
                return text(format() ? "Success" : hiError("-2222"));
            case "reset.cgi":
                resetSettings();
                return text("Success");
            default:
                return notFound();
        }
    }

    /**
     * Files start..end (from 0, newest first) of one folder, a line "path,yyyy-MM-dd HH:mm:ss,seconds"
     * each; a clip lasts the loop length (REC_SPLIT_TIME).
     */
    private Reply hiFileList(String dir, int start, int end) {
        List<CameraFile> listed = new ArrayList<>();
        for (CameraFile file : files) {
            if (file.path.startsWith("/sd/" + dir + "/")) {
                listed.add(0, file);
            }
        }
        int seconds = Integer.parseInt(settings.get("REC_SPLIT_TIME").replace("MIN", "")) * 60;
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        StringBuilder lines = new StringBuilder();
        for (int i = start; i <= end && i < listed.size(); i++) {
            CameraFile file = listed.get(i);
            lines.append(file.path).append(',').append(time.format(new Date(file.time))).append(',')
                    .append("photo".equals(file.kind) ? 0 : seconds).append("\r\n");
        }
        return text(lines.toString());
    }

    private Reply hiGet(String[][] params, String type) {
        String[] param = find(params, type);
        return text(param == null ? hiError("-2222") : hiVar("value", settings.get(type)));
    }

    private Reply hiSet(String[][] params, String type, String value) {
        String[] param = find(params, type);
        if (param == null || value == null || !(("," + param[2] + ",").contains("," + value + ","))) {
            return text(hiError("-2222"));
        }
        settings.put(type, value);
        return text("Success");
    }

    private Reply hiCommand(String cmd) {
        if ("start".equals(cmd)) {
            if (!sdCard) {
                return text("Failure\r\n" + hiVar("state", "sd_not_ready"));
            }
            startRecording();
            return text("Success\r\n" + hiVar("state", "recording"));
        } else if ("stop".equals(cmd)) {
            stopRecording();
            return text("Success");
        } else if ("trigger".equals(cmd) && sdCard) {
            addRecording("photo", System.currentTimeMillis());
            return text("Success");
        }
        return text(hiError("-2222"));
    }

    private String hiSettingList() {
        StringBuilder json = new StringBuilder("{\"MainTopic\":[");
        String topic = null;
        for (String[] row : HI_ROWS) {
            if (!row[0].equals(topic)) {
                json.append(topic == null ? "" : "]},").append("{\"SubTopic\":\"").append(row[0]).append("\",\"SubItem\":[");
            } else {
                json.append(",");
            }
            topic = row[0];
            String[] param = find(HI_WORKMODE_PARAMS, row[3]);
            String options = (param != null ? param : find(HI_COMM_PARAMS, row[3]))[2];
            boolean onOff = "0,1".equals(options) || "ON,OFF".equals(options);
            json.append("{\"Item\":").append(options.split(",").length).append(",\"Cmd\":").append(row[1])
                    .append(",\"Name\":\"").append(row[2]).append("\",\"Switch\":\"").append(onOff ? "1" : "0").append("\"}");
        }
        return json.append("]}]}").toString();
    }

    private static String hiVar(String key, String value) {
        return "var " + key + "=\"" + value + "\";";
    }

    private static String hiError(String code) {
        return "Failure\r\n" + hiVar("errorcode", code);
    }

    // Nova family: http://192.168.1.254/?custom=1&cmd=NNNN[&par=N][&str=S], XML replies. The files
    // are served at their path (A:\CARDV\MOVIE\x.MP4 at /CARDV/MOVIE/x.MP4), ?custom=1&cmd=4001 gives
    // a file's thumbnail. The e-dog version and upload are under /cgi-bin/hisnet/.

    private Reply nova(String path, List<String[]> query, Map<String, String> headers, byte[] body) {
        Map<String, String> p = new HashMap<>();
        for (String[] pair : query) {
            p.put(pair[0], pair[1]);
        }
        if ("/cgi-bin/hisnet/getedogversion.cgi".equals(path)) {
            return json("{\"ver\":\"" + jsonText(edogVersion) + "\"}");
        }
        if ("/cgi-bin/hisnet/upload.cgi".equals(path)) {
            return text(upload(headers, body) ? "Success" : "Failure");
        }
        if (!"/".equals(path)) {
            CameraFile file = fileAt("A:" + path.replace('/', '\\'));
            if (file == null) {
                return notFound();
            }
            if ("4001".equals(p.get("cmd")) || "4002".equals(p.get("cmd"))) {
                return new Reply(200, "image/jpeg", file.thumbnail);
            }
            return new Reply(200, file.contentType(), file.data);
        }
        int cmd = p.get("cmd") == null ? 0 : Integer.parseInt(p.get("cmd"));
        String par = p.get("par");
        String str = p.get("str");
        switch (cmd) {
            case 1001:
            case 2017:
                if (!sdCard || (cmd == 2017 && !recording)) {
                    return xml(novaAck(cmd, -22));
                }
                CameraFile photo = addRecording("photo", System.currentTimeMillis()).get(0);
                return xml(XML_HEAD + "<Function>\n<Cmd>" + cmd + "</Cmd>\n<Status>0</Status>\n<File>\n<NAME>"
                        + xmlText(photo.name()) + "</NAME>\n<FPATH>" + xmlText(photo.path) + "</FPATH>\n</File>\n<FREEPICNUM>"
                        + freeBytes() / 1048576 + "</FREEPICNUM>\n</Function>\n");
            case 2001:
                if ("1".equals(par)) {
                    if (!sdCard) {
                        return xml(novaAck(cmd, -22));
                    }
                    startRecording();
                } else if ("0".equals(par)) {
                    stopRecording();
                } else {
                    return xml(novaAck(cmd, -21));
                }
                return xml(novaAck(cmd, 0));
            case 2015:
            case 3001:
                return xml(novaAck(cmd, par == null ? -21 : 0));
            case 2016:
                return xml(novaValue(cmd, String.valueOf(recordSeconds())));
            case 2019:
                return xml(XML_HEAD + "<LIST>\n<MovieLiveViewLink>rtsp://" + NOVA_HOST
                        + "/xxxx.mov</MovieLiveViewLink>\n<PhotoLiveViewLink>http://" + NOVA_HOST
                        + ":8192</PhotoLiveViewLink>\n</LIST>\n");
            case 3003:
            case 3004:
                if (str == null || str.isEmpty()) {
                    return xml(novaAck(cmd, -21));
                }
                if (cmd == 3003) {
                    wifiSsid = str;
                } else {
                    wifiPassword = str;
                }
                return xml(novaAck(cmd, 0));
            case 3005:
                settings.put("date", str);
                return xml(novaAck(cmd, 0));
            case 3006:
                settings.put("time", str);
                return xml(novaAck(cmd, 0));
            case 3010:
                return xml(novaAck(cmd, format() ? 0 : -22));
            case 3012:
                return xml(XML_HEAD + "<Function>\n<Cmd>3012</Cmd>\n<Status>0</Status>\n<String>" + xmlText(firmware)
                        + "</String>\n</Function>\n");
            case 3014:
                StringBuilder status = new StringBuilder(XML_HEAD + "<Function>\n<Cmd>2001</Cmd>\n<Status>"
                        + (recording ? 1 : 0) + "</Status>\n");
                for (String[] setting : NOVA_SETTINGS) {
                    status.append("<Cmd>").append(setting[0]).append("</Cmd>\n<Status>")
                            .append(settings.get(setting[0])).append("</Status>\n");
                }
                return xml(status.append("</Function>\n").toString());
            case 3015:
                StringBuilder list = new StringBuilder(XML_HEAD + "<LIST>\n");
                for (CameraFile file : files) {
                    list.append("<ALLFile>\n<File>\n<NAME>").append(xmlText(file.name())).append("</NAME>\n<FPATH>")
                            .append(xmlText(file.path)).append("</FPATH>\n<SIZE>").append(file.data.length)
                            .append("</SIZE>\n<TIMECODE>").append(file.time / 1000).append("</TIMECODE>\n<TIME>")
                            .append(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US).format(new Date(file.time)))
                            .append("</TIME>\n<ATTR>").append("emergency".equals(file.kind) ? 33 : 32)
                            .append("</ATTR>\n</File>\n</ALLFile>\n");
                }
                return xml(list.append("</LIST>\n").toString());
            case 3016:
            case 3018:
                return xml(novaAck(cmd, 0));
            case 3017:
                return xml(novaValue(cmd, String.valueOf(freeBytes())));
            case 3024:
                return xml(novaValue(cmd, sdCard ? "1" : "0"));
            case 3029:
                return xml(XML_HEAD + "<LIST>\n<SSID>" + xmlText(wifiSsid) + "</SSID>\n<PASSPHRASE>" + xmlText(wifiPassword)
                        + "</PASSPHRASE>\n</LIST>\n");
            case 3030:
                StringBuilder sizes = new StringBuilder(XML_HEAD + "<LIST>\n");
                for (String[] size : NOVA_RESOLUTIONS) {
                    sizes.append("<Item>\n<Name>").append(size[1]).append("</Name>\n<Index>").append(size[0])
                            .append("</Index>\n<Size>").append(size[2]).append("</Size>\n<FrameRate>").append(size[3])
                            .append("</FrameRate>\n<Type>1</Type>\n</Item>\n");
                }
                return xml(sizes.append("</LIST>\n").toString());
            case 3031:
                StringBuilder menu = new StringBuilder(XML_HEAD + "<LIST>\n");
                for (String[] setting : NOVA_SETTINGS) {
                    menu.append("<Item>\n<Cmd>").append(setting[0]).append("</Cmd>\n<Name>").append(setting[1])
                            .append("</Name>\n<MenuList>\n");
                    List<String> options = novaOptions(setting);
                    for (int i = 0; i < options.size(); i += 2) {
                        menu.append("<Option>\n<Index>").append(options.get(i)).append("</Index>\n<Id>")
                                .append(options.get(i + 1)).append("</Id>\n</Option>\n");
                    }
                    menu.append("</MenuList>\n</Item>\n");
                }
                return xml(menu.append("</LIST>\n").toString());
            case 4003:
                return xml(novaAck(cmd, delete(str) ? 0 : -1));
            default:
                String[] setting = find(NOVA_SETTINGS, String.valueOf(cmd));
                if (setting == null) {
                    return xml(novaAck(cmd, -256));
                }
                if (par == null || !novaOptions(setting).contains(par)) {
                    return xml(novaAck(cmd, -21));
                }
                settings.put(setting[0], par);
                return xml(novaAck(cmd, 0));
        }
    }

    /**
     * A Nova setting's options as index, id, index, id, ...
     */
    private static List<String> novaOptions(String[] setting) {
        List<String> options = new ArrayList<>();
        if (setting[3] == null) {
            for (String[] size : NOVA_RESOLUTIONS) {
                options.add(size[0]);
                options.add(size[1]);
            }
        } else {
            String[] ids = setting[3].split(",");
            for (int i = 0; i < ids.length; i++) {
                options.add(String.valueOf(i));
                options.add(ids[i]);
            }
        }
        return options;
    }

    private static String novaAck(int cmd, int status) {
        return XML_HEAD + "<Function>\n<Cmd>" + cmd + "</Cmd>\n<Status>" + status + "</Status>\n</Function>\n";
    }

    private static String novaValue(int cmd, String value) {
        return XML_HEAD + "<Function>\n<Cmd>" + cmd + "</Cmd>\n<Status>0</Status>\n<Value>" + value + "</Value>\n</Function>\n";
    }

    // MStar family: http://192.72.1.1/cgi-bin/Config.cgi?action=A&property=P[&value=V], text replies
    // starting "0\nOK\n"; file listings as XML; the settings menu at /cammenu.xml; files at their path
    // (/SD/...), thumbnails at /thumb/<path without /SD/>.

    private Reply mstar(String path, List<String[]> query) {
        if ("/cammenu.xml".equals(path)) {
            return xml(mstarMenu());
        }
        if (path.startsWith("/thumb/")) {
            String rest = path.substring("/thumb/".length());
            CameraFile file = fileAt(rest.startsWith("/SD/") ? rest : "/SD/" + rest);
            return file == null ? notFound() : new Reply(200, "image/jpeg", file.thumbnail);
        }
        if (!"/cgi-bin/Config.cgi".equals(path)) {
            return file(path);
        }
        String action = null;
        List<String[]> pairs = new ArrayList<>();
        Map<String, String> p = new HashMap<>();
        for (String[] pair : query) {
            if ("action".equals(pair[0])) {
                action = pair[1];
            } else if ("property".equals(pair[0])) {
                pairs.add(new String[]{pair[1], null});
            } else if ("value".equals(pair[0]) && !pairs.isEmpty()) {
                pairs.get(pairs.size() - 1)[1] = pair[1];
            }
            p.put(pair[0], pair[1]);
        }
        String property = p.get("property");
        if (action == null || property == null) {
            return text(MSTAR_ERROR);
        }
        switch (action) {
            case "get":
                StringBuilder lines = new StringBuilder();
                for (Map.Entry<String, String> entry : mstarProperties().entrySet()) {
                    if (property.endsWith("*") ? entry.getKey().startsWith(property.substring(0, property.length() - 1))
                            : entry.getKey().equals(property)) {
                        lines.append(lines.length() == 0 ? "" : "\n").append(entry.getKey()).append('=').append(entry.getValue());
                    }
                }
                return text(lines.length() == 0 ? MSTAR_ERROR : "0\nOK\n" + lines);
            case "set":
                for (String[] pair : pairs) {
                    if (!mstarSet(pair[0], pair[1])) {
                        return text(MSTAR_ERROR);
                    }
                }
                return text("0\nOK\n");
            case "setcamid":
                if ("Camera.Preview.Source.1.Camid".equals(property) && ("front".equals(p.get("value")) || "rear".equals(p.get("value")))) {
                    previewCam = "front".equals(p.get("value")) ? 0 : 1;
                    return text("0\nOK\n");
                }
                return text(MSTAR_ERROR);
            case "dir":
            case "reardir":
                return mstarList(property, "reardir".equals(action), p);
            case "del":
                // A recording's front and rear files go together, as the album expects: it drops
                // the other one's row after a delete.
                String name = property.replace('$', '/');
                if (!delete(name)) {
                    return text(MSTAR_ERROR);
                }
                delete(mstarPair(name));
                return text("0\nOK\n");
            default:
                return text(MSTAR_ERROR);
        }
    }

    /**
     * The other camera's file of the same recording: /SD/Normal/F/FILE...F.MP4 and
     * /SD/Normal/R/FILE...R.MP4.
     */
    private static String mstarPair(String path) {
        String side = path.contains("/F/") ? "F" : "R";
        String other = "F".equals(side) ? "R" : "F";
        String pair = path.replace("/" + side + "/", "/" + other + "/");
        int dot = pair.lastIndexOf('.');
        return pair.substring(0, dot - 1) + other + pair.substring(dot);
    }

    private Map<String, String> mstarProperties() {
        Map<String, String> properties = new LinkedHashMap<>();
        for (String[] menu : MSTAR_MENU) {
            if (menu[2] != null) {
                properties.put("Camera.Menu." + menu[0], settings.get(menu[0]));
            }
        }
        properties.put("Camera.Menu.FWversion", firmware);
        properties.put("Camera.Preview.RTSP.av", "1");
        properties.put("Camera.Preview.MJPEG.status.mode", "Videomode");
        properties.put("Camera.Preview.MJPEG.status.record", recording ? "Recording" : "Standby");
        properties.put("Net.WIFI_AP.SSID", wifiSsid);
        properties.put("Net.WIFI_AP.CryptoKey", wifiPassword);
        return properties;
    }

    private boolean mstarSet(String property, String value) {
        if (value == null) {
            return false;
        }
        String[] menu = find(MSTAR_MENU, property);
        if (menu != null && menu[2] != null) {
            if (!menu[3].isEmpty() && !(("," + menu[3]).contains("," + value + ":"))) {
                return false;
            }
            settings.put(property, value);
            return true;
        }
        switch (property + "=" + value) {
            case "SD0=format":
                if (!format()) {
                    return false;
                }
                pushEvent("KEY_SD_FORMAT_DONE");
                return true;
            case "FactoryReset=FactoryReset":
            case "addRestset=reset":
                resetSettings();
                return true;
            case "Video=record":
                if (recording) {
                    stopRecording();
                    return true;
                }
                if (sdCard) {
                    startRecording();
                }
                return sdCard;
            case "Video=capture":
                if (sdCard) {
                    addRecording("photo", System.currentTimeMillis());
                }
                return sdCard;
            case "Net.Dev.1.Type=AP":
            case "Net=reset":
            case "Cardv=heartbeat":
                return true;
            default:
                if ("Net.WIFI_AP.SSID".equals(property) && !value.isEmpty()) {
                    wifiSsid = value;
                    return true;
                }
                if ("Net.WIFI_AP.CryptoKey".equals(property) && value.length() >= 8) {
                    wifiPassword = value;
                    return true;
                }
                return false;
        }
    }

    private Reply mstarList(String property, boolean rear, Map<String, String> p) {
        String kind = "DCIM".equals(property) || "video".equals(property) ? "video"
                : "Photo".equalsIgnoreCase(property) ? "photo"
                : "Event".equals(property) || "Lock".equals(property) ? "emergency" : null;
        if (kind == null) {
            return text(MSTAR_ERROR);
        }
        List<CameraFile> listed = new ArrayList<>();
        for (CameraFile file : files) {
            if (file.kind.equals(kind) && file.rear == rear) {
                listed.add(0, file);
            }
        }
        int from = p.get("from") == null ? 0 : Integer.parseInt(p.get("from"));
        int count = p.get("count") == null ? listed.size() : Integer.parseInt(p.get("count"));
        listed = listed.subList(Math.min(from, listed.size()), Math.min(from + count, listed.size()));
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        StringBuilder xml = new StringBuilder(XML_HEAD + "<" + property + ">\n");
        for (CameraFile file : listed) {
            xml.append("<file>\n<name>").append(file.path).append("</name>\n<format>")
                    .append("photo".equals(kind) ? "jpeg" : "mov").append("</format>\n<size>").append(file.data.length)
                    .append("</size>\n<attr>").append("emergency".equals(kind) ? "RO" : "RW").append("</attr>\n<time>")
                    .append(time.format(new Date(file.time))).append("</time>\n</file>\n");
        }
        return xml(xml.append("<amount>").append(listed.size()).append("</amount>\n</").append(property).append(">\n").toString());
    }

    private String mstarMenu() {
        StringBuilder xml = new StringBuilder(XML_HEAD + "<camera>\n");
        for (String[] menu : MSTAR_MENU) {
            xml.append("<menu id=\"").append(menu[0]).append("\" title=\"").append(menu[1]).append("\">");
            if (!menu[3].isEmpty()) {
                for (String option : menu[3].split(",")) {
                    String[] idText = option.split(":");
                    xml.append("<item id=\"").append(idText[0]).append("\">").append(idText[1]).append("</item>");
                }
            }
            xml.append("</menu>\n");
        }
        return xml.append("</camera>\n").toString();
    }

    // Data-file host: the list of e-dog data files and the files.

    private Reply dataHost(String path) {
        if ("/s/dongle_data.json".equals(path)) {
            StringBuilder json = new StringBuilder("{\"version\":\"1\",\"data\":[");
            for (int i = 0; i < dataFiles.size(); i++) {
                DataFile file = dataFiles.get(i);
                json.append(i == 0 ? "" : ",").append("{\"modelName\":\"").append(file.modelName).append("\",\"ver\":\"")
                        .append(file.ver).append("\",\"urlDb\":\"https://").append(DATA_HOST).append("/s/")
                        .append(file.name).append("?dl=1\"}");
            }
            return json(json.append("]}").toString());
        }
        for (DataFile file : dataFiles) {
            if (path.equals("/s/" + file.name)) {
                return new Reply(200, "application/octet-stream", file.data);
            }
        }
        return notFound();
    }

    // State shared by the families

    private void resetSettings() {
        if (HI.equals(family)) {
            for (String[] param : HI_WORKMODE_PARAMS) {
                settings.put(param[0], param[1]);
            }
            for (String[] param : HI_COMM_PARAMS) {
                settings.put(param[0], param[1]);
            }
        } else if (NOVA.equals(family)) {
            for (String[] setting : NOVA_SETTINGS) {
                settings.put(setting[0], setting[2]);
            }
        } else {
            for (String[] menu : MSTAR_MENU) {
                if (menu[2] != null) {
                    settings.put(menu[0], menu[2]);
                }
            }
        }
    }

    /**
     * A Hi camera tells its event sockets when recording starts or stops, whatever started it.
     */
    private void startRecording() {
        if (!recording) {
            recording = true;
            recordStart = System.currentTimeMillis();
            if (HI.equals(family)) {
                pushEvent("{\"eventid\":\"STATEMNG_START\"}\n");
            }
        }
    }

    /**
     * Stopping closes the clip recorded since the start.
     */
    private void stopRecording() {
        if (recording) {
            recording = false;
            addRecording("video", recordStart);
            if (HI.equals(family)) {
                pushEvent("{\"eventid\":\"STATEMNG_STOP\"}\n");
            }
        }
    }

    private int recordSeconds() {
        return recording ? (int) ((System.currentTimeMillis() - recordStart) / 1000) : 0;
    }

    /**
     * Adds the files one recording of the kind ("video", "emergency" or "photo") makes at the given
     * time: the front camera's, and the rear camera's on Hi and MStar cameras.
     */
    private List<CameraFile> addRecording(String kind, long time) {
        List<CameraFile> added = new ArrayList<>();
        for (boolean rear : NOVA.equals(family) ? new boolean[]{false} : new boolean[]{false, true}) {
            String path = filePath(kind, rear, time);
            if (fileAt(path) == null) {
                CameraFile file = new CameraFile(path, kind, rear, time);
                files.add(file);
                added.add(file);
            }
        }
        return added;
    }

    private String filePath(String kind, boolean rear, long time) {
        boolean photo = "photo".equals(kind);
        String ext = photo ? ".JPG" : ".MP4";
        if (HI.equals(family)) {
            String dir = (rear ? "back_" : "front_") + ("video".equals(kind) ? "norm" : photo ? "photo" : "emr");
            return "/sd/" + dir + "/" + new SimpleDateFormat("yyyy_MM_dd_HHmmss", Locale.US).format(new Date(time))
                    + (rear ? "_b" : "_f") + ext;
        } else if (NOVA.equals(family)) {
            String dir = photo ? "PHOTO" : "video".equals(kind) ? "MOVIE" : "MOVIE\\RO";
            return "A:\\CARDV\\" + dir + "\\" + new SimpleDateFormat("yyyy_MMdd_HHmmss", Locale.US).format(new Date(time))
                    + "_" + String.format(Locale.US, "%03d", files.size() + 1) + ext;
        }
        String side = rear ? "R" : "F";
        String dir = photo ? "Photo" : "video".equals(kind) ? "Normal" : "Event";
        String prefix = photo ? "IMG" : "video".equals(kind) ? "FILE" : "EMER";
        return "/SD/" + dir + "/" + side + "/" + prefix
                + new SimpleDateFormat("yyMMdd-HHmmss", Locale.US).format(new Date(time)) + side + ext;
    }

    private CameraFile fileAt(String path) {
        for (CameraFile file : files) {
            if (file.path.equals(path)) {
                return file;
            }
        }
        return null;
    }

    private Reply file(String path) {
        CameraFile file = fileAt(path);
        return file == null ? notFound() : new Reply(200, file.contentType(), file.data);
    }

    private boolean delete(String path) {
        CameraFile file = path == null ? null : fileAt(path);
        return file != null && files.remove(file);
    }

    /**
     * Empties the card; recording goes on into a new clip.
     */
    private boolean format() {
        if (!sdCard) {
            return false;
        }
        files.clear();
        if (recording) {
            recordStart = System.currentTimeMillis();
        }
        return true;
    }

    private long freeBytes() {
        if (!sdCard) {
            return 0;
        }
        long used = 0;
        for (CameraFile file : files) {
            used += file.data.length;
        }
        return CARD_BYTES - used;
    }

    /**
     * Stores the e-dog data file sent as multipart field "attach_file"; its first line, when it is
     * a number, becomes the data version.
     */
    private boolean upload(Map<String, String> headers, byte[] body) {
        String type = headers.getOrDefault("content-type", "");
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return false;
        }
        String boundary = "--" + type.substring(at + "boundary=".length()).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote(boundary))) {
            int start = part.indexOf("\r\n\r\n");
            if (start >= 0 && part.substring(0, start).contains("name=\"attach_file\"")) {
                String content = part.substring(start + 4, part.length() - 2);
                String first = content.split("\n", 2)[0].trim();
                if (first.matches("[0-9]+")) {
                    edogVersion = first;
                }
                return true;
            }
        }
        return false;
    }

    // Query text

    private static List<String[]> parseQuery(String query) {
        List<String[]> pairs = new ArrayList<>();
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            pairs.add(new String[]{decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1))});
        }
        return pairs;
    }

    /**
     * Percent-decoding as UTF-8; '+' stays '+', as the app's clients send a space as %20.
     */
    private static String decode(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '%' && i + 2 < text.length()) {
                out.write(Integer.parseInt(text.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                out.write(b, 0, b.length);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String[] find(String[][] table, String key) {
        for (String[] row : table) {
            if (row[0].equals(key)) {
                return row;
            }
        }
        return null;
    }

    private static String xmlText(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String jsonText(String text) {
        return text == null ? "" : text.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static Reply text(String body) {
        return new Reply(200, "text/plain; charset=utf-8", bytes(body));
    }

    private static Reply xml(String body) {
        return new Reply(200, "text/xml; charset=utf-8", bytes(body));
    }

    private static Reply json(String body) {
        return new Reply(200, "application/json; charset=utf-8", bytes(body));
    }

    private static Reply notFound() {
        return new Reply(404, "text/plain", bytes("not found"));
    }

    private static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    /**
     * A file on the camera's card: path as the camera names it, kind "video", "emergency" or
     * "photo", front or rear camera, recording time, bytes (a JPEG picture for a photo, the
     * stand-in's short video for a clip) and a JPEG thumbnail.
     */
    public static final class CameraFile {
        final String path;
        final String kind;
        final boolean rear;
        final long time;
        final byte[] data;
        final byte[] thumbnail;

        CameraFile(String path, String kind, boolean rear, long time) {
            this.path = path;
            this.kind = kind;
            this.rear = rear;
            this.time = time;
            int rgb = "photo".equals(kind) ? 0x3070c0 : "video".equals(kind) ? 0x30a050 : 0xc04030;
            thumbnail = jpeg(160, 90, rgb);
            data = "photo".equals(kind) ? jpeg(640, 360, rgb) : video();
        }

        public String path() {
            return path;
        }

        /**
         * The last part of the path.
         */
        public String name() {
            return path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
        }

        public String kind() {
            return kind;
        }

        public boolean isRear() {
            return rear;
        }

        public long time() {
            return time;
        }

        public byte[] data() {
            return data.clone();
        }

        String contentType() {
            return "photo".equals(kind) ? "image/jpeg" : "video/mp4";
        }

        private static byte[] jpeg(int width, int height, int rgb) {
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    image.setRGB(x, y, (x / 20 + y / 20) % 2 == 0 ? rgb : rgb + 0x202020);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "jpg", out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return out.toByteArray();
        }
    }

    /**
     * A file of the data-file host: its text starts with its version line.
     */
    private static final class DataFile {
        final String modelName;
        final String ver;
        final String name;
        final byte[] data;

        DataFile(String modelName, String ver, String name) {
            this.modelName = modelName;
            this.ver = ver;
            this.name = name;
            this.data = bytes(ver + "\n" + modelName + " e-dog data\n");
        }
    }
}
