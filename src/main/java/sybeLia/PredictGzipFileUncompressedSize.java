package sybeLia;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class PredictGzipFileUncompressedSize {

    /**
     * The uncompressed size from the gzip trailer (its last four bytes, little-endian, modulo
     * 2^32).
     */
    public static long guestUnCompressSize(File gzipFile) throws IOException {
        try (RandomAccessFile raf = new RandomAccessFile(gzipFile, "r")) {
            // A file shorter than four bytes makes this seek negative, which throws IOException.
            raf.seek(raf.length() - 4);
            long size = 0;
            for (int i = 0; i < 4; i++) {
                // Byte i fills bits 8i to 8i+7; e.g. trailer bytes 10 27 00 00 (hex) give 0x2710 =
                // 10000.
                size |= (long) raf.read() << (8 * i);
            }
            return size;
        }
    }
}
