/*
 * Keeps one SoundPool and a map from the game's sound index to the pool's sound id, all in static
 * fields. Calls go in order: initSounds, then loadSounds, then playSound as often as needed, then
 * cleanup. getInstance's object holds none of this state.
 */
package com.garvebex.games.minesweeper;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * Plays the game's four sounds from one SoundPool: 1 record, 2 new board, 3 mine, 4 win.
 */
public class SoundManager {
	static final String TAG = "SoundManager";
	private static SoundManager instance;
	private static SoundPool soundPool;
	private static SparseIntArray soundPoolMap;
	private static AudioManager audioManager;
	private static Context context;

	private SoundManager() {
	}

	public static synchronized SoundManager getInstance() {
		if (instance == null) {
			instance = new SoundManager();
		}
		return instance;
	}

	public static void initSounds(Context theContext) {
		context = theContext;
		// At most 4 sounds play at once, on the music stream.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		soundPoolMap = new SparseIntArray();
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	public static void loadSounds() {
		// load returns the pool's own sound id, which is stored under the game's index.
		soundPoolMap.put(1, soundPool.load(context, R.raw.record, 1));
		soundPoolMap.put(2, soundPool.load(context, R.raw.new_board, 1));
		soundPoolMap.put(3, soundPool.load(context, R.raw.mine, 1));
		soundPoolMap.put(4, soundPool.load(context, R.raw.win, 1));
	}

	/**
	 * Plays at the music stream's volume; speed is the playback rate, 1 for normal. Nothing plays
	 * before loadSounds or after cleanup.
	 */
	public static void playSound(int index, float speed) {
		if (soundPool == null || soundPoolMap.indexOfKey(index) < 0) {
			return;
		}
		// The volume is the stream's current level over its maximum: 6 of 15 gives 0.4, used for
		// both channels.
		float volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
				/ (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Priority 1 and loop 0, so the sound plays once.
		soundPool.play(soundPoolMap.get(index), volume, volume, 1, 0, speed);
	}

	public static void cleanup() {
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
		soundPoolMap.clear();
		context = null;
		// After cleanup, playSound returns at once until initSounds and loadSounds run again.
		instance = null;
	}
}
