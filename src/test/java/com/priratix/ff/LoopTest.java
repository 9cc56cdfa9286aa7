package com.priratix.ff;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Mixer;

import org.junit.jupiter.api.Test;

public class LoopTest {

	/**
	 * A pass holds a line open on the mixer while it plays, so each rise in the mixer's open lines
	 * is the start of a pass.
	 */
	@Test
	void startsAPassEveryPeriod() throws Exception {
		// The placeholder prophesy.wav is 3 s, 132300 frames: 3000 - 1050 + 1 = 1951 ms
		long period = 1951;
		Loop loop = new Loop("prophesy", 132300, -1050);
		Mixer mixer = AudioSystem.getMixer(null);
		List<Long> starts = new ArrayList<Long>();
		long t0 = System.currentTimeMillis();
		loop.play();
		int open = 0;
		while (System.currentTimeMillis() - t0 < 2 * period + 400) {
			int now = mixer.getSourceLines().length;
			if (now > open) {
				starts.add(System.currentTimeMillis());
			}
			open = now;
			Thread.sleep(5);
		}
		loop.stop();
		
		assertEquals(3, starts.size(), "passes started: " + starts);
		for (int i = 1; i < 3; i++) {
			long gap = starts.get(i) - starts.get(i - 1);
			assertTrue(gap > period * 0.9 && gap < period * 1.1, "gap " + gap);
		}
	}
}
