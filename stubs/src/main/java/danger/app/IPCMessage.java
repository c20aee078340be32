// Stand-in for the handheld platform's API: named strings carried by an event.
package danger.app;

import java.util.HashMap;

public class IPCMessage {
	private final HashMap<String, String> mStrings = new HashMap<>();

	public void addItem(String name, String value) {
		mStrings.put(name, value);
	}

	public String findString(String name) {
		return mStrings.get(name);
	}
}
