package lanleVel;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own ViewAnimator shadow keeps the shown page apart from the view's field, so a
 * removed page (a closed help guide) leaves it pointing past the pages; this one lets the
 * platform's ViewAnimator code run. robolectric.properties sets it for every test class, so one
 * class's shadow never meets another's views.
 */
@Implements(ViewAnimator.class)
public class RealViewAnimator extends ShadowViewGroup {
}
