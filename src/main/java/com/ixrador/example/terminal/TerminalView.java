/*
 * Renders a VirtualConsole's character grid into an off-screen bitmap and paints that bitmap, plus
 * a scrollbar when one is shown. A repeating 100 ms timer drives receiveEvent, which redraws the
 * whole grid only when the console reports itself dirty, while resize, font changes, scrolling and
 * console switches redraw at once. mVisibleTop is 0 for the live screen and negative when scrolled
 * into scrollback, and every row lookup adds it to the screen row. Sending input while scrolled
 * back first snaps the view to the live screen.
 */
package com.ixrador.example.terminal;

import danger.app.Event;
import danger.app.Timer;
import danger.ui.Bitmap;
import danger.ui.Font;
import danger.ui.Pen;
import danger.ui.Scrollbar;
import danger.ui.View;

class TerminalView extends View
{
    /**
     * refresh draws into this bitmap and paint only copies it to the screen, so paint never reads
     * the console.
     */
    private Bitmap mBackingStore;
    /**
     * Scroll position in lines: 0 is the live screen, and -n puts n lines of scrollback at the
     * top; it is never positive.
     */
    private int mVisibleTop;
    private Font mFont;                 // current font to draw with
    private Timer mRefreshTimer;
    private boolean mDirty;

    int mCCW;       // char cell width
    int mCCH;       // character cell height
    int mCCA;       // character cell ascent (baseline offset)

    public int mCursorColor = 0x00bbbbbb;

    public int mBackgroundColor;
    public int mForegroundColor;
    private VirtualConsole mConsole;
    private Scrollbar mScrollbar;

    public static final int kScrollOneLine = 1;
    public static final int kScrollOnePage = 2;
    public static final int kScrollMax = 3;

    public
    TerminalView(int w, int h, String fontname)
    {
        mForegroundColor = 0;
        mBackgroundColor = 0x00ffffff;
        mFont = Font.findFont(fontname);
        // Cell width is the width of 'M', treating the font as fixed-width; height is ascent plus
        // descent with no extra leading.
        mCCW = mFont.charWidth((byte)'M');
        mCCH = mFont.getAscent() + mFont.getDescent();
        mCCA = mFont.getAscent();
        setAcceptFocus(true);

        // Repeating 100 ms timer aimed at this view; its ticks arrive in receiveEvent as
        // EVENT_TIMER.
        mRefreshTimer = new Timer(100, true, this);
        mRefreshTimer.start();

        mScrollbar = new Scrollbar(true);
        resize(w, h);
    }

    public void
    resize(int w, int h)
    {
        setSize(w, h);
        mScrollbar.setSize(0, h);
        // Integer division drops partial cells: a width of 245 pixels with 8-pixel cells gives 30
        // columns.
        int cols = w / mCCW;
        int rows = h / mCCH;
        // The old bitmap is replaced and the view returns to the live screen, so the grid must be
        // redrawn into the new bitmap.
        mVisibleTop = 0;
        mScrollbar.hide();
        mBackingStore = new Bitmap(w, h);
        if (mConsole != null) {
            mConsole.resize(cols, rows);
            refresh(0, rows);
            invalidate();
        }
    }
    
    
    /*
      setFont

      OK to call without setting up a console first :-)

     */
    public void
    setFont(String fontname)
    {
        mFont = Font.findFont(fontname);
        // The console keeps the font so that switchToConsole can read it back later.
        if (mConsole != null)
            mConsole.setFont(fontname);
        mCCW = mFont.charWidth((byte)'M');
        mCCH = mFont.getAscent() + mFont.getDescent();
        mCCA = mFont.getAscent();
        // Calling resize again recomputes rows and columns for the new cell size and redraws.
        resize(getWidth(), getHeight());
    }

    public void
    scrollUp(int how)
    {
        int size;
        int rows;

        if (mConsole == null)
            return;

        size = mConsole.getScrollSize();
        rows = mConsole.getRows();

        // The first step back from the live screen shows the scrollbar, but only when there is
        // scrollback.
        if (mVisibleTop == 0 && size > 0) {
            mScrollbar.enable();
            mScrollbar.show();
        }

        // There is no scrollback, or the view is already at its oldest line.
        if (size + mVisibleTop == 0)
            return;
        
        switch (how) {
        case kScrollOneLine:
            mVisibleTop--;
            break;
        case kScrollOnePage:
            // A page step keeps one line of overlap: with 24 rows it moves 23 lines.
            mVisibleTop -= rows - 1;
            break;
        case kScrollMax:
            mVisibleTop = -size;
            break;
        }

        // Clamp: with 10 scrollback lines, a top of -3 and a 24-row page step give -26, which is
        // clamped to -10.
        if (size + mVisibleTop < 0)
            mVisibleTop = -size;

        // Scrollbar position is the number of scrollback lines above the view and the visible
        // extent is rows, out of rows plus scrollback; at the oldest line the position is 0.
        mScrollbar.setData(size + mVisibleTop, rows, rows + size);
        mScrollbar.invalidate();
        refresh(0, rows);
        invalidate();
    }

    public void
    scrollDown(int how)
    {
        int rows;

        // mVisibleTop only leaves 0 in scrollUp, which needs a console, so this check also guards
        // the use of mConsole below.
        if (mVisibleTop == 0)
            return;

        rows = mConsole.getRows();
        int size = mConsole.getScrollSize();
        
        switch (how) {
        case kScrollOneLine:
            mVisibleTop++;
            break;
        case kScrollOnePage:
            mVisibleTop += rows - 1;
            break;
        case kScrollMax:
            mVisibleTop = 0;
            break;
        }
        // Reaching or passing the live screen snaps to 0 and hides the scrollbar.
        if (mVisibleTop >= 0) {
            mVisibleTop = 0;
            mScrollbar.hide();
        } else {
            mScrollbar.setData(size + mVisibleTop, rows, rows + size);
            mScrollbar.invalidate();
        }
        refresh(0, rows);
        invalidate();
    }

    public void
    stopScrolling()
    {
        // Precondition: a console must be set, because getRows is called on it directly.
        mVisibleTop = 0;
        mScrollbar.hide();
        refresh(0, mConsole.getRows());
        invalidate();
    }

    public boolean
    getAppMode()
    {
        if (mConsole == null)
            return false;
        else
            return mConsole.getAppMode();
    }

    void
    switchToConsole(VirtualConsole console)
    {
        mConsole = console;
        // Cell metrics come from the console's own font, so each console keeps the font it was
        // given.
        mFont = console.getFont();
        mCCW = mFont.charWidth((byte)'M');
        mCCH = mFont.getAscent() + mFont.getDescent();
        mCCA = mFont.getAscent();
        // The new console shows its live screen; the old one's scrollback position does not apply.
        mVisibleTop = 0;
        mScrollbar.hide();
        refresh(0, console.getRows());
        invalidate();
    }

    int
    getLineBufferOffsets(int line, byte[][] buf)
    {
        if (line >= 0) {
            buf[0] = mConsole.getScreenBuffer();
            return mConsole.getColumns() * line * 2;
        } else {
            buf[0] = mConsole.getScrollbackBuffer();
            return mConsole.getScrollbackLineOffset(-line);
        }
    }

    public void
    eraseView()
    {
        Pen p;

        if (mConsole == null)
            return;
        // Only the backing store is cleared to the background colour; the console contents stay,
        // so the next refresh draws them again.
        p = mBackingStore.createPen(0, 0);
        p.setColor(mBackgroundColor);
        p.fillRect(0, 0, mConsole.getColumns() * mCCW, getHeight());
        invalidate();
    }

    /*
      refresh - copy part of mConsole to the backing store.
      Clears and redraws lines from (inclusive) to to (exclusive), zero based.
      Does not call invalidate.
    */
    void
    refresh(int from, int to)
    {
        Pen p;
        int x,y, linewidth, offset, last, rows;
        byte[][] screenBuffer = new byte[1][];

        if (mConsole == null)
            return;

        linewidth = mConsole.getColumns();
        rows = mConsole.getRows();

        p = mBackingStore.createPen(0, 0);
        
        // clear the area to be redrawn
        p.setColor(mBackgroundColor);
        // When the range ends at the last row, the fill reaches the view's full height, which also
        // clears the pixels below the final whole row.
        p.fillRect(0, from * mCCH, linewidth * mCCW,
                   to == rows ? getHeight() : to * mCCH);

        // After this, the timer will not redraw again until the console marks itself dirty anew.
        mConsole.clearDirtyBit();

        // If the cursor is visible within our range, draw it
        p.setColor(mCursorColor);
        x = mConsole.getCursorX() * mCCW;
        // The cursor row is shifted by the scroll offset: scrolled back 5 lines, a cursor on row
        // 20 falls at row 25, and past the last row it is not drawn.
        y = (mConsole.getCursorY() - mVisibleTop) * mCCH;
        if (y < rows * mCCH)        // is there a cursor to draw?
            p.fillRect(x, y, x + mCCW, y + mCCH);

        p.setColor(mForegroundColor);
        p.setFont(mFont);

        offset = from * linewidth;

        last = -1;

        // each cell is two bytes: the character, then its attribute bits
        for (int line = from; line < to; line++) {
            offset = getLineBufferOffsets(line + mVisibleTop, screenBuffer);
            for (int col = 0; col < linewidth; col++) {
                // Attribute bit 0 means inverse video: the cell is filled with the foreground
                // colour and the glyph is drawn in the background colour.
                if ((screenBuffer[0][offset + 1] & 1) != 0) {
                    p.setColor(mForegroundColor);
                    p.fillRect(col * mCCW, line * mCCH,
                               (col + 1) * mCCW, (line + 1) * mCCH);
                    p.setColor(mBackgroundColor);
                } else
                    p.setColor(mForegroundColor);
                // Glyphs are drawn one byte at a time on the baseline, which is the cell top plus
                // the ascent.
                p.drawText(col * mCCW, line * mCCH + mCCA,
                           screenBuffer[0], offset, 1);
                offset += 2;
            }
        }

        // let the window know once the console has been closed
        if (!mConsole.isOpen())
            ((TerminalWindow) getParent()).consoleClosed(mConsole);
    }

    public void
    send(byte[] data, int offset, int len)
    {
        // Input is dropped when there is no console.
        if (mConsole != null) {
            if (mVisibleTop < 0)
                stopScrolling();
            mConsole.write(data, offset, len);
        }
    }

    public void
    send(char c)
    {
        if (mConsole != null) {
            if (mVisibleTop < 0)
                stopScrolling();
            mConsole.write(c);
            // With mUseInternetLF set, a carriage return goes out as CR followed by LF.
            if (c == '\r' && mConsole.mUseInternetLF)
                mConsole.write('\n');
        }
    }

    public void
    paint(Pen p)
    {
        p.drawBitmap(0, 0, mBackingStore);
        if (mScrollbar.isVisible()) {
            // The scrollbar is drawn inside the right edge of the grid, over the last columns'
            // pixels.
            p.offset(mConsole.getColumns() * mCCW - mScrollbar.getWidth(), 0);
            mScrollbar.paint(p);
        }
    }

    public boolean
    receiveEvent(Event e)
    {
        // refresh timer tick
        if (e.type == Event.EVENT_TIMER) {
            if (mConsole != null && mConsole.isDirty()) {
                int rows = mConsole.getRows();

                // While scrolled back, the scrollback may have grown, so the scrollbar's position
                // and total are recomputed before redrawing.
                if (mVisibleTop < 0) {
                    int size = mConsole.getScrollSize();
                    mScrollbar.setData(size + mVisibleTop, rows, rows + size);
                    mScrollbar.invalidate();
                }

                refresh(0, rows);
                invalidate();
            }
            // Timer events are consumed whether or not anything was redrawn.
            return true;
        }

        return super.receiveEvent(e);
    }
}
