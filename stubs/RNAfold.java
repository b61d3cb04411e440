/*
 * Stand-in for ViennaRNA's RNAfold, for machines without ViennaRNA. It is not the ViennaRNA energy
 * model: it folds each sequence read from stdin by dynamic programming that maximises the
 * stacking of A-U, G-C and G-U pairs (hairpin loops of at least 3 bases, a penalty for opening
 * each helix), and prints, as RNAfold does, the sequence (upper case, T as U) and then
 * "<structure> (<energy>)", the energy being the negated score. Options are ignored.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Locale;

public class RNAfold {

    static final double HELIX_OPENING = 3.0;
    static String seq;
    static double[][] v;
    static double[][] w;
    static char[] structure;

    public static void main(String[] args) throws Exception {
        BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = br.readLine()) != null) {
            line = line.trim();
            if (line.startsWith(">")) {
                System.out.println(line);
            } else if (!line.isEmpty()) {
                seq = line.toUpperCase().replace('T', 'U');
                double score = fold();
                System.out.println(seq);
                // Only the structure line is printed and no drawing is written, unlike RNAfold,
                // which by default also writes a PostScript plot for each sequence.
                System.out.println(new String(structure) + String.format(Locale.ROOT, " (%6.2f)", 0 - score));
            }
        }
    }

    static double stack(int i, int j) {
        String pair = "" + seq.charAt(i) + seq.charAt(j);
        switch (pair) {
            case "GC": case "CG": return 3.0;
            case "AU": case "UA": return 2.0;
            case "GU": case "UG": return 1.0;
            default: return Double.NEGATIVE_INFINITY;
        }
    }

    static double fold() {
        int n = seq.length();
        v = new double[n][n];
        w = new double[n][n];
        structure = new char[n];
        java.util.Arrays.fill(structure, '.');
        for (int len = 1; len < n; len++) {
            for (int i = 0; i + len < n; i++) {
                int j = i + len;
                v[i][j] = Double.NEGATIVE_INFINITY;
                if (j - i > 3 && stack(i, j) > Double.NEGATIVE_INFINITY) {
                    double inner = j - i > 5 && stack(i + 1, j - 1) > Double.NEGATIVE_INFINITY ? v[i + 1][j - 1] + stack(i, j) : Double.NEGATIVE_INFINITY;
                    v[i][j] = Math.max(inner, w[i + 1][j - 1] - HELIX_OPENING);
                }
                double best = Math.max(Math.max(w[i + 1][j], w[i][j - 1]), v[i][j]);
                for (int k = i + 1; k < j; k++) {
                    best = Math.max(best, w[i][k] + w[k + 1][j]);
                }
                w[i][j] = best;
            }
        }
        if (n > 1) {
            traceW(0, n - 1);
        }
        return n > 1 ? w[0][n - 1] : 0;
    }

    static void traceW(int i, int j) {
        if (j - i < 1) {
            return;
        }
        if (w[i][j] == w[i + 1][j]) {
            traceW(i + 1, j);
        } else if (w[i][j] == w[i][j - 1]) {
            traceW(i, j - 1);
        } else if (w[i][j] == v[i][j]) {
            traceV(i, j);
        } else {
            for (int k = i + 1; k < j; k++) {
                if (w[i][j] == w[i][k] + w[k + 1][j]) {
                    traceW(i, k);
                    traceW(k + 1, j);
                    return;
                }
            }
        }
    }

    static void traceV(int i, int j) {
        structure[i] = '(';
        structure[j] = ')';
        if (j - i > 5 && stack(i + 1, j - 1) > Double.NEGATIVE_INFINITY && v[i][j] == v[i + 1][j - 1] + stack(i, j)) {
            traceV(i + 1, j - 1);
        } else {
            traceW(i + 1, j - 1);
        }
    }
}
