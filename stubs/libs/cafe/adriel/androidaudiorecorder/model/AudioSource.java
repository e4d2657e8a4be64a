// Stand-in for AndroidAudioRecorder's AudioSource (cafe.adriel.androidaudiorecorder), a library no
// registry serves: the input to record from.
package cafe.adriel.androidaudiorecorder.model;

import android.media.MediaRecorder;

public enum AudioSource {
    MIC(MediaRecorder.AudioSource.MIC);

    public final int source;

    AudioSource(int source) {
        this.source = source;
    }
}
