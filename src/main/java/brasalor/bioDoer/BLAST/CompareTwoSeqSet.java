/*
 * Compares a query FASTA file against a subject FASTA file with command-line BLAST and copies the
 * report to a chosen file. Callers set files and options through the setters, then call compare,
 * which guesses nucleotide or protein for each input and picks the search program. It then checks
 * that the tools answer "-h", gets the query into the subject's directory, builds or reuses a
 * database there and runs the search in that directory. Every external command is built as a
 * string of bare file names run with the subject's directory as working directory, so names with
 * spaces or non-visible ASCII are first hard-linked to plain names. main wires command-line
 * options into the setters.
 */
package brasalor.bioDoer.BLAST;

import brasalor.bioIO.FastX.GuessMolecularType;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import sybeLia.ArgsParser;
import sybeLia.CommandExecutor;
import sybeLia.CommandResult;
import sybeLia.CommandStream;
import sybeLia.CopyFileUtil;
import sybeLia.EnvirmentVarTest;
import sybeLia.OsShellCommander;
import sybeLia.StringTools;
import sybeLia.SystemCommander;

public class CompareTwoSeqSet {

    private File queryFasta;
    private File subjectFasta;


    /**
     * compare returns SUCCESS or FAIL from the search program's exit code, or one of the two No...
     * values when a tool probe fails before any file is touched.
     */
    public enum ResultType {

        SUCCESS, WhiteSpaceInDBFile, NoBlastProgInEnvironment, NoMakeBlastDBInEnvironment, FAIL
    }



    /**
     * @return the queryFasta
     */
    public File getQueryFasta() {
        return queryFasta;
    }

    /**the queryFile to be used for blast step.
     * @param queryFasta the queryFasta to set
     */
    public void setQueryFasta(File queryFasta) {
        this.queryFasta = queryFasta;
    }

    /**
     * The String overloads only wrap the path in a File; existence is checked nowhere before
     * compare.
     */
    public void setQueryFasta(String queryFastaFile) {
        this.queryFasta=new File(queryFastaFile);
    }

    /**
     * @return the subjectFasta
     */
    public File getSubjectFasta() {
        return subjectFasta;
    }

    /**The subject Fasta to be used for both make blastdb and run blast.
     * @param subjectFasta the subjectFasta to set
     */
    public void setSubjectFasta(File subjectFasta) {
        this.subjectFasta = subjectFasta;
    }

    public void setSubjectFasta(String subjectFasta) {
        this.subjectFasta=new File(subjectFasta);
    }


    /**
     * @return the threadNum
     */
    public int getThreadNum() {
        return threadNum;
    }

    /**
     * @param threadNum the threadNum to set
     */
    public void setThreadNum(int threadNum) {
        this.threadNum = threadNum;
    }

    /**
     * Integer.parseInt throws NumberFormatException for text that is not a whole number, e.g. "4"
     * gives 4 but "4.0" throws.
     */
    public void setThreadNum(String threadNum) {
        this.threadNum=Integer.parseInt(threadNum);
    }

    /**
     * @return the outBlastResult
     */
    public File getOutBlastResult() {
        return outBlastResult;
    }

    /**
     * @param outBlastResult the outBlastResult to set
     */
    public void setOutBlastResult(File outBlastResult) {
        this.outBlastResult = outBlastResult;
    }

    public void setOutBlastResult(String outXML) {
        this.outBlastResult=new File(outXML);
    }

    /**
     * @return the specifiedBlastType
     */
    public String getSpecifiedBlastType() {
        return specifiedBlastType;
    }

    /**
     * @param specifiedBlastType the specifiedBlastType to set
     */
    public void setSpecifiedBlastType(String specifiedBlastType) {
        this.specifiedBlastType = specifiedBlastType;
    }

    /**
     * @return the otherMakeDbOpts
     */
    public String getOtherMakeDbOpts() {
        return otherMakeDbOpts;
    }

    /**
     * @param otherMakeDbOpts the otherMakeDbOpts to set
     */
    public void setOtherMakeDbOpts(String otherMakeDbOpts) {
        this.otherMakeDbOpts = otherMakeDbOpts;
    }

    /**
     * @return the otherBlastDbOpts
     */
    public String getOtherBlastDbOpts() {
        return otherBlastDbOpts;
    }

    /**
     * @param otherBlastDbOpts the otherBlastDbOpts to set
     */
    public void setOtherBlastDbOpts(String otherBlastDbOpts) {
        this.otherBlastDbOpts = otherBlastDbOpts;
    }

    /**
     * @return the outFmt
     */
    public String getOutFmt() {
        return outFmt;
    }

    /**
     * @param outFmt the outFmt to set
     */
    public void setOutFmt(String outFmt) {
        this.outFmt = outFmt;
    }

    /**
     * @return the evalue
     */
    public String getEvalue() {
        return evalue;
    }

    /**
     * @param evalue the evalue to set
     */
    public void setEvalue(String evalue) {
        this.evalue = evalue;
    }

    /**
     * @return the numberOfBlastHit
     */
    public String getNumberOfBlastHit() {
        return numberOfBlastHit;
    }

    /**
     * @param numberOfBlastHit the numberOfBlastHit to set
     */
    public void setNumberOfBlastHit(String numberOfBlastHit) {
        this.numberOfBlastHit = numberOfBlastHit;
    }

    /**
     * @return the numberOfAlignment
     */
    public String getNumberOfAlignment() {
        return numberOfAlignment;
    }

    /**
     * @param numberOfAlignment the numberOfAlignment to set
     */
    public void setNumberOfAlignment(String numberOfAlignment) {
        this.numberOfAlignment = numberOfAlignment;
    }

    /**
     * @return the isCleanBuiltDb
     */
    public boolean isIsCleanBuiltDb() {
        return isCleanBuiltDb;
    }

    /**
     * @param isCleanBuiltDb the isCleanBuiltDb to set
     */
    public void setIsCleanBuiltDb(boolean isCleanBuiltDb) {
        this.isCleanBuiltDb = isCleanBuiltDb;
    }
    /**
     * The same program name is used both for the "-h" probe and for the database build command.
     */
    public void setSpecifiedMakeDBProg(String specifiedMakeDBProg) {
        this.specifiedMakeDBProg = specifiedMakeDBProg;
    }
    /**
     * Empty specifiedBlastType means the program is derived from the sequence types, and empty
     * numberOfBlastHit means no hit-limit option is added; outFmt "5" and evalue "10" are used
     * unless a setter replaces them.
     */
    private String specifiedMakeDBProg = "makeblastdb";
    private String specifiedBlastType = "";
    private int threadNum = 2;
    private String evalue = "10";
    private File outBlastResult;
    private String otherMakeDbOpts = "";
    private String otherBlastDbOpts = "";
    private String outFmt = "5";
    private String numberOfBlastHit = "";
    private String numberOfAlignment = "";
    private boolean isCleanBuiltDb = false;

    /**
     * queryFasta, subjectFasta and outBlastResult must be set before calling; compare may replace
     * subjectFasta with a link path, so later calls on the same object see that path.
     */
    public ResultType compare() throws IOException, InterruptedException {

        //detect input seq type
        String queryType;
        // Anything GuessMolecularType does not report as nucleotide is treated as protein.
        if (GuessMolecularType.isNuclFile(queryFasta)) {
            queryType = "nucl";
        } else {
            queryType = "prot";
        }

        String subjectType;
        if (GuessMolecularType.isNuclFile(subjectFasta)) {
            subjectType = "nucl";
        } else {
            subjectType = "prot";
        }

        //pretreat: hard-link a subject file with non-visible ASCII in its name to an encoded name
        if (!(StringTools.isPureVisableAscii(subjectFasta.getName()))) {

            // The command is the OS shell prefix followed by a hard-link command that gives the
            // subject a visible-ASCII name in the same directory; the exit code and output are
            // only printed, and subjectFasta is switched to the new path either way.
            ArrayList<String> commandArr = new ArrayList<String>();
            for (String ss : OsShellCommander.getCommander()) {
                commandArr.add(ss);
            }

            SystemCommander.OsType curOsType = SystemCommander.getOsType();
            String modFilePath = subjectFasta.getAbsoluteFile().getParent() + File.separator + StringTools.encodeNonVisableAsciiStrToIntStr(subjectFasta.getName());
            System.err.println(modFilePath);
            // Argument order differs: mklink /H takes the new name first, while link takes the
            // existing file first.
            if (curOsType == SystemCommander.OsType.Windows) {
                commandArr.add("mklink");
                commandArr.add("/H");
                commandArr.add(modFilePath);
                commandArr.add(subjectFasta.getAbsolutePath());

                CommandResult cr = CommandExecutor.excuCommandWithPipe(commandArr);
                System.err.println(cr.getExitID());
                System.err.println(cr.getStderr());
                System.err.println(cr.getStdout());

            } else {
                commandArr.add("link");
                commandArr.add(subjectFasta.getAbsolutePath());
                commandArr.add(modFilePath);

                CommandResult cr = CommandExecutor.excuCommandWithPipe(commandArr);
                System.err.println(cr.getExitID());
                System.err.println(cr.getStderr());
                System.err.println(cr.getStdout());
            }

            // From here on, database names, the skip check and cleanup all use the encoded link
            // name.
            subjectFasta = new File(modFilePath);

        }



        String blastType = "";
        // A user-given program wins; otherwise, since each type is exactly "nucl" or "prot", one
        // of the four branches always sets blastType.
        if (specifiedBlastType != null && !(specifiedBlastType.isEmpty())) {
            blastType = specifiedBlastType;
        } else {
            //deduce blast alg by sequence types
            if (queryType.equals("nucl") && subjectType.equals("nucl")) {
                blastType = "blastn";
            } else if (queryType.equals("nucl") && subjectType.equals("prot")) {
                blastType = "blastx";
            } else if (queryType.equals("prot") && subjectType.equals("nucl")) {
                blastType = "tblastn";
            } else if (queryType.equals("prot") && subjectType.equals("prot")) {
                blastType = "blastp";
            }
        }

        //test BLAST and makeDB environment
        if (!EnvirmentVarTest.isCommandReturnZero(specifiedMakeDBProg + " -h")) {
            // Both probes run before any link target, copy or config file is created in the
            // database directory, so an early return leaves nothing to clean.
            return ResultType.NoMakeBlastDBInEnvironment;
        }

        if (!EnvirmentVarTest.isCommandReturnZero(blastType + " -h")) {
            return ResultType.NoBlastProgInEnvironment;
        }

        //build blast db
        //set a blastrc
        String blastDBdir = subjectFasta.getAbsoluteFile().getParent();
        // All later processes run with blastDBdir as working directory; an empty config file is
        // placed there, named ncbi.ini on Windows and .ncbirc elsewhere.
        File tmpConfigFile = null;
        if (SystemCommander.getOsType() == SystemCommander.OsType.Windows) {
            tmpConfigFile = new File(blastDBdir, "ncbi.ini");
        } else {
            tmpConfigFile = new File(blastDBdir, ".ncbirc");
        }
        // createNewFile returns false when the file already exists; nulling the reference keeps
        // the two later deletes from removing a file this method did not create.
        if (!tmpConfigFile.createNewFile()) {
            tmpConfigFile = null;//the user's own config file stays
        }

        //deploy query file
        String blastDBbase = subjectFasta.getName() + ".TBtoolsDB";
        // The search command names the query without a directory, so a query stored elsewhere is
        // copied to a temp file in blastDBdir, which is removed when the JVM exits.
        String queryDir = queryFasta.getAbsoluteFile().getParent();
        String queryFile = queryFasta.getName();
        if (!(queryDir.equals(blastDBdir))) {
            File tmpQuery = File.createTempFile("TBtools", "query",new File(blastDBdir));
            tmpQuery.deleteOnExit();
            CopyFileUtil.copyFile(queryFasta.getAbsolutePath(), tmpQuery.getAbsolutePath(),true);
            queryFile = tmpQuery.getName();
        }
        // A name with whitespace would be split when the command string is tokenised, so a hard
        // link with each whitespace run replaced by "_" is made in blastDBdir, e.g. "my reads.fa"
        // gives "my_reads.fa"; the link points at the original queryFasta path.
        if (queryFile.matches(".*\\s+.*")){
            ArrayList<String> commandArr = new ArrayList<String>();
            for (String ss : OsShellCommander.getCommander()) {
                commandArr.add(ss);
            }

            SystemCommander.OsType curOsType = SystemCommander.getOsType();
            String modFilePath = blastDBdir + File.separator + queryFile.replaceAll("\\s+", "_");
            System.err.println(modFilePath);
            System.err.println(queryFasta.getAbsolutePath());
            if (curOsType == SystemCommander.OsType.Windows) {
                commandArr.add("mklink");
                commandArr.add("/H");
                commandArr.add(modFilePath);
                commandArr.add(queryFasta.getAbsolutePath());

                CommandResult cr = CommandExecutor.excuCommandWithPipe(commandArr);
                System.err.println("Links Status:"+cr.getExitID());

            } else {
                commandArr.add("link");
                commandArr.add(queryFasta.getAbsolutePath());
                commandArr.add(modFilePath);

                CommandResult cr = CommandExecutor.excuCommandWithPipe(commandArr);
                System.err.println("Links Status:"+cr.getExitID());
            }
            // queryFile switches to the underscored name whether or not the link command
            // succeeded.
            queryFile=queryFile.replaceAll("\\s+", "_");
        }
        System.err.println("queryFile:\t" + queryFile);

        boolean isSkipMakeBlastDb = false;
        // An existing header file, either single-volume or first volume ".00", counts as a built
        // database of the matching type, so makeblastdb is skipped.
        if (subjectType.equals("nucl") && (new File(subjectFasta + ".TBtoolsDB.nhr").exists() || new File(subjectFasta + ".TBtoolsDB.00.nhr").exists())) {
            isSkipMakeBlastDb = true;
        } else if (subjectType.equals("prot") && (new File(subjectFasta + ".TBtoolsDB.phr").exists() || new File(subjectFasta + ".TBtoolsDB.00.phr").exists())) {
            isSkipMakeBlastDb = true;
        }

        if (isSkipMakeBlastDb) {
            System.err.println("Datebases already exists...\nSkipping makeblastDatabase");
        } else {
            //make Blast db
            String commandToExcute;
            // On a 32-bit JVM the command omits "-blastdb_version 4" and adds a -title; a 64-bit
            // JVM gets the version flag and no title.
            if(System.getProperty("sun.arch.data.model").equals("32")){
                commandToExcute = specifiedMakeDBProg + " -in " + subjectFasta.getName() + " -input_type fasta" + " -dbtype " + subjectType + " -out " + blastDBbase + "  -title " + blastDBbase + " " + otherMakeDbOpts;
            } else {
                commandToExcute = specifiedMakeDBProg + " -blastdb_version 4 -in " + subjectFasta.getName() + " -input_type fasta" + " -dbtype " + subjectType + " -out " + blastDBbase + " " + otherMakeDbOpts;
            }

            ArrayList<String> commands = OsShellCommander.getCommanderArrayList(commandToExcute);
            System.err.println(commands);
            CommandStream csm = new CommandStream();
            CommandExecutor.excuCommandWithPipeWithDirectoyWithGetStreamSTDOUTandSTERR(commands, blastDBdir, csm);
            CommandExecutor.processCommandStreamSTDOUTandSTDERR(csm);
            csm.getProcess().waitFor();
            // On a failed build, only a config file created by this call is removed before
            // throwing; any temp query copy is left for deleteOnExit.
            if (csm.getProcess().exitValue() != 0) {
                if(tmpConfigFile!=null){
                    tmpConfigFile.delete();
                }
                throw new InterruptedException("Something Error...");
            }
            System.err.println("csm.getProcess().exitValue():" + csm.getProcess().exitValue());

        }

        //do blast
        File tmpOut=File.createTempFile("TBtools",".blastOut", new File(blastDBdir));
        // The report goes to a temp file in blastDBdir, named without a directory in the command,
        // and is copied out only on success.
        String blastOpts = otherBlastDbOpts;
        // The regex keeps the first run of digits in outFmt, so "6 qseqid sseqid" gives 6 and "5"
        // gives 5, selecting -max_target_seqs; an outFmt with no digit makes parseInt throw
        // NumberFormatException.
        if(!numberOfBlastHit.isEmpty()){
            //pairwise formats (outfmt <= 4) limit hits by descriptions/alignments, others by -max_target_seqs
            if(Integer.parseInt(outFmt.replaceAll("\\D*(\\d+).*", "$1"))<=4){
                // With no alignment count set, the hit count is used for both options, e.g. hits
                // "10" gives "-num_descriptions 10 -num_alignments 10".
                if(numberOfAlignment.isEmpty()){
                    blastOpts=" -num_descriptions " +numberOfBlastHit+" -num_alignments "+numberOfBlastHit+" "+otherBlastDbOpts;
                } else {
                    blastOpts=" -num_descriptions " +numberOfBlastHit+" -num_alignments "+numberOfAlignment+" " + otherBlastDbOpts;
                }
            } else {
                blastOpts=" -max_target_seqs "+numberOfBlastHit+" "+otherBlastDbOpts;
            }
        }


        // The string is split by OsShellCommander, so no part of it may contain whitespace except
        // the separators and user options.
        String BlastCommandToExcute = blastType + " -query " + queryFile + " -db " + blastDBbase + " -outfmt " + outFmt + "  -out " + tmpOut.getName() + " -num_threads " + threadNum + " -evalue " + evalue + " " + blastOpts;
        System.err.println("[ExcuteCommand]: "+BlastCommandToExcute);
        ArrayList<String> curCMDs = OsShellCommander.getCommanderArrayList(BlastCommandToExcute);
        CommandStream cms = new CommandStream();

        CommandExecutor.excuCommandWithPipeWithDirectoyWithGetStreamSTDOUTandSTERR(curCMDs, blastDBdir, cms);

        // Stderr and stdout are drained on separate threads while this thread blocks in waitFor,
        // so the process cannot stall on a full pipe; both streams are echoed to System.err with a
        // tag.
        new Thread() {


            @Override
            public void run() {
                BufferedReader br = cms.getStdErrBr();
                String errInfo;
                try {
                    while ((errInfo = br.readLine()) != null) {
                        System.err.println("[StdErr]" + errInfo);
                    }
                } catch (IOException ex) {
                    Logger.getLogger(remoteblast.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }.start();

        new Thread() {


            @Override
            public void run() {
                BufferedReader br = cms.getStdOutBr();
                String errInfo;
                try {
                    while ((errInfo = br.readLine()) != null) {
                        System.err.println("[StdOut]" + errInfo);
                    }
                } catch (IOException ex) {
                    Logger.getLogger(remoteblast.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }.start();

        // Only exit code 0 counts as success; the reader threads may still be printing when
        // waitFor returns.
        boolean isBlastDone = cms.getProcess().waitFor() == 0;

        //remove files

        if(isBlastDone){
            CopyFileUtil.copyFile(tmpOut.getAbsolutePath(),outBlastResult.getAbsolutePath(), true);
        }

        // Cleanup removes every file in blastDBdir whose name starts with the subject name plus
        // ".TBtoolsDB", including databases from earlier runs; by default they are kept, so the
        // next run can skip the build.
        if(isCleanBuiltDb){
            File curDir=new File(blastDBdir);
            for(File curFile:curDir.listFiles()){
                if(curFile.getName().startsWith(subjectFasta.getName()+".TBtoolsDB")){
                    curFile.delete();
                }
            }
        }

        // The temp report and a config file created here are deleted whatever the result; hard
        // links made earlier remain.
        tmpOut.delete();
        if(tmpConfigFile!=null){
            tmpConfigFile.delete();
        }

        return isBlastDone ? ResultType.SUCCESS : ResultType.FAIL;
    }


    /**
     * Each option maps onto one setter; options with defaults fall back to them, and the required
     * ones must be given for parseArgs to succeed.
     */
    public static void main(String[] args) throws IOException, InterruptedException {
        ArgsParser ap=new ArgsParser();
        ap.addArgs("--query","Set input query Fasta File");
        ap.addArgs("--subject", "Set input subject Fasta File, which will be used to build a blastDB");
        ap.addArgs("--outBlastResult", "Set output blast result File");
        ap.addArgs("--outFmt", "Set output file format","5");
        ap.addArgs("--thread","Set number of threads to be used for blast step","2");
        // This default of 1e-5 replaces the field default of "10" for command-line runs.
        ap.addArgs("--evalue","Set minimum E-value for BLAST search","1e-5");
        ap.addArgs("--numOfHits","Set number of Hits to be retained, empty means keep it as default for BLAST","");
        ap.addArgs("--numOfAligns","Set number of Alignment to be retained, empty means keep it as default for BLAST","");

        ap.addArgs("--otherMakeDbOpts","Set if u want to specified other opts in make blast db step","");
        ap.addArgs("--otherBlastOpts","Set if u want to specified other opts in blast step","");
        ap.addArgs("--specifiedBlastProg","if blast type is so specieous,like 'tblastx', specify it with this option","");
        ap.addArgs("--specifiedMakeDBProg","if makeblastdb is not in PATH, specify it with this options","");

        if (ap.parseArgs(args)) {
            String queryFasta=ap.getValue("--query");
            String subjectFasta=ap.getValue("--subject");
            String resultFile=ap.getValue("--outBlastResult");
            String thread=ap.getValue("--thread");
            String speBlastProg=ap.getValue("--specifiedBlastProg");
            String otherDbOpts=ap.getValue("--otherMakeDbOpts");
            String otherBlastOpts=ap.getValue("--otherBlastOpts");
            String evalue=ap.getValue("--evalue");
            String numberOfHits=ap.getValue("--numOfHits");
            String numOfAligns=ap.getValue("--numOfAligns");
            String outFormat=ap.getValue("--outFmt");


            CompareTwoSeqSet cts = new CompareTwoSeqSet();
            cts.setQueryFasta(queryFasta);
            cts.setSubjectFasta(subjectFasta);
            cts.setOutBlastResult(resultFile);
            cts.setThreadNum(thread);
            cts.setSpecifiedBlastType(speBlastProg);
            cts.setOtherMakeDbOpts(otherDbOpts);
            cts.setOtherBlastDbOpts(otherBlastOpts);
            cts.setEvalue(evalue);
            cts.setNumberOfBlastHit(numberOfHits);
            cts.setNumberOfAlignment(numOfAligns);
            cts.setOutFmt(outFormat);
            // The makeblastdb path is set only when given, so the field default "makeblastdb"
            // stays otherwise.
            if (!ap.getValue("--specifiedMakeDBProg").isEmpty()) {
                cts.setSpecifiedMakeDBProg(ap.getValue("--specifiedMakeDBProg"));
            }


            cts.compare();
        } else {
            // On a parse failure the error and the option help are printed and no search is run.
            System.err.println(ap.getErrInfo());
            System.err.println(ap.getHelpinfo());
        }

    }
}
