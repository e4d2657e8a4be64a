// Stand-in for FileUtils of z.hol, the author's own utility library that no registry serves:
// reads a text file, optionally cut to a maximum length.
package z.hol.utils.file;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    /**
     * Reads the whole file when max is 0 or less (files under /proc report length 0, so the
     * stream is read to its end); otherwise the first max bytes, followed by ellipsis (if not
     * null) when the file is longer.
     */
    public static String readTextFile(File file, int max, String ellipsis) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                if (max > 0 && out.size() > max) {
                    break;
                }
            }
            byte[] bytes = out.toByteArray();
            if (max > 0 && bytes.length > max) {
                String text = new String(bytes, 0, max);
                return ellipsis != null ? text + ellipsis : text;
            }
            return new String(bytes);
        }
    }
}
