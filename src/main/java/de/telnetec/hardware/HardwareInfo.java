package de.telnetec.hardware;

import de.telnetec.ports.Dispatcher;

/**
 * A piece of hardware named in a construction file's hardware block; the parser loads it by
 * its class name in this package and applies it to the kernel.
 */
public interface HardwareInfo {
  /**
   * Applies this piece of hardware to the given kernel.
   */
  void apply(Dispatcher kernel);
}
