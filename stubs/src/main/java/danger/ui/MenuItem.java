// Stand-in for the handheld platform's API: an item of a menu; choosing it sends its event
// (type, data, argument) to its listener.
package danger.ui;

import danger.app.Event;
import danger.app.Listener;

public class MenuItem {
	final String mTitle;
	final int mType;
	final int mData;
	final Object mArgument;
	final Listener mListener;
	char mShortcut;
	boolean mChecked;
	Menu mSubMenu;

	public MenuItem(String title, int type, int data, Object argument, Listener listener) {
		mTitle = title;
		mType = type;
		mData = data;
		mArgument = argument;
		mListener = listener;
	}

	public MenuItem setShortcut(char c) {
		mShortcut = c;
		return this;
	}

	public void setChecked(boolean checked) {
		mChecked = checked;
	}

	public void check() {
		mChecked = true;
	}

	public void addSubMenu(Menu m) {
		mSubMenu = m;
	}

	void choose() {
		if (mListener != null)
			mListener.sendEvent(new Event(mListener, mType, 0, mData, mArgument));
	}
}
