/*
 * Handles ESC [ ? private-mode sequences, collecting parameters the same way as ansi1 but using
 * only the first one as the mode number. 'h' sets and 'l' clears application mode (1) or auto-wrap
 * (7), and mode 25 is accepted without effect.
 */
package com.ixrador.example.terminal;

class VT100InputAnsi2 extends VT100Input
{
	public void write(VT100Engine vt, int data)
	{
		if (data >= '0' && data <= '9')
		{
			vt.cur_ansi_number = vt.cur_ansi_number * 10 + (data - '0');
			vt.ansi_reading_number = true;
			return;
		}
		if (vt.ansi_reading_number
		  || data == ';')
		{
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
		vt.cur_ansi_number = 0;

		// With no parameters op is 0, so ESC[?h logs "ansi2? h 0".
		int op = (vt.ansi_elements > 0 ? vt.ansi_element[0] : 0);
		switch (data)
		{
			case ';':
				return;
				
			case 'h':
				switch (op)
				{
					case 1:
						vt.appmode = true;
						break;
					case 7:
						vt.auto_wrap = true;
						break;
					case 25:
						// cursor on/off. don't care.
						break;
					default:
						System.err.println("ansi2? h " + op);
						break;
				}
				break;
			
			case 'l':
				switch (op)
				{
					case 1:
						vt.appmode = false;
						break;
					case 7:
						vt.auto_wrap = false;
						break;
					case 25:
						// cursor on/off. don't care.
						break;
					default:
						System.err.println("ansi2? l " + op);
						break;
				}
				break;
				
			default:
				System.err.println("ansi2? " + data + ", " + op);
				break;
		}
		// Any character other than ';' ends the sequence, even one that is logged as unknown.
		vt.input = vt.ascii;
	}
}
