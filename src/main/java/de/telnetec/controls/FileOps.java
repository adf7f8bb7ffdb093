package de.telnetec.controls;

import antlr.ANTLRException;

import de.telnetec.Cindy;
import de.telnetec.geometry.Program;
import de.telnetec.imports.LoadSoda;
import de.telnetec.parser.CindyLexer;
import de.telnetec.parser.CindyParser;
import de.telnetec.toolkit.OS;
import de.telnetec.toolkit.RecentFiles;
import de.telnetec.toolkit.ResourceImage;
import de.telnetec.toolkit.awtimpl.ProgressDialog;

import java.awt.FileDialog;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.net.URL;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.log4j.Category;

public class FileOps {

   static Category cat = Category.getInstance("cinderella.IO");
   static Category logging = Category.getInstance("cinderella.logging");



    public static int saveBefore(String prefix, Cindy kernel) {

	if (!Cindy.getPreferences().getBoolean("cinderella.dontask")){
	    if (kernel.requestSave()) {
		int result = 
		    MessageDialog.show3ButtonDialog(
			prefix+"SaveBeforeTitle",
			prefix+"SaveBeforeMsg",
			prefix+"DontSave",
			prefix+"Cancel",
			prefix+"Save",
			2,
			1);
		switch(result) {
		case 0: // don't save
		    return 1;
		case 1: // cancel
		    return 0;
		case 2: // save before proceding
		    return save(kernel);
		}
	    }
	    
	    // kernel returned false to requestSave()
	    return 1;
	}
	else
	    {
		// just save the file	
		return save(kernel);
	    }
    }
    


    public static File showLoadDialog(String append) {
	return showLoadDialog(append, append);
    }

    public static File showLoadDialog() {
	return showLoadDialog(".cdy");
    }

    public static File showLoadDialog(String append, String alternative) {
	FileDialog fd =
	    new FileDialog(
			   ResourceImage.getFrame(),
			   Intl.getMessage("loadDialogTitle"+append),
			   FileDialog.LOAD);


	fd.setFile("*"+append);
	
	fd.setDirectory(defaultDirectory);
	fd.pack();
	fd.show();
	if ((fd.getFile() != null)) {
	    File file = new File(fd.getDirectory(), fd.getFile());
		 File oldfile = file;
	    if (file.exists())
	      return file;
		 String s = fd.getFile() + append; // check postfixes when opening
		 file = new File(fd.getDirectory(), s);
	    if (file.exists())
	      return file;
		 s = fd.getFile() + alternative; 
		 file = new File(fd.getDirectory(), s);
	    if (file.exists())
	      return file;
		 error("load",  new FileNotFoundException(), oldfile);

	    }
	return null;
    }

    
    public static File showSaveDialog(Cindy kernel) {
	return showSaveDialog(kernel, ".cdy");
    }


    public static File showSaveDialog(Cindy kernel, String append) {
	return showSaveDialog(kernel, append, append);
    }

    private static String rewrite(String oldFile, String append) {
	int pos;
	String file = oldFile;
	if ((pos = file.lastIndexOf(".")) != -1)
	  file = file.substring(0, pos);
	file = file+append;
	return file;
    }
	
    public static File showSaveDialog(Cindy kernel, String append, String posixes) {
	if (kernel.program.filename==null||kernel.program.filename.equals(""))
	  kernel.program.filename = defaultSaveFile;
    	return showSaveDialog(rewrite(kernel.program.filename, append), append, posixes);
    }


    public static File showSaveDialog(String defaultname, String append, String posixes) {
	FileDialog fd =
	    new FileDialog(
			   ResourceImage.getFrame(),
			   Intl.getMessage("saveDialogTitle"+append),
			   FileDialog.SAVE);
			   
			   


	fd.setFile(defaultname);
	fd.setDirectory(defaultDirectory);
	fd.pack();
	fd.show();
	
	if ((fd.getFile() != null)&&(!fd.getFile().equals(""))) {
	   String s = fd.getFile();
	   if(!s.endsWith(append)&&!s.endsWith(posixes))
		s = s+append;
	    File file = new File(fd.getDirectory(), s);
	    return file;
	}
	return null;
    }
 	

    public static int load(Cindy kernel, Object file) {
	CindyLexer lexer;
	boolean utf8 = false;
	boolean compressed = true;
	String version;

           // test for Soda
           if (getName(file).endsWith("cns")) {
              cat.debug("SODA FILE");
              LoadSoda loadSoda = new LoadSoda();
              loadSoda.load(file, kernel);
              return 1;
           }

	
	
	//need to find out the ID string...
	InputStream f = null;
	detect: {
	//look for uncompressed file
	try {
		f = createStream(file);
		BufferedReader isr =
		   new BufferedReader(
		      new InputStreamReader(
			 new BufferedInputStream(f)));
		String firstline=isr.readLine()+" ";
		if(firstline.startsWith("//Cindy-")){
		   //cindy format
		   compressed = false;
		   version = firstline.substring(8, firstline.indexOf(' '));
		   utf8 = !version.equals("1.0");
		   f.close();
		   break detect;
		   }
        } catch (Exception exc) {
        }
	// try compressed file
	try {
			f = createStream(file);
			BufferedReader isr =
			   new BufferedReader(
			   new InputStreamReader(
				 new GZIPInputStream(
					f)));
			String firstline=isr.readLine()+" ";
                        if(firstline.startsWith("//Cindy-")){
                        //cindy format
			   compressed = true;
			   version = firstline.substring(8, firstline.indexOf(' '));
			   utf8 = !version.equals("1.0");
			   f.close();
			   break detect;
                        }
        } catch (Exception exc) {
        }
           cat.debug("Could not determine filetype, assuming Cindy-1.0");
	   version = "1.0";
	   compressed = true;
	   utf8 = false;
	}
	cat.debug("Filetype: Cindy");
	cat.debug("compressed: " + compressed);
	cat.debug("utf8: " + utf8); 
	
	
	CindyParser parser;
	try {
	    InputStream instream = null;
	    Reader isr = null;
	    f = createStream(file);

	    if (compressed) {
		instream = new GZIPInputStream(f);
	    }
	    else {
		instream = new BufferedInputStream(f);
	    }
	    if (utf8) {
		   isr = new BufferedReader(
			    new InputStreamReader(instream, "UTF8"));
	    } else {

		isr = new BufferedReader(
			   new InputStreamReader(instream));
	    }
	   
	   
	    kernel.program.clear();
	    kernel.undoManager.clear();
		kernel.reset();
		kernel.ports.reset();
	    
	    lexer = new CindyLexer(isr);
	    parser = new CindyParser(lexer);
	} catch (Exception exc) {
		kernel.program.clear();
	    return error("load", exc, file);
	}
	try {
	    parser.kernel = kernel;
	    parser.version = version;
	    
	    parser.construction();
	} catch (ANTLRException exc) {
		kernel.program.clear();
	    return error("Parse", exc, file);
	}
	
	kernel.program.recalcLociNoChange();
	kernel.program.setKernel(kernel);
	kernel.program.hasChanged = false;
	cat.info(
	    "file read from "
		+ kernel.program.directory
		+ "/"
		+ kernel.program.filename);
	
	kernel.ports.setTitle (kernel.program.filename);
	kernel.ports.sendProgram();
	kernel.ports.redrawLater();
	if (file instanceof File) {
	    File really = (File)file;
	    kernel.program.directory = really.getParent();
	    kernel.program.filename = really.getName();
	    defaultDirectory = really.getParent();
	    recentfiles.addFile(really);
	    recentfiles.writeToPreferences(Cindy.getPreferences());
	    kernel.ports.updateRecentFiles();
	}
	return 1;
    }
    
    private static String getName(Object file) {
	if (file instanceof File) {
	    return ((File)file).getName();
	} else {
	    return file.toString();
	}
    }

    public static InputStream createStream(Object file) throws IOException {
	if (file instanceof File) {
	    return new FileInputStream((File) file);
	} else if (file instanceof URL) {
	    return ((URL)file).openStream();
	}         
	throw new FileNotFoundException("Could not create Strem for " + file);
    }
  
    public static String filemessage(String key1, String key2, File f) {
	String msg = Intl.getMessage(key1);
	if (msg.equals(key1)) {
	    msg = Intl.getMessage(key2);
	}
	StringTokenizer st = new StringTokenizer(msg, " .,!?()[]\"{}:;-+", true);
	
	StringBuffer sb = new StringBuffer(msg.length()+20);
	while (st.hasMoreTokens()) {
	  String a = st.nextToken();
	  if(a.equals("$FILE")) 
		a = f.getName();
	   else if(a.equals("$FILEABS")) 
		a = f.getAbsolutePath();
	 
	  sb.append(a);
	}
	return sb.toString();
	}

    public static int save(Cindy kernel) {
	

	Program program = kernel.program;

	File f = null;
	if (program.filename != null && program.directory != null)
	    f = new File(program.directory, program.filename);
	    if (f != null && f.exists()) 
		    return save(kernel, f);
	    else {
		    // show file dialog 
		    f = showSaveDialog(kernel);
		    if (f == null) 
			// return "cancel"
			return 0;
		    else 
			return save(kernel, f);
	       }
    }
   
	

    public static int save(Cindy kernel, File file) {
    Program p = kernel.program;
	p.filename = file.getName();
	    p.directory = file.getParent();
	    try {
		FileOutputStream f = new FileOutputStream(file);
		OutputStreamWriter osw =
		    new OutputStreamWriter(new GZIPOutputStream(f), "UTF8");
		
		PrintWriter out = new PrintWriter(new BufferedWriter(osw));

		out.println("//Cindy-" + Cindy.version);
		out.println(
		    "//Created on: "
			+ DateFormat.getDateTimeInstance().format(
			    new Date(System.currentTimeMillis())));

		out.println("//For: " + System.getProperty("user.name"));
		out.println("//DO NOT EDIT --- MACHINE GENERATED CODE");
		logging.info("start writing program");

		p.write(out);
	    if (kernel.exercise!=null) {
			out.println("//");
			out.println("//Exercise Information");
			kernel.exercise.write(out);
		}
		if(kernel.simulation!=null){
			kernel.simulation.write(out);
			}
		if(kernel.hardwareview!=null){
						kernel.hardwareview.write(out);
			}
			
		p.writeAfter(out);
		out.println("//Start portinfo");
		p.kernel.ports.write(out);
		out.println("//End portinfo");
		out.flush();
		out.close();
		recentfiles.addFile(file);
		recentfiles.writeToPreferences(Cindy.getPreferences());
		kernel.ports.updateRecentFiles();
		logging.info(
		    "file written to "
			+ p.directory
			+ "/"
			+ p.filename);
	    } catch (Exception exc) {
	    exc.printStackTrace();
		return error("save", exc, file);
	    }
		p.hasChanged = false;
	    if (!Cindy.getPreferences().getBoolean("cinderella.quiet"))
		    MessageDialog.showMessageNoIntl(filemessage("savesuccessTitle","", file),
			    filemessage("savesuccessMsg","", file));
	    
	    defaultDirectory = file.getParent();
	    kernel.ports.setTitle(kernel.program.filename);
	    return 1;
}
    
    public static int writeHTML(Cindy kernel, File f) {
	    	
	    	Program p = kernel.program;
	    	     try {
	    		  PrintWriter fw =
	    		    new PrintWriter(
	    		      new BufferedWriter(
	    			new FileWriter(f)));
	    
    		fw.println("<HTML>");
    		fw.println("<HEAD>");
    		fw.println("<TITLE> "+ p.filename +" </TITLE>");
    		p.user = System.getProperty("user.name");
    		fw.println("<META author = \"" +p.user +" (autogenerated by cinderella)\">");
    		fw.println("<META keywords = \"cinderella export\">");
    		fw.println("</HEAD>");
    		fw.println("<BODY>");
    		p.sys = System.getProperty("os.name")+"-"+System.getProperty("os.version")+"-"
    							+System.getProperty("os.arch");

    		fw.println("<!-- "+Cindy.version+" on "+
    			System.getProperty("os.name")+"-"+
    			System.getProperty("os.version")+"-"+
    			System.getProperty("os.arch")+
    			"-->");

    			
			kernel.ports.toHTML(fw);

			if( kernel.isExercise) {

				fw.println("<applet code     = \"de.telnetec.CindyApplet\"");
				fw.println("        archive = \"cindyrun.jar\"");
				fw.println("        width    = 300");
				fw.println("        height   = 100>");
				fw.println("<param  name=console value=\"de.telnetec.ports.ExerciseConsole\">");
				fw.println("<param  name=kernelID value=\""+ kernel.kernelID +"\">");
				fw.println("<param  name=exercise value=\"true\">");
				fw.println("<param  name=filename value=\""+ p.filename +"\">");
				fw.println(Intl.getMessage("enableJava"));
				fw.println("</applet>");

				fw.println("<applet code     = \"de.telnetec.CindyApplet\"");
				fw.println("        archive = \"cindyrun.jar\"");
				fw.println("        width    = 300");
				fw.println("        height   = 100>");

				fw.println("<param  name=kernelID value=\""+ kernel.kernelID +"\">");
				fw.println("<param  name=exercise value=\"true\">");
				fw.println("<param  name=controls value=\"de.telnetec.ports.CustomControl\">");
				fw.println("<param  name=filename value=\""+ p.filename +"\">");
				fw.println(Intl.getMessage("enableJava"));
				fw.println("</applet>");
		}

	   

    		fw.println("<hr>");
    		fw.println("<p>Created with <a href=\"http://www.geometry-app.example\">Cinderella</a></p>");	
		fw.println("</BODY>");
    		fw.println("</HTML>");
    		fw.flush();
	    	fw.close();	   	

		File outrunfile = new File(f.getParent(), "cindyrun.jar");
		cat.debug("writing to " + outrunfile.getAbsolutePath());
		try {
		    if (!outrunfile.exists()) {
		    cat.debug("trying to copy cindyrun.jar");
			    // no cindyrun.jar in directory, put it anyway
			    String dir = Cindy.getPreferences().getInstallDir();
			    
            if (OS.macosx) {            
                dir = dir + "/Contents/Resources/";            
            }
			    File cindyrunfile = new File(dir, "cindyrun.jar");
				cat.debug("cindyrun is " + cindyrunfile.getAbsolutePath());
    			    if (cindyrunfile.exists()) {
                    copyFile(cindyrunfile, outrunfile);
    			    } else {
    				cat.debug("cannot find cindyrun.jar");
    			    }
		    
			}
		} catch (Exception e2) {
		    cat.debug("problem with copy", e2);
		}


		if (!Cindy.getPreferences().getBoolean("cinderella.quiet")) {
		    int gobrowser =
			MessageDialog.show2ButtonDialog(
			    filemessage("exportsuccessTitle","", f),
			    filemessage("exportsuccessMsg","", f),
			    "htmlpreview",
			    "OK",
			    1,
			    1);
		    if (gobrowser == 0) {
			cat.debug("running preview");
			try {
			
			String url = "file://"+f.getCanonicalPath();
			cat.debug(url);
			BrowserControl.displayURL(url);

			} catch (IOException e) {
			cat.error("cannot compose url", e);
			}
			
		    }
		}

    		return 1;
    	} catch (Exception exc) {
	exc.printStackTrace();
    		return error("saveHTML", exc, f);
    	}
    }

    public static String defaultDirectory = Cindy.getPreferences().getString("cinderella.defaultDir");
    public static String defaultSaveFile = Intl.getMessage("defaultFileName");
    
    public static RecentFiles recentfiles =
    Cindy.getPreferences().getRecentFiles(
        Cindy.getPreferences().getInt("cinderella.recentfiles",10));
   
    public static int error(String op, Exception exc, Object file) {
	String x = op+"."+exc.getClass().getName();
	if (file instanceof File) {
	    MessageDialog.showMessageNoIntl(
		filemessage(x+"Title", op+"Title", (File)file),
		filemessage(x+"Msg", op+"Msg", (File)file));

	}

	cat.debug(op, exc);
	return 3;
    }

    public static String quote(String s) {
	StringBuffer sb = new StringBuffer(s.length()+10);
	StringTokenizer st = new StringTokenizer(s, "\"", true);
	sb.append("\"");
	while (st.hasMoreTokens()) {
	    String x = st.nextToken();
	    if (x.equals("\"")) {
		sb.append("\\\"");
	    } else {
		sb.append(x);
	    }
	}
	sb.append("\"");
	return sb.toString();
    }

 
  public static long start = System.currentTimeMillis();
 public static long maxtime = 900900L;
 public static void check(Cindy kernel) {
   }

	 public static void copyFile(File inputFile, File outputFile) {
		 cat.debug("copy file");
		 cat.debug("from "+inputFile.getAbsolutePath());
		 cat.debug("to "+outputFile.getAbsolutePath());
		BufferedInputStream in;
		BufferedOutputStream out;
		try {
			in = new BufferedInputStream(new FileInputStream(inputFile),32768);
			 out = new BufferedOutputStream(new FileOutputStream(outputFile),32768);
			 copyStreams(in, out, null);
		    
			} catch (IOException e2) {
			    cat.debug("cannot copy cindyrun.jar", e2);
			}
		
		
		 
	 }

	 public static void copyStreams(InputStream in, OutputStream out, ProgressDialog dialog) throws IOException {
		double m = 0.0;
		byte buffer[] = new byte[32768];
		int nb = 0;
		while ((nb = in.read(buffer)) > 0) {
			out.write(buffer, 0, nb);
			 m+= nb;
			 if(dialog != null)
			 	dialog.setCurrentValue(m);
			 cat.debug("read "+m);
		 }
		 in.close();
		 out.close();
		 cat.debug("done");
	 }
	 
	 private static final Calendar c = Calendar.getInstance();
     
}
