/*
 * Splits an ontology text file into records and turns each record into a GOoboTerm. The
 * constructor configures the inherited reader with a "[Term]" label pattern, a "[Typedef]" end
 * pattern and header skipping. getNextTerm takes the next record's lines from the base class and
 * passes them to makeGOoboTermFromArrayList. That method matches each line by its leading tag,
 * keeps numeric IDs as ints and keeps free text as strings.
 */
package brasalor.bioIO.GeneOntology.EnrichMent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Pattern;

import sybeLia.SingleLabelReaderAdvance;

public class GObasicOboReader extends SingleLabelReaderAdvance {

    public GObasicOboReader() throws IOException {
        setEndPattenString("\\[Typedef\\]");
        setIsSkipHeader(true);
        setLabelPattenString("^\\[Term\\]");
    }

    public GOoboTerm getNextTerm() throws IOException {
        ArrayList<String> curRecord = super.getNext();

        return makeGOoboTermFromArrayList(curRecord);
    }

    /**
     * Lines whose tag matches no branch are ignored. A repeated scalar tag overwrites the earlier
     * value, while a repeated list tag appends.
     */
    public GOoboTerm makeGOoboTermFromArrayList(ArrayList<String> info) {
        GOoboTerm goOboTerm = new GOoboTerm();
        for (String line : info) {
            if (line.startsWith("\\[Term\\]")) {
                continue;
            } else if (line.startsWith("id")) {
                // For "id: GO:0000001", splitting on ":" gives "id", " GO" and "0000001", so index
                // 2 parses to 1 and the leading zeros are lost.
                goOboTerm.setId(Integer.parseInt(line.split(":")[2]));
            } else if (line.startsWith("name:")) {
                // The limit of 2 splits only at the first whitespace run, so the value keeps its
                // inner spaces.
                goOboTerm.setName(line.split("\\s+", 2)[1]);
            } else if (line.startsWith("namespace")) {
                goOboTerm.setNameSpace(line.split("\\s+", 2)[1]);
            } else if (line.startsWith("def")) {
                goOboTerm.setDef(line.split("\\s+", 2)[1]);
            } else if (line.startsWith("comment")) {
                goOboTerm.setComment(line.split("\\s+", 2)[1]);
            } else if (line.startsWith("is_obsolete")) {
                goOboTerm.setIs_obsolete(true);
            } else if (line.startsWith("consider")) {
                goOboTerm.getConsiders().add(Integer.parseInt(line.split(":")[2]));
            } else if (line.startsWith("replaced_by")) {
                goOboTerm.getRepalced_by().add(Integer.parseInt(line.split(":")[2]));
            } else if (line.startsWith("is_a")) {
                // For "is_a: GO:0000002 ! parent", the second whitespace token is "GO:0000002",
                // and the part after its colon parses to 2.
                goOboTerm.getIs_a().add(Integer.parseInt(line.split("\\s+")[1].split(":")[1]));
            } else if (line.startsWith("alt_id")) {
                goOboTerm.getAlt_ids().add(Integer.parseInt(line.split(":")[2]));
            } else if (line.startsWith("subset")) {
                goOboTerm.getSubsets().add(line.split("\\s+", 2)[1]);
            } else if (line.startsWith("synonym")) {
                goOboTerm.getSynonym().add(line.split("\\s+", 2)[1]);
            } else if (line.startsWith("xref")) {
                goOboTerm.getXref().add(line.split("\\s+", 2)[1]);
            } else if (line.startsWith("relationship")) {
                // For "relationship: part_of GO:0005634 ! x", token 1 is the relation type and
                // token 2 is the target ID.
                String[] relationshipInfo = line.split("\\s+");
                if (relationshipInfo[1].matches("part_of")) {
                    goOboTerm.getPart_of().add(Integer.parseInt(relationshipInfo[2].split(":")[1]));
                } else if (relationshipInfo[1].matches("regulates")) {
                    goOboTerm.getRegulates().add(Integer.parseInt(relationshipInfo[2].split(":")[1]));
                } else if (relationshipInfo[1].matches("positively_regulates")) {
                    goOboTerm.getPositively_regulates().add(Integer.parseInt(relationshipInfo[2].split(":")[1]));
                } else if (relationshipInfo[1].matches("negatively_regulates")) {
                    goOboTerm.getNegatively_regulates().add(Integer.parseInt(relationshipInfo[2].split(":")[1]));
                } else {
                    // Relation types without a list are reported on stderr and dropped, and
                    // parsing continues.
                    System.err.println("[Unknow Relationship]: " + line);
                }
            }
        }
        return goOboTerm;
    }

    /**
     * Prints the escaped Typedef pattern and shows that it finds the literal text "[Typedef]".
     */
    public static void main(String[] args) {
        Pattern pp = Pattern.compile("\\[Typedef\\]");
        System.out.println(pp);
        System.out.println(pp.matcher("[Typedef]").find());
    }

}
