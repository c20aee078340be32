// Stand-in for the handheld platform's API: a check box (a JCheckBox); select toggles it when it
// has the focus and sends its event.
package danger.ui;

import danger.app.Event;
import danger.app.Listener;
import javax.swing.JCheckBox;

public class CheckBox extends View {
	private Listener mListener;
	private int mType;

	public CheckBox(String label) {
		super(new JCheckBox(label));
		((JCheckBox) mComponent).setMargin(new java.awt.Insets(0, 0, 0, 0));
		setSize(mComponent.getPreferredSize().width, mComponent.getPreferredSize().height);
		mAcceptFocus = true;
	}

	public int getValue() {
		return ((JCheckBox) mComponent).isSelected() ? 1 : 0;
	}

	public void setValue(int value) {
		((JCheckBox) mComponent).setSelected(value != 0);
	}

	public void setEvent(Listener listener, int type) {
		mListener = listener;
		mType = type;
	}

	public boolean eventWidgetDown(int widget, Event e) {
		if (widget != -2)
			return false;
		setValue(1 - getValue());
		if (mListener != null)
			mListener.sendEvent(new Event(mListener, mType, 0, getValue(), this));
		return true;
	}
}
