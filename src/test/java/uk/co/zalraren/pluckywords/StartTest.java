/*
 * Checks that launching the app sets up the leaderboard callback handlers, a full-length
 * achievements cache and the dictionary detection. It also checks that the dictionary flags reach
 * the native library.
 */
package uk.co.zalraren.pluckywords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void launcherStartsTheGameWithItsHandlersCacheAndDictionaries() throws Exception {
        // The app is installed before launch so the start-up detection can find it.
        installApp("com.socialnmobile.colordict", "colordict.intent.action.SEARCH");
        launch();

        for (PluckyAppActivity.LeaderboardCBHandler handler : activity.lBCBArray) {
            assertNotNull(handler);
        }
        assertEquals(PluckyAppActivity.NUMBER_OF_ACHIEVEMENTS, cachedAchievements().length());
        assertTrue(PluckyAppActivity.colorDictEnglishInstalled);
        // the native library got the dictionary flags
        assertTrue(WebViewFromString.nativeGetHTMLStats(0).contains("English dictionary: yes"));
    }
}
