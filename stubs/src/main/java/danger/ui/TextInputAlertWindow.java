// Stand-in for the handheld platform's API: an alert with text fields named textfield1,
// textfield2, ... and buttons; a button's event carries an IPCMessage with each field's text.
package danger.ui;

import danger.app.Event;
import danger.app.IPCMessage;
import danger.app.Listener;
import java.util.ArrayList;

public class TextInputAlertWindow extends DialogWindow {
	private Listener mListener;
	private final ArrayList<TextField> mFields = new ArrayList<>();
	private final ArrayList<Button> mButtons = new ArrayList<>();
	private final ArrayList<Character> mShortcuts = new ArrayList<>();
	private int mY = 20;

	/** Relays a button's event to the listener with the fields' text as its argument. */
	private final Listener mRelay = new Listener() {
		public boolean receiveEvent(Event e) {
			IPCMessage msg = new IPCMessage();
			for (int i = 0; i < mFields.size(); i++)
				msg.addItem("textfield" + (i + 1), mFields.get(i).getString());
			if (mListener != null)
				mListener.sendEvent(new Event(mListener, e.type, e.what, e.data, msg));
			return true;
		}
	};

	public TextInputAlertWindow(String title) {
		super(title);
	}

	public void setListener(Listener l) {
		mListener = l;
	}

	/** Adds the field textfieldN with a label and starting text; a password field hides its text. */
	public void addTextField(String label, String text, int maxLength, boolean password) {
		if (label.length() > 0) {
			StaticText l = new StaticText(label);
			l.setPosition(4, mY);
			addChild(l);
			l.show();
			mY += l.getHeight();
		}
		TextField f = new TextField(password);
		f.setText(text);
		f.setPosition(4, mY);
		f.setWidth(getWidth() - 8);
		addChild(f);
		f.show();
		mY += f.getHeight() + 2;
		mFields.add(f);
		if (getFocusedChild() == null)
			setFocusedChild(f);
	}

	public void addButton(String label, int type, int data, Object argument, int flags) {
		Button b = new Button(label);
		b.setEvent(mRelay, type, data, argument);
		b.setPosition(getWidth() - 4 - b.getWidth() - mButtons.size() * 50, mY + 2);
		addChild(b);
		b.show();
		mButtons.add(b);
		mShortcuts.add((char) 0);
		setSize(getWidth(), mY + b.getHeight() + 6);
	}

	/** Enter or another key that presses button n. */
	public void setFrameButtonShortcut(int n, int key) {
		mShortcuts.set(n, (char) key);
	}

	public void setTextField(String name, String text) {
		field(name).setText(text);
	}

	public void setFocusedField(String name) {
		setFocusedChild(field(name));
	}

	private TextField field(String name) {
		return mFields.get(Integer.parseInt(name.substring("textfield".length())) - 1);
	}

	public boolean eventKeyDown(char key, Event e) {
		int n = mShortcuts.indexOf(key);
		if (n >= 0) {
			mButtons.get(n).press();
			return true;
		}
		return getFocusedChild() != null && getFocusedChild().eventKeyDown(key, e);
	}

	public boolean eventWidgetDown(int widget, Event e) {
		if (widget == -2 && getFocusedChild() instanceof TextField && !mButtons.isEmpty()) {
			mButtons.get(0).press();
			return true;
		}
		return super.eventWidgetDown(widget, e);
	}
}
