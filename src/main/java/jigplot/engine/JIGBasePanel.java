package jigplot.engine;

/**
 * The base panel a genome track draws into.
 */
public class JIGBasePanel {
}
