// Stand-in for the handheld platform's API: draws on a Graphics2D. Rectangles take corners, text
// is drawn at its baseline.
package danger.ui;

import java.awt.BasicStroke;
import java.awt.Graphics2D;

public class Pen {
	private final Graphics2D mG;
	private int mOutline = -1;
	private Font mFont;

	/** A pen starts with the system font. */
	public Pen(Graphics2D g) {
		mG = g;
		mG.setFont(Font.findSystemFont().mFont);
	}

	public void setColor(int rgb) {
		mG.setColor(new java.awt.Color(rgb & 0xffffff));
	}

	public void setColor(int r, int g, int b) {
		setColor(Color.pack(r, g, b));
	}

	public void setFont(Font f) {
		mFont = f;
		mG.setFont(f.mFont);
	}

	public void setTextOutlineColor(int rgb) {
		mOutline = rgb;
	}

	public void setSize(int w, int h) {
		mG.setStroke(new BasicStroke(Math.max(w, h)));
	}

	public void offset(int dx, int dy) {
		mG.translate(dx, dy);
	}

	public void drawText(int x, int y, String s) {
		if (mFont != null && mFont.mOutline && mOutline >= 0) {
			java.awt.Color c = mG.getColor();
			mG.setColor(new java.awt.Color(mOutline));
			for (int dx = -1; dx <= 1; dx++)
				for (int dy = -1; dy <= 1; dy++)
					mG.drawString(s, x + dx, y + dy);
			mG.setColor(c);
		}
		mG.drawString(s, x, y);
	}

	public void drawText(int x, int y, byte[] b, int offset, int len) {
		drawText(x, y, new String(b, offset, len, java.nio.charset.StandardCharsets.ISO_8859_1));
	}

	public void fillRect(int l, int t, int r, int b) {
		mG.fillRect(l, t, r - l, b - t);
	}

	public void drawRect(int l, int t, int r, int b) {
		mG.drawRect(l, t, r - l - 1, b - t - 1);
	}

	public void drawRect(Rect r) {
		drawRect(r.left, r.top, r.right, r.bottom);
	}

	public void drawOval(Rect r) {
		mG.drawOval(r.left, r.top, r.getWidth() - 1, r.getHeight() - 1);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		mG.drawLine(x1, y1, x2, y2);
	}

	public void drawPoint(int x, int y) {
		mG.drawLine(x, y, x, y);
	}

	public void drawBitmap(int x, int y, Bitmap b) {
		if (b != null)
			mG.drawImage(b.image(), x, y, null);
	}
}
