package brasalor.bioIO.BlastXml;

/**
 * A hit as written to a self-defined table.
 */
public class HitForSelfDefinedTable {
}
