/*
 * Extracts each entry into a folder after resolving its path and checking it stays inside; one 8
 * KiB buffer serves every copy, and the archive and each stream are closed even on failure.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks zip archives.
 */
public final class ZipUtils {
    private ZipUtils() {
    }

    /**
     * Extracts every entry of zip under dir, keeping the folders of the archive.
     */
    public static void unzip(File zip, File dir) throws IOException {
        // The trailing separator makes "/x/dir2/a" fail the prefix check against "/x/dir", which a
        // bare startsWith would let through.
        String root = dir.getCanonicalPath() + File.separator;
        try (ZipFile zipFile = new ZipFile(zip)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            byte[] buffer = new byte[8192];
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(dir, entry.getName());
                // An entry may not climb out of dir ("../").
                if (!out.getCanonicalPath().startsWith(root)) {
                    // Throwing stops the extraction; entries already written stay on disk.
                    throw new IOException("Zip entry outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are made here too, since a file entry may come before, or
                // without, its folder entry.
                out.getParentFile().mkdirs();
                try (InputStream in = zipFile.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}
