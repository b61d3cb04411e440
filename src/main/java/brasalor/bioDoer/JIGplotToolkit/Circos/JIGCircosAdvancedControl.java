/*
 * Reads up to three tab-separated text inputs (chromosome lengths, linked region pairs and gene
 * positions), turns them into maps and lists for a JIGCircosAdvanced instance, sets fixed layout
 * values on it and calls its plot. The chromosome file is required; the link and gene files are
 * read only when their fields are non-null. Every reader skips lines that start with # or contain
 * only whitespace.
 */
package brasalor.bioDoer.JIGplotToolkit.Circos;

import java.awt.Color;
import java.awt.Font;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import jigplot.OtherTools.ColorPalette;

/**
 * This class is used to draw advanced JIGCircos control
 */
public class JIGCircosAdvancedControl
{
	/**
	 * a input chr_len_info file, tab separated: chromosome name and length.
	 */
	private File inChrInfo;
	/**
	 * A file about linked regions, tab separated: from chr, start, end, to chr,
	 * start, end and an optional RGB color.
	 */
	private File linkInfo;

	public File getInChrInfo()
	{
		return inChrInfo;
	}

	public void setInChrInfo(File inChrInfo)
	{
		this.inChrInfo = inChrInfo;
	}

	public File getLinkInfo()
	{
		return linkInfo;
	}

	public void setLinkInfo(File linkInfo)
	{
		this.linkInfo = linkInfo;
	}

	public File getGeneInfo()
	{
		return geneInfo;
	}

	public void setGeneInfo(File geneInfo)
	{
		this.geneInfo = geneInfo;
	}

	/**
	 * A inGene position file, tab separated: chr, gene name, start, end.
	 */
	private File geneInfo;

	public void plot() throws FileNotFoundException, IOException, Exception
	{
		JIGCircosAdvanced jca = new JIGCircosAdvanced();
		// A LinkedHashMap keeps chromosomes in file order; a repeated name replaces the length but
		// keeps its first position.
		LinkedHashMap<String, Integer> chrLenMap = new LinkedHashMap<String, Integer>();
		String inLine;
		// read in chr_length information
		BufferedReader chrBr = new BufferedReader(new FileReader(inChrInfo));
		while ((inLine = chrBr.readLine()) != null)
		{
			// matches needs the whole line to be whitespace, so an empty line is skipped too.
			if (inLine.startsWith("#") || inLine.matches("\\s*"))
			{
				continue;
			}
			String[] cols = inLine.split("\t");
			// Column 1 must parse as an integer; a line with no tab has no second column and
			// throws.
			chrLenMap.put(cols[0], Integer.parseInt(cols[1]));
		}
		chrBr.close();
		jca.setChrLen(chrLenMap);

		if (linkInfo != null)
		{
			ArrayList<LinkObj> linkRegionArr = new ArrayList<LinkObj>();
			BufferedReader linkBr = new BufferedReader(new FileReader(this.linkInfo));
			while ((inLine = linkBr.readLine()) != null)
			{
				if (inLine.startsWith("#") || inLine.matches("\\s*"))
				{
					continue;
				}
				String[] cols = inLine.split("\t");
				// Rows with fewer than six columns are skipped without notice, since a link needs
				// from chr, start, end and to chr, start, end.
				if (cols.length > 5)
				{
					LinkObj curLinkObj = new LinkObj();

					chrFeature fromFeature = new chrFeature();
					fromFeature.chrName = cols[0];
					fromFeature.startPos = Integer.parseInt(cols[1]);
					fromFeature.endPos = Integer.parseInt(cols[2]);

					chrFeature toFeature = new chrFeature();
					toFeature.chrName = cols[3];
					toFeature.startPos = Integer.parseInt(cols[4]);
					toFeature.endPos = Integer.parseInt(cols[5]);

					curLinkObj.fromFeature = fromFeature;
					curLinkObj.toFeature = toFeature;

					if (cols.length > 6)// there is a color string
					{
						// A seventh column is read as an RGB string; any columns past it are
						// ignored.
						curLinkObj.color = ColorPalette.parseRGBString(cols[6]);
					}
					else
					// use default light gray
					{
						curLinkObj.color = new Color(240, 240, 240);
					}

					linkRegionArr.add(curLinkObj);
				}
			}
			linkBr.close();
			jca.setLinkedRegion(linkRegionArr);
		}

		if (geneInfo != null)
		{
			LinkedHashMap<String, ArrayList<chrFeature>> genePosMap = new LinkedHashMap<String, ArrayList<chrFeature>>();
			BufferedReader genePosBr = new BufferedReader(new FileReader(this.geneInfo));
			while ((inLine = genePosBr.readLine()) != null)
			{
				if (inLine.startsWith("#") || inLine.matches("\\s*"))
				{
					continue;
				}
				String[] cols = inLine.split("\t");
				// Gene rows need at least four columns: chromosome, name, start and end.
				if (cols.length > 3)
				{
					chrFeature geneFeature = new chrFeature();
					geneFeature.chrName = cols[0];
					geneFeature.featureName = cols[1];
					geneFeature.startPos = Integer.parseInt(cols[2]);
					geneFeature.endPos = Integer.parseInt(cols[3]);
					
					// Genes are grouped per chromosome in the order their chromosomes first
					// appear, and kept in file order within each group.
					if(genePosMap.containsKey(geneFeature.chrName))
					{
						genePosMap.get(geneFeature.chrName).add(geneFeature);
					}
					else
					{
						ArrayList<chrFeature> newFeatureArr = new ArrayList<chrFeature>();
						newFeatureArr.add(geneFeature);
						genePosMap.put(geneFeature.chrName, newFeatureArr);
					}
				}

			}
			genePosBr.close();
			jca.setGenePos(genePosMap);
		}
		
		// These layout values are applied after the data setters and just before plot, which draws
		// with them.
		jca.setGeneLabelStartPos(95);
		jca.setGeneLabelEndPos(90);
		jca.setLinkEndY(75);
		jca.setLinkStrokeSize(1f);
		jca.setChrLabelFont(new Font("Arial", Font.BOLD, 14));
		jca.setChrBarStartPos(87);
		jca.setChrFillColor(Color.YELLOW);
		jca.setChrLabelStartPos(77);
		jca.setTextOverlapWeight(0.16f);
		jca.setChrBorderStrokeSize(1f);
		jca.plot();

	}

	/**
	 * Runs plot on three fixed local files, so it only works where those paths exist.
	 */
	public static void main(String[] args) throws IOException, Exception
	{
		JIGCircosAdvancedControl jcac = new JIGCircosAdvancedControl();

		jcac.setInChrInfo(new File(
				"C:\\Users\\someuser\\Desktop\\J-Circos.v1\\JIGCircos\\pineapple.karyotype"));
		jcac.setLinkInfo(new File(
				"C:\\Users\\someuser\\Desktop\\J-Circos.v1\\JIGCircos\\Ananas_comosus.normal.links"));
		jcac.setGeneInfo(new File("C:\\Users\\someuser\\Desktop\\J-Circos.v1\\JIGCircos\\Ananas_comosus.gene.pos.WRKY"));
		jcac.plot();

	}
}
