// Stand-in for the handheld platform's API: an event with its type, data and argument.
package danger.app;

public class Event {
	/** Types the stand-in sends; the widget types and the timer tick are those the applications use. */
	public static final int EVENT_TIMER = -33;
	public static final int EVENT_WIDGET_DOWN = -11;
	public static final int EVENT_WIDGET_UP = -10;
	public static final int EVENT_KEY_DOWN = -20;
	public static final int EVENT_KEY_UP = -21;
	public static final int EVENT_WIDGET_HELD = -22;
	public static final int EVENT_SHORTCUT = -23;

	public Listener listener;
	public int type;
	public int what;
	public int data;
	public Object argument;
	public int modifiers;

	public Event(int type, int data) {
		this.type = type;
		this.data = data;
	}

	public Event(Listener listener, int type, int what, int data, Object argument) {
		this.listener = listener;
		this.type = type;
		this.what = what;
		this.data = data;
		this.argument = argument;
	}

	public boolean modifierIsActive(int modifier) {
		return (modifiers & modifier) != 0;
	}
}
