/*
 * Handles the bytes that follow ESC [, after the ansi0 handler has cleared cur_ansi_number,
 * ansi_elements and ansi_reading_number. Digits are collected into the vt.ansi_element array, and
 * the first other character decides the action: moving the cursor, inserting or deleting text,
 * clearing, setting insert mode, attributes or the scroll region. After that the engine's input
 * goes back to the ascii handler.
 */
package com.ixrador.example.terminal;

class VT100InputAnsi1 extends VT100Input
{
	public void write(VT100Engine vt, int data)
	{
		if (data >= '0' && data <= '9')
		{
			// Each digit builds on the number so far: for "12", 1 becomes 1 and then 1*10+2 = 12.
			vt.cur_ansi_number = vt.cur_ansi_number * 10 + (data - '0');
			vt.ansi_reading_number = true;
			return;
		}
		// numbers sometimes separated by semicolon
		// numbers sometimes not.
		// assume a number will end with any other char. do not do the math.
		if (vt.ansi_reading_number
		  || data == ';')
		{
			// A parameter is stored after digits or on a bare ';', so "ESC[;5H" stores 0 and then
			// 5. Parameters past the end of the array are dropped because the catch swallows the
			// exception.
			try
			{
				vt.ansi_element[vt.ansi_elements] = vt.cur_ansi_number;
				vt.ansi_elements++;
			}
			catch (Throwable t)
			{
			}
			vt.ansi_reading_number = false;
		}
		// Cleared here so the next parameter starts from zero whether or not this one was stored.
		vt.cur_ansi_number = 0;
		
		// see what the bloody thing was
		int temp;
		switch (data)
		{
			case ';':
				// A ';' only separates parameters, so the sequence stays in this state.
				return;
				
			case '?':
				// '?' marks a private-mode sequence, and ansi2 collects its own parameters from a
				// fresh count.
				vt.ansi_elements = 0;
				vt.ansi_reading_number = false;
				vt.input = vt.ansi2;
				return;
				
			case 'A':	// console up
				// A count of 0 is treated as 1, so ESC[0A still moves up one row; the true flag
				// makes the move relative.
				if (vt.ansi_elements > 0)
				{
					if (vt.ansi_element[0] == 0)
						vt.ansi_element[0] = 1;
						
					vt.position_console(-vt.ansi_element[0], 0, true);
				}
				else
					vt.position_console(-1, 0, true);
				break;
				
			case 'a':
			case 'C':	// console right
				if (vt.ansi_elements > 0)
				{
					if (vt.ansi_element[0] == 0)
						vt.ansi_element[0] = 1;
						
					vt.position_console(0, vt.ansi_element[0], true);
				}
				else
					vt.position_console(0, 1, true);
				break;
				
			case 'B':	// console down
			case 'e':
				if (vt.ansi_elements > 0)
				{
					if (vt.ansi_element[0] == 0)
						vt.ansi_element[0] = 1;
						
					vt.position_console(vt.ansi_element[0], 0, true);
				}
				else
					vt.position_console(1, 0, true);
				break;
				
			case 'D':	// console left
				if (vt.ansi_elements > 0)
				{
					if (vt.ansi_element[0] == 0)
						vt.ansi_element[0] = 1;
						
					vt.position_console(0, -vt.ansi_element[0], true);
				}
				else
					vt.position_console(0, -1, true);
				break;
				
			case 'E':	// position cursor down lines
				// Unlike A and B, this computes an absolute row from ypos, and a count of 0 leaves
				// the row unchanged.
				vt.position_console(vt.ypos + (vt.ansi_elements > 0 ? vt.ansi_element[0] : 1), 0, false);
				break;
				
			case 'F':	// cursor up lines
				vt.position_console(vt.ypos - (vt.ansi_elements > 0 ? vt.ansi_element[0] : 1), 0, false);
				break;
				
			case '`':
			case 'G':	// set horizontal position
				// Converts the 1-based column to the 0-based origin: ESC[5G gives column 4, and 0
				// stays 0.
				temp = vt.ansi_elements > 0 ? vt.ansi_element[0] : 1;
				if (temp > 0)
					temp--; // cursor origin is 0
				vt.position_console(vt.ypos, temp, false);
				break;
					
			case 'f':
			case 'H':
				// pos cursor
				int row = vt.ansi_elements > 0 ? vt.ansi_element[0] : 1;
				int col = vt.ansi_elements > 1 ? vt.ansi_element[1] : 1;
				// cursor origin is 0, but defaults to 1, so...
				if (row > 0) row--;
				if (col > 0) col--;
				vt.position_console(row, col, false);
				break;

			case '@':
				vt.insert(vt.xpos, vt.ansi_elements > 0 ? vt.ansi_element[0] : 1);
				break;

			case 'd':
				temp = vt.ansi_elements > 0 ? vt.ansi_element[0] : 1;
				if (temp > 0)
					temp--;
				vt.position_console(temp, vt.xpos, false);
				break;

			case 'P':
				vt.delete(vt.xpos, vt.ansi_elements > 0 ? vt.ansi_element[0] : 1);
				break;

			case 'J':
				vt.clear_virtscreen(vt.ansi_elements > 0 ? vt.ansi_element[0] : 0);
				break;

			case 'K':
				/* clear to end of line */
				vt.clear_to_eol(vt.ansi_elements > 0 ? vt.ansi_element[0] : 0);
				break;

			// Saves only the position, unlike ESC 7 in ansi0, which also saves attrib.
			case 's':
				vt.old_xpos = vt.xpos;
				vt.old_ypos = vt.ypos;
				break;

			case 'u':
				vt.position_console(vt.old_ypos, vt.old_xpos, false);
				break;
				
				
			case 'h':
				// Only the first parameter is checked, and only mode 4 (insert mode) is acted on.
				if (vt.ansi_elements > 0 && vt.ansi_element[0] == 4)
					vt.insert_mode = true;
				break;
				
			case 'l':
				if (vt.ansi_elements > 0 && vt.ansi_element[0] == 4)
					vt.insert_mode = false;
				break;

			case 'L':
				/* insert lines */
				for (temp = Math.min(vt.ansi_elements > 0 ? vt.ansi_element[0] : 1, vt.rows); temp > 0; temp--)
					vt.scroll_virt_up_at_cursor(false);
				break;
				
			case 'M':
				for (temp = Math.min(vt.ansi_elements > 0 ? vt.ansi_element[0] : 1, vt.rows); temp > 0; temp--)
					vt.scroll_virt_up_at_cursor(true);
				break;
									
			case 'm':
				/* attribute */
				if (vt.ansi_elements == 0)
				{
					vt.attrib = 0x00;
				}
				for (int j = 0; j < vt.ansi_elements; j++)
				{
					switch (vt.ansi_element[j])
					{
						case 0:
							vt.attrib = 0x00;
							break;
						case 7:
							vt.attrib |= 1;
							break;
					}
				}
				break;
			case 'r':
				/* scroll region */
				int top = (vt.ansi_elements > 0 ? vt.ansi_element[0] : 1);
				int bottom = (vt.ansi_elements > 1 ? vt.ansi_element[1] : vt.rows);
				if (top <= bottom)
					vt.set_scroll_region(top, bottom);
				break;
					
			default:
				String str = "ansi1? " + data;
				for (int j = 0; j < vt.ansi_elements; j++)
					str += " :" + vt.ansi_element[j];
				System.err.println(str);
				break;
		}
		// Every final character except ';' and '?' ends the sequence here.
		vt.input = vt.ascii;
	}
}
