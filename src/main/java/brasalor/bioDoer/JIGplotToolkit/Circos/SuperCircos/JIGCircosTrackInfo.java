/*
 * Plain holder pairing a start and end position with an arbitrary info object.
 */
package brasalor.bioDoer.JIGplotToolkit.Circos.SuperCircos;

public class JIGCircosTrackInfo {
	public int startPos;
	public int endPos;
	public Object info;
}
