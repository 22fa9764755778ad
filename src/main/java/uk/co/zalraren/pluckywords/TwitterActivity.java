/*
 * Completes the Twitter sign-in and posts the tweet on a background thread, then toasts the
 * outcome on the UI thread and closes. It uses the client and request token that
 * MainTwitterActivity left in its static fields, so it must follow a MainTwitterActivity run in
 * the same process.
 */
package uk.co.zalraren.pluckywords;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import twitter4j.TwitterException;

/**
 * Started with the sign-in callback and the "Description" text: gets the access token for the
 * request token of MainTwitterActivity and posts the text as a status.
 */
public class TwitterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Uri uri = getIntent().getData();
        final String text = getIntent().getStringExtra("Description");
        new Thread(new Runnable() {
            public void run() {
                // This starts as the failure message and becomes the success one only after the
                // status is posted, so any TwitterException leaves it at tweet_failed.
                int msg = R.string.tweet_failed;
                try {
                    String verifier = uri.getQueryParameter(ConstantValues.URL_PARAMETER_TWITTER_OAUTH_VERIFIER);
                    MainTwitterActivity.twitter.getOAuthAccessToken(MainTwitterActivity.requestToken, verifier);
                    MainTwitterActivity.twitter.updateStatus(text);
                    PluckyAppActivity.hasPromotedWithSocialMedia = true;
                    msg = R.string.tweet_posted;
                } catch (TwitterException e) {
                    e.printStackTrace();
                }
                final int shownMsg = msg;
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(TwitterActivity.this, shownMsg, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }
        }).start();
    }
}
