/*
 * Modal dialog that asks for a host name and whether to use SSH, laid out by hand in a fixed
 * 200-pixel-wide window. Pressing Connect posts a kOpenConnection event to the listener given at
 * construction, with the dialog itself as the event argument, and then hides the dialog. The
 * receiver reads getHostname, getSSH and getFont from that argument. The back key only hides the
 * dialog. The font string is never shown; it just travels with the dialog to the receiver.
 */
package com.ixrador.example.terminal;

import danger.app.Application;
import danger.app.Event;
import danger.app.Listener;
import danger.ui.Button;
import danger.ui.CheckBox;
import danger.ui.DialogWindow;
import danger.ui.Font;
import danger.ui.StaticText;
import danger.ui.TextField;

public class ConnectDialog extends DialogWindow implements TerminalResources
{
	//----------------------
	public ConnectDialog(Listener notify, String font)
	{
        Application app = getApplication();
        setTitle(app.getString(kRsrc_OpenConnection));
		mNotify = notify;
		mFont = font;
				
		// set our size
		setSize(kWidth, 75);
		setPosition(20, 45);	
		
		// create the text field label
		mTextFieldLabel = new StaticText(app.getString(kRsrc_HostLabel), Font.findBoldSystemFont());
		
		// create the text field
		mTextField = new TextField();
		
		// create the ssh checkbox
		mCheckBox = new CheckBox(app.getString(kRsrc_UseSSH2));
		// SSH starts checked, and getSSH reports any positive value as true.
		mCheckBox.setValue(1);
		
		// create the connect button
		Button button = new Button(app.getString(kRsrc_Connect));
		button.setEvent(this, kEvent_Connect, 0, null);
		
		// make back button send cancel event
		setBackEvent(new Event(this, kEvent_Cancel, 0, 0, null));
		
		// lay stuff out - text field label
		int l_edge, y_pos;
		// Offset that centres the label vertically on the text field; for example, a 20-pixel
		// field and a 14-pixel label give 3.
		int tfty = (mTextField.getHeight() - mTextFieldLabel.getHeight()) / 2;
		mTextFieldLabel.setPosition(kLeftMargin, kTopMargin + tfty);
		mTextFieldLabel.show();
		addChild(mTextFieldLabel);
		
		// lay stuff out - text field
		l_edge = kLeftMargin + mTextFieldLabel.getWidth() + kPad;
		// The field takes the rest of the row: with a 30-pixel label, l_edge is 10 + 30 + 5 = 45
		// and the width is 200 - 45 - 10 = 145.
		mTextField.setWidth(kWidth - l_edge - kRightMargin);
		mTextField.setPosition(l_edge, kTopMargin);
		mTextField.show();
		addChild(mTextField);
		setFocusedChild(mTextField);
		
		// lay stuff out - ssh checkbox
		int cby = (button.getHeight() - mCheckBox.getHeight()) / 2;
		y_pos = kTopMargin + mTextField.getHeight() + kPad;
		mCheckBox.setPosition(kLeftMargin, y_pos + cby);
		addChild(mCheckBox);
		mCheckBox.show();
		
		// lay stuff out - connect button
		button.setPosition(kWidth - kRightMargin - button.getWidth(), y_pos);
		addChild(button);
		button.show();
		
		show();
	}
	
	/**
	 * Builds only the field and the checkbox with SSH on, with no layout, listener or font; the
	 * hostname and SSH accessors still work on it.
	 */
	public ConnectDialog()
	{
		mTextField = new TextField();
		mCheckBox = new CheckBox(getApplication().getString(kRsrc_UseSSH2));
		mCheckBox.setValue(1);
	}
	
	//-------------------------
	public boolean receiveEvent(Event e)
	{
		if (e.type == kEvent_Connect){
			// The dialog is passed as the argument so the window can read the entered host, SSH
			// flag and font from it.
			mNotify.sendEvent(new Event(mNotify, TerminalWindow.kOpenConnection, 0, 0, this));
			hide();
			return true;
		} else if (e.type == kEvent_Cancel){
			hide();
			return true;
		} else
			return super.receiveEvent(e);
	}
	
	//------------------------
	public String getHostname()
	{
		return mTextField.getString();
	}
	
	//---------------------------
	public void setHostname(String hostname)
	{
		mTextField.setText(hostname);
	}
	
	//------------------
	public boolean getSSH()
	{
		return mCheckBox.getValue() > 0;
	}
	
	//------------------
	public void setSSH(int value)
	{
		mCheckBox.setValue(value);
	}
	
	//--------------------------
	public String getFont()
	{
		return mFont;
	}
	
	public void setFont(String font)
	{
		mFont = font;
	}
		
	private StaticText mTextFieldLabel;
	private TextField mTextField;
	private CheckBox mCheckBox;
	private Listener mNotify;
	private String mFont;
	
	final static int kWidth = 200;
	final static int kLeftMargin = 10;
	final static int kRightMargin = 10;
	final static int kTopMargin = 25;
	final static int kPad = 5; 
	final static int kEvent_Connect = 1;
	final static int kEvent_Cancel = 2;
}
