package com.ixrador.example.terminal;

/**
 * This is the default state. It handles control bytes and writes printable bytes into data.
 */
class VT100InputAscii extends VT100Input
{
	public void write(VT100Engine vt, int data)
	{
		switch (data)
		{
			case 07: // bell
			case 14: // shift out
			case 15: // shift in
				break;
			case 27:
				// start of ansi/special escape sequence
				vt.input = vt.ansi0;
				return;

			case 8: // backspace
				// At column 0 this wraps to the end of the previous row and stops at row 0.
				vt.xpos--;
				if (vt.xpos < 0)
				{
					vt.xpos = vt.cols - 1;
					vt.ypos--;
					if (vt.ypos < 0)
						vt.ypos = 0;
				}
				break;
			case 9: // tab
				// advance to the next multiple of 8
				vt.position_console(vt.ypos, vt.xpos + (8 - (vt.xpos & 7)), false);
				break;
			case 10: // line feed
				// move down one line
				vt.ypos++;
				if (vt.ypos >= vt.bottom_scroll)
				{
					// Scrolls only when exactly on the margin. Below it, the cursor just steps
					// back up.
					if (vt.ypos == vt.bottom_scroll)
						vt.scroll_virtscreen();
					vt.ypos--;
				}
				break;
			case 12: // form feed, clear screen
				vt.clear_virtscreen(2);
				break;
			case 13: // carriage return
				vt.xpos = 0;
				break;
				
			default:
				if (data < 0x20)
				{
					System.err.println("[" + data + "]");
					break;
				}
				// Wrap is deferred: xpos may equal cols after the last column and wraps only when
				// the next character arrives.
				if (vt.xpos >= vt.cols)
				{
					if (vt.auto_wrap)
					{
						vt.xpos = 0;
						vt.ypos += 1;
						if (vt.ypos == vt.bottom_scroll)
						{
							vt.ypos--;
							vt.scroll_virtscreen();
						}
						else if (vt.ypos == vt.rows)
							vt.ypos--;
					}
					else
					{
						vt.xpos = vt.cols - 1;
					}
				}
				if (vt.insert_mode)
					vt.insert(vt.xpos, 1);
				// Each cell takes two bytes, the character then the attribute.
				int idx = (vt.ypos * vt.cols + vt.xpos) * 2;
				vt.data[idx] = (byte)data;
				vt.data[idx + 1] = (byte)vt.attrib;
				vt.xpos++;
				break;
		}
		vt.move_cursor();
	}
}
