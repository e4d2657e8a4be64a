/*
 * Maps lowercase file extensions to icon resources through a lazily created singleton, keyed by
 * each extension's String hash code; getIcon returns 0 for a null or unknown extension, which
 * callers treat as having no specific icon.
 */
package com.lansavik.filee;

import android.util.SparseIntArray;

/**
 * 文件图标解析器
 */
public final class FileIconResolver {

    public static final int defaultIcon = R.mipmap.fe__ic_files_file;

    private SparseIntArray iconsByExtension;

    private static FileIconResolver instance;

    public static FileIconResolver getInstance() {
        if (instance == null) {
            // Double-checked creation: the lock is taken only while no instance exists yet.
            synchronized (FileIconResolver.class) {
                if (instance == null) {
                    instance = new FileIconResolver();
                }
            }
        }
        return instance;
    }

    private FileIconResolver() {
        // Sized for the twelve entries added below; several extensions share one icon, such as
        // jpg, png and jpeg.
        iconsByExtension = new SparseIntArray(12);
        iconsByExtension.append(hashOf("jpg"), R.mipmap.fe__ic_files_image);
        iconsByExtension.append(hashOf("png"), R.mipmap.fe__ic_files_image);
        iconsByExtension.append(hashOf("jpeg"), R.mipmap.fe__ic_files_image);
        iconsByExtension.append(hashOf("mp4"), R.mipmap.fe__ic_files_video);
        iconsByExtension.append(hashOf("avi"), R.mipmap.fe__ic_files_video);
        iconsByExtension.append(hashOf("pdf"), R.mipmap.fe__ic_files_pdf);
        iconsByExtension.append(hashOf("doc"), R.mipmap.fe__ic_files_doc);
        iconsByExtension.append(hashOf("ppt"), R.mipmap.fe__ic_files_ppt);
        iconsByExtension.append(hashOf("xls"), R.mipmap.fe__ic_files_xls);
        iconsByExtension.append(hashOf("docx"), R.mipmap.fe__ic_files_doc);
        iconsByExtension.append(hashOf("pptx"), R.mipmap.fe__ic_files_ppt);
        iconsByExtension.append(hashOf("xlsx"), R.mipmap.fe__ic_files_xls);
    }

    public int getIcon(String extension) {
        // Lookup hashes the same way as registration; FileInfo lowercases extensions, so a file
        // ending in "PDF" also finds the pdf icon.
        return extension == null ? 0 : iconsByExtension.get(hashOf(extension));
    }

    private static int hashOf(String extension) {
        return extension.hashCode();
    }
}
