/*
 * Builds and uses a byte-offset index for a SAM file whose alignments are sorted by reference and
 * position, so the records in a position window can be read by seeking instead of scanning. init
 * writes a tab-separated .sai of reference, bin, start offset and end offset rows when none
 * exists, loads it into samIndex and opens the SAM for random reads. fetchRegionSAM depends on
 * that state, so init must run first. A bin is pos / binSize, so binSize must equal the value used
 * when the .sai was written.
 */
package brasalor.bioIO.SAM;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * only for sorted SAM file
 *
 */
public class SAMIndexer {

    /**
     * @return the binSize
     */
    public int getBinSize() {
        return binSize;
    }

    /**
     * @param binSize the binSize to set
     */
    public void setBinSize(int binSize) {
        this.binSize = binSize;
    }

    /**
     * Changing it after init makes getBIN disagree with the bins already in samIndex.
     */
    private int binSize = 5000;
    /**
     * Kept open between fetches; a new init closes the previous handle first.
     */
    RandomAccessFile raf;
    /**
     * Reference name to bin to {start offset, end offset}; insertion order follows the .sai rows.
     */
    private LinkedHashMap<String, LinkedHashMap<Long, Long[]>> samIndex;

    /**
     * Walks the file tracking the byte offset of each line start in curSite. Whenever the
     * reference or bin changes, it writes a row for the previous block [preSite, curSite). The
     * first alignment instead writes a Header row with bin 0 covering the header bytes. Example
     * with binSize 5000 and a 100-byte header: the first read yields "Header 0 0 100". A later
     * read at pos 6000 on the same reference, after reads at 10 and 4000, closes bin 0 from 100 to
     * that read's offset.
     */
    private void quickBuildIndex(File inSAM, File outSAI) throws IOException {
        System.err.println("...Building Index...");
        samIndex = new LinkedHashMap<>();
        BufferedWriter bw = new BufferedWriter(new FileWriter(outSAI));
        BufferedReader br = new BufferedReader(new FileReader(inSAM), 5 * 1024 * 1024);
        String inline;
        long preBIN = 0;
        String preChr = null;
        long preSite = 0;
        long curSite = 0;

        while ((inline = br.readLine()) != null) {
            if (!inline.startsWith("@")) {
                SAM curSAM = SAMReader.parseSAMLine(inline);
                // Example: pos 12345 with binSize 5000 gives bin 2.
                long curBIN = Long.parseLong(curSAM.getPos()) / binSize;
                if (preChr == null) {
                    bw.write("Header" + "\t" + 0 + "\t" + preSite + "\t" + curSite + "\n");
                    preBIN = curBIN;
                    preChr = curSAM.getRefName();
                    preSite = curSite;
                } else if (!curSAM.getRefName().equals(preChr)) {//chr change
                    bw.write(preChr + "\t" + preBIN + "\t" + preSite + "\t" + curSite + "\n");
                    preBIN = curBIN;
                    preChr = curSAM.getRefName();
                    preSite = curSite;
                } else if (curBIN != preBIN) {//chr not change,bin change
                    bw.write(preChr + "\t" + preBIN + "\t" + preSite + "\t" + curSite + "\n");
                    preBIN = curBIN;
                    preSite = curSite;
                }
            }
            // Offsets assume one byte per character and the platform line separator in the file;
            // any other layout shifts every later offset.
            curSite = curSite + inline.length() + System.getProperty("line.separator").length();
        }
        br.close();

        // Flushes the last open block, which the loop never writes because no later change follows
        // it.
        if (preSite != curSite) {
            bw.write(preChr + "\t" + preBIN + "\t" + preSite + "\t" + curSite + "\n");
        }
        bw.close();
    }

    /*
     只有input SAM文件经过排序，才能调用这个方法
     */
    public void init(File inSAM, File inSAI) throws FileNotFoundException, IOException {
        // An existing .sai is reused as is, so it must come from the same SAM and the same
        // binSize.
        if (inSAI.exists()) {
            System.err.println("... .sai file exists, skip Index Building...");
        } else {
            quickBuildIndex(inSAM, inSAI);
        }

        samIndex = new LinkedHashMap<>();
        if (raf != null) {
            raf.close();
        }
        raf = new RandomAccessFile(inSAM, "r");

        BufferedReader br = new BufferedReader(new FileReader(inSAI));
        String inline;
        while ((inline = br.readLine()) != null) {
            String[] cols = inline.split("\t");
            String chr = cols[0];
            Long bin = Long.parseLong(cols[1]);
            long startOffset = Long.parseLong(cols[2]);
            long endOffset = Long.parseLong(cols[3]);
            // A repeated reference and bin pair replaces the earlier offsets, as put overwrites.
            if (samIndex.containsKey(chr)) {
                samIndex.get(chr).put(bin, new Long[]{startOffset, endOffset});
            } else {
                LinkedHashMap<Long, Long[]> nMap = new LinkedHashMap<>();
                nMap.put(bin, new Long[]{startOffset, endOffset});
                samIndex.put(chr, nMap);
            }

        }
        br.close();
        System.err.println("...Index Building Fininshed...");
    }
    
    
    //true start site
    public long getBIN(long inPos) {
        // Bins are zero-based, and a bin covers positions [bin * binSize, (bin + 1) * binSize).
        return inPos / binSize;
    }

    /*
    do not support the sam record that span the bin
    */
    public ArrayList<SAM> fetchRegionSAM(String chr, long startPos, long endPos) throws IOException {
        // Reads the byte block of every bin from getBIN(startPos) to getBIN(endPos), splits it
        // into lines and keeps records whose start position lies in [startPos, endPos], both ends
        // inclusive. Only the start position is tested, and chr must be present in samIndex.
        ArrayList<SAM> overlapSAMArr = new ArrayList<>();
        long startBIN = getBIN(startPos);
        long endBIN = getBIN(endPos);

        for (long curBIN = startBIN; curBIN <= endBIN; curBIN++) {
            if (!samIndex.get(chr).containsKey(curBIN)) {
                System.err.println("Empty BIN: " + curBIN);
                continue;
            }
            Long[] curOffset = samIndex.get(chr).get(curBIN);
            //read from RAF

            byte[] curByte = new byte[(int) (curOffset[1] - curOffset[0])];

            raf.seek(curOffset[0]);
            raf.read(curByte);
            // Splitting on an optional \r before \n accepts both Windows and Unix line endings
            // inside the block.
            for (String curLine : new String(curByte).split("\r?\n")) {
                SAM curSAM = SAMReader.parseSAMLine(curLine);
                if (Long.parseLong(curSAM.getPos()) >= startPos && Long.parseLong(curSAM.getPos()) <= endPos) {
                    overlapSAMArr.add(curSAM);
                }
            }
        }
        return overlapSAMArr;
    }

    /**
     * Writes every indexed block, the Header block included, back out in index order.
     */
    public void test() throws FileNotFoundException, IOException {
        BufferedWriter bw = new BufferedWriter(new FileWriter(new File("C:\\Users\\example\\Desktop\\sRNAHunter\\Sample.sam.TBtools.sai.Test")));
        for (String chr : samIndex.keySet()) {
            for (Long curBIN : samIndex.get(chr).keySet()) {
                Long[] curOffset = samIndex.get(chr).get(curBIN);
                //read from RAF

                byte[] curByte = new byte[(int) (curOffset[1] - curOffset[0])];

                raf.seek(curOffset[0]);
                raf.read(curByte);

                bw.write(new String(curByte));
            }
        }
        bw.close();
    }

    /**
     * Builds or reuses the index with a bin size of 500000 for a fixed file, then dumps the blocks
     * through test().
     */
    public static void main(String args[]) throws IOException {
        File inSAM = new File("C:\\Users\\example\\Desktop\\sRNAHunter\\Sample.sam");
        File outSAI = new File("C:\\Users\\example\\Desktop\\sRNAHunter\\Sample.sam.TBtools.sai");
        SAMIndexer si = new SAMIndexer();
        si.setBinSize(500000);
        si.init(inSAM, outSAI);

        si.test();

    }
}
