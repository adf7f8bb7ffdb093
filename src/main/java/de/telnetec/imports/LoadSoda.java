package de.telnetec.imports;

import app.ui.FileIO;
import de.telnetec.algorithms.Join;
import de.telnetec.animations.Environment;
import de.telnetec.animations.Floor;
import de.telnetec.animations.Mass;
import de.telnetec.animations.Motor;
import de.telnetec.animations.Spring;
import de.telnetec.api.CindyApi;
import de.telnetec.geometry.GeometryElement;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.math.Complex;
import de.telnetec.ports.Dispatcher;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

import org.apache.log4j.Category;

/**
 * Reads a binary .sda model into the kernel: environment, motor, masses as free points, springs as
 * segments, and a floor line between two hidden points. It is the mass-spring import of the file
 * loading (app.ui.FileIO, files ending in "cns").
 */
public class LoadSoda {
   final static Category cat = Category.getInstance("LoadSoda");

    Dispatcher kernel;

    CindyApi api;
    
	/**
	 * Clears the construction and the undo history before decoding, so a failed read still leaves
	 * an emptied construction; a failure is reported as FileIO reports one, and returns 3 (1 when
	 * the model was read).
	 */
	public int importFrom(Object input, Dispatcher kernel) {
        try {
            this.kernel = kernel;
            this.api = new CindyApi(kernel);

            InputStream is = null;
            is = FileIO.openStream(input);

            kernel.reset();
            kernel.undoManager.reset();
			if (!opensoda(is)) throw new java.io.IOException("Cannot read the model");
			return 1;
        } catch (Exception e) {
            return FileIO.reportIoError("load", e, input);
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
     * Reads the whole stream, doubling the buffer whenever it is full. The stream is always
     * closed, even on failure.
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
                if (pos == contl) {
                    byte[] grown = new byte[contl*2];
                    System.arraycopy(content,0,grown,0,pos);
                    content = grown;
                    contl = grown.length;
                }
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
        environment.factor = springstrength;
        // Gravity is scaled by 0.01 like the coordinates, so a stored 981 becomes 9.81.
        environment.gravity = gravity * 0.01;
        environment.friction = friction;

        cat.debug("Envir:"+gravity+" "+friction+" "+springstrength+" "+timestep );
        // The environment and motor both go on level 1, ahead of springs (2), masses (3 and 5) and
        // floor (4). The simulation copies their settings into its own environment and motor.
        kernel.animations.register(environment, 1);


        // .sda auslesen: Motor
        timestep = di.readInt();
        boolean reverseDirection = di.readBoolean();
        double delta = di.readFloat();
        double start = di.readFloat();
        double amplitude = di.readFloat();

        Motor motor = new Motor();
        motor.speed = delta;
        motor.offset = start;
        motor.scale = amplitude;
        cat.debug("Motor:"+delta+" "+start+" "+amplitude );

        kernel.animations.register(motor, 1);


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
            PointPosition p = addFree(x, y);
            // The index in points matches the mass index in the file; spring records refer to
            // masses by this index.
            points.addElement(p);

            // Wenn Punkt nicht statisch ist, Masse anhängen
            if (flag == false) {
                Mass m = new Mass();
                m.setKernel(kernel);
                p.setBehavior(m);
                m.p = p;
                m.env = kernel.animations.environment;
                m.limitSpeed = true;
                m.init();

                // A mass is registered on both level 3 and level 5.
                kernel.animations.register(m, 3);
                kernel.animations.register(m, 5);
            }
        }

        // .sda auslesen: Springs
        int nsprings = di.readInt();
        for (int i = 0; i < nsprings; i++) {
            int i1 = di.readInt(); // 1. Mass des Springs
            int i2 = di.readInt(); // 2. Mass des Springs
            double l0 = di.readFloat()*0.01; // Ruhelänge des Springs
            double frequency1 = di.readFloat(); // Phase und Amplitude des Springs
            // The stored frequency is the phase in turns, as the motor reads it. Only a value above
            // zero links the spring to the motor.
            double amplitude1 = di.readFloat();

            // Segment zwischen 2 Punkten an Kernel schicken und Zurückbekommen
            PointPosition p1 = (PointPosition) points.elementAt(i1);
            PointPosition p2 = (PointPosition) points.elementAt(i2);
            GeometryElement s = addSegment(p1, p2);

            // Spring-NonRes erzeugen
            Spring n = new Spring();
            n.setKernel(kernel);
            s.setBehavior(n);
            n.restLength = l0;
            n.stiffness = 1;
            n.amplitude = amplitude1;
            n.phase = frequency1;
            n.environment = kernel.animations.environment;

            if (frequency1 > 0)
                n.motor = kernel.animations.motor;
            n.setMotor(new Complex(-1), new Complex(amplitude1), new Complex(frequency1));

            n.line = s;
            n.startPoint = p1;
            n.endPoint = p2;
            // Every spring from this format gets strength 1 and keeps the rest length of the file
            // (script mode 2), whatever the file holds.
            n.forceMode = 1;
            n.readOnInit = false;

            kernel.animations.register(n, 2);
        }


        // Floor erzeugen
        PointPosition p1 = addFree(-1000, 0);
        PointPosition p2 = addFree(1000, 0);

        p1.style.setHidden(true);
        p2.style.setHidden(true);

        GeometryElement l = addJoin(p1, p2);

        Floor floor = new Floor();
        floor.setKernel(kernel);
        l.setBehavior(floor);
        floor.s = l;
        // The floor keeps the simulation's list of masses, not a copy of the masses read here.
        floor.masses = kernel.animations.masses;

        kernel.animations.register(floor, 4);

        // Boden zeichnen
        l.style.setLineWidth(2);
        kernel.refreshAllPorts();
    }

    /**
     * Adds an unlabeled free point at the position (x, y) of the file, whose y (the height above
     * the floor) points up as the API's does; the kernel's y points the other way.
     */
    PointPosition addFree(double x, double y) {
        return (PointPosition) api.createPointNoLabel(x, y).getElement();
    }

    GeometryElement addSegment(PointPosition p1, PointPosition p2) {
        return (GeometryElement) api.createSegmentNoLabel(new de.telnetec.api.CindyObject(kernel, p1),
                new de.telnetec.api.CindyObject(kernel, p2)).getElement();
    }

    GeometryElement addJoin(PointPosition p1, PointPosition p2) {
        return (GeometryElement) kernel.runAlgorithm(new Join(), new PGElement[] { p1, p2 }, true);
    }

}
