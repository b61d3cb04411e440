package jigplot.engine;

/**
 * A region of a base panel, as a genome track shows it.
 */
public class JIGSubPanel {
}
