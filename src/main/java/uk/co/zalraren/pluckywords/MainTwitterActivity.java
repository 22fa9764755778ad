/*
 * Runs the network half of the Twitter OAuth sign-in on a background thread. It then goes back to
 * the UI thread to open the authorization page, or to toast a failure, and closes itself either
 * way. The client and request token it builds are kept in static fields. TwitterActivity, started
 * later as a separate activity, reads them to finish the exchange with the same request token.
 */
package uk.co.zalraren.pluckywords;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.RequestToken;

/**
 * Starts the Twitter sign-in: gets a request token for the callback URL and opens the
 * authorization page in the browser. The browser comes back to PluckyAppActivity, which starts
 * TwitterActivity with the callback.
 */
public class MainTwitterActivity extends Activity {

    /**
     * These are static so TwitterActivity can still read them after this activity has finished;
     * each start of this activity replaces both.
     */
    static Twitter twitter;
    static RequestToken requestToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The token request goes over the network, which Android does not allow on the main
        // thread.
        new Thread(new Runnable() {
            public void run() {
                Intent browse = null;
                try {
                    twitter = new TwitterFactory().getInstance();
                    twitter.setOAuthConsumer(ConstantValues.TWITTER_CONSUMER_KEY, ConstantValues.TWITTER_CONSUMER_SECRET);
                    requestToken = twitter.getOAuthRequestToken(ConstantValues.TWITTER_CALLBACK_URL);
                    browse = new Intent(Intent.ACTION_VIEW, Uri.parse(requestToken.getAuthorizationURL()));
                } catch (TwitterException e) {
                    e.printStackTrace();
                }
                // This final copy lets the UI-thread runnable read the result; it stays null when
                // any step above threw.
                final Intent browseIntent = browse;
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (browseIntent != null) {
                            startActivity(browseIntent);
                        } else {
                            Toast.makeText(MainTwitterActivity.this, R.string.tweet_failed, Toast.LENGTH_SHORT).show();
                        }
                        finish();
                    }
                });
            }
        }).start();
    }
}
