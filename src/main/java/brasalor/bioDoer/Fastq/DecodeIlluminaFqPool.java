/*
 * Splits a pooled FASTQ into per-sample files using an index taken from each read header. Callers
 * set the fields through the setters and then call process. process opens the optional uncatched
 * and missed writers and loads an index-to-writer map from a tab file. It then reads the pool four
 * lines at a time, gunzipping it when the name ends in ".gz". Group 1 of namePattern gives the
 * read's index, and the record goes to the first loaded index within maxDiff mismatches. Headers
 * the pattern does not match count as uncatched, matched headers with no close index count as
 * missed, and both counts go to stderr.
 */
package brasalor.bioDoer.Fastq;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import sybeLia.ArgsParser;

/**
 * Decode fastq pool into separate Samples
 */
public class DecodeIlluminaFqPool {

    
    /**
     * Pooled FASTQ input; a ".gz" name suffix switches on gzip decoding.
     */
    private File inFqPoolFile;
    private File inSampleIndexFile;
    /**
     * Regular expression searched in each header; it needs at least one capturing group, whose
     * first group is taken as the index.
     */
    private String namePattern;
    /**
     * Optional; when null, records whose header does not match namePattern are only counted.
     */
    private File uncatcherFile;
    /**
     * Optional; when null, records with no index within maxDiff are only counted.
     */
    private File missedFile;

    public File getInFqPoolFile() {
        return inFqPoolFile;
    }

    public void setInFqPoolFile(File inFqPoolFile) {
        this.inFqPoolFile = inFqPoolFile;
    }

    public File getInSampleIndexFile() {
        return inSampleIndexFile;
    }

    public void setInSampleIndexFile(File inSampleIndexFile) {
        this.inSampleIndexFile = inSampleIndexFile;
    }

    public String getNamePattern() {
        return namePattern;
    }

    public void setNamePattern(String namePattern) {
        this.namePattern = namePattern;
    }

    public File getUncatcherFile() {
        return uncatcherFile;
    }

    public void setUncatcherFile(File uncatcherFile) {
        this.uncatcherFile = uncatcherFile;
    }

    public File getMissedFile() {
        return missedFile;
    }

    public void setMissedFile(File missedFile) {
        this.missedFile = missedFile;
    }

    public int getMaxDiff() {
        return maxDiff;
    }

    public void setMaxDiff(int maxDiff) {
        this.maxDiff = maxDiff;
    }
    /**
     * Mismatches allowed between a read index and a sample index, inclusive, so the default of 1
     * accepts exact matches and one-base differences.
     */
    private int maxDiff = 1;

    /**
     * Needs inFqPoolFile, inSampleIndexFile and namePattern set before the call; the two optional
     * output files may stay null.
     */
    public void process() throws FileNotFoundException, IOException {



        //Output File Handle
        BufferedWriter uncatchedBw = null;
        BufferedWriter missedBw = null;

        if (uncatcherFile != null) {
            uncatchedBw = new BufferedWriter(new FileWriter(uncatcherFile));
        }

        if (missedFile != null) {
            missedBw = new BufferedWriter(new FileWriter(missedFile));
        }

        //Index and BufferedParse Dict
        HashMap<String, BufferedWriter> index2File = new HashMap<String, BufferedWriter>();

        //read Index Info
        BufferedReader indexBr = new BufferedReader(new FileReader(inSampleIndexFile));
        String inLine;

        while ((inLine = indexBr.readLine()) != null) {
            // Each index file line must have a tab-separated second column holding the output
            // path; a line without a tab makes curCol[1] throw.
            String[] curCol = inLine.split("\t");
            // Each index line opens its own writer for the file path in column two; a duplicate
            // index replaces the earlier writer in the map, which is closed.
            BufferedWriter curBw = new BufferedWriter(new FileWriter(new File(curCol[1])));
            BufferedWriter preBw = index2File.put(curCol[0], curBw);
            if (preBw != null) {
                preBw.close();
            }
        }
        indexBr.close();

        //Open Fastq Pool File
        BufferedReader br;
        Pattern curNamePattern = Pattern.compile(namePattern);

        // A 5 MB read buffer is used for the pool file, gzipped or not.
        int bufferedSize = 5 * 1024 * 1024;
        if (inFqPoolFile.getName().endsWith(".gz")) {
            br = new BufferedReader(new InputStreamReader(new GZIPInputStream(new FileInputStream(inFqPoolFile))), bufferedSize);

        } else {
            br = new BufferedReader(new FileReader(inFqPoolFile), bufferedSize);
        }

        int numOfUnCatchedIndex = 0;
        int numOfMissIndex = 0;
        String inHeader;
        // Records are taken as exactly four consecutive lines, with no check of the "@" or "+"
        // markers, so one extra or missing line shifts every later record.
        while ((inHeader = br.readLine()) != null) {
            String inSeq = br.readLine();
            String plus = br.readLine();
            String qual = br.readLine();

            Matcher curM = curNamePattern.matcher(inHeader);

            // find() looks for the pattern anywhere in the header; a full-header match is not
            // needed.
            if (curM.find()) {
                String curIndex = curM.group(1);
                boolean isHit = false;
                // HashMap keys have no defined order, so if two sample indexes are both within
                // maxDiff the read goes to whichever comes first in hash order, not the closest
                // one. Example: with maxDiff 1, read ACGT is within range of both ACGA and ACGG.
                for (String targetIndex : index2File.keySet()) {
                    // Because diffBases compares only the shorter length, a read index "ACG"
                    // matches sample "ACGT" with 0 differences.
                    if (diffBases(curIndex, targetIndex) > maxDiff) {
                        continue;
                    }
                    BufferedWriter curBw = index2File.get(targetIndex);
                    curBw.write(inHeader);
                    curBw.newLine();

                    curBw.write(inSeq);
                    curBw.newLine();

                    curBw.write(plus);
                    curBw.newLine();

                    curBw.write(qual);
                    curBw.newLine();
                    isHit = true;
                    break;

                }

                if (!isHit) {
                    numOfMissIndex++;
                    if (missedBw != null) {
                        missedBw.write(inHeader);
                        missedBw.newLine();

                        missedBw.write(inSeq);
                        missedBw.newLine();

                        missedBw.write(plus);
                        missedBw.newLine();

                        missedBw.write(qual);
                        missedBw.newLine();
                    }//if
                }//if
            } else {
                ++numOfUnCatchedIndex;
                if (uncatchedBw != null) {
                    uncatchedBw.write(inHeader);
                    uncatchedBw.newLine();

                    uncatchedBw.write(inSeq);
                    uncatchedBw.newLine();

                    uncatchedBw.write(plus);
                    uncatchedBw.newLine();

                    uncatchedBw.write(qual);
                    uncatchedBw.newLine();
                }
            }
        }
        //Close and flush files...
        br.close();

        // Closing each sample writer flushes its output; every sample file exists even with no
        // reads, since all of them were created when the index file was loaded.
        for (String curKey : index2File.keySet()) {
            index2File.get(curKey).close();
        }
        if (uncatchedBw != null) {
            uncatchedBw.close();
        }
        if (missedBw != null) {
            missedBw.close();
        }
        System.err.println("Decode Finished...");
        System.err.println("Index Uncatched: " + numOfUnCatchedIndex + " reads...");
        System.err.println("Index Missed:    " + numOfMissIndex + " reads...");

    }

    /**
     * Hamming distance over the length of the shorter string; the longer one has its extra
     * characters ignored.
     */
    public int diffBases(String inS1, String inS2) {
        // Example: "ACGT" against "ACCTA" compares 4 positions, finds one mismatch at position 2,
        // and returns 1.
        int Len = Math.min(inS1.length(), inS2.length());
        int diff = 0;
        for (int curI = 0; curI < Len; curI++) {
            if (inS1.charAt(curI) != inS2.charAt(curI)) {
                diff++;
            }
        }
        return diff;
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) throws IOException {


        ArgsParser ap = new ArgsParser();
        ap.addArgs("--inPoolFq", "Set input fastq file of sequencing pool");
        ap.addArgs("--indexInfo", "Set input index info formated as 'index\\toutFilePath'");
        ap.addArgs("--indexPattern", "Set index catching pattern");
        // The optional outputs default to an empty string, which main treats as disabled and
        // leaves the matching file null.
        ap.addArgs("--maxDiff", "Set maximum difference base allow when matching index", "1");
        ap.addArgs("--uncatchedOut", "Set output file to store uncatched fq records", "");
        ap.addArgs("--missedOut", "Set output file to store index-misMatched fq records", "");

        if (ap.parseArgs(args)) {
            File inFqPoolFile = new File(ap.getValue("--inPoolFq"));
            File inSampleIndexFile = new File(ap.getValue("--indexInfo"));
            String namePattern = ap.getValue("--indexPattern");
            // A non-integer --maxDiff value makes parseInt throw NumberFormatException before any
            // file is opened.
            int maxDiff = Integer.parseInt(ap.getValue("--maxDiff"));

            DecodeIlluminaFqPool difp = new DecodeIlluminaFqPool();

            difp.setInFqPoolFile(inFqPoolFile);
            difp.setInSampleIndexFile(inSampleIndexFile);
            difp.setNamePattern(namePattern);
            difp.setMaxDiff(maxDiff);

            if (!ap.getValue("--uncatchedOut").isEmpty()) {
                difp.setUncatcherFile(new File(ap.getValue("--uncatchedOut")));
            }
            if (!ap.getValue("--missedOut").isEmpty()) {
                difp.setMissedFile(new File(ap.getValue("--missedOut")));
            }

            difp.process();
        } else {
            System.err.println(ap.getErrInfo());
            System.err.println(ap.getHelpinfo());
        }

    }
}
