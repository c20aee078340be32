package com.ixrador.example.terminal;

/**
 * One parser state. write takes one byte and may change vt.input.
 */
class VT100Input
{
	// overridden by subclasses for specialized operation
	public void write(VT100Engine vt, int data)
	{
		// reset state to ascii
		vt.input = vt.ascii;
	}
}
