// Stand-in for the handheld platform's API: clocks and the LED (no LED here: its colour is kept).
package danger.system;

public class Hardware {
	public static int sLEDHue, sLEDSaturation, sLEDValue;

	/** Local wall-clock time in seconds. */
	public static int getDate() {
		long ms = System.currentTimeMillis();
		return (int) ((ms + java.util.TimeZone.getDefault().getOffset(ms)) / 1000);
	}

	private static final long sStart = System.currentTimeMillis();

	/** Milliseconds since the program started. */
	public static int getSystemTime() {
		return (int) (System.currentTimeMillis() - sStart);
	}

	public static void setLEDHSV(int h, int s, int v) {
		sLEDHue = h;
		sLEDSaturation = s;
		sLEDValue = v;
	}
}
