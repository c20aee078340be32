// Stand-in for the handheld platform's API: a font; findFont takes names such as Monospaced-10.
package danger.ui;

import java.awt.FontMetrics;
import java.awt.image.BufferedImage;

public class Font {
	private static final java.awt.Graphics sScratch = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics();
	final java.awt.Font mFont;
	final FontMetrics mMetrics;
	final boolean mOutline;

	private Font(java.awt.Font font, boolean outline) {
		mFont = font;
		mMetrics = sScratch.getFontMetrics(font);
		mOutline = outline;
	}

	public static Font findFont(String name) {
		return new Font(java.awt.Font.decode(name), false);
	}

	public static Font findSystemFont() {
		return findFont("Dialog-8");
	}

	public static Font findBoldSystemFont() {
		return findFont("Dialog-bold-8");
	}

	public static Font findBoldOutlineSystemFont() {
		return new Font(java.awt.Font.decode("Dialog-bold-8"), true);
	}

	public int charWidth(char c) {
		return mMetrics.charWidth(c);
	}

	public int charWidth(byte c) {
		return mMetrics.charWidth((char) (c & 255));
	}

	public int getAscent() {
		return mMetrics.getAscent();
	}

	public int getDescent() {
		return mMetrics.getDescent();
	}
}
