// Stand-in for the handheld platform's API: a date and time in seconds.
package danger.internal;

public class Date {
	private int mSeconds;

	public Date(int seconds) {
		mSeconds = seconds;
	}

	/** Keeps the day and sets the time of day. */
	public void setTime(int h, int m, int s) {
		mSeconds = Math.floorDiv(mSeconds, 86400) * 86400 + h * 3600 + m * 60 + s;
	}

	public int compareTo(Date other) {
		return Integer.compare(mSeconds, other.mSeconds);
	}
}
