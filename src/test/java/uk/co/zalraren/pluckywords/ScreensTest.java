/*
 * Checks the screens the native game opens through PluckyAppActivity's static methods: the
 * localized help page, the stats page, renaming, dictionary look-up, email and URL intents, the
 * static dialog and the Giftiz button state. Each test calls the static method and takes the
 * started intent with nextStarted. Where needed, it builds that activity with Robolectric to
 * inspect what it loaded.
 */
package uk.co.zalraren.pluckywords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Locale;

public class ScreensTest extends AppTestBase {

    private String helpPageFor(Locale locale) {
        // This changes the JVM default locale; the caller restores it so the change does not leak
        // into later tests.
        Locale.setDefault(locale);
        PluckyAppActivity.showHelpActivity();
        HelpViewActivity help = Robolectric.buildActivity(HelpViewActivity.class, nextStarted()).setup().get();
        return shadowOf((WebView) help.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    private String statsPage() {
        PluckyAppActivity.showStatsActivity();
        RecVuActivity stats = Robolectric.buildActivity(RecVuActivity.class, nextStarted()).setup().get();
        // The stats page is loaded as data rather than from a URL, so the HTML text itself is read
        // back.
        return shadowOf((WebView) stats.findViewById(R.id.web_view_frag)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void helpPageFollowsTheLanguageAndEachPageShips() throws Exception {
        launch();
        Locale before = Locale.getDefault();
        try {
            assertEquals("file:///android_asset/help/help-fr.html", helpPageFor(Locale.FRANCE));
            // Simplified Chinese is expected to get the zh-TW page, and German, which has no page
            // of its own, falls back to English.
            assertEquals("file:///android_asset/help/help-zh-TW.html", helpPageFor(Locale.SIMPLIFIED_CHINESE));
            assertEquals("file:///android_asset/help/help-en.html", helpPageFor(Locale.GERMANY));
        } finally {
            Locale.setDefault(before);
        }
        // open throws if a help page is missing from the assets, so this loop fails the test for
        // any absent language.
        for (String lang : new String[] {"en", "es", "fr", "ru", "zh-TW"}) {
            activity.getAssets().open("help/help-" + lang + ".html").close();
        }
    }

    @Test
    public void statsPageComesFromTheNativeLibrary() {
        launch();
        assertTrue(statsPage().contains("Player 0"));
    }

    @Test
    public void renameRefusesABlankNameAndHandsBackAGoodOne() {
        launch();
        PluckyAppActivity.showRenameActivity("Ann", 3);
        ActivityController<RenameActivity> rename = Robolectric.buildActivity(RenameActivity.class, nextStarted()).setup();
        EditText name = rename.get().findViewById(R.id.rename_text);
        assertEquals("Ann", name.getText().toString());

        // Two spaces count as blank, so the activity must toast and stay open.
        name.setText("  ");
        rename.get().findViewById(R.id.rename_ok).performClick();
        assertEquals(rename.get().getString(R.string.rename_blank), toast());
        assertFalse(rename.get().isFinishing());

        name.setText("Bea #1 100%");
        rename.get().findViewById(R.id.rename_ok).performClick();
        assertTrue(rename.get().isFinishing());
        // The stats page built after OK shows the new name, so the name reached the native library
        // unchanged, symbols included.
        assertTrue(statsPage().contains("Name: Bea #1 100%"));
    }

    @Test
    public void dictionaryLookUpGoesToTheInstalledAppElseTheStore() throws Exception {
        launch();
        callNative(null, "searchWordInDict", "plucky", 0);
        // With no dictionary app installed, the look-up opens a store page instead.
        assertTrue(nextStarted().getData().toString().startsWith("market://details?id="));

        installApp("com.wordwebsoftware.android.wordweb", Intent.ACTION_SEARCH);
        installApp("livio.pack.lang.es_ES", Intent.ACTION_SEARCH);
        // The activity is launched again after the installs, so it can see the new apps.
        launch();
        callNative(null, "searchWordInDict", "plucky", 0);
        Intent wordWeb = nextStarted();
        assertEquals("com.wordwebsoftware.android.wordweb", wordWeb.getPackage());
        assertEquals("plucky", wordWeb.getStringExtra("query"));

        // A different last argument sends the word to the other installed package, with the
        // colordict search action and EXTRA_QUERY in place of query.
        callNative(null, "searchWordInDict", "valiente", 2);
        Intent livio = nextStarted();
        assertEquals("colordict.intent.action.SEARCH", livio.getAction());
        assertEquals("livio.pack.lang.es_ES", livio.getPackage());
        assertEquals("valiente", livio.getStringExtra("EXTRA_QUERY"));
    }

    @Test
    public void emailWithoutAClientToastsAndUrlOpens() throws Exception {
        launch();
        // checkActivities(true) makes startActivity throw when nothing resolves the intent, so the
        // missing email client shows as a toast; the check is turned off before openURL.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        callNative(null, "sendEmail", "words", "me@example.org");
        idle();
        assertEquals(activity.getString(R.string.no_email_client), toast());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        PluckyAppActivity.openURL("https://example.org/plucky");
        assertEquals(Uri.parse("https://example.org/plucky"), nextStarted().getData());
    }

    @Test
    public void staticDialogShowsTitleAndMessage() {
        launch();
        PluckyAppActivity.showStaticDialog("Well done", "Ten words found");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Well done", shadowOf(dialog).getTitle().toString());
        assertEquals("Ten words found", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void giftizMissionPutsTheBadgeOnAndEnteringTakesItOff() {
        launch();
        // The button state stays 1 after a game passing 100000, turns to 2 after one passing
        // 110000, and enterGiftiz sets it back to 1.
        assertEquals(1, PluckyAppActivity.whichGiftizBtn());
        PluckyAppActivity.updateAllStdLeaderboards(30, 5000, 4, 100000, 0);
        assertEquals(1, PluckyAppActivity.whichGiftizBtn());
        PluckyAppActivity.updateAllStdLeaderboards(30, 5000, 4, 110000, 0);
        assertEquals(2, PluckyAppActivity.whichGiftizBtn());
        PluckyAppActivity.enterGiftiz();
        assertEquals(1, PluckyAppActivity.whichGiftizBtn());
    }
}
