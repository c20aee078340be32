/*
 * Contract for a terminal connection: streams to and from the remote side, redraw, optional
 * preferences panel, and resizing.
 */
package com.ixrador.example.terminal;

import java.io.InputStream;
import java.io.OutputStream;

public interface Session
{
	public InputStream getInputStream();
	public OutputStream getOutputStream();
	public void refreshShow();
	public boolean hasPreferences();
	public SessionPrefsDialog getPrefsDialog();
	public void resize(int width, int height);
}
