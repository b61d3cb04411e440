package brasalor.bioDoer.JIGplotToolkit.Circos;

import java.awt.Color;

/**
 * Two linked chromosome regions and the colour of their link.
 */
public class LinkObj {
	/**
	 * Both ends are plain chrFeature objects; nothing here requires them to lie on the same
	 * chromosome.
	 */
	public chrFeature fromFeature;
	public chrFeature toFeature;
	public Color color;
}
