package de.telnetec.geometry;

import java.util.EventListener;

/**
 * Receives the conjectures the prover of a program checks.
 */
public interface ProverListener extends EventListener {
   void info(ProverEvent e);
}
