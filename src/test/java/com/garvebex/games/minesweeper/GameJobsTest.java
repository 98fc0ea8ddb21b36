/*
 * Robolectric tests that drive each screen of the game as a player would, then check what the
 * screen shows, what was stored in the default shared preferences, which sounds and toasts came
 * out, and which SDK records reached the recorded servers. Each test gets its own FreshProcess,
 * and process.servers() returns the records posted during that test. The tests use Device.pass to
 * move virtual time forward and Device.settle to run pending work before asserting. Board supplies
 * the game screen, and openImage maps a neighbour count to the image an opened cell should show.
 */
package com.garvebex.games.minesweeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import host.Device;
import support.FreshProcess;

/** The game's jobs, each started the way the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {
	@Rule
	public final FreshProcess process = new FreshProcess();

	static SharedPreferences settings() {
		return PreferenceManager.getDefaultSharedPreferences(Device.app());
	}

	static ShadowSoundPool sounds() throws Exception {
		// The private static SoundManager field "soundPool" is read by reflection, so get(null)
		// needs no instance; renaming that field breaks every sound assertion.
		Field pool = SoundManager.class.getDeclaredField("soundPool");
		pool.setAccessible(true);
		return shadowOf((android.media.SoundPool) pool.get(null));
	}

	static int color(View view) {
		// Fails with ClassCastException if the background is not a plain ColorDrawable.
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	@Test
	public void startScreenSetsUpTheAppAndOpensItsFourScreens() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// Settling lets the SDK's launch record and the analytics log entry appear before they are
		// checked.
		Device.settle();

		assertEquals(Color.BLUE, color(main.findViewById(R.id.mainlayout)));
		assertEquals("l", process.servers().records("s").get(0).body.optString("~ns"));
		assertTrue(ShadowLog.getLogsForTag("Analytics").get(0).msg.contains("Splash_Screen"));
		ViewGroup banner = main.findViewById(R.id.google_ad);
		assertEquals(1, banner.getChildCount());
		assertTrue(banner.getChildAt(0) instanceof AdView);

		// The two arrays run in parallel: tapping buttons[i] must start screens[i];
		// getNextStartedActivity consumes each intent, so every pass of the loop sees only the
		// latest tap.
		int[] buttons = {R.id.start, R.id.preferences, R.id.help, R.id.honor};
		Class<?>[] screens = {MineSweep.class, Preferences.class, Help.class, HonorRoll.class};
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}

		// commit writes synchronously, and the colour is applied when a screen is set up, so a new
		// Main is built to see red.
		settings().edit().putString(Preferences.KEY_COLOR, "RED").commit();
		main = Robolectric.buildActivity(Main.class).setup().get();
		assertEquals(Color.RED, color(main.findViewById(R.id.mainlayout)));
	}

	@Test
	public void playRevealsFlagsTimesAndDealsNewBoards() {
		Board board = new Board();
		assertEquals(49, board.cells().size());
		int mines = 0;
		for (MineGridView cell : board.cells()) {
			mines += cell.isMine() ? 1 : 0;
		}
		// The default level deals 5 mines among the 49 cells, and the mines-left counter starts at
		// that number.
		assertEquals(5, mines);
		assertEquals(5, board.counter(1).getCounter());

		// Leaving and coming back before any touch must not start the clock: 2 seconds later it
		// still reads 0.
		board.game.pause().stop();
		board.game.restart().resume();
		Device.pass(Duration.ofSeconds(2));
		assertEquals("the clock waits for the first touch", 0, board.counter(0).getCounter());

		MineGridView safe = null;
		// The loop keeps the last safe cell that has a neighbouring mine, so tapping it opens only
		// that cell and not a whole empty area.
		for (MineGridView cell : board.cells()) {
			if (!cell.isMine() && board.minesAround(cell) > 0) {
				safe = cell;
			}
		}
		// A long press toggles the flag, moving the mines-left counter from 5 to 4 and back again.
		safe.performLongClick();
		assertTrue(Board.shows(safe, R.drawable.bombflagged));
		assertEquals(4, board.counter(1).getCounter());
		safe.performLongClick();
		assertTrue(Board.sealed(safe));
		assertEquals(5, board.counter(1).getCounter());

		// The first tap starts the clock; after 3.1 s it reads 3, and the extra 0.1 s keeps the
		// third tick inside the wait.
		safe.performClick();
		assertTrue(Board.shows(safe, openImage(board.minesAround(safe))));
		Device.pass(Duration.ofMillis(3100));
		assertEquals(3, board.counter(0).getCounter());

		// coming back to a running game asks whether to restart or resume
		board.game.pause().stop();
		board.game.restart().resume();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(board.activity().getString(R.string.title_resume), shadowOf(ask).getTitle());
		// The negative button resumes the game: the clock goes on from 3 and reads 4 after 1.1 s
		// more.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Device.settle();
		Device.pass(Duration.ofMillis(1100));
		assertEquals(4, board.counter(0).getCounter());

		// A tap on the face deals a new board: the old views are gone, cell (0, 0) is sealed, and
		// both counters are reset.
		MineGridView before = board.cell(0, 0);
		board.face().performClick();
		assertFalse(board.cells().contains(before));
		assertTrue(Board.sealed(board.cell(0, 0)));
		assertEquals(0, board.counter(0).getCounter());
		assertEquals(5, board.counter(1).getCounter());
	}

	/**
	 * The array index is the neighbour count from 0 to 8, so open3 belongs to a cell with three
	 * mines around it.
	 */
	static int openImage(int mines) {
		return new int[] {R.drawable.open0, R.drawable.open1, R.drawable.open2, R.drawable.open3, R.drawable.open4,
				R.drawable.open5, R.drawable.open6, R.drawable.open7, R.drawable.open8}[mines];
	}

	@Test
	public void tappingAMineLosesTheGame() throws Exception {
		Board board = new Board();
		MineGridView tapped = null;
		for (MineGridView cell : board.cells()) {
			if (cell.isMine()) {
				tapped = cell;
			}
		}
		tapped.performClick();

		assertTrue(Board.shows(tapped, R.drawable.bombdeath));
		for (MineGridView cell : board.cells()) {
			if (cell.isMine() && cell != tapped) {
				assertTrue(Board.shows(cell, R.drawable.bombrevealed));
			}
			// After a loss every cell refuses both taps and long presses.
			assertFalse(cell.isClickable() || cell.isLongClickable());
		}
		assertTrue(Board.shows(board.face(), R.drawable.facedead));
		assertEquals("Sorry! Better luck next time.", ShadowToast.getTextOfLatestToast());
		assertTrue(sounds().wasResourcePlayed(R.raw.mine));

		// coming back to a finished game leaves its clock still
		board.game.pause().stop();
		board.game.restart().resume();
		Device.pass(Duration.ofMillis(2100));
		assertEquals(0, board.counter(0).getCounter());
	}

	@Test
	public void aWinningRecordIsStoredWithTheNameAndMovesToTheNextLevel() throws Exception {
		Board board = new Board();
		// Flagging and then unflagging cell 0 leaves it sealed but starts the clock, so 2.1 s
		// later the winning time is 2, as the dialog message shows.
		board.cells().get(0).performLongClick();
		board.cells().get(0).performLongClick();
		Device.pass(Duration.ofMillis(2100));
		board.revealSafeCells();

		assertTrue(Board.shows(board.face(), R.drawable.facewin));
		assertTrue(sounds().wasResourcePlayed(R.raw.record));
		AlertDialog record = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(board.activity().getString(R.string.title_highscores), shadowOf(record).getTitle());
		assertEquals(board.activity().getString(R.string.msg_highscores, "2"), shadowOf(record).getMessage());
		// Child 0 of the form takes the name and child 1 is the box that moves play to the next
		// level.
		ViewGroup form = (ViewGroup) shadowOf(record).getView();
		((TextView) form.getChildAt(0)).setText("Ann");
		((CheckBox) form.getChildAt(1)).setChecked(true);
		record.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Device.settle();

		// The level value equals the mine count: the level-5 record sits under KEY_SCORE_LVL1, and
		// the ticked box moves play to level 10, which deals 10 mines.
		assertEquals("Ann", settings().getString(Preferences.KEY_SCORE_NAME_LVL1, null));
		assertEquals(2, settings().getInt(Preferences.KEY_SCORE_LVL1, 0));
		assertEquals(10, Preferences.getLevel(Device.app()));
		board.face().performClick();
		int mines = 0;
		for (MineGridView cell : board.cells()) {
			mines += cell.isMine() ? 1 : 0;
		}
		assertEquals(10, mines);
	}

	/** Opens Preferences from Main and taps the row of a preference. */
	static Preferences openPreferences() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		main.findViewById(R.id.preferences).performClick();
		// The intent Main started is passed on, so Preferences opens as it would from the button.
		return Robolectric.buildActivity(Preferences.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/**
	 * Finds the adapter row whose Preference has this key and clicks it, using the row position as
	 * its id; fails with AssertionError if no row matches.
	 */
	static void tapRow(Preferences preferences, String key) {
		ListView list = preferences.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
				list.performItemClick(null, i, i);
				Device.settle();
				return;
			}
		}
		throw new AssertionError("no row " + key);
	}

	@Test
	public void preferencesChangeColourLevelSoundAndClearTheScores() {
		// A stored record gives the later clear something to remove.
		Preferences.setHighScore(Device.app(), 5, 12, "Ann");
		Preferences preferences = openPreferences();

		tapRow(preferences, Preferences.KEY_COLOR);
		// Item 10 of the colour dialog is the entry stored as "YELLOW", and the summary follows
		// the new value.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(10);
		Device.settle();
		assertEquals("YELLOW", Preferences.getColor(Device.app()));
		assertEquals("Background: Yellow", preferences.findPreference(Preferences.KEY_COLOR).getSummary());

		tapRow(preferences, "level_preference");
		// Item 2 of the level dialog stores 15, shown as Hard.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		Device.settle();
		assertEquals(15, Preferences.getLevel(Device.app()));
		assertEquals("Playing: Hard", preferences.findPreference("level_preference").getSummary());

		// Sound starts on, so a single tap on the checkbox row turns it off.
		tapRow(preferences, Preferences.KEY_SOUND);
		assertFalse(Preferences.isSoundOn(Device.app()));
		assertFalse(((CheckBoxPreference) preferences.findPreference(Preferences.KEY_SOUND)).isChecked());
		assertEquals("Sound is off", preferences.findPreference(Preferences.KEY_SOUND).getSummary());

		tapRow(preferences, "clear_score_preference");
		// After clearing, a level reads back 1000 with an empty name, the same values as a level
		// with no record.
		assertEquals(1000, Preferences.getLevelScore(Device.app(), Preferences.KEY_SCORE_LVL1));
		assertEquals("", Preferences.getLevelScoreName(Device.app(), Preferences.KEY_SCORE_NAME_LVL1));
		// The toast uses its own view, so its text is read from the R.id.text child.
		TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.text);
		assertEquals("All scores cleared", message.getText().toString());
	}

	@Test
	public void helpShowsItsTextInThePreferredColour() {
		settings().edit().putString(Preferences.KEY_COLOR, "GREEN").commit();
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		main.findViewById(R.id.help).performClick();
		Help help = Robolectric.buildActivity(Help.class, shadowOf(main).getNextStartedActivity()).setup().get();

		assertEquals(Color.GREEN, color(help.findViewById(R.id.scroller)));
		TextView text = help.findViewById(R.id.help_text);
		assertTrue(text.getText().toString().contains("Tap a cell to reveal it"));
		assertEquals(Color.BLACK, text.getCurrentTextColor());
	}

	@Test
	public void honorRollListsTheBestNameAndTimeOfEachLevel() {
		// Level 5 fills the first row and level 15 the third; levels with no record show empty
		// text.
		Preferences.setHighScore(Device.app(), 5, 12, "Ann");
		Preferences.setHighScore(Device.app(), 15, 40, "Bob");
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		main.findViewById(R.id.honor).performClick();
		HonorRoll roll = Robolectric.buildActivity(HonorRoll.class, shadowOf(main).getNextStartedActivity()).setup().get();

		assertEquals("Ann (12 sec)", ((TextView) roll.findViewById(R.id.lvl1_txt)).getText().toString());
		assertEquals("", ((TextView) roll.findViewById(R.id.lvl2_txt)).getText().toString());
		assertEquals("Bob (40 sec)", ((TextView) roll.findViewById(R.id.lvl3_txt)).getText().toString());
		assertEquals("", ((TextView) roll.findViewById(R.id.lvl4_txt)).getText().toString());
	}

	@Test
	public void termsDialogStoresTheAcceptanceOrClosesTheActivity() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// Main shows no terms on launch, so the test builds the dialog itself.
		assertNull("terms are switched off", ShadowAlertDialog.getLatestAlertDialog());

		Dialog terms = PixConfig.createTermsDialog(main);
		terms.show();
		((AlertDialog) terms).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Device.settle();
		// Accepting stores terms_accepted in Main's private preferences, after which showTerms
		// returns false.
		assertTrue(main.getPreferences(Context.MODE_PRIVATE).getBoolean("terms_accepted", false));
		assertFalse(PixConfig.showTerms(main));
		assertFalse(main.isFinishing());

		terms = PixConfig.createTermsDialog(main);
		terms.show();
		((AlertDialog) terms).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Device.settle();
		assertTrue(main.isFinishing());
	}
}
