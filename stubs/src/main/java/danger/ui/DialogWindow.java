// Stand-in for the handheld platform's API: a window floating over the screen at its own
// position, its title drawn inside its top. The back widget sends the back event, or hides the
// dialog and then sends the cancel event, or only hides it where neither was given.
package danger.ui;

import danger.app.Event;

public class DialogWindow extends Window {
	private Event mBackEvent;
	private Event mCancelEvent;
	private boolean mPositioned;

	public DialogWindow() {
		setSize(200, 100);
	}

	public DialogWindow(String title) {
		this();
		setTitle(title);
	}

	public int getTitleBarHeight() {
		return 16;
	}

	public void setPosition(int x, int y) {
		super.setPosition(x, y);
		mPositioned = true;
	}

	public void show() {
		if (!mPositioned)
			mComponent.setLocation((Screen.getWidth() - getWidth()) / 2, (Screen.getHeight() - getHeight()) / 2);
		super.show();
	}

	/** Sizes the dialog to hold its children with these margins. */
	public void snapToChildren(int left, int top, int right, int bottom) {
		int w = 0, h = 0;
		for (View v : mChildren) {
			w = Math.max(w, v.getLeft() + v.mComponent.getWidth());
			h = Math.max(h, v.getTop() + v.mComponent.getHeight());
		}
		setSize(w + right, h + bottom);
	}

	public void setBackEvent(Event e) {
		mBackEvent = e;
	}

	public void setCancelButtonEvent(Event e) {
		mCancelEvent = e;
	}

	public void paint(Pen p) {
		p.setColor(0xffffff);
		p.fillRect(0, 0, getWidth(), getHeight());
		p.setColor(0);
		p.drawRect(0, 0, getWidth(), getHeight());
		p.setFont(Font.findBoldSystemFont());
		p.drawText(4, 12, mTitle);
		p.drawLine(0, getTitleBarHeight() - 1, getWidth(), getTitleBarHeight() - 1);
	}

	public boolean eventWidgetDown(int widget, Event e) {
		if (widget == -3) {
			if (mBackEvent != null) {
				mBackEvent.listener.sendEvent(mBackEvent);
				return true;
			}
			hide();
			if (mCancelEvent != null)
				mCancelEvent.listener.sendEvent(mCancelEvent);
			return true;
		}
		return super.eventWidgetDown(widget, e);
	}
}
