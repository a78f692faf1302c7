package support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;
import java.util.concurrent.Callable;

import backend.BackendServer;
import io.swagger.client.ApiInvoker;

/**
 * Runs a test under Robolectric against the back-end stand-in, started once in this JVM on a free
 * localhost port; the app's base path is pointed at it before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    private static HttpServer server;

    @Before
    public void pointAppAtBackend() {
        synchronized (AppTestBase.class) {
            if (server == null) {
                server = BackendServer.start(0);
            }
        }
        ApiInvoker.basePath = "http://localhost:" + server.getAddress().getPort();
    }

    /** A fresh email address, so tests sharing the back end never collide. */
    protected static String newEmail() {
        return "u" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
    }

    /** Lets the main looper run until the condition holds, for at most ten seconds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
        }
    }
}
