package com.ixrador.example.terminal;

/**
 * The VT100 screen model. Bytes go through the current parser state in input, which writes into
 * data: cols x rows cells of two bytes each, the character then its attribute (bit 0 is inverse).
 * Lines leaving the top of a full-screen scroll region go to a ring of scrollback lines. write,
 * init and resize hold the engine's lock, as the reader thread writes while the window resizes.
 */
class VT100Engine
{
	// parser states
	VT100Input input;
	VT100Input ascii = new VT100InputAscii();
	VT100Input ansi0 = new VT100InputAnsi0();
	VT100Input ansi1 = new VT100InputAnsi1();
	VT100Input ansi2 = new VT100InputAnsi2();
	VT100InputAnsi3 ansi3 = new VT100InputAnsi3();
	VT100Input ignore = new VT100Input();

	// cursor; xpos may equal cols while a wrap is pending
	int xpos, ypos;
	int cols, rows;
	// scroll region: first row, and one past its last row
	int top_scroll, bottom_scroll;

	byte[] data;
	int attrib;
	int old_attrib, old_xpos, old_ypos;

	boolean auto_wrap = true;
	boolean insert_mode;
	boolean appmode;

	// ANSI parameters
	int[] ansi_element = new int[16];
	int ansi_elements;
	int cur_ansi_number;
	boolean ansi_reading_number;

	// scrollback ring: mScrollHead is the slot the next line goes to
	private int mScrollLines;
	private byte[] mScrollback;
	private int mScrollHead;
	private int mScrollCount;

	private byte[] mTrace = new byte[1024];
	private int mTracePos;
	private boolean mTraceFull;

	public VT100Engine(int cols, int rows, int scrollLines)
	{
		this.cols = cols;
		this.rows = rows;
		mScrollLines = scrollLines;
		data = new byte[cols * rows * 2];
		mScrollback = new byte[scrollLines * cols * 2];
		init();
	}

	/** Blank screen, empty scrollback, cursor home, plain attribute, ascii state. */
	public synchronized void init()
	{
		input = ascii;
		xpos = ypos = 0;
		old_xpos = old_ypos = 0;
		attrib = old_attrib = 0;
		insert_mode = false;
		appmode = false;
		top_scroll = 0;
		bottom_scroll = rows;
		mScrollHead = 0;
		mScrollCount = 0;
		clear(0, cols * rows);
	}

	public synchronized void write(int c)
	{
		c &= 0xff;
		mTrace[mTracePos++] = (byte)c;
		if (mTracePos == mTrace.length)
		{
			mTracePos = 0;
			mTraceFull = true;
		}
		input.write(this, c);
	}

	/** Blanks cells from (inclusive) to to (exclusive), counted from the top-left cell. */
	private void clear(int from, int to)
	{
		for (int i = from; i < to; i++)
		{
			data[i * 2] = ' ';
			data[i * 2 + 1] = 0;
		}
	}

	public void move_cursor()
	{
		// keep the cursor row on the screen; the column may rest at cols for the deferred wrap
		if (ypos < 0)
			ypos = 0;
		if (ypos >= rows)
			ypos = rows - 1;
	}

	public void position_console(int row, int col, boolean relative)
	{
		if (relative)
		{
			row += ypos;
			col += Math.min(xpos, cols - 1);
		}
		xpos = Math.max(0, Math.min(col, cols - 1));
		ypos = Math.max(0, Math.min(row, rows - 1));
		move_cursor();
	}

	/** Scrolls the scroll region up one line, blanking its last line. */
	public void scroll_virtscreen()
	{
		if (top_scroll == 0 && bottom_scroll == rows)
			addScrollback(data, 0, cols);
		int line = cols * 2;
		System.arraycopy(data, (top_scroll + 1) * line, data, top_scroll * line,
				(bottom_scroll - top_scroll - 1) * line);
		clear((bottom_scroll - 1) * cols, bottom_scroll * cols);
	}

	/**
	 * Inserts a blank line at the cursor row (false) or deletes that row (true); the rest of the
	 * scroll region below the cursor moves down or up. Outside the region nothing happens.
	 */
	public void scroll_virt_up_at_cursor(boolean delete)
	{
		if (ypos < top_scroll || ypos >= bottom_scroll)
			return;
		int line = cols * 2;
		int n = (bottom_scroll - ypos - 1) * line;
		if (delete)
		{
			System.arraycopy(data, (ypos + 1) * line, data, ypos * line, n);
			clear((bottom_scroll - 1) * cols, bottom_scroll * cols);
		}
		else
		{
			System.arraycopy(data, ypos * line, data, (ypos + 1) * line, n);
			clear(ypos * cols, (ypos + 1) * cols);
		}
	}

	/** 0 clears from the cursor to the end of the screen, 1 from the start to the cursor, 2 all. */
	public void clear_virtscreen(int mode)
	{
		int cur = ypos * cols + Math.min(xpos, cols - 1);
		switch (mode)
		{
			case 0:
				clear(cur, cols * rows);
				break;
			case 1:
				clear(0, cur + 1);
				break;
			case 2:
				clear(0, cols * rows);
				break;
		}
	}

	/** 0 clears from the cursor to the end of the line, 1 from its start to the cursor, 2 all. */
	public void clear_to_eol(int mode)
	{
		int start = ypos * cols;
		int cur = start + Math.min(xpos, cols - 1);
		switch (mode)
		{
			case 0:
				clear(cur, start + cols);
				break;
			case 1:
				clear(start, cur + 1);
				break;
			case 2:
				clear(start, start + cols);
				break;
		}
	}

	/** Inserts n blanks at column pos of the cursor row; cells pushed past the end are lost. */
	public void insert(int pos, int n)
	{
		if (pos >= cols)
			return;
		n = Math.max(1, Math.min(n, cols - pos));
		int start = (ypos * cols + pos) * 2;
		System.arraycopy(data, start, data, start + n * 2, (cols - pos - n) * 2);
		clear(ypos * cols + pos, ypos * cols + pos + n);
	}

	/** Deletes n cells at column pos of the cursor row; blanks come in at the end. */
	public void delete(int pos, int n)
	{
		if (pos >= cols)
			return;
		n = Math.max(1, Math.min(n, cols - pos));
		int start = (ypos * cols + pos) * 2;
		System.arraycopy(data, start + n * 2, data, start, (cols - pos - n) * 2);
		clear((ypos + 1) * cols - n, (ypos + 1) * cols);
	}

	/** Rows are 1-based, as received; the cursor goes home. */
	public void set_scroll_region(int top, int bottom)
	{
		top = Math.max(top - 1, 0);
		bottom = Math.min(bottom, rows);
		if (top >= bottom)
			return;
		top_scroll = top;
		bottom_scroll = bottom;
		position_console(0, 0, false);
	}

	/**
	 * Keeps what fits of the screen; when rows shrink below the cursor, the top lines go to the
	 * scrollback so the cursor row stays visible. The scrollback takes the new width.
	 */
	public synchronized void resize(int newCols, int newRows)
	{
		if (newCols == cols && newRows == rows)
			return;

		int oldCols = cols;
		byte[] oldData = data;
		byte[] oldScroll = mScrollback;
		int oldHead = mScrollHead;
		int oldCount = mScrollCount;

		cols = newCols;
		mScrollback = new byte[mScrollLines * cols * 2];
		mScrollHead = 0;
		mScrollCount = 0;
		for (int n = oldCount; n > 0; n--)
			addScrollback(oldScroll,
					((oldHead - n + mScrollLines) % mScrollLines) * oldCols * 2, oldCols);

		int shift = Math.max(0, ypos - (newRows - 1));
		for (int i = 0; i < shift; i++)
			addScrollback(oldData, i * oldCols * 2, oldCols);

		data = new byte[newCols * newRows * 2];
		clear(0, newCols * newRows);
		int w = Math.min(oldCols, newCols) * 2;
		for (int r = 0; r < newRows && r + shift < rows; r++)
			System.arraycopy(oldData, (r + shift) * oldCols * 2, data, r * newCols * 2, w);

		rows = newRows;
		ypos -= shift;
		xpos = Math.min(xpos, cols);
		top_scroll = 0;
		bottom_scroll = rows;
		move_cursor();
	}

	private void addScrollback(byte[] src, int offset, int srcCols)
	{
		if (mScrollLines == 0)
			return;
		int dst = mScrollHead * cols * 2;
		int w = Math.min(srcCols, cols) * 2;
		System.arraycopy(src, offset, mScrollback, dst, w);
		for (int i = w; i < cols * 2; i += 2)
		{
			mScrollback[dst + i] = ' ';
			mScrollback[dst + i + 1] = 0;
		}
		mScrollHead = (mScrollHead + 1) % mScrollLines;
		if (mScrollCount < mScrollLines)
			mScrollCount++;
	}

	public byte[] getScreenBuffer() { return data; }

	public int getScrollSize() { return mScrollCount; }

	public byte[] getScrollbackBuffer() { return mScrollback; }

	/** Offset in the scrollback buffer of the line n lines back; 1 is the newest. */
	public int getScrollbackLineOffset(int n)
	{
		return ((mScrollHead - n + mScrollLines) % mScrollLines) * cols * 2;
	}

	public int GetCursorX() { return Math.min(xpos, cols - 1); }

	public int GetCursorY() { return ypos; }

	public boolean GetWrapMode() { return auto_wrap; }

	public void SetWrapMode(boolean wrap) { auto_wrap = wrap; }

	public boolean GetAppMode() { return appmode; }

	/** Prints the last bytes written, control bytes as <n>. */
	public void dumpTraceBuffer()
	{
		StringBuffer sb = new StringBuffer("vt100 trace:\n");
		int start = mTraceFull ? mTracePos : 0;
		int len = mTraceFull ? mTrace.length : mTracePos;
		for (int i = 0; i < len; i++)
		{
			int c = mTrace[(start + i) % mTrace.length] & 0xff;
			if (c >= 0x20 && c < 0x7f)
				sb.append((char)c);
			else
				sb.append('<').append(c).append('>');
			if (c == 10)
				sb.append('\n');
		}
		System.err.println(sb);
	}
}
