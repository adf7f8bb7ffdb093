package de.telnetec.geometry;

import de.telnetec.Cindy;
import de.telnetec.algorithms.Algorithm;
import de.telnetec.algorithms.Conjecture;
import de.telnetec.algorithms.ConjectureEquals;
import de.telnetec.algorithms.ConjectureIncident;
import de.telnetec.algorithms.ConjectureOrthogonal;
import de.telnetec.algorithms.Locus;
import de.telnetec.algorithms.LogicAlgorithm;
import de.telnetec.algorithms.MovableAlgorithm;
import de.telnetec.algorithms.Text;
import de.telnetec.animations.Simulation;
import de.telnetec.math.Complex;
import de.telnetec.math.MovableReference;
import de.telnetec.math.Vec;
import de.telnetec.toolkit.ObservableBool;

import java.awt.Color;
import java.awt.Graphics;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Category;

/**
 * The whole dag of instructions and objects. The Vector algs controls all
 * Algorithms in the Program. The Vector pgelements controls all PGElements in
 * the Program. The Hashtable programs stores for a given Movable the needed
 * calculations if this Object is moved. this Tables is used by the recalc()
 * calls. The Hashtable tracingprograms is used to update the locis.
 */

public class Program {
    /** for developement purposes */
    static final Category cat = Category.getInstance("cinderella.program");

    public PGList pgelements = new PGList(false);
    public String filename = null;
    public String directory = null;
    public long creationTime;
    public String user;
    public String sys;
    public TracingMover myMover = new TracingMover(this);

    public static int needed;
    /**
     * Graphics context used to show the time used to prepare a calculation
     */
    public static Graphics progressGraphics = null;
    public static int progress;

    public Prover prover = RandomizedProver.getProver(this);
    public boolean verbose = true;
    public boolean hasChanged;
    public PGList tmpPGElements = new PGList(true);

    private Vector texts = new Vector();

    Vector conjectures = new Vector(10);
    Vector expected = new Vector(3);
    Vector interesting = new Vector(3);

    /**
     * all algorithms anywhere in this program
     */
    private Vector algs = new Vector();
    /**
     * temporary algorithms == new incoming algorithms (eg. during
     * DirectManipulation.
     */
    private Vector tmpAlgs = new Vector(3);

    /**
     * a HashTable for all movables in this program. The Vector associated with
     * a Movable describes all other algs in this program depending on this
     * Algorithm, if this Algorithm is moved. Therefor the entire recalc can be
     * done even with multiple dependency by traversing through this Vector.
     */

    public Hashtable programs = new Hashtable();

    /**
     * same, as done by programs, but for locis not the full dependency is
     * important, but only the direct dependency
     */

    private Hashtable tracingprograms = new Hashtable();

    private Hashtable elementhash = new Hashtable();

    public Register register = new Register();
    public UndoRegister undoRegister = new UndoRegister();

    public Cindy kernel;
    public boolean valid = true;
    public boolean real = true;
    public boolean blockMove = false;
    public boolean locusRecursion = false;
    public ObservableBool moveBlocking = new ObservableBool("moveBlocking", false);
    public boolean moveWasCancelled = false;
    public MovableReference lastMover = new MovableReference();

    /**
     * Is there any change since the last update. Used to seperate updates in
     * updating things and loci. The idea is to change this only at constructor
     * and end of update, but this still needs to be done.
     */
    public boolean change;

    boolean needRecall = true;

    public Program() {
        clear();
    }

    public Hashtable getPrograms() {
        return programs;

    }

    /**
     * The clone is to avoid unsynchronised modifications from another thread.
     * 
     * @return a copy of the Hash
     */
    public Hashtable getElementHash() {
        return (Hashtable) elementhash.clone();
    }

    public void setKernel(Cindy kernel) {
        this.kernel = kernel;
        pgelements.setKernel(kernel);
    }

    public void recalc(MovableAlgorithm alg) {
        myMover.recalc(alg);
    }

    /**
     * Resets the program to an empty construction. The Registers are recreated and lastMover is
     * registered with them again, so lastMover stays the only object that outlives a clear. The
     * old simulation is stopped and detached from the inspector before it is replaced.
     */
    public void clear() {
        if (kernel != null && kernel.simulation != null)
            kernel.simulation.requestStop();
        creationTime = System.currentTimeMillis();
        hasChanged = false;
        filename = null;
        directory = null;
        hasChanged = false;
        real = true;
        valid = true;
        change = true;
        locusRecursion = false;
        lastMover.m = null;
        register = new Register();
        register.register(lastMover);
        undoRegister = new UndoRegister();
        undoRegister.register(lastMover);

        // All dependency structures are emptied together; leaving one of them filled would keep
        // references to algorithms that are no longer in algs.
        algs.removeAllElements();
        tmpAlgs.removeAllElements();
        pgelements.removeAllElements();
        tmpPGElements.removeAllElements();

        // tracingprograms is not cleared here, so entries keyed by old movables stay until the
        // same keys are put again.
        programs.clear();

        elementhash.clear();
        texts.removeAllElements();

        if (kernel != null) {
            if (kernel.simulation != null && kernel.simulation.environment != null) {
                kernel.inspector.removeMaster(kernel.simulation.environment);
                kernel.simulation.environment.unregisterInspect(kernel.inspector);
            }
            if (kernel.simulation != null && kernel.simulation.motor != null) {
                kernel.inspector.removeMaster(kernel.simulation.motor);
                kernel.simulation.motor.unregisterInspect(kernel.inspector);
            }
            kernel.simulation = new Simulation(kernel);
            if (kernel.inspector != null)
                kernel.inspector.hide();
        }
        // Asks for a collection because a cleared construction may leave large loci and traces
        // unreferenced.
        System.gc();
    }

    /**
     * calculates all algorithms which are member of the current tmpAlg and
     * tmpPGElements. Some optimisation could be added here that the system does
     * not accept geometric multiple definitions of a point etc.
     */

    public void recalcTmp() {
        // Each temporary algorithm is recalculated before it is traced, and its serial number is
        // raised last so observers see the new state only after the trace holds it.
        int size = tmpAlgs.size();
        for (int i = 0; i < size; i++) {
            Algorithm a = (Algorithm) tmpAlgs.elementAt(i);
            a.recalc();
            a.setCheckpointsToTraced();
            a.trace();
            a.increaseSerialNumber();
        }
        updateReality(tmpAlgs);
    }

    public void refreshMove(MovableAlgorithm alg) {
        // alg must be a key of programs, i.e. a MovableAlgorithm added through addElement; any
        // other value gives null and the size call throws.
        Vector rprogram = (Vector) programs.get(alg);
        int size = rprogram.size();
        for (int i = 0; i < size; i++) {
            Algorithm p = (Algorithm) rprogram.elementAt(i);

            p.recalc();
            p.trace();
        }
    }

    public void reportProgress(int cnt) {
        // Draws only after more than 100 steps; the colour flips between blue and red every 10
        // counts, e.g. cnt 105 is blue and cnt 115 is red.
        if (cnt > 100 && progressGraphics != null) {
            progressGraphics.setColor(cnt % 20 < 10 ? Color.blue : Color.red);
            progressGraphics.fillRect(progress - 4, 0, 6, 6);
        }
    }

    /**
     * delete the element with the same label out of the controlling structure
     * algs. DANGER, dependend elements are not deleted. for later, when some GC
     * will be needed.
     */

    public void deleteElement(PGElement p) {
        // Removal only applies when p is still registered. reparseTexts runs in both cases, so
        // texts that refer to p are parsed again anyway.
        if (pgelements.contains(p)) {
            pgelements.removeElement(p);
            for (int i = 0; i < pgelements.size(); i++) {
                Vector inci = ((PGElement) pgelements.elementAt(i)).incidences;
                inci.removeElement(p);
            }
            elementhash.remove(p.name);

            if (p.algorithm instanceof Text)
                texts.removeElement(p.algorithm);

            // Clearing the label marks p as deleted: checkAlgorithm treats an output with a null
            // label as unused, and addElement relies on this when it restores an element.
            p.name = null;
            // Drops algorithms that no longer have a registered output from every movable's
            // program and trace program, and finally from algs itself.
            checkAlgorithms();
        }
        reparseTexts(p);

    }

    /**
     * Because some elements may be deleted, it might be neccessary that a
     * reference to this a element has to be thrown away. Normally the Algorithm
     * should be deleted, too Risk of this method: Some elements may be deleted
     * and then someone asks for this ... because the trace is not deleted.
     * 
     * If an element is undeleted, then the ordering is different. it might be
     * that if the element was connected to an element, before this element in
     * order will be deleted, too. but actually it is not deleted if this is not
     * even moved - thats dangarious.
     */

    public void checkAlgorithms() {
        // The movable and trace programs are pruned with remove false, so no algorithm is
        // unregistered twice. Only the last pass over algs unregisters and drops the map entries.
        Vector program;
        for (int i = 0; i < algs.size(); i++) {
            // if there is a program, then this is a Locus (MovableAlgorithm)
            // delete this Element from the trace
            if ((program = (Vector) programs.get(algs.elementAt(i))) != null) {
                checkAlgorithms(program, false);
            }
        }
        // control all locis
        for (int i = 0; i < algs.size(); i++)
            if ((program = (Vector) tracingprograms.get(algs.elementAt(i))) != null) {
                checkAlgorithms(program, false);
            }
        checkAlgorithms(algs, true);
    }

    /**
     * delete all Algorithm, which has no check - points in the legal registers.
     */

    public boolean checkAlgorithms(Vector program, boolean remove) {
        // Removes, in place, every algorithm that checkAlgorithm reports as unused. The return
        // value is true when the vector ends up empty.
        for (int i = 0; i < program.size(); i++) {
            // the output of this Algorithm must be checked
            if (checkAlgorithm((Algorithm) program.elementAt(i), remove)) {
                Algorithm alg = (Algorithm) program.elementAt(i);
                program.removeElementAt(i);
                // When algs itself is pruned, a removed movable also loses its programs and
                // tracingprograms entries, and lastMover is reset if it pointed to it.
                if (remove && alg instanceof MovableAlgorithm) {// DANGER
                    if (lastMover.m == alg)
                        lastMover.m = null;
                    programs.remove(alg);
                    tracingprograms.remove(alg);
                }

                // Steps back so the element that moved into slot i is checked next.
                i--;// because deleted element was before this element
            }
        }
        return program.size() == 0;
    }

    /**
     * Delete the output of alg at the label-register. use this if you're sure
     * that it is not used at all, eg. typically called by
     * checkAlgorithms(algs) at the end of this method, too.
     */
    public boolean checkAlgorithm(Algorithm a, boolean remove) {
        // An output still counts as used only if its label maps to that same object in
        // elementhash. A label that was reused by another element does not keep this algorithm
        // alive.
        for (int i = 0; i < a.getOutput().length; i++) {
            if (a.getOutput()[i].name != null) {
                if (elementhash.get(a.getOutput()[i].name) == a.getOutput()[i]) {
                    // there is a controller
                    // if we deleted this element or there is still an output
                    // which is used, then return false, dont want to delete
                    // this
                    return false;
                }
            }
        }

        // Unregistering happens only when the algorithm is really dropped from algs.
        if (remove)
            a.unregister();
        return true;
    }

    /**
     * Create the conjectures, which are valid, if this newElement must contain
     * certain dependencies
     */

    public void createExpectations(PGElement newElement) {
        // Conjectures that the new element's algorithm already implies by its construction go into
        // expected. reportExpectations later leaves these out of the events it fires.
        expected.removeAllElements();
        interesting.removeAllElements();
        if (newElement != null)
            newElement.algorithm.appendConjectures(expected, newElement);

    }

    /** returns the Locus, if there is any Locus in the conjectures */
    public PGLocus containedLocus(Vector conjectures) {
        for (int i = 0; i < conjectures.size(); i++) {
            if (((Conjecture) conjectures.elementAt(i)).locus != null)
                return ((Conjecture) conjectures.elementAt(i)).locus;
        }
        return null;
    }

    /**
     * Create all conjectures that new form PGElement p should be equal to any
     * other constructed element.
     */

    public boolean createEqualityConjectures(PGElement p) {
        // Returns true if at least one equality conjecture was made. This clears conjectures and
        // expected first, so it has to run before createExpectations.
        boolean b = false;
        conjectures.removeAllElements();
        expected.removeAllElements();
        for (int i = 0; i < algs.size(); i++) {
            Algorithm alg = (Algorithm) algs.elementAt(i);
            if (alg != p.algorithm) {
                for (int j = 0; j < alg.getOutput().length; j++) {
                    PGElement test = alg.getOutput()[j];
                    // A conjecture is made only when the coordinates are almost projectively
                    // equal. The prover has to confirm it before anything is merged.
                    if (test.almostProjEquals(p) && test != p) {
                        ConjectureEquals conj = new ConjectureEquals();
                        PGVector input = new PGVector();
                        input.addElement(test);
                        input.addElement(p);
                        conj.createInput(input);
                        conj.createOutput();
                        conjectures.addElement(conj);
                        b = true;
                    }
                }
            }
        }
        return b;
    }

    /**
     * Create all conjectures that new form PGElement p should be incident to
     * any other constructed element.
     */

    public boolean createIncidenceConjectures(PGElement p) {
        // Conjectures are appended to any that are already present. Outputs that are no longer in
        // pgelements are skipped.
        boolean b = false;

        for (int i = 0; i < algs.size(); i++) {
            Algorithm alg = (Algorithm) algs.elementAt(i);

            for (int j = 0; j < alg.getOutput().length; j++) {
                PGElement test = alg.getOutput()[j];
                if (test.almostIncident(p) && test != p && pgelements.contains(test)) {
                    ConjectureIncident conj = new ConjectureIncident();
                    PGVector input = new PGVector();
                    input.addElement(test);
                    input.addElement(p);
                    conj.createInput(input);
                    conj.createOutput();
                    conjectures.addElement(conj);
                    b = true;
                }
            }
        }
        return b;
    }

    /**
     * Create all conjectures that new form PGElement p should be orthogonal to
     * any other constructed element.
     */

    public boolean createOrthogonalConjectures(PGElement p) {
        boolean b = false;
        for (int i = 0; i < algs.size(); i++) {
            Algorithm alg = (Algorithm) algs.elementAt(i);
            for (int j = 0; j < alg.getOutput().length; j++) {
                PGElement test = alg.getOutput()[j];

                // There is no test != p check here, so whether p can pair with itself depends on
                // almostOrthogonal.
                if (test.almostOrthogonal(p) && pgelements.contains(test)) {

                    ConjectureOrthogonal conj = new ConjectureOrthogonal();

                    PGVector input = new PGVector();

                    input.addElement(test);
                    input.addElement(p);
                    conj.createInput(input);
                    conj.createOutput();
                    conjectures.addElement(conj);
                    b = true;
                }
            }
        }
        return b;

    }

    /**
     * Now something has been proven and the accepted incidences are created.
     */

    public void createIncidencesFromConjectures() {
        // Incidence is recorded on both sides, and each side is guarded against duplicates. The
        // list is cleared afterwards, so the next round of conjectures starts empty.
        for (int i = 0; i < conjectures.size(); i++) {
            Object o = conjectures.elementAt(i);
            if (o instanceof ConjectureIncident) {

                ConjectureIncident conjectureIncident = (ConjectureIncident) o;
                PGElement a = conjectureIncident.getInput()[0];
                PGElement b = conjectureIncident.getInput()[1];

                // make sure the dats are correct
                if (!a.incidences.contains(b))
                    a.incidences.addElement(b);
                if (!b.incidences.contains(a))
                    b.incidences.addElement(a);
            }
        }
        conjectures.removeAllElements();
    }

    public void createOrthFromConjectures() {
        for (int i = 0; i < conjectures.size(); i++) {
            Object o = conjectures.elementAt(i);
            if (o instanceof ConjectureOrthogonal) {

                ConjectureOrthogonal conjectureOrthogonal = (ConjectureOrthogonal) o;
                PGElement a = conjectureOrthogonal.getInput()[0];
                PGElement b = conjectureOrthogonal.getInput()[1];
                /* a vs b are now orthogonal */
                // make sure the dats are correct
                if (!a.orthogonals.contains(b))
                    a.orthogonals.addElement(b);
                if (!b.orthogonals.contains(a))
                    b.orthogonals.addElement(a);
            }
        }
        conjectures.removeAllElements();
    }

    /**
     * Now report all interesting conjectures.
     */

    public void reportExpectations(PGElement p) {
        // Each expected entry is matched at most once, because removeElement takes out a single
        // equal conjecture.
        interesting.removeAllElements();

        for (int i = 0; i < conjectures.size(); i++) {
            Conjecture conj = (Conjecture) conjectures.elementAt(i);
            if (!expected.removeElement(conj))
                interesting.addElement(conj);
        }

        for (int i = 0; i < interesting.size(); i++) {
            fireProverEvent(new ProverEvent(this, (Conjecture) interesting.elementAt(i)));
        }

    }

    public PGElement getElement(String s) {
        return (PGElement) elementhash.get(s);
    }
    
    /**
     * If the label is already taken, nothing changes and the element that holds it is returned. A
     * null result means the rename succeeded. kernel must be set before this is called.
     */
    public PGElement changeLabel(PGElement pge, String l)
    {
        PGElement other;
        if((other = (PGElement)elementhash.get(l))!= null)
            return other;
        elementhash.remove(pge.name);
        pge.name = l;
        elementhash.put(l, pge);
        
        reparseTexts(pge);
        
        if (kernel.exercise != null)
                kernel.exercise.labelChange(pge);
        return null;
    }

    /**
     * Call this, when there may be some change for all text's.
     */

    public void reparseTexts(PGElement p) {
        // Each text's inputs can change when it is parsed again, so its old entries in every
        // movable's program are removed before insertAlgorithmInMovables adds the current ones.
        for (int i = 0; i < texts.size(); i++) {
            Text t = (Text) texts.elementAt(i);

            // first: delete all relations between this and all other Movers

            Enumeration e = programs.keys();
            while (e.hasMoreElements()) {
                Algorithm mover = (Algorithm) e.nextElement();
                Vector movprog = (Vector) programs.get(mover);
                movprog.removeElement(t);
            }

            t.setInput(t.getInputString());
            // Marks have to be cleared before each insert, or algorithms visited for the previous
            // text would be skipped.
            clearMarks();
            insertAlgorithmInMovables(t, t);
            t.recalc();
            t.increaseSerialNumber();
        }
    }

    public PGElement addElementNoProof(PGElement p) {
        // With prover null, addElement makes no conjectures, so no merging or incidence detection
        // takes place. The prover is then recreated rather than restored.
        prover = null;
        PGElement added = addElement(p);
        prover = RandomizedProver.getProver(this);
        return added;
    }

    /**
     * add a geometric object together with all it's algorithms to the
     * dependency structures. The return value of this method is linked to this
     * dependency, so make sure after returning from this call references to
     * this object are deleted.
     */

    public PGElement addElement(PGElement p) {
        // Registers p and returns the element that now stands for it. If the prover shows p equal
        // to an existing element, p is deleted and that existing element is returned instead, so
        // callers must use the return value.
        Algorithm alg = p.algorithm;
        hasChanged = true;
        pgelements.addElement(p);
        if (p.name == null) {
            p.name = newLabel(p);
        } else if (elementhash.get(p.name) != null) {
            cat.error("Internal error. Label " + p.name + " of new Element");
        }
        elementhash.put(p.name, p);
        // Texts take a separate path: no conjectures are made and they are not entered in the
        // movable programs here, because reparseTexts inserts them.
        if (p instanceof PGText) {
            texts.addElement(alg);
            alg.setProgram(this);
            algs.addElement(alg);

            // The element has to be parsed

            reparseTexts(p);

            return p;
        }
        // An algorithm with several outputs is registered only once, when its first output is
        // added.
        if (!algs.contains(alg)) {
            alg.setProgram(this);
            algs.addElement(alg);
            // Movables get empty programs before insertAlgorithmInMovables, because only
            // algorithms that have a programs entry collect dependents.
            if (alg instanceof MovableAlgorithm) {
                programs.put(alg, new Vector());
                tracingprograms.put(alg, new Vector());
            }
            alg.register();

            clearMarks();
            insertAlgorithmInMovables(alg, alg);

            // Marks the whole input chain so createTracings can keep only the dependents that this
            // tracing algorithm needs.
            if (alg.needsTrace() != 0) {
                clearMarks();
                markInput(alg);
                createTracings(alg);
            }
        }
        PGElement old;

        if (prover != null && createEqualityConjectures(p)) // first the equality
        // conjectures
        {
            if (prover.checkConjectures(p)) {
                // The first conjecture is taken as the confirmed equality. Its other input is the
                // existing element that p merges into.
                Conjecture equal = (Conjecture) conjectures.elementAt(0);
                if (verbose)
                    fireProverEvent(new ProverEvent(this, equal));

                old = (PGElement) equal.getInput()[0];
                if (old == p)
                    old = (PGElement) equal.getInput()[1];

                deleteElement(p);
                // A null label means the old element had been deleted earlier. It is added again
                // with a fresh label and its incidences are checked again.
                if (old.name == null) {
                    pgelements.addElement(old);
                    old.name = newLabel(old);
                    elementhash.put(old.name, old);
                    conjectures.removeAllElements();
                    createIncidenceConjectures(old);

                    if (prover.checkConjectures(old))
                        createIncidencesFromConjectures();
                }
                recalcLociNoChange();
                reparseTexts(old);

                return old;
            }
        }

        // a little bit hack ...
        // sometimes it could be reasonable to
        // incorporate this new object into an old one.
        if (kernel.isExercise && p instanceof PGFlat) {
            PGFlat pgf = (PGFlat) p;
            // Stops before the last entry because that entry is p, which was just added.
            for (int i = 0; i < pgelements.size() - 1; i++) {

                old = (PGElement) pgelements.elementAt(i);

                // A hidden movable whose algorithm guessEqual accepts takes the place of the new
                // element and is moved to the new position.
                if (!old.show && old.algorithm instanceof MovableAlgorithm) {
                    if (((MovableAlgorithm) old.algorithm).guessEqual(pgf.algorithm)) {
                        Vec mid = new Vec();
                        Vec offset = new Vec();

                        pgf.coord.normalizeZ();

                        // move the hidden element towards the new position in steps
                        for (int step = 10; step > 0; step--) {
                            mid.assign(((PGFlat) old).coord).normalizeZ().mul(step);
                            offset.assign(pgf.coord).mul(10 - step);
                            mid.add(offset);
                            ((MovableAlgorithm) old.algorithm).initMove(old, mid);

                            // also we should avoid pops by automatic recently
                            // showed
                            // elements

                            kernel.recalc((MovableAlgorithm) old.algorithm);
                        }

                        return old;

                    }

                }
            }
        }

        // Incidences are proven and stored before orthogonal conjectures are made, because storing
        // them also empties the conjecture list.
        if (prover != null) {
            createExpectations(p);

            createIncidenceConjectures(p);

            prover.checkConjectures(p);

            if (verbose)
                reportExpectations(p);
            createIncidencesFromConjectures();

            createOrthogonalConjectures(p);

            prover.checkConjectures(p);

            if (verbose)
                reportExpectations(p);

            createOrthFromConjectures();
        }

        recalcLociNoChange();
        reparseTexts(p);
        return p;
    }

    private Vector listeners = new Vector();

    public void addProverListener(ProverListener pl) {
        listeners.addElement(pl);
    }

    public void removeProverListener(ProverListener pl) {
        listeners.removeElement(pl);
    }

    void fireProverEvent(ProverEvent prEv) {
        cat.debug(prEv);
        // Locks the listener vector during dispatch; Vector's own methods also lock on it, so
        // adding or removing a listener waits until dispatch ends.
        synchronized (listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                ((ProverListener) listeners.elementAt(i)).info(prEv);
            }
        }
    }

    /**
     * recursive function. makes the internal Vectors like an Hashmap for all
     * PGElements' algorithms, which are on which other Algorithm. This is used
     * if alg is just added. For all algorithms which are on which ones.
     * Important for output change by input movement.
     */

    public void insertAlgorithmInMovables(Algorithm where, Algorithm what) {
        // Marks prevent visiting a node twice in a shared DAG, so clearMarks must run before each
        // top-level call. Every movable upstream of where gets what in its program.
        if (!where.isMarked()) {
            where.setMark(true);
            PGElement input[] = where.getInput();
            Vector prog;
            if ((prog = (Vector) programs.get(where)) != null) {
                if (!prog.contains(what))
                    prog.addElement(what);
            }
            for (int i = 0; i < input.length; i++) {
            	cat.debug(input[i]);
                insertAlgorithmInMovables(input[i].algorithm, what);
            }
            // For an algorithm whose geometry is a GeometryBasis, the basis element's algorithm is
            // followed too, so moving the basis recalculates what.
            if (what.getGeo() instanceof GeometryBasis) {
                insertAlgorithmInMovables(((GeometryBasis) what.getGeo()).getBasis().algorithm, what);
            }
        }
    }

    /**
     * Initialisation of all marked Stages to un-marked, using the algs vector.
     */

    public void clearMarks() {
        int size = algs.size();
        for (int i = 0; i < size; i++) {
            Algorithm alg = (Algorithm) algs.elementAt(i);
            alg.setMark(false);
            alg.setDone(false);
        }
    }

    /**
     * marking all recursively all algs, which are in the input of "this"
     * algorithm (not just one step)
     */

    public void markInput(Algorithm where) {
        if (!where.isMarked()) {
            where.setMark(true);
            PGElement input[] = where.getInput();
            for (int i = 0; i < input.length; i++) {
                markInput(input[i].algorithm);
            }
        }
    }

    /**
     * only when markInput has been called before. True, alg uses one of the
     * deletemarked Stages.
     */

    public boolean inputMarked(Algorithm where) {
        PGElement input[] = where.getInput();
        for (int i = 0; i < input.length; i++) {
            if (input[i].deletemark)
                return true;
        }
        return false;
    }

    /**
     * only when inputmarked has been done.
     */

    public void markOutputFromMark() {
        for (int i = 0; i < algs.size(); i++) {
            Algorithm where = (Algorithm) algs.elementAt(i);
            if (inputMarked(where)) {
                for (int j = 0; j < where.getOutput().length; j++)
                    where.getOutput()[j].deletemark = true;
            }
        }
    }

    // TODO: don't call all algorithms, which are dependand
    // of one of the mover. Make a new method for "TracingAlgorithms"

    public void createTracings(Algorithm where) {
        // Uses the done flag, which is separate from the mark flag that markInput uses.
        if (where.isDone())
            return;
        where.setDone(true);
        PGElement input[] = where.getInput();
        if (where instanceof MovableAlgorithm) {

            // Shrinks a movable's trace program to the dependents that are already traced or
            // marked as inputs, keeping the order of programs. If nothing matches, the old list is
            // kept.
            Vector x = new Vector();
            Vector prog = (Vector) programs.get(where);
            Vector trpr = (Vector) tracingprograms.get(where);
            boolean doIt = false;
            for (int i = 0; i < prog.size(); i++) {
                Algorithm o = (Algorithm) prog.elementAt(i);
                if (trpr.contains(o) || o.isMarked()) {
                    x.addElement(o);
                    doIt = true;
                }
            }
            if (doIt) {
                tracingprograms.remove(where);
                tracingprograms.put(where, x);
            }
        }
        for (int i = 0; i < input.length; i++) {
            createTracings(input[i].algorithm);
        }
    }

    /**
     * used for Direct manipulation and target
     */

    public void addTmpElement(PGElement p) {
        tmpPGElements.addElement(p);
        tmpAlgs.addElement(p.algorithm);
    }

    public void clearTmp() {
        tmpAlgs.removeAllElements();
        tmpPGElements.removeAllElements();
    }

    public void updateReality() {
        updateReality(algs);
    }

    public void updateVisiBool(Vector program) {
        int size = program.size();
        for (int i = 0; i < size; i++) {
            Algorithm p = (Algorithm) program.elementAt(i);
            for (int j = 0; j < p.getOutput().length; j++) {
                PGElement element = p.getOutput()[j];
                element.updateVisiBool();
            }
        }
    }
    
    /**
     * e.g., to update the visible bit of the guide point if sensitive.
     */
    public void updateVisiBoolAll()
    {
        int size = pgelements.size();
        for (int i=0; i < size; i++) 
        {
            PGElement el = (PGElement)pgelements.elementAt(i);
            el.updateVisiBool();
        }
    }

    /**
     * real ends true only if every output reports real. blockMove becomes true if any output sets
     * schnurzPurzFlag.
     */
    public void updateReality(Vector program) {
        updateVisiBool(program);
        int size = program.size();
        real = true;
        blockMove = false;
        for (int i = 0; i < size; i++) {
            Algorithm p = (Algorithm) program.elementAt(i);
            for (int j = 0; j < p.getOutput().length; j++) {
                PGElement element = p.getOutput()[j];
                real &= element.updateReality();
                blockMove |= element.schnurzPurzFlag;
            }
        }
    }

    /**
     * could be improved by the fact that a letter may be free in a certain
     * range.
     */

    public String newLabel(PGElement p) {
        String s = null;
        // The single letters I, J, i and j are skipped; after that, names are the prefix followed
        // by a counter, e.g. P0, P1 and so on.
        if (p instanceof PGPoint && p.prefixForDefaultLabel().equals("P")) {
            for (char c = 'A'; c <= 'Z'; c++) {
                if (c == 'I' || c == 'J')
                    continue; // point I should not be named by default
                if (elementhash.get(String.valueOf(c)) == null)
                    return String.valueOf(c);
            }
        }
        if (p instanceof PGLine) {
            for (char c = 'a'; c <= 'z'; c++) {
                if (c == 'i' || c == 'j')
                    continue; /* line i, j should not be named by default */
                if (elementhash.get(String.valueOf(c)) == null)
                    return String.valueOf(c);
            }
        }
        // Ends once a free name is found; since the counter has no upper limit, a free name always
        // exists.
        for (int count = 0;; count++) {
            if (elementhash.get(s = p.prefixForDefaultLabel() + count) == null)
                break;
        }
        return s;
    }

    public void writeAfter(PrintWriter out) {
        for (int i = 0; i < pgelements.size(); i++) {
            ((PGElement) pgelements.elementAt(i)).writeAfter(out);
        }
    }

    /** write all algorithms to the specified textwriter. */
    public void write(PrintWriter out) {
        Algorithm currentAlg;
        Geometry g, geo;

        g = null;

        int algCount = algs.size();
        for (int i = 0; i < algCount; i++) {
            currentAlg = (Algorithm) algs.elementAt(i);
            // Order of output: geometric algorithms first, with a geometry written only when it
            // differs from the previous one, then texts, then logic algorithms, so that what
            // refers to other elements comes after it.
            if (currentAlg instanceof Text || currentAlg instanceof LogicAlgorithm)
                continue;

            if ((geo = currentAlg.getGeo()) != null) {
                if (geo != g) {
                    g = geo;

                    geo.write(out);
                }
            }
            currentAlg.write(out);
        }

        for (int i = 0; i < algs.size(); i++) {
            currentAlg = (Algorithm) algs.elementAt(i);
            if (currentAlg instanceof Text)
                currentAlg.write(out);
        }
        for (int i = 0; i < algs.size(); i++) {
            currentAlg = (Algorithm) algs.elementAt(i);
            if (currentAlg instanceof LogicAlgorithm)
                currentAlg.write(out);
        }
        kernel.getGeometry().write(out);
        if (moveBlocking.value) 
            out.println("program.setBlocking();");
    }

    public void setBlocking()
    {
        moveBlocking.setValue(true);
    }

    /**
     * Recalculates all Locis in this program ...
     */

    public void recalcLoci() {
        recalcLoci(algs);
    }

    /**
     * Recalculates all Locis in this program ...
     */

    public void recalcLociNoChange() {
        int size = algs.size();
        for (int i = 0; i < size; i++) {
            Algorithm a = (Algorithm) algs.elementAt(i);
            if (a instanceof Locus)
                a.recalc();
        }
    }

    /**
     * Recalculates all Locis in this program ... also increases serial numbers
     * 
     * @param program a Vector filled with all Algorithms
     */

    void recalcLoci(Vector program) {
        int size = program.size();
        for (int i = 0; i < size; i++) {
            Algorithm a = (Algorithm) program.elementAt(i);
            if (a instanceof Locus) {
                a.recalc();
                if (change)
                    a.increaseSerialNumber();
            }
        }
    }

    public Complex[] getCoordOf(String name) {
        PGElement p = null;
        if ((p = (PGElement) elementhash.get(name)) != null) {
            if (p instanceof PGFlat)
                return ((PGFlat) p).coord.arrayForm();
            else if (p instanceof PGNumber)
                return ((PGNumber) p).val.arrayForm();
        }
        // An unknown name or an unsupported type gives an empty array, never null.
        return new Complex[0];
    }

    public void moveElementTo(String name, Complex[] position) {
        // position needs at least three entries.
        moveElementTo(name, new Vec(position[0], position[1], position[2]));
    }

    public void moveElementTo(String name, Vec v) {
        PGElement p = null;
        Vector prog;
        // Only elements whose algorithm is a movable key are moved. The first entry of a movable's
        // program is that movable, because insertAlgorithmInMovables adds it first.
        if ((p = (PGElement) elementhash.get(name)) != null && (prog = (Vector) programs.get(p.algorithm)) != null) {
            MovableAlgorithm mover = (MovableAlgorithm) prog.elementAt(0);
            mover.initMove(p, v);
            kernel.recalc(mover);
        }

    }

    Hashtable getTracingprograms() {
        return tracingprograms;
    }

    public Vector getAlgs() {
        return algs;
    }

}
