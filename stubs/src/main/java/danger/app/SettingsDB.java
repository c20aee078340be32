// Stand-in for the handheld platform's API: a named settings store, kept as a file in the folder
// named by the system property danger.settings (default ~/.danger-settings).
package danger.app;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.Properties;

public class SettingsDB {
	private final File mFile;
	private final Properties mValues = new Properties();

	public SettingsDB(String name, boolean autoSync) {
		File dir = new File(System.getProperty("danger.settings", System.getProperty("user.home") + "/.danger-settings"));
		mFile = new File(dir, name + ".properties");
		try (FileInputStream in = new FileInputStream(mFile)) {
			mValues.load(in);
		} catch (IOException e) {
			// a new store starts empty
		}
	}

	public void setAutoSyncNotifyee(Listener listener) {
	}

	public int getIntValue(String key) throws SettingsDBException {
		String v = mValues.getProperty("int." + key);
		if (v == null)
			throw new SettingsDBException(key);
		return Integer.parseInt(v);
	}

	public void setIntValue(String key, int value) {
		put("int." + key, String.valueOf(value));
	}

	public String getStringValue(String key) {
		return mValues.getProperty("string." + key);
	}

	public void setStringValue(String key, String value) {
		put("string." + key, value);
	}

	public byte[] getBytes(String key) throws SettingsDBException {
		String v = mValues.getProperty("bytes." + key);
		if (v == null)
			throw new SettingsDBException(key);
		return Base64.getDecoder().decode(v);
	}

	public void setBytes(String key, byte[] value) {
		put("bytes." + key, Base64.getEncoder().encodeToString(value));
	}

	public void remove(String key) {
		mValues.remove("int." + key);
		mValues.remove("string." + key);
		mValues.remove("bytes." + key);
		save();
	}

	public int getNumEntries() {
		return mValues.size();
	}

	public void clearAll() {
		mValues.clear();
		save();
	}

	private void put(String key, String value) {
		mValues.setProperty(key, value);
		save();
	}

	private void save() {
		mFile.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(mFile)) {
			mValues.store(out, null);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
