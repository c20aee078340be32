// Stand-in for the handheld platform's API: an image, with an optional colour drawn as transparent.
package danger.ui;

import java.awt.image.BufferedImage;

public class Bitmap {
	private final BufferedImage mImage;
	private int mTransparent = -1;
	private BufferedImage mMasked;

	public Bitmap(int w, int h) {
		this(new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB));
	}

	public Bitmap(BufferedImage image) {
		mImage = image;
	}

	public int getWidth() {
		return mImage.getWidth();
	}

	public int getHeight() {
		return mImage.getHeight();
	}

	public Pen createPen(int x, int y) {
		Pen p = new Pen(mImage.createGraphics());
		p.offset(x, y);
		return p;
	}

	public Bitmap scaleTo(int w, int h) {
		Bitmap b = new Bitmap(w, h);
		java.awt.Graphics2D g = b.mImage.createGraphics();
		g.drawImage(mImage, 0, 0, w, h, null);
		g.dispose();
		return b;
	}

	public int getTransparentColor() {
		return mTransparent;
	}

	public void setTransparentColor(int rgb) {
		mTransparent = rgb;
		mMasked = null;
	}

	/** The image as drawn: pixels of the transparent colour left out. */
	java.awt.Image image() {
		if (mTransparent < 0)
			return mImage;
		if (mMasked == null) {
			mMasked = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
			for (int y = 0; y < getHeight(); y++)
				for (int x = 0; x < getWidth(); x++) {
					int p = mImage.getRGB(x, y);
					mMasked.setRGB(x, y, (p & 0xffffff) == mTransparent ? 0 : p);
				}
		}
		return mMasked;
	}
}
