/*
 * Builds one of two control strips inside a parent RelativeLayout and moves that parent up and
 * down with animations. Panel type -1 is a top strip with back, stop and two menu buttons plus a
 * Wi-Fi logo and a status icon. Type 1 is a bottom strip whose sub-panel holds two menu-up buttons
 * and four tool buttons. slide() and togglePanel() start TranslateAnimations on the parent;
 * onAnimationEnd then writes the final y into the parent's AbsoluteLayout params, clears moving
 * and, for type 1, hides the tool buttons once after the first wide slide. The fields expanded,
 * wide, toggled, toolsHidden, visible and stage are shared by these methods and decide each offset
 * and end position.
 */
package lanleVel.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import lanleVel.ui.ControlView;
import lanleVel.util.ScreenMetrics;
import lanleVel.util.SoundPlayer;

import com.icess.Activity.R;

final public class ControlPanel extends BaseView implements View.OnClickListener, View.OnTouchListener, Animation.AnimationListener
{
	/**
	 * Set by setPanelVisible; onAnimationEnd reads it to choose the bottom strip's final y.
	 */
	public boolean visible;
	/**
	 * Tag of the last clicked button, written in onClick and reset to -1 after each repositioning
	 * in onAnimationEnd.
	 */
	public int clickedTag;
	/**
	 * Rebuilt on every togglePanel call, one fade per tool button.
	 */
	AlphaAnimation[] fadeAnimations;
	/**
	 * Must be attached before stage reaches 1, because onAnimationEnd then calls toggleJoystick on
	 * it with no null check.
	 */
	ControlView controlView;
	/**
	 * False from the start of a listened animation until its end.
	 */
	public boolean idle = true;
	/**
	 * For type 1, counts ends of wide expanded animations; the end that brings it to 1 triggers
	 * the one-time toggle in onAnimationEnd, and reset() returns it to 0.
	 */
	public int stage = 0;
	/**
	 * Move time in milliseconds for togglePanel; its fades last duration + 500, so 300 gives 800
	 * ms.
	 */
	public int duration = 300;
	/**
	 * Flipped when slide starts, so onAnimationEnd sees the state the panel is moving into.
	 */
	public boolean expanded = false;
	/**
	 * When true at the end of a slide, slide runs once more and the flag is cleared.
	 */
	public boolean pendingToggle = false;
	/**
	 * Blocks a new slide while a move is running; set by slide and togglePanel, cleared in
	 * onAnimationEnd.
	 */
	public boolean moving = false;
	/**
	 * Selects the larger wide offsets in slide and the wide positions in onAnimationEnd.
	 */
	public boolean wide = false;
	/**
	 * True while the type 1 tool buttons are hidden; flipped by each togglePanel call.
	 */
	public boolean toolsHidden = false;
	public boolean reserved = false;
	/**
	 * When set during a wide collapse, that collapse uses the narrow offset once and then clears
	 * the flag.
	 */
	public boolean toggled = false;
	/**
	 * Only -1 and 1 build views; for any other value the constructor and setPanelVisible create or
	 * change nothing.
	 */
	public int panelType = -1;
	private Display display;
	ScreenMetrics screen;
	RelativeLayout parent;
	AbsoluteLayout.LayoutParams parentParams;
	/**
	 * Distance in pixels of the most recent slide; it starts at the bottom wide y only as an
	 * initial value.
	 */
	public int offset;
	/**
	 * One eighth of the screen height, e.g. 480 px high gives 60 px; used to raise or lower the
	 * bottom strip when tools hide or show.
	 */
	public int step;
	/**
	 * Exists only for type 1.
	 */
	RelativeLayout subPanel;
	public Button backButton;
	public Button stopButton;
	Button menuButtonOne;
	Button menuButtonTwo;
	private ImageView wifiLogo;
	private ImageView statusIcon;
	private AnimationDrawable wifiAnimation;
	Button menuUpButtonOne;
	Button menuUpButtonTwo;
	Button settingsButton;
	Button replayButton;
	Button shareButton;
	Button recordButton;
	
	
	/**
	 * Creates the views for the given type, places them with margins scaled to the screen, hides
	 * them and wires the listeners, in that order.
	 */
	@SuppressWarnings("deprecation")
	public ControlPanel(Context context, RelativeLayout parent, int panelType, ScreenMetrics screen, Display display)
	{
		super(context);
		this.context = context;
		this.display = display;
		this.screen = screen;
		this.parent = parent;
		this.panelType = panelType;
		// The parent must be laid out in an AbsoluteLayout, or this cast throws
		// ClassCastException.
		parentParams = (AbsoluteLayout.LayoutParams) this.parent.getLayoutParams();
		offset = screen.getBottomPanelWideY();
		step = Math.round(0.125f * screen.height);
		if(panelType == 1)
		{
			this.subPanel = new RelativeLayout(context);
			RelativeLayout.LayoutParams subPanelParams=null;
			// Full screen width and 0.178125 of its height, e.g. 480 px high gives round(85.5) =
			// 86 px.
			subPanelParams=new RelativeLayout.LayoutParams(screen.width, Math.round(screen.height * 0.178125f));
			this.parent.addView(subPanel, subPanelParams);
		}
		if(this.panelType == -1)
		{
			backButton = new Button(context);
			stopButton = new Button(context);
			menuButtonOne = new Button(context);
			menuButtonTwo = new Button(context);
			wifiLogo = new ImageView(context);
			statusIcon = new ImageView(context);
			
			backButton.setBackgroundResource(R.drawable.motion_back_selector);
			stopButton.setBackgroundResource(R.drawable.motion_stop_selector);
			menuButtonOne.setBackgroundResource(R.drawable.joy_menudown_selector);
			menuButtonTwo.setBackgroundResource(R.drawable.joy_menudown_selector);
			wifiLogo.setBackgroundResource(R.anim.logo_wifi);
			
			// Tags 20 to 23 identify these buttons; onClick copies the tag into clickedTag before
			// passing the view on.
			backButton.setTag(Integer.valueOf(20));
			stopButton.setTag(Integer.valueOf(21));
			menuButtonOne.setTag(Integer.valueOf(22));
			menuButtonTwo.setTag(Integer.valueOf(23));
			//back
			RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(Math.round(screen.width * 0.096875f), Math.round(screen.height * 0.104166667f));
			backParams.leftMargin = Math.round(screen.width * 0.03125f);
			backParams.topMargin = Math.round(screen.height * 0.322916667f);
			this.parent.addView(backButton, backParams);
			//Wi-Fi logo==========================
			RelativeLayout.LayoutParams wifiLogoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			wifiLogoParams.leftMargin = screen.getLeftButtonX();
			wifiLogoParams.topMargin = screen.getTopRowY();
			this.parent.addView(wifiLogo, wifiLogoParams);
			// The cast requires the logo_wifi resource to be an animation-list drawable.
			wifiAnimation = (AnimationDrawable) wifiLogo.getBackground();
			//status icon=========================
			RelativeLayout.LayoutParams statusIconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			statusIconParams.leftMargin = screen.getStatusIconX();
			statusIconParams.topMargin = Math.round(screen.height * 0.352083333f);
			this.parent.addView(statusIcon, statusIconParams);
			//stop
			RelativeLayout.LayoutParams stopParams =
					new RelativeLayout.LayoutParams(Math.round(screen.width * 0.090625f), Math.round(screen.height * 0.090625f));
			stopParams.leftMargin = Math.round(screen.width * 0.878125f);
			stopParams.topMargin = screen.getTopRowY();
			
			this.parent.addView(stopButton, stopParams);
			//menu button one
			RelativeLayout.LayoutParams menuOneParams =
					new RelativeLayout.LayoutParams(screen.getMenuButtonWidth(), screen.getMenuButtonHeight());
			menuOneParams.leftMargin = screen.getLeftButtonX();
			menuOneParams.topMargin = screen.getMenuButtonY();
			this.parent.addView(menuButtonOne, menuOneParams);
			//menu button two
			RelativeLayout.LayoutParams menuTwoParams =
					new RelativeLayout.LayoutParams(screen.getMenuButtonWidth(), screen.getMenuButtonHeight());
			menuTwoParams.leftMargin = Math.round(screen.width * 0.584375f);
			menuTwoParams.topMargin = screen.getMenuButtonY();
			this.parent.addView(menuButtonTwo, menuTwoParams);
		}
		else
		{
			//menu up buttons and tool buttons
			if(panelType == 1)
			{
				menuUpButtonOne = new Button(context);
				menuUpButtonTwo = new Button(context);
				settingsButton = new Button(context);
				replayButton = new Button(context);
				shareButton = new Button(context);
				recordButton = new Button(context);
				
				menuUpButtonOne.setBackgroundResource(R.drawable.joy_menuup_selector);
				menuUpButtonTwo.setBackgroundResource(R.drawable.joy_menuup_selector);
				settingsButton.setBackgroundResource(R.drawable.joy_setting_selector);
				replayButton.setBackgroundResource(R.drawable.joy_replay_selector);
				shareButton.setBackgroundResource(R.drawable.joy_share_selector);
				recordButton.setBackgroundResource(R.drawable.joy_record_selector);
				
				// Tags 24 to 29 identify the bottom buttons; record is 28 and share is 29.
				menuUpButtonOne.setTag(Integer.valueOf(24));
				menuUpButtonTwo.setTag(Integer.valueOf(25));
				settingsButton.setTag(Integer.valueOf(26));
				replayButton.setTag(Integer.valueOf(27));
				recordButton.setTag(Integer.valueOf(28));
				shareButton.setTag(Integer.valueOf(29));
				
				settingsButton.setVisibility(View.VISIBLE);
				replayButton.setVisibility(View.VISIBLE);
				shareButton.setVisibility(View.VISIBLE);
				recordButton.setVisibility(View.VISIBLE);
				
				RelativeLayout.LayoutParams menuUpOneParams = new RelativeLayout.LayoutParams(screen.getMenuButtonWidth(), screen.getMenuButtonHeight());
				menuUpOneParams.leftMargin = Math.round(0.178125f * screen.width);
				menuUpOneParams.topMargin = screen.getMenuUpButtonY();
				subPanel.addView(menuUpButtonOne, menuUpOneParams);
				
				RelativeLayout.LayoutParams menuUpTwoParams = new RelativeLayout.LayoutParams(screen.getMenuButtonWidth(), screen.getMenuButtonHeight());
				menuUpTwoParams.leftMargin = Math.round(0.728125f * screen.width);
				menuUpTwoParams.topMargin = screen.getMenuUpButtonY();
				subPanel.addView(menuUpButtonTwo, menuUpTwoParams);
				
				RelativeLayout.LayoutParams settingsParams = new RelativeLayout.LayoutParams(screen.getToolButtonWidth(), screen.getToolButtonHeight());
				settingsParams.leftMargin = screen.getToolButtonX();
				settingsParams.topMargin = screen.getToolButtonY();
				subPanel.addView(settingsButton, settingsParams);
				
				RelativeLayout.LayoutParams replayParams = new RelativeLayout.LayoutParams(screen.getToolButtonWidth(), screen.getToolButtonHeight());
				// Each tool button sits one width plus one gap to the right of the one before it.
				replayParams.leftMargin = screen.getToolButtonX() + screen.getToolButtonWidth() + screen.getToolButtonGap(); 
				replayParams.topMargin = screen.getToolButtonY();
				subPanel.addView(replayButton, replayParams);
				
				RelativeLayout.LayoutParams recordParams = new RelativeLayout.LayoutParams(screen.getToolButtonWidth(), screen.getToolButtonHeight());
				recordParams.leftMargin = (replayParams.leftMargin + screen.getToolButtonWidth() + screen.getToolButtonGap());
				recordParams.topMargin = screen.getToolButtonY();
				subPanel.addView(recordButton, recordParams);
				
				RelativeLayout.LayoutParams shareParams = new RelativeLayout.LayoutParams(screen.getToolButtonWidth(), screen.getToolButtonHeight());
				// Mirrors settings from the right edge, e.g. width 320, tool x 10 and tool width
				// 40 put share at 270, so it ends 10 px from the edge.
				shareParams.leftMargin = (screen.width - (screen.getToolButtonWidth() + screen.getToolButtonX()));
				shareParams.topMargin = screen.getToolButtonY();
				subPanel.addView(shareButton, shareParams);
			}
		}
		// Must run after every view exists, since it changes all of them; the panel starts hidden
		// with a fade-out.
		this.setPanelVisible(false);
		// onTouch returns true, so any touch reaching the parent outside the buttons is consumed
		// there.
		this.parent.setOnTouchListener(this);
		if(this.panelType == -1)
		{
			backButton.setOnClickListener(this);
			stopButton.setOnClickListener(this);
			menuButtonOne.setOnClickListener(this);
			menuButtonTwo.setOnClickListener(this);
		}
		else
		{
			if(panelType == 1)
			{
				menuUpButtonOne.setOnClickListener(this);
				menuUpButtonTwo.setOnClickListener(this);
				settingsButton.setOnClickListener(this);
				replayButton.setOnClickListener(this);
				shareButton.setOnClickListener(this);
				recordButton.setOnClickListener(this);
			}
		}
	}

	/**
	 * Consumes every touch on the parent strip.
	 */
	public boolean onTouch(View view, MotionEvent event) 
	{
		return true;
	}
	/**
	 * Animate panel up or down.
	 */
	public void slide()
	{
		// A call during a move starts nothing, though the slide sound below still plays.
		if (!moving)
		{
			moving = true;
			TranslateAnimation moveAnimation;
			// On expanding, the top strip moves up by offset and the bottom strip moves down by
			// offset; collapsing reverses the sign.
			if (!expanded)
			{
				if(panelType == -1)
				{
					if (wide)
					{
						offset = screen.getTopSlideWideOffset();
					}
					else
					{
						offset = screen.getTopSlideOffset();
					}
					moveAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, -offset);
				}
				else
				{
					if (wide)
					{
						// Wide bottom offset, e.g. 480 px high gives round(147.0) = 147 px.
						offset = Math.round(0.30625f * screen.height);
					}
					else
					{
						offset = screen.getBottomSlideOffset();
					}
					moveAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, offset);
				}
				expanded = true;
			}
			else
			{
				if(panelType == -1)
				{
					if (wide)
					{
						// A toggled wide panel collapses by the narrow distance once, after which
						// the flag is cleared.
						if (toggled)
						{
							offset = screen.getTopSlideOffset();
							toggled = false;
						}
						else
						{
							offset = screen.getTopSlideWideOffset();
						}
					}
					else
					{
						offset = screen.getTopSlideOffset();
					}
					moveAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, offset);
				}
				else
				{
					if (wide)
					{
						if (toggled)
						{
							offset = screen.getBottomSlideOffset();
							toggled = false;
						}
						else
						{
							offset = Math.round(0.30625f * screen.height);
						}
					}
					else
					{
						offset = screen.getBottomSlideOffset();
					}
					moveAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, -offset);
				}
				expanded = false;
			}
			// Fill-after is not set, so the parent returns to its layout position when the
			// animation ends and onAnimationEnd moves the layout there instead.
			moveAnimation.setDuration(600);
			moveAnimation.setAnimationListener(this);
			moveAnimation.setFillEnabled(true);
			parent.startAnimation(moveAnimation);
		}
		SoundPlayer.getInstance(context).playSound(SoundPlayer.slideSoundId);
	}
	/**
	 * Set the control view whose joystick the panel stops after the first wide slide.
	 * 
	 * @param controlView
	 *            A control view.
	 */
	final public void attachControlView(ControlView controlView)
	{
		this.controlView = controlView;
	}
	
	/**
	 * Shows or hides the strip's views, enables or disables them, and fades the buttons in or out
	 * over 600 ms.
	 */
	public void setPanelVisible(boolean show) 
	{
		visible = show;
		// GONE removes the views from layout, not only from sight.
		int visibility = show ? View.VISIBLE : View.GONE;
		// Alpha is 0 or 1 as an int and is widened to float by AlphaAnimation.
		int alphaBefore = show ? 0 : 1;
		int alphaAfter = show ? 1 : 0;
		if(panelType == -1)
		{
			backButton.setVisibility(visibility);
			stopButton.setVisibility(visibility);
			menuButtonOne.setVisibility(visibility);
			menuButtonTwo.setVisibility(visibility);
			wifiLogo.setVisibility(visibility);
			statusIcon.setVisibility(visibility);
			
			backButton.setEnabled(show);
			stopButton.setEnabled(show);
			menuButtonOne.setEnabled(show);
			menuButtonTwo.setEnabled(show);
			// The Wi-Fi animation is started whether the panel is shown or hidden; the logo and
			// status icon get no fade.
			wifiAnimation.start();
			AlphaAnimation[] animation = 
				{
					new AlphaAnimation(alphaBefore, alphaAfter), new AlphaAnimation(alphaBefore, alphaAfter),
					new AlphaAnimation(alphaBefore, alphaAfter), new AlphaAnimation(alphaBefore, alphaAfter)
				};
			
			for(int i = 0; i < animation.length; i++ )
			{
				animation[i].setDuration(600);
				// Fill-after keeps each button at its final alpha after the fade.
				animation[i].setFillAfter(true);
			}
			backButton.startAnimation(animation[0]);
			stopButton.startAnimation(animation[1]);
			menuButtonOne.startAnimation(animation[2]);
			menuButtonTwo.startAnimation(animation[3]);
		}
		else
		{
			if(panelType == 1)
			{
				subPanel.setVisibility(visibility);
				menuUpButtonOne.setVisibility(visibility);
				menuUpButtonTwo.setVisibility(visibility);
				
				subPanel.setEnabled(show);
				menuUpButtonOne.setEnabled(show);
				menuUpButtonTwo.setEnabled(show);
				// The tool buttons are not changed here; they are children of subPanel and appear
				// or vanish with it.
				AlphaAnimation[] animation = new AlphaAnimation[3];
				for(int i = 0; i < animation.length; i++ )
				{
					
					animation[i] = new AlphaAnimation(alphaBefore, alphaAfter);
					animation[i].setDuration(600);
					animation[i].setFillAfter(true);
				}
				menuUpButtonOne.startAnimation(animation[0]);
				menuUpButtonTwo.startAnimation(animation[1]);
				subPanel.startAnimation(animation[2]);
			}
		}
	}
	
	/**
	 * Only valid for type 1, since the tool buttons exist only there. Shows and enables all four
	 * tool buttons and sets stage to 0, so the next wide expansion repeats the one-time toggle;
	 * toolsHidden is left unchanged.
	 */
	final public void reset()
	{
		settingsButton.setVisibility(View.VISIBLE);
		replayButton.setVisibility(View.VISIBLE);
		shareButton.setVisibility(View.VISIBLE);
		recordButton.setVisibility(View.VISIBLE);
		settingsButton.setEnabled(true);
		replayButton.setEnabled(true);
		shareButton.setEnabled(true);
		recordButton.setEnabled(true);
		
		stage = 0;
		duration = 800;
	}
	/**
	 * Receives the end of every slide and togglePanel move, because both register this listener;
	 * fades do not.
	 */
	@SuppressWarnings("static-access")
	public final void onAnimationEnd(Animation animation)
	{
		if (moving)
		{
			// The parent's own params object is changed here and applied by setLayoutParams below.
			AbsoluteLayout.LayoutParams layoutParam = (AbsoluteLayout.LayoutParams)parent.getLayoutParams();
			if (clickedTag != 24)
			{
				int tag = clickedTag;
			}
			
			// expanded already holds the new state, so this branch handles a finished expansion.
			if (expanded)
			{
				if(panelType == -1)
				{
					if (wide)
					{
						layoutParam.y = screen.getTopPanelWideY(); 
					}
					else
					{
						// e.g. 480 px high gives round(-193.99) = -194, placing most of the top
						// strip above the screen.
						layoutParam.y = Math.round(screen.height * -0.40416667f);
					}
				}
				else
				{
					if (wide)
					{
						// The panel sits one step lower unless it is visible and the tool buttons
						// are shown.
						if(visible == true && toolsHidden == false)
						{
							layoutParam.y = screen.getBottomPanelWideY();
						}
						else
						{
							layoutParam.y = screen.getBottomPanelWideY() + step;
						}
						// Also increments when a togglePanel move ends while expanded and wide,
						// which pushes stage past 1 so the toggle is not repeated.
						stage++;
					}
					else
					{
						// e.g. 480 px high gives round(453.99) = 454, or 454 - 60 = 394 when
						// visible with tools hidden.
						if(visible == true && toolsHidden == true)
						{
							layoutParam.y = Math.round((0.9458333f * screen.height)) - step;
						}
						else
						{
							layoutParam.y = Math.round((0.9458333f * screen.height));
						}
					}
				}
			}
			else
			{
				// A collapsed panel always returns to its fixed top or bottom y.
				if(panelType == -1)
				{
					layoutParam.y = screen.getTopPanelY(); 
				}
				else
				{
					layoutParam.y = screen.getBottomPanelY(); 
				}
			}
			parent.setLayoutParams(layoutParam);
			moving = false;
			// The handler is called after the layout is set and moving is cleared, so it can start
			// a new slide.
			if (clickHandler != null)
			{
				clickHandler.onPanelAnimationEnd(this);
			}
			// slide sets moving again, so the repeat runs as a normal new slide.
			if (pendingToggle)
			{
				slide();
				pendingToggle = false;
			}
			clickedTag = -1;
		}
		
		// after the first wide slide, toggle the tool buttons once and stop the joystick
		if(stage == 1 )
		{
			stage++;
			togglePanel();
			controlView.toggleJoystick();
		}
		idle = true;
	}
	
	public final void onAnimationRepeat(Animation animation)
	{

	}

	public final void onAnimationStart(Animation animation)
	{
		idle = false;
	}
	
	/**
	 * Every button carries an Integer tag; a view without one would fail at the cast.
	 */
	public void onClick(View view)
	{
		clickedTag = ((Integer)view.getTag()).intValue();
		
		// The two menu buttons share one selected state, read from menuButtonOne; selecting them
		// swaps both to the up drawable.
		if(view == menuButtonOne || view == menuButtonTwo)
		{
			if(!menuButtonOne.isSelected())
			{
				menuButtonOne.setBackgroundResource(R.drawable.joy_menuup_selector);
				menuButtonTwo.setBackgroundResource(R.drawable.joy_menuup_selector);
				
				menuButtonOne.setSelected(true);
				menuButtonTwo.setSelected(true);
			}
			else
			{
				menuButtonOne.setBackgroundResource(R.drawable.joy_menudown_selector);
				menuButtonTwo.setBackgroundResource(R.drawable.joy_menudown_selector);
				
				menuButtonOne.setSelected(false);
				menuButtonTwo.setSelected(false);
			}
		}
		// menuUpButtonOne or menuUpButtonTwo
		if(view == menuUpButtonOne || view == menuUpButtonTwo) {
			// The menu-up pair is the reverse: selecting them swaps both to the down drawable.
			if(!menuUpButtonOne.isSelected()) 
			{
				menuUpButtonOne.setBackgroundResource(R.drawable.joy_menudown_selector);
				menuUpButtonTwo.setBackgroundResource(R.drawable.joy_menudown_selector);
				
				menuUpButtonOne.setSelected(true); 
				menuUpButtonTwo.setSelected(true); 
			}
			else 
			{
				menuUpButtonOne.setBackgroundResource(R.drawable.joy_menuup_selector);
				menuUpButtonTwo.setBackgroundResource(R.drawable.joy_menuup_selector);
				
				menuUpButtonOne.setSelected(false);
				menuUpButtonTwo.setSelected(false);
			}
		}
		// Logs the handler at error level on every click.
		Log.e("clickDelegate", clickHandler + "");
		
		if (clickHandler != null)
		{
			clickHandler.onClick(view);
		}
		
	}

	@SuppressWarnings({ "unused", "static-access" })
	public final void togglePanel()
	{
		if (panelType == 1)
		{
			
			// Read before the flip below: if the tools are hidden now, they become visible and
			// enabled.
			int visibility = toolsHidden ? View.VISIBLE : View.GONE;
			int alphaBefore = toolsHidden ? 0 : 1;
			int alphaAfter = toolsHidden ? 1 : 0;
	
			settingsButton.setVisibility(visibility);
			replayButton.setVisibility(visibility);
			shareButton.setVisibility(visibility);
			recordButton.setVisibility(visibility);
			
			settingsButton.setEnabled(toolsHidden);
			replayButton.setEnabled(toolsHidden);
			shareButton.setEnabled(toolsHidden);
			recordButton.setEnabled(toolsHidden);
			fadeAnimations = new AlphaAnimation[] 
					{
						new AlphaAnimation(alphaBefore, alphaAfter),new AlphaAnimation(alphaBefore, alphaAfter),
						new AlphaAnimation(alphaBefore, alphaAfter),new AlphaAnimation(alphaBefore, alphaAfter)
					};

			for (int i = 0; i < fadeAnimations.length; i++)
			{
				// Fades run 500 ms longer than the move and do not keep their final alpha.
				fadeAnimations[i].setDuration(duration+500);
				fadeAnimations[i].setFillAfter(false);
			}
			
			// The move direction, visibility and fade all read toolsHidden before it is flipped below.
			// True means show the tool buttons and raise the panel by one step.
			TranslateAnimation moveAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, toolsHidden ? -step : step);
			moveAnimation.setFillEnabled(true);
			moveAnimation.setDuration(duration);
			moveAnimation.setAnimationListener(this);
			parent.startAnimation(moveAnimation);
			settingsButton.startAnimation(fadeAnimations[0]);
			replayButton.startAnimation(fadeAnimations[1]);
			shareButton.startAnimation(fadeAnimations[2]);
			recordButton.startAnimation(fadeAnimations[3]);
			
			toolsHidden = toolsHidden?false:true;
			// Set so that onAnimationEnd repositions the parent when this move ends; that callback
			// comes on a later frame, after this line has run.
			moving = true;
		}
	}
}
