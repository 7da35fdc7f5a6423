/*
 * Saves the options screen's radio choices to Prefs: music on or off, background 1 to 3 and, when
 * the panel has fire options, fire background 1 to 3. One listener serves every group, and it
 * tells them apart by comparing the group's id with the panel's groups. Click sounds are skipped
 * while the panel's initializing flag is set.
 */
package lanleVel.ui;

import android.widget.RadioGroup;

import lanleVel.util.Prefs;
import lanleVel.util.SoundPlayer;

import com.icess.Activity.R;

final class SettingRadioListener implements RadioGroup.OnCheckedChangeListener {
	final OptionsView panel;

	SettingRadioListener(OptionsView optionsView) {
		this.panel = optionsView;
	}

	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		if (group.getId() == this.panel.musicGroup.getId()) {
			switch (checkedId) {
			default:
				break;
			// Music on stores 2 and restores the volume from the saved "audio" level. With no
			// saved level, the default -1 is passed to setVolume.
			case R.id.musicOn:
				Prefs.init(this.panel.context);
				Prefs.putInt("music", 2);
				SoundPlayer.getInstance(this.panel.context);
				Prefs.init(this.panel.context);
				SoundPlayer.setVolume(Prefs.getInt("audio", -1));
				if (!this.panel.initializing) {
					SoundPlayer.getInstance(this.panel.context).playSound(
							SoundPlayer.clickSoundId);
				}
				break;
			// Music off stores 1 and mutes; unlike the other choices, it plays no click sound.
			case R.id.musicOff:
				Prefs.init(this.panel.context);
				Prefs.putInt("music", 1);
				SoundPlayer.getInstance(this.panel.context);
				SoundPlayer.setVolume(0);
			}
		}
		if (group.getId() == this.panel.backgroundGroup.getId()) {
			switch (checkedId) {
			default:
				break;
			case R.id.bg1:
				Prefs.init(this.panel.context);
				Prefs.putInt("backgrd", 1);
				break;
			case R.id.bg2:
				Prefs.init(this.panel.context);
				Prefs.putInt("backgrd", 2);
				break;
			case R.id.bg3:
				Prefs.init(this.panel.context);
				Prefs.putInt("backgrd", 3);
				break;
			}

			// Played for any checkedId in this group, including ids that match no case.
			if (!this.panel.initializing) {
				SoundPlayer.getInstance(this.panel.context).playSound(SoundPlayer.clickSoundId);
			}
		}
		// fireGroup is only touched when hasFireOptions is true.
		if (this.panel.hasFireOptions) {
			if (group.getId() == this.panel.fireGroup.getId()) {
				switch (checkedId) {
				default:
					break;
				case R.id.firebg1:
					Prefs.init(this.panel.context);
					Prefs.putInt("firebackgrd", 1);
					break;
				case R.id.firebg2:
					Prefs.init(this.panel.context);
					Prefs.putInt("firebackgrd", 2);
					break;
				case R.id.firebg3:
					Prefs.init(this.panel.context);
					Prefs.putInt("firebackgrd", 3);
					break;
				}

				if (!this.panel.initializing) {
					SoundPlayer.getInstance(this.panel.context).playSound(
							SoundPlayer.clickSoundId);
				}
			}
		}
	}
}
