/*
 * A Java Sound mixer provider whose single mixer gives out source data lines. Each line paces
 * writes against a clock that start() resets, and appends the bytes to the file named by
 * soundcard.out when that property is set.
 */
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.spi.MixerProvider;

/**
 * Stand-in for a sound card, for machines that have none: a Java Sound MixerProvider whose one
 * mixer hands out SourceDataLines. A line takes the PCM written to it at real-time pace and, when
 * the system property soundcard.out names a file, appends the raw bytes there. Only what Java
 * Sound calls does anything; the other members are plain.
 */
public final class SoundCard extends MixerProvider {
	private static final Mixer.Info INFO = new Mixer.Info("Sound card stand-in", "stubs",
			"PCM at real-time pace", "1.0") {
	};
	private static final Card CARD = new Card();
	private static OutputStream out;

	public Mixer.Info[] getMixerInfo() {
		return new Mixer.Info[] { INFO };
	}

	public Mixer getMixer(Mixer.Info aInfo) {
		if (aInfo != INFO)
			throw new IllegalArgumentException("not this card's mixer");
		return CARD;
	}

	static synchronized void play(byte[] aData, int aOffset, int aLength) throws IOException {
		String name = System.getProperty("soundcard.out", "");
		if (name.length() == 0)
			return;
		if (out == null)
			out = new FileOutputStream(name, true);
		out.write(aData, aOffset, aLength);
		out.flush();
	}

	/** What Line asks of both the card and its lines: neither has controls or listeners. */
	abstract static class Plain {
		public Control[] getControls() {
			return new Control[0];
		}

		public boolean isControlSupported(Control.Type aType) {
			return false;
		}

		public Control getControl(Control.Type aType) {
			throw new IllegalArgumentException("no controls");
		}

		public void addLineListener(LineListener aListener) {
		}

		public void removeLineListener(LineListener aListener) {
		}
	}

	static final class Card extends Plain implements Mixer {
		public Mixer.Info getMixerInfo() {
			return INFO;
		}

		public Line.Info[] getSourceLineInfo() {
			return new Line.Info[] { new Line.Info(SourceDataLine.class) };
		}

		public Line.Info[] getTargetLineInfo() {
			return new Line.Info[0];
		}

		public Line.Info[] getSourceLineInfo(Line.Info aInfo) {
			return isLineSupported(aInfo) ? getSourceLineInfo() : getTargetLineInfo();
		}

		public Line.Info[] getTargetLineInfo(Line.Info aInfo) {
			return getTargetLineInfo();
		}

		public boolean isLineSupported(Line.Info aInfo) {
			return aInfo.getLineClass().isAssignableFrom(SourceDataLine.class);
		}

		public Line getLine(Line.Info aInfo) {
			if (!isLineSupported(aInfo))
				throw new IllegalArgumentException("only source data lines");
			return new Output();
		}

		public int getMaxLines(Line.Info aInfo) {
			return AudioSystem.NOT_SPECIFIED;
		}

		public Line[] getSourceLines() {
			return new Line[0];
		}

		public Line[] getTargetLines() {
			return new Line[0];
		}

		public void synchronize(Line[] aLines, boolean aMaintainSync) {
			throw new IllegalArgumentException("no synchronization");
		}

		public void unsynchronize(Line[] aLines) {
		}

		public boolean isSynchronizationSupported(Line[] aLines, boolean aMaintainSync) {
			return false;
		}

		public Line.Info getLineInfo() {
			return new Line.Info(Mixer.class);
		}

		public void open() {
		}

		public void close() {
		}

		public boolean isOpen() {
			return true;
		}
	}

	/**
	 * One output line: its clock starts at start(), and write blocks while the frames written run
	 * more than one buffer ahead of it.
	 */
	static final class Output extends Plain implements SourceDataLine {
		private AudioFormat format = new AudioFormat(44100, 16, 2, true, false);
		private int bufferSize;
		private boolean open;
		private boolean running;
		private long started;
		private long frames;

		public void open(AudioFormat aFormat, int aBufferSize) {
			format = aFormat;
			bufferSize = aBufferSize > 0 ? aBufferSize
					: format.getFrameSize() * (int) format.getFrameRate() / 10;
			open = true;
		}

		public void open(AudioFormat aFormat) {
			open(aFormat, 0);
		}

		public void open() {
			open(format);
		}

		public void close() {
			open = false;
			running = false;
		}

		public boolean isOpen() {
			return open;
		}

		public void start() {
			started = System.nanoTime();
			frames = 0;
			running = true;
		}

		public void stop() {
			running = false;
		}

		public boolean isRunning() {
			return running;
		}

		public boolean isActive() {
			return running;
		}

		/**
		 * Unlike a Java Sound SourceDataLine, which throws IllegalArgumentException for a length
		 * that is not a whole number of frames, this write accepts it and drops the partial frame
		 * from the count.
		 */
		public int write(byte[] aData, int aOffset, int aLength) {
			try {
				play(aData, aOffset, aLength);
				frames += aLength / format.getFrameSize();
				long ahead = (frames - bufferSize / format.getFrameSize()) * 1000
						/ (long) format.getFrameRate() - (System.nanoTime() - started) / 1000000;
				if (ahead > 0)
					Thread.sleep(ahead);
			} catch (IOException e) {
				throw new IllegalStateException("soundcard.out: " + e);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			return aLength;
		}

		public int getBufferSize() {
			return bufferSize;
		}

		public AudioFormat getFormat() {
			return format;
		}

		/**
		 * Returns at once, whereas Java Sound's drain blocks until queued data has played.
		 */
		public void drain() {
		}

		public void flush() {
		}

		public int available() {
			return bufferSize;
		}

		public int getFramePosition() {
			return (int) frames;
		}

		public long getLongFramePosition() {
			return frames;
		}

		public long getMicrosecondPosition() {
			return frames * 1000000 / (long) format.getFrameRate();
		}

		public float getLevel() {
			return AudioSystem.NOT_SPECIFIED;
		}

		public Line.Info getLineInfo() {
			return new DataLine.Info(SourceDataLine.class, format);
		}
	}
}
