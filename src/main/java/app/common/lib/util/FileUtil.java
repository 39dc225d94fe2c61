/*
 * Static helpers for paths and files. The name helpers split the last path segment at its last
 * dot. delete walks a directory tree depth first. readBytes and copy stream through java.io and
 * report an IO error by printing its stack trace and returning null or false.
 */
package app.common.lib.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File path and file helpers.
 */
public class FileUtil {

    public static boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }

    /** "a/b/c.wav" gives "c.wav". */
    public static String getFileName(String path) {
        return new File(path).getName();
    }

    /** "a/b/c.wav" gives "c". */
    public static String getFileNameNoExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        // Only the last dot counts, so "a.tar.gz" gives "a.tar"; a name with no dot comes back
        // whole.
        return dot == -1 ? name : name.substring(0, dot);
    }

    /** "a/b/c.wav" gives "wav"; "" when there is none. */
    public static String getFileExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot == -1 ? "" : name.substring(dot + 1);
    }

    /** "a/b/c.wav" gives "a/b/". */
    public static String getDirName(String path) {
        // The trailing separator is kept, and a bare name such as "c.wav" gives "".
        int sep = path.lastIndexOf(File.separatorChar);
        return sep == -1 ? "" : path.substring(0, sep + 1);
    }

    /** Deletes a file, or a directory with everything in it. */
    public static boolean delete(File file) {
        // listFiles gives null for a plain file, so a file goes straight to delete; children are
        // removed first because a directory has to be empty before it can be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // The result reflects only this entry; the results of the child deletes are not collected.
        return file.delete();
    }

    public static byte[] readBytes(File file) {
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int off = 0;
            int n;
            // read may return fewer bytes than asked, so the loop continues until the buffer is
            // full or the stream ends; if the file shrank after sizing, the tail of the buffer
            // stays zero.
            while (off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) > 0) {
                off += n;
            }
            return bytes;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Copies src to dst; an existing dst is kept unless overwrite is set. */
    public static boolean copy(String src, String dst, boolean overwrite) {
        File out = new File(dst);
        // An existing target without overwrite returns false before any folder or stream is
        // touched.
        if (out.exists() && !overwrite) {
            return false;
        }
        File dir = out.getParentFile();
        if (dir != null) {
            // Parent folders are created so the output stream can open; if they still can't be
            // made, the open fails into the catch below.
            dir.mkdirs();
        }
        try (InputStream in = new FileInputStream(src); OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
