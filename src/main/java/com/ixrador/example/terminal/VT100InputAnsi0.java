package com.ixrador.example.terminal;

/**
 * This is the state after an escape byte. It picks the sequence that follows or runs a one-byte
 * command, then usually falls back to ascii.
 */
class VT100InputAnsi0 extends VT100Input
{
	public void write(VT100Engine vt, int data)
	{
		switch (data)
		{
			case 27:
				// hrm. twice... don't reset state
				return;
				
			case 40:
			case 41:
				vt.input = vt.ignore;	// skip the charset selection
				return;

			case 61:
				// enable app mode keyboard, don't care
			case 62:
				break;
				
			case 55:
				// Case 56 restores these, moving the cursor before putting the attribute back.
				vt.old_attrib = vt.attrib;
				vt.old_xpos = vt.xpos;
				vt.old_ypos = vt.ypos;
				break;
				
			case 56:
				vt.position_console(vt.old_ypos, vt.old_xpos, false);
				vt.attrib = vt.old_attrib;
				break;

			case 68:
				// index. move down.
				// scroll when hitting the bottom
				vt.ypos++;
				if (vt.ypos >= vt.bottom_scroll)
				{
					vt.scroll_virtscreen();
					vt.ypos--;
				}
				vt.move_cursor();
				break;
			case 69:
				// cursor to next line
				vt.xpos = 0;
				vt.ypos++;
				if (vt.ypos >= vt.bottom_scroll)
				{
					vt.scroll_virtscreen();
					vt.ypos--;
				}
				vt.move_cursor();
				break;
				
			case 77:
				// move up
				vt.ypos--;
				if (vt.ypos < vt.top_scroll)
				{
					// At the top margin the cursor stays on that row and a line is inserted at the
					// cursor instead.
					vt.ypos = vt.ypos + 1;
					vt.scroll_virt_up_at_cursor(false);
				}
				vt.move_cursor();
				break;

			case 91:
				// start collecting ansi parameters
				vt.cur_ansi_number = 0;
				vt.ansi_elements = 0;
				vt.ansi_reading_number = false;
				vt.input = vt.ansi1;
				return;
				
			case 93:
				vt.input = vt.ansi3;
				vt.ansi3.reset();
				return;
				
			default:
				// we're obviously not getting ansi
				System.err.println("ansi0? " + data);
				break;
		}
		vt.input = vt.ascii;
	}
}
