package support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.imageio.ImageIO;

import backend.BackendServer;
import io.swagger.client.ApiInvoker;
import io.swagger.client.api.ImagesApi;
import io.swagger.client.api.PostsApi;
import io.swagger.client.api.ProfilesApi;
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

    /** Gives the account a profile name on the back end. */
    protected static void setName(Tokens tokens, String name) throws Exception {
        final AtomicBoolean done = new AtomicBoolean();
        new ProfilesApi().createProfile(tokens.getSeries(), name, null, null, null, null, null, null, null, null, null,
                response -> done.set(true), error -> { throw new AssertionError(error); });
        waitFor(done::get);
    }

    /** A small JPEG in a temp file. */
    protected static File jpeg() throws Exception {
        File file = File.createTempFile("picture", ".jpg");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    /** Uploads a picture as the account's post and answers the post's id. */
    protected static String uploadPost(Tokens tokens) throws Exception {
        final AtomicBoolean done = new AtomicBoolean();
        new ImagesApi().uploadImage(tokens.getSeries(), jpeg(), response -> done.set(true),
                error -> { throw new AssertionError(error); });
        waitFor(done::get);
        return new PostsApi().listPostsOfUser(tokens.getSeries(), tokens.getUser()).get(0).getId();
    }

    /** A finger down and up on the view, as its touch listener sees a tap. */
    protected static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Lays the activity's window out at phone size and answers the texts of its shown TextViews. */
    protected static List<String> texts(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
