// Stand-in for the handheld platform's API: posts timer ticks (type -33) to its listener.
package danger.app;

public class Timer {
	private final javax.swing.Timer mTimer;

	public Timer(int ms, boolean repeat, Listener listener) {
		mTimer = new javax.swing.Timer(ms, a -> listener.receiveEvent(new Event(listener, Event.EVENT_TIMER, 0, 0, this)));
		mTimer.setRepeats(repeat);
	}

	public void start() {
		mTimer.start();
	}

	public void stop() {
		mTimer.stop();
	}
}
