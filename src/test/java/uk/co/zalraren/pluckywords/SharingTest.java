/*
 * Runs the Twitter and Facebook share flows end to end, checking that hasPromotedWithSocialMedia
 * is set only when a share succeeds. The Twitter test starts a local TwitterServer and follows the
 * authorization redirect by hand, as a browser would. It then feeds the callback back to the
 * launched activity. The Facebook test checks both the toast when the Facebook app is absent and
 * the share intent when it is installed.
 */
package uk.co.zalraren.pluckywords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.Supplier;

import standin.twitter.TwitterServer;

public class SharingTest extends AppTestBase {

    /** The port that src/test/resources/twitter4j.properties points twitter4j at. */
    private static final int TWITTER_PORT = 48650;

    @Before
    public void notPromotedYet() {
        // The flag is a static field, so without this reset it would carry over from an earlier
        // test.
        PluckyAppActivity.hasPromotedWithSocialMedia = false;
    }

    /** Runs the main looper until the activities' background work gives what is looked for. */
    private static <T> T await(Supplier<T> lookFor) throws InterruptedException {
        // This polls up to 500 times with 20 ms sleeps, giving a background thread roughly ten
        // seconds to deliver.
        for (int i = 0; i < 500; i++) {
            idle();
            T found = lookFor.get();
            if (found != null) {
                return found;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("nothing came");
    }

    @Test
    public void tweetGoesThroughTheSignInAndIsPosted() throws Exception {
        TwitterServer twitter = new TwitterServer(TWITTER_PORT);
        try {
            launch();
            PluckyAppActivity.tweetMe("I found 42 words");
            // MainTwitterActivity is built from the intent tweetMe started; its background thread
            // later starts the browser intent that await picks up.
            Robolectric.buildActivity(MainTwitterActivity.class, nextStarted()).setup();
            Intent browser = await(AppTestBase::nextStarted);
            assertEquals(Intent.ACTION_VIEW, browser.getAction());

            // the browser follows the authorization URL, which sends it to the callback
            HttpURLConnection page = (HttpURLConnection) new URL(browser.getData().toString()).openConnection();
            // Redirects are not followed, so the 302 and its Location header, the callback URL,
            // can be read.
            page.setInstanceFollowRedirects(false);
            assertEquals(302, page.getResponseCode());
            Uri callback = Uri.parse(page.getHeaderField("Location"));
            // The callback is delivered to the running activity as a new intent, as the browser
            // would deliver it; it is expected to start TwitterActivity.
            controller.newIntent(new Intent(Intent.ACTION_VIEW, callback));

            Intent post = nextStarted();
            assertEquals(TwitterActivity.class.getName(), post.getComponent().getClassName());
            Robolectric.buildActivity(TwitterActivity.class, post).setup();
            assertEquals(activity.getString(R.string.tweet_posted), await(AppTestBase::toast));
            assertEquals(PluckyAppActivity.descriptionForTweet, twitter.statuses.get(0));
            assertTrue(PluckyAppActivity.hasBeenPromoted());
        } finally {
            // The server is stopped even when an assertion fails, so the port is free for the next
            // test.
            twitter.stop();
        }
    }

    @Test
    public void facebookShareCarriesTheTextOrToastsWithoutTheApp() throws Exception {
        launch();
        // With activity checks on, the share to an absent package throws
        // ActivityNotFoundException, which FBShareActivity turns into a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        PluckyAppActivity.facebookMe("I found 42 words");
        Robolectric.buildActivity(FBShareActivity.class, nextStarted()).setup();
        assertEquals(activity.getString(R.string.no_facebook_app), toast());
        assertFalse(PluckyAppActivity.hasBeenPromoted());

        installApp(ConstantValues.FACEBOOK_PACKAGE_NAME, Intent.ACTION_SEND, "text/plain");
        PluckyAppActivity.facebookMe("I found 42 words");
        Robolectric.buildActivity(FBShareActivity.class, nextStarted()).setup();
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(ConstantValues.FACEBOOK_PACKAGE_NAME, share.getPackage());
        assertEquals("I found 42 words", share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(PluckyAppActivity.hasBeenPromoted());
    }
}
