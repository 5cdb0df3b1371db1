/*
 * Runs a looper thread that encodes queued PCM chunks to MP3 and writes them to a file. The
 * capture thread adds copied chunks to a synchronized list, and each AudioRecord periodic
 * notification, posted to this thread's handler, encodes the oldest chunk. On FLAG_STOP the
 * handler encodes whatever remains, flushes the encoder, closes the file and quits the looper,
 * which ends run(). getHandler blocks on a latch until run() has created the handler.
 */
package com.alvaza.internal.recorder;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

class Mp3EncoderThread extends Thread implements
		AudioRecord.OnRecordPositionUpdateListener {
	/**
	 * Released once run() has assigned handler, letting getHandler callers proceed.
	 */
	private CountDownLatch readyLatch = new CountDownLatch(1);
	/**
	 * The capture thread appends and this thread removes from the front, so chunks are encoded
	 * oldest first.
	 */
	private List<AudioChunk> pendingChunks = Collections
			.synchronizedList(new ArrayList<AudioChunk>());
	private FileOutputStream outputStream;
	private byte[] mp3Buffer;
	private EncoderHandler handler;

	public static class EncoderHandler extends Handler {
		public WeakReference<Mp3EncoderThread> ownerRef;

		public EncoderHandler(Mp3EncoderThread encoder) {
			ownerRef = new WeakReference<Mp3EncoderThread>(encoder);
		}

		@Override
		public void handleMessage(Message msg) {
			// Drains the queue until encodeChunk returns 0, drops pending messages, writes the
			// flushed tail and closes everything, then quits the looper so run() returns and the
			// join in stopRecording completes.
			if (msg.what == FLAG_STOP) {
				Mp3EncoderThread encoder = this.ownerRef.get();
				while (encoder.encodeChunk() > 0) {
				}
				removeCallbacksAndMessages(null);
				encoder.flushEncoder();
				getLooper().quit();
			}
			super.handleMessage(msg);
		}
	}

	public Mp3EncoderThread(File outputFile, int bufferSize)
			throws FileNotFoundException {
		this.outputStream = new FileOutputStream(outputFile);
		// 7200 bytes plus 2.5 bytes per buffer unit; with bufferSize 3840 that is 7200 + 9600 =
		// 16800 bytes, used for both encode and flush output.
		this.mp3Buffer = new byte[(int) (7200 + (bufferSize * 2 * 1.25))];
	}

	public static final int FLAG_STOP = 0x01;

	/**
	 * No marker position is set on the recorder, so this callback has nothing to do.
	 */
	@Override
	public void onMarkerReached(AudioRecord recorder) {
	}

	@Override
	public void onPeriodicNotification(AudioRecord recorder) {
		encodeChunk();
	}

	/**
	 * Passes the same mono samples as both left and right channels and writes the bytes produced.
	 * Returns the chunk's sample count, or 0 when the queue is empty, which is what ends the drain
	 * loop on FLAG_STOP.
	 */
	private int encodeChunk() {
		if (pendingChunks.size() > 0) {
			AudioChunk chunk = pendingChunks.remove(0);
			short[] buffer = chunk.getSamples();
			int readSize = chunk.getLength();
			int encodedSize = LameUtil.encode(buffer, buffer, readSize,
					mp3Buffer);
			if (encodedSize > 0) {
				try {
					outputStream.write(mp3Buffer, 0, encodedSize);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return readSize;
		}
		return 0;
	}

	/**
	 * When flush yields bytes they are written, and the finally block closes the file stream and
	 * the native encoder even if that write fails.
	 */
	private void flushEncoder() {
		int flushResult = LameUtil.flush(mp3Buffer);
		if (flushResult > 0) {
			try {
				outputStream.write(mp3Buffer, 0, flushResult);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				LameUtil.close();
			}
		}
	}

	/**
	 * If interrupted before run() creates the handler, this returns null.
	 */
	public Handler getHandler() {
		try {
			readyLatch.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return handler;
	}

	/**
	 * 把PCM放入队列
	 */
	public void enqueue(short[] buffer, int readSize) {
		// The chunk clones the samples because the caller reuses its buffer for the next read.
		pendingChunks.add(new AudioChunk(buffer, readSize));
	}

	@Override
	public void run() {
		// The handler is created after Looper.prepare so its messages and callbacks run on this
		// thread; countDown follows the assignment so getHandler never sees an unset field, and
		// loop blocks until handleMessage quits it.
		Looper.prepare();
		handler = new EncoderHandler(this);
		readyLatch.countDown();
		Looper.loop();
	}

	/**
	 * Holds a private copy of one read: the whole array plus how many leading samples are valid.
	 */
	public class AudioChunk {
		private short[] samples;
		private int length;

		public AudioChunk(short[] samples, int samplesLength) {
			this.samples = samples.clone();
			this.length = samplesLength;
		}

		public short[] getSamples() {
			return samples;
		}

		public int getLength() {
			return length;
		}
	}

}
