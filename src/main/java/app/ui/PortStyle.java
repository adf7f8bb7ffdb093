/*
 * Socket server thread. run accepts connections in a loop, registers each SocketConnection and
 * starts a SocketCommandThread for it with the construction API. When an accept fails, the loop
 * ends and the server socket is closed. broadcast writes one line to every registered client, and
 * sendElements frames exported elements between append and end lines.
 */
package app.ui;

import de.telnetec.geometry.PGElement;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

public class PortStyle extends Thread {
    public static final Logger log = 
    Logger.getLogger("de.telnetec.comm.CindySocket");
    
    de.telnetec.api.ConstructionHandle api;
    ServerSocket serverSocket;
    /**
     * Holds SocketConnection entries in connection order; broadcast walks them by index.
     */
    Vector      clients;

    /**
     * The server of the construction that api opens, listening on the given port; run() accepts
     * its clients.
     */
    public PortStyle(de.telnetec.api.ConstructionHandle api, int port) throws IOException {
        super("CindySocket");
        this.api = api;
        serverSocket = new ServerSocket(port);
        clients = new Vector();
    }

    /** the server socket the clients connect to (null while none is open) */
    public ServerSocket getSocket() {
        return serverSocket;
    }

    public void addClient(SocketConnection c) {
        clients.addElement(c);
    }

    @Override
    public void run() {
        SocketConnection c;
        // acceptClient returns null when accepting or setting up the streams fails, so the first
        // failed connection stops the server.
        while ((c = acceptClient()) != null) {
            SocketCommandThread t =
                new SocketCommandThread("CindySocket", c, api);
            // The client is registered before its command thread starts, so broadcasts reach it
            // from then on.
            addClient(c);
            t.start();
        }
        log.info("stop listening");
        try {
            serverSocket.close();
        } catch (IOException e) {
            log.warn("problem closing socket", e);
        }
    }

    public void broadcast(String message) {
        // While the kernel's suppressOutput flag is set, no client receives anything.
        if (api.getKernel().suppressOutput)
            return;
        int i = 0;
        while (i<clients.size()) {
            ((SocketConnection)clients.elementAt(i))
            .writer.println(message);
            i++;
        }
    }

    private SocketConnection acceptClient() {
        BufferedReader i=null;
        Socket s=null;
        PrintWriter  o=null;
        try {
            s = serverSocket.accept();
            OutputStream os = s.getOutputStream();
            // The writer is UTF-8 with auto-flush, so the greeting and every later println reach
            // the client at once.
            o = new PrintWriter(
                new OutputStreamWriter(os, "UTF-8"), true);
            o.println(
                "Hi. This is Cindy "+de.telnetec.Version.version);
            InputStream is = s.getInputStream();
            InputStreamReader isr = 
            new InputStreamReader(is, "UTF-8");
            i = new BufferedReader(isr);
        } catch(IOException e) {
            log.error("cannot open socket", e);
        } catch(SecurityException e) {
            log.error("no permissions for socket", e);
        }
        // create gives null unless socket, reader and writer are all set, so either caught
        // exception above yields null.
        return SocketConnection.create(s, i, o);
    }

    public void sendElements(Vector v) {
        // Clients see append, then one broadcast of exported text per element in order, then end;
        // two elements make four broadcasts.
        broadcast("append");
        int i = 0;
        while (i<v.size()) {
            PGElement e = (PGElement)v.elementAt(i);
            // Each element exports into its own StringWriter, and the collected text is sent as
            // one println, even if it spans several lines.
            StringWriter xsw = new StringWriter();
            PrintWriter swr = new PrintWriter( xsw, true);
            e.algorithm
            .export( swr, false,
                new ScriptWriter(swr), null);
            swr.close();
            broadcast(xsw.getBuffer().toString());
            i++;
        }
        broadcast("end");
    }

}
