/*
 * Bundles a client's socket, reader and writer. create returns null unless all three are non-null,
 * which is how PortStyle.acceptClient signals a failed connection and ends its accept loop.
 */
package app.ui;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.net.Socket;

public class SocketConnection {
    private static final Logger log = 
    Logger.getLogger("de.telnetec.comm.CommBundle");

    PrintWriter writer ;
    BufferedReader reader;
    Socket socket;

    private SocketConnection(Socket s, BufferedReader r, PrintWriter w) {
	socket = s;
	reader = r;
	writer = w;
    }

    public static SocketConnection create(
        Socket s, BufferedReader r, PrintWriter w) {
	if ((s != null)&&(r != null)&&(w != null)) 
	    return new SocketConnection(s, r, w);
	return null;
    }
}
