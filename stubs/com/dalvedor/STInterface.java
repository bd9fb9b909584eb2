/*
 * Stand-in for the SoundTouch voice changer, whose native library can't run here: a plain Java
 * pitch shifter. process() resamples the samples in place by 2^(semitones/12) * (1 + rate/100),
 * reading the input cyclically so that their number stays. Tempo and the three settings are
 * taken and have no effect on it.
 */
package com.dalvedor;

import java.util.Arrays;

public class STInterface {
	private float rateChange = 0;
	private float pitchSemiTones = 0;

	public void createSoundTouch() {
		rateChange = 0;
		pitchSemiTones = 0;
	}

	public void setChannels(int channels) {
	}

	public void setSampleRate(int sampleRate) {
	}

	/** Rate change in percent: 1.35 plays 1.35% faster and higher. */
	public void setRateChange(float rateChange) {
		this.rateChange = rateChange;
	}

	public void setTempoChange(float tempoChange) {
	}

	public void setPitchSemiTones(float pitchSemiTones) {
		this.pitchSemiTones = pitchSemiTones;
	}

	public void setSettingAAFILTER(int value) {
	}

	public void setSettingQUICKSEEK(int value) {
	}

	public void setSettingSpeech(int value) {
	}

	/**
	 * Shifts the first count samples in place, interpolating between neighbouring input samples.
	 */
	public void process(short[] samples, int count) {
		if (count <= 0)
			return;
		double step = Math.pow(2, pitchSemiTones / 12.0) * (1 + rateChange / 100.0);
		short[] in = Arrays.copyOf(samples, count);
		for (int i = 0; i < count; i++) {
			double pos = (i * step) % count;
			int a = (int) pos;
			double frac = pos - a;
			samples[i] = (short) Math.round(in[a] * (1 - frac) + in[(a + 1) % count] * frac);
		}
	}
}
