/*
 * Checks how PluckyAppActivity uses Play Games: sign-in and its remembered flag, the menu screens,
 * leaderboard and event submissions, cached achievement bits, quest claims and the events toast.
 * Each test goes through the static entry points the native game calls. Results are read from the
 * client's games data via Games.dataOf and from the gpgs preferences. idle() runs wherever results
 * come back through posted callbacks, before anything is asserted.
 */
package uk.co.zalraren.pluckywords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.NetworkInfo;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.quest.Milestone;
import com.google.android.gms.games.quest.Quest;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class PlayGamesTest extends AppTestBase {

    /**
     * The first hasGooglePlusLogin call is expected to start a sign-in and report false; the
     * second then sees the connected client.
     */
    private PluckyAppActivity signedIn() {
        launch();
        assertFalse(PluckyAppActivity.hasGooglePlusLogin()); // begins the sign-in
        assertTrue(PluckyAppActivity.hasGooglePlusLogin());
        return activity;
    }

    private Map<String, Long> events() {
        return Games.dataOf(activity.getApiClient()).events;
    }

    @Test
    public void signInIsRememberedForTheNextStartAndSignOutForgetsIt() {
        signedIn();
        assertTrue(gpgs().getBoolean("WAS_SIGNED_IN", false));

        // A new launch signs in by itself in onStart, because the first sign-in saved
        // WAS_SIGNED_IN.
        launch();
        assertTrue(activity.isSignedIn());

        // Action 0 is expected to sign out, clear WAS_SIGNED_IN and toast; idle lets the posted
        // toast appear.
        PluckyAppActivity.doGooglePlusAction(0);
        idle();
        assertFalse(activity.isSignedIn());
        assertFalse(gpgs().getBoolean("WAS_SIGNED_IN", true));
        assertEquals(activity.getString(R.string.logged_out_gplus), toast());
        launch();
        assertFalse(activity.isSignedIn());
    }

    @Test
    public void withoutNetworkSignInIsNotTriedAndFails() {
        launch();
        // Every network and the active network are both cleared, since the client's connect reads
        // only the active network info.
        for (NetworkInfo ni : connectivity().getAllNetworkInfo()) {
            shadowOf(ni).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        shadowOf(connectivity()).setActiveNetworkInfo(null);

        assertFalse(PluckyAppActivity.hasGooglePlusLogin());
        idle();
        assertEquals(activity.getString(R.string.intercon_not_estab), toast());
        assertFalse(activity.isSignedIn());

        // Even a direct sign-in attempt must fail and leave WAS_SIGNED_IN unset.
        activity.beginUserInitiatedSignIn();
        assertFalse(activity.isSignedIn());
        assertFalse(gpgs().getBoolean("WAS_SIGNED_IN", true));
    }

    @Test
    public void menuOpensAchievementsLeaderboardsAndQuests() {
        signedIn();
        ShadowActivity shadow = shadowOf(activity);
        // Actions 1 and 3 and the leaderboards menu choice must each start a screen for result
        // with its own request code; the log-out choice signs out.
        PluckyAppActivity.doGooglePlusAction(1);
        assertEquals(333, shadow.getNextStartedActivityForResult().requestCode);
        PluckyAppActivity.handleChoiceStr(activity.getString(R.string.view_leaderboards));
        assertEquals(334, shadow.getNextStartedActivityForResult().requestCode);
        PluckyAppActivity.doGooglePlusAction(3);
        assertEquals(activity.CALLBACK_FROM_QUESTS_INTENT, shadow.getNextStartedActivityForResult().requestCode);
        PluckyAppActivity.handleChoiceStr(activity.getString(R.string.LogOut));
        assertFalse(activity.isSignedIn());
    }

    @Test
    public void gameScoreUnlocksAndCachesWinnerAchievements() {
        signedIn();
        PluckyAppActivity.updateAllStdLeaderboards(30, 5000, 4, 260000, 0);
        idle();

        String cached = cachedAchievements();
        assertEquals('1', cached.charAt(11)); // winner 4x4
        assertEquals('1', cached.charAt(14)); // all-time 4x4 runner-up
        assertEquals('0', cached.charAt(15)); // no wild-vowel score yet
        assertEquals('1', cached.charAt(26)); // proven winner: experience-weighted board
        assertEquals('1', cached.charAt(30)); // face badge
        assertEquals('0', cached.charAt(16)); // 5x5 not played
        // A key missing from the events map means that event was never incremented, as for the _30
        // event here.
        assertEquals(1L, (long) events().get(activity.getString(R.string.event_traditional_games_scoring_lt05)));
        assertEquals(1L, (long) events().get(activity.getString(R.string.event_traditional_games_scoring_25)));
        assertEquals(null, events().get(activity.getString(R.string.event_traditional_games_scoring_30)));
    }

    @Test
    public void wildVowelScoreLandsOnTheWildVowelBoard() {
        signedIn();
        PluckyAppActivity.updateAllStdLeaderboards(30, 5000, 4, 260000, 1);
        idle();

        assertEquals('1', cachedAchievements().charAt(15));
        assertEquals(1L, (long) events().get(activity.getString(R.string.event_wild_vowel_final_scores_submitted)));
    }

    @Test
    public void quickFireCountsOneWeeklyWinAndUnlocksRankAchievements() {
        signedIn();
        // idle runs after each of the two quick-fire submissions, so the first one's callbacks
        // finish before the second starts; only one of them is expected to count as a weekly win.
        PluckyAppActivity.incQFPoints(120, 5);
        PluckyAppActivity.updateQFLeaderboards(1200, 0.5f, 5, 0);
        idle();
        PluckyAppActivity.updateQFLeaderboards(900, 0.5f, 4, 0);
        idle();

        // The weekly win count is kept in the gpgs preferences, and achievement bits 34, 35 and 36
        // are all expected to be set.
        assertEquals(1, gpgs().getInt("QUICK_FIRE_WEEKLY_WINS", 0));
        assertEquals("111", cachedAchievements().substring(34, 37));
        assertEquals(120L, (long) events().get(activity.getString(R.string.event_quick_fire_5x5_points_scored)));
        // The final-scores event counts both submissions, even though only one won.
        assertEquals(2L, (long) events().get(activity.getString(R.string.event_quick_fire_final_scores_submitted)));
    }

    @Test
    public void displayRankWithSeparatorsReadsAsItsNumber() throws Exception {
        // With a null target the static method is reached by reflection, as the native library
        // would call it; the grouping comma must be dropped, so "1,234" reads as 1234.
        assertEquals(1234, callNative(null, "intFromNumericPref", "1,234"));
        assertEquals(12, callNative(null, "intFromNumericPref", "12"));
    }

    @Test
    public void concludedGamesCountByTypeAndPlayers() {
        signedIn();
        // Three calls with different first arguments must each land in a different concluded-games
        // event, with one count each.
        PluckyAppActivity.incComplCount(0, 1, 4);
        PluckyAppActivity.incComplCount(1, 3, 6);
        PluckyAppActivity.incComplCount(2, 2, 5);

        assertEquals(1L, (long) events().get(activity.getString(R.string.event_traditional_games_concluded)));
        assertEquals(1L, (long) events().get(activity.getString(R.string.event_wild_vowel_multiplayer_games_concluded)));
        assertEquals(1L, (long) events().get(activity.getString(R.string.event_quick_fire_games_concluded)));
    }

    @Test
    public void missingAchievementsAreUnlockedAndResetClearsTheCache() throws Exception {
        signedIn();
        // found keeps the length of NO_ACHIEVEMENTS: two characters are dropped and two "1"s are
        // added, at the first and last positions.
        String found = "1" + PluckyAppActivity.NO_ACHIEVEMENTS.substring(2) + "1";
        callNative(null, "unlockAtLeastTheseBits", found);
        idle();
        assertEquals(found, cachedAchievements());

        // resetAchievements is an instance method, so the activity is the target; it must write
        // NO_ACHIEVEMENTS back to the cache at once, with no idle.
        callNative(activity, "resetAchievements", PluckyAppActivity.NO_ACHIEVEMENTS);
        assertEquals(PluckyAppActivity.NO_ACHIEVEMENTS, cachedAchievements());
    }

    @Test
    public void completedQuestIsClaimedAndAcceptedQuestShowsItsLine() {
        signedIn();
        // The milestone's reward data is three lines of UTF-8 text. The test expects the second
        // line to be toasted when the quest is accepted and the third when its reward is claimed.
        byte[] reward = "reward\naccepted line\nclaimed line".getBytes(StandardCharsets.UTF_8);
        String event = activity.getString(R.string.event_traditional_games_concluded);
        Quest quest = new Quest("q1", 3, new Milestone("m1", event, 2, reward));
        Games.dataOf(activity.getApiClient()).quests.add(quest);

        activity.showQuests();
        ShadowActivity.IntentForResult questsScreen = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(questsScreen.intent, Activity.RESULT_OK, new Intent().putExtra("quest", quest));
        assertEquals("accepted line", toast());

        // Two concluded games are expected to complete the quest and claim it, which toasts the
        // claimed line.
        PluckyAppActivity.incComplCount(0, 1, 4);
        PluckyAppActivity.incComplCount(0, 1, 4);
        idle();
        assertEquals("claimed line", toast());

        // the quests screen hands back the quest claimed already: the claim fails
        shadowOf(activity).receiveResult(questsScreen.intent, Activity.RESULT_OK, new Intent().putExtra("quest", quest));
        idle();
        // The error text is a literal, not a resource, so it is compared as written.
        assertEquals("Reward was not claimed due to error.", toast());
    }

    @Test
    public void loadedEventsAreShownInAToast() {
        signedIn();
        PluckyAppActivity.incQFPoints(75, 4);
        activity.loadAndPrintEvents();
        idle();

        String qf4 = activity.getString(R.string.event_quick_fire_4x4_points_scored);
        // Each event line is expected as "event: ", then the event name twice and its value,
        // ending in a newline.
        assertTrue(toast().contains("event: " + qf4 + " " + qf4 + " 75\n"));
    }
}
