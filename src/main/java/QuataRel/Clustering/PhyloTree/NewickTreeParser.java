package QuataRel.Clustering.PhyloTree;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Parses a Newick string into one NewickNode per node. Leaves keep their names; each internal
 * node is named NodeLabel_&lt;n&gt;_&lt;support&gt; (support empty when absent) and is labeled when
 * it has a support. The outermost node's parent is "", a name not in the tree.
 */
public class NewickTreeParser {

	private String newick;
	private int pos;
	private int internalCount;
	private ArrayList<NewickNode> nodes;

	public ArrayList<NewickNode> parsedTree(String newickString) {
		// whitespace and line breaks around ( ) , : ; mean nothing; within a name they stay
		newick = newickString.replaceAll("\\s*([(),:;])\\s*", "$1").trim().replaceAll(";$", "");
		pos = 0;
		internalCount = 0;
		nodes = new ArrayList<>();
		// The root's parent "" is in no map, so getOrDefault below starts the sum at 0.
		parseNode().setParentName("");
		// nodes are in preorder, so a parent's cumulative length is known before its children's
		HashMap<String, Double> name2CumLen = new HashMap<>();
		for (NewickNode node : nodes) {
			// A missing length adds 0. For example, lengths 0.1 on a node and 0.2 on its child
			// give cumulative values 0.1 and 0.3.
			double cumLen = name2CumLen.getOrDefault(node.getParentName(), 0.0)
					+ (node.getBranchLen().isEmpty() ? 0 : Double.parseDouble(node.getBranchLen()));
			name2CumLen.put(node.getNodeName(), cumLen);
			node.setCumBranchLen(Double.toString(cumLen));
		}
		return nodes;
	}

	private NewickNode parseNode() {
		NewickNode node = new NewickNode();
		// Added before its children so the list is in preorder, which the cumulative pass depends
		// on.
		nodes.add(node);
		ArrayList<NewickNode> children = new ArrayList<>();
		if (newick.charAt(pos) == '(') {
			do {
				pos++;
				children.add(parseNode());
			} while (newick.charAt(pos) == ',');
			pos++;
			String support = readToken();
			// The number is taken only after all children are parsed. An inner clade therefore
			// gets a smaller number than its enclosing node, and the root gets the highest.
			node.setNodeName("NodeLabel_" + (++internalCount) + "_" + support);
			node.setLabeled(!support.isEmpty());
			node.setNodeType(NewickNode.nodeType.NODE);
		} else {
			node.setNodeName(readToken());
			node.setNodeType(NewickNode.nodeType.LEAF);
		}
		if (pos < newick.length() && newick.charAt(pos) == ':') {
			pos++;
			node.setBranchLen(readToken());
		}
		for (NewickNode child : children) {
			// Children learn their parent only here, because an internal node's name exists only
			// once its label after ')' is read.
			child.setParentName(node.getNodeName());
			node.getChildrenNameArray().add(child.getNodeName());
		}
		return node;
	}

	private String readToken() {
		int start = pos;
		// Stops at , ( ) : or the end of the string. The trailing ';' was already removed.
		while (pos < newick.length() && ",():".indexOf(newick.charAt(pos)) < 0) {
			pos++;
		}
		return newick.substring(start, pos).trim();
	}
}
