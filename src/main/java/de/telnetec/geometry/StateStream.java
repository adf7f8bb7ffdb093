package de.telnetec.geometry;

import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;

import java.util.Vector;

/**
 * This class is used to read and write state objects.
 */

public class StateStream extends ListContainer {
  /**
   * Used by writeState and readState; values are read back in the order they were written.
   */
  public StateStream() {
    super( 7);
  }

  /** the written values, as copies */
  private final Vector values = new Vector();
  /** the index of the next value read */
  private int readPosition;

  public void write(Vec v) {
    values.addElement(new Vec(v));
  }

  public void read(Vec v) {
    v.copyFrom((Vec) values.elementAt(readPosition++));
  }

  public void writeVec(Vec v) {
    write(v);
  }

  public void readVec(Vec v) {
    read(v);
  }

  public void write(Matrix m) {
    double[] d = { m.re00, m.im00, m.re01, m.im01, m.re02, m.im02,
                   m.re10, m.im10, m.re11, m.im11, m.re12, m.im12,
                   m.re20, m.im20, m.re21, m.im21, m.re22, m.im22 };
    values.addElement(d);
  }

  public void read(Matrix m) {
    double[] d = (double[]) values.elementAt(readPosition++);
    m.re00 = d[0]; m.im00 = d[1]; m.re01 = d[2]; m.im01 = d[3]; m.re02 = d[4]; m.im02 = d[5];
    m.re10 = d[6]; m.im10 = d[7]; m.re11 = d[8]; m.im11 = d[9]; m.re12 = d[10]; m.im12 = d[11];
    m.re20 = d[12]; m.im20 = d[13]; m.re21 = d[14]; m.im21 = d[15]; m.re22 = d[16]; m.im22 = d[17];
  }
}
