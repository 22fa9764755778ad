// Stand-in for the Giftiz reward SDK (no registry serves it; a reward service is not rebuilt): it
// keeps the Giftiz button's state in the app's preferences. A completed mission puts the badge on,
// a click on the button takes it off; the resume and pause hooks have nothing to show here.
package com.purplebrain.giftiz.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class GiftizSDK {

    private static SharedPreferences prefs(Activity activity) {
        return activity.getSharedPreferences("GIFTIZ", Context.MODE_PRIVATE);
    }

    public static void missionComplete(Activity activity) {
        prefs(activity).edit().putBoolean("BADGE", true).apply();
    }

    public static void onResumeMainActivity(Activity activity) {
    }

    public static void onPauseMainActivity(Activity activity) {
    }

    public static class Inner {

        public enum ButtonStatus { ButtonNaked, ButtonBadge, ButtonWarning }

        public static void buttonClicked(Activity activity) {
            prefs(activity).edit().putBoolean("BADGE", false).apply();
        }

        public static ButtonStatus getButtonStatus(Activity activity) {
            return prefs(activity).getBoolean("BADGE", false) ? ButtonStatus.ButtonBadge : ButtonStatus.ButtonNaked;
        }
    }
}
