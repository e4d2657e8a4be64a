// Stand-in for AndroidAudioRecorder's AudioSampleRate (cafe.adriel.androidaudiorecorder), a
// library no registry serves: samples per second to record.
package cafe.adriel.androidaudiorecorder.model;

public enum AudioSampleRate {
    /**
     * Library has more rates than this.
     */
    HZ_48000(48000);

    public final int hz;

    AudioSampleRate(int hz) {
        this.hz = hz;
    }
}
