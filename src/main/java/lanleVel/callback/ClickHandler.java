package lanleVel.callback;

/** Receives the clicks of the pages and the end of a gate panel's slide. */
public interface ClickHandler {
	void onClick(Object sender);

	void onPanelAnimationEnd(Object panel);
}
