/*
 * Task that loads a construction from a reader. It resets the handle's kernel, then parses the
 * text with the Cindy lexer and parser, seeded with the names collected from the geometry manager.
 * On success it finishes loading, marks the construction loaded, updates the kernel and repaints.
 * A failure while setting up or an ANTLR parse error resets the geometry manager, is logged, and
 * returns before the finishing steps.
 */
package de.telnetec.api;

import de.telnetec.Version;
import de.telnetec.parser.CindyLexer;
import de.telnetec.parser.CindyParser;

import java.io.Reader;

class ConstructionLoader extends ActionTask {

    final Reader reader;
    final ConstructionHandle handle;

    ConstructionLoader(ConstructionHandle constructionhandle, Reader reader1) {
        super();
        handle = constructionhandle;
        reader = reader1;
    }

    @Override
    public void execute2() {
        handle.kernel.reset();
        ConstructionHandle.log.debug("LOADING");
        CindyParser parser;
        try {
            CindyLexer lexer = new CindyLexer(reader);
            parser = new CindyParser(lexer);
            // Element names are collected before parsing and handed to the parser as its local
            // variables.
            handle.collectNames(handle.kernel.geometryManager);
            parser.localVariables = handle.elementNames;
        }
        catch (Exception exception) {
            handle.kernel.geometryManager.reset();
            ConstructionHandle.log.error("Cannot read construction", exception);
            return;
        }
        try {
            // The parser needs the kernel it builds into and the running version before program()
            // is called.
            parser.kernel = handle.kernel;
            parser.version = Version.version;
            parser.program();
        }
        catch (antlr.ANTLRException f1) {
            handle.kernel.geometryManager.reset();
            ConstructionHandle.log.error("Cannot addScriptAndParse construction", f1);
            return;
        }
        // loaded is set only after finishLoading, and only on the success path.
        handle.kernel.geometryManager.finishLoading();
        handle.kernel.geometryManager.loaded = true;
        ConstructionHandle.log.info("file read from " + handle.kernel.geometryManager.directory + "/" + handle.kernel.geometryManager.fileName);
        handle.kernel.update();
        handle.repaint();
        System.out.println("dispatcher = " + handle.kernel);
    }
}
