package de.telnetec.algorithms;

/**
   * Abstract super class of all algorithms which
   * return boolean values
   */
abstract public class LogicAlgorithm extends AbstractAlgorithm {

}
