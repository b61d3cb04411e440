package brasalor.bioIO.SAM;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Comparator;
import java.util.List;

import com.google.code.externalsorting.ExternalSort;

/**
 * Sorts SAM files with an external merge sort, either by read name or by
 * position. Header lines (starting with <code>@</code>) are kept first.
 */
public class SAMFileSorter {
    
    /**
     * sort sam by ReadName
     * @param inFile
     * @param outFile
     * @throws IOException
     */
    public void sortByName(File inFile, File outFile) throws IOException {

        // Header lines compare equal to each other and sort before every record. Records are
        // ordered by query name in String order, so "r10" sorts before "r2".
        sortSolution(inFile, outFile, new Comparator<String>() {

            @Override
            public int compare(String r1, String r2) {
                if (r1.startsWith("@") && r2.startsWith("@")) {
                    return 0;
                } else if (r1.startsWith("@")) {
                    return -1;
                } else if (r2.startsWith("@")) {
                    return 1;
                } else {
                    // Both lines are split again on every comparison, which costs two parses per
                    // compare during sorting and merging.
                    SAM preSAM = SAMReader.parseSAMLine(r1);
                    SAM nextSAM = SAMReader.parseSAMLine(r2);
                    return preSAM.getQueryName().compareTo(nextSAM.getQueryName());
                }
            }
        });
    }

    /**
     * sort SAM file by position
     * @param inFile
     * @param outFile
     * @throws IOException
     */
    public void sortByPos(File inFile, File outFile) throws IOException {

        // Headers come first. Records are ordered by reference name as a string, so "chr10" sorts
        // before "chr2", then numeric position, reverse strand, SEQ length and query name.
        sortSolution(inFile, outFile, new Comparator<String>() {

            @Override
            public int compare(String r1, String r2) {
                if (r1.startsWith("@") && r2.startsWith("@")) {
                    return 0;
                } else if (r1.startsWith("@")) {
                    return -1;
                } else if (r2.startsWith("@")) {
                    return 1;
                } else {
                    SAM preSAM = SAMReader.parseSAMLine(r1);
                    SAM nextSAM = SAMReader.parseSAMLine(r2);

                    //Compare the chr
                    int chrComp = preSAM.getRefName().compareTo(nextSAM.getRefName());
                    if (chrComp > 0) {
                        return 1;
                    } else if (chrComp < 0) {
                        return -1;
                    }
                    //Compare position
                    if (Integer.parseInt(preSAM.getPos()) > Integer.parseInt(nextSAM.getPos())) {
                        return 1;
                    } else if (Integer.parseInt(preSAM.getPos()) < Integer.parseInt(nextSAM.getPos())) {
                        return -1;
                    }
                    //Compare strand, reverse strand first
                    int preStrand = 0x10 & Integer.parseInt(preSAM.getFlag());
                    int nextStrand = 0x10 & Integer.parseInt(nextSAM.getFlag());
                    if (preStrand > nextStrand) {
                        return -1;
                    } else if (preStrand < nextStrand) {
                        return 1;
                    }
                    //Compare read length
                    if (preSAM.getSeq().length() > nextSAM.getSeq().length()) {
                        return 1;
                    } else if (preSAM.getSeq().length() < nextSAM.getSeq().length()) {
                        return -1;
                    }
                    return preSAM.getQueryName().compareTo(nextSAM.getQueryName());
                }
            }
        });
    }
    
    /**
     * External merge sort: blocks of at most 4 GiB are sorted in memory and written to at most
     * 1024 temp files beside the input, then merged. Nothing is deduplicated or gzipped. numHeader
     * is 0 because the comparators already move "@" lines to the front.
     */
    private void sortSolution(File inFile, File outFile, Comparator<String> comparator) throws IOException {

        // inputbuffer size in bytes
        final int readBufferedChunkSize = 50 * 1024 * 1024;
        // define the maximum memory to use to sort in blocks
        long maxMemory = 4L* 1024 * 1024 * 1024;
        // define the maximum number of tmp files
        final int maxtmpfiles = 1024;
        Charset cs = Charset.defaultCharset();

        List<File> tmpFileList;
        boolean distinct = false;
        // the number of header lines to skip
        int numHeader = 0;
        boolean usegzip = false;
        boolean verbose = true;
        // by default the tmp files are created in the directory where the input
        // file resides.
        File tempFileStore = inFile.getAbsoluteFile().getParentFile().getAbsoluteFile();

        // 50 MiB read buffer. FileReader decodes with the default charset, the same one the sort
        // uses for its temp files.
        BufferedReader br = new BufferedReader(new FileReader(inFile), readBufferedChunkSize);

        // sort the inputfile(s)
        tmpFileList = ExternalSort.sortInBatch(br, inFile.length(), comparator,
                maxtmpfiles, maxMemory, cs, tempFileStore, distinct, numHeader, usegzip);
        if (verbose) {
            System.out.println("created " + tmpFileList.size() + " tmp files");
        }

        // now merge the temp files
        ExternalSort.mergeSortedFiles(tmpFileList, outFile, comparator, cs, distinct, false, usegzip);
    }
    
    
}
