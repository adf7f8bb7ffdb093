/*
 * Serves one client connection: reads commands line by line and dispatches each one to the api. A
 * command is chosen by its prefix. "move" takes seven argument lines. "cons" and "appe" take
 * construction lines up to "end". "sync" and "fsync" reply with the construction, "rsync" replies
 * "sync", and "mess" takes one message line. Arguments are read from the same reader inside
 * interpret, so run's loop picks up at the next command.
 */
package de.telnetec.comm;

import de.telnetec.api.Main;
import de.telnetec.math.Vec;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

import org.apache.log4j.Category;

public class CindySocketHandler extends Thread {

	static final Category cat = Category.getInstance("cinderella.comm.sockethandler");
	CommBundle cb;
	Main api;

	public CindySocketHandler(String name, CommBundle cb, Main api) {
		super(name);
		this.cb = cb;
		this.api = api;
	}
	
	public void run() {
		if (cb != null) {
			// initial command must be received,
			// otherwise WARNING: unknown command...
			// ...and wait for further commands
			String line = "";
			// Ends when readLine returns null at end of stream, or after an IOException, which
			// also closes the reader.
			while(line!=null) {
				interpret(line,cb);
				try {
					line = cb.br.readLine();
				} catch (IOException e) {
					line = null;
					try {
						cb.br.close();					
					} catch (IOException e1) {
						cat.debug("Cannot close Connection",e1);
					}
					cat.debug("Connection closed",e);
				}
			}
		}
	}
	
	
	private void interpret(String line, CommBundle cb)  {
		// While connectSperre is set, the line is ignored completely.
		if (api.getKernel().connectSperre){
			return;
		}
		else {
			BufferedReader br = cb.br;
			// Matching uses prefixes, so any line starting with "move" counts as a move.
			if(line.startsWith("move")) {
				cat.debug("move");
				try {
					// Arguments are the element name, then the real and imaginary parts of x, y
					// and z. For example, lines A, 1, 0, 2, 0, 1, 0 move A to Vec(1,0,2,0,1,0).
					String element = br.readLine();
					double xr = new Double(br.readLine()).doubleValue();
					double xi = new Double(br.readLine()).doubleValue();
					double yr = new Double(br.readLine()).doubleValue();
					double yi = new Double(br.readLine()).doubleValue();
					double zr = new Double(br.readLine()).doubleValue();
					double zi = new Double(br.readLine()).doubleValue();
					this.api.moveElementTo(element, new Vec(xr, xi, yr, yi, zr, zi));
				} catch (IOException e) {
					cat.error("malformed command on socket", e);
				} catch (NumberFormatException e) {
					cat.error("cannot parse coordinates", e);
				}
			} else if (line.startsWith("cons") || line.startsWith("appe")) {
				// that's a server-command
				// the construction follows line by line until a line starting with "end"
				// dispatch to api loadConstruction or appendConstruction

				boolean append = line.startsWith("appe"); // append construction
				StringBuffer sb = new StringBuffer();
				line = null;

				cat.debug("receiving construction");

				// The "end" line is consumed and dropped. If the stream ends first, readLine gives
				// null and the lines collected so far are still dispatched.
				line = readLine(br);

				// put content into buffer
				while(line != null && !line.startsWith("end")) {
					// readLine strips line breaks, so one is added back for the parser.
					sb.append(line).append('\n');
					line = readLine(br);
				}
				// send content...
				if (append) {
					this.api.appendConstruction(new StringReader(sb.toString()));
				} else {
					this.api.loadConstruction(new StringReader(sb.toString()));
				}
			}	else if (line.startsWith("sync")) {
				// The reply is framed by "construction" and "end construction"; "fsync" gets the
				// same reply.
				cb.pw.println("construction");
				this.api.writeConstruction(cb.pw);
				cb.pw.println("end construction");
			} else if (line.startsWith("fsync")) {
				cb.pw.println("construction");
				this.api.writeConstruction(cb.pw);
				cb.pw.println("end construction");
	    }else if (line.startsWith("rsync")) {
				cat.debug("receiveSync");
				cb.pw.println("sync");
			} else if (line.startsWith("Hi")) {
				cat.info("received Hi from server:");// this should look like "Hi. This is Cindy "+Cindy.version
				cat.info(line);
			} else if (line.startsWith("mess")) {
				line = readLine(br);
				this.api.message(line);
			}	else {
				cat.warn("unknown command on socket:");
				cat.warn(line);
			}
		}
	}


	/**
	 * Returns null after an IOException as well as at end of stream, so a caller's loop ends in
	 * both cases.
	 */
	private String readLine(BufferedReader br){
		String line = null;
		try {
			line = br.readLine();
			cat.debug(line);
		} catch (IOException e) {
			// complain, that construction is broken
			cat.error("construction does not end", e);
		}
		return line;
	}

}
