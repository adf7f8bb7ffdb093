package app.ui;

import java.io.Writer;

/**
 * Every write becomes a logMessage call on sink and is also printed to standard output. close and
 * flush do nothing, so writes still work after close.
 */
public class CallbackWriter extends Writer {

	private AssignmentTreeModel sink;

	public CallbackWriter(AssignmentTreeModel sink) {
		super();
		this.sink = sink;
	}

	@Override
	public void close() {
	}

	@Override
	public void flush() {
	}

	@Override
	public void write(String s) {
		System.out.println("s = " + s);
		sink.logMessage(s);
	}

	@Override
	public void write(char[] cbuf) {
		write(new String(cbuf));
	}

	@Override
	public Writer append(char c) {
		// Each char is sent as a separate message.
		write(String.valueOf(c));
		return this;
	}

	@Override
	public void write(char[] cbuf, int off, int len) {
		write(new String(cbuf, off, len));
	}

}
