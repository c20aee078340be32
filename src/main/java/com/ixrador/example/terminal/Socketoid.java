/*
 * Wraps a java.net.Socket that the constructor connects, which throws IOException if the
 * connection fails; the stream getters and close pass straight through to the socket.
 */
package com.ixrador.example.terminal;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * A TCP connection to host:port, opened by the constructor.
 */
public class Socketoid
{
	private Socket mSocket;

	public Socketoid(String host, int port) throws IOException
	{
		mSocket = new Socket(host, port);
	}

	public InputStream getInputStream() throws IOException
	{
		return mSocket.getInputStream();
	}

	public OutputStream getOutputStream() throws IOException
	{
		return mSocket.getOutputStream();
	}

	public void close() throws IOException
	{
		mSocket.close();
	}
}
