// Stand-in for the handheld platform's API: anything that receives events, on the one event thread.
package danger.app;

import javax.swing.SwingUtilities;

public class Listener {
	/** Posts the event; it is delivered later on the event thread, whatever thread calls. */
	public void sendEvent(Event e) {
		if (e.listener == null)
			e.listener = this;
		SwingUtilities.invokeLater(() -> receiveEvent(e));
	}

	public void sendEvent(int type, int what, int data, Object argument) {
		sendEvent(new Event(this, type, what, data, argument));
	}

	public boolean receiveEvent(Event e) {
		return false;
	}
}
