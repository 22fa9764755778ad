/*
 * Gives the Robolectric tests one way to start PluckyAppActivity through the package's launch
 * intent and then drive it from outside. The helpers register fake installed apps with the shadow
 * package manager and invoke the activity's native-facing methods by reflection. Others run the
 * main looper so posted callbacks land, and read back the latest toast, the next started intent
 * and the gpgs preferences. launch stores the controller and activity in fields that the
 * preference helpers use, so it must be called first.
 */
package uk.co.zalraren.pluckywords;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;

/** Launches the app as Android does and plays the native game's calls into it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    ActivityController<PluckyAppActivity> controller;
    PluckyAppActivity activity;

    /**
     * Each call builds a new activity and overwrites both fields, so later helpers see the newest
     * instance; the previous one is not destroyed here.
     */
    PluckyAppActivity launch() {
        nameNetworks();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() runs create, start, resume and visible, so onStart's automatic sign-in check has
        // already happened when launch returns.
        controller = Robolectric.buildActivity(PluckyAppActivity.class, launcher).setup();
        return activity = controller.get();
    }

    /** Robolectric's default networks have no type name; the app reads it, as a device gives it. */
    static void nameNetworks() {
        for (NetworkInfo ni : connectivity().getAllNetworkInfo()) {
            // Any network type other than Wi-Fi is named MOBILE.
            ReflectionHelpers.setField(ni, "mTypeName", ni.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
    }

    static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** Tells the package manager of an app whose activity answers the action. */
    static void installApp(String packageName, String action, String... mimeTypes) throws Exception {
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        IntentFilter filter = new IntentFilter(action);
        for (String type : mimeTypes) {
            filter.addDataType(type);
        }
        // Implicit startActivity intents carry the default category, so a filter without it would
        // never match them.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /** Calls a method of PluckyAppActivity by name, as the native library does through JNI. */
    static Object callNative(Object target, String name, Object... args) throws Exception {
        for (Method m : PluckyAppActivity.class.getDeclaredMethods()) {
            // Matching is by name and argument count only, so with two overloads of equal arity
            // the first one returned by reflection is called; target is null for static methods.
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                return m.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    SharedPreferences gpgs() {
        return activity.getSharedPreferences(PluckyAppActivity.gpgs, Context.MODE_PRIVATE);
    }

    String cachedAchievements() {
        return gpgs().getString("CachedAchievements", "");
    }
}
