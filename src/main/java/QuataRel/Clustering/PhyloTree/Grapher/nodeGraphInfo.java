/*
 * Extends a tree node with an X and Y drawing position, and builds one from an existing node by
 * copying every field the node exposes; the copy starts with X at 0 and Y unset.
 */
package QuataRel.Clustering.PhyloTree.Grapher;

import QuataRel.Clustering.PhyloTree.NewickNode;

import java.util.ArrayList;

/**
 * A tree node with its drawing position; Y is NaN until set.
 */
public class nodeGraphInfo extends NewickNode {

	private double x;
	private double y = Double.NaN;

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	public static nodeGraphInfo castFromNewickNode(NewickNode node) {
		nodeGraphInfo info = new nodeGraphInfo();
		info.setNodeName(node.getNodeName());
		info.setParentName(node.getParentName());
		info.setBranchLen(node.getBranchLen());
		info.setCumBranchLen(node.getCumBranchLen());
		info.setLabeled(node.isLabeled());
		info.setNodeType(node.getNodeType());
		// The child list is copied, so adding children to the new node leaves the source node's
		// list unchanged.
		info.setChildrenNameArray(new ArrayList<>(node.getChildrenNameArray()));
		return info;
	}
}
