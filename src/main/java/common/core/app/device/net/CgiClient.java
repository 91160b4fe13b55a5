package common.core.app.device.net;

import android.util.Log;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends one Hi CGI request and waits for it, so it must run off the main thread.
 */
public class CgiClient {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * GET {@code http://<host>/cgi-bin/hisnet<path>}, e.g. path "/setwifi.cgi?&-wifissid=...". The
     * reply is not read.
     */
    public static void send(String path, String host) {
        Request request = new Request.Builder().url("http://" + host + "/cgi-bin/hisnet" + path).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            Log.d("CgiClient", path + " -> " + response.code());
        } catch (IOException e) {
            Log.e("CgiClient", path + " -> " + e);
        }
    }
}
