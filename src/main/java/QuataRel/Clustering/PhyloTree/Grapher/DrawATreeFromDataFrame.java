/*
 * Reads a node table with columns X, Y, name, nodeType and parentName, such as the one
 * NewickTreeGraphPrepare writes, and draws it as a tree in a JJplot2GUI window. process first
 * collects each node's position, type and parent. It then pairs each child with its parent's
 * position and sizes the canvas from the leaf count and an optional forced width. Last, it draws
 * one gray elbow polygon per child-parent link and one text label per node. The polygon-to-node
 * and node-type maps are instance fields filled by process, so they accumulate across repeated
 * calls on the same object.
 */
package QuataRel.Clustering.PhyloTree.Grapher;

import QuataRel.Element.ElementPolygon;
import QuataRel.Element.ElementText;
import QuataRel.Element.GeomElement;
import QuataRel.Object.Setting.Aesthetics;
import QuataRel.Tools.GeomConstants;
import QuataRel.dataframe.DataFrame;
import QuataRel.dataframe.DfMaker;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import jjplot2.JJplot2GUI;

public class DrawATreeFromDataFrame {

	Font runInfoFonr = new Font("Arial", Font.PLAIN, 12);
	private File inFile;
	/**
	 * Draws the table at a fixed local path, the same path that NewickTreeGraphPrepare.main writes
	 * to.
	 */
	public static void main(String[] args) throws CloneNotSupportedException, Exception {
		String inNewickTree = "C:\\Users\\user\\Desktop\\基因结构展示工具示例数据\\Tree.df.txt";
		DrawATreeFromDataFrame curDrawer = new DrawATreeFromDataFrame();
		curDrawer.setInFile(inNewickTree);
		curDrawer.process();
	}
	public File getInFile() {
		return inFile;
	}
	public void setInFile(File inFile) {
		this.inFile = inFile;
	}
	public void setInFile(String inFile) {
		this.inFile = new File(inFile);
	}
	public String getForceWidth() {
		return forceWidth;
	}
	public void setForceWidth(String forceWidth) {
		this.forceWidth = forceWidth;
	}
	/**
	 * Null keeps the computed width; otherwise process parses it with Integer.parseInt, so a
	 * non-integer string throws NumberFormatException after the file has already been loaded.
	 */
	private String forceWidth = null;
	final HashMap<Integer, ElementText> rank2Text = new HashMap<>();
	/**
	 * Filled in process: each branch polygon maps to a node whose X and Y exactly equal that
	 * branch's child end.
	 */
	final HashMap<GeomElement, String> branch2nodeName = new HashMap<>();
	final HashMap<String, String> allNodeType = new HashMap<>();
	final HashMap<ElementText, String> labelElementText2nodeName = new HashMap<>();
	public void process() throws FileNotFoundException, IOException, CloneNotSupportedException, Exception {
		// The table must have a header row and no row-name column, because columns are later found
		// by header name; every cell is cast to String before it is parsed.
		DataFrame df = new DfMaker().setIsRowNames(false).setIsColNames(true).setInFileTable(inFile).loadFromFile();
		JJplot2GUI jpGui = new JJplot2GUI();
		// The screen size feeds only the minimum-height rule below; getScreenSize throws
		// HeadlessException when no display is available.
		Toolkit kit = Toolkit.getDefaultToolkit();             // 定义工具包
	    Dimension screensize = kit.getScreenSize(); 
		jpGui.setWidth(600);
		jpGui.setHeight(480);
		// Registers the node coordinates as a point layer on X and Y before any sizing; the
		// polygons and labels added later are placed through the same GUI's scalar.
		jpGui.geomObject(df, new Aesthetics().setX("X").setY("Y"), GeomConstants.GeomType.Point, GeomConstants.StatType.Identity);
		final HashMap<String, ArrayList<Double>> allNodePos = new HashMap<>();
		final HashMap<String, String> allBranch = new HashMap<>();
		int rowNum = df.rowNums();
		int leafNum = 0;
		ArrayList<String> colNames = df.colNames;
		// A repeated name overwrites the earlier row in all three maps, but each LEAF row still
		// adds to leafNum, so duplicates enlarge the height rule below.
		for (int i = 0; i < rowNum; i++) {
			final ArrayList<Double> curPos = new ArrayList<>();
			curPos.add(Double.parseDouble((String) df.getValueAt(i, colNames.indexOf("X"))));
			curPos.add(Double.parseDouble((String) df.getValueAt(i, colNames.indexOf("Y"))));
			allNodePos.put((String) df.getValueAt(i, colNames.indexOf("name")), curPos);
			allNodeType.put((String) df.getValueAt(i, colNames.indexOf("name")), (String) df.getValueAt(i, colNames.indexOf("nodeType")));
			allBranch.put((String) df.getValueAt(i, colNames.indexOf("name")), (String) df.getValueAt(i, colNames.indexOf("parentName")));
			if (((String)df.getValueAt(i, colNames.indexOf("nodeType"))).equals("LEAF")) {
				leafNum ++ ;
			}
		}
		final HashMap<String, ArrayList<Double>> allLinks = new HashMap<>();
		// Every node gets a link, including one whose parent is itself (the synthetic root
		// NewickTreeGraphPrepare writes), which gives a zero-length link; a parentName absent from
		// the name column makes allNodePos.get return null and throws NullPointerException.
		for (String curChild : allBranch.keySet()) {
			System.err.println("Child:  " +  curChild);
			String curParent = allBranch.get(curChild);
			System.err.println(curParent);
			Double childX = allNodePos.get(curChild).get(0);
			Double childY = allNodePos.get(curChild).get(1);
			Double parentX = allNodePos.get(curParent).get(0);
			Double parentY = allNodePos.get(curParent).get(1);
			// Stored as child X, child Y, parent X, parent Y; the drawing loop reads indices 0 to
			// 3 in that order.
			final ArrayList<Double> linksPos = new ArrayList<>();
			linksPos.add(childX);
			linksPos.add(childY);
			linksPos.add(parentX);
			linksPos.add(parentY); 
			allLinks.put(curChild, linksPos);
		}
		
		// Reserves one fortieth of the screen height per leaf. For example, a 1080-pixel screen
		// and 20 leaves give 27 × 20 = 540, which is above the default 480, so the height grows to
		// 540; with 10 leaves (270) the default stays.
		final double minHeight = screensize.getHeight() / 40.0 * leafNum;
		if (minHeight > jpGui.getHeight()) {
			System.err.println("Auto Extend Graph Height Because there are too much nodes....");
			System.err.println(screensize.getHeight());
			System.err.println(minHeight);
			jpGui.setHeight((int) minHeight);
			jpGui.getGraphPanel().setPreferredSize(new Dimension(jpGui.getWidth(), (int) minHeight));
		}
		// Applied after the height rule, so the preferred size combines the forced width with
		// whichever height was chosen above.
		if (forceWidth != null) {
			System.err.println("ForceWidth:" + this.forceWidth);
			int width = Integer.parseInt(forceWidth);
			jpGui.setWidth(width);
			jpGui.getGraphPanel().setPreferredSize(new Dimension(width, jpGui.getHeight()));
		}
		jpGui.setLeftAxis(false).setDownAxis(false);
		// Width and height are set before initialize and the preparation call, and the scalar is
		// read only after them, by the drawing loop below.
		jpGui.initialize();
		jpGui.JustShowIt_JustPrepare();
		jpGui.hideAll();
		for (String curNode : allLinks.keySet()) {
			final double ChildX = allLinks.get(curNode).get(0);
			final double ChildY = allLinks.get(curNode).get(1);
			final double ParentX = allLinks.get(curNode).get(2);
			final double ParentY = allLinks.get(curNode).get(3);
			// The same offset, 2.5 × 1.2 = 3.0 converted by the scalar, is recomputed for each
			// link; it sets the branch's thickness in each direction.
			double deltaX = jpGui.getScalar().XunZeroScale(2.5 * 1.2);
			double deltaY = jpGui.getScalar().YunZeroScale(2.5 * 1.2);
			System.err.println("Delta is: " + deltaX);
			System.err.println("Delta is: " + deltaY);
			ArrayList<Double> inXandYList = new ArrayList<>();
			// Both cases trace the same L shape: a horizontal band at the child's Y from child X
			// to the parent's X, and a vertical strip reaching the parent's Y, each deltaX or
			// deltaY thick. Only the vertex order changes with whether the child lies above or
			// below the parent, so the outline goes around the shape without crossing itself. For
			// example, child (5, 3), parent (2, 1) and delta 0.1 give (5,3), (2,3), (2,1),
			// (2.1,1), (2.1,2.9), (5,2.9).
			if (ChildY > ParentY) {
				inXandYList.add(ChildX);
				inXandYList.add(ChildY);
				inXandYList.add(ParentX);
				inXandYList.add(ChildY);
				inXandYList.add(ParentX);
				inXandYList.add(ParentY);
				inXandYList.add(ParentX + deltaX);
				inXandYList.add(ParentY);
				inXandYList.add(ParentX + deltaX);
				inXandYList.add(ChildY - deltaY);
				inXandYList.add(ChildX);
				inXandYList.add(ChildY - deltaY);
			} else {
				inXandYList.add(ChildX);
				inXandYList.add(ChildY);
				inXandYList.add(ParentX + deltaX);
				inXandYList.add(ChildY);
				inXandYList.add(ParentX + deltaX);
				inXandYList.add(ParentY);
				inXandYList.add(ParentX);
				inXandYList.add(ParentY);
				inXandYList.add(ParentX);
				inXandYList.add(ChildY - deltaY);
				inXandYList.add(ChildX);
				inXandYList.add(ChildY - deltaY);
			}
			
			ElementPolygon ep = ElementPolygon.getOnePloygon(inXandYList, jpGui.getScalar());
			ep.setColor(Color.gray);
			ep.setFill(Color.gray);
			ep.setColorAlpha(0.68f);
			ep.setFillAlpha(0.68f);
			jpGui.getGeomElementArr().add(ep);
			// Matches by exact double equality with the child end; when several nodes share that
			// position, the last one iterated overwrites the mapping.
			for (String curNodeName : allNodePos.keySet()) {
				final ArrayList<Double> curPos = allNodePos.get(curNodeName);
				if (curPos.get(0) == ChildX && curPos.get(1) == ChildY) {
					branch2nodeName.put(ep, curNodeName);
				}
			}
		}
		for (String curNodeName : allNodePos.keySet()) {
			final ArrayList<Double> curPos = allNodePos.get(curNodeName);
			// Names of the form NodeLabel_<text>_<rest> show only <rest>, in blue and shifted left
			// and down, so "NodeLabel_a_0.99" shows "0.99" and the root name "NodeLabel_Root_"
			// gives an empty label; any other name is shown whole and shifted right.
			if (curNodeName.matches("NodeLabel_\\S+?_.*")) {
				ElementText et = ElementText.getOneText(curPos.get(0), curPos.get(1), curNodeName.replaceAll("NodeLabel_\\S+?_", ""), jpGui.getScalar());
				et.setRotateMode(GeomConstants.TextRotate.MoveLeftAndDownByTextBounds);
				et.setFill(Color.BLUE);
				et.setValueFormat("##.##");
				jpGui.AddElement(et);
			} else {
				ElementText et = ElementText.getOneText(curPos.get(0), curPos.get(1), curNodeName, jpGui.getScalar());
				et.setRotateMode(GeomConstants.TextRotate.MoveMinorRightAndHalfDownByTextWidth);
				jpGui.AddElement(et);
			}
		}
		// The window is shown only after every polygon and label has been added.
		jpGui.JustShowIt(null);
	}

}
