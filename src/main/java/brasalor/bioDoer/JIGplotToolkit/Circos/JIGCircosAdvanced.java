package brasalor.bioDoer.JIGplotToolkit.Circos;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Line2D;
import java.awt.geom.QuadCurve2D;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * A circos drawing: the chromosomes as arcs of one ring in the given order, sized by length; links
 * as curves through the inside of the circle; genes marked with their names outside the ring. The
 * int positions are percentages of the circle's radius. A gene or link on a chromosome that the
 * karyotype leaves out is not drawn.
 */
public class JIGCircosAdvanced extends JPanel
{

	/**
	 * A gap follows every chromosome, the last included, so n chromosomes leave n × 2° empty.
	 */
	private static final double GAP = Math.toRadians(2);
	private LinkedHashMap<String, Integer> chrLen = new LinkedHashMap<>();
	private ArrayList<LinkObj> linkedRegion = new ArrayList<>();
	private LinkedHashMap<String, ArrayList<chrFeature>> genePos = new LinkedHashMap<>();
	private int geneLabelStartPos;
	private int geneLabelEndPos;
	private int linkEndY;
	private float linkStrokeSize;
	private Font chrLabelFont;
	/**
	 * The bar's inner edge. If it is not below geneLabelEndPos, the subtracted ring is empty.
	 */
	private int chrBarStartPos;
	private Color chrFillColor;
	private int chrLabelStartPos;
	private float textOverlapWeight;
	private float chrBorderStrokeSize;
	private double radius;
	private double center;
	private double radianPerBase;
	/**
	 * Refilled on every paint. angle() reads it, so links and genes can only be placed after the
	 * ring loop.
	 */
	private final LinkedHashMap<String, Double> chrStartAngle = new LinkedHashMap<>();

	public void setChrLen(LinkedHashMap<String, Integer> chrLen)
	{
		this.chrLen = chrLen;
	}

	public void setLinkedRegion(ArrayList<LinkObj> linkedRegion)
	{
		this.linkedRegion = linkedRegion;
	}

	public void setGenePos(LinkedHashMap<String, ArrayList<chrFeature>> genePos)
	{
		this.genePos = genePos;
	}

	public void setGeneLabelStartPos(int geneLabelStartPos)
	{
		this.geneLabelStartPos = geneLabelStartPos;
	}

	public void setGeneLabelEndPos(int geneLabelEndPos)
	{
		this.geneLabelEndPos = geneLabelEndPos;
	}

	public void setLinkEndY(int linkEndY)
	{
		this.linkEndY = linkEndY;
	}

	public void setLinkStrokeSize(float linkStrokeSize)
	{
		this.linkStrokeSize = linkStrokeSize;
	}

	public void setChrLabelFont(Font chrLabelFont)
	{
		this.chrLabelFont = chrLabelFont;
	}

	public void setChrBarStartPos(int chrBarStartPos)
	{
		this.chrBarStartPos = chrBarStartPos;
	}

	public void setChrFillColor(Color chrFillColor)
	{
		this.chrFillColor = chrFillColor;
	}

	public void setChrLabelStartPos(int chrLabelStartPos)
	{
		this.chrLabelStartPos = chrLabelStartPos;
	}

	public void setTextOverlapWeight(float textOverlapWeight)
	{
		this.textOverlapWeight = textOverlapWeight;
	}

	public void setChrBorderStrokeSize(float chrBorderStrokeSize)
	{
		this.chrBorderStrokeSize = chrBorderStrokeSize;
	}

	/**
	 * Opens a window with the drawing.
	 */
	public void plot()
	{
		// Painting uses the smaller side, so the drawing stays round when the window is resized.
		setPreferredSize(new Dimension(800, 800));
		setBackground(Color.WHITE);
		JFrame frame = new JFrame("JIGCircos");
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.getContentPane().add(this);
		frame.pack();
		frame.setVisible(true);
	}

	/** Angle (radians, clockwise from the top) of a chromosome position. */
	private double angle(String chr, double pos)
	{
		// Throws for a chromosome not in the karyotype. Callers filter those out first.
		return chrStartAngle.get(chr) + pos * radianPerBase;
	}

	private double x(double angle, double percent)
	{
		// sin for x and minus cos for y put angle 0 at the top and turn clockwise on screen. Angle
		// π/2 at 100 gives (center + radius, center).
		return center + radius * percent / 100 * Math.sin(angle);
	}

	private double y(double angle, double percent)
	{
		return center - radius * percent / 100 * Math.cos(angle);
	}

	private Arc2D.Double arc(double fromAngle, double toAngle, double percent, int type)
	{
		double r = radius * percent / 100;
		// Arc2D takes degrees counter-clockwise from 3 o'clock. 90 - deg converts the start, and a
		// negative extent sweeps clockwise: 0 to π/2 becomes start 90°, extent -90°.
		return new Arc2D.Double(center - r, center - r, 2 * r, 2 * r, 90 - Math.toDegrees(fromAngle),
				-Math.toDegrees(toAngle - fromAngle), type);
	}

	@Override
	protected void paintComponent(Graphics graphics)
	{
		super.paintComponent(graphics);
		Graphics2D g = (Graphics2D) graphics;
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// Taken with the component's font, before chromosome labels change it. It sizes the gene
		// labels, which use that same font.
		FontMetrics fm = g.getFontMetrics();
		center = Math.min(getWidth(), getHeight()) / 2.0;
		// Leaves a 90 px margin outside the circle for labels.
		radius = center - 90;
		long totalLen = 0;
		for (int len : chrLen.values())
		{
			totalLen += len;
		}
		// For example, with 3 chromosomes totalling 1,000,000 bases this is (2π - 3 × 2°) /
		// 1,000,000 radians per base. With no chromosomes it divides by zero, but nothing is then
		// drawn from it.
		radianPerBase = (2 * Math.PI - GAP * chrLen.size()) / totalLen;
		double curAngle = 0;
		for (String chr : chrLen.keySet())
		{
			chrStartAngle.put(chr, curAngle);
			double endAngle = curAngle + chrLen.get(chr) * radianPerBase;
			// The bar is the ring between chrBarStartPos and geneLabelEndPos: the outer pie minus
			// the inner one.
			Area bar = new Area(arc(curAngle, endAngle, geneLabelEndPos, Arc2D.PIE));
			bar.subtract(new Area(arc(curAngle, endAngle, chrBarStartPos, Arc2D.PIE)));
			g.setColor(chrFillColor);
			g.fill(bar);
			g.setColor(Color.BLACK);
			g.setStroke(new BasicStroke(chrBorderStrokeSize));
			g.draw(bar);
			g.setFont(chrLabelFont);
			double mid = (curAngle + endAngle) / 2;
			// Centred on the arc's middle: half the width to the left, half the ascent down.
			g.drawString(chr, (float) (x(mid, chrLabelStartPos) - g.getFontMetrics().stringWidth(chr) / 2.0),
					(float) (y(mid, chrLabelStartPos) + g.getFontMetrics().getAscent() / 2.0));
			curAngle = endAngle + GAP;
		}

		g.setStroke(new BasicStroke(linkStrokeSize));
		for (LinkObj link : linkedRegion)
		{
			if (!chrLen.containsKey(link.fromFeature.chrName) || !chrLen.containsKey(link.toFeature.chrName))
			{
				continue;
			}
			// Each link end sits at its region's middle. The control point at the centre bends the
			// curve through the inside.
			double from = angle(link.fromFeature.chrName, (link.fromFeature.startPos + link.fromFeature.endPos) / 2.0);
			double to = angle(link.toFeature.chrName, (link.toFeature.startPos + link.toFeature.endPos) / 2.0);
			g.setColor(link.color);
			g.draw(new QuadCurve2D.Double(x(from, linkEndY), y(from, linkEndY), center, center, x(to, linkEndY), y(to, linkEndY)));
		}

		// Labels in angle order, each at least (1 + weight) text heights along the label circle
		// from the one before.
		g.setFont(getFont());
		ArrayList<chrFeature> genes = new ArrayList<>();
		for (ArrayList<chrFeature> chrGenes : genePos.values())
		{
			genes.addAll(chrGenes);
		}
		genes.removeIf(gene -> !chrLen.containsKey(gene.chrName));
		// Sorted by start angle, though each gene is placed by its middle.
		genes.sort((a, b) -> Double.compare(angle(a.chrName, a.startPos), angle(b.chrName, b.startPos)));
		// Turns a pixel spacing into radians on the label circle (angle = arc length / radius).
		// For example, height 15, weight 0.2 and label radius 300 px give 18 / 300 = 0.06 rad.
		double minGap = fm.getHeight() * (1 + textOverlapWeight) / (radius * geneLabelStartPos / 100);
		double labelAngle = Double.NEGATIVE_INFINITY;
		g.setStroke(new BasicStroke(1f));
		g.setColor(Color.BLACK);
		for (chrFeature gene : genes)
		{
			double geneAngle = angle(gene.chrName, (gene.startPos + gene.endPos) / 2.0);
			// A label only moves forward, never back, so a crowded run drifts clockwise away from
			// its genes.
			labelAngle = Math.max(geneAngle, labelAngle + minGap);
			// Leader line from the ring's outer edge at the gene to where its label starts.
			g.draw(new Line2D.Double(x(geneAngle, geneLabelEndPos), y(geneAngle, geneLabelEndPos),
					x(labelAngle, geneLabelStartPos), y(labelAngle, geneLabelStartPos)));
			// A copy, so the translate and rotate do not carry over to the next label.
			Graphics2D textG = (Graphics2D) g.create();
			// Text starts 1% of the radius beyond the leader's end.
			textG.translate(x(labelAngle, geneLabelStartPos + 1), y(labelAngle, geneLabelStartPos + 1));
			// Rotating by angle - 90° points the text's x axis outward along the radius. At the
			// top it points up.
			textG.rotate(labelAngle - Math.PI / 2);
			// The baseline sits half an ascent below the radial line, roughly centring the text on
			// it.
			textG.drawString(gene.featureName, 0, fm.getAscent() / 2f);
			textG.dispose();
		}
	}
}
