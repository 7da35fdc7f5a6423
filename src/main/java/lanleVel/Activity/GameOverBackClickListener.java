package lanleVel.Activity;

import android.view.View;

/** Back button of JoystickI777Activity's game-over dialog: only closes the dialog. */
final class GameOverBackClickListener implements View.OnClickListener {
	private final JoystickI777Activity activity;

	GameOverBackClickListener(JoystickI777Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.gameOverDialog.dismiss();
	}
}
