/*
 * Prepares a genome and its GTF/GFF annotation for later analysis. It links or copies the genome
 * into the working directory and predicts two feature ID keys from the annotation. It then filters
 * the annotation to a representative set, extracts CDS sequences and translates them to proteins.
 * Intermediate files are temp files in the working directory, tracked in a list and deleted once
 * the prefixed final genome, CDS, protein and GFF3 files are written. The working directory,
 * genome and annotation must be set before process(), which returns the four final paths; main
 * fills these setters from command-line options.
 */
package brasalor.bioIO.BioSoftPipeServer;

import brasalor.bioDoer.GXFUtils.GXFToRepresentativeGXF;
import brasalor.bioDoer.GXFUtils.GxfIDAppender;
import brasalor.bioIO.FastX.Fasta;
import brasalor.bioIO.FastX.FastaIndex.FastaIDAppender;
import brasalor.bioIO.FastX.FastaReader;
import brasalor.bioIO.GFF.ExtractFeaturefromGFF3andGenome;
import brasalor.bioIO.GTF.ExtractFeaturefromGTFandGenome;
import brasalor.bioIO.GXF.GussorOfGtfAndGff;
import brasalor.bioIO.ORF.Translater;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.FileSystemException;
import java.nio.file.Files;
import java.util.ArrayList;

import sybeLia.ArgsParser;
import sybeLia.CopyFileUtil;
import sybeLia.DeleteFileUtil;
import sybeLia.DevTools;

public class GenomeAnalysisInit {

    private File wkDirectory;
    private File inGenome;
    private  File inGxf;

    public File getWkDirectory() {
        return wkDirectory;
    }

    public void setWkDirectory(File wkDirectory) {
        this.wkDirectory = wkDirectory;
    }

    public File getInGenome() {
        return inGenome;
    }

    public void setInGenome(File inGenome) {
        this.inGenome = inGenome;
    }

    public File getInGxf() {
        return inGxf;
    }

    public void setInGxf(File inGxf) {
        this.inGxf = inGxf;
    }

    public String getIdPrefix() {
        return idPrefix;
    }

    public void setIdPrefix(String idPrefix) {
        this.idPrefix = idPrefix;
    }

    /**
     * Initialized so the prefix is non-null even when setIdPrefix is never called.
     */
    private String idPrefix = "";

    public GenomeAnalysisInitResultantFile process() throws IOException,InterruptedException {

        // Collects every intermediate temp file so all can be deleted after the final outputs have
        // been written from them.
        ArrayList<File>tmpFileArr = new ArrayList<>();
        if(!wkDirectory.exists()){
            if(!wkDirectory.mkdirs()){
                throw new IOException("Can't create an output directory with path \n [" +wkDirectory.getAbsolutePath() + "]");
            }
        }

        // Also rejects a path that exists but is a regular file or is read-only.
        if(wkDirectory.isDirectory() && wkDirectory.canWrite()){
            File genomeLink = new File(wkDirectory, inGenome.getName()+".link");
            // An existing link or copy from an earlier run is reused as is.
            if(!genomeLink.exists()){
                try {
                    // A hard link avoids duplicating a large genome; when the file system refuses
                    // it, for example across devices, the genome is copied instead.
                    Files.createLink(genomeLink.toPath(),inGenome.toPath());
                } catch (FileSystemException e) {
                    System.err.println("...Fail to create link from "+inGenome.getAbsolutePath()+" to "+genomeLink.getAbsolutePath() + " .");
                    CopyFileUtil.copyFile(inGenome.getAbsolutePath(),genomeLink.getAbsolutePath(),true);
                }
            }

            System.err.println("===> Predict Representative Feature IDs.... <===");
            String[] predictIDs = GXFToRepresentativeGXF.predictIds(inGxf);
            // Both predicted keys are needed later, because both are passed to the CDS extractor,
            // so a null in either slot stops the run before any temp file is made.
            if(predictIDs[0] ==null || predictIDs[1] ==null){
                throw new IOException("Annotation file of "+inGxf.getAbsolutePath()+" do not posses CDS<=>Parent/transcript_id.");
            }
            System.err.println("For Genome:" + predictIDs[0]+"\t"+predictIDs[1]);
            System.err.println("===> Finished Representative Feature IDs.... <===");

            System.err.println("===> Get Representative GXF files.... <===");
            // File.createTempFile requires a prefix of at least three characters, so a genome file
            // name shorter than that throws IllegalArgumentException here.
            File represenrGXF = File.createTempFile(inGenome.getName(),".gxf",wkDirectory);
            tmpFileArr.add(represenrGXF);

            // The first predicted key and a pattern matching feature names that contain exon or
            // UTR are passed to the filter.
            GXFToRepresentativeGXF.filter(inGxf,represenrGXF,predictIDs[0],"(.*exon.*)|(.*UTR.*)");
            System.err.println("===> Finished Representative GXF files.... <===");

            System.err.println("===> Finished Extract Gene Position Info. .... <===");
            System.err.println("===> Get Representative CDS files.... <===");
            File cds = File.createTempFile(inGenome.getName(),".cds",wkDirectory);
            tmpFileArr.add(cds);
            // Extraction reads the genome through the link, not the original path, together with
            // the filtered annotation.
            getCDSFiles(genomeLink,represenrGXF,predictIDs,cds);
            System.err.println("===> Finished Representative CDS files.... <===");

            System.err.println("===> Get Representative Protein files.... <===");
            File pep = File.createTempFile(inGenome.getName(),".pep",wkDirectory);
            tmpFileArr.add(pep);
            cds2pep(cds,pep);
            System.err.println("===> Finished Representative Protein files.... <===");

            // Only a .fasta or .fna suffix is stripped: rice.fasta gives rice.genome.fa, but
            // rice.fa gives rice.fa.genome.fa.
            File finalGenome = new File(wkDirectory, inGenome.getName().replaceAll("\\.f(ast|n)a$","") + ".genome.fa");
            FastaIDAppender.process(genomeLink,finalGenome,idPrefix);

            File finalCds = new File(wkDirectory, inGenome.getName().replaceAll("\\.f(ast|n)a$","") +".cds");
            File finalPep = new File(wkDirectory,inGenome.getName().replaceAll("\\.f(ast|n)a$","")+ ".pep");
            // For example rice.gff3 or rice.gtf both become rice.representative.gff3.
            File finalGxf = new File(wkDirectory,inGxf.getName().replaceAll(".g(t|f)f3?$","") + ".representative.gff3");
            FastaIDAppender.process(cds,finalCds,idPrefix);
            FastaIDAppender.process(pep,finalPep,idPrefix);
            GxfIDAppender.process(represenrGXF,finalGxf,idPrefix);

            // Runs only after the appenders above have read the temp files, since deleting earlier
            // would leave them nothing to read.
            for(File curFile : tmpFileArr){
                DeleteFileUtil.deleteFile(curFile.getAbsolutePath());
            }

            if (genomeLink.exists()) {
                genomeLink.deleteOnExit();
                genomeLink.delete();
                DevTools.recordLog("Delete Tmp Genome Fasta File Link: " + genomeLink.getName());
            }
            // Deletes files named from the link path plus .TBtools.fa and .TBtools.fa.fai,
            // printing true or false for whether each existed and was removed.
            System.err.println(new File(genomeLink.getAbsolutePath()+".TBtools.fa").delete());
            System.err.println(new File(genomeLink.getAbsolutePath()+".TBtools.fa.fai").delete());

            GenomeAnalysisInitResultantFile gairf = new GenomeAnalysisInitResultantFile();
            gairf.genomeFile = finalGenome;
            gairf.cdsFile = finalCds;
            gairf.pepFile = finalPep;
            gairf.gxfFile = finalGxf;
            return gairf;
        }
        else{
            throw new IOException("Please set a valid working directory.\n" + wkDirectory.getAbsolutePath() + " is not a valid Directory.");
        }
    }

    /**
     * Chooses the extractor by the predicted annotation type; anything not detected as GFF3 is
     * handled as GTF. Both extractors get the same two ID keys, and the summary each returns is
     * printed to standard error.
     */
    private void getCDSFiles(File inGenome,File inGxf,String idSet[],File outCDS)throws IOException {

        GussorOfGtfAndGff.FileType curFileType = GussorOfGtfAndGff.predictFileType(inGxf);
        if (curFileType.equals(GussorOfGtfAndGff.FileType.GFF3)) {
            ExtractFeaturefromGFF3andGenome Efgg = new ExtractFeaturefromGFF3andGenome();
            Efgg.setGff3File(inGxf.getAbsolutePath());
            Efgg.setOutFeatureFile(outCDS.getAbsolutePath());
            Efgg.setInGenome(inGenome.getAbsolutePath());
            System.err.println(Efgg.process(idSet[0],idSet[1],false).toString());

            Efgg.close();

        } else {
            ExtractFeaturefromGTFandGenome Efgg = new ExtractFeaturefromGTFandGenome();
            Efgg.setGtfFile(inGxf.getAbsolutePath());
            Efgg.setOutFeatureFile(outCDS.getAbsolutePath());
            Efgg.setInGenome(inGenome.getAbsolutePath());
            System.err.println(Efgg.process(idSet[0],idSet[1],false).toString());
        }
    }

    /**
     * Reads each CDS record, strips all whitespace from its sequence so a wrapped sequence such as
     * "ATG GCC\nTAA" becomes "ATGGCCTAA", and writes the header with the translated protein on one
     * line.
     */
    private void cds2pep(File inCDS,File outPep)throws IOException{
        Translater tl = new Translater();
        FastaReader fr = new FastaReader(inCDS);
        BufferedWriter bw = new BufferedWriter(new FileWriter(outPep));
        while (fr.hasNext()){
            Fasta curFa = fr.getNext();
            bw.write(">"+curFa.getFormatId()+"\n");
            bw.write(tl.translate(curFa.getSeq().replaceAll("\\s+","")) + "\n");
        }
        bw.close();
    }

    public static void main(String[] args) throws IOException,InterruptedException{
        ArgsParser ap = new ArgsParser();
        ap.addArgs("--wkDir","Set working directory");
        ap.addArgs("--inGenome","Set genome sequence file");
        ap.addArgs("--inGxf","Set gene structure annnotation file of genome");
        ap.addArgs("--idPrefix","Specify id prefix for genome","");

        // On a parse failure the error and help text are printed and nothing is processed.
        if(ap.parseArgs(args)){
            File wkdir = new File(ap.getValue("--wkDir"));
            File inGenome = new File(ap.getValue("--inGenome"));
            File inGxf = new File(ap.getValue("--inGxf"));
            String idPrefix = ap.getValue("--idPrefix");

            GenomeAnalysisInit gai = new GenomeAnalysisInit();
            gai.setInGenome(inGenome);
            gai.setInGxf(inGxf);
            gai.setIdPrefix(idPrefix);
            gai.setWkDirectory(wkdir);
            gai.process();
        }
        else{
            System.err.println(ap.getErrInfo());
            System.err.println(ap.getHelpinfo());
        }
    }
}
