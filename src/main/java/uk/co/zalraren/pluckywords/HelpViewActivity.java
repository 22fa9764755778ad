/*
 * Shows a bundled HTML help page in a zoomable WebView, choosing the page by the device's default
 * language each time the activity is created.
 */
package uk.co.zalraren.pluckywords;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import java.util.Locale;

public class HelpViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_view);
        WebView myWebView = (WebView) findViewById(R.id.webview);
        myWebView.getSettings().setBuiltInZoomControls(true);
        String helpFile = "file:///android_asset/help/help-en.html";

        // The language code is compared without regard to case; any language other than these four
        // keeps the English page, and Chinese of any region gets the zh-TW page.
        if (Locale.getDefault().getLanguage().equalsIgnoreCase("es")) {
            helpFile = "file:///android_asset/help/help-es.html";
        } else if (Locale.getDefault().getLanguage().equalsIgnoreCase("fr")) {
            helpFile = "file:///android_asset/help/help-fr.html";
        } else if (Locale.getDefault().getLanguage().equalsIgnoreCase("ru")) {
            helpFile = "file:///android_asset/help/help-ru.html";
        } else if (Locale.getDefault().getLanguage().equalsIgnoreCase("zh")) {
            helpFile = "file:///android_asset/help/help-zh-TW.html";
        }

        myWebView.loadUrl(helpFile);
    }
}
