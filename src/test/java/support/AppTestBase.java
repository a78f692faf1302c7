package support;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;
import java.util.concurrent.Callable;

import backend.BackendServer;
import io.swagger.client.ApiInvoker;
import io.swagger.client.api.TokensApi;
import io.swagger.client.api.UsersApi;
import io.swagger.client.model.Tokens;
import utils.Utilities;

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

    protected static final String PASSWORD = "secret1";

    /** Makes an account on the back end with a fresh email and PASSWORD, and answers its token. */
    protected static Tokens newAccount() throws Exception {
        String email = newEmail();
        new UsersApi().createUser(email, PASSWORD);
        return new TokensApi().generateNewToken(email, PASSWORD, null, "Android");
    }

    /** Saves the account as the signed-in one, under the keys LoginView saves it. */
    protected static void signIn(Tokens tokens) {
        Context context = RuntimeEnvironment.getApplication();
        Utilities.saveString(tokens.getSeries(), Utilities.TOKEN, context);
        Utilities.saveString(tokens.getUser(), Utilities.USER, context);
        Utilities.saveString(tokens.getUserEmail(), Utilities.EMAIL, context);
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

    /** The texts of all TextViews in the latest dialog shown (title, message, buttons), joined by newlines. */
    protected static String alertText() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        StringBuilder text = new StringBuilder();
        if (dialog != null) {
            collectText(dialog.getWindow().getDecorView(), text);
        }
        return text.toString();
    }

    private static void collectText(android.view.View view, StringBuilder text) {
        if (view instanceof android.widget.TextView) {
            text.append(((android.widget.TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collectText(((android.view.ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** Waits for the activity to start another one and answers the Intent it started. */
    protected static android.content.Intent nextStarted(android.app.Activity activity) throws Exception {
        android.content.Intent[] next = new android.content.Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** A small JPEG written to a file in the app's cache folder, as a picker would hand it: a file Uri. */
    protected static android.net.Uri pictureUri() throws Exception {
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
        image.setRGB(5, 5, 0xFF8800);
        javax.imageio.ImageIO.write(image, "jpg", file);
        return android.net.Uri.fromFile(file);
    }

    /** Builds the screen from the Intent another one started, checking that the Intent names that screen. */
    protected static <T extends android.app.Activity> T open(Class<T> screen, android.content.Intent intent) {
        org.junit.Assert.assertEquals(screen.getName(), intent.getComponent().getClassName());
        return org.robolectric.Robolectric.buildActivity(screen, intent).setup().get();
    }
}
