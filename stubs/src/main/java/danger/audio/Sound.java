// Stand-in for the handheld platform's API: a sound loaded from the application's resources. No
// device here: it keeps its state and plays nothing.
package danger.audio;

import danger.app.Application;
import java.io.InputStream;

public class Sound {
	protected boolean mLoaded;
	protected boolean mPlaying;
	protected int mVolume;

	public boolean loadFromResource(int id) {
		InputStream in = Application.getCurrentApp().openResource("sound." + id);
		mLoaded = in != null;
		try {
			if (in != null)
				in.close();
		} catch (java.io.IOException e) {
			mLoaded = false;
		}
		return mLoaded;
	}

	public void start() {
		mPlaying = mLoaded;
	}

	public void stop() {
		mPlaying = false;
	}

	/** Nothing plays here, so a started sound is done at once. */
	public boolean isDone() {
		return true;
	}

	public void setVolume(int volume) {
		mVolume = volume;
	}

	public void destroy() {
		mLoaded = false;
		mPlaying = false;
	}
}
