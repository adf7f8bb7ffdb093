package app.ui;

import java.io.Writer;

/**
 * Every write is printed to standard output; each line, once its line break is written, becomes a
 * logMessage call on sink. close and flush do nothing, so writes still work after close.
 */
public class CallbackWriter extends Writer {

	private AssignmentTreeModel sink;

	/** what was written since the last line break */
	private final StringBuffer line = new StringBuffer();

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
		line.append(s);
		for (int end; (end = line.indexOf("\n")) != -1; line.delete(0, end + 1)) {
			sink.logMessage(line.substring(0, end));
		}
	}

	@Override
	public void write(char[] cbuf) {
		write(new String(cbuf));
	}

	@Override
	public Writer append(char c) {
		write(String.valueOf(c));
		return this;
	}

	@Override
	public void write(char[] cbuf, int off, int len) {
		write(new String(cbuf, off, len));
	}

}
