/*
 * Stand-in for the audio device (a sound card that these machines lack), as a Java Sound mixer.
 * Java Sound lists it through its provider (DeviceMixerProvider), so the sound functions of the
 * scripts find it where the system offers no other mixer. Its clips take the samples they are
 * given, and its stream line the samples of the MIDI functions' synthesizer, and play nothing.
 */
package audio;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Control;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;

public class DeviceMixer extends SilentLine implements Mixer {

    private static final Mixer.Info INFO = new Mixer.Info("Audio device stand-in", "stubs",
            "plays silently", "1") {
    };

    public Mixer.Info getMixerInfo() {
        return INFO;
    }

    /**
     * A clip, the line the sound functions ask for, or a stream line, the one the synthesizer of
     * the MIDI functions asks for; other lines are not supported.
     */
    public Line getLine(Line.Info info) {
        if (!isLineSupported(info))
            throw new IllegalArgumentException("not supported: " + info);
        if (info.getLineClass().isAssignableFrom(Clip.class))
            return new SilentClip();
        return new SilentStream();
    }

    public boolean isLineSupported(Line.Info info) {
        return info.getLineClass().isAssignableFrom(Clip.class)
                || info.getLineClass().isAssignableFrom(SourceDataLine.class);
    }

    public Line.Info[] getSourceLineInfo() {
        return new Line.Info[0];
    }

    public Line.Info[] getTargetLineInfo() {
        return new Line.Info[0];
    }

    public Line.Info[] getSourceLineInfo(Line.Info info) {
        return new Line.Info[0];
    }

    public Line.Info[] getTargetLineInfo(Line.Info info) {
        return new Line.Info[0];
    }

    public int getMaxLines(Line.Info info) {
        return AudioSystem.NOT_SPECIFIED;
    }

    public Line[] getSourceLines() {
        return new Line[0];
    }

    public Line[] getTargetLines() {
        return new Line[0];
    }

    public void synchronize(Line[] lines, boolean maintainSync) {
        throw new IllegalArgumentException("no synchronization");
    }

    public void unsynchronize(Line[] lines) {
    }

    public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) {
        return false;
    }

    public Line.Info getLineInfo() {
        return new Line.Info(Mixer.class);
    }

    /** A clip that takes whole frames of samples and plays nothing. */
    static class SilentClip extends SilentLine implements Clip {

        public void open(AudioFormat format, byte[] data, int offset, int bufferSize) {
            if (bufferSize % format.getFrameSize() != 0)
                throw new IllegalArgumentException("not a whole number of frames: " + bufferSize);
        }

        public void open(AudioInputStream stream) {
        }

        public int getFramePosition() {
            return 0;
        }

        public long getLongFramePosition() {
            return 0;
        }

        public void setFramePosition(int frame) {
        }

        public long getMicrosecondPosition() {
            return 0;
        }

        public void setMicrosecondPosition(long microseconds) {
        }

        public int getFrameLength() {
            return AudioSystem.NOT_SPECIFIED;
        }

        public long getMicrosecondLength() {
            return AudioSystem.NOT_SPECIFIED;
        }

        public void setLoopPoints(int start, int end) {
        }

        public void loop(int count) {
        }

        public void start() {
        }

        public void stop() {
        }

        public void flush() {
        }

        public void drain() {
        }

        public boolean isRunning() {
            return false;
        }

        public boolean isActive() {
            return false;
        }

        public AudioFormat getFormat() {
            // Null even after open, where a real clip returns the format it was opened with.
            return null;
        }

        public int getBufferSize() {
            return 0;
        }

        public int available() {
            return 0;
        }

        public float getLevel() {
            return AudioSystem.NOT_SPECIFIED;
        }

        public Line.Info getLineInfo() {
            return new Line.Info(Clip.class);
        }
    }

    /** A stream line: it takes the samples written to it and plays nothing, as the clip does. */
    static class SilentStream extends SilentClip implements SourceDataLine {

        public void open(AudioFormat format, int bufferSize) {
        }

        public void open(AudioFormat format) {
        }

        /**
         * Returns at once as if every byte was written; a real SourceDataLine blocks until the
         * bytes fit its buffer.
         */
        public int write(byte[] data, int offset, int length) {
            return length;
        }

        public Line.Info getLineInfo() {
            return new Line.Info(SourceDataLine.class);
        }
    }
}

/**
 * What the mixer and its clips have in common as lines: they have no state, no controls and no
 * listeners.
 */
abstract class SilentLine implements Line {

    public void open() {
    }

    public boolean isOpen() {
        // Always false, even after open(); a real line reports true once it is opened.
        return false;
    }

    public void close() {
    }

    public Control[] getControls() {
        return new Control[0];
    }

    public boolean isControlSupported(Control.Type control) {
        return false;
    }

    public Control getControl(Control.Type control) {
        throw new IllegalArgumentException("no controls");
    }

    public void addLineListener(LineListener listener) {
    }

    public void removeLineListener(LineListener listener) {
    }
}
