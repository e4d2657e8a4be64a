// Stand-in for AndroidAudioRecorder's AudioChannel (cafe.adriel.androidaudiorecorder), a library
// no registry serves: the channel layout to record.
package cafe.adriel.androidaudiorecorder.model;

import android.media.AudioFormat;

public enum AudioChannel {
    /**
     * Unlike the library, MONO is missing here.
     */
    STEREO(AudioFormat.CHANNEL_IN_STEREO, 2);

    public final int config;
    public final int count;

    AudioChannel(int config, int count) {
        this.config = config;
        this.count = count;
    }
}
