/*
 * Stand-in for ViennaRNA's RNAplot, for machines without ViennaRNA. It reads a sequence and its
 * dot-bracket structure from stdin and writes rna.ps: a PostScript drawing with the bases on a
 * circle, the backbone and a chord for each base pair. Like RNAplot's own output it defines
 * /sequence, /coor (page coordinates of each base) and /pairs (1-based) and ends in showpage.
 * Options are ignored.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayDeque;
import java.util.Locale;

public class RNAplot {

    public static void main(String[] args) throws Exception {
        BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
        String seq = null;
        String structure = null;
        String line;
        // Only the first record is drawn and any header is dropped, whereas RNAplot draws each
        // record and names its file after the header, writing rna.ps only without one.
        while ((line = br.readLine()) != null && structure == null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith(">")) {
                continue;
            }
            if (seq == null) {
                seq = line;
            } else {
                structure = line.split("\\s+")[0];
            }
        }
        int n = seq.length();
        double radius = Math.max(100, n * 14 / (2 * Math.PI));
        double center = radius + 40;
        try (PrintWriter pw = new PrintWriter("rna.ps")) {
            pw.println("%!PS-Adobe-3.0 EPSF-3.0");
            pw.println("%%Title: RNA Secondary Structure Plot (stand-in)");
            pw.printf(Locale.ROOT, "%%%%BoundingBox: 0 0 %d %d%n", (int) (2 * center), (int) (2 * center));
            pw.println("%%EndComments");
            pw.println("/sequence (" + seq + ") def");
            pw.println("/coor [");
            for (int i = 0; i < n; i++) {
                double angle = Math.PI / 2 - 2 * Math.PI * i / n;
                pw.printf(Locale.ROOT, "[%.3f %.3f]%n", center + radius * Math.cos(angle), center + radius * Math.sin(angle));
            }
            pw.println("] def");
            pw.println("/pairs [");
            ArrayDeque<Integer> open = new ArrayDeque<>();
            for (int i = 0; i < n; i++) {
                if (structure.charAt(i) == '(') {
                    open.push(i);
                } else if (structure.charAt(i) == ')') {
                    pw.println("[" + (open.pop() + 1) + " " + (i + 1) + "]");
                }
            }
            pw.println("] def");
            pw.println("0.5 setlinewidth");
            pw.println("newpath coor 0 get aload pop moveto coor { aload pop lineto } forall stroke");
            pw.println("pairs { aload pop /j exch def /i exch def newpath coor i 1 sub get aload pop moveto coor j 1 sub get aload pop lineto stroke } forall");
            pw.println("/Helvetica findfont 8 scalefont setfont");
            pw.println("0 1 sequence length 1 sub { /k exch def 1 setgray newpath coor k get aload pop 5 0 360 arc fill 0 setgray coor k get aload pop moveto -2.7 -2.8 rmoveto sequence k 1 getinterval show } for");
            pw.println("showpage");
            pw.println("%%EOF");
        }
    }
}
