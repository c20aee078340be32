// Stand-in for the handheld platform's API: system sounds. No device here: mutes are kept and
// nothing plays.
package danger.audio;

import java.util.HashSet;

public class Meta {
	public static final HashSet<Integer> sMuted = new HashSet<>();

	public static void muteID(int id) {
		sMuted.add(id);
	}

	public static void unmuteID(int id) {
		sMuted.remove(id);
	}

	public static void play(int id) {
	}
}
