/*
 * Drives the circos plot end to end and checks what it draws. The inputs are a karyotype file with
 * a comment line and a blank line, link rows with and without an RGB column, a short row, a row
 * naming an unknown sequence, and gene rows. The control object's plot call opens a frame titled
 * "JIGCircos". The test paints that frame's panel into an 800 by 800 image and counts pixels by
 * colour to confirm that each kind of feature was drawn.
 */
package brasalor;

import static org.junit.jupiter.api.Assertions.*;

import brasalor.bioDoer.JIGplotToolkit.Circos.JIGCircosAdvanced;
import brasalor.bioDoer.JIGplotToolkit.Circos.JIGCircosAdvancedControl;

import java.awt.Color;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CircosTest {

    @Test
    void circosDrawsChromosomesColouredLinksAndGenes(@TempDir Path dir) throws Exception {
        Path karyotype = dir.resolve("kar.tab");
        Files.writeString(karyotype, "#chr\tlen\nchr1\t1000000\nchr2\t600000\n\nchr3\t400000\n");
        Path links = dir.resolve("links.tab");
        Files.writeString(links, "chr1\t100000\t150000\tchr2\t200000\t260000\t255,0,0\nchr1\t700000\t720000\tchr3\t100000\t130000\n"
                + "chr2\t10\t20\nchr3\t300000\t310000\tchr2\t500000\t510000\t0,0,255\nscaffold9\t1\t90\tchr1\t1\t90\n");
        Path genes = dir.resolve("genes.tab");
        Files.writeString(genes, "chr1\tGeneA\t120000\t121000\nchr1\tGeneB\t125000\t126000\nchr3\tGeneD\t305000\t306000\nscaffold9\tGeneZ\t1\t90\n");
        JIGCircosAdvancedControl control = new JIGCircosAdvancedControl();
        control.setInChrInfo(karyotype.toFile());
        control.setLinkInfo(links.toFile());
        control.setGeneInfo(genes.toFile());
        control.plot();

        // A one-element array lets the panel found in the loop be read inside the lambda below,
        // which needs an effectively final variable.
        JIGCircosAdvanced[] panel = new JIGCircosAdvanced[1];
        for (Frame f : Frame.getFrames()) {
            if (f.isShowing() && f.getTitle().equals("JIGCircos")) {
                panel[0] = (JIGCircosAdvanced) ((javax.swing.JFrame) f).getContentPane().getComponent(0);
            }
        }
        assertNotNull(panel[0]);
        BufferedImage image = new BufferedImage(800, 800, BufferedImage.TYPE_INT_RGB);
        // Painting runs on the event dispatch thread, and the test waits for it to finish before
        // reading pixels.
        SwingUtilities.invokeAndWait(() -> panel[0].paint(image.getGraphics()));
        int yellow = 0, red = 0, blue = 0, lightGrey = 0;
        for (int x = 0; x < 800; x++) {
            for (int y = 0; y < 800; y++) {
                Color c = new Color(image.getRGB(x, y));
                yellow += c.getRed() > 240 && c.getGreen() > 240 && c.getBlue() < 30 ? 1 : 0;
                // The red and blue counts come from the two links given 255,0,0 and 0,0,255.
                red += c.getRed() > 200 && c.getGreen() < 120 && c.getBlue() < 120 ? 1 : 0;
                blue += c.getBlue() > 200 && c.getRed() < 120 && c.getGreen() < 120 ? 1 : 0;
                // Counts only pure greys in the narrow 238 to 246 band.
                lightGrey += c.getRed() == c.getGreen() && c.getGreen() == c.getBlue() && c.getRed() >= 238 && c.getRed() <= 246 ? 1 : 0;
            }
        }
        assertTrue(yellow > 5000, "yellow " + yellow);
        assertTrue(red > 100, "red " + red);
        assertTrue(blue > 100, "blue " + blue);
        assertTrue(lightGrey > 100, "light grey " + lightGrey);
        int darkOutsideRing = 0;
        for (int x = 0; x < 800; x++) {
            for (int y = 0; y < 800; y++) {
                double r = Math.hypot(x - 400, y - 400);
                // The radius limit is 310 × 0.96 = 297.6 pixels from the centre. Masking drops the
                // alpha byte, and comparing the packed value with 0x404040 mostly tests the red
                // byte, so this counts dark pixels beyond that circle.
                if (r > 310 * 0.96 && (image.getRGB(x, y) & 0xFFFFFF) < 0x404040) {
                    darkOutsideRing++;
                }
            }
        }
        assertTrue(darkOutsideRing > 30, "gene labels " + darkOutsideRing);
        // Disposes every frame so later tests start with none showing.
        for (Frame f : Frame.getFrames()) {
            f.dispose();
        }
    }
}
