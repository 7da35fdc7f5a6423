/*
 * Click handler that closes the given GameView's game-over dialog; GameView attaches it to that
 * dialog's back button.
 */
package lanleVel.view;

import android.view.View;

final class DismissClickListener implements android.view.View.OnClickListener {

	private final GameView gameView;

	DismissClickListener(GameView gameView) {
		this.gameView = gameView;
	}

	@Override
	public void onClick(View v) {
		this.gameView.gameOverDialog.dismiss();
	}
}
