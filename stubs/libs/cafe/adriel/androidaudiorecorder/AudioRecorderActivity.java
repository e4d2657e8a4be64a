// Stand-in for AndroidAudioRecorder's recording screen (cafe.adriel.androidaudiorecorder), a
// library no registry serves: records 16-bit PCM with AudioRecord into a WAV file. The button
// starts, then stops and returns RESULT_OK; leaving any other way returns RESULT_CANCELED.
package cafe.adriel.androidaudiorecorder;

import android.app.Activity;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import cafe.adriel.androidaudiorecorder.model.AudioChannel;
import cafe.adriel.androidaudiorecorder.model.AudioSampleRate;
import cafe.adriel.androidaudiorecorder.model.AudioSource;

/**
 * The library's recording screen also offers pause, playback, restart and a visualizer, while this
 * stub has one button that starts recording and then stops and saves.
 */
public class AudioRecorderActivity extends Activity implements View.OnClickListener {

    static final String EXTRA_PATH = "filePath";
    static final String EXTRA_COLOR = "color";
    static final String EXTRA_SOURCE = "source";
    static final String EXTRA_CHANNEL = "channel";
    static final String EXTRA_RATE = "sampleRate";
    static final String EXTRA_AUTO_START = "autoStart";
    static final String EXTRA_KEEP_DISPLAY_ON = "keepDisplayOn";

    private File file;
    private Button button;
    private Thread worker;
    private volatile boolean recording;
    private volatile boolean failed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra(EXTRA_PATH);
        if (path == null) {
            finish();
            return;
        }
        file = new File(path);
        if (getIntent().getBooleanExtra(EXTRA_KEEP_DISPLAY_ON, false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(getIntent().getIntExtra(EXTRA_COLOR, Color.DKGRAY));
        button = new Button(this);
        button.setText("开始录音");
        button.setOnClickListener(this);
        root.addView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        if (getIntent().getBooleanExtra(EXTRA_AUTO_START, false)) {
            start();
        }
    }

    @Override
    public void onClick(View v) {
        if (worker == null) {
            start();
        } else {
            stop();
            setResult(failed ? RESULT_CANCELED : RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (worker != null) {
            stop();
        }
    }

    @SuppressWarnings("unchecked")
    private <T> T extra(String name, T fallback) {
        Object value = getIntent().getSerializableExtra(name);
        return value != null ? (T) value : fallback;
    }

    private void start() {
        final int rate = extra(EXTRA_RATE, AudioSampleRate.HZ_48000).hz;
        AudioChannel channel = extra(EXTRA_CHANNEL, AudioChannel.STEREO);
        final int channels = channel.count;
        int size = AudioRecord.getMinBufferSize(rate, channel.config, AudioFormat.ENCODING_PCM_16BIT);
        if (size <= 0) {
            size = rate * channels / 5;
        }
        final AudioRecord record;
        try {
            record = new AudioRecord(extra(EXTRA_SOURCE, AudioSource.MIC).source, rate, channel.config,
                    AudioFormat.ENCODING_PCM_16BIT, size * 2);
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                record.release();
                throw new IllegalStateException("AudioRecord not initialized");
            }
            record.startRecording();
        } catch (RuntimeException e) {
            Toast.makeText(this, "无法录音: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        final byte[] buffer = new byte[size];
        recording = true;
        worker = new Thread(() -> {
            try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                out.setLength(0);
                out.write(new byte[44]);
                long total = 0;
                while (recording) {
                    int n = record.read(buffer, 0, buffer.length);
                    if (n < 0) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    total += n;
                }
                out.seek(0);
                out.write(wavHeader(total, rate, channels));
            } catch (IOException e) {
                failed = true;
            } finally {
                record.stop();
                record.release();
            }
        }, "AudioRecorder");
        worker.start();
        button.setText("停止并保存");
    }

    private void stop() {
        recording = false;
        try {
            worker.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        worker = null;
    }

    /** The 44-byte header of a PCM WAV file holding dataBytes of 16-bit samples. */
    static byte[] wavHeader(long dataBytes, int rate, int channels) {
        ByteBuffer b = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt((int) (36 + dataBytes));
        b.put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1);
        b.putShort((short) channels).putInt(rate).putInt(rate * channels * 2);
        b.putShort((short) (channels * 2)).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt((int) dataBytes);
        return b.array();
    }
}
