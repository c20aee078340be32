// Stand-in for the handheld platform's API: a one-line text field (a JTextField); typed keys go to
// it when it has the focus.
package danger.ui;

import danger.app.Event;
import danger.util.TextInputFilter;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class TextField extends View {
	private TextInputFilter mFilter;

	public TextField() {
		this(false);
	}

	TextField(boolean password) {
		super(password ? new JPasswordField(12) : new JTextField(12));
		mAcceptFocus = true;
	}

	public String getString() {
		return ((JTextField) mComponent).getText();
	}

	public void setText(String s) {
		((JTextField) mComponent).setText(s);
	}

	/** A one-line field keeps the height of its line whatever height is asked. */
	public void setSize(int w, int h) {
		super.setSize(w, mComponent.getPreferredSize().height);
	}

	public void setInputFilter(TextInputFilter f) {
		mFilter = f;
	}

	public boolean eventKeyDown(char key, Event e) {
		String s = getString();
		if (key == 8) {
			if (s.length() > 0)
				setText(s.substring(0, s.length() - 1));
			return true;
		}
		if (key < ' ' || key == 127)
			return false;
		if (mFilter == null || mFilter.accepts(s + key))
			setText(s + key);
		return true;
	}
}
