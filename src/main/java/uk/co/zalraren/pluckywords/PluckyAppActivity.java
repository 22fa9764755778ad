/*
 * Bridges a native word-game library to Android and Google Play Games services: leaderboards,
 * events, achievements and quests, plus dictionary lookups, sharing and Giftiz hooks. Most entry
 * points are static and reach the activity through the `instance` field, so onCreate must run
 * before any of them. Achievement progress is mirrored in the "GOOGLE_PLAY" preferences file as a
 * 40-character string of '0'/'1' flags, with each position indexing acheiveMentsIDs. A score
 * submission goes through a LeaderboardCBHandler, whose callback loads public ranks into rankInts.
 * Those ranks then go through queryReturnedRankings and end in unlockImmediate, which writes the
 * cache bit only after Play confirms the unlock.
 */
package uk.co.zalraren.pluckywords;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.event.EventBuffer;
import com.google.android.gms.games.event.Events;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.quest.Quest;
import com.google.android.gms.games.quest.QuestUpdateListener;
import com.google.android.gms.games.quest.Quests;
import com.purplebrain.giftiz.sdk.GiftizSDK;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Pattern;

public class PluckyAppActivity extends BaseGameActivity implements QuestUpdateListener {

	
	/**
	 * Broadcast-style action used both to detect and to launch ColorDict-compatible dictionaries;
	 * the Livio Spanish pack also answers it, which is why English lookups pass that package as an
	 * exclusion.
	 */
	private static final String colorDictIntentName = "colordict.intent.action.SEARCH";
	private static final String wordWebPackageName = "com.wordwebsoftware.android.wordweb";
	private static final String livioEsPackageName = "livio.pack.lang.es_ES";

	static {
		// Runs in the static initializer, so the native methods below are bound before any
		// instance or static call can reach them.
		System.loadLibrary("pluckywords");
	}

	public native static void doNowt();

	public native static void nativeSetConnectedStatus(boolean connecting);

	public native static void nativeReturnString(String startString);

	public native static String nativeGetString();

	native static void loadAssetManager(AssetManager assetMngr);
	
	/**
	 * Fed once from onCreate with the screen width and height in inches (pixels divided by dpi)
	 * and whether an English or Spanish dictionary app was found.
	 */
	private static native void nativeStoreStartupParams(float widthIn, float heightIn, boolean hasEngDictionary, boolean hasSpaDictionary );

	AlertDialogManager alert = new AlertDialogManager();

	private static boolean shouldCheckGoogleOL = true;

	private static Random rand = new Random();
	static boolean hasPromotedWithSocialMedia = false;
	static String descriptionForTweet;

	/**
	 * Matches only strings made entirely of whitespace, including the empty string;
	 * isNullOrWhitespace relies on it.
	 */
	static final Pattern sPattern = Pattern.compile("^\\s*$");

	static final int NUMBER_OF_ACHIEVEMENTS = 40;
	/**
	 * Position i here is the same position i in the cached achievement string, and the 40 entries
	 * match NUMBER_OF_ACHIEVEMENTS. queryReturnedRankings relies on this order: 11 to 29 are the
	 * per-board winner and runner-up badges, 30 is the face badge, 33 the weekly star and 34 to 36
	 * the quick-fire placings.
	 */
	private static final int acheiveMentsIDs[] = {
		R.string.achievement_experimenter,
		R.string.achievement_enthusiast,
		R.string.achievement_veteran,
		R.string.achievement_basic_competency,
		R.string.achievement_large_vocabularly,
		R.string.achievement_very_bright,
		R.string.achievement_over_achiever,
		R.string.achievement_walking_dictionary,
		R.string.achievement_finder_laureate,
		R.string.achievement_diligent,
		R.string.achievement_compulsive,
		R.string.achievement_winner_4x4,
		R.string.achievement_weekly_4x4_winner,
		R.string.achievement_all_time_4x4_winner,
		R.string.achievement_all_time_4x4_runnerup,
		R.string.achievement_all_time_4x4_wild_vowel_winner,
		R.string.achievement_winner_5x5,
		R.string.achievement_weekly_5x5_winner,
		R.string.achievement_all_time_5x5_winner,
		R.string.achievement_all_time_5x5_runnerup,
		R.string.achievement_all_time_5x5_wild_vowel_winner,
		R.string.achievement_winner_6x6,
		R.string.achievement_weekly_6x6_winner,
		R.string.achievement_all_time_6x6_winner,
		R.string.achievement_all_time_6x6_runnerup,
		R.string.achievement_all_time_6x6_wild_vowel_winner,
		R.string.achievement_proven_winner,
		R.string.achievement_proven_weekly_winner,
		R.string.achievement_proven_all_time_winner,
		R.string.achievement_proven_all_time_runnerup,
		R.string.achievement_face,
		R.string.achievement_promoter,
		R.string.achievement_yearling,
		R.string.achievement_weekly_star,
		R.string.achievement_number_1_qf_winner,
		R.string.achievement_number_2_qf_winner,
		R.string.achievement_number_3_qf_winner,
		R.string.achievement_long_word_8,
		R.string.achievement_nifty_fifty_finder,
		R.string.achievement_long_word_9
	};
	static boolean colorDictEnglishInstalled = false;
	static boolean wordWebInstalled = false;
	static boolean livioEsInstalled = false;
	
	/**
	 * Assigned first thing in onCreate and then read by every static method; before that it is
	 * null.
	 */
	private static PluckyAppActivity instance = null;

	/**
	 * Weekly and all-time quick-fire ranks, overwritten by each load in
	 * checkPublicQFireLeaderboard; 5000 stands above every threshold tested, so nothing unlocks
	 * until a real rank arrives.
	 */
	private int weeklyQFireRank = 5000;
	private int allTimeQFireRank = 5000;
	/**
	 * Fifteen rank slots, four per board group: daily, weekly, all-time, then wild-vowel all-time,
	 * for 4x4, 5x5 and 6x6, and three for the experience-weighted board. All placeholders exceed
	 * 10, so none qualifies before a load, and checkPublicLeaderboards only ever lowers a slot,
	 * keeping the best rank seen.
	 */
	private int rankInts[] = {	5000, 5001, 5002,
								5003, 5004, 5005,
								5006, 5007, 5008, 
								5009, 5010, 5011,
								5012, 5013, 5014	};
	
	/**
	 * Forty '0' characters, one per achievement; the default whenever the cache is missing.
	 */
	static final String NO_ACHIEVEMENTS = "0000000000000000000000000000000000000000";

	/**
	 * Counts only networks whose type name is WIFI or MOBILE and that report connected; any other
	 * connected type leaves the result false.
	 */
	public static boolean haveNetworkConnection() {
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;

		ConnectivityManager cm = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		for (NetworkInfo ni : netInfo) {
			if (ni.getTypeName().equalsIgnoreCase("WIFI"))
				if (ni.isConnected())
					haveConnectedWifi = true;
			if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
				if (ni.isConnected())
					haveConnectedMobile = true;
		}
		return haveConnectedWifi || haveConnectedMobile;
	}

	static void updateAllStdLeaderboards(int numGames, int aveXM, int gridSz, int instXM, int one4WV) {
		// Integer division means the Giftiz mission fires from 110000 upward: 109999/10000 is 10,
		// which fails the test, while 110000/10000 is 11.
		if (instXM / 10000 >10) GiftizSDK.missionComplete(instance);
		
		int trad_twentieths_event[] = {	R.string.event_traditional_games_scoring_lt05, 
										R.string.event_traditional_games_scoring_5,
										R.string.event_traditional_games_scoring_10,
										R.string.event_traditional_games_scoring_15,
										R.string.event_traditional_games_scoring_20,
										R.string.event_traditional_games_scoring_25,
										R.string.event_traditional_games_scoring_30,
										R.string.event_traditional_games_scoring_35,
										R.string.event_traditional_games_scoring_40,
										R.string.event_traditional_games_scoring_45,
										R.string.event_traditional_games_scoring_50,
										R.string.event_traditional_games_scoring_55,
										R.string.event_traditional_games_scoring_60};

		int wv_twentieths_event[] = {	R.string.event_wild_vowel_games_scoring_lt05, 
										R.string.event_wild_vowel_games_scoring_5,
										R.string.event_wild_vowel_games_scoring_10,
										R.string.event_wild_vowel_games_scoring_15,
										R.string.event_wild_vowel_games_scoring_20,
										R.string.event_wild_vowel_games_scoring_25,
										R.string.event_wild_vowel_games_scoring_30,
										R.string.event_wild_vowel_games_scoring_35,
										R.string.event_wild_vowel_games_scoring_40,
										R.string.event_wild_vowel_games_scoring_45,
										R.string.event_wild_vowel_games_scoring_50,
										R.string.event_wild_vowel_games_scoring_55,
										R.string.event_wild_vowel_games_scoring_60};
		// All event and leaderboard work is skipped offline or when signed out; nothing is queued
		// for later.
		if (haveNetworkConnection() && instance.isSignedIn()) {
			Games.Events.increment(instance.getApiClient(), instance.getResources()
					.getString(one4WV==1	? R.string.event_wild_vowel_final_scores_submitted 	: R.string.event_traditional_final_scores_submitted),1);
			
			
			// Bands are 50000 wide and capped at the last array entry: 260000 gives band 5, so six
			// events (bands 5 to 0) are incremented, while 900000 gives 18, clamped to 12.
			int twentieth = instXM/50000;
			if (twentieth>12) twentieth=12;
			// every scoring band from the reached one down to the lowest is incremented
			do {
				Games.Events.increment(instance.getApiClient(), instance.getResources()
						.getString(one4WV==1 	? wv_twentieths_event[twentieth] 	: trad_twentieths_event[twentieth]),1);
				twentieth--;
			}
			while (twentieth>=0);
			
			
			// Shrinks the average for players with few games: with 0 games the divisor is 1 +
			// 40/50 = 1.8, so aveXM 90000 gives 50000/10 = 5000; with 30 games it is 1.5, giving
			// 6000, and the divisor tends to 1 as games grow.
			int score= (int) ((aveXM/(1+ 40.0/(numGames + 50))) /10.0);
			
			// Position 30 is the face badge; onCreate pads the cache to 40 characters, so this
			// index exists.
			boolean hasFaceBadge = instance.getSharedPreferences(gpgs, MODE_PRIVATE).getString("CachedAchievements", NO_ACHIEVEMENTS).charAt(30)=='1';
			
			// gridSz 4 to 10 selects handlers 0 to 6; the experience-weighted handler at 7 always
			// gets a traditional submission, never the wild-vowel board.
			instance.lBCBArray[gridSz-4].submitToLBAndListen(instXM/10, hasFaceBadge, one4WV==1);
			instance.lBCBArray[7].submitToLBAndListen(score, hasFaceBadge, false);
		}
	}
	
	/**
	 * grid_sz 4 to 10 maps to array positions 0 to 6, and the same points also go to the all-sizes
	 * quick-fire event.
	 */
	static void incQFPoints(int points, int grid_sz) {
		if (haveNetworkConnection() && instance.isSignedIn()) {
			int qf_point_events[] = { 	R.string.event_quick_fire_4x4_points_scored,
										R.string.event_quick_fire_5x5_points_scored,
										R.string.event_quick_fire_6x6_points_scored,
										R.string.event_quick_fire_7x7_points_scored,
										R.string.event_quick_fire_8x8_points_scored,
										R.string.event_quick_fire_9x9_points_scored,
										R.string.event_quick_fire_10x10_points_scored
												};

			Games.Events.increment(instance.getApiClient(), instance.getResources().getString(qf_point_events[grid_sz-4]), points);
			  
			Games.Events.increment(instance.getApiClient(), instance.getResources()
			.getString(R.string.event_quick_fire_points_scored), points);
		}
	}		
			
	/**
	 * Rows are traditional, wild vowel and quick fire; the column is 1 for more than one player.
	 * The quick-fire row repeats one event, so quick-fire games count the same whatever the player
	 * count.
	 */
	static void incComplCount(int type_trad0_wv1_qf2, int numPlayers, int gridSz) {
		if (haveNetworkConnection() && instance.isSignedIn()) {
			int conclu_ev_ids[][] ={{	R.string.event_traditional_games_concluded,
										R.string.event_traditional_multiplayer_games_concluded
									},	
									{	R.string.event_wild_vowel_games_concluded,
										R.string.event_wild_vowel_multiplayer_games_concluded
									},		
									{	R.string.event_quick_fire_games_concluded,
										R.string.event_quick_fire_games_concluded}
								};
			Games.Events.increment(instance.getApiClient(), instance.getResources()
			.getString(conclu_ev_ids[type_trad0_wv1_qf2][numPlayers>1?1:0]), 1);
			
		}
	}

	/**
	 * Only a successful submission to the all-sizes board at position 0 goes on to load the weekly
	 * and all-time public ranks; per-size submissions stop at the submit.
	 */
	static void updateQFLeaderboard(int score, float solveRate, final int le_bo_index) {
		Games.Leaderboards.submitScoreImmediate(instance.getApiClient(),instance.getResources()
						.getString(qf_leaderboards[le_bo_index]),score).setResultCallback(
		        new ResultCallback<Leaderboards.SubmitScoreResult>() {
	    @Override
	    public void onResult(Leaderboards.SubmitScoreResult res) {
	        if (res != null && res.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK) {
	        	if (le_bo_index==0) checkPublicQFireLeaderboard (0,0);
	        }
	    }
		});
	}	

	static void updateQFLeaderboards(int score, float solveRate, int gridSz, int one4WV) {
		if (haveNetworkConnection() && instance.isSignedIn()) {
				// qf_leaderboards holds the all-sizes board at 0, so gridSz 5 maps to 2, the 5x5
				// board; each game is submitted to both its size board and the all-sizes board.
				updateQFLeaderboard(score, solveRate, gridSz-3);
				updateQFLeaderboard(score, solveRate, 0 );
			Games.Events.increment(instance.getApiClient(),
						instance.getResources().getString(
								R.string.event_quick_fire_final_scores_submitted),1);
		}
	}
	
	@Override
	protected void signOut() {
		// The default of true means a missing key is also written as false, so after signing out
		// the flag is always stored false.
		SharedPreferences gpsp = instance.getSharedPreferences(gpgs, MODE_PRIVATE);
		boolean wasSignedIn = gpsp.getBoolean("WAS_SIGNED_IN", true);
		if (wasSignedIn) {
			SharedPreferences.Editor editor = gpsp.edit();
			editor.putBoolean("WAS_SIGNED_IN", false);
			editor.apply();
		}
		super.signOut();
	}

	@Override
	public void onSignInSucceeded() {
		// Stores that sign-in worked, then registers this activity for quest updates so
		// onQuestCompleted is called with the signed-in client.
		SharedPreferences gpsp = getSharedPreferences(gpgs, MODE_PRIVATE);
		boolean wasSignedIn = gpsp.getBoolean("WAS_SIGNED_IN", false);
		// remember the successful sign-in for later startups
		if (!wasSignedIn) {
			SharedPreferences.Editor editor = gpsp.edit();
			editor.putBoolean("WAS_SIGNED_IN", true);
			editor.apply();
		}
		
		if (shouldCheckGoogleOL) {
			shouldCheckGoogleOL = false;
		}
		
        Games.Quests.registerQuestUpdateListener(getApiClient(), this);

	}

	@Override
	public void onSignInFailed() {
		SharedPreferences gpsp = getSharedPreferences(gpgs, MODE_PRIVATE);

		// Mirrors signOut: a failed attempt leaves the stored flag false, writing it only if it is
		// not already false.
		boolean wasSignedIn = gpsp.getBoolean("WAS_SIGNED_IN", true);
		if (wasSignedIn) {
			SharedPreferences.Editor editor = gpsp.edit();
			editor.putBoolean("WAS_SIGNED_IN", false);
			editor.apply();
		}
	}

	/**
	 * RenameActivity receives the current name and record id as the extras "existingName" and
	 * "recordID".
	 */
	static void showRenameActivity(String existingName, int recordID) {
		Intent i = new Intent(instance, RenameActivity.class);
		i.putExtra("existingName", existingName);
		i.putExtra("recordID", recordID);

		instance.startActivity(i);
	}
	
	static void showHelpActivity() {
		Intent i = new Intent(instance, HelpViewActivity.class);
		instance.startActivity(i);
	}
	
	static void showStatsActivity() {
		Intent i = new Intent(instance, RecVuActivity.class);
		instance.startActivity(i);
	}
	

	/**
	 * Posts to the UI thread, so callers on any thread can show a toast.
	 */
	static void displayToast(final String msg) {
		instance.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	static boolean hasBeenPromoted() {
		return hasPromotedWithSocialMedia;
	}

	/**
	 * The mailto data restricts handlers to email apps; when none is installed the exception is
	 * caught and a localized toast is shown instead.
	 */
	private static void sendEmail(String msg, String toAddr) {
		Intent i = new Intent(Intent.ACTION_SENDTO);

		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setData(Uri.parse("mailto:" + toAddr)); // This ensures only email apps handle this

		i.putExtra(Intent.EXTRA_SUBJECT, "userWordList");
		i.putExtra(Intent.EXTRA_TEXT, msg);
		try {
			instance.startActivity(i);
		} catch (android.content.ActivityNotFoundException ex) {
			displayToast(instance.getResources().getString(R.string.no_email_client));
		}
	}
	
	public static void openURL(String uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData( Uri.parse(uri) );
		instance.startActivity(intent);
	}

	/**
	 * Removes excluded packages from the resolved list in place; stepping the index back after a
	 * removal re-tests the entry that shifted into that slot. Returns true when at least one
	 * handler remains, and false for a null list.
	 */
	public static boolean isIntentAvailable(Context context, Intent intent, String... ExludedPackageNames) {
		final PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				for (String exludedPackNam : ExludedPackageNames) {
					if (list.get(i).activityInfo.packageName.compareTo(exludedPackNam) == 0) {
						list.remove(i);
						// re-examine the entry that moved into this position
						i--;
						break;
					}
				}
			}
			return list.size() > 0;
		}
		else return false;
	}
	
	/**
	 * Returns package names in resolution order, one per matching activity, so a package exposing
	 * two matching activities appears twice. That matters to the single-package test in
	 * searchWordInDict.
	 */
	private static List<String> getPackagesForIntent(Context context, Intent intent, String... ExludedPackageNames) {
		final PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		List<String> retList = new ArrayList<String>();

		for (int i = 0; i < list.size(); i++) {
			boolean exclude = false;
			for (String exludedPackNam : ExludedPackageNames) {
				if (list.get(i).activityInfo.packageName.compareTo(exludedPackNam) == 0) {
					exclude = true;
				}
			}
			if (!exclude) {
				retList.add(list.get(i).activityInfo.packageName);
			}
		}
		return retList;
	}

	/**
	 * Builds one intent per non-excluded package and copies only the query, left margin and bottom
	 * gravity, not the fullscreen or height extras of the original. The first target becomes the
	 * chooser's main intent and the rest become initial choices.
	 */
	private static void openIntentIfNotExcluded(Context context, Intent intent, String word, String... ExludedPackageNames ){
		final List<Intent> targetedShareIntents = new ArrayList<Intent>();
		List<ResolveInfo> resInfo = instance.getPackageManager().queryIntentActivities(intent, 0);
		if (!resInfo.isEmpty()){
			for (ResolveInfo resolveInfo : resInfo) {
				String packageName = resolveInfo.activityInfo.packageName;
				boolean excluded = false;
				for (String exludedPackNam : ExludedPackageNames) {
					if (packageName.compareTo(exludedPackNam) == 0) {
						excluded = true;
					}
				}
				if (!excluded) {
					Intent targetedIntent = new Intent(intent.getAction());
					targetedIntent.putExtra("EXTRA_QUERY", word);
					targetedIntent.putExtra("EXTRA_MARGIN_LEFT", 100);
					targetedIntent.putExtra("EXTRA_GRAVITY", Gravity.BOTTOM);
					targetedIntent.setPackage(packageName);
					targetedShareIntents.add(targetedIntent);   
				}     
			}
			// The first remaining target becomes the chooser's main intent, and the rest are
			// offered as extra initial choices. With every target excluded nothing opens.
			if (!targetedShareIntents.isEmpty()) {
			Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Choose your dictionary");
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));
			instance.startActivity(chooserIntent);
			}
		}
	}
	
	private static void searchWordInDict(String word, int langIndex) {
		
		DisplayMetrics metrics = new DisplayMetrics();
		instance.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Diagonal in inches from pixels over dpi: for example 1080x1920 at 480 dpi gives 2.25 and
		// 4.0, a hypotenuse of about 4.59, so that screen gets the docked bottom panel rather than
		// fullscreen.
		double diagInches = Math.hypot(metrics.widthPixels/metrics.xdpi, metrics.heightPixels/metrics.ydpi);
		
		// 0 and 1 use English dictionaries and 2 the Spanish pack; any other value does nothing.
		switch (langIndex) {
		case 0:
		case 1:
			if (colorDictEnglishInstalled) {
				Intent intent = new Intent(colorDictIntentName);
				intent.putExtra("EXTRA_QUERY", word);
				intent.putExtra("EXTRA_FULLSCREEN", false);
				if (diagInches>4.0) {
					intent.putExtra("EXTRA_MARGIN_LEFT", 100);
					intent.putExtra("EXTRA_GRAVITY", Gravity.BOTTOM);
				}
				else {
					intent.putExtra("EXTRA_FULLSCREEN", true);
					intent.putExtra("EXTRA_HEIGHT", "fill_parent");
				}
				List<String> eligPacks = getPackagesForIntent(instance, intent, livioEsPackageName);
				// A single eligible package is launched directly; with several, or one package
				// listed more than once, the user picks through openIntentIfNotExcluded.
				if (eligPacks.size()==1) {
					intent.setPackage(eligPacks.get(0));
					instance.startActivity(intent);
				}
				else {
					openIntentIfNotExcluded(instance, intent, word, livioEsPackageName);
				}
				
			}
			else if (wordWebInstalled) {
				Intent intent = new Intent(Intent.ACTION_SEARCH);
				intent.putExtra("query", word);
				intent.setPackage(wordWebPackageName);
				instance.startActivity(intent);
			}
			// neither installed so install wordWeb, meaning or the like
			else {
				String packageNamesEnglish[] = { wordWebPackageName 	, // already confirmed not installed
						"com.socialnmobile.colordict",
						"com.ngc.fora",
						"fr.nghs.android.dictionnaires"
				};
				
				// Sixteen tokens weighted 1:6:5:4, so the store page shown is WordWeb with chance
				// 1/16, ColorDict 6/16, fora 5/16 and Dictionnaires 4/16.
				int tokens[] = new int[] { 				0, 						// 1 pick for WordWeb
						1, 1, 1, 1, 1, 1, 				// 6 picks for ColorDict
						2, 2, 2, 2, 2, 					// 5 picks for com.ngc.fora
						3, 3, 3, 3};					// 4 picks for Dictionnaires
																			
				int randomNum = rand.nextInt ((tokens.length)); 
				 
				// The market: link needs a store app; without one, a toast is shown and the same
				// package page is opened as a web link, using the same random pick.
				try {
					instance.startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id="+packageNamesEnglish[tokens[randomNum]])));
				} catch (android.content.ActivityNotFoundException anfe) {
					displayToast(instance.getResources().getString(R.string.please_install_gplay));
					String manualLink = "https://play.google.com/store/apps/details?id="+packageNamesEnglish[tokens[randomNum]];
					instance.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(manualLink)));
				}  
			}

			break;
		case 2:	
			if (livioEsInstalled) {
				Intent intent = new Intent(colorDictIntentName);
				intent.setPackage(livioEsPackageName);
				intent.putExtra("EXTRA_QUERY", word);
				if (diagInches>4.0) {
					intent.putExtra("EXTRA_FULLSCREEN", false);
					intent.putExtra("EXTRA_MARGIN_LEFT", 100);
					intent.putExtra("EXTRA_GRAVITY", Gravity.BOTTOM);
				}
				else {
					intent.putExtra("EXTRA_FULLSCREEN", true);
					intent.putExtra("EXTRA_HEIGHT", "fill_parent");
				}
				instance.startActivity(intent);
			}
			// Spanish word pack not installed so offer it from the store
			else {
				// Same store-then-web fallback as the English branch, but always for the Spanish
				// pack.
				try {
					instance.startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id="+livioEsPackageName)));
				} catch (android.content.ActivityNotFoundException anfe) {
					displayToast(instance.getResources().getString(R.string.please_install_gplay));
					instance.startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("https://play.google.com/store/apps/details?id="+livioEsPackageName)));
				}  
			}
			
			break;
		}
	}

	static void facebookMe(String msg) {
		Intent i = new Intent(instance, FBShareActivity.class);
		i.putExtra("Description", msg);
		instance.startActivity(i);
	}

	public static void showStaticDialog(String title, String message) {

		// Showing Alert Message
		instance.alert.showAlertDialog(instance, title, message, false);
	}

	static boolean isNullOrWhitespace(String tesStr) {
		// A null argument is not handled here, so callers must pass a non-null string.
		return sPattern.matcher(tesStr).matches();
	}

	static void tweetMe(String msg) {
		// Kept in a static field as well as the extra, because when Twitter returns through the
		// callback URL, onCreate and onNewIntent re-attach this text.
		descriptionForTweet = msg + " https://play.google.com/store/apps/details?id=uk.co.zalraren.pluckywords";
		Intent i = new Intent(instance, MainTwitterActivity.class);
		i.putExtra("Description", descriptionForTweet);
		instance.startActivity(i);
	}
	
	// parses the digits of a rank string such as "12" or "1,234", skipping the separators
	private static int intFromNumericPref(String rankStr) {
		char[] chars = rankStr.toCharArray();
		int exponent = 1000000000;
		int retInt = 0;
		for (char c : chars) {
			if (!Character.isDigit(c)){
				continue;
			}
			else {
				exponent = exponent/10;
				if (exponent == 0) break;
					retInt += (c -'0') * exponent;
			}
		}
		return retInt/exponent;
	}
	
	private static void unlockAtLeastTheseBits(String achiStr){
		// Pads the cached flags with '0' up to 40 characters, keeping existing ones. The
		// comparison that follows uses the unpadded snapshot, so a short cache counts any missing
		// position as not yet unlocked.
		SharedPreferences gpsp = instance.getSharedPreferences(gpgs, MODE_PRIVATE);
		final String storedAchies = gpsp.getString("CachedAchievements", "");
		if (storedAchies.length() < NUMBER_OF_ACHIEVEMENTS) {
			StringBuilder storedAchiesBuil = new StringBuilder(gpsp.getString("CachedAchievements", NO_ACHIEVEMENTS));
			while (storedAchiesBuil.length()<NUMBER_OF_ACHIEVEMENTS) storedAchiesBuil.append("0");
			SharedPreferences.Editor editor = gpsp.edit();
			editor.putString("CachedAchievements", storedAchiesBuil.toString());
			editor.apply();
		}
		if (!storedAchies.equals(achiStr)) {
		  // achiStr must hold at least 40 characters. Each '1' not already set in the cache
		  // triggers a Play unlock, but the cache bit itself is written only by unlockImmediate's
		  // success callback.
		  for (int i = 0; i<NUMBER_OF_ACHIEVEMENTS; i++){
		  	if (achiStr.charAt(i)== '1') {// if this bit has been found but is not in storeage then unlock on Google Play
		  		if (storedAchies.length()<=i || storedAchies.charAt(i)!= '1') 
		  			instance.unlockImmediate(i);
		  	}
		  }
		}
	}

	/**
	 * Indexed by timeSpanIndex in checkPublicLeaderboards: 0 daily, 1 weekly, 2 all-time; the
	 * handler callback uses slot 2 for wild-vowel boards.
	 */
	private static final int[] timeSpans = { LeaderboardVariant.TIME_SPAN_DAILY, LeaderboardVariant.TIME_SPAN_WEEKLY, LeaderboardVariant.TIME_SPAN_ALL_TIME };
	
	private void unlockImmediate(final int i) {
		// The unlock is sent first, and the local bit is set only after Play reports STATUS_OK, so
		// a failed unlock is retried the next time the same conditions hold.
		Games.Achievements.unlockImmediate(getApiClient(), instance.getResources().getString(acheiveMentsIDs[i]))
		.setResultCallback(new ResultCallback<Achievements.UpdateAchievementResult>() {
		    @Override
			public void onResult(final Achievements.UpdateAchievementResult res) {
		        if (res != null && res.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK) {
					// Re-reads the cache at callback time rather than using an earlier copy, so
					// bits written by other callbacks that finished first are kept.
					SharedPreferences gpsp = instance.getSharedPreferences(gpgs, MODE_PRIVATE);
					StringBuilder storedAchies = new StringBuilder((gpsp.getString("CachedAchievements", NO_ACHIEVEMENTS)));
		        	boolean wasModified = storedAchies.charAt(i)!= '1';
		        	if (wasModified) {
		        		storedAchies.setCharAt(i,'1');
		        		SharedPreferences.Editor editor = gpsp.edit();
		        		editor.putString("CachedAchievements", storedAchies.toString());
						editor.apply();
		        	}
		        }
		    }
		});
	}
	
	/**
	 * Recomputes rank-based achievements from rankInts and the quick-fire ranks. Every qualifying
	 * bit not already in the cache is unlocked, so it is safe to call repeatedly; nothing happens
	 * offline or signed out.
	 */
	private void queryReturnedRankings() {
		if (haveNetworkConnection() && isSignedIn()) {
			SharedPreferences gpsp = getSharedPreferences(gpgs, MODE_PRIVATE);
			String boolStr = gpsp.getString("CachedAchievements", NO_ACHIEVEMENTS);
			int bestRank = 5000;
			
			int qF_leaderboard_hit_ind = 0;
	 		
			// Trace of the mapping: 11, 12 and 13 read slots 0, 1 and 2 (4x4 daily, weekly,
			// all-time). At 13 the index jumps to 14 for the runner-up badge, and 15 reads slot 3,
			// the wild-vowel all-time rank. The pattern repeats every five achievements, ending at
			// 28 (slot 14) and its runner-up at 29.
			for (int i = 11; i<=29; i++){

				int rank = rankInts[i -11 - qF_leaderboard_hit_ind]; // rank associated with this leaderboard
				bestRank = min(bestRank, rank);

				if (rank == 1 && boolStr.charAt(i) != '1'){
					unlockImmediate(i);
				}
				
				// the achievement after each all-time winner is the runner-up one
				if ((i-11)%5 == 2) {
					// Skipping one achievement per group is why qF_leaderboard_hit_ind grows,
					// keeping later achievement numbers aligned with rank slots. The runner-up
					// test reuses the all-time rank just read, so rank 1 earns both badges.
					i++;
					qF_leaderboard_hit_ind++;
					if ((rank <= 2) && (boolStr.charAt(i) != '1')){
						unlockImmediate(i);
					}
				}
			}
			
			// Any tracked rank of 10 or better earns the face badge at position 30.
			if (bestRank <=10) {// qualify for face badge
				if (boolStr.charAt(30) != '1')
					unlockImmediate(30);
			}
			
			// count weekly Quick Fire wins
			if (weeklyQFireRank == 1) {
 				// Wins are counted once per calendar week; the date of the last counted win
 				// decides whether this rank 1 is new.
 				int qFireWins = gpsp.getInt("QUICK_FIRE_WEEKLY_WINS", 0);
				Date curDate = new Date();
				GregorianCalendar gregsCal = new GregorianCalendar();
				gregsCal.setTime(curDate);
				int month	= gregsCal.get(Calendar.MONTH);
				int year	= gregsCal.get(Calendar.YEAR);
				int day 	= gregsCal.get(Calendar.DATE);
					String qFireLastWin = gpsp.getString("QUICK_FIRE_LAST_WONDATE", "");
					boolean sameWeek = !qFireLastWin.isEmpty();
					if (sameWeek){
						String[] fields = qFireLastWin.split("/");
						// Saved as day/month/year with Calendar's zero-based month, and
						// GregorianCalendar's constructor also takes a zero-based month, so the
						// stored date round-trips unchanged.
						GregorianCalendar lastWin = new GregorianCalendar(Integer.parseInt(fields[2]),Integer.parseInt(fields[1]),Integer.parseInt(fields[0]));
						sameWeek = gregsCal.get(Calendar.WEEK_OF_YEAR) == lastWin.get(Calendar.WEEK_OF_YEAR) &&
										gregsCal.get(Calendar.YEAR) == lastWin.get(Calendar.YEAR);
					}
					if (!sameWeek) {
						// A new week bumps the counter and records today; the third counted week
						// (qFireWins above 2) unlocks the weekly-star badge at 33. commit writes
						// synchronously before the check.
						String ddmmyyyyWinDate = String.format(Locale.US, "%d/%d/%d", day, month, year);
						SharedPreferences.Editor editor = gpsp.edit();
						editor.putInt("QUICK_FIRE_WEEKLY_WINS", ++qFireWins);
						editor.putString("QUICK_FIRE_LAST_WONDATE", ddmmyyyyWinDate);
						editor.commit();
						if (qFireWins > 2) {
							if (boolStr.charAt(33) != '1') {
								unlockImmediate(33);
							}
						}							}
			}
			
			// The three all-time quick-fire badges are cumulative: rank 1 unlocks 34, 35 and 36,
			// rank 2 unlocks 35 and 36, rank 3 only 36.
			if ((allTimeQFireRank == 1) && (boolStr.charAt(34) != '1')) {
								unlockImmediate(34);
			}
			if ((allTimeQFireRank <= 2) && (boolStr.charAt(35) != '1')) {
								unlockImmediate(35);
			}
			if ((allTimeQFireRank <= 3) && (boolStr.charAt(36) != '1')) {
								unlockImmediate(36);
			}
	}
		
	}

	private int min(int bestRank, int rank) {
		// Returns the smaller of the two; with equal values the second is returned, which has the
		// same value.
		return bestRank >= rank ? rank : bestRank;
	}
	
	/**
	 * Loads the player's public rank on one board for one time span and keeps the lowest rank seen
	 * in rankInts[index]. Only a rank of 2 or better, or 10 or better while the face badge is
	 * still missing, triggers queryReturnedRankings; other results only update the slot.
	 */
	private static void checkPublicLeaderboards(GoogleApiClient googleApiClient, String leaderboardId, final int timeSpanIndex, final int index, final boolean hasFaceBadge) {
		        // Call the asynchronous loadCurrentPlayerLeaderboardScore() method with a callback.
		 Games.Leaderboards.loadCurrentPlayerLeaderboardScore(googleApiClient, leaderboardId,
		                timeSpans[timeSpanIndex], LeaderboardVariant.COLLECTION_PUBLIC).setResultCallback(
		                        new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
		    @Override
		    public void onResult(Leaderboards.LoadPlayerScoreResult loadPlayerScoreResult) {
		        if ( loadPlayerScoreResult != null &&
		            loadPlayerScoreResult.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK ) {
		            if (loadPlayerScoreResult.getScore() != null) {
		                String strNumerical = loadPlayerScoreResult.getScore().getDisplayRank();
		                int intFromStrRank = intFromNumericPref(strNumerical);
		            	if (instance.rankInts[index]>intFromStrRank) {
		            		instance.rankInts[index]=intFromStrRank;
		            	}
		                if ( instance.rankInts[index] <= 2 ||
		                		(instance.rankInts[index] <=10 && !hasFaceBadge ) ) {
		                	instance.queryReturnedRankings();
		                }
		            }
		        }
		    }
		});
	}

	/**
	 * Only traditional quick fire (one4WV 0) is checked. Two independent loads overwrite the
	 * weekly and all-time ranks, rather than keeping a minimum; a weekly 1 or an all-time 3 or
	 * better recomputes achievements.
	 */
	private static void checkPublicQFireLeaderboard(int one4WV, final int le_bo_index) {
		if (one4WV==0) {
			Games.Leaderboards.loadCurrentPlayerLeaderboardScore(instance.getApiClient(), 				
					instance.getResources().getString(
							qf_leaderboards[le_bo_index]),
					LeaderboardVariant.TIME_SPAN_WEEKLY, LeaderboardVariant.COLLECTION_PUBLIC).setResultCallback(
			        new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
			    @Override
			    public void onResult(Leaderboards.LoadPlayerScoreResult loadPlayerScoreResult) {
			        if ( loadPlayerScoreResult != null &&
			            loadPlayerScoreResult.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK ) {
			            if (loadPlayerScoreResult.getScore() != null) {
			                String strNumerical = loadPlayerScoreResult.getScore().getDisplayRank();
			                instance.weeklyQFireRank = intFromNumericPref(strNumerical);
			                if (instance.weeklyQFireRank == 1) {
				                instance.queryReturnedRankings();
			                }
			            }
			        }
			    }
			});
			Games.Leaderboards.loadCurrentPlayerLeaderboardScore(instance.getApiClient(), 				
					instance.getResources().getString(
							qf_leaderboards[le_bo_index]),
					LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC).setResultCallback(
			        new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
			    @Override
			    public void onResult(Leaderboards.LoadPlayerScoreResult loadPlayerScoreResult) {
			        if ( loadPlayerScoreResult != null &&
			            loadPlayerScoreResult.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK ) {
			            if (loadPlayerScoreResult.getScore() != null) {
			                String strNumerical = loadPlayerScoreResult.getScore().getDisplayRank();
			                instance.allTimeQFireRank = intFromNumericPref(strNumerical);
			                if (instance.allTimeQFireRank <= 3) {
			                instance.queryReturnedRankings();
			                }
			            }
			        }
			    }
			});
			}
	}
	
	/**
	 * One handler per leaderboard group, pairing a traditional and a wild-vowel board id. The
	 * callback is built once in the constructor and reused for every submission, and it reads this
	 * handler's current fields when the result arrives.
	 */
	class LeaderboardCBHandler {
		String lbID;
		String wVLBID;
		boolean hasFaceBadge = false;
		boolean restrictToWVLBs = false;
		ResultCallback<Leaderboards.SubmitScoreResult> callbackFunc;
		
		LeaderboardCBHandler(String primaryLBoardStr, String wVowelLBoardStr, final int index) {
			lbID = primaryLBoardStr;
			wVLBID = wVowelLBoardStr;
			callbackFunc = new ResultCallback<Leaderboards.SubmitScoreResult>() {
				@Override
				public void onResult(final Leaderboards.SubmitScoreResult res) {
					if (res != null && res.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK) {
						// Only handlers 0 to 2 (4x4 to 6x6) and 7 (experience weighted) look up
						// ranks; 7 is remapped to group 3 so its slots are 12 to 14. For example,
						// handler 1 fills slots 4, 5 and 6, or slot 7 for wild vowel.
						int tempFixIndex = index;
						if (index < 3 || index >= 7){
							if (index == 7) tempFixIndex=3;
						
							if (!restrictToWVLBs) {
								for (int i = 0; i<3; i++) {
									checkPublicLeaderboards(getApiClient(), lbID, i, tempFixIndex*4+i, hasFaceBadge);
								}
							}
							else {
								checkPublicLeaderboards(getApiClient(), wVLBID, 2, tempFixIndex*4+3, hasFaceBadge);
							}
						}
					}
				}
			};                        
		}
		
		/**
		 * hasFaceBadge and restrictToWVLBs are fields read by the shared callback when the result
		 * arrives, so a second submit before the first result changes what the first callback
		 * sees. With restrictToWVLBs set, the score goes to wVLBID and the callback checks the
		 * all-time rank there; otherwise it goes to lbID.
		 */
		void submitToLBAndListen(int score3DP, boolean faceUnlocked, boolean restrictToWVLBs){
			hasFaceBadge = faceUnlocked;
			this.restrictToWVLBs = restrictToWVLBs;
									
			Games.Leaderboards.submitScoreImmediate(PluckyAppActivity.this.getApiClient(),
					restrictToWVLBs ? wVLBID : lbID,score3DP).setResultCallback(callbackFunc);
		}
	
	}
	
	/**
	 * Position 0 is the all-sizes board and positions 1 to 7 are 4x4 to 10x10, so a grid size maps
	 * to gridSz-3.
	 */
	private static final int[] qf_leaderboards = {
		R.string.leaderboard_quick_fire_scores_all_sizes,
		R.string.leaderboard_quick_fire_scores_4x4,
		R.string.leaderboard_quick_fire_scores_5x5,
		R.string.leaderboard_quick_fire_scores_6x6,
		R.string.leaderboard_quick_fire_scores_7x7,
		R.string.leaderboard_quick_fire_scores_8x8,
		R.string.leaderboard_quick_fire_scores_9x9,
		R.string.leaderboard_quick_fire_scores_10x10
	};
	
	static void enterGiftiz() {
		// The Giftiz button press is passed on only while a WIFI or MOBILE network is connected;
		// otherwise it is silently dropped.
		if (PluckyAppActivity.haveNetworkConnection() )
			GiftizSDK.Inner.buttonClicked(instance);
	}
	
	static int whichGiftizBtn() {
		// Maps the Giftiz button status to 1, 2 or 3 for the caller; any status not listed keeps
		// the default 1.
		int retV = 1;
		switch (GiftizSDK.Inner.getButtonStatus(instance)) {
		case ButtonNaked: 
			retV = 1;
			break;
		case ButtonBadge: 
			retV = 2;
			break;
		case ButtonWarning: 
			retV = 3;
			break;
		}
		return retV;
	}
		
	static void doGooglePlusAction(int choiceInt) {
		// 0 signs out, 1 opens achievements, 2 opens leaderboards, 3 opens quests. Request codes
		// 333 and 334 get no handling in onActivityResult here beyond the base class.
		switch (choiceInt) {
		// Logout
		case 0:
			instance.signOut();
			displayToast(instance.getResources().getString(R.string.logged_out_gplus));
			break;
		// See all achievements
		case 1:
			instance.startActivityForResult(Games.Achievements.getAchievementsIntent(instance.getApiClient()), 333);
			break;
		// View leaderboards
		case 2:
			instance.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(instance.getApiClient()), 334);
			break;
		// view quests
		case 3:
			instance.showQuests();
			break;
		}
	}
		
	/**
	 * Matches the chosen label against the localized menu strings, so the caller must pass exactly
	 * those texts; any other string does nothing.
	 */
	static void handleChoiceStr(String choStr) {
		if (instance.getString(R.string.LogOut).equals(choStr)) {
			instance.signOut();
		} else if (instance.getString(R.string.view_achievements).equals(choStr)) {
			instance.startActivityForResult(Games.Achievements.getAchievementsIntent(instance.getApiClient()), 333);
		} else if (instance.getString(R.string.view_leaderboards).equals(choStr)) {
			instance.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(instance.getApiClient()), 334);
		}
	}
	
	static boolean hasGooglePlusLogin() {
		// True only when online and already signed in. When signed out it starts sign-in and still
		// returns false; the outcome arrives later through onSignInSucceeded or onSignInFailed.
		boolean hasLogin = false;
		if (haveNetworkConnection()) {
			if (instance.isSignedIn()) {
				hasLogin = true;
			} else
				instance.beginUserInitiatedSignIn();
		} else
			displayToast(instance.getResources().getString(R.string.intercon_not_estab));
		return hasLogin;
	}
	
	@Override
	public void onQuestCompleted(Quest quest) {
		// claim reward 
		Games.Quests.claim(getApiClient(), quest.getQuestId(),
				quest.getCurrentMilestone().getMilestoneId()).setResultCallback(
						mClaimMilestoneResultCallback);
	}
	
	private ResultCallback<Quests.ClaimMilestoneResult> mClaimMilestoneResultCallback;
	

	/**
	 * The reward data is decoded as UTF-8 and split into lines, and the third line (index 2) is
	 * shown on success, so the reward data is expected to hold at least three lines.
	 */
	public void onMilestoneClaimed(Quests.ClaimMilestoneResult result) {
		try {
			if (result.getStatus().isSuccess()) {
			Toast.makeText(this,
					new String(result.getQuest().getCurrentMilestone()
							.getCompletionRewardData(), "UTF-8").split("\\r?\\n")[2],
					Toast.LENGTH_SHORT).show();
			} else 
				Toast.makeText(this, "Reward was not claimed due to error.", 
					      Toast.LENGTH_LONG).show();
		} catch (UnsupportedEncodingException uee) {
			uee.printStackTrace();
		}
		
		

	}

	/* Get intent containing quest from Quest UI and check state. */
    final int CALLBACK_FROM_QUESTS_INTENT = 4001;
    
    @SuppressWarnings("deprecation")
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, 
			                                                Intent intent) { 
		// Calls the base class first so its own request codes are processed before the quest
		// result is checked.
		super.onActivityResult(requestCode, resultCode, intent); 
		if (requestCode == CALLBACK_FROM_QUESTS_INTENT 
				&& resultCode == Activity.RESULT_OK) { 
			Quest retQ2Claim = 
			      (Quest) intent.getParcelableExtra("quest"); 
		// State 4 goes straight to claiming through onQuestCompleted, while state 3 only shows the
		// second line (index 1) of the reward data.
		if (retQ2Claim.getState() == 4) {
			onQuestCompleted(retQ2Claim);
		} else if (retQ2Claim.getState() == 3) {
			try {
					Toast.makeText(this,
							new String(retQ2Claim.getCurrentMilestone()
									.getCompletionRewardData(), "UTF-8").split("\\r?\\n")[1],
							Toast.LENGTH_LONG).show();
	
			} catch (UnsupportedEncodingException uee) {
				uee.printStackTrace();
			}
		}
	
		}
	}
	public void showQuests() {
	    // These quest state values are passed unchanged to the quest UI, and any quest the user
	    // selects comes back through onActivityResult with CALLBACK_FROM_QUESTS_INTENT.
	    int[] selectedQuestStates = new int[]{ 2, 101, 3 };
		
		Intent questsIntent = Games.Quests.getQuestsIntent(getApiClient(), selectedQuestStates);
		startActivityForResult(questsIntent, CALLBACK_FROM_QUESTS_INTENT);
	}
	
	/**
	 * Replaces the whole cached string with no length check, so resetStr should hold 40 flags for
	 * the charAt lookups elsewhere.
	 */
	private void resetAchievements(String resetStr) {
		SharedPreferences gpsp = instance.getSharedPreferences(gpgs, MODE_PRIVATE);
		SharedPreferences.Editor editor = gpsp.edit();
		editor.putString("CachedAchievements", resetStr);      
		editor.apply();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Same Twitter callback forwarding as onCreate, for when the callback URL reaches this
		// existing activity as a new intent.
		Uri uri = intent.getData();
		if (uri != null && uri.toString().startsWith(ConstantValues.TWITTER_CALLBACK_URL)) {
			Intent i = new Intent(instance, TwitterActivity.class);
			i.setData(uri);
			i.putExtra("Description", descriptionForTweet);
			instance.startActivity(i);
		}
	}
    
    @Override
    protected void onResume() {
        super.onResume();
        // Giftiz is notified on every resume and pause of this main activity, after the base class
        // handling.
        GiftizSDK.onResumeMainActivity(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        GiftizSDK.onPauseMainActivity(this);
    }
    
	/**
	 * Preferences file shared by the sign-in flag, the achievement cache and the quick-fire win
	 * counters.
	 */
	static final String gpgs = "GOOGLE_PLAY";
	
	/**
	 * Shows the values of the loaded events in a toast.
	 */
	class EventCallback implements ResultCallback {
		PluckyAppActivity m_parent;

		public EventCallback(PluckyAppActivity main) {
			m_parent = main;
		}

		@Override
		public void onResult(Result result) {
			// The cast assumes this callback is only attached to Events.load results, as
			// loadAndPrintEvents does.
			Events.LoadEventsResult r = (Events.LoadEventsResult) result;
			EventBuffer eb = r.getEvents();
			String message = "Current stats: \n";
			for (int i = 0; i < eb.getCount(); i++) {
				message += "event: " + eb.get(i).getName() + " "
						+ eb.get(i).getEventId() + " " + eb.get(i).getValue()
						+ "\n";
			}

			// Now release the buffer
			eb.close();

			Toast.makeText(m_parent, message, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Static, and assigned only on onCreate's non-Twitter path.
	 */
	private static EventCallback ec;

	/**
	 * Handlers 0 to 6 serve grid sizes 4 to 10 (gridSz-4), and handler 7 serves the
	 * experience-weighted board.
	 */
	final LeaderboardCBHandler[] lBCBArray = new LeaderboardCBHandler[8];
	
	
	public void loadAndPrintEvents() {
		// The true argument forces fresh event data; the result is passed to the static
		// EventCallback.
		PendingResult<Events.LoadEventsResult> pr = Games.Events.load(
				getApiClient(), true);
		pr.setResultCallback(ec);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come first: the handlers, the achievement padding and every static entry point read
		// instance.
		instance = this;
		
		lBCBArray[0] = new LeaderboardCBHandler(
				getResources()
						.getString(R.string.leaderboard_4x4_scores),
				getResources()
						.getString(R.string.leaderboard_4x4_scores_with_wild_vowels),0);
		
		lBCBArray[1] = new LeaderboardCBHandler(
				getResources()
						.getString(R.string.leaderboard_5x5_scores),
				getResources()
						.getString(R.string.leaderboard_5x5_scores_with_wild_vowels),1);
		
		lBCBArray[2] = new LeaderboardCBHandler(
				getResources()
						.getString(R.string.leaderboard_6x6_scores),
				getResources()
						.getString(R.string.leaderboard_6x6_scores_with_wild_vowels),2);
		
		lBCBArray[3] = new LeaderboardCBHandler(
				getResources()
						.getString(R.string.leaderboard_7x7_scores),
				getResources()
						.getString(R.string.leaderboard_7x7_scores_with_wild_vowels),3);
		
		lBCBArray[4] = new LeaderboardCBHandler(
				getResources()
						.getString(R.string.leaderboard_8x8_scores),
				getResources()
						.getString(R.string.leaderboard_8x8_scores_with_wild_vowels),4);
		
		lBCBArray[5] = new LeaderboardCBHandler(
				getResources()
						.getString(R.string.leaderboard_9x9_scores),
				getResources()
						.getString(R.string.leaderboard_9x9_scores_with_wild_vowels),5);

		lBCBArray[6] = new LeaderboardCBHandler(
				getResources()
						.getString(R.string.leaderboard_10x10_scores),
				getResources()
						.getString(R.string.leaderboard_10x10_scores_with_wild_vowels),6);
		
		// The experience-weighted board has no wild-vowel variant, so its second id is empty and
		// it is always submitted as traditional.
		lBCBArray[7] = new LeaderboardCBHandler(
				getResources()
						.getString(R.string.leaderboard_experience_weighted_allscores),
				"",7);

		 // NO_ACHIEVEMENTS holds no '1', so this only pads the cache to 40 characters and never
		 // unlocks anything.
		 unlockAtLeastTheseBits(NO_ACHIEVEMENTS);

		Uri uri = getIntent().getData();
		// A launch from the Twitter callback URL is forwarded to TwitterActivity, and the asset,
		// dictionary and native setup in the other branch is skipped.
		if (uri != null && uri.toString().startsWith(ConstantValues.TWITTER_CALLBACK_URL)) {
			Intent i = new Intent(this,TwitterActivity.class);
			i.setData(uri);
			i.putExtra("Description", descriptionForTweet);
			startActivity(i);
		}
		else {
			loadAssetManager(getResources().getAssets());

			Intent i = new Intent(colorDictIntentName);
			// ColorDict-style handlers count only when something other than the Livio Spanish pack
			// answers the action.
			colorDictEnglishInstalled = isIntentAvailable(this, i, livioEsPackageName);
			Intent searchIntent = new Intent(Intent.ACTION_SEARCH);
			searchIntent.setPackage(wordWebPackageName);
			wordWebInstalled = isIntentAvailable(this, searchIntent);
			
			// Re-pins the same search intent to the Livio package; setPackage replaces the WordWeb
			// package set before.
			searchIntent.setPackage(livioEsPackageName);
			livioEsInstalled = isIntentAvailable(this, searchIntent);
			
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);

			// Width and height are sent in inches; either English app enables English lookups, and
			// the Livio pack alone enables Spanish ones.
			nativeStoreStartupParams(metrics.widthPixels/metrics.xdpi, metrics.heightPixels/metrics.ydpi, 
					colorDictEnglishInstalled || wordWebInstalled, livioEsInstalled );
			
			ec = new EventCallback(this);

			mClaimMilestoneResultCallback = new ResultCallback<Quests.ClaimMilestoneResult>() {
				@Override
				public void onResult(Quests.ClaimMilestoneResult result) {
					onMilestoneClaimed(result);
				}
			};
			
		}
	
    }

}
