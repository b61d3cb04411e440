/*
 * Extracts subsequences from a FASTA file by coordinates listed in a whitespace-separated table,
 * and writes each one as a FASTA record. The constructor does all the work in two passes. First it
 * reads the whole table into a map from sequence ID to a list of [start, end, geneId] entries.
 * Then it streams the FASTA records once and, for each record whose formatted ID is a key, writes
 * a header and the clipped slice for each of its entries. A start greater than end selects the
 * reverse complement, and output follows FASTA record order, then table order within an ID.
 */
package brasalor.bioDoer.Fasta;

import brasalor.bioIO.FastX.Fasta;
import brasalor.bioIO.FastX.FastaReader;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import sybeLia.ArgsParser;

public class ExtractFastaSubseq {


    public ExtractFastaSubseq(String idListFile, String FastaFilePath, String outFilePath) throws FileNotFoundException, IOException {

        //输出文件句柄
        BufferedWriter bw = new BufferedWriter(new FileWriter(outFilePath));
        //读入ID文件句柄
        BufferedReader idReader = new BufferedReader(new FileReader(idListFile));

        //ID 及其所对应的 起始和结束位置的ArrayList
        HashMap<String, ArrayList<ArrayList<String>>> idandPos = new HashMap<String, ArrayList<ArrayList<String>>>();
        //读入每一行ID并且和他出现的基因组的起始结束位置记录下来
        String inline = null;
        while ((inline = idReader.readLine()) != null) {
            if (inline.startsWith("#")) {
                continue;
            }
            // A leading ">" is dropped before splitting on whitespace, so "g1 chr1 100 200" gives
            // geneId g1, target chr1 and coordinates 100 and 200; columns after the fourth are
            // ignored.
            String[] info = inline.trim().replaceFirst("^>", "").split("\\s+");


            if (info.length < 4) {
                continue;
            }
            //GeneId
            String geneId = info[0];
            //Id
            String targetId = info[1];
            //pos_start, pos_end, Gene_ID
            ArrayList<String> newPos = new ArrayList<String>();
            //起始位置
            newPos.add(info[2]);
            //结束位置
            newPos.add(info[3]);
            // Entry layout is index 0 start, 1 end, 2 geneId, all kept as strings; they are parsed
            // to int only when a matching FASTA record is reached.
            newPos.add(geneId);


            //添加进入Hash中对应ArrRayList
            if (idandPos.containsKey(targetId)) {
                // Repeated rows for the same target are all kept, in file order; continue skips
                // creating a fresh list.
                idandPos.get(targetId).add(newPos);
                continue;
            }

            //否则创建新ArrayList
            ArrayList<ArrayList<String>> newIdArr = new ArrayList<ArrayList<String>>();
            //加入到数组中
            newIdArr.add(newPos);
            idandPos.put(targetId, newIdArr);

        }//while
        idReader.close();


        //读入基因组序列
        FastaReader fr = new FastaReader(FastaFilePath);

        //遍历 Fasta文件。找寻是否有对应的Seq ID
        while (fr.hasNext()) {
            Fasta curFasta = fr.getNext();
            // Line breaks are stripped from the sequence before slicing, so coordinates count
            // bases only.
            StringBuilder seq = new StringBuilder();
            //去除换行
            seq.append(curFasta.getSeq().replaceAll("[\r\n]", ""));

            // Matching is on getFormatId, which must equal the table's second column exactly.
            if (idandPos.containsKey(curFasta.getFormatId())) {


                ArrayList<ArrayList<String>> posArr = idandPos.get(curFasta.getFormatId());


                //检测每一个ArrayList<String>中的 起始结束位置
                //检测是否小于0 或者大于基因组序列长度，并且在检测中断的时候补全
                for (ArrayList<String> curPos : posArr) {
                    boolean isComRev = false;
                    int start = Integer.parseInt(curPos.get(0));
                    int end = Integer.parseInt(curPos.get(1));

                    // Equal start and end count as forward strand and produce an empty slice.
                    if (start > end) {
                        isComRev = true;
                    }

                    // The header echoes the coordinate strings as given in the table, not the
                    // clipped values.
                    bw.write(">" + curPos.get(2) + "\t" + curFasta.getFormatId() + "\t" + curPos.get(0) + "\t" + curPos.get(1) + "\n");

                    //互补反转
                    if (isComRev) {
                        // Reverse strand: end is raised to 0 and start lowered to the sequence
                        // length, then end is capped at start so substring never gets begin
                        // greater than end. Example: length 50, start 60, end 40 gives start 50
                        // and slice [40,50), reverse complemented.
                        if (end < 0) {
                            end = 0;
                        }
                        if (start > seq.length()) {
                            start = seq.length();
                        }
                        end = Math.min(end, start);
                        // A blank Fasta is used only as a holder to call getRevAndComp on the
                        // slice.
                        bw.write(new Fasta().setSeq(seq.substring(end, start)).getRevAndComp() + "\n");

                        //不互补反转
                    } else {
                        // Forward strand clipping mirrors the reverse case. Example: length 50,
                        // start 100, end 200 gives end 50, then start becomes min(100,50) = 50, so
                        // an empty line is written.
                        if (start < 0) {
                            start = 0;
                        }
                        if (end > seq.length()) {
                            end = seq.length();
                        }
                        start = Math.min(start, end);
                        bw.write(seq.substring(start, end) + "\n");
                    }
                }//for


            }//if
        }//while
        // Closing flushes every buffered record to the output file.
        bw.close();
    }


    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) throws IOException {

        ArgsParser ap = new ArgsParser();
        ap.addArgs("--inIDs", "Input 'GeneId\\tChrId\\tStartPos\\tEndPos' ");
        ap.addArgs("--inFastaFile", "Input Fasta File");
        ap.addArgs("--outFastaFile", "Out Fasta File Name ");
        ap.setValue("--inIDs", "D:\\生物信息学习总结\\编程语言学习记录\\php\\id.txt");
        ap.setValue("--inFastaFile", "D:\\生物信息学习总结\\编程语言学习记录\\php\\pineapple.20150427.fasta");
        ap.setValue("--outFastaFile", "D:\\生物信息学习总结\\编程语言学习记录\\php\\p.fa");
        // main registers the three options, presets their values, and runs the extraction when
        // parsing succeeds; otherwise it prints help and error text.
        if (ap.parseArgs(args)) {
            new ExtractFastaSubseq(ap.getValue("--inIDs"), ap.getValue("--inFastaFile"), ap.getValue("--outFastaFile"));
        } else {
            System.err.println(ap.getHelpinfo());
            System.err.println(ap.getErrInfo());
        }


    }
}
