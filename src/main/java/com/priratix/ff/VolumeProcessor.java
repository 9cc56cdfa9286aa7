package com.priratix.ff;

public class VolumeProcessor {
	
	/**
	 * Applies gain to 16-bit little-endian samples held in the raw
	 * sample buffer contents (bytes)
	 */
	public byte[] applyVolume(byte[] buffer, int numBytes, float volume) {

		float audioVal = 0;

		for (int i = 0; i < numBytes; i += 2) {
			
			// read the current signal value
			int currentVal = buffer[i + 1] << 8 | (buffer[i] & 0xFF);

			// modify the current sample value with the gain
			audioVal = currentVal * volume;
			
			// write the scaled sample back into the buffer
			// at the current index: increment index by 2 
			buffer[i] = (byte) audioVal;
			// The casts keep the low 16 bits. A volume of at most 1 keeps the result in range.
			// numBytes must be even.
			buffer[i + 1] = (byte) (((int) audioVal) >> 8);
		}

		return buffer;
	}
}
