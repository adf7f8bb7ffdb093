/*
 * Thread that accepts TCP connections on its ServerSocket. Each connection gets a CommBundle
 * holding its reader and writer, and a new CindySocketHandler thread that reads its commands. The
 * bundle is kept in sockets so that send can broadcast a line to every client. The fields are used
 * without null checks, so socket, sockets and api need values before run or send is called.
 */
package de.telnetec.comm;

import de.telnetec.Cindy;
import de.telnetec.api.Main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import org.apache.log4j.Category;

public class CindySocket extends Thread {

	public static final Category cat = Category.getInstance("cinderella.comm");
	Main api;
	ServerSocket socket;
	Vector sockets;
	
	public ServerSocket getSocket() {
		return this.socket;
	}
	
	public void addSocketHandler(CommBundle cb) {
		this.sockets.addElement(cb);
	}
	
	public void run() {
		//main loop
		// setup socket for communication with server
		CommBundle bundle;
		// The loop stops at the first connection whose setup fails, because setupComm then returns
		// null. After that the server socket is closed.
		while ((bundle=setupComm())!=null) {
			CindySocketHandler csh = new CindySocketHandler("CindySocket",bundle,api);
			this.addSocketHandler(bundle);
			csh.start();
		}
		cat.info("stop listening");
		try {
			socket.close();
		}	catch (IOException e) {
			cat.info("problem closing socket", e);
		}
	}
	
	public void send(String s) {
		// While the kernel's connectSperre flag is set, the line is dropped. Otherwise it goes to
		// every stored bundle, and the auto-flushing writer sends it at once.
		if (api.getKernel().connectSperre)
			return;
		else for(int i = 0; i < sockets.size(); i++) {
			CommBundle bundle = (CommBundle) sockets.elementAt(i);
			bundle.pw.println(s);
		}
	}
	
	private CommBundle setupComm() {
		
		BufferedReader br=null;
		Socket s =null;
		PrintWriter writer=null;
	      try{
	        s = socket.accept();
	        OutputStream os = s.getOutputStream();
	        // Both directions use UTF-8, and a greeting line is sent as soon as the client
	        // connects.
	        writer = new PrintWriter(new OutputStreamWriter(os, "UTF-8"),true);
	        writer.println("Hi. This is Cindy "+Cindy.version);
	        InputStream in = s.getInputStream();
	        InputStreamReader isr = new InputStreamReader(in, "UTF-8");
	        br = new BufferedReader(isr);
	      }catch(IOException e){
	        cat.debug("cannot open socket",e);
	      }
	      catch(java.lang.SecurityException e){
	        cat.debug("no permissions for socket",e);
	      }
	      // After an IOException or SecurityException some of the three values stay null, so
	      // getInstance returns null and ends the accept loop.
	      return CommBundle.getInstance(s,br,writer);
	}
	
}
