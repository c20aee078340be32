// Stand-in for the handheld platform's API: a settings value that is not there.
package danger.app;

public class SettingsDBException extends Exception {
	public SettingsDBException(String key) {
		super(key);
	}
}
