/*
 * Turns script text into a tree of formula nodes in two stages: lex splits the text into tokens
 * with one regular expression, then a recursive-descent parser walks the token list with a cursor
 * and builds each node through node(). The operator and built-in tables are static maps filled
 * once by the static initializers and only read afterwards. Each call of parse makes a new parser,
 * so the cursor state of one parse is never shared with another. Variables and user functions are
 * looked up in, or added to, the context's namespace, which is state shared across parses. A
 * SyntaxError thrown anywhere below is caught in parse and turned into a node that reports it with
 * a line number.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The script language: lexer, grammar, operator table and the table of built-in names. It turns
 * script text into a tree of FormulaScript nodes created on the given context; FormulaContext.parse,
 * compileScript and createView all come here.
 * <p>
 * A node is built as the formula classes expect it: created with the context, its arguments set
 * through onItemsRemoved, its modifiers (name-&gt;value, each a ParamFormula) through onItemsAdded,
 * its label through onNameChanged and, for an infix operator, onVisibilityChanged(true). A missing
 * operand (the left side of a prefix operator, an empty statement) is Undefined.VALUE, which the
 * formulas test with isNull/isEmpty. Variables are the namespace's VariableNodes, so every mention
 * of a name is the same node. A call of a name that is no built-in is a FunctionCall of the
 * FunctionDefinition kept in the namespace under name.arity; "f(x) := body" gives it its body.
 * <p>
 * Statements: a;b (PairFormula). Assignment: a = b (AssignFormula2, also to a.x, a_i and a:"key"),
 * a := b and f(x) := b (Assign). Then, from loose to tight: | &amp; (booleans), comparisons,
 * ++ -- ~~ :&gt; &lt;: (lists), .. (ranges), + -, * /, prefix - + !, ^, and the postfix a_i,
 * a:"key", a.x and a\u00b0 (degrees).
 * Numbers, "strings", [lists], |x| and |a,b|, // and /* comments. Errors in the text are reported
 * on the console as the formulas report theirs; the result is then a node that yields undefined.
 */
final class ScriptParser {

    // --- the operator table

    private static final int SEQUENCE = 1, ASSIGN = 2, OR = 3, COMPARE = 5, POSTFIX = 10;

    /**
     * One entry of the infix table: its precedence, whether it groups to the right, and the
     * factory that creates its node on a context.
     */
    private static final class Op {
        final int prec;
        final boolean right;
        final Function<FormulaContext, Formula> make;

        Op(int prec, boolean right, Function<FormulaContext, Formula> make) {
            this.prec = prec;
            this.right = right;
            this.make = make;
        }
    }

    /**
     * Keyed by the operator symbol. The entries at SEQUENCE and POSTFIX precedence are never taken
     * by expression(): sequence() reads the ";" entry and postfix() reads the "_" and ":" entries
     * directly.
     */
    private static final Map<String, Op> INFIX = new HashMap<String, Op>();

    /**
     * Each symbol gets its own Op with the same precedence, associativity and factory. Registering
     * a symbol a second time replaces the earlier entry.
     */
    private static void op(int prec, boolean right, Function<FormulaContext, Formula> make, String... syms) {
        for (String s : syms)
            INFIX.put(s, new Op(prec, right, make));
    }

    static {
        // Precedence 1 lies below every level that expression() accepts, so only sequence() builds
        // ";" nodes.
        op(SEQUENCE, false, PairFormula::new, ";");
        // Both assignments are right-associative at the same level, so a = b := c groups as a = (b
        // := c).
        op(ASSIGN, true, AssignFormula2::new, "=");
        op(ASSIGN, true, Assign::new, ":=");
        op(OR, false, BooleanOrOperator::new, "|");
        // & at 4 binds tighter than | at 3, so a | b & c groups as a | (b & c).
        op(4, false, AndFormula::new, "&");
        // All comparisons share level 5 and group to the left, so a < b < c parses as (a < b) < c.
        op(COMPARE, false, EqualsFormula::new, "==");
        op(COMPARE, false, EqualsComparison::new, "~=");
        op(COMPARE, false, NotEqualsFormula::new, "!=", "<>");
        op(COMPARE, false, NotEqualFormula::new, "~!=");
        op(COMPARE, false, LessThanComparison::new, "<");
        op(COMPARE, false, GreaterComparison::new, ">");
        op(COMPARE, false, LessEqual::new, "<=");
        op(COMPARE, false, GreaterEqualFormula::new, ">=");
        op(COMPARE, false, LessThanFormula::new, "~<");
        op(COMPARE, false, GreaterThanFormula::new, "~>");
        op(COMPARE, false, LessEqualComparison::new, "~<=");
        op(COMPARE, false, GreaterEqualFormula2::new, "~>=");
        // At 7 the range binds tighter than the list operators (6) but looser than + and - (8).
        // For example, 1..n+1 is 1..(n+1), and a ++ 1..3 is a ++ (1..3).
        op(7, false, IntegerRangeFormula::new, "..");
        op(6, false, ListConcat::new, "++");
        op(6, false, SetDifference::new, "--");
        op(6, false, SetIntersection::new, "~~");
        op(6, false, ConcatFormula2::new, ":>");
        op(6, false, ListConcat2::new, "<:");
        // + and - at 8 and * and / at 9 give the usual arithmetic grouping. prefix() also uses the
        // factories of + and - with an empty left operand.
        op(8, false, ConcatFormula::new, "+");
        op(8, false, DifferenceFormula::new, "-");
        op(9, false, PairIntersectFormula::new, "*");
        op(9, false, DivideFormula2::new, "/");
        // At POSTFIX, expression() stops on these symbols, so postfix() alone consumes them. There
        // they bind tighter than any binary operator.
        op(POSTFIX, false, IndexFormula::new, "_");
        op(POSTFIX, false, MapLookup::new, ":");
    }

    // --- the built-in names: name/arity, or name/* for any number of arguments

    private static final Map<String, Function<FormulaContext, Formula>> BUILTINS =
            new HashMap<String, Function<FormulaContext, Formula>>();
    /**
     * Holds every built-in name, whatever its arity. call() uses it to tell a wrong argument count
     * for a built-in from a call of a user function.
     */
    private static final Set<String> NAMES = new HashSet<String>();

    private static void fn(String name, int arity, Function<FormulaContext, Formula> make) {
        BUILTINS.put(name + "/" + (arity < 0 ? "*" : String.valueOf(arity)), make);
        NAMES.add(name);
    }

    static {
        // arithmetic and numbers
        fn("abs", 1, AbsFormula::new);
        fn("add", 2, Add::new);
        fn("cross", 2, CrossProductFormula::new);
        fn("mod", 2, ModuloFormula::new);
        fn("round", 1, RoundFormula::new);
        fn("conjugate", 1, ConjugateFunction::new);
        fn("complex", 1, ComplexFromVectorFormula::new);
        fn("gauss", 1, PointFormula::new);
        fn("arctan2", 2, Angle2::new);
        fn("inverse", 1, Invert::new);
        fn("det", 3, PlaneFormula::new);
        fn("area", 3, TriangleFormula::new);
        fn("crossratio", 4, CrossRatio::new);
        fn("meet", 2, CrossProduct::new);
        fn("join", 2, VectorJoin::new);
        fn("parallel", 2, CrossProductFormula2::new);
        fn("perp", 1, NegatePerpFormula::new);
        fn("normalize", 1, NormalizeFormula::new);
        fn("roots", 1, PolygonHullFormula::new);
        fn("derivative", 2, NumericDerivativeFormula::new);
        fn("map", 2, ProjectionFormula::new);
        fn("map", 4, LineFromFourPointsFormula::new);
        fn("map", 6, SixPointFormula::new);
        fn("map", 8, EightPointFormula::new);
        fn("translate", 1, TranslationMatrix::new);
        fn("zerovector", 1, ZeroVectorFormula::new);
        fn("zeromatrix", 2, ZeroMatrixFormula::new);
        fn("random", 0, RandomFunction::new);
        fn("random", 1, RandomComplexJitter::new);
        fn("randomint", 1, RandomRangeFormula::new);
        fn("randombool", 0, RandomBooleanFormula::new);
        fn("randomnormal", 0, RandomGaussian::new);
        fn("seedrandom", 1, RandomSeedFormula::new);
        fn("eval", 1, ValueCopy::new);
        fn("convert", 1, ConvertFormula::new);
        fn("expr", 1, ExpressionEvaluator::new);
        fn("freevariables", 1, CollectFormula::new);
        fn("guess", 1, ExactValueFormatter::new);
        fn("format", 2, DecimalFormatter::new);
        fn("text", 1, ToStringFormula::new);
        fn("mathematica", 1, MathematicaEvaluator::new);
        fn("complextransform", 1, ComplexTransform::new);
        fn("negatetransform", 1, NegateTransform::new);
        fn("transformfromthreepoints", 3, TransformFromThreePoints::new);
        fn("crossproduct", 2, CrossProduct2::new);
        fn("lineintersection", 2, LineIntersectionFormula::new);
        fn("pointsetcombine", 2, PointSetCombine::new);
        fn("tovector", 1, ToVector::new);
        fn("newtonrootfinder", 2, NewtonRootFinder::new);
        fn("store", 1, Store::new);
        fn("previousresult", 0, PreviousResultFormula::new);
        // control
        fn("if", 2, ConditionalFormula2::new);
        fn("if", 3, ConditionalFormula3::new);
        fn("while", 2, WhileFormula::new);
        fn("repeat", 2, LoopFormula2::new);
        fn("forall", 2, LoopFormula::new);
        fn("forall", 3, LazyFunction::new);
        fn("apply", 3, MapFormula::new);
        fn("select", 2, FilterFormula::new);
        fn("select", 3, FilterFormula2::new);
        fn("sum", 1, SumFormula::new);
        fn("sum", 2, AddPointFormula::new);
        fn("sum", 3, AddPointAltFormula::new);
        fn("product", 1, ProductFormula::new);
        fn("product", 2, CombineFormula::new);
        fn("product", 3, VectorOperationFormula::new);
        fn("combinealt", 1, CombineAltFormula::new);
        fn("vectoradd", 2, VectorAddFormula::new);
        fn("extended", 2, ExtendedFormula::new);
        fn("conditional", 3, ConditionalFormula::new);
        fn("takevalue", 1, TakeValue::new);
        fn("refresh", 1, Refresh::new);
        fn("updateall", -1, UpdateAllFormula::new);
        fn("not", 1, BooleanNot::new);
        fn("xor", 2, InequalityFormula::new);
        fn("equality", 2, Equality::new);
        fn("assert", 2, AssertFunction::new);
        fn("animate", 2, AnimateCommand::new);
        fn("isvalid", 1, BoolTestFormula::new);
        fn("release", 1, TrueIfMatches::new);
        // lists and strings
        fn("length", 1, LengthFormula::new);
        fn("reverse", 1, ReverseListFormula::new);
        fn("sort", 1, SortFormula::new);
        fn("sort", 2, SortByKeys::new);
        fn("set", 1, SortedUniqueList::new);
        fn("contains", 2, ListContainsCheck::new);
        fn("concat", 2, ListJoin::new);
        // "append", "prepend", "remove" and "common" create the same node kinds as the operators
        // :>, <:, -- and ~~. They differ only in the label (the lowercase name instead of the
        // symbol) and in not being flagged as infix by node().
        fn("append", 2, ConcatFormula2::new);
        fn("prepend", 2, ListConcat2::new);
        fn("remove", 2, SetDifference::new);
        fn("common", 2, SetIntersection::new);
        fn("copy", 1, ListCopyFormula::new);
        fn("first", 1, CopyOfFirstFormula::new);
        fn("tail", 1, ListTailFormula::new);
        fn("sublist", 3, SubList::new);
        fn("transpose", 1, ListTransformFormula::new);
        fn("alltrue", 1, ListAllTrue::new);
        fn("pairs", 1, AllPairsFormula::new);
        fn("triples", 1, TripleCombinations::new);
        fn("consecutive", 1, ConsecutivePairs::new);
        fn("cycle", 1, PairwiseCycleFormula::new);
        fn("isclosed", 1, IsClosedTest::new);
        fn("substring", 3, SubstringFormula::new);
        fn("indexof", 2, IndexOfStringFormula::new);
        fn("indexof", 3, IndexOfFormula::new);
        fn("replace", 2, ReplaceFormula2::new);
        fn("replace", 3, ReplaceFormula::new);
        fn("split", 2, SplitFormula::new);
        fn("contains", 1, ContainsFormula::new);
        fn("elementat", 2, ElementAt::new);
        fn("listinfo", 1, ListInfoFormula::new);
        fn("listitem", 2, ListItemFormula::new);
        fn("listitem", 1, ListItemFormula2::new);
        fn("listpart", 1, ListPartFormula::new);
        fn("listsize", 1, ListSizeFormula::new);
        fn("sublist", 1, SublistFormula::new);
        fn("pointlist", 1, PointListFunction::new);
        fn("vertexlist", 1, VertexListFormula::new);
        fn("storeaction", 1, StoreAction::new);
        // type tests
        fn("isundefined", 1, IsUndefinedFormula::new);
        fn("isnumber", 1, TypeFlagFormula::new);
        fn("isinteger", 1, IsInteger::new);
        fn("iseven", 1, IsEvenFormula::new);
        fn("isodd", 1, OddIntegerCheck::new);
        fn("islist", 1, IsListFormula::new);
        fn("isstring", 1, IsStringTest::new);
        fn("iselement", 1, IsSymbolTest::new);
        fn("ispoint", 1, IsPointCheck::new);
        fn("iscircle", 1, ClassCheckFormula::new);
        fn("isvisible", 1, FlagFromVisibility::new);
        fn("ismass", 1, MassFilter::new);
        fn("isspring", 1, SpringCheck::new);
        fn("issun", 1, IsSunFormula::new);
        fn("geotype", 1, ObjectTypeName::new);
        fn("isvalue", 1, IsValueFormula::new);
        fn("elementflag", 1, ElementFlagFormula::new);
        fn("selectionflag", 1, SelectionFlagFormula::new);
        fn("setflag", 1, SetFlagFormula::new);
        // console, files and time
        fn("print", 1, Echo::new);
        fn("println", 1, Show::new);
        fn("err", 1, Print::new);
        fn("print", 2, PrintFormula::new);
        fn("println", 2, FormulaPrint::new);
        fn("clearconsole", 0, ClearOutput::new);
        fn("clearoutput", 0, ClearOutput2::new);
        fn("show", 1, ShowFormula::new);
        fn("openfile", 1, ExportFile::new);
        fn("closefile", 1, CloseStreamFormula::new);
        fn("import", 1, ImportFormula::new);
        fn("load", 1, ScriptLoadFormula::new);
        fn("setdirectory", 1, LoadDirectoryFormula::new);
        fn("openurl", 1, FrameLoader::new);
        fn("currentdate", 0, CurrentDateFormula::new);
        fn("time", 0, CurrentTime::new);
        fn("seconds", 0, Elapsed::new);
        fn("resetclock", 0, TimestampFunction::new);
        fn("clock", 0, CurrentValueFormula::new);
        fn("keys", 0, PressedKeysFormula::new);
        fn("mouse", 0, GlobalFormula::new);
        fn("booleantable", 1, BooleanTableFormula::new);
        fn("currentvalue", 0, CurrentValueFormula2::new);
        fn("animationrandom", 0, AnimationRandomFormula::new);
        fn("instantiate", 1, InstantiateFormula::new);
        // drawing
        fn("draw", 1, StyleDrawer::new);
        fn("draw", 2, LineFormula::new);
        fn("drawall", 1, RecursiveApply::new);
        fn("drawtext", 2, DrawFormula::new);
        fn("drawtable", 2, GridPlot::new);
        fn("drawpoly", 1, PolygonPlot::new);
        fn("fillpoly", 1, ColorFormula::new);
        fn("fillcircle", 2, Fill::new);
        fn("plot", 1, FunctionPlot::new);
        fn("colorplot", 3, ShadedPlotFormula::new);
        fn("colorplot", 1, ColorPlotFormula::new);
        fn("timeplot", 1, PlotFunction::new);
        fn("setcolor", 1, SetColorFormula::new);
        fn("setalpha", 1, SetAlpha::new);
        fn("red", 1, ClampToUnitFormula::new);
        fn("green", 1, ClampFormula::new);
        fn("blue", 1, ClampFormula2::new);
        fn("gray", 1, GrayClampFormula::new);
        fn("hue", 1, HsbToRgbFormula::new);
        fn("clear", 0, ClearCommand::new);
        fn("repaint", 0, RepaintFormula::new);
        fn("drawstyle", 2, DrawStyle::new);
        fn("styledpoint", 2, StyledPointFormula::new);
        fn("styledrender", 2, StyledRenderFormula::new);
        fn("setparameter", 1, SetParameterFormula::new);
        fn("setvalue", 1, SetValueFormula::new);
        fn("refresh", 0, RefreshFormula::new);
        fn("update", 0, UpdateFormula::new);
        fn("angle", 0, AngleFormula::new);
        fn("setindex", 1, SetIndexFormula::new);
        // the construction
        fn("element", 1, ElementByNameFormula::new);
        fn("name", 1, ElementName::new);
        fn("children", 1, ChildrenFormula::new);
        fn("elementlist", 1, ElementListFunction::new);
        fn("elementlistbytype", 0, ElementListByType::new);
        fn("flaggedelementlist", 0, FlaggedElementList::new);
        fn("selectedpoints", 0, SelectedPointsFormula::new);
        fn("curvepoints", 1, CurvePointsFormula::new);
        fn("nodecollector", 1, NodeCollector::new);
        fn("currentconstruction", 0, CurrentConstructionFormula::new);
        fn("currentpage", 0, CurrentPageFormula::new);
        fn("make", 0, MakeEvaluator::new);
        fn("name", 0, NameFormula::new);
        fn("select", 1, SelectFormula::new);
        fn("allelements", 0, AllElementList::new);
        fn("allpoints", 0, ElementsFormula::new);
        fn("allcircles", 0, CollectPointsFormula::new);
        fn("allsegments", 0, VisibleElementsFormula::new);
        fn("allmasses", 0, MassElementsFormula::new);
        fn("allsprings", 0, SpringElementsFormula::new);
        fn("createpoint", 2, CreatePointFormula::new);
        fn("moveto", 2, SetFunction::new);
        fn("algorithm", 3, AlgorithmFormula::new);
        fn("getattribute", 2, GetAttributeFormula::new);
        fn("loadattribute", 3, AttributeSearch::new);
        fn("inspect", 2, InspectorText::new);
        fn("attribute", 2, UserAttributeFormula::new);
        fn("setuserattribute", 3, OpSetUserAttribute::new);
        // physics
        fn("setvelocity", 2, SetMassVelocity::new);
        fn("drawforces", 1, MassFormula::new);
        fn("drawfield", 1, VectorFieldAnimation::new);
        fn("curve", 1, CurveFormula::new);
        fn("particle", 1, ParticleFormula::new);
        fn("animation", 0, AnimationFormula::new);
        fn("massvelocity", 1, MassVelocityFormula::new);
        fn("massvelocity", 2, MassVelocitySetter::new);
        fn("reset", 0, ResetFormula::new);
        fn("stepundo", 0, StepUndoFormula::new);
        // sound
        fn("playtone", 1, PlayTone::new);
        fn("playsound", 1, AudioPlayer::new);
        fn("playwave", 1, WaveSynth::new);
        fn("playfunction", 1, WaveformPlayer::new);
        fn("playnote", 1, MidiFormula::new);
        fn("playfrequency", 1, MidiNoteFormula::new);
        fn("playmelody", 1, MidiPlayer::new);
        fn("midiplayer", 1, MidiPlayer2::new);
        fn("instrument", 1, MidiChannelFormula::new);
        fn("instrumentnames", 0, InstrumentNamesFormula::new);
        fn("stopsound", 0, StopThreadsFormula::new);
        // the robot
        fn("motor", 2, MotorControl::new);
        fn("nxttone", 2, PlayTone2::new);
        fn("setupwheels", 3, WheelSetup::new);
        fn("wheelspeed", 1, WheelSpeedFormula::new);
        fn("wheeltravel", 1, WheelTravel::new);
        fn("wheelstop", 0, WheelStop::new);
        fn("wheelx", 0, WheelPosition::new);
        fn("wheely", 0, ServoYFormula::new);
        fn("wheelangle", 0, ServoAngle::new);
        fn("lightsensor", 0, LightSensorFormula::new);
        fn("distancesensor", 0, DistanceSensorFormula::new);
    }

    // --- the lexer

    private static final Pattern TOKEN = Pattern.compile(
            "(\\s+|//[^\\n]*|/\\*(?s:.*?)\\*/)"                   // 1 blank or comment
            + "|(\\d+(?:\\.(?!\\.)\\d*)?|\\.\\d+)"              // 2 number (.5 too)
            + "|\"([^\"]*)(\"?)"                                 // 3 string, 4 its closing quote
            + "|(\\p{L}[\\p{L}\\p{Nd}]*|#\\d?)"                  // 5 name
            + "|(~!=|~<=|~>=|:=|->|==|!=|<>|~=|<=|>=|~<|~>|\\.\\.|\\+\\+|--|~~|:>|<:"
            + "|[;=|&<>+\\-*/^!_:.()\\[\\],\u00b0])");            // 6 symbol

    /**
     * One-character tags for the token kinds. An END token is always the last in the list, so the
     * lookahead of tok() and modifierLength() never runs past it.
     */
    private static final char NUM = 'n', STR = 's', NAME = 'i', SYM = 'o', END = 'e';

    /**
     * text is the matched token, except for strings, where it is the content without the quotes.
     * pos is the offset in the source, which an error at this token reports.
     */
    private static final class Tok {
        final char kind;
        final String text;
        final int pos;

        Tok(char kind, String text, int pos) {
            this.kind = kind;
            this.text = text;
            this.pos = pos;
        }
    }

    /**
     * An error in the script text, at a position of it.
     */
    private static final class SyntaxError extends Exception {
        /**
         * Offset into the source text; parse() counts the newlines before it to give the line
         * number.
         */
        final int pos;

        SyntaxError(String message, int pos) {
            super(message);
            this.pos = pos;
        }
    }

    /**
     * Anchors the pattern at pos with lookingAt on the remaining region. The alternatives are
     * tried left to right and longer symbols are listed first, so "<=" is taken before "<". Blanks
     * and comments produce no token. For example, "a<=b" gives NAME a, SYM <=, NAME b, then END.
     */
    private static ArrayList<Tok> lex(String s) throws SyntaxError {
        ArrayList<Tok> toks = new ArrayList<Tok>();
        Matcher m = TOKEN.matcher(s);
        int pos = 0;
        while (pos < s.length()) {
            // Reached at a character that no alternative accepts, such as '{'.
            if (!m.region(pos, s.length()).lookingAt())
                throw new SyntaxError("unexpected character '" + s.charAt(pos) + "'", pos);
            if (m.group(1) == null && s.startsWith("/*", pos))
                throw new SyntaxError("comment not closed", pos);
            // The lookahead after the dot keeps "1..3" from lexing as "1." then ".3": it gives 1,
            // "..", 3. A lone "3." is still a number.
            if (m.group(2) != null)
                toks.add(new Tok(NUM, m.group(2), pos));
            else if (m.group(3) != null) {
                // Group 4 is the optional closing quote. When it is empty, the string ran to the
                // end of the text. No escape exists, so a string cannot contain a quote.
                if (m.group(4).isEmpty())
                    throw new SyntaxError("string not closed", pos);
                toks.add(new Tok(STR, m.group(3), pos));
            } else if (m.group(5) != null)
                toks.add(new Tok(NAME, m.group(5), pos));
            else if (m.group(6) != null)
                toks.add(new Tok(SYM, m.group(6), pos));
            // Every alternative consumes at least one character, so pos always advances and the
            // loop ends.
            pos = m.end();
        }
        // The END token sits at the end of the text, so an error reported there counts every line
        // of the source.
        toks.add(new Tok(END, "", s.length()));
        return toks;
    }

    // --- the parser

    private final FormulaContext context;
    /**
     * Token list and cursor of the current parse; at indexes toks and only moves forward.
     */
    private ArrayList<Tok> toks;
    private int at;

    /**
     * Only parse() creates a parser, and it makes a new one for each call.
     */
    private ScriptParser(FormulaContext context) {
        this.context = context;
    }

    /**
     * The tree of the script, or, after an error in the text that is reported on the console, a
     * node that yields undefined.
     */
    static FormulaScript parse(FormulaContext context, String source, String name) {
        ScriptParser p = new ScriptParser(context);
        // A null source parses as empty text: sequence() then returns empty(), so the result is
        // Undefined.VALUE.
        if (source == null)
            source = "";
        try {
            p.toks = lex(source);
            // sequence() stops at the first token after a statement that is not ";". Leftover
            // input such as "a b" or a stray ")" is therefore reported here.
            FormulaScript tree = p.sequence();
            if (p.tok().kind != END)
                throw p.error("unexpected '" + p.tok().text + "'");
            return tree;
        } catch (SyntaxError e) {
            FormulaScript failed = new FormulaScript(context);
            int line = 1;
            for (int i = 0; i < e.pos && i < source.length(); i++)
                if (source.charAt(i) == '\n')
                    line++;
            failed.reportError("Syntax error in " + name + ", line " + line + ": " + e.getMessage());
            return failed;
        }
    }

    private Tok tok() {
        return toks.get(at);
    }

    /**
     * Only symbol tokens match, so a string literal "(" is never taken for a parenthesis.
     */
    private boolean is(String sym) {
        return tok().kind == SYM && tok().text.equals(sym);
    }

    private Tok next() {
        return toks.get(at++);
    }

    private void expect(String sym) throws SyntaxError {
        if (!is(sym))
            throw error("'" + sym + "' expected");
        // The cursor advances only on a match, so a failed expect leaves the offending token
        // current for the error position.
        at++;
    }

    /**
     * Takes the position of the current token. At END, " at the end" is appended to the message,
     * as in "')' expected at the end".
     */
    private SyntaxError error(String message) {
        Tok t = tok();
        return new SyntaxError(t.kind == END ? message + " at the end" : message, t.pos);
    }

    /**
     * Lists the tokens that primary() or prefix() can begin with, "|" included for |x|. sequence()
     * uses it to treat a statement that starts with anything else, such as the middle of "a;;b",
     * as empty.
     */
    private boolean startsOperand() {
        Tok t = tok();
        return t.kind == NUM || t.kind == STR || t.kind == NAME
                || t.kind == SYM && "([-+!|".contains(t.text);
    }

    /**
     * Every empty operand is this one shared value, not a new node.
     */
    private static FormulaScript empty() {
        return Undefined.VALUE;
    }

    /**
     * Statements separated by ";", each of which may be empty.
     */
    private FormulaScript sequence() throws SyntaxError {
        // A statement is parsed from ASSIGN upward, so it may be an assignment but never contains
        // ";". A leading ";" gives an empty left statement: ";a" is (empty; a).
        FormulaScript left = startsOperand() ? expression(ASSIGN) : empty();
        while (is(";")) {
            next();
            FormulaScript right = startsOperand() ? expression(ASSIGN) : empty();
            // Groups to the left: a;b;c becomes ((a;b);c). A trailing ";" gives an empty right
            // statement.
            left = node(INFIX.get(";").make, ";", true, left, right);
        }
        return left;
    }

    /**
     * Binary operators of at least the given precedence, by precedence climbing.
     */
    private FormulaScript expression(int min) throws SyntaxError {
        // After the first operand, the loop takes operators whose precedence is at least min. A
        // left-associative operator parses its right side at prec + 1, so a-b-c is (a-b)-c. A
        // right-associative one parses it at prec, so a=b=c is a=(b=c).
        FormulaScript left = prefix();
        while (tok().kind == SYM) {
            String sym = tok().text;
            Op op = INFIX.get(sym);
            // The loop also stops at tokens that are no infix operator, such as ")", ",", "]",
            // "->" and "^", at ";", and at the postfix symbols, leaving them for the callers.
            if (op == null || op.prec < min || op.prec <= SEQUENCE || op.prec >= POSTFIX)
                break;
            next();
            FormulaScript right = expression(op.right ? op.prec : op.prec + 1);
            left = node(op.make, sym, true, left, right);
        }
        return left;
    }

    /**
     * Prefix - (negation), + and ! (not); their missing left operand is empty.
     */
    private FormulaScript prefix() throws SyntaxError {
        // The operand is parsed by prefix(), so negation binds tighter than * and looser than ^:
        // -a*b is (-a)*b, and -2^2 is -(2^2).
        if (is("-")) {
            next();
            return node(DifferenceFormula::new, "-", true, empty(), prefix());
        }
        if (is("+") || is("!")) {
            String sym = next().text;
            // Unary + reuses the factory of binary + with an empty left side. ! uses LogicalNot.
            return node(sym.equals("+") ? ConcatFormula::new : LogicalNot::new, sym, true, empty(), prefix());
        }
        FormulaScript base = postfix();
        // The exponent is parsed by prefix(), so ^ groups to the right and accepts a signed
        // exponent: 2^3^2 is 2^(3^2), and 2^-1 is allowed.
        if (is("^")) {
            next();
            return node(PowerFormula::new, "^", true, base, prefix());
        }
        return base;
    }

    /**
     * A primary with any number of _index, :key, .component and \u00b0 after it.
     */
    private FormulaScript postfix() throws SyntaxError {
        // The loop chains postfix operators left to right: a_1.x:"k" is ((a_1).x):"k".
        FormulaScript left = primary();
        while (true) {
            if (is(".")) {
                next();
                if (tok().kind != NAME)
                    throw error("name expected after '.'");
                // The node gets only the left operand and is not flagged as infix. The component
                // is then the text of the following name token: p.x sets "x".
                ComponentAccess access = (ComponentAccess) node(ComponentAccess::new, ".", false, left);
                access.setComponent(next().text);
                left = access;
            } else if (is("\u00b0")) {
                // degrees: 30\u00b0 is the angle in radians; the operator has no right operand
                next();
                left = node(DegreesToRadians::new, "\u00b0", true, left, empty());
            } else if (is("_") || is(":")) {
                String sym = next().text;
                // The index or key is a single primary, not a full expression. So a_i+1 is
                // (a_i)+1, a_(i+1) needs parentheses, and a_-1 is a syntax error because primary()
                // takes no sign.
                left = node(INFIX.get(sym).make, sym, true, left, primary());
            } else
                return left;
        }
    }

    private FormulaScript primary() throws SyntaxError {
        Tok t = tok();
        if (t.kind == NUM) {
            next();
            // The literal text is passed on as lexed, for example ".5" or "3.".
            NumberLiteralFormula n = new NumberLiteralFormula(context);
            n.parse(t.text);
            return n;
        }
        if (t.kind == STR) {
            next();
            FormulaString s = new FormulaString(context);
            s.setStringValue(t.text);
            return s;
        }
        if (t.kind == NAME) {
            next();
            // Blanks produce no token, so "f (x)" is a call just as "f(x)" is. A name with no "("
            // after it is a variable.
            if (is("("))
                return call(t);
            return variable(t.text);
        }
        if (is("(")) {
            next();
            // The inside of the parentheses is a full sequence, so (a; b) and (x = 1) are allowed.
            // The parentheses add no node of their own.
            FormulaScript inner = sequence();
            expect(")");
            return inner;
        }
        if (is("[")) {
            next();
            ArrayList<FormulaScript> items = new ArrayList<FormulaScript>();
            // With no modifier list, "x -> 1" inside brackets stops at "->" and fails with "',' or
            // ']' expected".
            items(items, null, "]");
            ListFormula list = new ListFormula(context);
            list.setItems(new Vector(items));
            return list;
        }
        if (is("|")) {
            // |x| is the absolute value, |a,b| the distance
            next();
            ListFormula list = new ListFormula(context);
            Vector parts = new Vector();
            // Each part is parsed above OR, so a "|" ends the part and closes the bars. A boolean
            // or inside needs parentheses, as in |(a|b)|.
            parts.add(expression(OR + 1));
            while (is(",")) {
                next();
                parts.add(expression(OR + 1));
            }
            expect("|");
            list.setItems(parts);
            // One node labelled "||" whose single argument is the list of parts: one part for |x|,
            // two for |a,b|.
            return node(ReduceFormula::new, "||", false, list);
        }
        // Reached, for example, by "a + )", which reports "unexpected ')'", or by text ending
        // after an operator, which reports "expression expected at the end".
        throw error(t.kind == END ? "expression expected" : "unexpected '" + t.text + "'");
    }

    /**
     * Comma separated items up to the closing symbol; with mods given, name-&gt;value items are
     * modifiers (a name may contain _, as in x_offset).
     */
    private void items(ArrayList<FormulaScript> args, ArrayList<ParamFormula> mods, String close)
            throws SyntaxError {
        // "()" and "[]" give no items at all, not one empty item.
        if (is(close)) {
            next();
            return;
        }
        while (true) {
            int n = modifierLength();
            if (mods != null && n > 0) {
                StringBuilder key = new StringBuilder();
                for (int i = 0; i < n; i++)
                    key.append(next().text);
                next();
                // The value of a modifier is a full sequence, wrapped in a ParamFormula labelled
                // "->" and named by the key.
                ParamFormula p = (ParamFormula) node(ParamFormula::new, "->", false, sequence());
                p.setName(key.toString());
                mods.add(p);
            } else
                args.add(sequence());
            if (is(close)) {
                next();
                return;
            }
            if (!is(","))
                throw error("',' or '" + close + "' expected");
            next();
        }
    }

    /**
     * The number of tokens of a modifier name (name, or name_name...) followed by "->", else 0.
     */
    private int modifierLength() {
        // Scans NAME (_ NAME)* and counts up to the token before "->". For "x_offset -> 2" it
        // returns 3 (x, _, offset). "x_1 ->" gives 0, because a number follows the "_".
        int i = at;
        // The END token is never a NAME, so toks.get(i + 1) always exists while this loop runs.
        while (toks.get(i).kind == NAME) {
            Tok after = toks.get(i + 1);
            if (after.kind == SYM && after.text.equals("->"))
                return i + 1 - at;
            if (after.kind != SYM || !after.text.equals("_"))
                return 0;
            i += 2;
        }
        return 0;
    }

    /**
     * A call of a built-in, or else of a user function.
     */
    private FormulaScript call(Tok name) throws SyntaxError {
        // Skips the "(" that primary() found after the name.
        next();
        ArrayList<FormulaScript> args = new ArrayList<FormulaScript>();
        ArrayList<ParamFormula> mods = new ArrayList<ParamFormula>();
        items(args, mods, ")");
        // The built-in lookup ignores case, so DRAW(x) is draw(x). A user function keeps the exact
        // spelling of its name.
        String key = name.text.toLowerCase();
        Function<FormulaContext, Formula> make = BUILTINS.get(key + "/" + args.size());
        if (make == null)
            make = BUILTINS.get(key + "/*");
        if (make != null) {
            // The node is labelled with the lowercase name and is not flagged as infix. Its
            // modifiers are passed to onItemsAdded after node() has set the arguments.
            Formula f = node(make, key, false, args.toArray(new FormulaScript[args.size()]));
            f.onItemsAdded(mods);
            return f;
        }
        // A built-in name with another argument count is an error, not a user function. For
        // example, abs(1, 2) reports "wrong number of arguments for abs" at the name. No user
        // function can share a built-in name in any case.
        if (NAMES.contains(key))
            throw new SyntaxError("wrong number of arguments for " + name.text, name.pos);
        FunctionCall c = (FunctionCall) node(FunctionCall::new, name.text, false,
                args.toArray(new FormulaScript[args.size()]));
        // The arguments go to the call's argument nodes as well as through onItemsRemoved in
        // node().
        c.getArgumentNodes().addAll(args);
        // Definitions are keyed by name and arity, so f(x) and f(x, y) refer to separate
        // definitions.
        c.setFunction(function(name.text, args.size()));
        c.setText(name.text);
        return c;
    }

    /**
     * The user function of that name and number of arguments, created (without a body) when it
     * is first named, so that calls and the definition share it.
     */
    private FunctionDefinition function(String name, int arity) {
        // The key joins name and arity with ".", so "f" with two arguments is "f.2", unlike the
        // "/" of the built-in keys.
        String key = name + "." + arity;
        FunctionNamespace ns = context.namespace;
        FunctionDefinition d = ns.getFunction(key);
        // The first mention creates a definition with no body and registers it. Later calls and
        // the ":=" definition get the same object, so a call parsed before the definition still
        // binds to it.
        if (d == null) {
            d = new FunctionDefinition(context);
            d.setText(key);
            d.argCount = arity;
            d.setParameters(new Vector());
            ns.addFunction(key, d);
        }
        return d;
    }

    /**
     * An existing VariableNode under the name is reused, so every mention of a name is one node.
     * Otherwise a new one is made and put into the namespace under that name.
     */
    private FormulaScript variable(String name) {
        Numeric v = context.namespace.lookup(name);
        if (v instanceof VariableNode)
            return (VariableNode) v;
        VariableNode n = new VariableNode(context);
        n.setName(name);
        context.namespace.putOperator(name, n);
        return n;
    }

    /**
     * A formula node with its label and arguments.
     */
    private Formula node(Function<FormulaContext, Formula> make, String label, boolean infix,
            FormulaScript... args) {
        // The node is created, given its label and, for an operator, the infix flag, and only then
        // its arguments. These are passed in their given order as a fresh list.
        Formula f = make.apply(context);
        f.onNameChanged(label);
        if (infix)
            f.onVisibilityChanged(true);
        ArrayList<FormulaScript> list = new ArrayList<FormulaScript>(args.length);
        for (FormulaScript a : args)
            list.add(a);
        f.onItemsRemoved(list);
        return f;
    }
}
