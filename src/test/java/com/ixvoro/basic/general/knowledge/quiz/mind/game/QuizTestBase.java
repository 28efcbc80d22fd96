package com.ixvoro.basic.general.knowledge.quiz.mind.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.ixvoro.basic.general.knowledge.quiz.mind.game.Json.URLS;
import com.ixvoro.basic.general.knowledge.quiz.mind.game.SQLite.DBclass;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import quizserver.QuizDataServer;

/**
 * Starts the quiz data stand-in, points the app's own URLS.webservice_path at it, and starts
 * screens as the launcher and the app start them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class QuizTestBase {
	protected QuizDataServer server;

	@Before
	public void startServer() throws Exception {
		server = new QuizDataServer(0);
		URLS.webservice_path = server.getBase();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds, failing after ten seconds. */
	protected static void waitFor(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("condition not met in time", System.currentTimeMillis() < deadline);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Starts the app's launcher activity as the launcher does. */
	protected static Activity launch() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
	}

	/** Starts an activity with the intent that the app handed to startActivity. */
	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The dialog that is showing now, or null. */
	protected static Dialog shownDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** The CustomDialog that is showing now, checked by its title. */
	protected static Dialog dialog(String title) {
		Dialog dialog = shownDialog();
		assertEquals(title, ((TextView) dialog.findViewById(R.id.title)).getText().toString());
		return dialog;
	}

	/** Taps a button of a CustomDialog and lets the main looper run what it started. */
	protected static void click(Dialog dialog, int button) {
		dialog.findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Every row of the question summary table (true) or the level table (false), as DBclass lists them. */
	protected static String[][] stored(boolean summary) {
		DBclass db = new DBclass(RuntimeEnvironment.getApplication()).open();
		Cursor cur = summary ? db.getAllQuestionSummary() : db.getAllLevelSection();
		String[][] rows = new String[cur.getCount()][cur.getColumnCount()];
		for (int i = 0; cur.moveToNext(); i++) {
			for (int column = 0; column < rows[i].length; column++) {
				rows[i][column] = cur.getString(column);
			}
		}
		cur.close();
		db.close();
		return rows;
	}

	/** Waits until the level grid of a started LevelSection shows the given number of tiles. */
	protected static GridView levelGrid(Activity screen, int tiles) {
		GridView grid = (GridView) screen.findViewById(R.id.gridView1);
		waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == tiles);
		return grid;
	}
}
