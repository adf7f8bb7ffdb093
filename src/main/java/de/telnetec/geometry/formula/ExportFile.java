/*
 * Opens a file for writing and returns a FieldReference wrapping a UTF-8 PrintWriter on it. The
 * file is named by a text argument (type code 13) and resolved against the loaddirectory variable.
 * The canonical target path must lie inside the base directory; otherwise an IOException is raised
 * and handled like any other failure, with errors reported and Undefined.VALUE returned. The
 * instance keeps the open stream in output.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

public class ExportFile extends Formula {
    public ExportFile (FormulaContext c) {
        super(c);
    }

    FileOutputStream output;

    @Override
    public Numeric compute() {
        if (args[0].isNull()) return Undefined.VALUE;

        Numeric v0 = args[0].compute();
        
        if (v0.getType() == 13) {
            String fdir = ((FormulaString)
                           ((VariableNode)
                            context.variables.lookup("loaddirectory"))
                           .compute()).stringValue;

            // A request whose text equals lastPath opens nothing and yields Undefined.VALUE.
            if (!lastPath.equals(v0.getText())) {
                String p = v0.getText();
                File base = new File(fdir);
                // An empty loaddirectory uses the path as given, but the path is still checked
                // against base.
                File f = fdir.length() == 0 ? new File(p) : new File(base, p);
                
                try {
                    if (!isInside(base, f)) {
                        throw new IOException("path outside of " + base.getAbsolutePath());
                    }
                    // Only the most recent stream is held, so the previous one is closed before it
                    // is replaced.
                    if (output != null) {
                        output.close();
                    }
                    output = new FileOutputStream(f);
                    OutputStreamWriter writer = new OutputStreamWriter (output, "UTF8");
                    PrintWriter pw = new PrintWriter(new BufferedWriter(writer));

                    return new FieldReference (pw, context);
                } catch (Exception e) {
                    reportError ("DATA SAVE ERROR in export(): ".concat(e.getMessage())); 
                    reportError ("Cannot load "+f.getAbsoluteFile());
                    System.err.println(e);
                }
            }
            
            return Undefined.VALUE;
        }

        reportUndefined();
        return Undefined.VALUE;
    }

    String lastPath = "";

    private static boolean isInside(File base, File f) throws IOException {
        String basePath = base.getCanonicalPath();
        String filePath = f.getCanonicalPath();
        // Canonical paths resolve .. segments and symbolic links. The trailing separator keeps a
        // sibling such as /data/ab/x from passing as inside /data/a.
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return filePath.startsWith(basePath);
    }
}
