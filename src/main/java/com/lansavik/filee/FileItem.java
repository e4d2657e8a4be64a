/*
 * Pairs a FileInfo with its icon resource and formats its date and size lazily, caching each
 * string after the first call.
 */
package com.lansavik.filee;

import com.lansavik.general.util.ByteFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FileItem {

    public final FileInfo info;

    private String cachedDate;

    private String cachedSize;

    public final int iconRes;

    public FileItem(FileInfo info, int iconRes) {
        this.info = info;
        this.iconRes = iconRes;
        if (info.directory) {
            // Directories get a fixed label here, so formatSize never formats their byte count.
            this.cachedSize = "文件夹";
        }
    }

    public String formatDate(SimpleDateFormat formatter) {
        if (this.cachedDate == null) {
            // Only the first formatter passed is used; later calls return the cached text.
            cachedDate = formatter.format(new Date(info.lastModified));
        }
        return cachedDate;
    }

    public String formatSize() {
        if (cachedSize == null) {
            cachedSize = ByteFormatter.formatSize(info.size, true, null);
        }
        return cachedSize;
    }
}
