package lanleVel.ui;

import android.widget.RadioGroup;

import lanleVel.util.Prefs;
import lanleVel.util.SoundPlayer;

import com.icess.Activity.R;

/**
 * Each group is matched by view id. Every Prefs call is preceded by Prefs.open with the panel's
 * context.
 */
final class SettingRadioListener implements RadioGroup.OnCheckedChangeListener {
	final OptionsView panel;

	SettingRadioListener(OptionsView paramOptionsView) {
		this.panel = paramOptionsView;
	}

	public final void onCheckedChanged(RadioGroup paramRadioGroup, int checkedId) {
		if (paramRadioGroup.getId() == this.panel.musicGroup.getId()) {
			switch (checkedId) {
			default:
				break;
			case R.id.musicOn:
				Prefs.open(this.panel.context);
				// Music on is stored as 2 and off as 1, the value the seek listener compares
				// against.
				Prefs.put("music", 2);
				SoundPlayer.init(this.panel.context);
				Prefs.open(this.panel.context);
				// The volume is taken from the stored audio level, not from the seek bar.
				SoundPlayer.setVolume(Prefs.getInt("audio", -1));
				if (!this.panel.initializing) {
					SoundPlayer.init(this.panel.context).play(
							SoundPlayer.soundId);
				}
				break;
			case R.id.musicOff:
				Prefs.open(this.panel.context);
				Prefs.put("music", 1);
				SoundPlayer.init(this.panel.context);
				SoundPlayer.setVolume(0);
			}
		}
		if (paramRadioGroup.getId() == this.panel.backgroundGroup.getId()) {
			switch (checkedId) {
			default:
				break;
			case R.id.bg1:
				Prefs.open(this.panel.context);
				Prefs.put("backgrd", 1);
				break;
			case R.id.bg2:
				Prefs.open(this.panel.context);
				Prefs.put("backgrd", 2);
				break;
			case R.id.bg3:
				Prefs.open(this.panel.context);
				Prefs.put("backgrd", 3);
				break;
			}

			// Runs after the switch, so the sound also plays for an id that matches no case.
			if (!this.panel.initializing) {
				SoundPlayer.init(this.panel.context).play(SoundPlayer.soundId);
			}
		}
		// fireGroup is read only when hasFireOptions is set.
		if (this.panel.hasFireOptions) {
			if (paramRadioGroup.getId() == this.panel.fireGroup.getId()) {
				switch (checkedId) {
				default:
					break;
				case R.id.firebg1:
					Prefs.open(this.panel.context);
					Prefs.put("firebackgrd", 1);
					break;
				case R.id.firebg2:
					Prefs.open(this.panel.context);
					Prefs.put("firebackgrd", 2);
					break;
				case R.id.firebg3:
					Prefs.open(this.panel.context);
					Prefs.put("firebackgrd", 3);
					break;
				}

				if (!this.panel.initializing) {
					SoundPlayer.init(this.panel.context).play(
							SoundPlayer.soundId);
				}
			}
		}
	}
}
