/*
 * Static helpers that read a stream into a string, copy bytes between streams and files in
 * fixed-size chunks, and close resources while ignoring close errors. read closes src through its
 * reader, and each copy method closes only the streams it opens itself.
 */
package jp.co.alrarix.securesamba.gallery;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public abstract class IOUtils {
    public static String read(InputStream src) throws IOException {
        InputStreamReader r = null;

        try {
            // No charset is given, so bytes are decoded with the platform default.
            r = new InputStreamReader(src);
            StringBuilder sb = new StringBuilder();
            final char[] buf = new char[1024];
            int len;

            while ((len = r.read(buf)) != -1) {
                sb.append(buf, 0, len);
            }

            return sb.toString();
        } finally {
            IOUtils.close(r);
        }
    }

    public static void copy(InputStream src, OutputStream dst) throws IOException {
        final byte[] buf = new byte[4096];
        int len;

        // Copies until read returns -1, in chunks of up to 4096 bytes; dst is neither flushed nor
        // closed here.
        while ((len = src.read(buf)) != -1) {
            dst.write(buf, 0, len);
        }
    }

    public static void copy(File src, OutputStream dst) throws IOException {
        InputStream in = null;

        try {
            in = new BufferedInputStream(new FileInputStream(src));
            IOUtils.copy(in, dst);
        } finally {
            IOUtils.close(in);
        }
    }

    public static void copy(InputStream in, File out) throws IOException {
        OutputStream bos = null;

        try {
            // Closing the buffered stream in finally flushes the last partial buffer to the file;
            // in is left open for the caller.
            bos = new BufferedOutputStream(new FileOutputStream(out));
            IOUtils.copy(in, bos);
        } finally {
            IOUtils.close(bos);
        }
    }

    public static void copy(String src, OutputStream dst) throws IOException {
        // Encodes with the platform default charset.
        dst.write(src.getBytes());
    }

    /**
     * Null is ignored and an IOException from close is dropped, so this can run in finally without
     * hiding an earlier error.
     */
    public static void close(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
            }
        }
    }
}
