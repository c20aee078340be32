/*
 * Keeps per-host SSH settings in memory and persists them under keys formed as name + "/" +
 * hostname. reload fills every field from the settings store returned by TerminalWindow, except
 * the saved password, which comes from a separate static store named "private". Setters change
 * only memory until save writes the values back. Three changed flags stop save from writing an int
 * setting that was neither found in the store nor set, so defaults stay unwritten. Host keys work
 * differently: setRSAKey, setDSSKey and their clear methods write the store at once.
 */
package com.ixrador.example.terminal;

import danger.app.SettingsDB;
import danger.app.SettingsDBException;

public class SSHPrefs
{
	//---------------------------
	public SSHPrefs(SSHSession session, String hostname)
	{
		mSession = session;
		mHostname = hostname;
		// Loading here means every getter is valid right after construction.
		reload();
	}
	
	//--------------------------
	public String getHostname()
	{
		return mHostname;
	}
	
	//--------------
	public void reload()
	{
		SettingsDB db = TerminalWindow.getSettingsDB();
		
		try {
			// A stored value marks the setting as changed, so save writes it back. A missing key
			// falls back to the default and leaves the setting unwritten.
			mRememberPassword = db.getIntValue(kRememberPassword + "/" + mHostname) == 0 ? false : true;
			mChangedRememberPassword = true;
		} catch (SettingsDBException e) {
			mRememberPassword = kDefaultRememberPassword;
			mChangedRememberPassword = false;
		}
		
		mSavedLogin = db.getStringValue(kSavedLogin + "/" + mHostname);
		// The login lives in the shared store, but the password lives in mPrivateDB.
		mSavedPassword = mPrivateDB.getStringValue(kSavedPassword + "/" + mHostname);
		
		try {
			// A stored 0 yields kDefaultPreferDSS, and any other stored value yields true.
			mPreferDSS = db.getIntValue(kPreferDSS + "/" + mHostname) == 0 ? kDefaultPreferDSS : true;
			mChangedPreferDSS = true;
		} catch (SettingsDBException e) {
			mPreferDSS = kDefaultPreferDSS;
			mChangedPreferDSS = false;
		}
		
		try {
			mWindowSize = db.getIntValue(kWindowSize + "/" + mHostname);
			mChangedWindowSize = true;
		} catch (SettingsDBException e) {
			mWindowSize = kDefaultWindowSize;
			mChangedWindowSize = false;
		}
		
		try {
			mDSSKey = db.getBytes(kDSSKey + "/" + mHostname);
		} catch (SettingsDBException e) {
			mDSSKey = null;
		}
		
		try {
			mRSAKey = db.getBytes(kRSAKey + "/" + mHostname);
		} catch (SettingsDBException e) {
			mRSAKey = null;
		}
	}
	
	//--------------
	public void save()
	{
		SettingsDB db = TerminalWindow.getSettingsDB();
		
		if (mChangedRememberPassword){
			db.setIntValue(kRememberPassword + "/" + mHostname, mRememberPassword ? 1 : 0);
		}

		// A null login or password removes its key instead of writing it, so clearSavedPassword
		// followed by save erases both entries.
		if (mSavedLogin == null){
			db.remove(kSavedLogin + "/" + mHostname);
		} else {
			db.setStringValue(kSavedLogin + "/" + mHostname, mSavedLogin);
		}
		
		if (mSavedPassword == null){
			mPrivateDB.remove(kSavedPassword + "/" + mHostname);
		} else {
			mPrivateDB.setStringValue(kSavedPassword + "/" + mHostname, mSavedPassword);
		}
		
		if (mChangedPreferDSS){
			db.setIntValue(kPreferDSS + "/" + mHostname, mPreferDSS ? 1 : 0);
		}
		
		if (mChangedWindowSize){
			db.setIntValue(kWindowSize + "/" + mHostname, mWindowSize);
		}
	}
	
	//--------------------------------------
	public void setRememberPassword(boolean flag)
	{
		mRememberPassword = flag;
		mChangedRememberPassword = true;
	}
	
	//---------------------------------
	public boolean getRememberPassword()
	{
		return mRememberPassword;
	}
	
	//------------------------
	public void clearSavedPassword()
	{
		mSavedLogin = null;
		mSavedPassword = null;
	}
	
	//---------------------------------------------
	public void setSavedPassword(String login, String password)
	{
		// The pair is kept only while remember-password is on, so setRememberPassword(true) must
		// come first; otherwise the call does nothing.
		if (mRememberPassword){
			mSavedLogin = login;
			mSavedPassword = password;
		}
	}
	
	//---------------------------
	public String getSavedLogin()
	{
		return mSavedLogin;
	}
	
	//--------------------------------
	public String getSavedPassword()
	{
		return mSavedPassword;
	}
	
	//---------------------------------
	public void setPreferDSS(boolean flag)
	{
		mPreferDSS = flag;
		mChangedPreferDSS = true;
	}
	
	//-------------------------
	public boolean getPreferDSS()
	{
		return mPreferDSS;
	}
	
	//----------------------------
	public void setWindowSize(int value)
	{
		mWindowSize = value;
		mChangedWindowSize = true;
	}
	
	//---------------------
	public int getWindowSize()
	{
		return mWindowSize;
	}
	
	//--------------------------
	public void setRSAKey(byte []data)
	{
		mRSAKey = data;
		// The key is written immediately rather than at save, so a later reload reads it back
		// instead of reverting it.
		TerminalWindow.getSettingsDB().setBytes(kRSAKey + "/" + mHostname, data);
	}
	
	//-----------------------
	public byte [] getRSAKey()
	{
		return mRSAKey;
	}
	
	//----------------------
	public void clearRSAKey()
	{
		mRSAKey = null;
		TerminalWindow.getSettingsDB().remove(kRSAKey + "/" + mHostname);
	}
	
	//--------------------------
	public void setDSSKey(byte []data)
	{
		mDSSKey = data;
		TerminalWindow.getSettingsDB().setBytes(kDSSKey + "/" + mHostname, data);
	}
	
	//-----------------------
	public byte [] getDSSKey()
	{
		return mDSSKey;
	}
	
	//----------------------
	public void clearDSSKey()
	{
		mDSSKey = null;
		TerminalWindow.getSettingsDB().remove(kDSSKey + "/" + mHostname);
	}
	
	//-------------------------------------
	public static void setDefaultLogin(String username)
	{
		// The default login is a single key shared by all hosts, with no hostname suffix.
		TerminalWindow.getSettingsDB().setStringValue(kDefaultLogin, username);
	}
	
	//------------------------
	public static String getDefaultLogin()
	{
		return TerminalWindow.getSettingsDB().getStringValue(kDefaultLogin);
	}
	
	//--------------------------
	public SSHSession getSession()
	{
		return mSession;
	}
	
	private SSHSession mSession;
	private String mHostname;
	
	private boolean mRememberPassword;
	private String mSavedLogin;
	private String mSavedPassword;
	
	private boolean mPreferDSS;
	private int mWindowSize;
	private byte mRSAKey[];
	private byte mDSSKey[];
	
	private boolean mChangedRememberPassword;
	private boolean mChangedPreferDSS;
	private boolean mChangedWindowSize;
	
	/**
	 * This store is static, so all instances share it; only the saved password is kept here.
	 */
	private static SettingsDB mPrivateDB = new SettingsDB("private", false);
	private static final String kRememberPassword = "remember-password";
	private static final boolean kDefaultRememberPassword = false;
	private static final String kSavedLogin = "saved-login";
	private static final String kSavedPassword = "saved-password";
	private static final String kRSAKey = "RSA";
	private static final String kDSSKey = "DSS";
	private static final String kDefaultLogin = "login";
	private static final String kPreferDSS = "prefer-dss";
	private static final boolean kDefaultPreferDSS = false;
	private static final String kWindowSize = "window-size";
	/**
	 * Used when the store holds no window size for the host.
	 */
	private static final int kDefaultWindowSize = 2048;
}
