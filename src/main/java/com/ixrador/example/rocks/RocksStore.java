/*
 * Keeps the game's high score in a SettingsDB store under one integer tag, with an in-memory copy,
 * and registers itself to be notified of auto-sync.
 */
package com.ixrador.example.rocks;

import danger.app.Listener;
import danger.app.SettingsDB;
import danger.app.SettingsDBException;

class RocksStore extends Listener {   
	static final String kRocksDB = "Rocks";
	static final String kHighscoreTag = "hs1";
	private SettingsDB	mSettings;
	private int mLocalHS;

	RocksStore()
	{ 
		super();
		mSettings = new SettingsDB(kRocksDB, true);
		if (mSettings != null)
			mSettings.setAutoSyncNotifyee(this); 
	}

	public int GetHighScore()
	{
		int hs = mLocalHS;
		if (mSettings != null) {
			int tmphs = 0;
			try{
				tmphs = mSettings.getIntValue(kHighscoreTag);
			}catch (SettingsDBException e){ }

			// A failed or lower read keeps the cached value, so the result is the larger of the
			// two.
			if (tmphs > mLocalHS) {
				hs = tmphs;
				mLocalHS = tmphs;
			}
		}

		return hs;
	}

	public void SetHighScore(int score)
	{
		if (mSettings != null) {
			mSettings.setIntValue(kHighscoreTag, score);
		}
		mLocalHS = score;
	}

}
