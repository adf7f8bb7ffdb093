/*
 * Stand-in for the audio device (a sound card that these machines lack), as a Java Sound mixer.
 * The sound functions of the scripts take it where the system offers no mixer. Its clips take
 * the samples they are given and play them silently: a clip runs for the length of its samples
 * (or on, while it loops) and is done afterwards.
 */
package audio;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.Mixer;

public class DeviceMixer extends SilentLine implements Mixer {

    private static final Mixer.Info INFO = new Mixer.Info("Audio device stand-in", "stubs",
            "plays silently", "1") {
    };

    public Mixer.Info getMixerInfo() {
        return INFO;
    }

    /** A clip, the line the sound functions ask for; other lines are not supported. */
    public Line getLine(Line.Info info) {
        if (!isLineSupported(info))
            throw new IllegalArgumentException("not supported: " + info);
        return new SilentClip();
    }

    public boolean isLineSupported(Line.Info info) {
        return info.getLineClass().isAssignableFrom(Clip.class);
    }

    public Line.Info[] getSourceLineInfo() {
        return new Line.Info[] { new Line.Info(Clip.class) };
    }

    public Line.Info[] getTargetLineInfo() {
        return new Line.Info[0];
    }

    public Line.Info[] getSourceLineInfo(Line.Info info) {
        return isLineSupported(info) ? getSourceLineInfo() : new Line.Info[0];
    }

    public Line.Info[] getTargetLineInfo(Line.Info info) {
        return new Line.Info[0];
    }

    public int getMaxLines(Line.Info info) {
        return isLineSupported(info) ? AudioSystem.NOT_SPECIFIED : 0;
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

    public void open() {
        open = true;
    }

    /**
     * A clip that consumes its samples in their time: its position follows the clock while it
     * runs.
     */
    static class SilentClip extends SilentLine implements Clip {

        private AudioFormat format;
        private int frames;
        /** the clock time of frame 0 of the current pass, while running */
        private long startNanos;
        private long position;
        private boolean running;
        private int loops;

        public void open(AudioFormat format, byte[] data, int offset, int bufferSize) {
            if (bufferSize % format.getFrameSize() != 0)
                throw new IllegalArgumentException("not a whole number of frames: " + bufferSize);
            this.format = format;
            frames = bufferSize / format.getFrameSize();
            position = 0;
            open = true;
        }

        public void open(AudioInputStream stream) throws java.io.IOException {
            byte[] data = stream.readAllBytes();
            open(stream.getFormat(), data, 0, data.length);
        }

        /** The frames played since the start of the clip, counted on the clock while it runs. */
        public long getLongFramePosition() {
            if (!running)
                return position;
            long played = (long) ((System.nanoTime() - startNanos) * 1e-9 * format.getFrameRate());
            if (loops == LOOP_CONTINUOUSLY || played < (long) (loops + 1) * frames)
                return frames == 0 ? 0 : played % frames;
            running = false;
            position = frames;
            return position;
        }

        public int getFramePosition() {
            return (int) getLongFramePosition();
        }

        public void setFramePosition(int frame) {
            position = Math.max(0, Math.min(frames, frame));
            startNanos = System.nanoTime() - (long) (position / format.getFrameRate() * 1e9);
        }

        public long getMicrosecondPosition() {
            return (long) (getLongFramePosition() / format.getFrameRate() * 1e6);
        }

        public void setMicrosecondPosition(long microseconds) {
            setFramePosition((int) (microseconds * 1e-6 * format.getFrameRate()));
        }

        public int getFrameLength() {
            return frames;
        }

        public long getMicrosecondLength() {
            return (long) (frames / format.getFrameRate() * 1e6);
        }

        public void setLoopPoints(int start, int end) {
        }

        /** Plays the clip count more times after this pass, or on until stopped. */
        public void loop(int count) {
            loops = count;
            start();
        }

        public void start() {
            if (!running) {
                running = true;
                startNanos = System.nanoTime() - (long) (position / format.getFrameRate() * 1e9);
            }
        }

        public void stop() {
            position = getLongFramePosition();
            running = false;
        }

        public void flush() {
        }

        public void drain() {
        }

        public boolean isRunning() {
            getLongFramePosition();
            return running;
        }

        public boolean isActive() {
            return isRunning();
        }

        public AudioFormat getFormat() {
            return format;
        }

        public int getBufferSize() {
            return frames * format.getFrameSize();
        }

        public int available() {
            return 0;
        }

        public float getLevel() {
            return AudioSystem.NOT_SPECIFIED;
        }

        public Line.Info getLineInfo() {
            return new DataLine.Info(Clip.class, format);
        }

        public void open() {
            throw new IllegalArgumentException("a clip opens with its samples");
        }

        public void close() {
            running = false;
            open = false;
        }
    }
}

/**
 * What the mixer and its clips have in common as lines: they are open or not, and have no
 * controls and no listeners.
 */
abstract class SilentLine implements Line {

    boolean open;

    public boolean isOpen() {
        return open;
    }

    public void close() {
        open = false;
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
