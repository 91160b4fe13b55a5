package cn.com.jalnenor.azdome.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import calverel.lib.base.util.LogUtils;

import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamListCmdBean;
import cn.com.library.rxbus.RxBus;

import com.google.gson.Gson;

import org.simpleframework.xml.core.Persister;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Passes the Nova camera's notifications on to RxBus 9002 as JSON, e.g. {"Cmd":"3020","Status":1}.
 * Socket: TCP to the camera, 192.168.1.254 port 3333; the app only reads. The camera sends XML
 * blocks "<?xml ...?><Function><Cmd>3020</Cmd><Status>N</Status></Function>"; one read may hold
 * several blocks or part of one. After a failure it connects again one second later.
 */
public class NovaMessageService extends Service {

    private static final String TAG = "NovaMessageService";
    private static final String END = "</Function>";

    private volatile boolean stopped;
    private volatile Socket socket;
    private Thread thread;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopped = false;
        if (thread == null || !thread.isAlive()) {
            thread = new Thread(this::listen, "NovaMessageThread");
            thread.start();
        }
        return START_STICKY;
    }

    private void listen() {
        Gson gson = new Gson();
        Persister persister = new Persister();
        while (!stopped) {
            try {
                socket = new Socket("192.168.1.254", 3333);
                Reader reader = new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8);
                StringBuilder text = new StringBuilder();
                char[] buf = new char[4096];
                int len;
                // stopped is checked first: onDestroy may have run while this socket was connecting.
                while (!stopped && (len = reader.read(buf)) != -1) {
                    text.append(buf, 0, len);
                    int end;
                    while ((end = text.indexOf(END)) != -1) {
                        String block = text.substring(0, end + END.length());
                        text.delete(0, end + END.length());
                        try {
                            // The XML declaration is dropped: the parser refuses text before it.
                            block = block.substring(block.indexOf("<Function>"));
                            CamListCmdBean bean = persister.read(CamListCmdBean.class, block, false);
                            RxBus.getDefault().post(9002, gson.toJson(bean));
                        } catch (Exception e) {
                            LogUtils.e(TAG, "unreadable notification: " + block);
                        }
                    }
                }
            } catch (IOException e) {
                LogUtils.e(TAG, e.toString());
            }
            close();
            if (!stopped) {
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
        // Closing the socket ends the blocked read; the thread then sees stopped and ends.
        stopped = true;
        close();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
