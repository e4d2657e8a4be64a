/*
 * Serves as an RxJava map step in the capture presenters. renameToCreation builds the timestamped
 * name, creates the target directory if it is absent and moves the file with renameTo. When the
 * move fails the source file is returned unchanged, so the pipeline still yields an existing path.
 */
package com.lansavik.blockchain.ui.content;

import android.text.TextUtils;

import com.kbeanie.multipicker.api.entity.ChosenFile;
import com.lansavik.blockchain.AppDirectories;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import rx.functions.Func1;

/**
 * Moves a file into the "creation" subdirectory as prefix--timestamp.ext. It accepts a ChosenFile,
 * a File or a String path.
 */
public class TimestampedFileRenamer implements Func1 {
    private final String prefix;
    /**
     * Resolution is one second with no milliseconds, so two files with the same prefix and
     * extension moved within one second get the same name.
     */
    private SimpleDateFormat formatter;

    @Override
    public Object call(Object o) {
        return renameToCreation(o);
    }

    public TimestampedFileRenamer(String prefix) {
        this.prefix = prefix;
        formatter = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
    }

    public File renameToCreation(Object file) {

        File src = null;

        if (file instanceof ChosenFile) {
            String path = ((ChosenFile) file).getOriginalPath();
            src = new File(path);
        } else if (file instanceof File) {
            src = (File) file;
        } else if (file instanceof String) {
            src = new File((String) file);
        } else {
            // Any other type, null included, throws here, and a map step passes that throw to the
            // subscriber as an error.
            throw new IllegalArgumentException("Unknown file type");
        }

        StringBuilder newName = new StringBuilder(prefix)
                .append("--")
                .append(formatter.format(new Date()));
        String extension = getExtension(src);

        // An empty extension adds no dot, so a source named note becomes prefix--timestamp with
        // nothing after it.
        if (!TextUtils.isEmpty(extension))
            newName.append(".").append(extension);

        File newFile = new File(AppDirectories.getInstance().getDirectory(),
                File.separator + "creation" + File.separator + newName.toString());

        if (!newFile.getParentFile().exists()) {
            newFile.getParentFile().mkdirs();
        }

        if (src.renameTo(newFile)) {
            return newFile;
        } else {
            return src;
        }
    }

    public static String getExtension(File file) {
        String name = file.getName();
        // Takes the text after the last dot. archive.tar.gz gives gz, while a name ending in a dot
        // or a name with no dot gives an empty string.
        int dot = name.lastIndexOf('.');
        String extension;
        if (dot != -1) {
            extension = name.substring(dot + 1);
        } else {
            extension = "";
        }
        return extension;
    }
}
