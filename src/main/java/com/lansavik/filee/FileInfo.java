/*
 * Snapshot of one file's name, absolute path, type, size, modification time and extension, read
 * once when the object is constructed.
 */
package com.lansavik.filee;

import java.io.File;

public class FileInfo {

    public final String name;
    public final String path;
    public final boolean directory;
    public final long size;
    public final long lastModified;
    public final String extension;

    public FileInfo(File file) {
        this.name = file.getName();
        this.path = file.getAbsolutePath();
        this.directory = file.isDirectory();
        this.size = file.length();
        this.lastModified = file.lastModified();
        this.extension = getExtension(name);
    }

    /**
     * Takes the text after the last dot, trimmed and lowercased, or null when there is no dot;
     * "Backup.TAR.GZ" gives "gz".
     */
    public static String getExtension(String fileName) {
        int index = fileName.lastIndexOf('.');
        String extension = null;
        if (index != -1) {
            extension = fileName.substring(index + 1).trim().toLowerCase();
        }
        return extension;
    }
}
