/*
 * Loads a tab-separated table of level counts with a header row, sorts it, and draws a bar chart
 * of Counts per Description, filled by Class, on a log10 y axis. Size, input path and output SVG
 * path are fields set through the constructor and setters, and makeLevelGraph reads them all when
 * it runs.
 */
package brasalor.bioDoer.GeneOntology.Grapher;

import QuataRel.Object.Setting.Aesthetics;
import QuataRel.Tools.GeomConstants;
import QuataRel.dataframe.DataFrame;
import QuataRel.dataframe.DfMaker;
import QuataRel.dataframe.Dfmanipulator;

import java.io.IOException;

import jjplot2.JJplot2GUI;

public class LevelGrapher
{
	public String getGraphWidth()
	{
		return graphWidth;
	}

	public void setGraphWidth(String graphWidth)
	{
		this.graphWidth = graphWidth;
	}

	public String getGraphHeight()
	{
		return graphHeight;
	}

	public void setGraphHeight(String graphHeight)
	{
		this.graphHeight = graphHeight;
	}

	public String getInLevelCountsFilePath()
	{
		return inLevelCountsFilePath;
	}

	public void setInLevelCountsFilePath(String inLevelCountsFilePath)
	{
		this.inLevelCountsFilePath = inLevelCountsFilePath;
	}

	public String getOutSVGFilePath()
	{
		return outSVGFilePath;
	}

	public void setOutSVGFilePath(String outSVGFilePath)
	{
		this.outSVGFilePath = outSVGFilePath;
	}
	
	public LevelGrapher(String inLevelCountsFilePath, String outSVGFilePath)
	{
		this.inLevelCountsFilePath = inLevelCountsFilePath;
		this.outSVGFilePath = outSVGFilePath;
	}

	/**
	 * Width and height are kept as strings and only parsed in makeLevelGraph, so a non-numeric
	 * value fails there with a NumberFormatException rather than when it is set.
	 */
	private String graphWidth = "1400";
	private String graphHeight = "400";
	private String inLevelCountsFilePath;
	private String outSVGFilePath;

	public void makeLevelGraph() throws IOException, Exception
	{
		int width = Integer.parseInt(graphWidth);
		int height = Integer.parseInt(graphHeight);
		DataFrame df = new DfMaker().setIsColNames(true)
				.setInFileTable(inLevelCountsFilePath).loadFromFile();
		// Sorting on Class first and Counts second places bars of the same Class next to each
		// other.
		Dfmanipulator.sortRows(df, "Class,Counts", "true,true");
		JJplot2GUI jp2 = new JJplot2GUI();
		jp2.geomObject(
				df,
				new Aesthetics().setX("Description").setY("Counts")
						.setColor("255,255,255").setFill("Class"),
				GeomConstants.GeomType.Bar, GeomConstants.StatType.Identity).getAttr()
				.setyTransformType(GeomConstants.AxisTranfrom.log10);

		jp2.setFixYaxisXstart(0.0).setFixXaxisYstart(0.0);
		jp2.setHeight(height);
		jp2.setWidth(width);
		jp2.addSaveGraphButton();
		jp2.setPlotTitle("Geno Ontology Classification At Level 2");
		jp2.initialize();
		// Preparing must come after initialize and before the show call that takes the output SVG
		// path.
		jp2.JustShowIt_JustPrepare();
		jp2.JustShowIt_ShowAfterPrepare(outSVGFilePath);
	}
	
	

	public static void main(String[] args) throws Exception
	{
		
	}

}
