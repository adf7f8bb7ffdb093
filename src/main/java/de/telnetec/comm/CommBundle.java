/*
 * Groups a client socket with its reader and writer. getInstance returns null unless all three are
 * non-null, and CindySocket treats that null as the signal to stop accepting.
 */
package de.telnetec.comm;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.net.Socket;

import org.apache.log4j.Category;

public class CommBundle {

	static Category cat = Category.getInstance("cinderella.comm.bundle");
	PrintWriter pw;
	BufferedReader br;
	Socket s;
	
	private CommBundle(Socket s, BufferedReader br, PrintWriter pw) {
		this.s = s;
		this.br = br;
		this.pw = pw;
	}
	
	public static CommBundle getInstance(Socket s, BufferedReader br, PrintWriter pw) {
		if ((s==null)||(br==null)||(pw==null)) {
			return null;
		}
		else {
			return new CommBundle(s, br,pw);
		}
	}
}
