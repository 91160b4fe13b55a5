package cn.com.jalnenor.azdome.service;

import android.content.Intent;

import cn.com.library.rxbus.RxBus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.BindException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Passes the Hi camera's events on to RxBus 9002, each as the JSON text the camera sent, e.g.
 * {"eventid":"STATEMNG_START"} or {"eventid":"MD_MOTIONSTATE_CHANGE","arg1":"1"}.
 * Socket: TCP to the camera, 192.168.0.1 port 6868; the app only reads. The camera sends one JSON
 * object per line. After a failure it connects again one second later; when the local port cannot
 * be bound it posts {"eventid":"BindException"} and stops listening.
 */
public class MessageService extends CameraEventService {

    /**
     * Set by LiveHiActivity once it has told the user that the message port is taken.
     */
    public static boolean portInUse;
    /**
     * True while the listener runs. A start sets it; clearing it, as DomesticMainActivity does
     * before a new Hi session, ends the listener after its current connection, unless the next
     * start has set it again.
     */
    public static volatile boolean serviceEnabled;

    public MessageService() {
        super("192.168.0.1", 6868);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        serviceEnabled = true;
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected boolean listening() {
        return serviceEnabled && !destroyed;
    }

    @Override
    protected void read(Socket socket) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        String line;
        while (listening() && (line = reader.readLine()) != null) {
            line = line.trim();
            if (!line.isEmpty()) {
                RxBus.getDefault().post(9002, line);
            }
        }
    }

    @Override
    protected void failed(IOException e) {
        if (e instanceof BindException) {
            RxBus.getDefault().post(9002, "{\"eventid\":\"BindException\"}");
            serviceEnabled = false;
        }
    }

    @Override
    public void onDestroy() {
        serviceEnabled = false;
        super.onDestroy();
    }
}
