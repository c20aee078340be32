// Stand-in for the handheld platform's API: a MIDI sequence. No device here: it keeps its state
// (playing, paused, volumes, mutes, tempo) and plays nothing.
package danger.audio;

public class Sequence extends Sound {
	private boolean mPaused;
	private int mTempo;
	private final boolean[] mMutes = new boolean[16];
	private final byte[][] mControls = new byte[16][128];

	public void start(int filter, int flags) {
		start();
		mPaused = false;
	}

	public void pause() {
		mPaused = true;
	}

	public void resume() {
		mPaused = false;
	}

	public boolean isPaused() {
		return mPaused;
	}

	public void setMasterTempo(int tempo) {
		mTempo = tempo;
	}

	public void muteChannel(byte channel) {
		mMutes[channel] = true;
	}

	public void unmuteChannel(byte channel) {
		mMutes[channel] = false;
	}

	public void getChannelMuteStatus(boolean[] mutes) {
		System.arraycopy(mMutes, 0, mutes, 0, Math.min(mutes.length, mMutes.length));
	}

	public void controlChange(byte channel, byte control, byte value) {
		mControls[channel][control] = value;
	}
}
