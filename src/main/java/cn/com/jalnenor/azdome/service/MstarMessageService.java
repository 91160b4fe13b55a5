/*
 * Keeps a TCP connection to the camera open on a background thread and turns each chunk it reads
 * into a message string posted on RxBus under code 2020, while a main-thread Handler sends a
 * heartbeat command every five seconds. onCreate starts the heartbeat loop. onStartCommand clears
 * the stop flag and starts the reader thread if it is not alive. onDestroy stops the heartbeat,
 * sets the flag and closes the stream and socket, which ends the blocking read. The socket, its
 * stream and the flag are shared by the reader thread and the main thread, so they are volatile.
 */
package cn.com.jalnenor.azdome.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;

import calverel.lib.app.camera.command.CommandCallback;
import calverel.lib.app.camera.command.CamCommandClient;

import cn.com.library.rxbus.RxBus;

import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * mstar记录仪消息服务，通过TCP连接接收设备发来的消息，并定时发送心跳
 */
public class MstarMessageService extends Service implements LifecycleObserver {

    /**
     * Cleared by onStartCommand and set by onDestroy; the reader checks it before each read and
     * after each pass.
     */
    private volatile boolean stopped = false;//服务停止标志位

    private String serverIp = "192.72.1.1";//默认服务器IP
    /**
     * Opened by the reader at the start of a pass and reset to null after any I/O failure.
     */
    private volatile Socket socket;//TCP通信socket
    private volatile OutputStream outputStream;

    private Handler handler = new Handler();

    private CamCommandClient requestClient = new CamCommandClient();

    /**
     * Each pass connects if needed and reads until stopped or an I/O error; on error it cleans up
     * and sleeps one second, then loops unless stopped is set.
     */
    Thread serverThread = new Thread("MstarMessageServerThread") {
        @Override
        public void run() {
            super.run();
            while (true) {
                try {
                    if (socket == null) {
                        socket = new Socket(serverIp, 7878);
                        outputStream = socket.getOutputStream();
                    }
                    // TCP gives no message boundaries, so one read may hold part of a message or
                    // several messages.
                    byte[] buf = new byte[1024 * 4];
                    int len;
                    while (!stopped) {
                        len = socket.getInputStream().read(buf);
                        if (len < 0) {
                            // The camera closed the connection: handled as a failure below.
                            throw new EOFException();
                        }
                        // Zero-length reads are skipped.
                        if (len > 0) {
                            String data = new String(buf, 0, len);
                            Log.d("uquququ", "data--->" + data);
                            // 自定义通信协议：RearCamera=PULLOUT
                            // 自定义通信协议：RearCamera=INSERT
                            if (data.contains("RearCamera=PULLOUT")){
                                // The first marker found, in this order, replaces the whole chunk;
                                // a chunk with no marker is posted as read. For example,
                                // "x\nVideoRecord=ON\n" is posted as "VideoRecord=ON".
                                data = "RearCamera=PULLOUT";
                            }else if (data.contains("RearCamera=INSERT")){
                                data = "RearCamera=INSERT";
                            }
                            else if (data.contains("KEY_SD_FORMAT_ERROR")){
                                data = "KEY_SD_FORMAT_ERROR";
                            }
                            else if (data.contains("KEY_SD_FORMAT_DONE")){
                                data = "KEY_SD_FORMAT_DONE";
                            }
                            else if (data.contains("VideoRecord=ON")){
                                data = "VideoRecord=ON";
                            }
                            else if (data.contains("MiddleCamera=PULLOUT")){
                                data = "MiddleCamera=PULLOUT";
                            }
                            else if (data.contains("MiddleCamera=INSERT")){
                                data = "MiddleCamera=INSERT";
                            }
                            RxBus.getDefault().post(2020, data);
                            if (outputStream != null) {
                                outputStream.flush();
                            }
                        }
                    }
                } catch (IOException e) {
                    // Any I/O failure lands here, including the end of stream and the one raised
                    // when onDestroy closes the socket. The stream and socket are closed and
                    // nulled so the next pass reconnects.
                    e.printStackTrace();
                    try {
                        // 连接断开了
                        if (outputStream != null) {
                            outputStream.flush();
                            outputStream.close();
                        }
                        if (socket != null) {
                            if (!socket.isClosed()) {
                                socket.close();
                            }
                        }
                        // 清空已关闭的连接，下次循环重新建立
                        socket = null;
                        outputStream = null;
                        // 假如断开了，休眠1秒
                        sleep(1000);
                    } catch (InterruptedException | IOException cleanupError) {
                        cleanupError.printStackTrace();
                    }
                }
                // Without this check, the loop would reconnect after onDestroy.
                if (stopped) {
                    return;
                }
            }
        }
    };

    /**
     * Reposts itself after each send, so the loop runs from onCreate until onDestroy removes it.
     */
    Runnable heartbeatRunnable = new Runnable() {
        @Override
        public void run() {
            sendHeartbeat();
            // 5秒发送一次心跳
            handler.postDelayed(this, 5 * 1000);
        }
    };

    private void sendHeartbeat(){
        // Both the reply and any failure are ignored.
        requestClient.sendValueCommand("set", "Cardv", "heartbeat", new CommandCallback<String>() {
            @Override
            protected void onSuccess(String result) {

            }

            @Override
            protected void onFailure(Throwable throwable) {

            }
        });
    }

    /**
     * service被创建后调用
     */
    @Override
    public void onCreate() {
        super.onCreate();
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        handler.post(heartbeatRunnable);
    }

    /**
     * service被销毁后调用
     */
    @Override
    public void onDestroy() {
        handler.removeCallbacks(heartbeatRunnable);
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
        // Set before the socket is closed, so the reader sees it after the resulting IOException
        // and returns instead of reconnecting.
        stopped = true;
        try {
            if (outputStream != null) {
                outputStream.flush();
                outputStream.close();
            }
            if (socket != null) {
                if (!socket.isClosed()) {
                    socket.close();
                }
            }
            if (serverThread.isAlive()) {
                // Cuts short the one-second sleep in the reader's error path.
                serverThread.interrupt();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopped = false;
        if (!serverThread.isAlive()) {
            serverThread.start();
        }
        // Asks the system to recreate the service after it is killed, which starts the reader
        // again.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }
}
