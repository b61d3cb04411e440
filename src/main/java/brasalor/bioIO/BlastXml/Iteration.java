package brasalor.bioIO.BlastXml;

/**
 * One query's iteration of a BLAST XML report.
 */
public class Iteration {
}
