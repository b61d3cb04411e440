/*
 * Abstract base for a genome track drawn on a jigplot panel, holding the panel, a vertical start
 * and end, and an input file that subclasses read. Subclasses implement init, which returns gene
 * ids mapped to integer positions in insertion order, and show, which draws one chromosome
 * interval and returns the resulting sub-panel. The class itself only stores these values through
 * its accessors.
 */
package brasalor.bioDoer.JIGplotToolkit.Synteny.MultipleGffViewer;

import java.io.File;
import java.util.LinkedHashMap;

import jigplot.engine.JIGBasePanel;
import jigplot.engine.JIGSubPanel;

/**
 * 利用jigplot的Base和SubPanel封装的基因组轨迹<br>
 * 由init给出基因在轨迹中的位置，由show描绘指定区域
 */
public abstract class genomeTrack {
	private JIGBasePanel jigPanel;
	private double panelStartY;
	private double panelEndY;
	private File inFile;

	public JIGBasePanel getJigPanel() {
		return jigPanel;
	}

	public void setJigPanel(JIGBasePanel jigPanel) {
		this.jigPanel = jigPanel;
	}

	public double getPanelStartY() {
		return panelStartY;
	}

	public void setPanelStartY(double panelStartY) {
		this.panelStartY = panelStartY;
	}

	public double getPanelEndY() {
		return panelEndY;
	}

	public void setPanelEndY(double panelEndY) {
		this.panelEndY = panelEndY;
	}

	public File getInFile() {
		return inFile;
	}

	public void setInFile(File inFile) {
		this.inFile = inFile;
	}

	/**
	 * 基因组轨迹初始化方法 输出基因在基因组轨迹中的位置
	 * 
	 * @return 基因id到位置的hashMap
	 * @throws Exception
	 */
	public abstract LinkedHashMap<String, Integer> init() throws Exception;

	/**
	 * 根据输入的染色体id和起始，终止的位置信息 将其描绘在合适的位置
	 * 
	 * @param chromosomeId
	 * @param from
	 * @param to
	 * @return 描绘所得的子面板
	 * @throws Exception
	 */
	public abstract JIGSubPanel show(String chromosomeId, int from, int to) throws Exception;
}
