/*
 * Preferences panel for one SSH session, embedded in a host dialog through SessionPrefsDialog.
 * getView returns the panel itself, and the host calls save or cancel when the user finishes.
 * Controls stack top to bottom, with y advancing by each control's height plus kPad, and the panel
 * is sized to the widest control. The remember-password box acts at once: ticking it records the
 * flag and asks the listener, through EVENT_FETCH, to supply credentials; unticking it drops the
 * saved login and password in memory. save copies the DSS choice and window size into the SSHPrefs
 * and writes them, while cancel rereads the stores.
 */
package com.ixrador.example.terminal;

import danger.app.Application;
import danger.app.Event;
import danger.app.Listener;
import danger.ui.Button;
import danger.ui.CheckBox;
import danger.ui.Container;
import danger.ui.Font;
import danger.ui.StaticText;
import danger.ui.TextField;
import danger.ui.View;
import danger.util.TextInputFilter;

public class SSHPrefsDialog extends Container implements TerminalResources, SessionPrefsDialog
{
	//----------------------
	public SSHPrefsDialog(SSHPrefs prefs, Listener notify)
	{
		super();
		
		Application app = Terminal.instance();
		
		// stash the prefs and the notify listener
		mNotify = notify;
		mPrefs = prefs;
		
		// widest control so far
		int maxWidth = 0;
	
		// lay out the RememberPasswordButton
		int y = kTopMargin;
		mRememberPasswordCheckBox = new CheckBox(app.getString(kRsrc_RememberPassword));
		mRememberPasswordCheckBox.setValue(mPrefs.getRememberPassword() ? 1 : 0);
		mRememberPasswordCheckBox.setEvent(this, EVENT_FETCH);
		mRememberPasswordCheckBox.setPosition(kLeftMargin, y);
		mRememberPasswordCheckBox.show();
		addChild(mRememberPasswordCheckBox);
		y += mRememberPasswordCheckBox.getHeight() + kPad;
		if (mRememberPasswordCheckBox.getWidth() > maxWidth) maxWidth = mRememberPasswordCheckBox.getWidth();
		
		// lay out the KeyButton is there is a key
		byte []key;
		String label;
		// The button offers whichever host key the session is using, and it appears only if that
		// key is stored.
		if (mPrefs.getSession().getUsingDSSKey()){
			key = mPrefs.getDSSKey();
			label = app.getString(kRsrc_ViewDSSKey);
		} else {
			key = mPrefs.getRSAKey();
			label = app.getString(kRsrc_ViewRSAKey);
		}
		
		// if there was a key, set up the button
		if (key != null){
			mKeyButton = new Button(label);
			mKeyButton.setEvent(this, EVENT_VIEW_KEY, 0, null);
			mKeyButton.setPosition(kLeftMargin, y);
			mKeyButton.enable();
			mKeyButton.show();
			addChild(mKeyButton);
			if (mKeyButton.getWidth() > maxWidth) maxWidth = mKeyButton.getWidth();
			y += mKeyButton.getHeight() + kPad;
		}
		
		// lay out the DSSButton
		mDSSCheckBox = new CheckBox(app.getString(kRsrc_PreferDSSOverRSA));
		mDSSCheckBox.setValue(mPrefs.getPreferDSS() ? 1 : 0);
		mDSSCheckBox.setPosition(kLeftMargin, y);
		mDSSCheckBox.show();
		addChild(mDSSCheckBox);
		y += mDSSCheckBox.getHeight() + kPad;
		if (mDSSCheckBox.getWidth() > maxWidth) maxWidth = mDSSCheckBox.getWidth();
		
		// lay out the window size folder control
		StaticText windowSizeText = new StaticText(app.getString(kRsrc_PacketWindowSize), Font.findBoldSystemFont());
		
		// create the text field
		mWindowField = new TextField();

		// set filters - only allow numeric and five digits
		TextInputFilter filter = TextInputFilter.newNumericFilter();
		// The length filter caps the entry at five characters, so the parsed value cannot overflow
		// an int.
		filter.attach(TextInputFilter.newLengthFilter(5));
		mWindowField.setInputFilter(filter);
		mWindowField.setSize(35, 0);
		
		// lay them out
		int h = mWindowField.getHeight() - windowSizeText.getHeight();
		windowSizeText.setPosition(kPad, y + (h >> 1));
		// The label sits at kPad, and the field starts after the label width plus kPad and 5 more
		// pixels; the width check below uses the same sum.
		mWindowField.setPosition(kLeftMargin + windowSizeText.getWidth() + kPad + 5, y);
		mWindowField.setText(Integer.toString(mPrefs.getWindowSize()));
		
		// show them
		windowSizeText.show();
		mWindowField.show();
		
		// add them as children of the caller
		addChild(windowSizeText);
		addChild(mWindowField);
		y += mWindowField.getHeight() + kPad - 2;
		if (windowSizeText.getWidth() + kPad + 5 + mWindowField.getWidth() > maxWidth){
			maxWidth = windowSizeText.getWidth() + kPad + 5 + mWindowField.getWidth();
		}
		
		// Height is the final y, so it includes the padding after the last control.
		setSize(maxWidth + kLeftMargin + kRightMargin, y);
	}
	
	//----------------
	public View getView()
	{
		return this;
	}

	//-----------------
	public void cancel()
	{
		// reload discards unsaved values, including the remember-password flag that the checkbox
		// set at once.
		mPrefs.reload();
		mNotify.sendEvent(new Event(mNotify, EVENT_CLOSE, 0, 9, this));
	}
	
	//---------------
	public void save()
	{
		// copy values to prefs
		mPrefs.setPreferDSS(mDSSCheckBox.getValue() != 0);
		
		try {
			int size = Integer.parseInt(mWindowField.getString());
			// Empty or unparsable text throws and keeps the previous size. Only a different value
			// calls setWindowSize.
			if (size != mPrefs.getWindowSize()) mPrefs.setWindowSize(size);
		} catch (NumberFormatException e){
			// keep the previous window size
		}
		
		// save the prefs
		mPrefs.save();
		
		// tell our parent
		mNotify.sendEvent(new Event(mNotify, EVENT_CLOSE, 0, 9, this));
	}
	
	//--------------------------
	public void disableKeyButton()
	{
		// mKeyButton exists only when a stored key was found at construction. Focus moves to the
		// first checkbox once the button is disabled.
		mKeyButton.disable();
		setFocusedChild(mRememberPasswordCheckBox);
	}
	
	//-------------------------------
	public boolean receiveEvent(Event e)
	{
		switch (e.type){
			case EVENT_FETCH:
				boolean remember = mRememberPasswordCheckBox.getValue() != 0;
				// The flag is recorded before the listener is asked, because setSavedPassword
				// stores credentials only while the flag is set.
				mPrefs.setRememberPassword(remember);
				if (remember){
					mNotify.sendEvent(new Event(mNotify, EVENT_FETCH, 0, 0, this));
				} else {
					// This clears memory only; the stored login and password are removed when save
					// runs.
					mPrefs.clearSavedPassword();
				}
				return true;
				
			case EVENT_VIEW_KEY:
				mPrefs.getSession().popupHostKeyDialog(3);
				return true;
				
			default:
				return super.receiveEvent(e);
		}
	}
		
	private SSHPrefs mPrefs;
	private Listener mNotify;
	
	private CheckBox mRememberPasswordCheckBox;
	private CheckBox mDSSCheckBox;
	private TextField mWindowField;
	private Button mKeyButton;
	
	private static final int EVENT_unused = 160;
	public static final int EVENT_FETCH = 161;
	public static final int EVENT_CLOSE = 162;
	private static final int EVENT_VIEW_KEY = 163;

	static final int kLeftMargin = 0;
	static final int kRightMargin = 12;
	static final int kTopMargin = 5;
	static final int kBottomMargin = 3;
	static final int kPad = 5;
	static final int kWidth = 220;
	static final int kHeight = 100;
}
