/*
 * Loads a script file named by a string argument from the directory held in the loaddirectory
 * variable, parses it and returns the result of running it. The file's canonical path must lie
 * inside that directory. lastInput keeps the last text that was parsed and lastResult its
 * FormulaScript, so the same content is not parsed twice. Read and parse errors are reported and
 * give undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringBufferInputStream;
import java.net.URL;

public class ImportFormula extends Formula {

    InputStream stream2;

    public ImportFormula(FormulaContext c) {
        super(c);
    }

    /**
  * Öffnet einen Stream für eine Datei, eine URL oder einen String.
  */
    public static InputStream openStream2(Object o) throws IOException {
        InputStream is;
        if (o instanceof File) {
            is = new FileInputStream(((File) o));
        } else if (o instanceof URL) {
            is = ((URL) o).openStream();
        } else if (o instanceof String) {
            is = new StringBufferInputStream((String) o);
        } else {
            // Any other type, including null, fails with FileNotFoundException instead of
            // returning null.
            throw new FileNotFoundException("Could not create Stream for " + o);
        }
        return is;
    }

    /**
     * Canonicalizes both sides, so ".." segments and symbolic links are resolved before the prefix
     * test. The trailing separator keeps a sibling such as /data2 from matching the base /data,
     * and an empty directory means the working directory.
     */
    private static boolean isInsideDirectory(String directory, File file) throws IOException {
        File base = new File(directory.isEmpty() ? "." : directory).getCanonicalFile();
        String basePath = base.getPath();
        if (!basePath.endsWith(File.separator))
            basePath += File.separator;
        return file.getCanonicalPath().startsWith(basePath);
    }

    String lastInput;

    FormulaScript lastResult;

    {
        lastInput = "";
    }

    @Override
    public Numeric compute() {
        if (args[0].isNull())
            return Undefined.VALUE;
        Numeric input = args[0].compute();
        if (input.getType() == 13) {
            String directory = ((FormulaString) ((VariableNode) Kernel.variables.lookup("loaddirectory")).compute()).stringValue;
            // The file is read only when the argument string differs from lastInput; otherwise
            // compute falls through to undefined.
            if (!lastInput.equals(input.getString())) {
                String localpath = input.getString();
                // The path is a plain concatenation, so the directory must end with a separator
                // for the file to lie inside it.
                File myPath = new File(directory + localpath);
                try {
                    if (!isInsideDirectory(directory, myPath)) {
                        throw new FileNotFoundException("Could not create Stream for " + myPath);
                    }
                    stream2 = openStream2(myPath);
                    BufferedInputStream openInputStream = new BufferedInputStream(stream2);
                    StringBuffer bf = new StringBuffer();
                    int available;
                    // Reads as many bytes as available() reports until it reports 0, decoding each
                    // chunk with the platform charset.
                    while ((available = openInputStream.available()) > 0) {
                        byte bytes[] = new byte[available];
                        openInputStream.read(bytes, 0, available);
                        bf.append(new String(bytes));
                    }
                    String in = bf.toString();
                    System.out.println("input = " + in);
                    // Parses only when the text differs from the last parsed text; otherwise
                    // lastResult is reused.
                    if (!lastInput.equals(in)) {
                        lastResult = (FormulaScript) Kernel.parse(in, localpath);
                        lastInput = in;
                    }
                    openInputStream.close();
                    return lastResult.compute();
                } catch (Exception e) {
                    reportError("DATA LOAD ERROR in import(): ".concat(e.getMessage()));
                    reportError("Cannot load " + myPath.getAbsoluteFile());
                    System.err.println(e);
                }
            }
        } else {
            reportUndefined();
            return Undefined.VALUE;
        }
        return Undefined.VALUE;
    }
}
