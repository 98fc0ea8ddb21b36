/*
 * Empty Application subclass that adds no state or behaviour of its own.
 */
package com.garvebex.games.minesweeper;

import android.app.Application;

public class Global extends Application {
}
