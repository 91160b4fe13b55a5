package cn.com.jalnenor.azdome.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import calverel.lib.base.util.LogUtils;

import java.io.IOException;
import java.net.Socket;

/**
 * Reads a camera's event socket (TCP, the app only reads) on its own thread. After the connection
 * ends or fails it connects again one second later, as long as listening() holds.
 */
abstract class CameraEventService extends Service {

    private final String host;
    private final int port;

    /**
     * Set in onDestroy, so that this instance's thread ends.
     */
    protected volatile boolean destroyed;
    private volatile Socket socket;
    private Thread thread;

    CameraEventService(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /**
     * Reads the events of one connection until it ends or listening() no longer holds.
     */
    protected abstract void read(Socket socket) throws IOException;

    /**
     * Whether to go on reading. Checked again before each read: onDestroy may have run while the
     * socket was connecting.
     */
    protected boolean listening() {
        return !destroyed;
    }

    /**
     * A connection that failed; the next one follows unless listening() no longer holds.
     */
    protected void failed(IOException e) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (thread == null || !thread.isAlive()) {
            thread = new Thread(this::listen, getClass().getSimpleName() + "Thread");
            thread.start();
        }
        return START_STICKY;
    }

    private void listen() {
        while (listening()) {
            try {
                socket = new Socket(host, port);
                read(socket);
            } catch (IOException e) {
                LogUtils.e(getClass().getSimpleName(), e.toString());
                failed(e);
            }
            close();
            if (listening()) {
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
                LogUtils.e(getClass().getSimpleName(), e.toString());
            }
        }
    }

    @Override
    public void onDestroy() {
        // Closing the socket ends the blocked read; the thread then sees destroyed and ends.
        destroyed = true;
        close();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
