package brasalor.bioDoer.BLAST;

/**
 * Names the logger of the BLAST runners.
 */
public class remoteblast {
}
