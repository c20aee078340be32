/*
 * Collects ESC ] sequences: a number up to ';', then text until BEL (7). ansi0 calls reset before
 * routing bytes here.
 */
package com.ixrador.example.terminal;

class VT100InputAnsi3 extends VT100Input
{
	private StringBuffer stringArg = new StringBuffer();
	private int numArg;
	private boolean readingNum;

	public void reset() 
	{
		stringArg.setLength(0);
		numArg = 0;
		readingNum = true;
	}
	
	public void write(VT100Engine vt, int data)
	{
		if (readingNum)
		{
			if (data == ';')
				readingNum = false;
			else if (data >= '0' && data <= '9')
				numArg = numArg * 10 + (data - '0');
			else
			{
				// A non-digit before ';' abandons the sequence back to ascii.
				System.err.println("ansi3? " + data);
				vt.input = vt.ascii;
			}
		}
		else if (data != 7)
		{
			stringArg.append((char)data);
		}
		else
		{
			// The number chooses what happens to the text: 2 is logged as a title change.
			switch (numArg)
			{
				case 1:
					// icon title
					break;
				case 2:
					System.err.println("vt100: titlebar change: " + stringArg);
					break;
				default:
					System.err.println("ansi3 target? " + numArg + " " + stringArg);
			}
			vt.input = vt.ascii;
		}
	}
}
