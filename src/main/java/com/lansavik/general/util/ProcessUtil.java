/*
 * Gets a process name by reading /proc/<pid>/cmdline through FileUtils; getCurrentProcessName
 * applies this to the calling process's pid.
 */
package com.lansavik.general.util;

import java.io.File;
import java.io.IOException;

import z.hol.utils.file.FileUtils;

public class ProcessUtil {

    public static String getCurrentProcessName() {
        int currentPID = android.os.Process.myPid();
        return getProcessName(currentPID);
    }

    public static String getProcessName(int pid) {
        String processName = null;
        String cmdPath = "/proc/" + pid + "/cmdline";
        File cmdFile = new File(cmdPath);
        try {
            processName = FileUtils.readTextFile(cmdFile, 0, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (null != processName) {
            // trim strips leading and trailing characters up to a space, which includes the NUL
            // bytes that end each cmdline argument.
            processName = processName.trim();
        }
        return processName;
    }

}
