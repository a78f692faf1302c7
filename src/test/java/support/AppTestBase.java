package support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import backend.BackendServer;
import io.swagger.client.ApiInvoker;
import io.swagger.client.api.ImagesApi;
import io.swagger.client.api.PostsApi;
import io.swagger.client.api.ProfilesApi;
import io.swagger.client.api.SignupApi;
import io.swagger.client.api.TokensApi;
import io.swagger.client.api.UsersApi;
import io.swagger.client.model.GeneralResponse;
import io.swagger.client.model.MyBean;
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
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) { alive.add(activity); }
            public void onActivityStarted(Activity activity) {}
            public void onActivityResumed(Activity activity) {}
            public void onActivityPaused(Activity activity) {}
            public void onActivityStopped(Activity activity) {}
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
            public void onActivityDestroyed(Activity activity) { alive.remove(activity); }
        });
    }

    /** The screens this test opened and did not close. */
    private final List<Activity> alive = new ArrayList<>();

    /** Closes the screens the test left open, so that none of their timers or receivers reach the next test. */
    @After
    public void closeScreens() {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        for (Activity activity : new ArrayList<>(alive)) {
            instrumentation.callActivityOnPause(activity);
            instrumentation.callActivityOnStop(activity);
            instrumentation.callActivityOnDestroy(activity);
        }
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

    /** The texts of the TextViews in the latest dialog shown (title, message, buttons), joined by newlines. */
    protected static String alertText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> texts = new ArrayList<>();
        if (dialog != null) {
            collectTexts(dialog.getWindow().getDecorView(), texts);
        }
        return String.join("\n", texts);
    }

    /** Whether a loading (progress) dialog is on screen. */
    protected static boolean loadingShown() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog && dialog.isShowing()) return true;
        }
        return false;
    }

    /** Waits for the activity to start another one and answers the Intent it started. */
    protected static Intent nextStarted(Activity activity) throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** A small JPEG in a file, as a picker would hand it: a file Uri. */
    protected static Uri pictureUri() throws Exception {
        return Uri.fromFile(jpeg());
    }

    /** Builds the screen from the Intent another one started, checking that the Intent names that screen. */
    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        Assert.assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The listener form of a client call: hands the app's listeners to the Api method. */
    protected interface Call<T> {
        void run(Response.Listener<T> ok, Response.ErrorListener error);
    }

    /** Runs a listener-form client call and answers its result; a VolleyError is thrown. */
    @SuppressWarnings("unchecked")
    protected static <T> T call(Call<T> call) throws Exception {
        final Object[] answer = new Object[1];
        final boolean[] done = {false};
        call.run(r -> { answer[0] = r; done[0] = true; }, e -> { answer[0] = e; done[0] = true; });
        waitFor(() -> done[0]);
        if (answer[0] instanceof VolleyError) throw (VolleyError) answer[0];
        return (T) answer[0];
    }

    /**
     * A new account with a profile name and gender ("male"/"female"), placed at the coordinates
     * through the reverse-geocoding route as utils.ReverseGeoLocation posts it.
     */
    protected static Tokens newUser(String name, String gender, double latitude, double longitude) throws Exception {
        Tokens t = newAccount();
        setName(t, name);
        AppTestBase.<io.swagger.client.model.SignUpResponse>call((ok, err) -> new SignupApi().editGender(t.getSeries(), gender, ok, err));
        HttpURLConnection c = (HttpURLConnection) new URL(ApiInvoker.basePath + "/api/location/reverseGeoLocation").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("token=" + t.getSeries() + "&latitude=" + latitude + "&longitude=" + longitude).getBytes("UTF-8"));
        }
        if (c.getResponseCode() != 200) throw new AssertionError("locating failed: " + c.getResponseCode());
        return t;
    }

    /** Binds every row of the list through its adapter (also rows off screen) and answers their views. */
    @SuppressWarnings("unchecked")
    protected static List<View> rows(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    /** The text of the TextView with this id in each row that has one. */
    protected static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            TextView text = (TextView) row.findViewById(id);
            if (text != null) texts.add(text.getText().toString());
        }
        return texts;
    }
    /** Gives the account a profile name on the back end. */
    protected static void setName(Tokens tokens, String name) throws Exception {
        AppTestBase.<MyBean>call((ok, error) -> new ProfilesApi().createProfile(tokens.getSeries(), name, null, null, null, null, null, null,
                null, null, null, ok, error));
    }

    /** A small JPEG in a temp file. */
    protected static File jpeg() throws Exception {
        File file = File.createTempFile("picture", ".jpg");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    /** Uploads a picture as the account's post and answers the post's id. */
    protected static String uploadPost(Tokens tokens) throws Exception {
        File picture = jpeg();
        AppTestBase.<GeneralResponse>call((ok, error) -> new ImagesApi().uploadImage(tokens.getSeries(), picture, ok, error));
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
