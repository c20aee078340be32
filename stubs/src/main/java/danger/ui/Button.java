// Stand-in for the handheld platform's API: a push button (a JButton); select presses it when it
// has the focus, and pressing sends its event.
package danger.ui;

import danger.app.Event;
import danger.app.Listener;
import javax.swing.JButton;

public class Button extends View {
	private Event mEvent;

	public Button(String label) {
		super(new JButton(label));
		((JButton) mComponent).setMargin(new java.awt.Insets(0, 4, 0, 4));
		setSize(mComponent.getPreferredSize().width, mComponent.getPreferredSize().height);
		mAcceptFocus = true;
	}

	public void setEvent(Listener listener, int type, int data, Object argument) {
		mEvent = new Event(listener, type, 0, data, argument);
	}

	public void enable() {
		mComponent.setEnabled(true);
		mAcceptFocus = true;
	}

	public void disable() {
		mComponent.setEnabled(false);
		mAcceptFocus = false;
	}

	void press() {
		if (mEvent != null && mComponent.isEnabled())
			mEvent.listener.sendEvent(new Event(mEvent.listener, mEvent.type, 0, mEvent.data, mEvent.argument));
	}

	public boolean eventWidgetDown(int widget, Event e) {
		if (widget != -2)
			return false;
		press();
		return true;
	}
}
