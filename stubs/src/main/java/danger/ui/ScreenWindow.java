// Stand-in for the handheld platform's API: a window filling the screen under a 14-pixel title
// bar (240 x 146 content), or the whole screen in full-screen mode.
package danger.ui;

import javax.swing.JPanel;

public class ScreenWindow extends Window {
	static final int kTitleHeight = 14;
	private final Surface mContent = new Surface();
	private boolean mFullScreen;

	public ScreenWindow() {
		JPanel frame = (JPanel) mComponent;
		frame.setOpaque(true);
		frame.setBackground(java.awt.Color.WHITE);
		frame.setSize(Screen.getWidth(), Screen.getHeight());
		frame.add(mContent);
		setFullScreen(false);
	}

	JPanel content() {
		return mContent;
	}

	public void setFullScreen(boolean full) {
		mFullScreen = full;
		int top = full ? 0 : kTitleHeight;
		mContent.setBounds(0, top, Screen.getWidth(), Screen.getHeight() - top);
		invalidate();
	}

	public boolean isFullScreen() {
		return mFullScreen;
	}

	/** The content area: the window's own painting, or its background. */
	public void paint(Pen p) {
		clear(p);
	}

	/** The content paints the window; the frame around it draws the title bar. */
	void paintSurface(javax.swing.JComponent surface, Pen p) {
		if (surface == mContent)
			paint(p);
		else if (!mFullScreen)
			paintTitle(p);
	}

	private void paintTitle(Pen p) {
		p.setColor(0x404060);
		p.fillRect(0, 0, Screen.getWidth(), kTitleHeight);
		p.setColor(0xffffff);
		p.setFont(Font.findBoldSystemFont());
		p.drawText(4, 11, mTitle);
	}
}
