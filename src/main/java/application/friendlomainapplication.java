/*
 * Performs one-time process startup before any activity runs. It clears the launcher badge count,
 * logs the installed Google Play services version code, and keeps a static reference to this
 * instance. It then initialises the mobile ads SDK with the app id and installs the emoji
 * provider.
 */
package application;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.Friendlo.experiment.R;
import com.google.android.gms.ads.MobileAds;
import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.ios.IosEmojiProvider;

import java.util.Timer;

import me.leolin.shortcutbadger.ShortcutBadger;

import util.IabHelper;

public class friendlomainapplication extends MultiDexApplication {

    private Timer gpsTimer;

    public static double LONGITUDE = 0;
    public static double LATITUDE = 0;

    public static IabHelper mHelper;

    private static Application application;

    public void onCreate(){
        super.onCreate();
        // Runs on every process start, so any count shown on the launcher icon is dropped whenever
        // the app launches.
        ShortcutBadger.removeCount(this);
        Log.d("Application", "Application Loaded");


        PackageManager packageManager = this.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent; the catch
            // only logs it, so startup continues either way.
            packageInfo = packageManager.getPackageInfo("com.google.android.gms", 0);
            Log.d("GService", "" + packageInfo.versionCode);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.d("GService", "Error");
        }

        // The Application object lives for the whole process, so this static reference stays valid
        // for as long as anything can read it.
        application = this;
        mHelper = new IabHelper(this);

        MobileAds.initialize(this, this.getResources().getString(R.string.admob_id));
        // Installed here so the emoji provider is in place before any activity creates emoji
        // views.
        EmojiManager.install(new IosEmojiProvider());

    }

    public static Application getInstance() {
        return application;
    }


}
