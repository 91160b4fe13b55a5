package cn.com.jalnenor.azdome.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import calverel.lib.base.util.LogUtils;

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
public class MessageService extends Service {

    private static final String TAG = "MessageService";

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

    /**
     * Set in onDestroy, so that this instance's thread ends even when a new instance has set
     * serviceEnabled again.
     */
    private volatile boolean destroyed;
    private volatile Socket socket;
    private Thread thread;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        serviceEnabled = true;
        if (thread == null || !thread.isAlive()) {
            thread = new Thread(this::listen, "MessageServiceThread");
            thread.start();
        }
        return START_STICKY;
    }

    private void listen() {
        while (serviceEnabled && !destroyed) {
            try {
                socket = new Socket("192.168.0.1", 6868);
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                String line;
                // The flags are checked first: onDestroy may have run while this socket was
                // connecting.
                while (serviceEnabled && !destroyed && (line = reader.readLine()) != null) {
                    line = line.trim();
                    if (!line.isEmpty()) {
                        RxBus.getDefault().post(9002, line);
                    }
                }
            } catch (BindException e) {
                LogUtils.e(TAG, e.toString());
                RxBus.getDefault().post(9002, "{\"eventid\":\"BindException\"}");
                serviceEnabled = false;
            } catch (IOException e) {
                LogUtils.e(TAG, e.toString());
            }
            close();
            if (serviceEnabled && !destroyed) {
                SystemClock.sleep(1000);
            }
        }
    }

    private void close() {
        Socket s = socket;
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                LogUtils.e(TAG, e.toString());
            }
        }
    }

    @Override
    public void onDestroy() {
        // Closing the socket ends the blocked read; the thread then sees the flags and ends.
        destroyed = true;
        serviceEnabled = false;
        close();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
