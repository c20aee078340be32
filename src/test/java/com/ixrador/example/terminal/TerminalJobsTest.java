/*
 * Drives a TerminalWindow the way the launcher does, by posting events and choosing action-menu
 * items, against a loopback server socket that plays the remote host. Each test connects through a
 * ConnectDialog and then checks what reaches the server, the scroll position, the consoles, fonts,
 * saved preferences and the drawn view. The helpers share mWin and mServer, which start and stop
 * create and close around every test. Each helper drains the Swing queue after an event, so
 * assertions run only once handling has finished.
 */
package com.ixrador.example.terminal;

import static com.ixrador.example.terminal.TerminalWindowTest.field;
import static com.ixrador.example.terminal.TerminalWindowTest.text;
import static com.ixrador.example.terminal.TerminalWindowTest.waitConnected;
import static com.ixrador.example.terminal.TerminalWindowTest.waitFor;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import danger.app.Event;
import danger.app.Listener;
import danger.ui.Menu;
import danger.ui.MenuItem;
import danger.ui.View;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The window's jobs, driven by events posted the way the launcher posts them. */
class TerminalJobsTest
{
	@TempDir
	Path mSettings;
	ServerSocket mServer;
	List<Socket> mAccepted = new ArrayList<>();		// kept from the collector, which would close them
	TerminalWindow mWin;

	@BeforeEach
	void start() throws Exception
	{
		// The property is set before the window is built so that its settings store lives in this
		// test's temporary folder and starts empty.
		System.setProperty("danger.settings", mSettings.toString());
		// A backlog of five lets one test open several connections, which mServer accepts one at a
		// time.
		mServer = new ServerSocket(0, 5, InetAddress.getByName("localhost"));
		// The window is built on the Swing thread, where all later events are handled too.
		SwingUtilities.invokeAndWait(() -> {
			try { mWin = TerminalWindowTest.start(); }
			catch (Exception x) { throw new RuntimeException(x); }
		});
	}

	@AfterEach
	void stop() throws Exception
	{
		mServer.close();
		for (Socket s : mAccepted)
			s.close();
	}

	/**
	 * Builds an event with the given data and modifiers, sends it to any listener (window or
	 * dialog), then waits for it and what it triggers.
	 */
	static void post(Listener l, int type, int data, int modifiers) throws Exception
	{
		Event e = new Event(l, type, 0, data, null);
		e.modifiers = modifiers;
		l.sendEvent(e);
		flush();
	}

	static void flush() throws Exception
	{
		// A chain of events more than three posts deep could still be running when the caller
		// asserts.
		for (int i = 0; i < 3; i++)					// the event and what it posts in turn
			SwingUtilities.invokeAndWait(() -> {});
	}

	void post(int type, int data) throws Exception
	{
		post(mWin, type, data, 0);
	}

	/**
	 * Only the press carries the modifiers; the release always goes out with none.
	 */
	void press(int widget, int modifiers) throws Exception
	{
		post(mWin, Event.EVENT_WIDGET_DOWN, widget, modifiers);
		post(mWin, Event.EVENT_WIDGET_UP, widget, 0);
	}

	/** Chooses an action-menu item by its titles, e.g. "Font/Large". */
	void choose(String path) throws Exception
	{
		// The menu is refreshed first so that items built from the current state, such as the
		// console list or "Disconnect <name>", exist before the search.
		SwingUtilities.invokeAndWait(mWin::adjustActionMenuState);
		Menu m = mWin.getActionMenu();
		MenuItem item = null;
		// Each title after the first is looked up in the submenu of the item found for the
		// previous one. For example, "Font/Large" finds Font, then Large inside Font's mSubMenu.
		for (String title : path.split("/"))
		{
			if (item != null)
				m = (Menu)field(item, "mSubMenu");
			// Scans items by index and stops at the first whose mTitle equals the title, leaving
			// that item in item.
			for (int i = 0; !title.equals(field(item = m.getItem(i), "mTitle")); i++)
				;
		}
		// choose is not public, so it is called by reflection, the same way a user's selection
		// would reach it.
		Method choose = MenuItem.class.getDeclaredMethod("choose");
		choose.setAccessible(true);
		choose.invoke(item);
		flush();
	}

	Socket connect() throws Exception
	{
		ConnectDialog dlg = new ConnectDialog(mWin, "Monospaced-8");
		dlg.setHostname("localhost:" + mServer.getLocalPort());
		// setSSH(0) is the setting the raw-connection test in TerminalWindowTest also uses.
		dlg.setSSH(0);
		post(dlg, ConnectDialog.kEvent_Connect, 0, 0);
		return accept();
	}

	Socket accept() throws Exception
	{
		// Blocks until the window's connection arrives. The five-second read timeout makes a
		// missing byte fail the test instead of hanging it.
		Socket srv = mServer.accept();
		srv.setSoTimeout(5000);
		mAccepted.add(srv);
		// Returning only once the Connected line is complete keeps later screen text on a fresh
		// line.
		waitConnected(console());
		return srv;
	}

	VirtualConsole console() throws Exception
	{
		// Read again on every call, because connecting and switching consoles change which console
		// is current.
		return (VirtualConsole)field(mWin, "mCurrentConsole");
	}

	int visibleTop() throws Exception
	{
		// 0 is the live screen; a negative value is how many lines the view is scrolled back.
		return (Integer)field(field(mWin, "mView"), "mVisibleTop");
	}

	@Test
	void specialCharactersMenuAndShortcutsSendControlCodes() throws Exception
	{
		Socket srv = connect();
		for (String item : new String[] { "ESC", "| (pipe)", "` (back tick)", "CTRL (control lock)" })
			choose("Special Characters/" + item);
		// The control lock turns the next key into a control byte, so 'z' is sent as 26.
		post(Event.EVENT_KEY_DOWN, 'z');
		for (char c : "@0.6292".toCharArray())
			post(Event.EVENT_SHORTCUT, c);
		// The last seven bytes belong to the shortcuts in order: '@' 0, '0' 29, '.' 31, '6' 30,
		// '2' 28, '9' 27, '2' 28.
		byte[] sent = { 27, '|', '`', 26, 0, 29, 31, 30, 28, 27, 28 };
		assertArrayEquals(sent, srv.getInputStream().readNBytes(sent.length));
	}

	/** Forty lines from the server, enough to push some into the scrollback. */
	static void fortyLines(Socket srv, VirtualConsole con) throws Exception
	{
		// Forty lines plus the two connection lines are more than the screen holds, so the oldest
		// ones move into the scrollback.
		for (int i = 0; i < 40; i++)
			srv.getOutputStream().write(("line" + i + "\r\n").getBytes());
		waitFor(() -> text(con).contains("line39"));
	}

	@Test
	void scrollbackWithTheWheelAndPageKeys() throws Exception
	{
		Socket srv = connect();
		VirtualConsole con = console();
		fortyLines(srv, con);
		// Page keys move rows - 1 lines. From -1, page up reaches -1 - (rows - 1) = -rows; from
		// -size, page down reaches rows - 1 - size.
		int rows = con.getRows(), size = con.getScrollSize();
		post(Event.EVENT_WIDGET_UP, -1);			// wheel up
		assertEquals(-1, visibleTop());
		press(-11, 0);								// page up
		assertEquals(-rows, visibleTop());
		post(Event.EVENT_WIDGET_DOWN, -1);			// wheel down
		assertEquals(1 - rows, visibleTop());
		post(mWin, Event.EVENT_WIDGET_UP, -1, 2);	// Alt: the oldest line
		assertEquals(-size, visibleTop());
		press(-12, 0);								// page down
		assertEquals(rows - 1 - size, visibleTop());
		post(Event.EVENT_KEY_DOWN, 'x');			// typing snaps back to the live screen
		assertEquals(0, visibleTop());
		assertEquals('x', srv.getInputStream().read());
		post(Event.EVENT_SHORTCUT, 8);				// Ctrl+Backspace clears it all
		assertEquals(0, con.getScrollSize());
		assertEquals("", text(con).trim());
	}

	@Test
	void twoConsolesAndSwitchingBetweenThem() throws Exception
	{
		Socket one = connect();
		VirtualConsole first = console();
		fortyLines(one, first);
		Socket two = connect();
		VirtualConsole second = console();
		// A second console to the same host gets the first one's name with " [2]" appended.
		assertEquals(first.getName() + " [2]", second.getName());
		// Modifier 16 is the Ctrl flag the launcher adds to arrow keys; with two consoles, either
		// direction reaches the other one.
		press(-7, 16);								// Ctrl+right wraps to the first
		assertSame(first, console());
		post(Event.EVENT_KEY_DOWN, 'a');
		post(Event.EVENT_WIDGET_UP, -1);			// scrolled back in the first
		press(-5, 16);
		assertSame(second, console());
		// The scroll position is kept per console: the first stays scrolled back while the second
		// shows its live screen.
		assertEquals(0, visibleTop());				// the second shows its live screen
		post(Event.EVENT_KEY_DOWN, 'b');
		choose(first.getName());					// the console list in the menu
		post(Event.EVENT_KEY_DOWN, 'c');
		// Keys go to the current console's connection: 'a' and 'c' reach the first host, and 'b'
		// reaches the second.
		assertArrayEquals("ac".getBytes(), one.getInputStream().readNBytes(2));
		assertEquals('b', two.getInputStream().read());
	}

	@Test
	void clearAndDisconnect() throws Exception
	{
		Socket srv = connect();
		VirtualConsole con = console();
		srv.getOutputStream().write("hello".getBytes());
		waitFor(() -> text(con).contains("hello"));
		choose("Disconnect " + con.getName());
		// Disconnect closes the socket, so the server reads end of stream.
		assertEquals(-1, srv.getInputStream().read());
		waitFor(() -> !con.isOpen() && text(con).contains("Connection closed"));
		// Clearing works on a closed console as well, and it leaves no data behind.
		choose("Clear Screen");
		assertEquals("", text(con).trim());
		assertFalse(con.hasData());
	}

	@Test
	void fontMenuAndPreferencesSavedForTheHost() throws Exception
	{
		connect();
		VirtualConsole con = console();
		int cols = con.getColumns();
		choose("Font/Large");
		assertEquals("Monospaced-12", con.getCurrentFont());
		// A larger font fits fewer columns into the same view.
		assertTrue(con.getColumns() < cols);
		choose("Font/Small");
		assertEquals(cols, con.getColumns());

		choose("Preferences...");
		PrefsDialog dlg = (PrefsDialog)field(mWin, "mPrefsDialog");
		Object panel = field(dlg, "mPanel");
		// The dialog acts on its focused child. Widget -7 on the font menu steps to the next font,
		// and -2 toggles the checkbox; on the save button, -2 saves and closes the dialog.
		dlg.setFocusedChild((View)field(panel, "mFontMenu"));
		post(dlg, Event.EVENT_WIDGET_DOWN, -7, 0);			// the next font, Medium
		dlg.setFocusedChild((View)field(panel, "mAutoWrapCheckBox"));
		post(dlg, Event.EVENT_WIDGET_DOWN, -2, 0);			// auto-wrap off
		dlg.setFocusedChild((View)field(dlg, "mSaveButton"));
		post(dlg, Event.EVENT_WIDGET_DOWN, -2, 0);
		assertNull(field(mWin, "mPrefsDialog"));
		assertEquals("Monospaced-10", con.getCurrentFont());
		assertFalse(con.getWrapMode());

		// the next connection to this host starts with them
		choose("Open localhost");
		accept();
		assertNotSame(con, console());
		assertEquals("Monospaced-10", console().getCurrentFont());
		assertFalse(console().getWrapMode());
	}

	@Test
	void fullScreenColourSwapAndTraceDump() throws Exception
	{
		Socket srv = connect();
		VirtualConsole con = console();
		View view = (View)field(mWin, "mView");
		int rows = con.getRows();
		post(Event.EVENT_SHORTCUT, 'T');
		assertTrue(mWin.isFullScreen());
		// In full screen the view takes the whole 160-pixel screen height, which gives the console
		// more rows.
		assertEquals(160, view.getHeight());
		assertTrue(con.getRows() > rows);
		post(Event.EVENT_SHORTCUT, 'T');
		assertEquals(rows, con.getRows());

		BufferedImage[] drawn = new BufferedImage[1];
		// Each 'R' swaps the colours: the first press gives a black background and the second a
		// white one, read at column 1 of the view's bottom row in the backing image.
		for (int bg : new int[] { 0x000000, 0xffffff })
		{
			post(Event.EVENT_SHORTCUT, 'R');
			SwingUtilities.invokeAndWait(() -> {
				try { drawn[0] = (BufferedImage)field(field(view, "mBackingStore"), "mImage"); }
				catch (Exception x) { throw new RuntimeException(x); }
			});
			assertEquals(bg, drawn[0].getRGB(1, view.getHeight() - 1) & 0xffffff);
		}

		// ESC [7m turns on inverse after "hi", so the dump below has to show the raw bytes, not
		// the drawn screen.
		srv.getOutputStream().write("hi\033[7m\r\n".getBytes());
		waitFor(() -> text(con).contains("hi"));
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		PrintStream old = System.err;
		System.setErr(new PrintStream(err, true));
		try
		{
			// The dump goes to System.err, with control bytes written as their value in angle
			// brackets: ESC as <27>, CR as <13>, LF as <10>.
			post(Event.EVENT_SHORTCUT, 'D');
		}
		finally
		{
			// Restored in finally, so a failed post does not leave later tests writing into this
			// buffer.
			System.setErr(old);
		}
		assertTrue(err.toString().contains("hi<27>[7m<13><10>"), err.toString());
	}
}
