/*
 * Builds gene-to-term annotation for enrichment. readGene2GoFile fills gene2Go from a tab file.
 * parseAllGO then expands each gene's terms with their ancestors from GOLevelGetter and fills both
 * parsedGene2Go and its inverse, parsedGo2Genes. getParsedLevelAt filters the inverse map by term
 * level, so parseAllGO must run before any getter.
 */
package brasalor.bioIO.GeneOntology.EnrichMent;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Gene to GO annotation with every term's ancestors added; an alt_id stands for its term.
 */
public class GOTermEnrichment {

    private final GOLevelGetter levelGetter;
    /**
     * Term numbers as read, which may be alt_ids.
     */
    private final HashMap<String, HashSet<Integer>> gene2Go = new HashMap<>();
    private final HashMap<String, HashSet<Integer>> parsedGene2Go = new HashMap<>();
    /**
     * Inverse of parsedGene2Go: each term, ancestors included, maps to the genes annotated with it
     * or with a descendant.
     */
    private final HashMap<Integer, HashSet<String>> parsedGo2Genes = new HashMap<>();

    public GOTermEnrichment(GOLevelGetter levelGetter) {
        this.levelGetter = levelGetter;
    }

    /**
     * Reads lines "gene1,gene2\tGO:0000001,GO:0000002"; repeated genes merge.
     */
    public void readGene2GoFile(String gene2GoFile) throws IOException {
        BufferedReader br = new BufferedReader(new FileReader(gene2GoFile));
        String inLine;
        while ((inLine = br.readLine()) != null) {
            String[] cols = inLine.split("\t");
            // Lines without a second tab-separated column are skipped.
            if (cols.length < 2) {
                continue;
            }
            for (String gene : cols[0].split(",")) {
                HashSet<Integer> goSet = gene2Go.computeIfAbsent(gene.trim(), k -> new HashSet<>());
                for (String go : cols[1].split(",")) {
                    // The 'GO:' prefix is optional: 'GO:0008150' becomes 8150, and a non-number
                    // makes parseInt throw.
                    goSet.add(Integer.parseInt(go.trim().replaceFirst("^GO:", "")));
                }
            }
        }
        br.close();
    }

    public void parseAllGO() {
        for (String gene : gene2Go.keySet()) {
            HashSet<Integer> parsed = new HashSet<>();
            for (int geneGoId : gene2Go.get(gene)) {
                // An alt_id is mapped to its term before ancestors are looked up. A gene with term
                // 5, whose parent is 3 and whose root is 1, gets {5, 3, 1}, and each of those
                // terms lists the gene.
                int goId = levelGetter.getPrimaryId(geneGoId);
                parsed.add(goId);
                parsed.addAll(levelGetter.getAncestors(goId));
            }
            parsedGene2Go.put(gene, parsed);
            for (int goId : parsed) {
                parsedGo2Genes.computeIfAbsent(goId, k -> new HashSet<>()).add(gene);
            }
        }
    }

    public HashMap<String, HashSet<Integer>> getParsedGene2Go() {
        return parsedGene2Go;
    }

    public HashMap<Integer, HashSet<String>> getParsedGo2Genes() {
        return parsedGo2Genes;
    }

    /**
     * The terms at the given level, each with its genes.
     */
    public HashMap<Integer, HashSet<String>> getParsedLevelAt(int level) {
        HashMap<Integer, HashSet<String>> levelGo2Genes = new HashMap<>();
        for (int goId : parsedGo2Genes.keySet()) {
            if (levelGetter.getLevel(goId) == level) {
                // The gene sets are the ones held in parsedGo2Genes, not copies.
                levelGo2Genes.put(goId, parsedGo2Genes.get(goId));
            }
        }
        return levelGo2Genes;
    }
}
