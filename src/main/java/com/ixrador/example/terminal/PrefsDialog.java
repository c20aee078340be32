package com.ixrador.example.terminal;

import danger.SystemStrings;
import danger.app.Application;
import danger.app.Event;
import danger.app.Listener;
import danger.ui.Button;
import danger.ui.DialogWindow;
import danger.ui.Font;
import danger.ui.Pen;
import danger.ui.PopupMenu;
import danger.ui.Screen;
import danger.ui.StaticText;

import java.util.Vector;

/**
 * Holds a set of SessionPrefsDialog panels behind a popup menu; only the selected panel's view is
 * a child at any time, while save and cancel reach every panel.
 */
public class PrefsDialog extends DialogWindow implements TerminalResources, SystemStrings
{	
	public PrefsDialog(String hostname, TerminalWindow notify)
	{
		Application app = getApplication();
		setTitle(getApplication().getString(kRsrc_PrefsLabel) + hostname);
		
		// stash the calling window so we can send it an event
		mNotify = notify;
		
		// create the list of session prefs dialogs
		mPanelList = new Vector();
		
		// create a label for the menu
		StaticText titleText = new StaticText(app.getString(kRsrc_PrefsFor), Font.findBoldSystemFont());
		
		// create the dropdown menu
		mDropdownMenu = new PopupMenu();
		mDropdownMenu.setWidth(75);
		
		// lay them out
		int h = mDropdownMenu.getHeight() - titleText.getHeight();
		// h >> 1 halves the height difference so the label is centered on the menu.
		int y = kTopMargin + (h >> 1);
		titleText.setPosition(kLeftMargin, y);
		mDropdownMenu.setPosition(kLeftMargin + titleText.getWidth() + kPad, kTopMargin);
		y = kTopMargin + mDropdownMenu.getHeight() + kPad;
		
		// show them
		titleText.show();
		mDropdownMenu.show();
		
		// add them as children of the window
		addChild(titleText);
		addChild(mDropdownMenu);
		
		// draw a line after these elements
		mDivider1 = y;
		
		// create the terminal prefs dialog and add it
		mPanel = new TerminalPrefsDialog(hostname, notify);
		// Panels in mPanelList follow menu order, so this first panel matches menu item 0. Each
		// menu item carries its panel as the event argument, which kEvent_SwitchPanel reads back.
		mPanelList.addElement(mPanel);
	
		// add it to the menu
		mDropdownMenu.addItem(app.getString(kRsrc_Terminal), kEvent_SwitchPanel, 0, mPanel, this);
		mDropdownMenu.selectItem(0);
		
		// put the view in the dialog
		mPanel.getView().setPosition(kLeftMargin, y);
		mPanel.getView().show();
		addChild(mPanel.getView());
		
		// update the y loc and draw another line
		y += mPanel.getView().getHeight();
		mDivider2 = y;
		y += kPad;
		
		// create the 'save' button
		mSaveButton = new Button(app.getString(kSystemString_Save));
		mSaveButton.setEvent(this, kEvent_Save, 0, null);
		
		mSaveButton.setPosition(kWidth - kRightMargin - mSaveButton.getWidth(), y);
		mSaveButton.show();
		addChild(mSaveButton);
		
		// calculate the height
		int height = y + mSaveButton.getHeight() + kBottomMargin;
		
		// position the dialog
		setSize(kWidth, height);
		// Centers on screen; e.g. a 240-pixel-wide screen gives x = (240 - 220) >> 1 = 10.
		setPosition((Screen.getWidth() - kWidth) >> 1, (Screen.getHeight() - height) >> 1);
		
		// set focus to the dropdown menu
		setFocusedChild(mDropdownMenu);
		
		// set the cancel button event so that hitting back will cancel
		setCancelButtonEvent(new Event(this, kEvent_Cancel, 0, 0, null));
	}
	
	//----------------------
	private void reflow()
	{
		// Panels can differ in height, so everything below the panel is recomputed from the newly
		// shown one.
		int y = mDivider1 + mPanel.getView().getHeight();
		mDivider2 = y;
		y += kPad;
		
		// lay stuff out
		mSaveButton.setPosition(kWidth - kRightMargin - mSaveButton.getWidth(), y);
		
		int height = y + mSaveButton.getHeight() + kBottomMargin;
		setSize(kWidth, height);
		setPosition((Screen.getWidth() - kWidth) >> 1, (Screen.getHeight() - height) >> 1);
		// Forces a repaint so the divider lines follow the new mDivider2.
		invalidate();
	}
	
	//----------------
	public void addPanel(String title, SessionPrefsDialog prefsDialog)
	{
		// An added panel is not shown until picked from the menu, but its save and cancel run with
		// the rest.
		mDropdownMenu.addItem(title, kEvent_SwitchPanel, 0, prefsDialog, this);
		mPanelList.addElement(prefsDialog);
	}
	
	//---------------
	public void paint(Pen pen)
	{
		super.paint(pen);
		pen.setColor(0);
		pen.drawLine(0, 0, 5, 5);
		
		pen.setColor(mStyle.getColor(27));
		pen.drawLine(3, mDivider1, getWidth() - 5, mDivider1);
		pen.drawLine(3, mDivider2, getWidth() - 5, mDivider2);
	}
	
	//-------------------------------
	public boolean receiveEvent(Event e)
	{
		int i;
		
		switch (e.type){
			case kEvent_SwitchPanel:
				// replace the visible dialog
				i = getChildIndex(mPanel.getView());
				// The old child index is kept so the new view takes the same slot in the child and
				// focus order.
				removeChild(mPanel.getView());
				mPanel.getView().hide();

				// The cast relies on every kEvent_SwitchPanel menu item carrying a
				// SessionPrefsDialog, as the constructor and addPanel set up.
				mPanel = (SessionPrefsDialog)e.argument;
				mPanel.getView().setPosition(kLeftMargin, mDivider1);
				mPanel.getView().show();
				addChildAt(mPanel.getView(), i);
				
				// recompute positions and show
				reflow();
				return true;
				
			case kEvent_Save:
				// hide ourselves
				hide();
				
				// pull out the view so our focus order array doesn't have a false child
				removeChild(mPanel.getView());
					
				// apply all the changes made
				int sz = mPanelList.size();
				// Every panel saves, not just the visible one; the closed event then carries this
				// dialog as its argument.
				for (i = 0; i < sz; i++){
					SessionPrefsDialog panel = (SessionPrefsDialog)mPanelList.elementAt(i);
					panel.save();
				}
				
				// tel the term window that the dialog is finished
				if (mNotify != null) mNotify.sendEvent(kEvent_Closed, 0, 0, this);
				return true;
            
			case kEvent_Cancel:
									
				// remove the panel from the child list
				removeChild(mPanel.getView());
					
				// cancel all the changes made
				sz = mPanelList.size();
				// Each panel drops its unsaved edits.
				for (i = 0; i < sz; i++){
					SessionPrefsDialog panel = (SessionPrefsDialog)mPanelList.elementAt(i);
					panel.cancel();
				}
				
				// tel the term window that the dialog is finished
				if (mNotify != null) mNotify.sendEvent(kEvent_Closed, 0, 0, this);
				return true;
				
			default:
				return super.receiveEvent(e);
		}
	}
	
	// the terminal window to notify when the dialog closes
	private Listener mNotify;
	private PopupMenu mDropdownMenu;
	private Button mSaveButton;
	private Vector mPanelList;
	private SessionPrefsDialog mPanel;
	/**
	 * mDivider1 is also the y where every panel's view is placed, both at startup and when
	 * switching panels.
	 */
	private int mDivider1;
	private int mDivider2;
	
	private final int kTopMargin = 20;
	private final int kBottomMargin = 8;
	private final int kLeftMargin = 10;
	private final int kRightMargin = 8;
	private final int kWidth = 220;
	private final int kPad = 3; 
	
	private static final int kEvent_SwitchPanel = 170;
	private static final int kEvent_Save = 171;
	private static final int kEvent_Cancel = 172;
	public static final int kEvent_Closed = 173;
}
