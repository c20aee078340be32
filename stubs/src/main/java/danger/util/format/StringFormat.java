// Stand-in for the handheld platform's API: puts an argument where a text says ^1.
package danger.util.format;

import danger.app.Application;

public class StringFormat {
	public static String withFormat(String text, String arg) {
		return text.replace("^1", arg);
	}

	public static String fromRsrc(int id, String arg) {
		return withFormat(Application.getCurrentApp().getString(id), arg);
	}
}
