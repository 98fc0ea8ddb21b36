/*
 * Robolectric tests of the rules behind the game's jobs: flood opening, the mine counter and
 * flags, when a game counts as won, which time counts as a record, stepping between levels, and
 * text colour against the chosen background. They play through Board and reuse GameJobsTest's
 * helpers for settings, sounds and opened-cell images. Where the expected result depends on the
 * random deal, it is worked out from the mines actually placed.
 */
package com.garvebex.games.minesweeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

import host.Device;
import support.FreshProcess;

/** The rules the game's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
	@Rule
	public final FreshProcess process = new FreshProcess();

	@Test
	public void anEmptyCellOpensItsAreaAndEveryCellShowsItsNeighbouringMines() {
		Board board = new Board();
		MineGridView empty = null;
		// Deals new boards, up to 20 times, until some safe cell has no neighbouring mines.
		for (int deal = 0; empty == null && deal < 20; deal++) {
			board.face().performClick();
			for (MineGridView cell : board.cells()) {
				if (!cell.isMine() && board.minesAround(cell) == 0) {
					empty = cell;
				}
			}
		}

		// Breadth-first flood from the empty cell: every cell reached goes into expected, but only
		// cells with zero neighbouring mines queue their neighbours, so numbered cells form the
		// border. Mines are never reached, because every neighbour of a zero cell is safe.
		Set<MineGridView> expected = new HashSet<>();
		Deque<MineGridView> toOpen = new ArrayDeque<>();
		toOpen.add(empty);
		while (!toOpen.isEmpty()) {
			MineGridView cell = toOpen.remove();
			// add returns false for a cell already seen, which stops the walk from queuing the
			// same cells again and again.
			if (expected.add(cell) && board.minesAround(cell) == 0) {
				for (MineGridView other : board.cells()) {
					if (Math.abs(other.getIdxX() - cell.getIdxX()) <= 1 && Math.abs(other.getIdxY() - cell.getIdxY()) <= 1) {
						toOpen.add(other);
					}
				}
			}
		}
		empty.performClick();

		for (MineGridView cell : board.cells()) {
			if (expected.contains(cell)) {
				assertTrue(Board.shows(cell, GameJobsTest.openImage(board.minesAround(cell))));
			} else {
				// Cells outside the flood must stay untouched.
				assertTrue(Board.sealed(cell));
			}
		}
	}

	@Test
	public void theMineCounterNeverGoesBelowZeroAndAFlaggedCellStaysShut() {
		Board board = new Board();
		MineGridView safe = null;
		for (MineGridView cell : board.cells()) {
			// Keeps the last safe cell in the list.
			safe = cell.isMine() ? safe : cell;
		}
		// Six flags on a board with 5 mines: the counter goes from 5 down to 0, and the sixth flag
		// does not take it to -1.
		safe.performLongClick();
		int flagged = 1;
		for (MineGridView cell : board.cells()) {
			if (cell != safe && flagged < 6) {
				cell.performLongClick();
				flagged++;
			}
		}
		assertEquals(0, board.counter(1).getCounter());
		// A tap on a flagged cell leaves it shut.
		safe.performClick();
		assertTrue(Board.shows(safe, R.drawable.bombflagged));
		// Removing one flag raises the counter from 0 to 1, even though five flags remain, because
		// the counter moves by one step and the sixth flag never lowered it.
		safe.performLongClick();
		assertEquals(1, board.counter(1).getCounter());
	}

	@Test
	public void theGameIsWonOnlyWhenTheLastSafeCellOpens() throws Exception {
		Board board = new Board();
		MineGridView last = null;
		for (MineGridView cell : board.cells()) {
			last = cell.isMine() ? last : cell;
		}
		// The flag hides the last safe cell from revealSafeCells, so every other safe cell opens
		// without a win.
		last.performLongClick();
		board.revealSafeCells();
		assertTrue(Board.shows(board.face(), R.drawable.facesmile));

		// After the flag comes off, tapping that cell wins the game and locks it.
		last.performLongClick();
		last.performClick();
		assertTrue(Board.shows(board.face(), R.drawable.facewin));
		assertFalse(last.isClickable());
	}

	@Test
	public void onlyAStrictlyBetterTimeIsARecordOfTheSelectedLevel() throws Exception {
		// A stored 0-second record cannot be beaten, so an instant win ties it: no record dialog
		// appears and the plain win sound plays.
		Preferences.setHighScore(Device.app(), 5, 0, "Ann");
		Board board = new Board();
		board.revealSafeCells();
		assertTrue(Board.shows(board.face(), R.drawable.facewin));
		assertNull("a tie is no record", ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(GameJobsTest.sounds().wasResourcePlayed(R.raw.win));

		Preferences.setHighScore(Device.app(), 5, 12, "Ann");
		// Only a strictly lower time counts: 12 against 12 is no record, 11 is.
		assertFalse(Preferences.isBetterScore(Device.app(), 12));
		assertTrue(Preferences.isBetterScore(Device.app(), 11));
		GameJobsTest.settings().edit().putString("level_preference", "10").commit();
		assertTrue("level 10 has no record yet", Preferences.isBetterScore(Device.app(), 999));
	}

	@Test
	public void aRecordWithTheBoxTickedStepsUpOneLevelAndTheLastLevelWrapsAround() {
		String level = "5";
		for (String next : new String[] {"10", "15", "20", "5"}) {
			// Each ticked record moves to the next level in the cycle 5, 10, 15, 20, 5.
			Preferences.setHighScore(Device.app(), Integer.parseInt(level), 30, "Ann", true);
			assertEquals(Integer.parseInt(next), Preferences.getLevel(Device.app()));
			level = next;
		}
		// Without the tick the level stays at 5, even though the record belongs to level 10.
		Preferences.setHighScore(Device.app(), 10, 31, "Bob", false);
		assertEquals(5, Preferences.getLevel(Device.app()));
	}

	@Test
	public void lightColoursGetBlackTextAndDarkOnesWhite() {
		// With no colour stored, the help text is white; a light background such as LIGHTGRAY
		// turns it black.
		assertEquals("no colour chosen", Color.WHITE, helpTextColour());
		GameJobsTest.settings().edit().putString(Preferences.KEY_COLOR, "LIGHTGRAY").commit();
		assertEquals(Color.BLACK, helpTextColour());
		GameJobsTest.settings().edit().putString(Preferences.KEY_COLOR, "MAGENTA").commit();
		assertEquals(Color.WHITE, helpTextColour());

		GameJobsTest.settings().edit().putString(Preferences.KEY_COLOR, "CYAN").commit();
		HonorRoll roll = Robolectric.buildActivity(HonorRoll.class).setup().get();
		assertEquals(Color.BLACK, ((TextView) roll.findViewById(R.id.lvl4_lbl)).getCurrentTextColor());
		assertEquals(Color.BLACK, ((TextView) roll.findViewById(R.id.title_honor)).getCurrentTextColor());
	}

	private static int helpTextColour() {
		Help help = Robolectric.buildActivity(Help.class).setup().get();
		return ((TextView) help.findViewById(R.id.helptitle)).getCurrentTextColor();
	}
}
