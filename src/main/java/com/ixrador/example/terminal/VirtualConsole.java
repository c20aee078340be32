package com.ixrador.example.terminal;

import danger.ui.Font;
import danger.util.DEBUG;
import danger.util.format.StringFormat;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Terminal model class.
*/
public class VirtualConsole implements Runnable, TerminalResources
	{
	final boolean TRACE = false;
	
	private boolean mDirty;				/* screen needs refresh	*/
	private String mHost;				/* host to connect to	*/
	private int mPort;				/* port to connect to	*/
	private int mProtocol;				/* connection protocol	*/

	private Socketoid mSocket;			/* tcp socket		*/
	private Session mSession;  		  	/* telnet/ssh session	*/
	private VT100Engine mTerminalEmulator;		/* virtual console	*/
	private InputStream mInputStream;  		/* input stream		*/
	private OutputStream mOutputStream;		/* output stream(s)	*/
	private byte[] mScreenBuffer;
	
	private int mCCW, mCCH;				/* character sizes	*/
	private int mRows, mColumns;
	private String mName;				/* name of this thing	*/
	private boolean mIsOpen;			/* console open		*/
	private boolean mHasData;  			/* console has data	*/
	private boolean mLocalEcho;

	private Thread mThread;

	private Font mFont;				/* font		*/
	private String mFontName;

	/** Create new virtual console */
	public VirtualConsole(String fontname, int width, int height, int scroll_lines)
		{
		/* create font	*/
		setFont(fontname);
		mFontName = fontname;
		// setFont must run first, since it sets the cell size used here. Integer division drops
		// any partial cell: a width of 240 with 6-pixel cells gives 40 columns, and a height of
		// 165 with 10-pixel cells gives 16 rows.
		mColumns = width / mCCW;
		mRows = height / mCCH;

		mTerminalEmulator = new VT100Engine(mColumns, mRows, scroll_lines);
		mScreenBuffer = mTerminalEmulator.getScreenBuffer();
		}


	public void disconnect()
		{
		// Interrupting does not unblock a socket read. Closing the socket is what makes the read
		// in run end, so run then falls through to its cleanup.
		mThread.interrupt();
		if (mSocket != null)
			try	{ mSocket.close(); } catch (IOException x) {}
		}


	public void resize(int columns, int rows)
		{
		mColumns = columns;
		mRows = rows;
		mTerminalEmulator.resize(columns, rows);
		// Fetched again after the resize so getScreenBuffer returns the engine's current buffer.
		mScreenBuffer = mTerminalEmulator.getScreenBuffer();

		if (mSession != null)
			mSession.resize(columns, rows);
		}

	public void refreshShow()
		{
		if (mSession != null)
			mSession.refreshShow();
		}

	/* True if we have a session, and that session has a prefs dialog */
	public boolean hasPreferences()
		{
		if (mSession == null) return false;
		return mSession.hasPreferences();
		}

	/**
	 * mSession must be non-null. Check hasPreferences first.
	 */
	public SessionPrefsDialog getPrefsDialog() { return mSession.getPrefsDialog(); }

	/* Returns (true) open states of the terminal. */
	public boolean isOpen()
		{ return mIsOpen; }
		
	/* Returns true if we have data */
	public boolean hasData() { return mHasData; }

	/**
	 * setup font
	 */
	public void setFont(String fontname)
		{
		mFont = Font.findFont(fontname);
		mCCW = mFont.charWidth('M');
		// Cell height is ascent plus descent with no leading, so rows are packed with no gap
		// between them.
		mCCH = mFont.getAscent() + mFont.getDescent();
		mFontName = fontname;
		}

	public String getCurrentFont() { return mFontName; }

	/* this is for dirty funcs.
	*/
	public Font getFont() { return mFont; }

	/* here are our vital statistics, captain	*/
	public int getRows() { return mRows; }
	public int getColumns() { return mColumns; }


	/**
	 * Get the virtual console's cursor X position.
	 */
	public int getCursorX() { return mTerminalEmulator.GetCursorX(); }

	/**
	 * Get the virtual console's cursor Y position.
	 */
	public int getCursorY() { return mTerminalEmulator.GetCursorY(); }

	/**
	 * Get the virtual console's wrapmode (true/false)
	 */
	public boolean getWrapMode() { return mTerminalEmulator.GetWrapMode(); }
	
	/**
	 * Set the virtual console's wrapmode mode
	 */
	public void setWrapMode(boolean wrap)
		{ mTerminalEmulator.SetWrapMode(wrap); }

	/**
	 * Get the virtual console's application mode state
	 */
	public boolean getAppMode() { return mTerminalEmulator.GetAppMode(); }

	/*
	 * get console name
	 */
	public String getName() { return mName; }

	/*
	 * set console name
	 */
	public void setName(String name)
		{ mName = name; }

	/*
	 * get host name
	 */
	public String getHost()
		{ return mHost; }


	public int getScrollSize()
		{
		return mTerminalEmulator.getScrollSize();
		}

	public byte[] getScrollbackBuffer()
		{
		return mTerminalEmulator.getScrollbackBuffer();
		}

	public int getScrollbackLineOffset(int line) 
		{
		return mTerminalEmulator.getScrollbackLineOffset(line);
		}


	/**
	 * Connect terminal to specified host:port.  The tcp connection
	 * is opened and the in/out streams set up on a background thread.
	 */
	public void connect(String host, int port, int protocol)
		{
		// A new connect is ignored until the previous connecting thread and its read loop have
		// finished; mSocket is set only once that thread opens it.
		if (mSocket != null || (mThread != null && mThread.isAlive()))
			return;

		mHost = host;
		mPort = port;

		if (mName == null)
			mName = new StringBuffer().append(mHost).append(":").append(mPort).toString();

		// Set before the thread starts so isOpen reports true while connecting. run sets it false
		// on failure or at end of stream.
		mIsOpen = true;
		mProtocol = protocol;

		/* OK! lets try to be connected... */

		mThread = new Thread(this, "terminal:VirtualConsole:Connect");
		mThread.start();
		}

	/**
	 * Returns true iff the emulator's screen buffer is dirty
	 */
	public boolean isDirty()
		{
		synchronized (this)
			{
			return mDirty;
			}
		}
	
	/** 
	 * Write a block of data to the emulator. 
	 * Used by external classes to ship data into the emulator 
	 */
	public void write(byte[] stuff)
		{
		// Writes are dropped before a connection exists or after run has cleared the stream. Send
		// errors are ignored.
		if (mOutputStream == null) return;
		
		/* boo this is semi broken, look somewhere else	*/
		if (mLocalEcho)
			{
			// Local echo is enabled only for raw socket connections. Typed bytes are shown in the
			// emulator before they are sent.
			for (int i=0; i<stuff.length; i++)
				insert(stuff[i]);
			}

		try	
			{ mOutputStream.write(stuff); }
		catch (IOException exc)
			{}
		}

	/**
	 * Write a single character to the emulator.
	 * Used by external classes to ship data into the emulator
	 */
	public void write(int ch)
		{
		/* write it to the output stream	*/
		if (mOutputStream == null) return;

		/* boo this is broken, look somewhere else	*/
		if (mLocalEcho) 
			insert(ch);

		try
			{ mOutputStream.write(ch); }
		catch (IOException exc)
			{}		
		}

	/**
	 * Write a block of data to the emulator. 
	 * Used by external classes to ship data into the emulator 
	 */
	public void write(byte[] stuff, int offs, int len)
		{
		/* write it to the output stream	*/
		if (mOutputStream == null) return;

		/* boo this is broken, look somewhere else	*/
		if (mLocalEcho)
			{
			for (int i=0; i<len; i++)
				insert(stuff[offs + i]);
			}

		try
			{ mOutputStream.write(stuff, offs, len); }
		catch (IOException exc) {}
		}

	/**
	 * Deliver the screen buffer.
	 */
	public byte[] getScreenBuffer()
		{
		return mScreenBuffer;
		}
		
	/**
	 * A handy function to get a dirty clean
	 */
	public void clearDirtyBit()
		{
		synchronized (this)
			{ mDirty = false; }
		}


	/**
	 * Insert a whole string of characters. Protect against bad thread/code
	 */
	private void insert(String s)
		{
		int l = s.length();
		// Holding the lock across the whole string keeps characters from the reader thread from
		// interleaving with it. The inner insert locks again on the same object.
		synchronized (this)
			{
			for (int i=0; i<l; i++)
				insert(s.charAt(i));
			}
		}

	/**
	 * Insert a character into the emulator. Protect against bad code/thread
	 */
	private void insert(int c)
		{
		synchronized (this)
			{
			mTerminalEmulator.write(c);
			// Set under the same lock that isDirty and clearDirtyBit use, so the refresh side sees
			// each change.
			mDirty = true;
			}
		}
	
	
	public void reset()
		{
		mTerminalEmulator.init();
		// Re-applies the current size after init so the engine matches mColumns and mRows.
		mTerminalEmulator.resize(mColumns, mRows);
		mHasData = false;
		}


	/** Dump debugging trace buffer. */
	public void dumpTraceBuffer()
		{
		mTerminalEmulator.dumpTraceBuffer();
		}
	

	/*
	 * connect to remote host
	 */
	public void run()
		{
		/* close open port - tighten up	*/
		if (mSession != null)
			{
			// Closes any socket left from an earlier session before opening a new one.
			if (mSocket != null)
				{
				try	{ mSocket.close(); } catch (IOException x) {}
				mSocket = null;
				}

			mSession = null;
			}

		/* show we have data (well beyond this point...)	*/
		mHasData = true;

		insert(StringFormat.fromRsrc(kRsrc_TryingFormat, mHost));

		/* lets get on the absolute charge of this host	*/
		try
			{
			/* OK! open that internet port!		*/
			mSocket = new Socketoid(mHost, mPort);

			if (mProtocol == kTelnet)
				{
				mSession = new TelnetSession(
					mSocket.getInputStream(), 
					mSocket.getOutputStream(),
					mColumns, mRows, "vt100");

				/* get IO for streams			*/
				mInputStream = mSession.getInputStream();
				mOutputStream = mSession.getOutputStream();
				mLocalEcho = false;
				}

			else if (mProtocol == kSSH)
				{
				mSession = new SSHSession(
					mSocket.getInputStream(), 
					mSocket.getOutputStream(),
					mColumns, mRows, "vt100");

				/* get IO for streams			*/
				mInputStream = mSession.getInputStream();
				mOutputStream = mSession.getOutputStream();
				mLocalEcho = false;

				// This is never set back to true here, so it stays false for this console after
				// any SSH connection.
				mUseInternetLF = false;

				/* tell the session what host to talk to etc	*/
				((SSHSession)mSession).setHostname(mHost);
				((SSHSession)mSession).jumpStart();
				}

			else
				{
				mInputStream = mSocket.getInputStream();
				mOutputStream = mSocket.getOutputStream();
				mLocalEcho = true;
				}

			insert(StringFormat.fromRsrc(kRsrc_ConnectedToFormat, mHost));
			}
		catch (Exception e)
			{
			insert(Terminal.instance().getString(kRsrc_ConnectionFailed));
			DEBUG.p("connect exception: " + e.toString());
			mIsOpen = false;
			// A socket opened before the session failed is closed, so connect can run again.
			if (mSocket != null)
				try	{ mSocket.close(); } catch (IOException x) {}
			mSocket = null;
			return;
			}

		try
			{
			while (true)
				{
				// Blocks until a byte arrives. A negative value means end of stream.
				int ch = mInputStream.read();
				if (ch < 0)
					break;
				insert(ch);
				}
			}
		catch (Exception exc)
			{
			DEBUG.p("exception in console! " + exc.toString());
			}

		// Clearing the streams makes later write calls return without sending. Clearing mSocket
		// lets connect run again.
		mIsOpen = false;
		
		try	{ mSocket.close(); } catch (IOException x) {}
		mSocket = null;

		mSession = null;
		mOutputStream = null;
		mInputStream = null;

		insert(Terminal.instance().getString(kRsrc_ConnectionClosedByHost));
		}

	public boolean mUseInternetLF = true;

	public static final int kUnknown = 900;
	public static final int kTelnet = 901;
	public static final int kSSH = 902;
	}
