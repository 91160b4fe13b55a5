package cn.com.jalnenor.azdome.service;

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
public class NovaMessageService extends CameraEventService {

    private static final String TAG = "NovaMessageService";
    private static final String END = "</Function>";

    private final Gson gson = new Gson();
    private final Persister persister = new Persister();

    public NovaMessageService() {
        super("192.168.1.254", 3333);
    }

    @Override
    protected void read(Socket socket) throws IOException {
        Reader reader = new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8);
        StringBuilder text = new StringBuilder();
        char[] buf = new char[4096];
        int len;
        while (listening() && (len = reader.read(buf)) != -1) {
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
    }
}
