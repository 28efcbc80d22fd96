package com.ixvoro.basic.general.knowledge.quiz.mind.game;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;

/**
 * The start: launches LevelSection under Robolectric against the quiz data stand-in and prints
 * what the screen shows. Run it with: mvn test -Dtest=StartLevelSection
 */
public class StartLevelSection extends QuizTestBase {

	@Test
	public void start() throws Exception {
		Activity screen = launch();
		GridView grid = levelGrid(screen, 3);
		System.out.println("Screen: " + ((TextView) screen.findViewById(R.id.title_text)).getText());
		for (int i = 0; i < grid.getChildCount(); i++) {
			View tile = grid.getChildAt(i);
			RatingBar stars = (RatingBar) tile.findViewById(R.id.ratingbar);
			boolean locked = tile.findViewById(R.id.lock_image).getVisibility() == View.VISIBLE;
			System.out.println("Level " + (i + 1) + ": " + (locked ? "locked" : "unlocked, " + (int) stars.getRating() + " of " + stars.getNumStars() + " stars"));
		}
	}
}
