/*
 * Converts pairwise alignment or gene-pair files into tab-separated linked-region lines for the
 * multiple-genome viewer. Callers set the input, output and format fields, then call transform,
 * which picks one of two private converters. The BlastTab6 path rewrites each alignment row
 * directly. The GenePair path first loads the gene table into a map keyed by gene id, then looks
 * up both genes of each pair in it. Lines starting with # and blank lines are skipped in every
 * file read.
 */
package brasalor.bioDoer.JIGplotToolkit.Synteny.MultipleGffViewer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;

/**
 * 把多个基因组的共线性结果，转换为MultipleViewer使用的InFile的格式
 * 基因对输入文件是两列或三列的形式，第三列是可选的，录入score
 */
public class FormatTranformerForMultipleGffViewer {
	private File inFile;// 基因对文件
	private File inGffFile;// gff文件
	private File outFile;// 输出文件
	/**
	 * Any value other than BlastTab6, including null, sends transform down the gene-pair path;
	 * inGffFile is read only on that path.
	 */
	private InputFormat inputFormat; // GenePair/BlastTab6

	public File getInFile() {
		return inFile;
	}

	public void setInFile(File inFile) {
		this.inFile = inFile;
	}

	public File getInGffFile() {
		return inGffFile;
	}

	public void setInGffFile(File inGffFile) {
		this.inGffFile = inGffFile;
	}

	public File getOutFile() {
		return outFile;
	}

	public void setOutFile(File outFile) {
		this.outFile = outFile;
	}

	public InputFormat getInputFormat() {
		return inputFormat;
	}

	public void setInputFormat(InputFormat inputFormat) {
		this.inputFormat = inputFormat;
	}

	public enum InputFormat {
		GenePair  // 简单的基因对文本文件
		,BlastTab6 // blast Table6的格式
	};

	/**
	 * 根据输入格式转换文件
	 * 
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public void transform() throws FileNotFoundException, IOException {
		if (this.inputFormat==InputFormat.BlastTab6) {
			transfromBlastTabfile();
		} else {
			transfromGenePairfile();
		}
	}
	
	/**
	 * 转换blastTabFile6的格式
	 * @throws IOException 
	 */
	private void transfromBlastTabfile() throws FileNotFoundException, IOException {
		BufferedReader br = new BufferedReader(new FileReader(this.inFile));
		BufferedWriter bw = new BufferedWriter(new FileWriter(this.outFile));
		
		String inLine;
		while ((inLine=br.readLine())!=null) {
			// The pattern \s* with matches must cover the whole line, so this skips only empty or
			// whitespace-only lines.
			if (inLine.startsWith("#")||inLine.matches("\\s*")) {
				continue;
			}
			// Standard 12-column tabular BLAST output is expected, with qstart, qend, sstart and
			// send in columns 6 to 9, then evalue and bitscore; a row with fewer than 12 columns
			// throws ArrayIndexOutOfBoundsException.
			String[] curCols = inLine.split("\t");
			String queryId = curCols[0];
			String subjectId = curCols[1];
			String queryStart = curCols[6];
			String queryEnd = curCols[7];
			String subjectStart = curCols[8];
			String subjectEnd = curCols[9];
			String bitScore = curCols[11];
			String evalue = curCols[10];
			
			StringBuilder curSb = new StringBuilder();
			// Output order is query, qstart, qend, subject, sstart, send, then bit score before
			// e-value, the reverse of their input order.
			curSb.append(queryId).append("\t").append(queryStart).append("\t").append(queryEnd)
			    .append("\t").append(subjectId).append("\t")
			    .append(subjectStart).append("\t").append(subjectEnd).append("\t")
			    .append(bitScore).append("\t").append(evalue);
			
			bw.write(curSb.toString());
			bw.newLine();
		}
		
		bw.close();
		br.close();
		
	}
	/**
	 * 转换genePairs文件，输出两个基因的染色体和起止位置共6列，可选第7列score，用制表符分隔
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	private void transfromGenePairfile() throws FileNotFoundException, IOException {
		// Maps gene id to its whole table line, which is split again each time a pair uses it.
		HashMap<String, String> gene2Info = new HashMap<>();
		// 读取gff文件的基因信息
		BufferedReader br = new BufferedReader(new FileReader(this.inGffFile));
		String inLine;
		while ((inLine=br.readLine())!=null) {
			if (inLine.startsWith("#")||inLine.matches("\\s*")) {
				continue;
			}
			String[] curCols = inLine.split("\t");
			// The gene id is the second column, so for a line chr1, g1, 100, 900 the key is g1; a
			// repeated id keeps the last line read.
			gene2Info.put(curCols[1], inLine);
		}
		br.close();
		// 逐行读取并输出对象对比文件
		BufferedReader genePairReader = new BufferedReader(new FileReader(this.inFile));
		BufferedWriter bw = new BufferedWriter(new FileWriter(this.outFile));
		
		while ((inLine=genePairReader.readLine())!=null) {
			if (inLine.startsWith("#")||inLine.matches("\\s*")) {
				continue;
			}
			String[] curCols = inLine.split("\t");
			// A single-column line has no partner gene and is dropped without a warning.
			if (curCols.length<2) {
				continue;
			}
			// Pairs naming a gene absent from the table are reported on stderr and skipped, so the
			// output can have fewer lines than the input.
			if (!gene2Info.containsKey(curCols[0])) {
				System.err.println("Warning: "+curCols[0]+" is not in Gff file.");
				continue;
			}
			if (!gene2Info.containsKey(curCols[1])) {
				System.err.println("Warning:"+curCols[1]+" is not in Gff file.");
				continue;
			}
			String[] fromInfo = gene2Info.get(curCols[0]).split("\t");
			String[] toInfo = gene2Info.get(curCols[1]).split("\t");
			
			StringBuilder sb = new StringBuilder();
			// Columns 0, 2 and 3 of each gene line supply chromosome, start and end, giving for
			// example chr1 100 900 chr5 40 700.
			sb.append(fromInfo[0]).append("\t").append(fromInfo[2])
			  .append("\t").append(fromInfo[3]).append("\t")
			  .append(toInfo[0]).append("\t").append(toInfo[2])
			  .append("\t").append(toInfo[3]);
			// Only a third pair column is copied through as the score; any columns beyond it are
			// ignored.
			if (curCols.length>2) {
				sb.append("\t").append(curCols[2]);
			}
			bw.write(sb.toString());
			bw.newLine();
		}
		bw.close();
		genePairReader.close();
	}

	/**
	 * Demo run converting a fixed gene-pair file with its gene table in GenePair mode.
	 */
	public static void main(String[] args) throws IOException {
		File inFile = new File("H:\\XY_U盘_20180512\\腾讯课堂\\第三讲需要使用到的文件\\无限个基因组共线性可视化\\MultipleSpeciesSynteny\\genePairs.info.noInSpecies");
		File inGff = new File("H:\\XY_U盘_20180512\\腾讯课堂\\第三讲需要使用到的文件\\无限个基因组共线性可视化\\MultipleSpeciesSynteny\\simplified.gff");
		File outFile = new File("H:\\XY_U盘_20180512\\腾讯课堂\\第三讲需要使用到的文件\\无限个基因组共线性可视化\\MultipleSpeciesSynteny\\LinkedRegion");
		FormatTranformerForMultipleGffViewer ftfmg = new FormatTranformerForMultipleGffViewer();
		ftfmg.setInFile(inFile);
		ftfmg.setInGffFile(inGff);
		ftfmg.setOutFile(outFile);
		ftfmg.setInputFormat(InputFormat.GenePair);
		ftfmg.transform();
	}
}
