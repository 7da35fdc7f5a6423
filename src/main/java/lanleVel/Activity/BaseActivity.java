/*
 * Activity base class that does nothing extra beyond calling the platform onResume.
 */
package lanleVel.Activity;

import android.app.Activity;

public class BaseActivity extends Activity
{
	@Override
	public void onResume()
	{
		super.onResume();
	}
}
