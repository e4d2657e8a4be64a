// Stand-in for BackgroundThreadProvider of z.hol, the author's own utility library that no
// registry serves: one shared, started background HandlerThread.
package z.hol.thread;

import android.os.HandlerThread;
import android.os.Process;

public class BackgroundThreadProvider {

    private static HandlerThread thread;

    public static synchronized HandlerThread getThread() {
        if (thread == null || !thread.isAlive()) {
            thread = new HandlerThread("background", Process.THREAD_PRIORITY_BACKGROUND);
            thread.start();
        }
        return thread;
    }
}
