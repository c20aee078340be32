package com.ixrador.example.terminal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class VT100EngineTest
{
	static VT100Engine feed(VT100Engine vt, String s)
	{
		for (int i = 0; i < s.length(); i++)
			vt.write(s.charAt(i));
		return vt;
	}

	static String row(VT100Engine vt, int r)
	{
		StringBuilder b = new StringBuilder();
		for (int c = 0; c < vt.cols; c++)
			b.append((char)vt.getScreenBuffer()[(r * vt.cols + c) * 2]);
		return b.toString().stripTrailing();
	}

	static String screen(VT100Engine vt)
	{
		StringBuilder b = new StringBuilder();
		for (int r = 0; r < vt.rows; r++)
			b.append(row(vt, r)).append('|');
		return b.toString();
	}

	@Test
	void cursorMovesAndClears()
	{
		VT100Engine vt = feed(new VT100Engine(10, 4, 10), "abcdefgh\r\n12345678\r\nxyz");
		feed(vt, "\033[1;3H\033[K");				// position, clear to end of line
		feed(vt, "\033[2;5H\033[1K");				// clear line up to the cursor
		feed(vt, "\033[A\033[2CZ\033[3G\033[B\033[DQ");	// up, right, column, down, left
		assertEquals("ab    Z| Q   678|xyz||", screen(vt));
	}

	@Test
	void scrollRegionAsViUsesIt()
	{
		VT100Engine vt = feed(new VT100Engine(4, 5, 10), "1\r\n2\r\n3\r\n4\r\n5");
		feed(vt, "\033[2;4r");
		assertEquals(0, vt.GetCursorY());			// the region sends the cursor home
		feed(vt, "\033[4;1H\n");					// line feed at the region's bottom
		assertEquals("1|3|4||5|", screen(vt));
		feed(vt, "\033[2;1H\033M");				// reverse index at its top inserts a line
		assertEquals("1||3|4|5|", screen(vt));
		feed(vt, "\033[3;1H\033[2M");				// delete lines at the cursor
		assertEquals("1||||5|", screen(vt));
		feed(vt, "x\033[2;1H\033[L");				// insert a line
		assertEquals("1|||x|5|", screen(vt));
		assertEquals(0, vt.getScrollSize());		// a partial region keeps no scrollback
	}

	@Test
	void inverseInsertAndDelete()
	{
		VT100Engine vt = feed(new VT100Engine(8, 2, 10), "a\033[7mB\033[mc");
		byte[] d = vt.getScreenBuffer();
		assertEquals(0, d[1]);
		assertEquals(1, d[3]);
		assertEquals(0, d[5]);
		feed(vt, "\033[1;2H\033[2@");				// insert two blanks
		assertEquals("a  Bc", row(vt, 0));
		feed(vt, "\033[3P");					// delete three cells
		assertEquals("ac", row(vt, 0));
		feed(vt, "\033[4hXY\033[4lZ");			// insert mode, then replace
		assertEquals("aXYZ", row(vt, 0));
	}

	@Test
	void autoWrapIsDeferredAndCanBeTurnedOff()
	{
		VT100Engine vt = feed(new VT100Engine(4, 3, 10), "abcd");
		assertEquals(0, vt.GetCursorY());
		feed(vt, "e");
		assertEquals("abcd|e||", screen(vt));
		feed(vt, "\033[1;2r\033[3;1Hwxyz12");		// a wrap on the last row, below the region
		assertEquals("abcd|e|12yz|", screen(vt));
		feed(vt, "\033[?7l\033[3;1Hwxyz!");
		assertFalse(vt.GetWrapMode());
		assertEquals("wxy!", row(vt, 2));
		feed(vt, "\033[?1h");
		assertTrue(vt.GetAppMode());
	}

	@Test
	void linesLeavingTheScreenGoToScrollback()
	{
		VT100Engine vt = feed(new VT100Engine(4, 2, 3), "l1\r\nl2\r\nl3\r\nl4\r\nl5\r\nl6");
		assertEquals(3, vt.getScrollSize());
		assertEquals("l5|l6|", screen(vt));
		assertEquals('4', (char)vt.getScrollbackBuffer()[vt.getScrollbackLineOffset(1) + 2]);
		assertEquals('2', (char)vt.getScrollbackBuffer()[vt.getScrollbackLineOffset(3) + 2]);
		vt.resize(6, 1);						// the cursor row stays, l5 goes back
		assertEquals("l6|", screen(vt));
		assertEquals('5', (char)vt.getScrollbackBuffer()[vt.getScrollbackLineOffset(1) + 2]);
		vt.init();
		assertEquals(0, vt.getScrollSize());
		assertEquals("|", screen(vt));
	}
}
