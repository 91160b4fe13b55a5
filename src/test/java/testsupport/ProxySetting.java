package testsupport;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.net.ProxySelector;

import camera.standin.CameraProxySelector;

/**
 * Installed by surefire before any test runs: from then on the camera addresses reach only the
 * camera stand-in of the running test, or are refused.
 */
public class ProxySetting extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        ProxySelector.setDefault(new CameraProxySelector());
    }
}
