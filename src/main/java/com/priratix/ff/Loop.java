package com.priratix.ff;

/**
 * Replays a file every lenMillis, alternating two CueWrappers so a new pass can start while the
 * previous one is still playing.
 */
public class Loop {
	
	private final long lenMillis;
	private volatile boolean playing;
	private volatile PlayCue pc;
	private final CueWrapper cue1;
	private final CueWrapper cue2;
	private boolean nextCue;

	/**
	 * Sends a new target volume to both CueWrapper objects, which
	 * then gradually follow it sample by sample.
	 * Ignored while this Loop is not playing.
	 * @param desiredVolume
	 */
	public void setDesiredVolume(float desiredVolume) {
		if (playing) {
			cue1.setDesiredVolume(desiredVolume);
			cue2.setDesiredVolume(desiredVolume);
		}
	}

	public void stop() {
		playing = false;
		cue1.setPlaying(false);
		cue2.setPlaying(false);
	}

	public Loop(String fileName, long flen, long incr) {
		cue1 = new CueWrapper(fileName);
		cue2 = new CueWrapper(fileName);
		// frames at 44.1 kHz converted to milliseconds, adjusted by incr plus one
		lenMillis = (long) (flen / 44.1 + incr + 1);
		playing = false;
	}

	
	/**
	 * Starts the thread that schedules cue playback
	 */
	public void play() {
		playing = true;
		// A new PlayCue each time, so one left from before a quick stop() sees it is replaced.
		pc = new PlayCue();
		Thread t = new Thread(pc);
		t.start();
	}

	
	/**
	 * Starts one play operation every interval, alternating
	 * between the two cues, until this Loop is stopped or play() starts another PlayCue.
	 */
	class PlayCue implements Runnable {

		@Override
		public void run() {

			while (playing && pc == this) {
				PlayFromPool pfp = new PlayFromPool();
				Thread t2 = new Thread(pfp);
				t2.start();

				try {
					for (int i = 0; i < 100; i++) {
						// Sleeping in 100 slices lets a stop be noticed within lenMillis/100. The first
						// lenMillis % 100 slices are 1 ms longer, so the slices add up to lenMillis. For
						// example, 9901 ms gives one 100 ms slice and 99 of 99 ms.
						Thread.sleep(lenMillis / 100 + (i < lenMillis % 100 ? 1 : 0));
						if (!playing || pc != this) {
							break;
						}
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	class PlayFromPool implements Runnable {

		public void run() {
			// Flips before choosing, so the first pass uses cue2.
			nextCue = !nextCue;
			if (nextCue) {
				cue2.play();
			} else {
				cue1.play();
			}
		}

	}

}
