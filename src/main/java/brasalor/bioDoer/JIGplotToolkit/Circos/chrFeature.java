package brasalor.bioDoer.JIGplotToolkit.Circos;

/**
 * A named stretch of a chromosome.
 */
public class chrFeature {
	public String chrName;
	public String featureName;
	/**
	 * Callers set the positions directly, and this class keeps no order between startPos and
	 * endPos.
	 */
	public int startPos;
	public int endPos;
}
