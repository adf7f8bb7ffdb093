package de.telnetec.geometry.formula;

/**
 * Entry point of the script language's parser: turns script text into a tree of FormulaScript
 * nodes created on the given context. FormulaContext.parse, compileScript and createView all come
 * here. The lexer, grammar and operator table that fill it are not written yet, so every call
 * reports that on the context's console and yields no tree.
 */
final class ScriptParser {

    private ScriptParser() {
    }

    static FormulaScript parse(FormulaContext context, String source, String name) {
        context.printError(name + ": no parser for the script language is installed");
        return null;
    }
}
