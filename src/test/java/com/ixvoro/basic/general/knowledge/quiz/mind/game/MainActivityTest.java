/*
 * Plays the first level in MainActivity after reaching it by tapping its tile in LevelSection,
 * answering through the option views and the freeze, congo, sorry and timeup CustomDialogs. That
 * level's ten questions have answer codes that cycle 1, 2, 3, 4, so OPTIONS[k % 4] is the right
 * option for question k and OPTIONS[(k + 1) % 4] a wrong one. The tests check the 30-second
 * countdown, the summary rows, the rating handed to SummeryLevel and stored on the level, and the
 * error path for a question list that is not valid.
 */
package com.ixvoro.basic.general.knowledge.quiz.mind.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ixvoro.basic.general.knowledge.quiz.mind.game.SQLite.DBclass;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends QuizTestBase {
	/**
	 * Index 0 to 3 stands for answer code 1 to 4, that is options A to D.
	 */
	private static final int[] OPTIONS = { R.id.optionA, R.id.optionB, R.id.optionC, R.id.optionD };

	/** Taps the first level's tile and returns the intent that LevelSection starts it with. */
	private static Intent firstLevel() throws Exception {
		Activity levels = launch();
		levelGrid(levels, 3).getChildAt(0).performClick();
		return shadowOf(levels).getNextStartedActivity();
	}

	/**
	 * Questions load off the main thread, so this waits until a question is shown and no dialog is
	 * open.
	 */
	private static MainActivity play(Intent level) {
		MainActivity quiz = start(MainActivity.class, level);
		waitFor(() -> text(quiz, R.id.question_name).length() > 0 && shownDialog() == null);
		return quiz;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void idleFor(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** Answers question k of the first level (answer codes 1, 2, 3, 4, 1, ...), right or wrong. */
	private static void answer(MainActivity quiz, int k, boolean right) {
		// For example, k = 5 right gives 5 % 4 = 1, optionB (code 2), and wrong gives optionC;
		// each answer takes the confirm tap and then the result dialog's ok.
		quiz.findViewById(OPTIONS[right ? k % 4 : (k + 1) % 4]).performClick();
		click(dialog(quiz.getString(R.string.freeze_title)), R.id.ok);
		click(dialog(quiz.getString(right ? R.string.congo_title : R.string.sorry_title)), R.id.ok);
	}

	/** Plays the level with the first right answers right and the rest wrong; returns SummeryLevel's intent. */
	private static Intent playLevel(Intent level, int right) {
		// After the tenth result is confirmed, the quiz starts SummeryLevel, whose intent is
		// returned.
		MainActivity quiz = play(level);
		for (int k = 0; k < 10; k++) {
			answer(quiz, k, k < right);
		}
		return shadowOf(quiz).getNextStartedActivity();
	}

	/** The stored rating of the first level. */
	private static String levelOneRating() {
		// Column 5 of the level row holds the rating as text.
		return stored(false)[0][5];
	}

	@Test
	public void playConfirmsAndScoresEachAnswer() throws Exception {
		MainActivity quiz = play(firstLevel());
		assertEquals("Level 1", text(quiz, R.id.title_text));
		assertEquals("What is the capital of France?", text(quiz, R.id.question_name));
		assertEquals("Paris", text(quiz, R.id.optionA));
		assertEquals("Berlin", text(quiz, R.id.optionD));
		// Five seconds after the start the timer reads 25, so it starts at 30 and counts down once
		// per second.
		idleFor(5);
		assertEquals("25", text(quiz, R.id.countdown_timer));

		// The confirm dialog holds the countdown; No resumes it from where it stood.
		quiz.findViewById(R.id.optionB).performClick();
		// Ten seconds with the confirm dialog open leave the timer at 25, so it is held while the
		// dialog is open.
		idleFor(10);
		assertEquals("25", text(quiz, R.id.countdown_timer));
		click(dialog(quiz.getString(R.string.freeze_title)), R.id.cancel);
		// Three seconds after No the timer reads 21 or 22; two values are allowed because the tick
		// boundary can fall either way.
		idleFor(3);
		int resumed = Integer.parseInt(text(quiz, R.id.countdown_timer));
		assertTrue("resumed at " + resumed, resumed == 21 || resumed == 22);

		answer(quiz, 0, true);
		assertEquals("How many continents are there?", text(quiz, R.id.question_name));
		answer(quiz, 1, false);
		assertEquals("Which planet is known as the Red Planet?", text(quiz, R.id.question_name));
		// Each new question restarts the countdown at 30; 29 is allowed in case one tick has
		// already passed.
		assertTrue(Integer.parseInt(text(quiz, R.id.countdown_timer)) >= 29);

		// Leaving mid-level returns to LevelSection, stores no summary rows and keeps the level's
		// rating at "0".
		quiz.onBackPressed();
		assertEquals(LevelSection.class.getName(), shadowOf(quiz).getNextStartedActivity().getComponent().getClassName());
		assertTrue(quiz.isFinishing());
		assertEquals(0, stored(true).length);
		assertEquals("0", levelOneRating());
	}

	@Test
	public void timeUpCountsTheQuestionAsWrong() throws Exception {
		MainActivity quiz = play(firstLevel());
		for (int k = 0; k < 10; k++) {
			// Thirty-one seconds run out each question's 30-second countdown and bring up the
			// timeup dialog; ten of them give a rating of 0.
			idleFor(31);
			click(dialog(quiz.getString(R.string.timeup_title)), R.id.ok);
		}
		Intent summary = shadowOf(quiz).getNextStartedActivity();
		assertEquals(0, summary.getIntExtra("New_Ratings", -1));
		String[][] rows = stored(true);
		assertEquals(10, rows.length);
		// Summary columns as read here: 1 question, 2 right answer, 3 chosen wrong answer ("---"
		// if none), 4 result, 5 time taken or the time-up text.
		assertEquals("What is the capital of France?", rows[0][1]);
		for (String[] row : rows) {
			assertEquals("---", row[3]);
			assertEquals("Wrong", row[4]);
			assertEquals("Sorry... Your Time is UP", row[5]);
		}
		assertEquals("Paris", rows[0][2]);
		assertEquals("Diamond", rows[9][2]);
	}

	@Test
	public void levelEndStoresRatingAndSummaryAndOpensSummeryLevel() throws Exception {
		Intent level = firstLevel();
		DBclass db = new DBclass(RuntimeEnvironment.getApplication()).open();
		// A row from an earlier run is stored first; the ten rows afterwards, starting with this
		// level's first question, show that a new play clears old rows.
		db.InsertQuestionSummary("Last run", "A", "B", "5", "Wrong");
		db.close();
		MainActivity quiz = play(level);
		for (int k = 0; k < 9; k++) {
			answer(quiz, k, k < 7);
		}
		idleFor(7);
		// The time stored for the last question is 30 minus the seconds left, e.g. 23 left gives
		// "7".
		int left = Integer.parseInt(text(quiz, R.id.countdown_timer));
		answer(quiz, 9, false);

		Intent summary = shadowOf(quiz).getNextStartedActivity();
		assertEquals(SummeryLevel.class.getName(), summary.getComponent().getClassName());
		assertEquals(1, summary.getIntExtra("Level_ID", -1));
		assertEquals("Level 1", summary.getStringExtra("Level_Name"));
		// Seven right of ten gives (7 + 1) / 2 = 4 stars, sent as New_Ratings and stored, with the
		// old rating 0 from SectionRating.
		assertEquals(4, summary.getIntExtra("New_Ratings", -1));
		assertEquals(0, summary.getIntExtra("Old_Rating", -1));
		assertEquals("4", levelOneRating());
		String[][] rows = stored(true);
		assertEquals(10, rows.length);
		assertEquals("What is the capital of France?", rows[0][1]);
		assertEquals("Right", rows[0][4]);
		assertEquals("---", rows[0][3]);
		assertEquals("What is the hardest natural substance?", rows[9][1]);
		assertEquals("Diamond", rows[9][2]);
		assertEquals("Iron", rows[9][3]);
		assertEquals("Wrong", rows[9][4]);
		assertEquals(String.valueOf(30 - left), rows[9][5]);
	}

	@Test
	public void ratingBandsFollowTheRightCount() throws Exception {
		Intent level = firstLevel();
		for (int right = 0; right <= 10; right++) {
			// Stars are (right + 1) / 2: 0 right gives 0, 1–2 give 1, 3–4 give 2, 5–6 give 3, 7–8
			// give 4, 9–10 give 5.
			assertEquals("right " + right, (right + 1) / 2, playLevel(level, right).getIntExtra("New_Ratings", -1));
		}
	}

	@Test
	public void lowerRatingThanTheStoredOneIsNotStored() throws Exception {
		DBclass db = new DBclass(RuntimeEnvironment.getApplication()).open();
		db.InsertLevel("1", "Level 1", server.getBase() + "GK2_Level_1.php", "Unlock", "", "4");
		db.close();
		Intent level = firstLevel();
		// Four right gives 2 stars, below the stored 4, so the stored rating stays "4" while 2 is
		// still reported.
		assertEquals(2, playLevel(level, 4).getIntExtra("New_Ratings", -1));
		assertEquals("4", levelOneRating());
	}

	@Test
	public void questionListThatIsNotValidStartsNoQuestionAndOffersOnlyOk() {
		// The question URL points at a PNG, whose body is not a JSON array, so loading fails and a
		// non-cancelable Connection Error alert shows; no question or timer starts even after 31
		// seconds.
		Intent level = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("LevelID", 1).putExtra("SectionRating", 0).putExtra("SectionName", "Level 1").putExtra("SectionURL", server.getBase() + "level1.png");
		MainActivity quiz = start(MainActivity.class, level);
		waitFor(() -> shownDialog() instanceof AlertDialog);
		idleFor(31);
		assertEquals("", text(quiz, R.id.question_name));
		assertEquals("", text(quiz, R.id.countdown_timer));
		AlertDialog alert = (AlertDialog) shownDialog();
		assertEquals("Connection Error", shadowOf(alert).getTitle().toString());
		assertFalse(shadowOf(alert).isCancelable());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(quiz.isFinishing());
	}
}
