// Stand-in for the handheld platform's API: a table of rows of cells, with its border and the
// spacing between cells drawn in their colours.
package danger.ui;

import java.util.ArrayList;
import java.util.Vector;

public class Table extends View {
	private final ArrayList<Vector<?>> mRows = new ArrayList<>();
	private int mBorderWidth, mSpacing, mBackground = 0xffffff, mBorderColor, mSpacingColor;

	public void setLeft(int x) {
		setPosition(x, getTop());
	}

	public void setBorderWidth(int w) {
		mBorderWidth = w;
	}

	public void setCellSpacing(int s) {
		mSpacing = s;
	}

	public void setBackgroundColor(int rgb) {
		mBackground = rgb;
	}

	public void setBorderColor(int rgb) {
		mBorderColor = rgb;
	}

	public void setSpacingColor(int rgb) {
		mSpacingColor = rgb;
	}

	/** Adds a row: a Vector of TableCells. */
	public void addRow(Vector<?> cells) {
		mRows.add(cells);
	}

	/** Sizes the table to its widest row and all its rows. */
	public void autoSize() {
		int w = 0, h = 2 * mBorderWidth + mSpacing;
		for (Vector<?> row : mRows) {
			int rw = 2 * mBorderWidth + mSpacing, rh = 0;
			for (Object o : row) {
				TableCell c = (TableCell) o;
				rw += c.mWidth + mSpacing;
				rh = Math.max(rh, c.mHeight);
			}
			w = Math.max(w, rw);
			h += rh + mSpacing;
		}
		setSize(w, h);
	}

	public void paint(Pen p) {
		p.setColor(mBorderColor);
		p.fillRect(0, 0, getWidth(), getHeight());
		p.setColor(mSpacingColor);
		p.fillRect(mBorderWidth, mBorderWidth, getWidth() - mBorderWidth, getHeight() - mBorderWidth);
		int y = mBorderWidth + mSpacing;
		for (Vector<?> row : mRows) {
			int x = mBorderWidth + mSpacing, rh = 0;
			for (Object o : row) {
				TableCell c = (TableCell) o;
				p.setColor(mBackground);
				p.fillRect(x, y, x + c.mWidth, y + c.mHeight);
				p.setColor(c.mColor);
				p.setFont(c.mFont);
				int tw = c.mFont.mMetrics.stringWidth(c.mText);
				int tx = c.mAlignment == 1 ? x + (c.mWidth - tw) / 2 : x + 1;
				p.drawText(tx, y + c.mFont.getAscent(), c.mText);
				x += c.mWidth + mSpacing;
				rh = Math.max(rh, c.mHeight);
			}
			y += rh + mSpacing;
		}
	}
}
