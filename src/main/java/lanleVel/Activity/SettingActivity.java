/*
 * Shows the settings screen in the orientation given by the boolean extra IS_LAND_SCREEN, which
 * defaults to false and so to portrait. Each orientation loads its own layout, stretches the
 * background image to the full ScreenMetrics width and height, and builds an OptionsView on the
 * settings layout with mode 1 for portrait or 2 for landscape. The two ifs test opposite values,
 * so exactly one branch runs.
 */
package lanleVel.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import lanleVel.ui.OptionsView;
import lanleVel.util.ScreenMetrics;

import com.icess.Activity.R;

public class SettingActivity extends Activity{

	 RelativeLayout settingLayout;
	 ScreenMetrics screenMetrics;
	 ImageView backgroundView;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The ScreenMetrics object is built before its static width and height are read below.
		this.screenMetrics = new ScreenMetrics(this);
		Intent intent =  this.getIntent();
		boolean landscape = intent.getBooleanExtra("IS_LAND_SCREEN", false);
		if(!landscape){
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setContentView(R.layout.gesture_ctrl_view_setting);
			settingLayout = (RelativeLayout) this.findViewById(R.id.gestureCtrlViewSettingLayout);
			backgroundView = (ImageView) this.findViewById(R.id.gestureSettingBg);
			RelativeLayout.LayoutParams backgroundParams = (RelativeLayout.LayoutParams) backgroundView.getLayoutParams();
			backgroundParams.width = ScreenMetrics.width;
			backgroundParams.height = ScreenMetrics.height;
			// For example, with height 1920 this gives Math.round(202.0) = 202 px.
			backgroundParams.topMargin = Math.round(0.10520833f * ScreenMetrics.height);
			// In portrait the background is pushed down by the computed top margin and centered
			// horizontally; the landscape branch centers it in the parent with no margin.
			backgroundParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			backgroundView.setLayoutParams(backgroundParams);
			// The new OptionsView is not kept in a field; it is given the settings layout and the
			// metrics to work with.
			new OptionsView(this,settingLayout,this.screenMetrics,1);
		}
		if(landscape){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			setContentView(R.layout.joystick_ctrl_view_setting);
			settingLayout = (RelativeLayout) this.findViewById(R.id.joystickCtrlViewSettingLayout);
			backgroundView = (ImageView) this.findViewById(R.id.joySettingBg);
			RelativeLayout.LayoutParams backgroundParams = (RelativeLayout.LayoutParams) backgroundView.getLayoutParams();
			backgroundParams.width = ScreenMetrics.width;
			backgroundParams.height = ScreenMetrics.height;
			backgroundParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			backgroundView.setLayoutParams(backgroundParams);
			new OptionsView(this,settingLayout,this.screenMetrics,2);
		}
	}
}
