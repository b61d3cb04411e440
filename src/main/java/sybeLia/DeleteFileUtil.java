/*
 * Deletes one file or empty directory, returning false when nothing was deleted.
 */
package sybeLia;

import java.io.File;

public class DeleteFileUtil {

    public static boolean deleteFile(String fileName) {
        return new File(fileName).delete();
    }
}
