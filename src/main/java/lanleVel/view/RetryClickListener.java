/*
 * Retry handler for GameView's game-over dialog: it closes the dialog, then clicks the view's
 * action button in code.
 */
package lanleVel.view;

import android.view.View;

final class RetryClickListener implements android.view.View.OnClickListener {

	private final GameView gameView;

	RetryClickListener(GameView gameView) {
		this.gameView = gameView;
	}

	@Override
	public void onClick(View v) {
		gameView.gameOverDialog.dismiss();
		gameView.actionButton.performClick();
	}
}
