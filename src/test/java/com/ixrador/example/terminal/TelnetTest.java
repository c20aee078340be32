/*
 * Runs a TelnetSession against a real loopback server socket. The server sends option requests, a
 * terminal-type request and escaped data, and the test reads the filtered data through the
 * session. It then writes and resizes through the session, closes it, and compares every byte the
 * session sent back in one read.
 */
package com.ixrador.example.terminal;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.jupiter.api.Test;

class TelnetTest
{
	static final int IAC = 255, SB = 250, SE = 240, WILL = 251, WONT = 252, DO = 253, DONT = 254;

	@Test
	void negotiatesFiltersAndEscapes() throws Exception
	{
		try (ServerSocket ss = new ServerSocket(0, 1, InetAddress.getByName("localhost")))
		{
			Socketoid sock = new Socketoid("localhost", ss.getLocalPort());
			Socket srv = ss.accept();
			srv.setSoTimeout(5000);
			TelnetSession session = new TelnetSession(sock.getInputStream(),
					sock.getOutputStream(), 80, 24, "vt100");

			// DO 24 is sent twice so the test can check that the repeat gets no second reply. The
			// SB 24 1 ... SE request is answered below as SB 24 0 followed by the vt100 given to
			// the constructor.
			srv.getOutputStream().write(bytes(IAC, DO, 24, IAC, DO, 31, IAC, WILL, 1, IAC, WILL, 3,
					IAC, DO, 39, IAC, WILL, 5, IAC, DO, 24, IAC, SB, 24, 1, IAC, SE,
					'a', IAC, IAC, 'b', '\r', 0, 'c'));
			InputStream in = session.getInputStream();
			ByteArrayOutputStream got = new ByteArrayOutputStream();
			for (int i = 0; i < 5; i++)
				got.write(in.read());
			// Negotiation bytes are removed, IAC IAC arrives as a single 255 byte and the NUL
			// after CR is dropped, which leaves exactly these five data bytes.
			assertArrayEquals(bytes('a', IAC, 'b', '\r', 'c'), got.toByteArray());

			session.getOutputStream().write(bytes('x', IAC, '\r'));
			session.getOutputStream().write('\n');				// the pair goes out once
			session.resize(100, 30);
			srv.shutdownOutput();
			assertEquals(-1, in.read());
			sock.close();

			// a repeated DO is not answered again; refused options get WONT / DONT
			byte[] expected = bytes(IAC, WILL, 24, IAC, WILL, 31, IAC, SB, 31, 0, 80, 0, 24, IAC, SE,
					IAC, DO, 1, IAC, DO, 3, IAC, WONT, 39, IAC, DONT, 5,
					IAC, SB, 24, 0, 'v', 't', '1', '0', '0', IAC, SE,
					'x', IAC, IAC, '\r', '\n', IAC, SB, 31, 0, 100, 0, 30, IAC, SE);
			// readAllBytes ends only because sock was closed. Both window sizes go out as two
			// bytes each, high then low: 80 x 24 as 0 80 0 24, and after resize 0 100 0 30.
			assertArrayEquals(expected, srv.getInputStream().readAllBytes());
		}
	}

	static byte[] bytes(int... v)
	{
		byte[] b = new byte[v.length];
		for (int i = 0; i < v.length; i++)
			b[i] = (byte)v[i];
		return b;
	}
}
