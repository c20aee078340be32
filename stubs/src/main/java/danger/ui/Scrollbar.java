// Stand-in for the handheld platform's API: a scroll bar drawn by its owner's paint.
package danger.ui;

public class Scrollbar extends View {
	private int mValue, mVisible, mTotal;

	public Scrollbar(boolean vertical) {
		setSize(5, 0);
	}

	public void setData(int value, int visible, int total) {
		mValue = value;
		mVisible = visible;
		mTotal = total;
	}

	public void enable() {
	}

	public void setSize(int w, int h) {
		super.setSize(Math.max(w, 5), h);
	}

	public void paint(Pen p) {
		int h = getHeight();
		p.setColor(0xdddddd);
		p.fillRect(0, 0, getWidth(), h);
		if (mTotal > 0) {
			p.setColor(0x555555);
			p.fillRect(0, h * mValue / mTotal, getWidth(), h * (mValue + mVisible) / mTotal);
		}
	}
}
