/*
 * Runs a subclass's readInputStream on a background thread, fed by a pipe whose writing end the
 * caller gets from getOutputStream. exec must be called first, since it creates the pipe and the
 * thread. The caller writes, then closes the output stream so the reader sees end of stream, then
 * calls close, which joins the thread and rethrows whatever readInputStream threw.
 */
package com.torrimex.udriver.jdbc.tools;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

/**
 * Quick tool to have direct communication between OutputStream
 * and InputStream with limits of 8kb.
 * 
 * 1. implements readInputStream(...)
 * 2. exec(...)
 * 3. write to output stream ps.getOutputStream...
 * 4. close it
 * 
 * 
 */
public abstract class StbPipedStream3 implements Runnable {

	Thread				th;
	PipedInputStream	in;
	PipedOutputStream	out;
	/**
	 * Failure recorded by the reader thread; close reads it only after join, so the write from
	 * that thread is visible.
	 */
	Throwable			exception;


	public abstract void readInputStream (InputStream in) throws Exception;

	/**
	 * start the thread processing readInputStream 
	 * 
	 * @throws IOException
	 */
	public void exec () throws IOException {

		in = new PipedInputStream(8192) {
			public void close () throws IOException {
				super.close();
			}
		};
		out = new PipedOutputStream(in) {
			public void close () throws IOException {
				super.close();
			}
		};
		th = new Thread(this);

		th.setName("PipedStream2"); //$NON-NLS-1$
		th.start();
	}

	/**
	 * Waits for the reader like close does, but without rethrowing its failure.
	 */
	public void join () throws InterruptedException {
		this.th.join();
	}


	public OutputStream getOutputStream () {
		return out;
	}


	public void close () throws Throwable {
		th.join();
		if (exception != null)
			throw exception;
	}

	public void run () {
		try {
			try {
				readInputStream(in);
			} catch (Throwable e) {
				exception = e;
			}
		} finally {
			// Closing the read end in all cases makes later writes to the output stream fail with
			// an IOException instead of blocking on a full buffer.
			try {
				in.close();
			} catch (IOException e) {
				if (exception != null)
					exception = e;
			}
		}
	}




	public static void main (String[] args) throws Throwable {
		final OutputStream os = System.out;

		final StbPipedStream3 ps = new StbPipedStream3() {

			public void readInputStream (InputStream in) throws IOException {
				int i = -1;
				do {
					i = in.read();
					if (i > -1)
						os.write(i);
				} while (i > -1);
				os.flush();

			}
		};
		ps.exec();

		OutputStream os2 = ps.getOutputStream();
		OutputStreamWriter osw = new OutputStreamWriter(os2);
		osw.write("azertyuiop"); //$NON-NLS-1$
		// Closing the writer is what ends the reading loop above; without it ps.close() would wait
		// forever in join.
		osw.close();
		ps.close();
	}
}
