package app.ui;

import de.telnetec.App;
import de.telnetec.Version;
import de.telnetec.License;
import de.telnetec.geometry.Construction;
import de.telnetec.parser.CindyLexer;
import de.telnetec.parser.CindyParser;
import de.telnetec.ports.Dispatcher;

import java.awt.FileDialog;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringBufferInputStream;
import java.io.Writer;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class FileIO {
  
  /*
   * log for file operations
   */
  private static final Logger fileLog = 
      Logger.getLogger("de.telnetec.controls.FileOps"); 

  private static final Logger loggingLog = 
    Logger.getLogger("cinderella.logging"); 
  
  public static String defaultDir =
    Settings.getString("cinderella.defaultDir");

  public static String defaultFileName =
    Messages.getString("defaultFileName");
  
  /**
   * If there are unsaved changes and cinderella.dontask is not set, then
   * this method shows a save dialog with the parameters given.
   */
  public static int promptSaveBeforeClose(String msgBase, 
                                          Dispatcher dispatcher, 
                                          WindowFrame parenttarget) {
    if (!Settings.getBoolean("cinderella.dontask")) {
      if (dispatcher.isModified()) {
        int n = Dialogs.showOptionDialog(msgBase + "SaveBeforeTitle",
                                   msgBase + "SaveBeforeMsg",
                                   msgBase + "DontSave",
                                   msgBase + "Cancel",
                                   msgBase + "Save",
                                   2,
                                   1,
                                   parenttarget);
        switch (n) {
          case 0:
            System.out.println("OK");
            return 1;
          case 1:
            System.out.println("CANCEL");
            return 0;
          case 2:
            System.out.println("SAVE");
            saveCurrent(dispatcher, true);
            if (dispatcher.isModified())
              return 0;
            break;
        }
      }
    }
    return 1;
  }
  
  /**
   * shows a load dialog and returns null or a file.
   */
  public static File showLoadDialog(String ext) {
    return showLoadDialogFor(ext, ext);
  }
  
  public static File showLoadDialogFor(String ext, String orig) {
    FileDialog fd = new FileDialog(Application.getMainFrame(),
                                   Messages.getString("loadDialogTitle"+ext),
                                   FileDialog.LOAD);
    fd.setFile("*"+ext);
    fd.setDirectory(defaultDir);
    fd.pack();
    boolean o = App.modalDialogOpen;
    App.modalDialogOpen = true;
    fd.show();
    App.modalDialogOpen = o;
    if (fd.getFile() != null) {
      File f = new File(fd.getDirectory(), fd.getFile());
      File g = f;
      if (!f.exists()) {
        String fn = fd.getFile()+ext;
        f = new File(fd.getDirectory(), fn);
        if (!f.exists()) {
          fn = fd.getFile()+orig;
          f = new File(fd.getDirectory(), fn);
          if (!f.exists()) {
            reportIoError("load",new FileNotFoundException(), g);
            return null;
          } else {
            return f;
          }
        } else {
          return f;
        } 
      } else {
        return f;
      }
    }
    return null;
  }
  
  /**
   * shows a save dialog for a file with a cdy extension, proposing the
   * current file name or, if there is none, a default name.
   */
  public static File getDefaultSaveFile(Dispatcher dispatcher) {
    return getSaveFileWithExt(dispatcher, ".cdy");
  }

  /**
   * shows a save dialog for a file with the given extension, proposing the
   * current file name or, if there is none, a default name.
   */
  public static File getSaveFileWithExt(Dispatcher dispatcher, 
                                        String extension) {
    return getSaveFile(dispatcher, extension, extension);
  }

  private static String replaceExtension(String filename, 
                                         String extension) {
    String output = filename;
    int pp = output.lastIndexOf(".");
    if (pp != -1)
      output = output.substring(0,pp);
    return output+extension;
  }
  
  /**
   * shows a save dialog for a file with the given extension, proposing the
   * current file name or, if there is none, a default name. The result is
   * stored as the construction's file.
   */
  public static File getSaveFile(Dispatcher dispatcher, 
                                 String extension,
                                 String orig) {
    if (dispatcher.construction.fileName == null || dispatcher.construction.fileName.equals(""))
      dispatcher.construction.fileName = defaultFileName;
    dispatcher.construction.file = 
      showSaveDialog(replaceExtension(dispatcher.construction.fileName, extension), 
                     extension, orig);
    return dispatcher.construction.file;
  }

  /**
   * shows a save dialog and returns the selected file, with the extension
   * appended if it ends neither in the extension nor in orig.
   */
  public static File showSaveDialog(String filename, 
                                    String extension,
                                    String orig) {
    FileDialog fd = new FileDialog(Application.getMainFrame(),
                                   Messages.getString("saveDialogTitle"+extension),
                                   FileDialog.SAVE);
    fd.setFile(filename);
    fd.setDirectory(defaultDir);
    fd.pack();
    boolean o = App.modalDialogOpen;
    App.modalDialogOpen = true;
    fd.show();
    App.modalDialogOpen = o;
    if (fd.getFile() != null && !fd.getFile().equals("")) {
      String filen = fd.getFile();
      if (!filen.endsWith(extension) && !(filen.endsWith(orig))) {
        filen = filen+extension;
      }
      return new File(fd.getDirectory(), filen);
    } else {
      return null;
    }
  }
  
  /**
   * loads a program from the given source, clearing the current construction
   */
  public static int loadFile(Dispatcher dispatcher,
                             Object source) {
    return readProgram(dispatcher, source, true, new Hashtable());
  }


  public static int readProgram(final Dispatcher dispatcher,
                                final Object source,
                                final boolean clearAll,
                                final Hashtable localVariableMap) {
    
    boolean iscompressed = true;
    boolean utf8;
    String filetype;
    
    if (displayName(source).endsWith("cns")) {
      fileLog.debug("SODA FILE");
      de.telnetec.imports.LoadSoda sio = 
        new de.telnetec.imports.LoadSoda();
      return sio.importFrom(source, dispatcher);
    }

    
    // first read minimal information
    detect: {
      try {
        InputStream s = openStream(source);
        BufferedReader b = new BufferedReader
          (new InputStreamReader
           (new BufferedInputStream(s)));
        String fl = b.readLine()+" ";
        iscompressed = false;
        fileLog.debug("not compressed");
        if (fl.startsWith("//Cindy-")) {
          filetype = fl.substring(8, fl.indexOf(' '));
          utf8 = !(filetype.equals("1.0"));
          s.close();
          break detect;
        }
      } catch (Exception e) {
        fileLog.debug(e);
      }
      try {
        InputStream s = openStream(source);
        BufferedReader b = new BufferedReader
          (new InputStreamReader
           (new GZIPInputStream(s)));
        String fl = b.readLine()+" ";
        if (fl.startsWith("//Cindy-")) {
          iscompressed = true;
          filetype = fl.substring(8, fl.indexOf(' '));
          utf8 = !(filetype.equals("1.0"));
          s.close();
          break detect;
        }
      } catch (Exception e2) {
        fileLog.debug(e2);
      }
      fileLog.debug("Could not determine filetype, assuming Cindy-1.0");
      filetype = "1.0";
      utf8 = false;
    }
    fileLog.debug("Filetype: Cindy");
    fileLog.debug("compressed: "+iscompressed);
    fileLog.debug("utf8: "+utf8);         
    
    CindyParser p;
    try {
      InputStream s = openStream(source);
      BufferedReader b = null;
      FilterInputStream t = null;
      if (iscompressed)
        t = new GZIPInputStream(s);
      else
        t = new BufferedInputStream(s);
      if (utf8)
        b = new BufferedReader(new InputStreamReader(t, "UTF8"));
      else
        b = new BufferedReader(new InputStreamReader(t));
      if (clearAll) {
        dispatcher.reset();
      }
      CindyLexer leg = new CindyLexer(b);
      p = new CindyParser(leg);
    } catch (IOException e) {
      return reportIoError("load", e, source);
    } catch (Exception e) {
      // show a generic error message
      Dialogs.showException(e, false, dispatcher);
      return 3;
    }
    int done = 1;
    try {
      p.version = filetype;
      p.kernel = dispatcher;
      p.localVariables = localVariableMap;
      
      if (source instanceof File) {
        File f = (File) source;
        dispatcher.construction.file = f;
        dispatcher.construction.directory = f.getParent();
        dispatcher.construction.fileName = f.getName();
        defaultDir=f.getParent();
      }
      if (source instanceof URL) {
        dispatcher.construction.file = null;
        dispatcher.construction.fileName = source.toString();
      }
      fileLog.debug("localVariableMapper before loading is " +
                                    localVariableMap);
      if (!clearAll) {
        p.clearConstruction = false;
      } else {
        // the views the file brings take the windows of the views the kernel shows
        dispatcher.replacedPorts = new ArrayList();
        for (int i = 0; i < dispatcher.portManager.portCount(); i++)
          dispatcher.replacedPorts.add(dispatcher.portManager.getPort(i));
      }
      p.program();
    } catch (antlr.ANTLRException e) {
      e.printStackTrace(System.err);
      return reportIoError("Parse", e, source);
    } finally {
      dispatcher.replacedPorts = null;
    }
    
    // the file's scripts are compiled (as an applet does when its view opens), before the
    // elements are computed (that draws into the script slots); custom actions among them have
    // the windows rebuild their widgets (Dispatcher.refreshState)
    dispatcher.getAssignments().rebuild();
    dispatcher.construction.recalc();
    dispatcher.refreshAllPorts();
    dispatcher.construction.clearSelection();
    if (clearAll) {
      dispatcher.construction.modified = false;
      dispatcher.undoManager.reset();
    }
    System.out.println("file read from "+
                                   dispatcher.construction.directory+
                                   "/"+dispatcher.construction.fileName);
    if (clearAll)
      dispatcher.portManager.setTitle(dispatcher.construction.fileName);
    if (clearAll && source instanceof File)
      addRecentFile((File) source);
    Dispatcher.events.refresh(dispatcher);
    return done;
  }

  /**
   * adds the file to the recently used files, which the settings keep and
   * File > Open Recent shows
   */
  private static void addRecentFile(File f) {
    App.recentFiles.add(f);
    App.recentFiles.save();
    (App.getInstance()).updateRecentMenu();
  }

  /**
   * returns a display name for the source piece, if it is a file, the
   * name of the file, if it is a String or StringBuffer "INTERNAL.cdy",
   * otherwise its string form
   */
  private static String displayName(Object source) {
    if (source instanceof File)
      return ((File)source).getName();
    if (source instanceof StringBuffer)
      return "INTERNAL.cdy";
    if (source instanceof String)
      return "INTERNAL.cdy";
    return source.toString();
  }

  /**
   * opens an input stream for the source parameter (passed to readProgram)
   * possible types of source are:
   * java.io.File
   * java.net.URL
   * java.lang.String
   */    
  public static InputStream openStream(Object source) 
    throws IOException {
    if (source instanceof File) {
      return new FileInputStream((File)source);
    }
    if (source instanceof URL) {
      return new ByteArrayInputStream(readUrl((URL)source));
    }
    if (source instanceof String) {
      return new ByteArrayInputStream(((String)source).getBytes("UTF8"));
    }
    throw new FileNotFoundException("Could not create Stream for "+source);
  }    
    

  /**
   * looks up the message for key (or for backupKey if key has none)
   * and replaces the placeholders $FILE and $FILEABS with the name and
   * the absolute path of the given file
   */
  public static String expandFileMacros(String key, String backupKey, File f) {
    String raw = Messages.getString(key);
    if (raw.equals(key)) {
      raw = Messages.getString(backupKey);
    }
    StringTokenizer tokens = 
      new StringTokenizer(raw, " .,!?()[]\"{}:;-+", true);
    StringBuffer output = new StringBuffer(raw.length()+20); 

    while (tokens.hasMoreTokens()) {
      String tok = tokens.nextToken();
      if (tok.equals("$FILE")) {
        tok = f.getName();
      } else
      if (tok.equals("$FILEABS")) {
        tok = f.getAbsolutePath();
      }
      output.append(tok);
    }
    return output.toString();
  }

  /**
   * interprets special placeholders $URL in message
   * take from messages bundle addressed by key and replace with URL
   */
  public static String expandUrlMacros(String key, URL normalizedUrl) {
    String raw = Messages.getString(key);
    StringTokenizer tokens = 
      new StringTokenizer(raw, " .,!?()[]\"{}:;-+", true);
    StringBuffer output = new StringBuffer(raw.length()+20); 

    while (tokens.hasMoreTokens()) {
      String tok = tokens.nextToken();
      if (tok.equals("$URL")) {
        tok = normalizedUrl.toExternalForm();
      } 
      output.append(tok);
    }
    return output.toString();
  }

    
  /**
   * saves the current construction to its file if filewritable is true
   * and that file exists, else the save dialog is started
   */
  public static void saveCurrent(Dispatcher d,
                                 boolean filewritable) {
    Construction i = d.construction;
    File f = null;
    if (filewritable && i.fileName != null && i.directory != null) {
      f = new File(i.directory, i.fileName);
    }
    if (f == null || !f.exists()) {
      DialogLayout.runOnEventThread(new SaveAsTask(d));
      return;
    }
    saveToFile(d, f);
  }

  /**
   * writes the construction to the given file.
   * when this successfully writes a file it displays a message
   * if cinderella.quiet is not set
   */
  public static int saveToFile(Dispatcher dispatcher, 
                               File f) {
    Construction c = dispatcher.construction;

    if (License.demo) {
      Dialogs.showMessage(Messages.getString("demoT"),
                         Messages.getString("demoM"),true, null,2);
    }
    c.file = f;
    c.fileName = f.getName();
    dispatcher.runInitCallbacks();
    
    c.directory = f.getParent();
    try {
      writeCompressed(new FileOutputStream(f), c, dispatcher);
      addRecentFile(f);
      dispatcher.portManager.setTitle(c.fileName);
      
      loggingLog.info("file written to "+c.directory+"/"+c.fileName);
    } catch (Exception e) {
      e.printStackTrace();
      return reportIoError("save", e, f);
    }
    
    c.modified = false;
    
    if (!Settings.getBoolean("cinderella.quiet")) {
      Dialogs.showMessage(expandFileMacros("savesuccessTitle","",f),
                         expandFileMacros("savesuccessMsg", "", f),
                         true, null, 1);
    }
    defaultDir = f.getParent();
    return 1;
  }

  public static void writeCompressed(OutputStream raw, Construction c, 
                                     Dispatcher d) 
    throws IOException
  {
    writeProgram(new OutputStreamWriter(new GZIPOutputStream(raw), "UTF8"),
                 c, d);
  }

  public static void writeProgram(Writer w, Construction c, Dispatcher d) {
    PrintWriter p = new PrintWriter(new BufferedWriter(w));
    ScriptWriter sw = new ScriptWriter(p);
    p.println("//Cindy-" + Version.version);
    p.println("//Created on: " 
      + DateFormat.getDateTimeInstance().format(new Date(System.currentTimeMillis()))
    );
    p.println("//For: " + System.getProperty("user.name"));
    p.println("//DO NOT EDIT --- MACHINE GENERATED CODE");

    loggingLog.info("start writing program");
    c.write(p, false, sw);
    if (d.getExercise() != null) {
      p.println("//");
      p.println("//Exercise Information");
      d.getExercise().write(p, sw);
    }
    if (d.getAssignments() != null)
      d.getAssignments().write(p);
    if (d.animations != null)
      d.animations.writeElements(p, null);
    c.writeExtras(p);

    d.animationsDriver.writeScript(p);
    d.saveState(p);


    p.println("//Start portinfo");
    d.writePortInfo(p);
    p.println("//End portinfo");

    p.flush();
    p.close();
    if (p.checkError())
      throw new RuntimeException("Could not write program");
  }


  /**
   * called from the catch blocks around read and write operations.
   * for files, this shows a dialog containing an 
   * exception-class specific message
   */
  public static int reportIoError(String base,
                                  Exception e,
                                  Object src) {
    String key = base+"."+e.getClass().getName();
    if (src instanceof File) {
      Dialogs.showMessage(expandFileMacros(key+"Title",
                                      base+"Title", (File)src),
                         expandFileMacros(key+"Msg",
                                          base+"Msg", (File)src),
                         true, null, 0);
    }
    fileLog.error(base, e);
    return 3;
  }

  /**
   * encloses string in "" and escapes any " or \ found in it with \ 
   */
  /** the same as quoteString */
  public static String quote(String s) {
    return quoteString(s);
  }

  public static String quoteString(String s) {
    if (s == null)
      return "\"\"";
    
    StringBuffer result = new StringBuffer(s.length() + 10);
    StringTokenizer toks = new StringTokenizer(s,"\"\\",true);
    result.append("\"");
    
    while (toks.hasMoreTokens() ) {
      String t = toks.nextToken();
      if (t.equals("\"")) {
        result.append("\\\"");
      } else if (t.equals("\\")) {
        result.append("\\\\");
      } else {
        result.append(t);
      }
    }
    result.append("\"");
    return result.toString();
  }

  public static String unescapeBackslashes(String s) {
    if (s==null) return "";
    return s.replace("\\\\", "\\");
  }
  public static long starttime = System.currentTimeMillis();
  public static long eval = 900900; 

  public static void checkTrialExpired() {
    if (License.demo) {
      if ((System.currentTimeMillis() - starttime) > eval) {
        Dialogs.showMessage(Messages.getString("tOt"),
                           Messages.getString("tOm"),
                           true, null,
                           2);
        System.exit(0);
      }
    }
  }      

  public static String expandFileName(String msg, File f) {
    return expandFileMacros(msg, "", f);
  }
    
  public static void copyStream(InputStream input,
                                OutputStream output,
                                ProgressMonitor monitor) throws IOException {
    int n;
    double av = 0;
    byte[] buffer = new byte[32768];
    while ((n = input.read(buffer)) > 0) {
      output.write(buffer, 0, n);
      av = av+n;
      if (monitor != null)
        monitor.setValue(av);
      fileLog.debug("read "+av);
    }
    input.close();
    output.close();
    fileLog.debug("done");
  }

  
  public static String replaceAll(String input, String str1, String str2) {
    String result = input;
    int p = 0; int er;
    while((er = result.indexOf(str1, p))!= -1) {
      StringBuffer s = new StringBuffer();
      s.append(result.substring(0, result.indexOf(str1, er)));
      s.append(str2);
      s.append(result.substring(result.indexOf(str1, er)+str1.length()));
      p = er + str2.length();
      result = s.toString();
    }
    return result;
  }

  public static String unquote(String v) {
    String result = v;
    if (result.startsWith("\"") && result.endsWith("\"")) {
      result = result.substring(1, result.length()-1);
      result = replaceAll(result,"\\\\", "\\");
      result = replaceAll(result,"\\\"","\"");
    }
    return result;
  }

  public static void writeNumberCall(PrintWriter out, 
                                     String name,
                                     double value ) {
      out.print("  " + name + "(" + value + ");" );
      out.println();
  }

  public static byte[] downloadBytes(String string) throws IOException {
    URL url = new URL(string);
    return readUrl(url);
  }

  public static byte[] readUrl(URL url) throws IOException {
    URLConnection conn = url.openConnection();
    int contentLength = conn.getContentLength();
    if (contentLength < 0) throw new java.io.IOException("File or server not found");
    ByteArrayOutputStream data =
      new ByteArrayOutputStream(Math.min(contentLength, 32768));
    byte[] buffer = new byte[32768];
    InputStream in = url.openStream();
    if (in == null) throw new IOException("Cannot get connection");
    BufferedInputStream bin = new BufferedInputStream(in);
    int offset = 0;
    int zeroReads = 0;
    int count = 0;
        while (offset < contentLength) {
	    count = bin.read(buffer, 0,
	                     Math.min(buffer.length, contentLength-offset));
	    if (count < 0) {
	        System.err.println("Connection seems to be closed by server");
	        System.err.println("bytesread = " + offset);
	        System.err.println("length = " + contentLength);
		    bin.close();
		    return data.toByteArray();
	        }
	    if (zeroReads > contentLength/100) {
	        throw new IOException("Connection timed out");
		}
	    if (count == 0) {
	        zeroReads++;
		}
	    data.write(buffer, 0, count);
	    offset = offset+count;
	    }
        bin.close();
        return data.toByteArray();
    }

}
