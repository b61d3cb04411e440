/*
 * A template for record filters. process streams the input through GXFReader, asks the subclass's
 * condition about each record, and writes the kept ones as their original lines. Both files must
 * be set before process runs.
 */
package brasalor.bioDoer.GXFUtils;

import brasalor.bioIO.GXF.GXF;
import brasalor.bioIO.GXF.GXFReader;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Copies the records of a GFF3/GTF file for which condition() holds, each as its original line.
 */
public abstract class GXFproto {

	private File inGXF;
	private File outGXF;
	/**
	 * Opened fresh at the start of each process call and closed at its end.
	 */
	protected BufferedWriter gw;

	public void setInGXF(File inGXF) {
		this.inGXF = inGXF;
	}

	public void setOutGXF(File outGXF) {
		this.outGXF = outGXF;
	}

	public File getInGXF() {
		return inGXF;
	}

	public File getOutGXF() {
		return outGXF;
	}

	public void process() throws IOException {
		GXFReader gxfReader = new GXFReader(inGXF);
		gw = new BufferedWriter(new FileWriter(outGXF));
		while (gxfReader.hasNext()) {
			GXF curGxf = gxfReader.getNext();
			if (condition(curGxf)) {
				gw.write(curGxf.getOriginalRegord());
				gw.newLine();
			}
		}
		gxfReader.close();
		gw.close();
	}

	protected abstract boolean condition(GXF gxf) throws IOException;
}
