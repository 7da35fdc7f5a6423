/*
 * Handles the speed and audio seek bars of the options screen. While a bar is dragged, its button
 * shows the pressed artwork. On release the normal artwork returns and the bar's progress is saved
 * to Prefs.
 */
package lanleVel.ui;

import android.widget.SeekBar;

import lanleVel.util.Prefs;
import lanleVel.util.SoundPlayer;

import com.icess.Activity.R;

final class SettingSeekListener implements SeekBar.OnSeekBarChangeListener {
	final OptionsView panel;

	SettingSeekListener(OptionsView optionsView) {
		this.panel = optionsView;
	}

	/**
	 * Empty, so progress set without a drag is never saved.
	 */
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}

	public final void onStartTrackingTouch(SeekBar seekBar) {
		if (seekBar.getId() == this.panel.speedSeekBar.getId()) {
			this.panel.speedButton
					.setBackgroundDrawable(this.panel
							.loadDrawable(R.drawable.setting_speed2));
		}
		if (seekBar.getId() == this.panel.audioSeekBar.getId()) {
			this.panel.audioButton
					.setBackgroundDrawable(this.panel
							.loadDrawable(R.drawable.setting_audio2));
		}
	}

	public final void onStopTrackingTouch(SeekBar seekBar) {
		if (seekBar.getId() == this.panel.speedSeekBar.getId()) {
			this.panel.speedButton.setBackgroundDrawable(this.panel
					.loadDrawable(R.drawable.setting_speed1));
			Prefs.init(this.panel.context);
			Prefs.putInt("speed", this.panel.speedSeekBar.getProgress());
		}
		if (seekBar.getId() == this.panel.audioSeekBar.getId()) {
			this.panel.audioButton.setBackgroundDrawable(this.panel
					.loadDrawable(R.drawable.setting_audio1));
			Prefs.init(this.panel.context);
			Prefs.putInt("audio", this.panel.audioSeekBar.getProgress());
			Prefs.init(this.panel.context);
			// Music counts as on unless "music" is 1, and a missing value defaults to 1. In that
			// case the volume is left alone, and the saved level applies once music is switched
			// on.
			if (Prefs.getInt("music", 1) != 1) {
				SoundPlayer.getInstance(this.panel.context);
				SoundPlayer.setVolume(this.panel.audioSeekBar.getProgress());
			}
			if (!this.panel.initializing) {
				SoundPlayer.getInstance(this.panel.context).playSound(SoundPlayer.clickSoundId);
			}
		}
	}
}
