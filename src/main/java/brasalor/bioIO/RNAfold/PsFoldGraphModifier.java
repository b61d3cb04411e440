package brasalor.bioIO.RNAfold;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Marks bases of an RNAplot PostScript file: a ring in the given colour around each listed base
 * (0-based positions), placed by the plot's own /coor array and drawn before showpage.
 */
public class PsFoldGraphModifier {

    private File inPSfile;
    private File outFile;
    private LinkedHashMap<Color, int[]> colorBaseMap;

    public void setInPSfile(File inPSfile) {
        this.inPSfile = inPSfile;
    }

    public void setOutFile(File outFile) {
        this.outFile = outFile;
    }

    public void setColorBaseMap(LinkedHashMap<Color, int[]> colorBaseMap) {
        this.colorBaseMap = colorBaseMap;
    }

    public void process() throws IOException {
        String ps = Files.readString(inPSfile.toPath());
        // gsave/grestore keep the colour and line width from reaching anything drawn later.
        StringBuilder marks = new StringBuilder("% marked bases\ngsave\n1.5 setlinewidth\n");
        for (Color color : colorBaseMap.keySet()) {
            // Locale.ROOT keeps '.' as the decimal point, which PostScript needs.
            marks.append(String.format(Locale.ROOT, "%.3f %.3f %.3f setrgbcolor\n", color.getRed() / 255.0, color.getGreen() / 255.0, color.getBlue() / 255.0));
            for (int pos : colorBaseMap.get(color)) {
                // "coor pos get aload pop" pushes that base's x and y from RNAplot's coordinate
                // array, which is 0-based; the ring has radius 5.
                marks.append("newpath coor ").append(pos).append(" get aload pop 5 0 360 arc stroke\n");
            }
        }
        marks.append("grestore\n");
        // The marks go before the last showpage so that they appear on the page. With no
        // "showpage" the index is -1 and substring throws.
        int showpageIndex = ps.lastIndexOf("showpage");
        Files.writeString(outFile.toPath(), ps.substring(0, showpageIndex) + marks + ps.substring(showpageIndex));
    }
}
