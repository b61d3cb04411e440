package sybeLia;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class CopyFileUtil {

    /**
     * Copies srcFile to destFile; an existing destFile is replaced only when overlay is true.
     */
    public static boolean copyFile(String srcFile, String destFile, boolean overlay) throws IOException {
        // Returns false without touching either file when destFile exists and overlay is off.
        if (Files.exists(Paths.get(destFile)) && !overlay) {
            return false;
        }
        // REPLACE_EXISTING is needed because reaching here with an existing destFile means overlay
        // allowed it.
        Files.copy(Paths.get(srcFile), Paths.get(destFile), StandardCopyOption.REPLACE_EXISTING);
        return true;
    }
}
