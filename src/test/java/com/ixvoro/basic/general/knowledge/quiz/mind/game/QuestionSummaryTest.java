/*
 * Stores three question-summary rows through DBclass and checks how QuestionSummary lists them:
 * one right answer, one wrong answer and one time-up. Each adapter row shows the question and the
 * right answer, the result coloured by its value, and the time taken or a time-up text, and it
 * shows the wrong-answer area only for the wrong row. The back button closes the screen.
 */
package com.ixvoro.basic.general.knowledge.quiz.mind.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvoro.basic.general.knowledge.quiz.mind.game.SQLite.DBclass;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class QuestionSummaryTest extends QuizTestBase {

	private static TextView field(View row, int id) {
		return (TextView) row.findViewById(id);
	}

	@Test
	public void eachStoredAnswerShowsWithItsResultAndTime() {
		DBclass db = new DBclass(RuntimeEnvironment.getApplication()).open();
		// A "Right" row shows its result in green, hides the wrong-answer area and shows the
		// stored time "4".
		db.InsertQuestionSummary("What is the capital of France?", "Paris", "---", "4", "Right");
		db.InsertQuestionSummary("How many continents are there?", "Seven", "Five", "9", "Wrong");
		// The time-up row stores "Sorry... Your Time is UP" as its time, which the list shows as
		// "Sorry... Time is UP", and its wrong-answer area stays hidden even though its result is
		// Wrong.
		db.InsertQuestionSummary("Which planet is known as the Red Planet?", "Mars", "---", "Sorry... Your Time is UP", "Wrong");
		db.close();
		QuestionSummary screen = start(QuestionSummary.class, null);
		ListView list = (ListView) screen.findViewById(R.id.question_results_list);
		// The adapter is set once the rows are loaded, so the test waits for it before counting.
		waitFor(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());

		// getView with a null convertView builds a fresh row, independent of which rows the
		// ListView has laid out.
		View right = list.getAdapter().getView(0, null, list);
		assertEquals("What is the capital of France?", field(right, R.id.Question_Name).getText().toString());
		assertEquals("Paris", field(right, R.id.Right_Answer).getText().toString());
		assertEquals(View.GONE, right.findViewById(R.id.wrong_ans_rela).getVisibility());
		assertEquals("Right", field(right, R.id.question_result).getText().toString());
		assertEquals(Color.GREEN, field(right, R.id.question_result).getCurrentTextColor());
		assertEquals("4", field(right, R.id.question_timer).getText().toString());

		View wrong = list.getAdapter().getView(1, null, list);
		// A "Wrong" row shows the wrong-answer area with the chosen answer and its result in red.
		assertEquals(View.VISIBLE, wrong.findViewById(R.id.wrong_ans_rela).getVisibility());
		assertEquals("Five", field(wrong, R.id.Wrong_Answer).getText().toString());
		assertEquals("Wrong", field(wrong, R.id.question_result).getText().toString());
		assertEquals(Color.RED, field(wrong, R.id.question_result).getCurrentTextColor());
		assertEquals("9", field(wrong, R.id.question_timer).getText().toString());

		View timeUp = list.getAdapter().getView(2, null, list);
		assertEquals(View.GONE, timeUp.findViewById(R.id.wrong_ans_rela).getVisibility());
		assertEquals("Sorry... Time is UP", field(timeUp, R.id.question_timer).getText().toString());

		// The back button finishes the screen.
		screen.findViewById(R.id.btn_back).performClick();
		assertTrue(screen.isFinishing());
	}
}
