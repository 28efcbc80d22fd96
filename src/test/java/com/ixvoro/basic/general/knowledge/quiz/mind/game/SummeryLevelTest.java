/*
 * Opens SummeryLevel with the extras that MainActivity sends after level 1 and checks whether
 * level 2 is unlocked, the rating and image shown, the message, the rating stored for level 1, and
 * where the buttons and back lead. Before each test, level 1 is stored unlocked with 2 stars and
 * level 2 locked, so every test starts from the same two rows. The stored rows are read back
 * through stored(false).
 */
package com.ixvoro.basic.general.knowledge.quiz.mind.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixvoro.basic.general.knowledge.quiz.mind.game.SQLite.DBclass;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SummeryLevelTest extends QuizTestBase {
	/**
	 * Kept after setup so tests can reopen it to set level 2's locker; each use is closed again
	 * right after.
	 */
	private DBclass db;

	@Before
	public void storeLevels() {
		db = new DBclass(RuntimeEnvironment.getApplication()).open();
		db.InsertLevel("1", "Level 1", "", "Unlock", "", "2");
		db.InsertLevel("2", "Level 2", "", "Lock", "", "0");
		db.close();
	}

	/** Opens the summary with the extras that MainActivity sends after level 1. */
	private static SummeryLevel summary(int newRatings, int oldRating) {
		// Level_ID 1 makes level 2 the next level whose locker the screen may change.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SummeryLevel.class).putExtra("Level_ID", 1).putExtra("Level_Name", "Level 1").putExtra("New_Ratings", newRatings).putExtra("Old_Rating", oldRating);
		return start(SummeryLevel.class, intent);
	}

	/** The stored locker of level 2. */
	private static String levelTwoLocker() {
		// Column 2 of the level row holds the locker text, "Lock" or "Unlock".
		return stored(false)[1][2];
	}

	private static String message(SummeryLevel screen) {
		return ((TextView) screen.findViewById(R.id.msg_level_summary)).getText().toString();
	}

	@Test
	public void fourStarsUnlockTheNextLevel() {
		// Four stars unlock level 2 and show the animation instead of the sorry image.
		SummeryLevel screen = summary(4, 2);
		assertEquals("Unlock", levelTwoLocker());
		assertEquals(4, (int) ((RatingBar) screen.findViewById(R.id.ratingbar)).getRating());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.anim_view).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.sorry_img).getVisibility());
		assertEquals("You are eligible for next level. Enjoy your next level", message(screen));
	}

	@Test
	public void fewerStarsKeepTheNextLevelLocked() {
		// Three stars leave level 2 locked and show the sorry image with the message asking for 4
		// or 5 stars.
		SummeryLevel screen = summary(3, 2);
		assertEquals("Lock", levelTwoLocker());
		assertEquals(View.GONE, screen.findViewById(R.id.anim_view).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.sorry_img).getVisibility());
		assertEquals("You are not eligible for next level. Needed 4 or 5 star to eligible for the next level", message(screen));
	}

	@Test
	public void onlyFourOrFiveStarsUnlock() {
		// Each round locks level 2 again, so every star count starts from Lock: 4 and 5 unlock, 0
		// to 3 do not.
		for (int stars = 0; stars <= 5; stars++) {
			summary(stars, 0);
			assertEquals("stars " + stars, stars >= 4 ? "Unlock" : "Lock", levelTwoLocker());
			db.open().Update_Level_Section_Locker(2, "Lock");
			db.close();
		}
	}

	@Test
	public void nextLevelAlreadyUnlockedKeepsTheBetterRating() {
		// With level 2 already unlocked, 1 star gets the plain message and keeps the stored 2,
		// while 5 replaces it.
		db.open().Update_Level_Section_Locker(2, "Unlock");
		db.close();
		assertEquals("Great Nice Level. Enjoy Quiz Game", message(summary(1, 2)));
		assertEquals("2", stored(false)[0][5]);
		summary(5, 2);
		assertEquals("5", stored(false)[0][5]);
	}

	@Test
	public void buttonsOpenLevelListAndQuestionSummary() {
		// The question-summary button opens QuestionSummary; the play button and back both return
		// to LevelSection, and the play button finishes the screen.
		SummeryLevel screen = summary(4, 0);
		screen.findViewById(R.id.summary_question).performClick();
		assertEquals(QuestionSummary.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		screen.findViewById(R.id.Level_Play).performClick();
		assertEquals(LevelSection.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
		SummeryLevel back = summary(4, 0);
		back.onBackPressed();
		assertEquals(LevelSection.class.getName(), shadowOf(back).getNextStartedActivity().getComponent().getClassName());
	}
}
