// Stand-in for the handheld platform's API: makes sounds and sequences. No device here: vibration
// does nothing.
package danger.audio;

public class AudioManager {
	public static Sound createSound(boolean streaming) throws AudioException {
		return new Sound();
	}

	public static Sequence createSequence(boolean streaming) throws AudioException {
		return new Sequence();
	}

	public static void vibrate(int ms) {
	}
}
