package de.telnetec.parser;

import antlr.CommonToken;
import antlr.NoViableAltForCharException;
import antlr.Token;
import antlr.TokenStream;
import antlr.TokenStreamException;
import antlr.TokenStreamIOException;
import antlr.TokenStreamRecognitionException;

import java.io.IOException;
import java.io.PushbackReader;
import java.io.Reader;
import java.util.Hashtable;

/**
 * The lexer of construction files: turns the text read from a Reader into the tokens
 * CindyParser matches. The token types are the indices of CindyParser._tokenNames.
 * White space and comments (// to the end of the line, and /* to *&#47;) are skipped, so the
 * first line "//Cindy-version" of a file is skipped too. A label is a string in double quotes;
 * its text keeps the quotes, and the escapes \" \n \r \t \b \f \' become the characters
 * they stand for, while \\ stays as it is: the parser's readers of labels
 * (app.ui.ScriptWriter.restoreElement) turn it into one backslash. Identifiers that spell a
 * keyword get the keyword's type; "kernel" reads as "program", and the parser tells them apart
 * by the text.
 */
public class CindyLexer implements TokenStream, CindyTokenTypes {

    /**
     * These values must match the indices of CindyParser._tokenNames; change both together.
     */
    static final int EOF = Token.EOF_TYPE;
    static final int PORT = 4;
    static final int IDENT = 5;
    static final int LPAREN = 6;
    static final int RPAREN = 7;
    static final int LCURLY = 8;
    static final int SEMI = 9;
    static final int RCURLY = 10;
    static final int HINT = 11;
    static final int BEHAVIOR = 12;
    static final int HARDWARE = 13;
    static final int PROGRAM = 14;
    static final int DOT = 15;
    static final int EXERCISE = 16;
    static final int INPUT = 17;
    static final int SOLUTION = 18;
    static final int GEOMETRY = 19;
    static final int DEFINE = 20;
    static final int COMMA = 21;
    static final int LABEL = 22;
    static final int NULL = 23;
    static final int TRUE = 24;
    static final int FALSE = 25;
    static final int PLUS = 26;
    static final int MINUS = 27;
    static final int NUMBER = 28;
    static final int LBRACK = 29;
    static final int RBRACK = 30;
    static final int STAR = 31;
    static final int I_UPPER = 32;
    static final int I_LOWER = 33;
    static final int CCHAR = 34;
    static final int LT = 35;
    static final int GT = 36;

    /**
     * Consulted only after a whole identifier is read. Keys are case-sensitive: "Geometry" is
     * capitalized, and "I" and "i" are different keywords.
     */
    private static final Hashtable literals = new Hashtable();

    static {
        literals.put("port", Integer.valueOf(PORT));
        literals.put("hint", Integer.valueOf(HINT));
        literals.put("behavior", Integer.valueOf(BEHAVIOR));
        literals.put("hardware", Integer.valueOf(HARDWARE));
        literals.put("program", Integer.valueOf(PROGRAM));
        // the kernel's own statements ("kernel.setColor(...);") read like the program's
        literals.put("kernel", Integer.valueOf(PROGRAM));
        literals.put("exercise", Integer.valueOf(EXERCISE));
        literals.put("input", Integer.valueOf(INPUT));
        literals.put("solution", Integer.valueOf(SOLUTION));
        literals.put("Geometry", Integer.valueOf(GEOMETRY));
        literals.put("null", Integer.valueOf(NULL));
        literals.put("true", Integer.valueOf(TRUE));
        literals.put("false", Integer.valueOf(FALSE));
        literals.put("I", Integer.valueOf(I_UPPER));
        literals.put("i", Integer.valueOf(I_LOWER));
    }

    private final PushbackReader in;
    /** the next character, or -1 at the end of the input */
    private int c;
    private int line = 1;
    private int column = 1;
    private String filename = null;

    public CindyLexer(Reader in) {
        this.in = new PushbackReader(in);
        // -2 means nothing has been read yet. The first nextToken reads the first character, so
        // the constructor does not block on the Reader.
        c = -2;
    }

    public void setFilename(String f) {
        filename = f;
    }

    public Token nextToken() throws TokenStreamException {
        try {
            if (c == -2)
                read();
            skipBlanksAndComments();
            // Taken after the blanks are skipped, so a token's line and column are those of its
            // first character.
            int tokLine = line;
            int tokCol = column;
            Token t = scanToken();
            t.setLine(tokLine);
            t.setColumn(tokCol);
            return t;
        } catch (IOException e) {
            throw new TokenStreamIOException(e);
        }
    }

    private void read() throws IOException {
        // The line count moves when the newline is left, not when it is read, so a newline counts
        // as the last column of its own line.
        if (c == '\n') {
            line++;
            column = 1;
        } else if (c >= 0) {
            column++;
        }
        c = in.read();
    }

    private void skipBlanksAndComments() throws IOException, TokenStreamException {
        while (true) {
            if (c == ' ' || c == '\t' || c == '\n' || c == '\r' || c == '\f') {
                read();
            } else if (c == '/') {
                // A lookahead read that bypasses read(), so column is advanced by hand whenever
                // the character is consumed.
                int next = in.read();
                if (next == '/') {
                    column++;
                    c = next;
                    // Stops on the newline without consuming it; the outer loop then skips it as a
                    // blank. At end of input c stays -1 and scanToken returns EOF.
                    while (c != '\n' && c != -1)
                        read();
                } else if (next == '*') {
                    column++;
                    c = next;
                    read();
                    int prev = 0;
                    while (!(prev == '*' && c == '/')) {
                        if (c == -1)
                            throw error("unterminated comment");
                        prev = c;
                        read();
                    }
                    read();
                } else {
                    // The lookahead is pushed back while c stays '/', so the error reports the
                    // slash. A -1 cannot be pushed back.
                    if (next != -1)
                        in.unread(next);
                    throw error("unexpected char: '/'");
                }
            } else {
                return;
            }
        }
    }

    private Token scanToken() throws IOException, TokenStreamException {
        if (c == -1)
            return new CommonToken(EOF, "<EOF>");
        // 0 means no single-character token; no token type is 0.
        int single = singleCharType(c);
        if (single != 0) {
            String text = String.valueOf((char) c);
            read();
            return new CommonToken(single, text);
        }
        if (c == ':') {
            read();
            if (c != '=')
                throw error("expecting '=' after ':'");
            read();
            return new CommonToken(DEFINE, ":=");
        }
        if (c == '"')
            return new CommonToken(LABEL, scanQuoted('"'));
        if (c == '\'')
            return new CommonToken(CCHAR, scanQuoted('\''));
        // A leading '.' may start a number (".5") or be a DOT on its own.
        if (isDigit(c) || c == '.')
            return scanNumberOrDot();
        if (isIdentStart(c)) {
            StringBuffer sb = new StringBuffer();
            while (c != -1 && isIdentPart(c)) {
                sb.append((char) c);
                read();
                // a qualified class name (the algorithm of an ExternalElement, which
                // Algorithm.toString writes as de.telnetec.api.examples.ConvexHull) is one IDENT,
                // as ScriptWriter.createAlgorithm takes it; a keyword keeps its DOT
                // ("program.setBlocking()")
                if (c == '.' && !literals.containsKey(sb.toString())) {
                    // Peeks one character: the dot joins the identifier only if an identifier
                    // starts after it, so "a.5" and a trailing "a." leave DOT to the next token.
                    int next = in.read();
                    if (next != -1)
                        in.unread(next);
                    if (isIdentStart(next)) {
                        sb.append('.');
                        read();
                    }
                }
            }
            String text = sb.toString();
            Integer literal = (Integer) literals.get(text);
            // A text that contains a dot never matches a keyword.
            return new CommonToken(literal != null ? literal.intValue() : IDENT, text);
        }
        throw error("unexpected char: '" + (char) c + "'");
    }

    private static int singleCharType(int ch) {
        switch (ch) {
        case '(': return LPAREN;
        case ')': return RPAREN;
        case '{': return LCURLY;
        case '}': return RCURLY;
        case ';': return SEMI;
        case ',': return COMMA;
        case '+': return PLUS;
        case '-': return MINUS;
        case '[': return LBRACK;
        case ']': return RBRACK;
        case '*': return STAR;
        case '<': return LT;
        case '>': return GT;
        default: return 0;
        }
    }

    /**
     * A quoted string or character; the text keeps the quotes and has its escapes resolved. It
     * may run over several lines (FileIO.quoteString writes line breaks as they are, as in a
     * text element or the pre-text of an exercise).
     */
    private String scanQuoted(char quote) throws IOException, TokenStreamException {
        StringBuffer sb = new StringBuffer();
        sb.append(quote);
        read();
        while (c != quote) {
            if (c == -1)
                throw error("unterminated string");
            if (c == '\\') {
                read();
                // \\ yields two backslashes, one here and one from escape(), so the text keeps \\
                // for the label readers. Source a\\b gives "a\\b".
                if (c == '\\')
                    sb.append('\\');
                sb.append(escape());
            } else {
                sb.append((char) c);
            }
            // After an escape this consumes the escaped character, not the backslash.
            read();
        }
        // Consumes the closing quote.
        read();
        sb.append(quote);
        return sb.toString();
    }

    private char escape() throws TokenStreamException {
        switch (c) {
        case 'n': return '\n';
        case 'r': return '\r';
        case 't': return '\t';
        case 'b': return '\b';
        case 'f': return '\f';
        case '"': return '"';
        case '\'': return '\'';
        case '\\': return '\\';
        default: throw error("bad escape: '\\" + (char) c + "'");
        }
    }

    /**
     * NUMBER: digits with an optional fraction and exponent, or a fraction alone (".5"); a dot
     * not followed by a digit is DOT.
     */
    private Token scanNumberOrDot() throws IOException, TokenStreamException {
        StringBuffer sb = new StringBuffer();
        while (isDigit(c)) {
            sb.append((char) c);
            read();
        }
        // A trailing dot is accepted with no fraction digits: "3." reads as the NUMBER "3.".
        if (c == '.') {
            if (sb.length() == 0) {
                // The dot is consumed before the check. For a lone "." the following character is
                // already current when DOT returns.
                read();
                if (!isDigit(c))
                    return new CommonToken(DOT, ".");
                sb.append('.');
            } else {
                sb.append('.');
                read();
            }
            while (isDigit(c)) {
                sb.append((char) c);
                read();
            }
        }
        // An 'e' after digits always starts an exponent, so "2exp" is an error rather than a
        // number and an identifier. "1e+5" reads as one NUMBER.
        if (c == 'e' || c == 'E') {
            sb.append((char) c);
            read();
            if (c == '+' || c == '-') {
                sb.append((char) c);
                read();
            }
            if (!isDigit(c))
                throw error("malformed exponent in " + sb);
            while (isDigit(c)) {
                sb.append((char) c);
                read();
            }
        }
        return new CommonToken(NUMBER, sb.toString());
    }

    private static boolean isDigit(int ch) {
        return ch >= '0' && ch <= '9';
    }

    private static boolean isIdentStart(int ch) {
        return Character.isLetter((char) ch) || ch == '_' || ch == '$';
    }

    private static boolean isIdentPart(int ch) {
        return Character.isLetterOrDigit((char) ch) || ch == '_' || ch == '$';
    }

    private TokenStreamException error(String message) {
        // At end of input there is no character to report, so a plain exception with only the line
        // is returned.
        if (c == -1)
            return new TokenStreamException(message + " at end of input, line " + line);
        return new TokenStreamRecognitionException(
            new NoViableAltForCharException((char) c, filename, line, column) {
                public String getMessage() {
                    return message;
                }
            });
    }
}
