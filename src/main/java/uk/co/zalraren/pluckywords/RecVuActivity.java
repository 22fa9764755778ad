/*
 * Fills the whole activity content with a WebViewFromString fragment that is given playerID 0 as
 * its argument.
 */
package uk.co.zalraren.pluckywords;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/** Shows the stats page of player 0, which the native library writes. */
public class RecVuActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment itself; adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            WebViewFromString statsView = new WebViewFromString();
            Bundle args = new Bundle();
            args.putInt("playerID", 0);
            statsView.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, statsView).commit();
        }
    }
}
