/*
 * Parses a whole fasta36 -m 10 alignment report in the constructor into a list of Iterations, each
 * holding Hits that hold Hsps, and hands that list out for iteration. One pass over the lines
 * tracks the current iteration, hit and Hsp, plus a section number that decides where each
 * following line goes. After reading, every Hsp is trimmed to its aligned columns, so callers only
 * see trimmed Hsps.
 */
package brasalor.bioIO.FastaAligner;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Reads a "fasta36 -m 10" report: one Iteration per query ("&gt;&gt;&gt;query"), a Hit per
 * library sequence ("&gt;&gt;subject"), an Hsp per alignment ("&gt;&gt;subject" or "&gt;--"), each
 * with a query section and a subject section ("&gt;name ..") and the "al_cons" line; each Hsp is cut
 * to its aligned columns.
 */
public class Fasta36m10Reader implements Iterable<Iteration> {

    /**
     * Filled once by the constructor; iterator() returns this list's own iterator.
     */
    private final ArrayList<Iteration> iterationArr = new ArrayList<>();

    public Fasta36m10Reader(File inM10File) throws IOException {
        BufferedReader br = new BufferedReader(new FileReader(inM10File));
        Iteration curIteration = null;
        Hit curHit = null;
        Hsp curHsp = null;
        // 0: hsp header, 1: query section, 2: subject section, 3: al_cons
        int section = 0;
        String inLine;
        while ((inLine = br.readLine()) != null) {
            // This test must come before the '>>' and '>' tests, because those shorter prefixes
            // also match a '>>>' line.
            if (inLine.startsWith(">>>")) {
                // '>>><<<' and '>>>///' lines start no query, but like a query line they end the
                // current Hsp, so the lines after them are ignored until the next '>>'.
                if (!inLine.startsWith(">>><<<") && !inLine.startsWith(">>>///")) {
                    curIteration = new Iteration();
                    iterationArr.add(curIteration);
                }
                curHsp = null;
            } else if (curIteration == null) {
                continue;
            } else if (inLine.startsWith(">>") || inLine.startsWith(">--")) {
                if (inLine.startsWith(">>")) {
                    curHit = new Hit();
                    curHit.setDescription(inLine.substring(2));
                    curHit.setHspArr(new ArrayList<>());
                    curIteration.getHitArr().add(curHit);
                }
                curHsp = new Hsp();
                curHit.getHspArr().add(curHsp);
                // Reset so that the next '>' line is read as the query name.
                section = 0;
            } else if (curHsp == null) {
                continue;
            } else if (inLine.startsWith(">")) {
                // A trailing ' ..' is cut, so '>seqA ..' gives 'seqA'.
                String name = inLine.substring(1).replaceFirst(" \\.\\.$", "");
                // The first '>' after the Hsp header opens the query section; any later one opens
                // the subject section.
                section = section == 0 ? 1 : 2;
                if (section == 1) {
                    curHsp.setQueryName(name);
                } else {
                    curHsp.setSubjectName(name);
                }
            } else if (inLine.startsWith("; al_cons:")) {
                section = 3;
            } else if (inLine.startsWith("; ")) {
                // '; al_start: 120' splits at the first colon into key 'al_start' and value '120';
                // a line with no colon gets an empty value.
                String[] keyValue = inLine.substring(2).split(":", 2);
                String value = keyValue.length > 1 ? keyValue[1].trim() : "";
                if (keyValue[0].equals("fa_expect")) {
                    curHsp.setFa_expect(value);
                } else if (keyValue[0].equals("al_start")) {
                    // The same keys appear in both sections, so the current section decides
                    // whether the value belongs to the query or the subject.
                    if (section == 1) {
                        curHsp.setQuery_al_start(value);
                    } else {
                        curHsp.setSubject_al_start(value);
                    }
                } else if (keyValue[0].equals("al_display_start") && section == 1) {
                    curHsp.setQuery_al_display_start(value);
                } else if (keyValue[0].equals("al_stop")) {
                    if (section == 1) {
                        curHsp.setQuery_al_stop(value);
                    } else {
                        curHsp.setSubject_al_stop(value);
                    }
                }
            } else if (section == 1) {
                curHsp.setQuery_alignment_string(curHsp.getQuery_alignment_string() + inLine);
            } else if (section == 2) {
                curHsp.setSubject_alignment_string(curHsp.getSubject_alignment_string() + inLine);
            } else if (section == 3 && !inLine.isEmpty()) {
                curHsp.setAl_cons(curHsp.getAl_cons() + inLine);
            }
        }
        br.close();
        // Trimming runs only after the whole file is read, when each Hsp has its strings and
        // coordinates.
        for (Iteration it : iterationArr) {
            for (Hit hit : it.getHitArr()) {
                hit.getHspArr().forEach(Hsp::trimToAlignment);
            }
        }
    }

    @Override
    public Iterator<Iteration> iterator() {
        return iterationArr.iterator();
    }
}
