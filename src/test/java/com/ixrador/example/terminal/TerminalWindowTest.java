/*
 * Shared helpers and window-level tests: reaching private fields by reflection, building a
 * Terminal to get its window, turning a console's screen into text, and polling until a condition
 * holds. The tests cover a raw connection that sends keys and lines, a connection to a port with
 * no listener, and saved host preferences that survive a restart. TerminalJobsTest reuses these
 * helpers.
 */
package com.ixrador.example.terminal;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import danger.app.Event;
import danger.app.IPCMessage;
import danger.app.SettingsDB;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TerminalWindowTest
{
	@TempDir
	Path mSettings;

	@BeforeEach
	void settings()
	{
		System.setProperty("danger.settings", mSettings.toString());
	}

	static Object field(Object o, String name) throws Exception
	{
		// getDeclaredField looks only at the object's own class, so a field declared in a
		// superclass is not found.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static TerminalWindow start() throws Exception
	{
		// Building a Terminal creates its window, which the test takes from the private mWindow
		// field.
		return (TerminalWindow)field(new Terminal(), "mWindow");
	}

	static String text(VirtualConsole con)
	{
		// The buffer holds two bytes per cell, the character and then its attributes, so only even
		// indexes are read.
		byte[] d = con.getScreenBuffer();
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < d.length; i += 2)
			b.append((char)d[i]).append((i / 2 + 1) % con.getColumns() == 0 ? "\n" : "");
		return b.toString().replaceAll(" +\n", "\n");
	}

	/** Waits until the Connected line has ended, so what comes next starts on the line below. */
	static void waitConnected(VirtualConsole con) throws InterruptedException
	{
		// Cursor row 2 is the line after "Connected".
		waitFor(() -> text(con).startsWith("Trying localhost...\nConnected to localhost.\n") && con.getCursorY() == 2);
	}

	static void waitFor(BooleanSupplier c) throws InterruptedException
	{
		// Polls up to 100 times, 50 ms apart, for about five seconds in all. It then checks once
		// more, so a condition that turns true late still passes.
		for (int i = 0; i < 100 && !c.getAsBoolean(); i++)
			Thread.sleep(50);
		assertTrue(c.getAsBoolean());
	}

	@Test
	void rawConnectionSendsKeysEchoesAndCloses() throws Exception
	{
		try (ServerSocket ss = new ServerSocket(0, 1, InetAddress.getByName("localhost")))
		{
			TerminalWindow w = start();
			ConnectDialog dlg = new ConnectDialog(w, "Monospaced-8");
			dlg.setHostname("localhost:" + ss.getLocalPort());
			dlg.setSSH(0);
			// The event is handed to receiveEvent directly, so it is handled on the test thread.
			dlg.receiveEvent(new Event(dlg, ConnectDialog.kEvent_Connect, 0, 0, null));
			Socket srv = ss.accept();
			srv.setSoTimeout(5000);
			VirtualConsole con = (VirtualConsole)field(w, "mCurrentConsole");
			waitConnected(con);

			w.eventKeyDown('a', null);
			assertTrue(text(con).contains("\na\n"));		// local echo
			w.eventShortcut('c');
			w.eventWidgetDown(-6, new Event(-11, -6));
			// ESC [?1h switches the console to application mode, after which the down key is sent
			// as ESC O B instead of ESC [B.
			srv.getOutputStream().write("\033[?1h".getBytes());
			waitFor(con::getAppMode);
			w.eventWidgetDown(-8, new Event(-11, -8));
			w.eventWidgetDown(-2, new Event(-11, -2));		// meta
			w.eventKeyDown('x', null);
			w.eventWidgetUp(-2, new Event(-10, -2));
			Event alt = new Event(-20, 'q');
			alt.modifiers = 2;
			w.eventKeyDown('q', alt);
			w.eventKeyDown('\r', null);
			for (String line : new String[] { "ls", "pwd\u00a4" })
			{
				// Shortcut 10 opens Line Entry, and an event of type 9 carrying textfield1 is how
				// the entered line comes back to the window.
				w.eventShortcut((char)10);					// Line Entry
				IPCMessage msg = new IPCMessage();
				msg.addItem("textfield1", line);
				w.receiveEvent(new Event(w, 9, 0, 0, msg));
			}
			// The server reads only this many bytes, so nothing sent after "pwd" is checked.
			byte[] sent = "a\003\033[A\033OB\033x\t\r\nls\rpwd".getBytes();
			assertArrayEquals(sent, srv.getInputStream().readNBytes(sent.length));

			srv.close();
			waitFor(() -> !con.isOpen() && text(con).contains("Connection closed by host."));
		}
	}

	@Test
	void unreachableHostShowsTheFailure() throws Exception
	{
		start();
		int port;
		try (ServerSocket ss = new ServerSocket(0, 1, InetAddress.getByName("localhost")))
		{
			// The port is free once the socket closes, so nothing listens there and the connect
			// below fails.
			port = ss.getLocalPort();
		}
		VirtualConsole con = new VirtualConsole("Monospaced-8", 240, 146, 10);
		con.connect("localhost", port, VirtualConsole.kUnknown);
		waitFor(() -> !con.isOpen());
		assertTrue(text(con).startsWith("Trying localhost...\nConnection failed.\n"));
	}

	@Test
	void savedHostsKeepTheirPrefsAfterARestart() throws Exception
	{
		// a store from an older version: entries but no version
		new SettingsDB("pref", true).setStringValue("hostname0", "old");
		TerminalWindow w = start();
		// The store has entries but no version, so the window empties it, as the zero count shows.
		w.adjustActionMenuState();
		assertEquals(0, TerminalWindow.getSettingsDB().getNumEntries());

		w.setSavedHostnames("alpha", 2323, 0);
		w.setSavedFont("alpha", "Monospaced-10");
		w.setSavedAutoWrap("alpha", false);
		w.setSavedHostnames("beta", 23, 0);

		w = start();
		w.adjustActionMenuState();
		ConnectDialog dlg = new ConnectDialog();
		// Index 0 is the host saved last. It gets the default Monospaced-8 because no font was
		// saved for it.
		assertEquals("beta", w.buildConnectDialog(dlg, 0));
		assertEquals("Monospaced-8", dlg.getFont());
		// alpha's port is not 23, so it comes back appended to the name.
		assertEquals("alpha:2323", w.buildConnectDialog(dlg, 1));
		assertEquals("Monospaced-10", dlg.getFont());
		assertFalse(dlg.getSSH());
		// The auto-wrap setting saved for alpha is now kept at index 1, since beta took index 0.
		assertEquals(0, TerminalWindow.getSettingsDB().getIntValue("autowrap1"));
	}
}
