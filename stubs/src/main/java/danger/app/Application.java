// Stand-in for the handheld platform's API: the running application and its resources, read from
// resources.properties in the application's own package (see DESIGN.md).
package danger.app;

import danger.ui.Bitmap;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import javax.imageio.ImageIO;

public class Application extends Listener {
	private static Application sCurrent;
	private final Properties mResources = new Properties();

	public Application() {
		sCurrent = this;
		try (InputStream in = getClass().getResourceAsStream("resources.properties")) {
			if (in != null)
				mResources.load(new java.io.InputStreamReader(in, "UTF-8"));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public static Application getCurrentApp() {
		return sCurrent;
	}

	public String getString(int id) {
		String s = mResources.getProperty(String.valueOf(id));
		if (s == null && id == danger.SystemStrings.kSystemString_Save)
			return "Save";
		return s;
	}

	public String[] getStringArray(int id) {
		String s = mResources.getProperty("array." + id);
		return s == null ? null : s.split("\\|", -1);
	}

	public Bitmap getBitmap(int id) {
		InputStream in = openResource("bitmap." + id);
		if (in == null)
			return null;
		try (in) {
			return new Bitmap(ImageIO.read(in));
		} catch (IOException e) {
			return null;
		}
	}

	/** Opens the file that the given resource key names, or null where there is none. */
	public InputStream openResource(String key) {
		String file = mResources.getProperty(key);
		return file == null ? null : getClass().getResourceAsStream(file);
	}

	public void resume() {
	}

	public void suspend() {
	}

	/** Suspends the application and ends the program. */
	public void returnToLauncher() {
		suspend();
		System.exit(0);
	}
}
