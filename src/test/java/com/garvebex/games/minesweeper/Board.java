/*
 * Drives a real game through Robolectric: the constructor starts Main, taps its start button,
 * checks that the resulting intent targets MineSweep, starts MineSweep with that intent, and then
 * moves the device clock forward until the board is dealt. Every accessor reads the layout's
 * children by type at the moment it is called, so after the face deals a new board they return the
 * new views. Cells form a fixed 7×7 grid indexed column by column. minesAround and revealSafeCells
 * let tests work out the expected results from the mines actually dealt.
 */
package com.garvebex.games.minesweeper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import host.Device;

/**
 * A game as the player sees it: MineSweep started from Main's start button, its cells, face and
 * counters read from the screen.
 */
class Board {
	final ActivityController<Main> main;
	final ActivityController<MineSweep> game;

	Board() {
		main = Robolectric.buildActivity(Main.class).setup();
		main.get().findViewById(R.id.start).performClick();
		Intent intent = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(MineSweep.class.getName(), intent.getComponent().getClassName());
		// Pausing Main before MineSweep is set up, and stopping it afterwards, follows the order
		// Android uses when one screen opens another.
		main.pause();
		game = Robolectric.buildActivity(MineSweep.class, intent).setup();
		main.stop();
		// the board is dealt a moment after the screen opens
		Device.pass(Duration.ofMillis(200));
	}

	MineSweep activity() {
		return game.get();
	}

	ViewGroup layout() {
		return game.get().findViewById(R.id.MinesViewLayout);
	}

	/** The layout's views of one type, in the order the game adds them. */
	private <T extends View> List<T> children(Class<T> type) {
		List<T> children = new ArrayList<>();
		for (int i = 0; i < layout().getChildCount(); i++) {
			if (type.isInstance(layout().getChildAt(i))) {
				children.add(type.cast(layout().getChildAt(i)));
			}
		}
		return children;
	}

	/** The 49 cells, column by column, as the game lays them out. */
	List<MineGridView> cells() {
		return children(MineGridView.class);
	}

	MineGridView cell(int x, int y) {
		// Column-major: cell(1, 2) is index 1 * 7 + 2 = 9. This relies on seven cells per column.
		return cells().get(x * 7 + y);
	}

	Button face() {
		return children(Button.class).get(0);
	}

	/** The clock is the first counter, the mines left the second. */
	CounterView counter(int which) {
		return children(CounterView.class).get(which);
	}

	int minesAround(MineGridView cell) {
		int count = 0;
		// The 3×3 window includes the cell itself, so a mine counts itself; callers only ask about
		// safe cells.
		for (int x = cell.getIdxX() - 1; x <= cell.getIdxX() + 1; x++) {
			for (int y = cell.getIdxY() - 1; y <= cell.getIdxY() + 1; y++) {
				// The bounds check drops positions off the grid, so a corner such as (0, 0) checks
				// only four positions.
				if (x >= 0 && y >= 0 && x < 7 && y < 7 && cell(x, y).isMine()) {
					count++;
				}
			}
		}
		return count;
	}

	/** Whether a view shows the given drawable resource. */
	static boolean shows(View view, int drawable) {
		Drawable expected = view.getResources().getDrawable(drawable);
		// Comparing constant states tells drawables from the same resource apart without comparing
		// pixels.
		return view.getBackground().getConstantState() == expected.getConstantState();
	}

	static boolean sealed(MineGridView cell) {
		return shows(cell, R.drawable.blank);
	}

	/** Taps every safe cell that is still sealed (a flagged cell is not). */
	void revealSafeCells() {
		for (MineGridView cell : cells()) {
			// Mines are skipped because tapping one loses the game; flagged cells are skipped
			// because they no longer show the blank image.
			if (!cell.isMine() && sealed(cell)) {
				cell.performClick();
			}
		}
	}
}
