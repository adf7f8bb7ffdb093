package de.telnetec.imports;

import de.telnetec.Cindy;
import de.telnetec.algorithms.Algorithm;
import de.telnetec.algorithms.FreePoint;
import de.telnetec.algorithms.Join;
import de.telnetec.algorithms.MovableAlgorithm;
import de.telnetec.algorithms.Segment;
import de.telnetec.animations.Environment;
import de.telnetec.animations.Floor;
import de.telnetec.animations.Mass;
import de.telnetec.animations.Motor;
import de.telnetec.animations.Spring;
import de.telnetec.controls.FileOps;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGLine;
import de.telnetec.geometry.PGPoint;
import de.telnetec.geometry.PGSegment;
import de.telnetec.math.Vec;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

import org.apache.log4j.Category;

/**
 * Reads a binary .sda model into the kernel: environment, motor, masses as free points, springs as
 * segments, and a hidden floor line.
 */
public class LoadSoda {
   final static Category cat = Category.getInstance("LoadSoda");

    Cindy kernel;
    
	/**
	 * Clears program, undo history and ports before decoding, so a failed read still leaves an
	 * emptied construction; every exception is only logged at debug level.
	 */
	public void load(Object input, Cindy kernel) {
        try {
            this.kernel = kernel;

            InputStream is = null;
            is = FileOps.createStream(input);

            kernel.program.clear();
            kernel.undoManager.clear();
            kernel.ports.reset();
			opensoda(is);
            kernel.ports.setCursorDefault();

        } catch (Exception e) {
            cat.debug(e);
        }
	}

    /**
     * Returns false instead of throwing when reading or decoding fails, so callers get no cause.
     */
    public final boolean opensoda(InputStream is) {
        try {
            byte[] data = readit(is);

            ByteArrayInputStream bs = null;
            try {
                bs = new ByteArrayInputStream(data);
                decode(bs);
            } finally {
                if (bs != null)
                    bs.close();
            }
            return true;
        } catch (Exception e) {}

        return false;
    }

    /**
     * Reads at most 8192 bytes in total: once the buffer is full, toread becomes 0, read returns 0
     * and the loop ends, so longer files are cut off silently. The stream is always closed, even
     * on failure.
     */
    public final byte[] readit( InputStream is ) throws Exception {
        int contl = 8192*1;
        byte[] content = new byte[contl];
        int pos=0;
        try {
            int toread = contl-pos;
            int rd;
            while((rd=is.read(content,pos,toread))>0) {
                pos+=rd;
                toread = contl-pos;
            }
        } finally { if (is != null) is.close(); }

        byte[] res = new byte[pos];
        System.arraycopy(content,0,res,0,pos);

        return res;
    }

    public final void decode( InputStream is ) throws Exception {
       Vector points = new Vector();
        DataInputStream di = new DataInputStream(
                new BufferedInputStream(is));

        // A wrong magic number is only logged, so decoding continues on whatever the bytes hold.
        if (di.readInt() != 0x50DA111F)cat.debug("Hallo");


        // .sda auslesen: Environment
        double gravity = di.readFloat();
        double friction = di.readFloat();
        double springstrength = di.readFloat();
        // This first timestep value is only logged; the motor section reads its own timestep, and
        // neither is stored.
        double timestep = di.readInt();

        Environment environment = new Environment();
        environment.springstrength = springstrength;
        // Gravity is scaled by 0.01 like the coordinates, so a stored 981 becomes 9.81.
        environment.gravity = gravity * 0.01;
        environment.friction = friction;

        kernel.simulation.environment = environment;
        cat.debug("Envir:"+gravity+" "+friction+" "+springstrength+" "+timestep );
        // The environment and motor both go on level 1, ahead of springs (2), masses (3 and 5) and
        // floor (4).
        kernel.simulation.addToLevel(environment, 1);


        // .sda auslesen: Motor
        timestep = di.readInt();
        boolean reverseDirection = di.readBoolean();
        double delta = di.readFloat();
        double start = di.readFloat();
        double amplitude = di.readFloat();

        Motor motor = new Motor();
        motor.delta = delta;
        motor.start = start;
        motor.amplitude = amplitude;
        cat.debug("Motor:"+delta+" "+start+" "+amplitude );

        kernel.simulation.motor = motor;
        kernel.simulation.addToLevel(motor, 1);


        // .sda auslesen: Masses
        int nmasses = di.readInt();
        for (int i = 0; i < nmasses; i++) {
            // The stored flag is inverted here, so flag == false means the file's flag was true
            // and the point gets a Mass.
            boolean flag = !di.readBoolean(); // statisch, dynamisch
            // File units are scaled by 0.01, so a stored x of 250 becomes 2.5.
            double x = di.readFloat()*0.01; // x Koordinate
            double y = di.readFloat()*0.01; // y Koordinate
            double u = di.readFloat()*0.01; // x Geschwindigkeit
            double v = di.readFloat()*0.01; // y Geschwindigkeit

            // Geschwindigkeiten sollen 0 sein
            u=0;
            v=0;

            // Punkt an Cinderella-Kernel senden und zurückbekommen
            PGPoint p = addFree(new Vec(x,y,1));
            // The index in points matches the mass index in the file; spring records refer to
            // masses by this index.
            points.addElement(p);

            // Wenn Punkt nicht statisch ist, Masse anhängen
            if (flag == false) {
                Mass m = new Mass();
                p.behavior = m;
                m.p = p;
                m.env = environment;
                m.limitSpeed = true;

                // A mass is registered on both level 3 and level 5.
                kernel.simulation.addToLevel(m, 3);
                kernel.simulation.addToLevel(m, 5);
            }
        }

        kernel.ports.redrawLater();

        // .sda auslesen: Springs
        int nsprings = di.readInt();
        for (int i = 0; i < nsprings; i++) {
            int i1 = di.readInt(); // 1. Mass des Springs
            int i2 = di.readInt(); // 2. Mass des Springs
            double l0 = di.readFloat()*0.01; // Ruhelänge des Springs
            double frequency1 = di.readFloat(); // Phase und Amplitude des Springs
            // The stored frequency is turned into an angle in radians: 0.5 becomes pi. Only a
            // value above zero links the spring to the motor.
            frequency1 *= Math.PI * 2;
            double amplitude1 = di.readFloat();

            // Segment zwischen 2 Punkten an Kernel schicken und Zurückbekommen
            PGPoint p1 = (PGPoint) points.elementAt(i1);
            PGPoint p2 = (PGPoint) points.elementAt(i2);
            PGSegment s = addSegment(p1, p2);

            // Spring-NonRes erzeugen
            Spring n = new Spring();
            s.behavior = n;
            n.l0 = l0;
            n.strength = 1;
            n.amplitude = amplitude1;
            n.phase = frequency1;
            n.env = environment;

            if (frequency1 > 0)
                n.motor = motor;

            n.s = s;
            n.p1 = p1;
            n.p2 = p2;
            // Every spring from this format gets strength 1 and type 2, whatever the file holds.
            n.type = 2;

            kernel.simulation.addToLevel(n, 2);
        }


        // Floor erzeugen
        PGPoint p1 = addFree(new Vec(-1000, 0, 1));
        PGPoint p2 = addFree(new Vec(1000, 0, 1));

        p1.appearance.setVisibility(0);
        p2.appearance.setVisibility(0);

        PGLine l = addJoin(p1, p2);

        Floor floor = new Floor();
        l.behavior = floor;
        floor.s = l;
        // The floor keeps the simulation's list of masses, not a copy of the masses read here.
        floor.masses = kernel.simulation.masses;

        kernel.simulation.addToLevel(floor, 4);

        // Boden zeichnen
        l.appearance.setLineSize(2);
        l.appearance.setColor(1);
        kernel.ports.redrawLater();
    }

    /**
     * Builds a free point at p through the move steps, traces it, and adds it to the kernel
     * unlabeled.
     */
    PGPoint addFree(Vec p) {
        Algorithm a = new FreePoint();
        a.createOutput();
        ((MovableAlgorithm)a).initMove(a.getOutput()[0],p);
        ((MovableAlgorithm)a).initMove2();
        ((MovableAlgorithm)a).goEnd();
            
        a.recalc();
        a.setCheckpointsToTraced();
        a.trace();
        // appearance is cleared before addPGElement, and setLabeled is called on it afterwards, so
        // this code relies on addPGElement assigning a new one.
        a.getOutput()[0].appearance = null;
        kernel.addPGElement(a.getOutput()[0]);
        a.getOutput()[0].appearance.setLabeled(false);
        return (PGPoint)a.getOutput()[0];
    }

    PGSegment addSegment(PGPoint p1, PGPoint p2) {
        Algorithm a = new Segment();
        a.setInput(new PGElement [] { p1, p2 });
        a.createOutput();
            
        a.recalc();
        a.setCheckpointsToTraced();
        a.trace();
        a.getOutput()[0].appearance = null;
        kernel.addPGElement(a.getOutput()[0]);
        a.getOutput()[0].appearance.setLabeled(false);
        return (PGSegment)a.getOutput()[0];
    }

    PGLine addJoin(PGPoint p1, PGPoint p2) {
        Algorithm a = new Join();
        a.setInput(new PGElement [] { p1, p2 });
        a.createOutput();
            
        a.recalc();
        a.setCheckpointsToTraced();
        a.trace();
        a.getOutput()[0].appearance = null;
        kernel.addPGElement(a.getOutput()[0]);
        a.getOutput()[0].appearance.setLabeled(false);
        return (PGLine)a.getOutput()[0];
    }

}
