/*
 * Holds one tree node as its own name, its parent's name and its children's names, so nodes refer
 * to each other by name rather than by reference. It also keeps the node's branch lengths, whether
 * it carries a label, and whether it is a leaf or an inner node.
 */
package QuataRel.Clustering.PhyloTree;

import java.util.ArrayList;

/**
 * One node of a Newick tree. Branch lengths are kept as text, "" until known.
 */
public class NewickNode {

	public enum nodeType {
		LEAF, NODE
	}

	private String nodeName;
	private String parentName;
	private String branchLen = "";
	private String cumBranchLen = "";
	private boolean labeled;
	private nodeType nodeType;
	/**
	 * Starts empty rather than null, so children can be appended straight away through the getter.
	 */
	private ArrayList<String> childrenNameArray = new ArrayList<>();

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public String getBranchLen() {
		return branchLen;
	}

	public void setBranchLen(String branchLen) {
		this.branchLen = branchLen;
	}

	public String getCumBranchLen() {
		return cumBranchLen;
	}

	public void setCumBranchLen(String cumBranchLen) {
		this.cumBranchLen = cumBranchLen;
	}

	public boolean isLabeled() {
		return labeled;
	}

	public void setLabeled(boolean labeled) {
		this.labeled = labeled;
	}

	public nodeType getNodeType() {
		return nodeType;
	}

	public void setNodeType(nodeType nodeType) {
		this.nodeType = nodeType;
	}

	/**
	 * Returns the live list, not a copy, so changes made through it alter this node.
	 */
	public ArrayList<String> getChildrenNameArray() {
		return childrenNameArray;
	}

	public void setChildrenNameArray(ArrayList<String> childrenNameArray) {
		this.childrenNameArray = childrenNameArray;
	}
}
