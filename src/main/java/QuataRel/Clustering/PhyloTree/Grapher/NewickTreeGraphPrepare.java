/*
 * Turns a parsed Newick node list into a table with one row per node and columns X, Y, name,
 * nodeType and parentName, the input DrawATreeFromDataFrame reads. The node list and each node's
 * children are reversed in place, and nodes whose parent is not in the list are hung under a
 * synthetic root. Every node is then converted to nodeGraphInfo, and X is taken from its
 * cumulative branch length. Leaves get Y values 1, 2, 3 in depth-first order from the root, after
 * which each internal node's Y is computed with MathTools.getMean over its children's Y. The leaf
 * counter is a static field, so conversions running at the same time share it.
 */
package QuataRel.Clustering.PhyloTree.Grapher;

import QuataRel.Clustering.PhyloTree.NewickNode;
import QuataRel.Clustering.PhyloTree.NewickTreeParser;
import QuataRel.dataframe.DataFrame;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import sybeLia.MathTools;

public class NewickTreeGraphPrepare {

	/**
	 * Parses a built-in sample tree and writes its table to the local file that
	 * DrawATreeFromDataFrame.main reads.
	 */
	public static void main(String[] args) throws CloneNotSupportedException, IOException {
		String treeString = "((((((((AT1G59750.1:0.00111136,AT1G59750.3:-0.00111136)0.9900:0.00444084,AT1G59750.2:-0.00140591)0.6330:0.00104891,AT1G59750.4:0.00107578)1.0000:0.30937200,(AT5G62000.4:0.01019671,(AT5G62000.3:0.00000000,(AT5G62000.1:0.00000000,AT5G62000.2:0.00000000)0.3350:0.00000000)1.0000:0.00993422)1.0000:0.38043835)0.7600:0.02670240,(AT3G61830.1:0.19502328,(AT2G46530.1:0.00014477,(AT2G46530.2:0.03965602,AT2G46530.3:-0.00393794)0.6970:0.00762192)1.0000:0.18584733)1.0000:0.12052114)0.9190:0.03751400,((AT4G23980.1:0.00523586,AT4G23980.2:0.00583145)1.0000:0.27008841,(((AT1G34170.1:0.00112338,AT1G34170.2:0.00096649)1.0000:0.06128911,AT1G34170.3:-0.00568304)1.0000:0.30114606,(AT1G35540.1:0.07296649,(AT1G34310.1:0.05989989,(AT1G34390.1:0.04615271,(AT1G35520.1:0.04542155,(AT1G34410.1:0.02543589,AT1G35240.1:0.02901127)0.9650:0.01236663)0.8230:0.00998708)0.6640:0.01504943)0.8480:0.00974275)1.0000:0.20322335)1.0000:0.11933483)0.9660:0.05923495)1.0000:0.08882690,(AT2G33860.1:0.45438304,AT5G60450.1:0.40474927)0.9920:0.08078978)0.7820:0.02205794,(((AT1G30330.1:-0.00025861,AT1G30330.2:0.00133100)1.0000:0.30823365,(AT5G37020.1:0.01043238,AT5G37020.2:-0.01043238)1.0000:0.29406242)1.0000:0.09339555,(AT1G19850.1:0.42995763,(AT1G19220.1:0.20108235,(AT5G20730.3:-0.00050193,(AT5G20730.1:-0.00000004,AT5G20730.2:0.00000004)1.0000:0.00398777)1.0000:0.22034393)1.0000:0.17544100)0.7250:0.02176448)1.0000:0.09800636,(AT1G77850.1:0.53871278,(AT2G28350.1:0.30640627,AT4G30080.1:0.28619968)1.0000:0.14522463)1.0000:0.21668630);"    ;
		DataFrame curDf = new NewickTreeGraphPrepare().getDataFrame(new NewickTreeParser().parsedTree(treeString));
		curDf.toFile(new File("C:\\Users\\user\\Desktop\\基因结构展示工具示例数据\\Tree.df.txt"));
	}
	/**
	 * Static shortcut for the same parse-and-convert path as main, without writing a file.
	 */
	public static DataFrame prepareDataFrameForTreeGraphFromTreeString(String treeString) throws CloneNotSupportedException {
		return new NewickTreeGraphPrepare().getDataFrame(new NewickTreeParser().parsedTree(treeString));
	}
	
	/**
	 * Mutates its input: each node's children list is replaced by a reversed copy, so [A, B, C]
	 * becomes [C, B, A], and the returned list holds the same node objects in reverse order. Since
	 * leaf Y follows the children order, this reverses the vertical order of the leaves.
	 */
	public ArrayList<NewickNode> treeFlip(ArrayList<NewickNode> nodes) {	// 同时把子节点也翻过来
		for (NewickNode curNode : nodes) {
			final ArrayList<String> child = curNode.getChildrenNameArray();
			final ArrayList<String> flipChild = new ArrayList<>();
			int len = child.size();
			for (int i =len; i > 0; i --) {// 反向读入
				flipChild.add(child.get(i - 1));
			}
			curNode.setChildrenNameArray(flipChild);
		}
		
		final ArrayList<NewickNode> flipNodeArr = new ArrayList<>();
		int len = nodes.size();
		for (int i = len; i > 0; i--) {
			flipNodeArr.add(nodes.get(i - 1));
		}
		return flipNodeArr;
	}
	
	/**
	 * Rows come out in the HashMap iteration order of the converted nodes, not in tree order, and
	 * include the synthetic root; the input nodes are changed by the flip and by the re-parenting.
	 */
	public DataFrame getDataFrame(ArrayList<NewickNode> nodes) throws CloneNotSupportedException {
		nodes = treeFlip(nodes);
		final ArrayList<nodeGraphInfo> allNode = prepareTreeNodeGraphInfo(nodes);
		// X、Y都已经在之前求好了，因此这里只需要写入dataFrame即可完成
		DataFrame newDf = new DataFrame();
		
		// 列名为 X Y name nodeType parentName
		final ArrayList<String> xArr = new ArrayList<>();
		final ArrayList<String> yArr = new ArrayList<>();
		final ArrayList<String> nameArr = new ArrayList<>();
		final ArrayList<String> nodeTypeArr = new ArrayList<>();
		final ArrayList<String> parentArr = new ArrayList<>();
		for (nodeGraphInfo curNode : allNode) {
			xArr.add(Double.toString(curNode.getX()));
			yArr.add(Double.toString(curNode.getY()));
			nameArr.add(curNode.getNodeName());
			// nodeType is written through toString, and DrawATreeFromDataFrame counts leaves by
			// comparing this text with "LEAF".
			nodeTypeArr.add(curNode.getNodeType().toString());
			parentArr.add(curNode.getParentName());
		}
		
		// These header names must match the ones DrawATreeFromDataFrame looks up.
		newDf.addCol(xArr, "X");
		newDf.addCol(yArr, "Y");
		newDf.addCol(nameArr, "name");
		newDf.addCol(nodeTypeArr, "nodeType");
		newDf.addCol(parentArr, "parentName");
		
		return newDf;
	}
	
	/**
	 * Builds a name index, hangs orphan nodes under a synthetic root, converts each node, then
	 * sets X and Y; with a repeated node name, the later node wins in both hashes.
	 */
	public ArrayList<nodeGraphInfo> prepareTreeNodeGraphInfo(ArrayList<NewickNode> nodes) throws CloneNotSupportedException {
		// 首先，准备一个HASHMAP，用于查找
		final HashMap<String, NewickNode> nodeHash = new HashMap<>();
		for (NewickNode node : nodes) {
			nodeHash.put(node.getNodeName(), node);
		}
		// 然后寻找父节点不在树中的节点，它们是虚拟根的子节点
		final ArrayList<String> rootChildren = new ArrayList<>();
		for (NewickNode node : nodes) {
			String parentName= node.getParentName();
			// A node whose parent name is absent from the list, a null parent included, becomes a
			// child of the synthetic root, so several separate trees end up under one shared root.
			if (!nodeHash.containsKey(parentName)) {
				rootChildren.add(node.getNodeName());
			}
		}
		// 这里需要把虚拟根也变成一个节点，因此准备一个虚拟节点出来
		final nodeGraphInfo CJrootNode = new nodeGraphInfo();
		String rootNodeName = "NodeLabel_Root_";	// 这个名字符合NodeLabel_格式，绘制时其标签会显示为空
		CJrootNode.setNodeName(rootNodeName);
		// The root is its own parent, so the drawer always finds a parent position for it and
		// draws a zero-length link.
		CJrootNode.setParentName(CJrootNode.getNodeName());
		CJrootNode.setBranchLen("0");
		CJrootNode.setLabeled(false);
		CJrootNode.setNodeType(NewickNode.nodeType.NODE);
		CJrootNode.setChildrenNameArray(rootChildren);
		// This mutates the input NewickNodes and runs before the conversion loop below reads them.
		for (String childNodeName : rootChildren) {
			nodeHash.get(childNodeName).setParentName(rootNodeName);
		}
		
		final HashMap<String, nodeGraphInfo> nodeInfoHash = new HashMap<>();
		nodeInfoHash.put(CJrootNode.getNodeName(), CJrootNode);
		for (NewickNode node : nodes) {
			nodeGraphInfo newNode = nodeGraphInfo.castFromNewickNode(node);
			nodeInfoHash.put(newNode.getNodeName(), newNode);
		}
		// 这下一切都可以有序的遍历了
		fixX(nodeInfoHash);
		// Starting from the synthetic root numbers the leaves of every orphan subtree in one
		// sequence.
		fixY(CJrootNode, nodeInfoHash);
		final ArrayList<nodeGraphInfo> returnArr = new ArrayList<>();
		for (nodeGraphInfo curNode : nodeInfoHash.values()) {
			returnArr.add(curNode);
		}
		return returnArr;
	}
	private void fixX(HashMap<String, nodeGraphInfo> nodeInfoHash) {
		for (String curNode : nodeInfoHash.keySet()) {
			// An empty cumulative length gives X 0; any other value is parsed, so a non-numeric
			// string throws NumberFormatException.
			if (nodeInfoHash.get(curNode).getCumBranchLen().isEmpty()) {
				nodeInfoHash.get(curNode).setX(0.0);
			} else {
				nodeInfoHash.get(curNode).setX(Double.parseDouble(nodeInfoHash.get(curNode).getCumBranchLen()));
			}
		}
	}
	
	private void fixY(nodeGraphInfo rootNode, HashMap<String, nodeGraphInfo> nodeInfoHash) {
		curY = 0;
		// Leaves are numbered before internal nodes because each internal Y is computed from its
		// children's Y.
		fixLeafY(rootNode, nodeInfoHash);
		fixNodeY(nodeInfoHash);
	}
	
	/**
	 * The last leaf Y given; fixY resets it, so every tree numbers its leaves from 1.
	 */
	static double curY = 0;
	
	private void fixLeafY(nodeGraphInfo rootNode, HashMap<String, nodeGraphInfo> nodeInfoHash) {
		// 按遍历顺序依次给叶子分配Y坐标
		final ArrayList<String> allChild = rootNode.getChildrenNameArray();
		// Children are visited in list order, so leaves are numbered depth-first: root children
		// [L1, N] with N's children [L2, L3] give L1 = 1, L2 = 2, L3 = 3. A child whose type is
		// neither LEAF nor NODE is skipped, and so is its subtree.
		for (String curChild : allChild) {
			nodeGraphInfo curNode = nodeInfoHash.get(curChild);
			if (curNode.getNodeType().equals(NewickNode.nodeType.LEAF)) {
				curY ++;
				curNode.setY(curY);
			} else if (curNode.getNodeType().equals(NewickNode.nodeType.NODE)) {
				fixLeafY(curNode, nodeInfoHash);
			}
		}
	}
	
	/**
	 * Relies on an unset Y being NaN. Each pass sets Y for any non-leaf whose children all have a
	 * Y, so a deep node waits for as many passes as there are levels below it. The loop ends only
	 * once every non-leaf has left the pending list, which needs every child of every non-leaf to
	 * get a Y.
	 */
	private void fixNodeY(HashMap<String, nodeGraphInfo> nodeInfoHash) {
		// 首先求得所有的不是叶子的节点名字
		final ArrayList<String> allNodeName = new ArrayList<>();
		for (String curNodeName :nodeInfoHash.keySet()) {
			if (nodeInfoHash.get(curNodeName).getNodeType().equals(NewickNode.nodeType.LEAF)) {
				continue;
			}
			allNodeName.add(curNodeName);
		}
		while (!allNodeName.isEmpty()) {	// 反复遍历，直到所有非叶子节点的Y都已确定
			for (String curNode : nodeInfoHash.keySet()) {
				nodeGraphInfo curNodeInfo = nodeInfoHash.get(curNode);
				if (curNodeInfo.getNodeType().equals(NewickNode.nodeType.LEAF)) {
					continue;
				} else if (curNodeInfo.getNodeType().equals(NewickNode.nodeType.NODE)) {
					if (Double.isNaN(curNodeInfo.getY())) {
						// 说明在等待
						// 检测自己的子节点有没有都有确定Y轴了
						final ArrayList<String> allChild = curNodeInfo.getChildrenNameArray();
						boolean flag = true;
						final ArrayList<Double> allChildY = new ArrayList<>();
						for (String curChild : allChild) {
							// 如果目前有一个子节点的Y是NAN的话就不进入
							// 否则说明自己所有的子节点都被确定了，因此将自己的Y轴修正且从未确定列表中删除
							final nodeGraphInfo curChildNode = nodeInfoHash.get(curChild);
							if (Double.isNaN(curChildNode.getY())) {
								flag = false;
								break;
							} else {
								allChildY.add(curChildNode.getY());
							}
						}
						if (flag) {
							curNodeInfo.setY(MathTools.getMean(allChildY));
						}
						
					} else {	// 否则说明从未确定节点中该点已经确定了
						// Removal happens only on a pass after the Y was set, so each node costs
						// one more pass; removal is by name.
						allNodeName.remove(curNodeInfo.getNodeName());
					}
				}
			}
		}
	}
	
}
