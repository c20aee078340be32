/*
 * Runs an SSH login and shell on a background thread over streams the caller supplies, and exposes
 * ConsoleStream and ShellStream as the session's own streams. setHostname must come before
 * jumpStart, because run reads mPrefs and mHostname. run gets saved or prompted credentials, then
 * has JSch connect through StreamProxy, with HostKeys checking the host key and Prompter asking
 * again after a refused password. On success the shell's output feeds the console and mChannel is
 * set; otherwise a status line names the failure and the console stream ends. ask opens each
 * dialog through an event to this listener and blocks until kEvent_Answer stores mAnswer.
 */
package com.ixrador.example.terminal;

import com.jcraft.jsch.ChannelShell;
import com.jcraft.jsch.HostKey;
import com.jcraft.jsch.HostKeyRepository;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchChangedHostKeyException;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Proxy;
import com.jcraft.jsch.SocketFactory;
import com.jcraft.jsch.UserInfo;

import danger.app.Application;
import danger.app.Event;
import danger.app.IPCMessage;
import danger.app.Listener;
import danger.ui.StandardAlertWindow;
import danger.ui.TextInputAlertWindow;
import danger.util.DEBUG;
import danger.util.format.StringFormat;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Arrays;

/**
 * An SSH connection over the streams of a socket the console already opened. The console reads
 * the status lines and then the remote shell's output from getInputStream; the prompts and host
 * key alerts run on the event thread while the connecting thread waits for their answer.
 */
public class SSHSession extends Listener implements Session, TerminalResources, Runnable
{
	//----------------------------------------------------------------------------------------
	public SSHSession(InputStream in, OutputStream out, int cols, int rows, String termType)
	{
		// Nothing connects here; jumpStart runs run on its own thread.
		mSocketIn = in;
		mSocketOut = out;
		mColumns = cols;
		mRows = rows;
		mTermType = termType;
		mConsole = new ConsoleStream();
		mShell = new ShellStream();
		mJSch = new JSch();
	}

	public InputStream getInputStream() { return mConsole; }
	public OutputStream getOutputStream() { return mShell; }

	//-------------------------------------
	public void setHostname(String hostname)
	{
		mHostname = hostname;
		// One prefs object per host holds its saved login, password and keys; run, the dialogs and
		// HostKeys all read it.
		mPrefs = new SSHPrefs(this, hostname);
	}

	//-------------------
	public void jumpStart()
	{
		// Daemon, so a connection still waiting on a dialog or on the server does not keep the VM
		// from exiting.
		Thread thread = new Thread(this, "terminal:SSHSession");
		thread.setDaemon(true);
		thread.start();
	}

	//------------------------------------
	public void resize(int width, int height)
	{
		mColumns = width;
		mRows = height;
		// The volatile field is read once so the null test and the call see the same channel.
		// Before the shell opens, the new size is only stored, and run passes it to setPtyType.
		ChannelShell channel = mChannel;
		if (channel != null)
			channel.setPtySize(width, height, 0, 0);
	}

	//---------------------
	public void refreshShow()
	{
		synchronized (this) {
			if (mPrompt != null) mPrompt.show();
			if (mAlert != null) mAlert.show();
		}
	}

	public boolean hasPreferences() { return true; }

	//-----------------------------------------
	public SessionPrefsDialog getPrefsDialog()
	{
		return new SSHPrefsDialog(mPrefs, this);
	}

	public boolean getUsingDSSKey() { return mUsingDSS; }

	//-------------------------------------
	public void popupHostKeyDialog(int mode)
	{
		Application app = Terminal.instance();
		byte []key;
		// A changed key is shown from mNewKey, because prefs still hold the old key. A new key is
		// shown from prefs, because HostKeys stores it before asking.
		if (mode == kKeyChanged)
			key = mNewKey;
		else
			key = mUsingDSS ? mPrefs.getDSSKey() : mPrefs.getRSAKey();
		if (key == null) return;

		// A 47-character fingerprint gets spaces at 16 and then 33, since the step of 17 passes
		// the space just inserted, giving 49 characters.
		StringBuilder fingerprint;
		try {
			fingerprint = new StringBuilder(new HostKey(mHostname, key).getFingerPrint(mJSch));
		} catch (JSchException e) {
			return;
		}
		// Spaces every 16 characters let the alert wrap the fingerprint.
		for (int i = 16; i < fingerprint.length(); i += 17)
			fingerprint.insert(i, ' ');

		// The View key button only shows the fingerprint; a key met while connecting waits for
		// the alert to close.
		StandardAlertWindow alert;
		if (mode == kKeyView){
			alert = new StandardAlertWindow(StringFormat.fromRsrc(kRsrc_HostKeyFingerprintFormat, fingerprint.toString()));
		} else if (mode == kKeyChanged){
			alert = new KeyAlert(StringFormat.fromRsrc(kRsrc_HostKeyFingerprintChangedFormat, fingerprint.toString()));
			alert.setTitle(app.getString(kRsrc_HostKeyChanged));
		} else {
			alert = new KeyAlert(StringFormat.fromRsrc(kRsrc_HostKeyFingerprintFormat, fingerprint.toString()));
		}
		// Only the alerts a connection waits on go into mAlert, where kEvent_Answer closes them
		// and refreshShow re-shows them.
		if (mode != kKeyView){
			synchronized (this) { mAlert = alert; }
		}
		alert.show();
	}

	//-------------------------------
	public boolean receiveEvent(Event e)
	{
		switch (e.type){
			case SSHPrefsDialog.EVENT_FETCH:
				// Gives the prefs dialog the credentials of the running session to save.
				mPrefs.setSavedPassword(mLogin, mPassword);
				return true;

			case SSHPrefsDialog.EVENT_CLOSE:
				return true;

			case kEvent_Prompt:
				openPrompt(e.what);
				return true;

			case kEvent_HostKey:
				popupHostKeyDialog(e.what);
				return true;

			case kEvent_Answer:
				// On the event thread: closes the open dialog, keeps the answering event and wakes
				// the thread blocked in ask.
				synchronized (this) {
					if (mPrompt != null) mPrompt.hide();
					if (mAlert != null) mAlert.hide();
					mPrompt = null;
					mAlert = null;
					mAnswer = e;
					notifyAll();
				}
				return true;

			default:
				return super.receiveEvent(e);
		}
	}

	//----------------------------
	private void openPrompt(int mode)
	{
		Application app = Terminal.instance();
		TextInputAlertWindow prompt;
		// The login prompt has two fields, so the password is textfield2. The retry prompt has
		// only the password, as textfield1. These are the names run and Prompter read.
		if (mode == kPromptLogin){
			prompt = new TextInputAlertWindow(StringFormat.fromRsrc(kRsrc_SecureLoginTo, mHostname));
			String login = SSHPrefs.getDefaultLogin();
			prompt.addTextField(app.getString(kRsrc_Login), login == null ? "" : login, 64, false);
		} else {
			prompt = new TextInputAlertWindow(StringFormat.fromRsrc(kRsrc_RetryLoginTo, mHostname));
		}
		prompt.addTextField(app.getString(kRsrc_Password), "", 64, true);
		prompt.addButton(app.getString(kRsrc_Connect), kEvent_Answer, 1, null, 0);
		prompt.setListener(this);
		prompt.setFrameButtonShortcut(0, 13);
		// Back sends kEvent_Answer with data 0, which run and Prompter take as a refusal.
		prompt.setBackEvent(new Event(this, kEvent_Answer, 0, 0, null));
		synchronized (this) { mPrompt = prompt; }
		prompt.show();
	}

	/**
	 * Opens a prompt or alert on the event thread and waits for its answer: the event of its
	 * button (data 1) or of the back widget (data 0).
	 */
	private Event ask(int type, int mode) throws InterruptedException
	{
		// mAnswer is cleared before the event goes out, so an old answer cannot end the wait. wait
		// releases the monitor so receiveEvent can store the new answer, and the loop waits again
		// after a wakeup with no answer. Callers are run and the JSch callbacks it triggers, never
		// the event thread, whose handler must stay free to answer.
		synchronized (this) {
			mAnswer = null;
			sendEvent(new Event(this, type, mode, 0, null));
			while (mAnswer == null)
				wait();
			return mAnswer;
		}
	}

	//--------------------
	private void status(int id)
	{
		mConsole.add(Terminal.instance().getString(id));
	}

	//--------------
	public void run()
	{
		try {
			String login = mPrefs.getSavedLogin();
			String password = mPrefs.getSavedPassword();
			// Prompts unless remembering is on and both a login and a password are saved.
			if (!mPrefs.getRememberPassword() || login == null || password == null){
				Event answer = ask(kEvent_Prompt, kPromptLogin);
				if (answer.data == 0){
					status(kRsrc_DisconnectedNoAuth);
					return;
				}
				IPCMessage msg = (IPCMessage)answer.argument;
				login = msg.findString("textfield1");
				password = msg.findString("textfield2");
			}
			// Kept for EVENT_FETCH and for Prompter.getPassword.
			mLogin = login;
			mPassword = password;

			status(kRsrc_NegotiatingEncryption);
			mSession = mJSch.getSession(login, mHostname);
			mSession.setProxy(new StreamProxy());
			mSession.setHostKeyRepository(new HostKeys());
			mSession.setUserInfo(new Prompter());
			mSession.setPassword(password);
			// With strict checking, a CHANGED result from HostKeys makes connect throw
			// JSchChangedHostKeyException, which is caught below. HostKeys answers OK for a key it
			// has just stored.
			mSession.setConfig("StrictHostKeyChecking", "yes");
			// Only password authentication is offered; a refused password leads to
			// Prompter.promptPassword.
			mSession.setConfig("PreferredAuthentications", "password");
			mSession.setConfig("server_host_key", mPrefs.getPreferDSS() ? kDSSFirst : kRSAFirst);
			mSession.connect();
			status(kRsrc_Authenticated);
			// Saved only once authenticated, so a login the server refused never becomes the next
			// prompt's default.
			SSHPrefs.setDefaultLogin(mLogin);

			ChannelShell channel = (ChannelShell)mSession.openChannel("shell");
			channel.setPtyType(mTermType, mColumns, mRows, 0, 0);
			channel.setLocalWindowSizeMax(mPrefs.getWindowSize());
			// End of the shell ends the console's stream; its error output joins the same stream.
			channel.setOutputStream(mConsole.mWriter);
			channel.setExtOutputStream(mConsole.mWriter, true);
			// ShellStream also needs mChannel, which is set only after connect succeeds, so this
			// stream carries nothing until then.
			mShellOut = channel.getOutputStream();
			try {
				channel.connect();
			} catch (JSchException e) {
				// An exit status of 1 to 4 is taken as the host's reason for refusing the channel
				// and picks kOpenFailures[reason - 1]; for example, 2 gives kRsrc_ConnectFailed.
				// Any other value is rethrown to the general handler below.
				int reason = channel.getExitStatus();
				if (reason >= 1 && reason <= 4){
					status(kOpenFailures[reason - 1]);
					return;
				}
				throw e;
			}
			// Set last: a non-null mChannel marks success, so finally keeps the session open and
			// ShellStream starts sending.
			mChannel = channel;
		} catch (JSchChangedHostKeyException e) {
			status(kRsrc_DisconnectedKeyRejected);
		} catch (JSchException e) {
			DEBUG.p("ssh exception: " + e.toString());
			String text = e.getMessage();
			// The exception text picks the status: refused authentication, an unreadable server
			// version string, or a general failure.
			if (text != null && text.startsWith("Auth "))
				status(kRsrc_DisconnectedNoAuth);
			else if (text != null && text.startsWith("invalid server's version string"))
				status(kRsrc_IndecipherableSSHBanner);
			else
				status(kRsrc_ConnectionFailed);
		} catch (Exception e) {
			DEBUG.p("ssh exception: " + e.toString());
			status(kRsrc_ConnectionFailed);
		} finally {
			// Every path that ends without an open channel, including the early returns,
			// disconnects and ends the console, so its reader gets -1 after the status lines.
			if (mChannel == null) close();
		}
	}

	//--------------------
	private void close()
	{
		// mSession is still null when the failure came before getSession.
		if (mSession != null) mSession.disconnect();
		mConsole.end();
	}

	/**
	 * Select or Enter accepts the key and back refuses it.
	 */
	private class KeyAlert extends StandardAlertWindow
	{
		KeyAlert(String message)
		{
			super(message);
		}

		public boolean eventWidgetDown(int widget, Event e)
		{
			// The answer's data decides the key: 1 accepts it, and 0 makes HostKeys.check return
			// CHANGED.
			if (widget == -2 || widget == -3){
				SSHSession.this.sendEvent(new Event(SSHSession.this, kEvent_Answer, 0, widget == -2 ? 1 : 0, null));
				return true;
			}
			return super.eventWidgetDown(widget, e);
		}

		public boolean eventKeyDown(char key, Event e)
		{
			if (key == '\r'){
				SSHSession.this.sendEvent(new Event(SSHSession.this, kEvent_Answer, 0, 1, null));
				return true;
			}
			return super.eventKeyDown(key, e);
		}
	}

	/**
	 * Hands JSch the console's socket streams in place of a socket of its own.
	 */
	private class StreamProxy implements Proxy
	{
		/**
		 * The streams are already connected, so connect opens nothing and close leaves them to
		 * their owner.
		 */
		public void connect(SocketFactory factory, String host, int port, int timeout) {}
		public InputStream getInputStream() { return mSocketIn; }
		public OutputStream getOutputStream() { return mSocketOut; }
		public Socket getSocket() { return null; }
		public void close() {}
	}

	/**
	 * Compares the host's key with the RSA or DSS key stored for the host: a new key is stored
	 * and shown, a changed one is kept only if the user accepts it.
	 */
	private class HostKeys implements HostKeyRepository
	{
		public int check(String host, byte []key)
		{
			HostKey hostKey;
			try {
				// A key that cannot be parsed is reported as NOT_INCLUDED.
				hostKey = new HostKey(mHostname, key);
			} catch (JSchException e) {
				return NOT_INCLUDED;
			}
			boolean dss = hostKey.getType().equals("ssh-dss");
			// A later key exchange on the same connection shows no status lines.
			if (!mKeyChecked){
				status(kRsrc_KeyExchangeComplete);
				status(dss ? kRsrc_VerifyingDSSSignature : kRsrc_VerifyingRSASignature);
				mKeyChecked = true;
			}
			// popupHostKeyDialog reads this to pick which stored key to show.
			mUsingDSS = dss;

			byte []stored = dss ? mPrefs.getDSSKey() : mPrefs.getRSAKey();
			if (stored != null && Arrays.equals(stored, key))
				return OK;

			try {
				// A first key for this algorithm is stored before the alert so that the alert
				// shows it; the login then waits until the alert closes, whatever the answer.
				if (stored == null){
					store(dss, key);
					ask(kEvent_HostKey, kKeyNew);
					return OK;
				}
				// Kept for the changed-key alert, which runs on the event thread.
				mNewKey = key;
				if (ask(kEvent_HostKey, kKeyChanged).data == 0)
					return CHANGED;
				store(dss, key);
				return OK;
			} catch (InterruptedException e) {
				// An interrupted wait counts as a refusal.
				return CHANGED;
			}
		}

		private void store(boolean dss, byte []key)
		{
			if (dss)
				mPrefs.setDSSKey(key);
			else
				mPrefs.setRSAKey(key);
		}

		public void add(HostKey hostkey, UserInfo ui) {}
		public void remove(String host, String type) {}
		public void remove(String host, String type, byte []key) {}
		public String getKnownHostsRepositoryID() { return null; }
		public HostKey[] getHostKey() { return new HostKey[0]; }
		public HostKey[] getHostKey(String host, String type) { return new HostKey[0]; }
	}

	/**
	 * Asks again for the password after the host refused one.
	 */
	private class Prompter implements UserInfo
	{
		/**
		 * Returns the latest password, which promptPassword replaces before JSch tries again.
		 */
		public String getPassword() { return mPassword; }

		public boolean promptPassword(String message)
		{
			try {
				Event answer = ask(kEvent_Prompt, kPromptRetry);
				// A back answer returns false, which ends the password retries.
				if (answer.data == 0) return false;
				mPassword = ((IPCMessage)answer.argument).findString("textfield1");
				return true;
			} catch (InterruptedException e) {
				return false;
			}
		}

		public String getPassphrase() { return null; }
		public boolean promptPassphrase(String message) { return false; }
		public boolean promptYesNo(String message) { return false; }
		public void showMessage(String message) {}
	}

	/**
	 * The stream the console reads: status lines, then the shell's output, until closed.
	 */
	private class ConsoleStream extends InputStream
	{
		/**
		 * Unread bytes lie between mStart and mEnd; add appends at mEnd and read takes from
		 * mStart.
		 */
		private byte []mBuffer = new byte[4096];
		private int mStart, mEnd;
		private boolean mClosed;

		final OutputStream mWriter = new OutputStream() {
			public void write(int b) { add(new byte[] { (byte)b }, 0, 1); }
			public void write(byte []b, int off, int len) { add(b, off, len); }
			public void close() { end(); }
		};

		void add(String text)
		{
			byte []b = text.getBytes();
			add(b, 0, b.length);
		}

		synchronized void add(byte []b, int off, int len)
		{
			// After end, added bytes are dropped, while bytes already buffered can still be read.
			if (mClosed) return;
			// Example: with 4096 bytes, mStart 3000, mEnd 4000 and 500 new bytes, the 1000 unread
			// bytes move to the front and the 500 fit after them. With 3500 new bytes they still
			// do not fit, and the buffer grows to max(8192, 4500) = 8192.
			if (mEnd + len > mBuffer.length){
				System.arraycopy(mBuffer, mStart, mBuffer, 0, mEnd - mStart);
				mEnd -= mStart;
				mStart = 0;
				if (mEnd + len > mBuffer.length)
					mBuffer = Arrays.copyOf(mBuffer, Math.max(mBuffer.length * 2, mEnd + len));
			}
			System.arraycopy(b, off, mBuffer, mEnd, len);
			mEnd += len;
			// Wakes a read blocked on an empty buffer.
			notifyAll();
		}

		synchronized void end()
		{
			mClosed = true;
			notifyAll();
		}

		public synchronized int read() throws IOException
		{
			try {
				// Blocks until data arrives or the stream ends; -1 comes only after it has ended
				// and every byte has been read.
				while (mStart == mEnd && !mClosed)
					wait();
			} catch (InterruptedException e) {
				throw new InterruptedIOException();
			}
			if (mStart == mEnd) return -1;
			// Masking gives 0 to 255, so a 0xFF byte is not mistaken for the end of the stream.
			return mBuffer[mStart++] & 0xff;
		}

		public synchronized int available()
		{
			return mEnd - mStart;
		}

		public void close()
		{
			end();
		}
	}

	/**
	 * Keys typed before the shell is open are dropped; each write is sent at once.
	 */
	private class ShellStream extends OutputStream
	{
		public void write(int b) throws IOException
		{
			write(new byte[] { (byte)b }, 0, 1);
		}

		public void write(byte []b, int off, int len) throws IOException
		{
			// Read once, because the connecting thread sets it.
			OutputStream out = mShellOut;
			if (out == null || mChannel == null) return;
			out.write(b, off, len);
			// Flushed on each write so a keystroke goes out without waiting for more.
			out.flush();
		}
	}

	private InputStream mSocketIn;
	private OutputStream mSocketOut;
	private int mColumns, mRows;
	private String mTermType;
	private String mHostname;
	private SSHPrefs mPrefs;

	private ConsoleStream mConsole;
	private ShellStream mShell;
	/**
	 * Set on the connecting thread and read by whichever thread writes to ShellStream.
	 */
	private volatile OutputStream mShellOut;

	private JSch mJSch;
	private com.jcraft.jsch.Session mSession;
	/**
	 * Set only after the shell opens; resize and ShellStream read it from other threads.
	 */
	private volatile ChannelShell mChannel;
	private volatile boolean mUsingDSS;
	/**
	 * Only check touches this, so the status lines appear once per session.
	 */
	private boolean mKeyChecked;
	private byte mNewKey[];

	// credentials in use
	private volatile String mLogin;
	private volatile String mPassword;

	// the open prompt or alert, and the answer the connecting thread waits for
	private TextInputAlertWindow mPrompt;
	private StandardAlertWindow mAlert;
	/**
	 * mPrompt, mAlert and mAnswer are read and written only under this object's monitor.
	 */
	private Event mAnswer;

	/**
	 * Algorithm orders offered to JSch as server_host_key, chosen by the DSS preference.
	 */
	private static final String kRSAFirst = "rsa-sha2-512,rsa-sha2-256,ssh-rsa,ssh-dss";
	private static final String kDSSFirst = "ssh-dss,rsa-sha2-512,rsa-sha2-256,ssh-rsa";

	/**
	 * Messages for the reasons a host refuses to open the shell channel, 1 to 4.
	 */
	private static final int kOpenFailures[] = { kRsrc_AdministrativelyProhibited, kRsrc_ConnectFailed,
			kRsrc_UnknownChannelType, kRsrc_ResourceShortage };

	/**
	 * Modes for popupHostKeyDialog, carried in the event's what field.
	 */
	private static final int kKeyNew = 1;
	private static final int kKeyChanged = 2;
	private static final int kKeyView = 3;

	/**
	 * Modes for openPrompt, also carried in what.
	 */
	private static final int kPromptLogin = 1;
	private static final int kPromptRetry = 2;

	/**
	 * Event types that receiveEvent handles itself.
	 */
	private static final int kEvent_Prompt = 190;
	private static final int kEvent_HostKey = 191;
	private static final int kEvent_Answer = 192;
}
