package com.ixrador.example.terminal;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A telnet session over a pair of socket streams. The input stream takes the option negotiation
 * out of the data and answers it: terminal type and window size are offered, the server's echo
 * and suppress-go-ahead are accepted, every other option is refused. The output stream doubles
 * 0xFF bytes and sends each end of line as CR LF in one piece.
 */
public class TelnetSession implements Session
{
	static final int IAC = 255;
	static final int DONT = 254;
	static final int DO = 253;
	static final int WONT = 252;
	static final int WILL = 251;
	static final int SB = 250;
	static final int SE = 240;

	static final int OPT_ECHO = 1;
	static final int OPT_SGA = 3;
	static final int OPT_TTYPE = 24;
	static final int OPT_NAWS = 31;

	private static final int TTYPE_IS = 0;
	private static final int TTYPE_SEND = 1;

	private InputStream mIn;
	private OutputStream mOut;
	private int mColumns, mRows;
	private String mTermType;

	// options enabled on our side (we sent WILL) and on the server's side (we sent DO)
	private boolean[] mLocal = new boolean[256];
	private boolean[] mRemote = new boolean[256];

	private InputStream mInputStream = new InputStream()
	{
		private boolean mLastCR;

		public int read() throws IOException
		{
			while (true)
			{
				int c = mIn.read();
				if (c < 0)
					return -1;
				if (c == IAC)
				{
					c = command();
					if (c < 0)
						continue;
				}
				// CR NUL stands for a bare CR; the NUL is dropped
				boolean cr = mLastCR;
				mLastCR = (c == 13);
				if (c == 0 && cr)
					continue;
				return c;
			}
		}
	};

	private OutputStream mOutputStream = new OutputStream()
	{
		// a CR goes out as the pair CR LF at once, so an LF written next is dropped
		private boolean mSentCR;

		public void write(int b) throws IOException
		{
			write(new byte[] { (byte)b }, 0, 1);
		}

		public void write(byte[] b, int off, int len) throws IOException
		{
			byte[] buf = new byte[len * 2];
			int n = 0;
			for (int i = 0; i < len; i++)
			{
				int c = b[off + i] & 0xff;
				if (c == 10 && mSentCR)
				{
					mSentCR = false;
					continue;
				}
				mSentCR = (c == 13);
				if (c == IAC)
					buf[n++] = (byte)IAC;
				buf[n++] = (byte)c;
				if (c == 13)
					buf[n++] = 10;
			}
			synchronized (mOut)
			{
				mOut.write(buf, 0, n);
			}
		}
	};

	public TelnetSession(InputStream in, OutputStream out, int cols, int rows, String termType)
	{
		mIn = in;
		mOut = out;
		mColumns = cols;
		mRows = rows;
		mTermType = termType;
	}

	/**
	 * Handles what follows an IAC. Returns 255 for a doubled IAC, which is data, or -1 when the
	 * command has been consumed.
	 */
	private int command() throws IOException
	{
		int cmd = mIn.read();
		switch (cmd)
		{
			case IAC:
				return IAC;

			case WILL:
			case WONT:
			case DO:
			case DONT:
				int opt = mIn.read();
				if (opt < 0)
					return -1;
				negotiate(cmd, opt);
				return -1;

			case SB:
				subnegotiation();
				return -1;

			default:
				// NOP, go-ahead and the like carry nothing for us
				return -1;
		}
	}

	private void negotiate(int cmd, int opt) throws IOException
	{
		switch (cmd)
		{
			case WILL:
				if (opt == OPT_ECHO || opt == OPT_SGA)
				{
					if (!mRemote[opt])
					{
						mRemote[opt] = true;
						send(DO, opt);
					}
				}
				else
					send(DONT, opt);
				break;

			case WONT:
				if (mRemote[opt])
				{
					mRemote[opt] = false;
					send(DONT, opt);
				}
				break;

			case DO:
				if (opt == OPT_TTYPE || opt == OPT_NAWS || opt == OPT_SGA)
				{
					if (!mLocal[opt])
					{
						mLocal[opt] = true;
						send(WILL, opt);
						if (opt == OPT_NAWS)
							sendWindowSize();
					}
				}
				else
					send(WONT, opt);
				break;

			case DONT:
				if (mLocal[opt])
				{
					mLocal[opt] = false;
					send(WONT, opt);
				}
				break;
		}
	}

	/** Reads a subnegotiation up to IAC SE and answers a terminal type request. */
	private void subnegotiation() throws IOException
	{
		int opt = mIn.read();
		int first = -1;
		while (true)
		{
			int c = mIn.read();
			if (c < 0)
				return;
			if (c == IAC)
			{
				c = mIn.read();
				if (c == SE || c < 0)
					break;
			}
			if (first < 0)
				first = c;
		}
		if (opt == OPT_TTYPE && first == TTYPE_SEND)
		{
			synchronized (mOut)
			{
				mOut.write(new byte[] { (byte)IAC, (byte)SB, (byte)OPT_TTYPE, (byte)TTYPE_IS });
				mOut.write(mTermType.getBytes());
				mOut.write(new byte[] { (byte)IAC, (byte)SE });
			}
		}
	}

	private void send(int cmd, int opt) throws IOException
	{
		synchronized (mOut)
		{
			mOut.write(new byte[] { (byte)IAC, (byte)cmd, (byte)opt });
		}
	}

	private void sendWindowSize() throws IOException
	{
		// one write, as some servers only parse a subnegotiation that arrives whole
		byte[] buf = new byte[16];
		int n = 0;
		buf[n++] = (byte)IAC;
		buf[n++] = (byte)SB;
		buf[n++] = (byte)OPT_NAWS;
		int[] size = { mColumns >> 8, mColumns, mRows >> 8, mRows };
		for (int i = 0; i < size.length; i++)
		{
			// 0xFF must still be doubled inside the subnegotiation
			if ((size[i] & 0xff) == IAC)
				buf[n++] = (byte)IAC;
			buf[n++] = (byte)size[i];
		}
		buf[n++] = (byte)IAC;
		buf[n++] = (byte)SE;
		synchronized (mOut)
		{
			mOut.write(buf, 0, n);
		}
	}

	public InputStream getInputStream() { return mInputStream; }

	public OutputStream getOutputStream() { return mOutputStream; }

	public void refreshShow() {}

	public boolean hasPreferences() { return false; }

	public SessionPrefsDialog getPrefsDialog() { return null; }

	public void resize(int width, int height)
	{
		mColumns = width;
		mRows = height;
		if (mLocal[OPT_NAWS])
		{
			try { sendWindowSize(); } catch (IOException x) {}
		}
	}
}
