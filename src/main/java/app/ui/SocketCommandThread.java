/*
 * Thread that reads line-based commands from a socket connection and applies them to a
 * construction. run reads one line per loop and dispatches it until the stream ends or a read
 * fails; a failed read also closes the reader. The commands move, cons, appe and mess read further
 * lines from the same reader. The commands sync and fsync write the exported construction back on
 * the connection's writer.
 */
package app.ui;

import de.telnetec.math.Vec;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

public class SocketCommandThread extends Thread {

    private static final Logger log = Logger.getLogger("de.telnetec.comm.CindySocketHandler");

    SocketConnection c;
    de.telnetec.api.ConstructionHandle construction;

    public SocketCommandThread(String n, SocketConnection dfh, de.telnetec.api.ConstructionHandle ds) {
      super(n);

      c = dfh;
      construction = ds;
    }

    @Override
    public void run() {
      // The empty first command reaches the unknown-command branch once and logs a warning, unless
      // output is suppressed.
      String str = "";
      // Without a connection the thread ends immediately.
      if (c == null)
        return;
      while (str != null) {

        handleCommand(str, c);
        try {
          // readLine returns null at the end of the stream, which ends the loop.
          str = c.reader.readLine();
        } catch (IOException ex) {
          str = null;
          try {
            c.reader.close();
          } catch (IOException e) {
            log.trace("Cannot close Connection", e);
          }

          log.trace("Connection closed", ex);
        }
      }

    }

    private void handleCommand(String command, SocketConnection dfh) {
      // While output is suppressed every command is dropped, and any payload lines that follow it
      // are then read as commands by run.
      if (construction.getKernel().suppressOutput)
        return;
      BufferedReader rd = dfh.reader;
      // Matching is by prefix, so any line starting with move counts as a move.
      if (command.startsWith("move")) {

        readMove(rd);

      } else if (command.startsWith("cons") ||
                 command.startsWith("appe") ) {
        // appe loads through loadConstruction, while cons loads through load.
        boolean isAppend = command.startsWith("appe");
        StringBuffer sb = new StringBuffer();
        log.debug("receiving construction");
        String s = readLine(rd);
        // Lines are collected up to one starting with end, or up to the end of the stream; the end
        // line itself is not included.
        while (s != null && !s.startsWith("end")) {
          sb.append(s).append('\n');
          s = readLine(rd);
        }
        if (isAppend)
        construction.loadConstruction(new StringReader(sb.toString()));
        else
          construction.load(new StringReader(sb.toString()));
      } else if (command.startsWith("sync")) {
        // sync and fsync send the same reply: a construction line, the export, then end
        // construction.
        dfh.writer.println("construction");
        construction.export(dfh.writer);
        dfh.writer.println("end construction");
      } else if (command.startsWith("fsync")) {
        dfh.writer.println("construction");
        construction.export(dfh.writer);
        dfh.writer.println("end construction");
      } else if (command.startsWith("Hi")) {
        log.info("received Hi from server:");
        log.info(command);

      } else if (command.startsWith("mess")) {
        // mess reads one line and passes it to select, which may be null at the end of the stream.
        String ss = readLine(rd);
        construction.select(ss);


      } else {
        log.warn("unknown command on socket:");
        log.warn(command);
      }
    }

    /**
     * Expects seven lines: the element name, then x1, y1, z1, x2, y2 and z2. A bad number aborts
     * the move after the lines up to it have been consumed.
     */
    private void readMove(BufferedReader rd) {
      log.debug("move");
      try {
        String n = rd.readLine();
        double x1  = Double.parseDouble(rd.readLine());
        double y1  = Double.parseDouble(rd.readLine());
        double z1  = Double.parseDouble(rd.readLine());
        double x2  = Double.parseDouble(rd.readLine());
        double y2  = Double.parseDouble(rd.readLine());
        double z2  = Double.parseDouble(rd.readLine());
        construction.moveElement(n, new Vec(x1, y1, z1, x2, y2, z2));
      } catch (IOException ex) {
        log.error("malformed command on socket", ex);
      } catch (NumberFormatException ex) {
        log.error("cannot addScriptAndParse coordinates", ex);
      }
    }


    /**
     * Returns null at the end of the stream or on a read error; either one ends the construction
     * loop.
     */
    private String readLine(BufferedReader rd) {
      String s = null;
      try {
        s = rd.readLine();
        log.debug(s);
      } catch (IOException ex) {
        log.error("construction does not end", ex);
      }



      return s;
    }

  }
