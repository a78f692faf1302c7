/*
 * Small shared helpers: string settings kept in SharedPreferences (the signed-in user, token and
 * email, plus screen settings), a plain alert dialog, bitmap scaling and saving for uploads, and
 * date differences shown as text.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.text.format.DateUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import application.friendlomainapplication;

public class Utilities {

    public static String USER = "USER";
    public static String TOKEN = "TOKEN";
    public static String EMAIL = "EMAIL";

    /**
     * A null value removes the key, so a later loadString returns null.
     */
    public static void saveString(String value, String key, Context context) {
        context.getSharedPreferences("Utilities", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    public static String loadString(String key, Context context) {
        return context.getSharedPreferences("Utilities", Context.MODE_PRIVATE).getString(key, null);
    }

    public static String loadToken(Context context) {
        return loadString(TOKEN, context);
    }

    public static void showSimpleAlertMessage(Activity activity, String message, String title) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Scales the bitmap down to fit maxWidth by maxHeight, keeping its aspect ratio; a bitmap that
     * already fits is returned at its own size.
     */
    public static Bitmap resize(Bitmap image, int maxWidth, int maxHeight) {
        float ratio = Math.min(1f, Math.min((float) maxWidth / image.getWidth(), (float) maxHeight / image.getHeight()));
        return Bitmap.createScaledBitmap(image, Math.round(image.getWidth() * ratio), Math.round(image.getHeight() * ratio), true);
    }

    /**
     * Writes the bitmap as a JPEG named name + ".jpg" in the app's cache folder and returns the
     * file.
     */
    public static File savebitmap(String name, Bitmap bitmap) throws IOException {
        File file = new File(friendlomainapplication.getInstance().getCacheDir(), name + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Whole days from one date to the other, e.g. three days ago to now gives 3.
     */
    public static int calculateNumberOfDaysBetweenDates(Date from, Date to) {
        return (int) TimeUnit.MILLISECONDS.toDays(to.getTime() - from.getTime());
    }

    /**
     * A relative time such as "5 minutes ago" for thenMs as seen at nowMs.
     */
    public static String convertLongDateToAgoString(long thenMs, long nowMs) {
        return DateUtils.getRelativeTimeSpanString(thenMs, nowMs, DateUtils.SECOND_IN_MILLIS).toString();
    }
}
