package lanleVel.Activity;

import android.view.View;

/** Try-again button of JoystickI777Activity's game-over dialog: closes it and starts a new game (211 resets the lives). */
final class GameOverRetryClickListener implements View.OnClickListener {
	private final JoystickI777Activity activity;

	GameOverRetryClickListener(JoystickI777Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.gameOverDialog.dismiss();
		activity.handleAction(211);
	}
}
