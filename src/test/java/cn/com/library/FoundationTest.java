/*
 * Checks three shared library pieces on their own: RxBus delivering by event code to annotated
 * methods on the main thread, separate PrefsHelper instances sharing stored values, and the Simple
 * XML Persister reading a Nova command reply that has an extra element into its bean.
 */
package cn.com.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.simpleframework.xml.core.Persister;

import java.util.ArrayList;
import java.util.List;

import calverel.lib.base.util.PrefsHelper;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamListCmdBean;
import cn.com.library.rxbus.RxBus;
import cn.com.library.rxbus.RxBusSubscribe;
import cn.com.library.rxbus.Subscribe;

@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

    /**
     * Records each delivered value and the thread it ran on, in order; its two methods carry
     * different subscribe annotations, so both kinds are exercised.
     */
    public static class Listener {
        final List<Object> events = new ArrayList<>();
        final List<Thread> threads = new ArrayList<>();

        @RxBusSubscribe(code = 10008)
        public void onSelect(Integer value) {
            events.add(value);
            threads.add(Thread.currentThread());
        }

        @Subscribe(code = 2020)
        public void onCamera(String value) {
            events.add(value);
            threads.add(Thread.currentThread());
        }
    }

    @Test
    public void rxBusDeliversByCodeOnTheMainThreadUntilUnregistered() throws Exception {
        Listener listener = new Listener();
        // Registered through getInstance but posted to through getDefault, so both must reach the
        // same bus.
        RxBus.getInstance().register(listener);
        // Posting from another thread and joining it before idling means every delivery has to
        // pass through the main looper.
        Thread poster = new Thread(() -> {
            RxBus.getDefault().post(10008, 1);
            RxBus.getDefault().post(2020, "KEY_SD_FORMAT_DONE");
            // No listener method takes code 9002, so it is dropped, which leaves two events rather
            // than three.
            RxBus.getDefault().post(9002, "not for this listener");
        });
        poster.start();
        poster.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, listener.events.size());
        assertEquals(1, listener.events.get(0));
        assertEquals("KEY_SD_FORMAT_DONE", listener.events.get(1));
        for (Thread thread : listener.threads) {
            assertSame(Looper.getMainLooper().getThread(), thread);
        }

        // Posted before unregister but run only when the looper idles afterwards, so a count still
        // at 2 shows that queued events for an unregistered listener are dropped.
        RxBus.getDefault().post(10008, 0);
        RxBus.getInstance().unregister(listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, listener.events.size());
    }

    @Test
    public void prefsWrittenThroughOneHelperAreReadThroughAnother() {
        Context context = RuntimeEnvironment.getApplication();
        // Each write goes through a fresh helper, and the reader is built on the application
        // context, with true passed to all three.
        new PrefsHelper(context, true).putLong("modelL", 42L);
        new PrefsHelper(context, true).putString("Language", "en");
        PrefsHelper other = new PrefsHelper(context.getApplicationContext(), true);
        assertEquals(42L, other.getLong("modelL", 0L));
        assertEquals("en", other.getString("Language", ""));
    }

    @Test
    public void novaReplyWithExtraElementsParsesIntoItsBean() throws Exception {
        String reply = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n"
                + "<Function>\n<Cmd>3001</Cmd>\n<Status>0</Status>\n<Value>1</Value>\n</Function>";
        // Strict mode is false, so the unmapped Value element is skipped instead of failing the
        // read.
        CamListCmdBean bean = new Persister().read(CamListCmdBean.class, reply, false);
        assertEquals("3001", bean.getCmd());
        assertEquals(0, bean.getStatus());
    }
}
