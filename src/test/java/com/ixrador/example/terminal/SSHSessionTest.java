/*
 * Runs the terminal's SSH client against an Apache MINA SSHD server on a free localhost port,
 * answering the client's login prompts and host-key alerts by reaching into its private fields.
 * The server offers RSA and DSA host keys, accepts only one user and password, and runs EchoShell,
 * whose output the tests read from the console text. Each test uses a new settings folder, so
 * stored logins, host keys and preferences start empty, while anything saved during a test is
 * there for that test's later connections. session, answer and key poll until the client sets the
 * field they need, then act on the Swing event thread.
 */
package com.ixrador.example.terminal;

import static com.ixrador.example.terminal.TerminalWindowTest.start;
import static com.ixrador.example.terminal.TerminalWindowTest.text;
import static com.ixrador.example.terminal.TerminalWindowTest.waitFor;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import danger.ui.CheckBox;
import danger.ui.StandardAlertWindow;
import danger.ui.TextInputAlertWindow;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.sshd.common.NamedFactory;
import org.apache.sshd.common.keyprovider.KeyPairProvider;
import org.apache.sshd.common.signature.BuiltinSignatures;
import org.apache.sshd.common.signature.Signature;
import org.apache.sshd.server.Environment;
import org.apache.sshd.server.ExitCallback;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.channel.ChannelSession;
import org.apache.sshd.server.command.Command;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SSHSessionTest
{
	@TempDir
	Path mSettings;
	SshServer mServer;

	@BeforeEach
	void server() throws Exception
	{
		System.setProperty("danger.settings", mSettings.toString());
		mServer = SshServer.setUpDefaultServer();
		mServer.setHost("localhost");
		// Port 0 lets the system pick a free port, which connect reads back with getPort.
		mServer.setPort(0);
		mServer.setKeyPairProvider(KeyPairProvider.wrap(pair("RSA", 2048), pair("DSA", 1024)));
		List<NamedFactory<Signature>> sigs = new ArrayList<>(mServer.getSignatureFactories());
		// The DSA signature factory is added to the server's list so its DSA host key can be
		// offered.
		sigs.add(BuiltinSignatures.dsa);
		mServer.setSignatureFactories(sigs);
		// Only joe with pw logs in, so any other password sends the client to its retry prompt.
		mServer.setPasswordAuthenticator((user, pw, s) -> user.equals("joe") && pw.equals("pw"));
		mServer.setShellFactory(channel -> new EchoShell());
		mServer.start();
	}

	@AfterEach
	void stop() throws Exception
	{
		mServer.stop(true);
	}

	static KeyPair pair(String type, int bits) throws Exception
	{
		KeyPairGenerator g = KeyPairGenerator.getInstance(type);
		g.initialize(bits);
		return g.generateKeyPair();
	}

	VirtualConsole connect()
	{
		VirtualConsole con = new VirtualConsole("Monospaced-8", 240, 146, 10);
		con.connect("localhost", mServer.getPort(), VirtualConsole.kSSH);
		return con;
	}

	static SSHSession session(VirtualConsole con) throws Exception
	{
		// The client sets its session field some time after connecting, so the helper waits for it
		// before reading it.
		waitFor(() -> fieldOf(con, "mSession") != null);
		return (SSHSession)fieldOf(con, "mSession");
	}

	static Object fieldOf(Object o, String name)
	{
		// Walks up from the object's class until some class declares the field; if none does,
		// getSuperclass reaches null and the resulting exception comes out wrapped in a
		// RuntimeException.
		for (Class<?> c = o.getClass(); ; c = c.getSuperclass())
			try {
				java.lang.reflect.Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
	}

	static void see(VirtualConsole con, String s) throws InterruptedException
	{
		// Polls for up to 100 tries of 50 ms, then asserts and shows the whole console text if the
		// string never came.
		for (int i = 0; i < 100 && !text(con).contains(s); i++)
			Thread.sleep(50);
		assertTrue(text(con).contains(s), text(con));
	}

	/** Waits for the session's prompt, fills its fields in order and presses Enter. */
	static void answer(SSHSession s, String title, String... fields) throws Exception
	{
		waitFor(() -> fieldOf(s, "mPrompt") != null);
		TextInputAlertWindow p = (TextInputAlertWindow)fieldOf(s, "mPrompt");
		assertEquals(title, fieldOf(p, "mTitle"));
		SwingUtilities.invokeAndWait(() -> {
			// Fields are filled in order as textfield1, textfield2 and so on, and Enter submits
			// the prompt on the Swing thread.
			for (int i = 0; i < fields.length; i++)
				p.setTextField("textfield" + (i + 1), fields[i]);
			p.eventKeyDown('\r', null);
		});
	}

	/** Waits for the host key alert and accepts it with Enter or refuses it with back. */
	static String key(SSHSession s, boolean accept) throws Exception
	{
		waitFor(() -> fieldOf(s, "mAlert") != null);
		StandardAlertWindow a = (StandardAlertWindow)fieldOf(s, "mAlert");
		SwingUtilities.invokeAndWait(() -> {
			if (accept)
				a.eventKeyDown('\r', null);
			else
				a.eventWidgetDown(-3, null);
		});
		// The result is the alert's title and message joined by '|', so an alert with an empty
		// title starts with '|'.
		return fieldOf(a, "mTitle") + "|" + fieldOf(a, "mMessage");
	}

	@Test
	void logsInAcceptsANewKeyAndRunsTheShell() throws Exception
	{
		start();
		VirtualConsole con = connect();
		SSHSession s = session(con);
		// The first attempt uses a wrong password; the new host's key alert comes next, and then a
		// retry prompt with only a password field.
		answer(s, "Secure login to localhost", "joe", "nope");
		assertTrue(key(s, true).startsWith("|Host key fingerprint: SHA256:"));
		answer(s, "Retry login to localhost", "pw");
		// The greeting reports terminal type vt100, the console's size and the default window of
		// 2048.
		see(con, "hello vt100 " + con.getColumns() + "x" + con.getRows() + " window 2048");
		assertTrue(text(con).startsWith("Trying localhost...\nConnected to localhost.\n"
				+ "Negotiating encryption...\nKey exchange complete.\nVerifying RSA signature...\n"
				+ "Authenticated.\n"), text(con));
		// A successful login stores the user name and the server's RSA host key for the host.
		assertEquals("joe", SSHPrefs.getDefaultLogin());
		assertTrue(new SSHPrefs(null, "localhost").getRSAKey().length > 200);

		// Carriage return ends a line, which the shell echoes in angle brackets.
		con.write("ls\r".getBytes());
		see(con, "<ls>");
		// Resizing sends a window change, and the shell's signal listener reports the new size.
		con.resize(30, 10);
		see(con, "size 30x10");
		// q ends the shell, and the client reports that the host closed the connection.
		con.write('q');
		waitFor(() -> !con.isOpen() && text(con).contains("Connection closed by host."));
	}

	@Test
	void rememberedPasswordPreferredDSSAndWindowSizeNeedNoPrompt() throws Exception
	{
		start();
		VirtualConsole con = connect();
		SSHSession s = session(con);
		answer(s, "Secure login to localhost", "joe", "pw");
		key(s, true);
		see(con, "hello");

		// Preferences: remember password fetches the credentials in use; save stores them
		SSHPrefsDialog dlg = (SSHPrefsDialog)s.getPrefsDialog();
		CheckBox remember = (CheckBox)fieldOf(dlg, "mRememberPasswordCheckBox");
		// Ticking remember and sending EVENT_FETCH takes the credentials of the live session into
		// the dialog.
		SwingUtilities.invokeAndWait(() -> {
			remember.setValue(1);
			dlg.receiveEvent(new danger.app.Event(dlg, SSHPrefsDialog.EVENT_FETCH, 0, 0, null));
		});
		SwingUtilities.invokeAndWait(() -> {
			((CheckBox)fieldOf(dlg, "mDSSCheckBox")).setValue(1);
			((danger.ui.TextField)fieldOf(dlg, "mWindowField")).setText("4096");
			// Preferring DSS and setting a 4096 window are saved for the next connection to the
			// host.
			dlg.save();
		});

		VirtualConsole again = connect();
		SSHSession s2 = session(again);
		// a first DSS key for the host is shown and stored too
		assertTrue(key(s2, true).startsWith("|Host key fingerprint: "));
		see(again, "hello vt100 " + again.getColumns() + "x" + again.getRows() + " window 4096");
		assertTrue(text(again).contains("Verifying DSS signature..."));
		assertTrue(s2.getUsingDSSKey());
		// The remembered password lets the second connection log in without any prompt.
		assertEquals(null, fieldOf(s2, "mPrompt"));
	}

	@Test
	void aChangedKeyRefusedEndsTheConnection() throws Exception
	{
		start();
		SSHPrefs prefs = new SSHPrefs(null, "localhost");
		byte[] old = pair("RSA", 1024).getPublic().getEncoded();
		// Storing an unrelated RSA key first makes the server's real key look changed.
		prefs.setRSAKey(old);
		VirtualConsole con = connect();
		SSHSession s = session(con);
		answer(s, "Secure login to localhost", "joe", "pw");
		String alert = key(s, false);
		assertTrue(alert.startsWith("Host Key Changed|The host key has changed! New fingerprint: SHA256:"), alert);
		waitFor(() -> !con.isOpen());
		// Refusing the changed key closes the connection and leaves the stored key as it was.
		assertTrue(text(con).contains("Disconnected: host key rejected.\n\nConnection closed by host."), text(con));
		assertArrayEquals(old, new SSHPrefs(null, "localhost").getRSAKey());

		// back on the retry prompt gives up
		prefs.clearRSAKey();
		// After the key is cleared, the server's key is new again and is accepted below.
		VirtualConsole con2 = connect();
		SSHSession s2 = session(con2);
		answer(s2, "Secure login to localhost", "joe", "nope");
		key(s2, true);
		waitFor(() -> fieldOf(s2, "mPrompt") != null);
		TextInputAlertWindow p = (TextInputAlertWindow)fieldOf(s2, "mPrompt");
		// Backing out of the retry prompt leaves no way to log in, so the client disconnects.
		SwingUtilities.invokeAndWait(() -> p.eventWidgetDown(-3, null));
		waitFor(() -> !con2.isOpen());
		assertTrue(text(con2).contains("Disconnected: no authentication method left."), text(con2));
	}

	/** Greets with the terminal type, size and window, echoes lines in brackets, q exits. */
	static class EchoShell implements Command
	{
		InputStream mIn;
		OutputStream mOut;
		ExitCallback mExit;

		public void setInputStream(InputStream in) { mIn = in; }
		public void setOutputStream(OutputStream out) { mOut = out; }
		public void setErrorStream(OutputStream err) {}
		public void setExitCallback(ExitCallback exit) { mExit = exit; }
		public void destroy(ChannelSession channel) {}

		public void start(ChannelSession channel, Environment env)
		{
			// Each window-change signal reports the current size from the environment.
			env.addSignalListener((c, sig) -> say("size " + env.getEnv().get(Environment.ENV_COLUMNS)
					+ "x" + env.getEnv().get(Environment.ENV_LINES)));
			say("hello " + env.getEnv().get(Environment.ENV_TERM) + " "
					+ env.getEnv().get(Environment.ENV_COLUMNS) + "x" + env.getEnv().get(Environment.ENV_LINES)
					+ " window " + channel.getRemoteWindow().getMaxSize());
			// Reading on its own thread lets start return; the loop ends at end of input, at q or
			// on an error, and then always reports exit status 0.
			new Thread(() -> {
				try {
					StringBuilder line = new StringBuilder();
					for (int c; (c = mIn.read()) >= 0 && c != 'q'; )
						if (c == '\r') {
							say("<" + line + ">");
							line.setLength(0);
						} else
							line.append((char)c);
				} catch (Exception e) {}
				mExit.onExit(0);
			}).start();
		}

		/**
		 * Synchronized because the reader thread and the signal listener can both write, and each
		 * line must go out whole.
		 */
		synchronized void say(String s)
		{
			try {
				mOut.write((s + "\r\n").getBytes());
				mOut.flush();
			} catch (Exception e) {}
		}
	}
}
