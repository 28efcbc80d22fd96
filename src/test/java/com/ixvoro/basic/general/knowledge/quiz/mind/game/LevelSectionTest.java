/*
 * Drives LevelSection through the launcher intent against QuizDataServer and checks the level
 * download, the update-number rule, a retry after a failed download, the connection alerts and
 * taps on tiles. Tiles are read as GridView children: a locked tile shows lock_image and hides its
 * RatingBar, and an unlocked one the reverse. Stored levels are read back with stored(false) to
 * prove what each start wrote to the database.
 */
package com.ixvoro.basic.general.knowledge.quiz.mind.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.RatingBar;

import com.ixvoro.basic.general.knowledge.quiz.mind.game.Json.URLS;
import com.ixvoro.basic.general.knowledge.quiz.mind.game.SQLite.DBclass;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class LevelSectionTest extends QuizTestBase {

	/**
	 * Only one of the two views is VISIBLE, the other INVISIBLE; the star count is the RatingBar's
	 * rating cut to an int.
	 */
	private static void assertTile(GridView grid, int position, boolean locked, int stars) {
		View tile = grid.getChildAt(position);
		RatingBar ratings = (RatingBar) tile.findViewById(R.id.ratingbar);
		assertEquals(locked ? View.VISIBLE : View.INVISIBLE, tile.findViewById(R.id.lock_image).getVisibility());
		assertEquals(locked ? View.INVISIBLE : View.VISIBLE, ratings.getVisibility());
		assertEquals(stars, (int) ratings.getRating());
	}

	@Test
	public void firstStartDownloadsLevelsAndShowsEachTile() throws Exception {
		// On a first start, three levels are fetched and stored, and only the first is unlocked,
		// with 0 stars.
		GridView grid = levelGrid(launch(), 3);
		assertEquals(3, stored(false).length);
		assertTile(grid, 0, false, 0);
		assertTile(grid, 1, true, 0);
		assertTile(grid, 2, true, 0);
		// Images load in the background, so this waits until ImageLoader's memory cache holds a
		// key that begins with the third level's image URL; the key is matched by prefix rather
		// than by equality.
		waitFor(() -> ImageLoader.getInstance().getMemoryCache().keys().stream().anyMatch(key -> key.startsWith(server.getBase() + "level3.png")));
	}

	@Test
	public void sameUpdateNumberShowsStoredLevelsOnly() throws Exception {
		// Storing update number 1 beforehand, with one stored level at 2 stars, the screen must
		// show just that stored level and write no more rows.
		RuntimeEnvironment.getApplication().getSharedPreferences("Updation", Context.MODE_PRIVATE).edit().putInt("Update", 1).commit();
		DBclass db = new DBclass(RuntimeEnvironment.getApplication()).open();
		db.InsertLevel("1", "Level 1", server.getBase() + "GK2_Level_1.php", "Unlock", "", "2");
		db.close();
		GridView grid = levelGrid(launch(), 1);
		assertTile(grid, 0, false, 2);
		assertEquals(1, stored(false).length);
	}

	@Test
	public void higherUpdateNumberAddsOnlyNewLevelsAndKeepsStoredOnes() throws Exception {
		// No update number is stored, so the server's list counts as newer: the two stored levels
		// keep their 5 and 3 stars and are not replaced, and only level 3 is added, locked.
		DBclass db = new DBclass(RuntimeEnvironment.getApplication()).open();
		db.InsertLevel("1", "Level 1", server.getBase() + "GK2_Level_1.php", "Unlock", "", "5");
		db.InsertLevel("2", "Level 2", server.getBase() + "GK2_Level_2.php", "Unlock", "", "3");
		db.close();
		GridView grid = levelGrid(launch(), 3);
		assertEquals(3, stored(false).length);
		assertTile(grid, 0, false, 5);
		assertTile(grid, 1, false, 3);
		assertTile(grid, 2, true, 0);
	}

	@Test
	public void failedLevelDownloadIsTriedAgainAtTheNextStart() throws Exception {
		// The private field Level_PHP is changed by reflection before setup, so this first start
		// asks for missing.php and gets a 404.
		ActivityController<LevelSection> first = Robolectric.buildActivity(LevelSection.class);
		Field levelList = LevelSection.class.getDeclaredField("Level_PHP");
		levelList.setAccessible(true);
		levelList.set(first.get(), "missing.php");
		first.setup();
		waitFor(() -> shownDialog() == null);
		// The failed start stored nothing, and the normal start that follows still fills three
		// tiles, so the failure left no mark that would stop a later download.
		assertEquals(0, stored(false).length);
		levelGrid(launch(), 3);
	}

	@Test
	public void noConnectionShowsAlertWhoseOkCloses() throws Exception {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, Internet_Check reports false; the launch shows the Connection
		// Error alert, and its positive button finishes the screen once the looper has run.
		shadowOf(manager).setActiveNetworkInfo(null);
		Activity screen = launch();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Connection Error", shadowOf(alert).getTitle().toString());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void invalidAnswerOffersHomeAndRetry() throws Exception {
		// Requests under missing/ get a 404, which ends in the Alert_Dialog_Connection dialog; the
		// path is restored before tapping ok, so the retry fills the grid, while cancel on a
		// second failure finishes that screen.
		URLS.webservice_path = server.getBase() + "missing/";
		Activity screen = launch();
		waitFor(() -> shownDialog() != null);
		URLS.webservice_path = server.getBase();
		click(dialog(screen.getString(R.string.Alert_Dialog_Connection)), R.id.ok);
		levelGrid(screen, 3);

		URLS.webservice_path = server.getBase() + "missing/";
		Activity again = launch();
		waitFor(() -> shownDialog() != null);
		click(dialog(screen.getString(R.string.Alert_Dialog_Connection)), R.id.cancel);
		assertTrue(again.isFinishing());
	}

	@Test
	public void tapOnUnlockedTileOpensItsLevelAndOnLockedTileNothing() throws Exception {
		Activity screen = launch();
		GridView grid = levelGrid(screen, 3);
		// Tile 1 is locked and starts nothing; tile 0 starts MainActivity with the level's ID,
		// stored rating, name and question URL, and LevelSection finishes itself.
		grid.getChildAt(1).performClick();
		assertNull(shadowOf(screen).getNextStartedActivity());
		grid.getChildAt(0).performClick();
		Intent level = shadowOf(screen).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), level.getComponent().getClassName());
		assertEquals(1, level.getIntExtra("LevelID", -1));
		assertEquals(0, level.getIntExtra("SectionRating", -1));
		assertEquals("Level 1", level.getStringExtra("SectionName"));
		assertEquals(server.getBase() + "GK2_Level_1.php", level.getStringExtra("SectionURL"));
		assertTrue(screen.isFinishing());
	}
}
