// Stand-in for the handheld platform's API: debug output.
package danger.util;

public class DEBUG {
	public static void p(String s) {
		System.err.println(s);
	}
}
