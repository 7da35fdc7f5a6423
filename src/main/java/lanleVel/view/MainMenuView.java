package lanleVel.view;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.icess.Activity.R;

/**
 * Four menu rows (play, options, help, about), each holding a centred main button and a side
 * button, are added to the container and slid sideways off or back onto the screen by toggleMenu.
 */
public final class MainMenuView extends BaseView implements View.OnClickListener, Animation.AnimationListener
{
    /**
     * These ids are what the RIGHT_OF and LEFT_OF rules below point at, so each must match the
     * main button in its own row.
     */
    private int playButtonId = 1;
    private int optionsButtonId = 2;
    private int helpButtonId = 3;
    private int aboutButtonId = 4;
    
    /**
     * animating blocks a second toggle until onAnimationEnd has settled the visibilities.
     */
    boolean menuOpen = false;
    boolean animating = false;
    /**
     * Cleared by MenuPreDrawListener after the first measured layout.
     */
    boolean firstLayout = true;
    /**
     * Used for the constructor's first layout, then replaced by the measured height of playButton
     * on the first pre-draw.
     */
    public int buttonHeight = 75;
    
    /**
     * Milliseconds, shared by all four slide animations.
     */
    final int animDuration = 600;
    
    Context context;
    
    RelativeLayout container;
    
    /**
     * Slide distance: rows move a full screen width.
     */
    public int screenWidth;
    
    Button playButton;
    Button optionsButton;
    Button helpButton;
    Button aboutButton;
    
    Button playExtraRight;
    Button playExtraLeft;
    
    Button helpExtra;
    Button aboutExtra;
    
    RelativeLayout playRow;
    RelativeLayout optionsRow;
    RelativeLayout helpRow;
    RelativeLayout aboutRow;
    
    lanleVel.util.ScreenMetrics screenScale;
    
    /**
     * context must be an Activity because it is cast for the display. Rows are laid out once here
     * and again on the first pre-draw.
     */
    public MainMenuView(Context context, RelativeLayout container, 
                    lanleVel.callback.ClickHandler handler, lanleVel.util.ScreenMetrics screenScale)
    {
        super(context);
        
        super.context = context;
        this.context = context;
        this.screenScale = screenScale;
        this.container = container;
        this.clickHandler = handler;
        
        Display display = ((Activity)this.context).getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        
        Context compContext;
        
        compContext = this.context;
        playButton = new Button(compContext);
        playButton.setId(playButtonId);
        playButton.setBackgroundDrawable(loadDrawable(R.drawable.menu_play));
        
        playButton.setBackgroundDrawable(loadDrawable(R.drawable.menu_play));
        // Each tag mirrors its id, 1 to 4.
        playButton.setTag(1);
        
        compContext = this.context;
        optionsButton = new Button(compContext);
        optionsButton.setId(optionsButtonId);
        optionsButton.setBackgroundDrawable(loadDrawable(R.drawable.menu_options));
        optionsButton.setTag(2);
        
        compContext = this.context;
        helpButton = new Button(compContext);
        helpButton.setId(helpButtonId);
        helpButton.setBackgroundDrawable(loadDrawable(R.drawable.menu_help));
        helpButton.setTag(3);
        
        compContext = this.context;
        aboutButton = new Button(compContext);
        aboutButton.setId(aboutButtonId);
        aboutButton.setBackgroundDrawable(loadDrawable(R.drawable.menu_about_us));
        aboutButton.setTag(4);
        
        // Side buttons get no id and no click listener; they are shown only while a slide runs.
        compContext = this.context;
        playExtraRight = new Button(compContext);
        playExtraRight.setBackgroundDrawable(loadDrawable(R.drawable.menu_play_right));
        
        compContext = this.context;
        playExtraLeft = new Button(compContext);
        playExtraLeft.setBackgroundDrawable(loadDrawable(R.drawable.menu_play_left));
        
        compContext = this.context;
        helpExtra = new Button(compContext);
        helpExtra.setBackgroundDrawable(loadDrawable(R.drawable.menu_play_right));
        
        compContext = this.context;
        aboutExtra = new Button(compContext);
        aboutExtra.setBackgroundDrawable(loadDrawable(R.drawable.menu_play_left));
        
        //assign a pre-draw listener to the play button so we can get its measures
        playButton.getViewTreeObserver().addOnPreDrawListener(new MenuPreDrawListener(this));
        
        compContext = this.context;
        playRow = new RelativeLayout(compContext);
        
        compContext = this.context;
        optionsRow = new RelativeLayout(compContext);
        
        compContext = this.context;
        helpRow = new RelativeLayout(compContext);
        
        compContext = this.context;
        aboutRow = new RelativeLayout(compContext);
        
        int w, h;
        
        w = lanleVel.util.ScreenMetrics.menuButtonWidth();
        // Height follows width: a menuButtonWidth of 400 gives round(400 * 0.35627) = 143.
        h = Math.round(lanleVel.util.ScreenMetrics.menuButtonWidth() * 0.35626536985424503f);
        
        RelativeLayout.LayoutParams params;
        // One params object serves all four main buttons, so it must not change after this; the
        // side buttons each get a fresh one.
        params = new RelativeLayout.LayoutParams(w, h);                 
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
               
        playRow.addView(playButton, params);
        optionsRow.addView(optionsButton, params);
        helpRow.addView(helpButton, params);
        aboutRow.addView(aboutButton, params);
                
        w = lanleVel.util.ScreenMetrics.sideButtonWidth();
        h = lanleVel.util.ScreenMetrics.sideButtonHeight();
        
        params = new RelativeLayout.LayoutParams(w, h);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.RIGHT_OF, playButtonId);
        playRow.addView(playExtraRight, params);
        
        w = lanleVel.util.ScreenMetrics.sideButtonWidth();
        h = lanleVel.util.ScreenMetrics.sideButtonHeight();
        
        params = new RelativeLayout.LayoutParams(w, h);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        // Options and about rows put the side button on the left, play and help rows on the right.
        params.addRule(RelativeLayout.LEFT_OF, optionsButtonId);
        optionsRow.addView(playExtraLeft, params);
        
        w = lanleVel.util.ScreenMetrics.sideButtonWidth();
        h = lanleVel.util.ScreenMetrics.sideButtonHeight();
        
        params = new RelativeLayout.LayoutParams(w, h);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.RIGHT_OF, helpButtonId);
        helpRow.addView(helpExtra, params);
        
        w = lanleVel.util.ScreenMetrics.sideButtonWidth();
        h = lanleVel.util.ScreenMetrics.sideButtonHeight();
        
        params = new RelativeLayout.LayoutParams(w, h);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.LEFT_OF, aboutButtonId);
        aboutRow.addView(aboutExtra, params);
                                                
        layoutButtons();
        
        playButton.setOnClickListener(this);
        optionsButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        aboutButton.setOnClickListener(this);                            
    }
    
    /**
     * Rows are removed before being added, so this can run again without adding a row twice.
     */
    final void layoutButtons()
    {
        Display screen = ((Activity)this.context).getWindowManager().getDefaultDisplay();
        
        int screenHeight = screen.getHeight();
        
        // A screen height of 800 gives 445.
        int tagHeight = Math.round(screenHeight * 0.5562499761581421f);
        
        int center = this.buttonHeight / 2;
        
        // With tagHeight 445 and buttonHeight 75 this is 445 - 37 = 408.
        int menuContainerTop = tagHeight - center;
        
        RelativeLayout.LayoutParams params = 
            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        
        container.removeView(playRow);
        container.removeView(optionsRow);
        container.removeView(helpRow);
        container.removeView(aboutRow);
        
        // the four rows are stacked symmetrically around menuContainerTop
        params.topMargin = Math.round(menuContainerTop - 
                lanleVel.util.ScreenMetrics.menuSpan * 0.25f);
        
        // With menuSpan 600 and top 408, the rows land at 258, 358, 458 and 558, menuSpan/6 apart.
        container.addView(playRow, params);
        
        // Each row needs its own params because topMargin differs.
        params = 
            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        
        params.topMargin = Math.round(menuContainerTop - 
                lanleVel.util.ScreenMetrics.menuSpan * 0.0833333358168602f);

        container.addView(optionsRow, params);
        
        params = 
            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                
        params.topMargin = Math.round(menuContainerTop + 
                lanleVel.util.ScreenMetrics.menuSpan * 0.0833333358168602f);

        container.addView(helpRow, params);
        
        params = 
            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                
        params.topMargin = Math.round(menuContainerTop + 
                lanleVel.util.ScreenMetrics.menuSpan * 0.25f);
        
        container.addView(aboutRow, params);
                
        // 4 is INVISIBLE, so side buttons keep their place in the row but stay undrawn until the
        // menu opens.
        playExtraRight.setVisibility(4);
        playExtraLeft.setVisibility(4);
        
        helpExtra.setVisibility(4);
        aboutExtra.setVisibility(4);
    }
    
    /**
     * Reports the target state; it flips when toggleMenu starts, so it is already true during the
     * opening slide.
     */
    public final boolean isOpen()
    {
        return this.menuOpen;
    }
    
    /**
     * Ignored while a slide is running. Play and help rows move right, options and about rows move
     * left.
     */
    public final void toggleMenu()
    {
        if ( !this.animating )
        {
            // Cleared only in onAnimationEnd.
            this.animating = true;
            
            TranslateAnimation rowAnimation_right;
            TranslateAnimation rowAnimation_left;
            
            TranslateAnimation extraAnimation_right;
            TranslateAnimation extraAnimation_left;
            
            if ( !this.menuOpen )
            {
                this.menuOpen = true;
                
                rowAnimation_right = new TranslateAnimation(0, this.screenWidth, 0, 0);
                rowAnimation_left = new TranslateAnimation(0, this.screenWidth, 0, 0);
                
                extraAnimation_right = new TranslateAnimation(0, -this.screenWidth, 0, 0);
                extraAnimation_left = new TranslateAnimation(0, -this.screenWidth, 0, 0);
                
                // 0 is VISIBLE, so the side buttons travel with their rows.
                this.playExtraRight.setVisibility(0);
                this.playExtraLeft.setVisibility(0);
                
                this.helpExtra.setVisibility(0);
                this.aboutExtra.setVisibility(0);
            }
            else
            {
                this.menuOpen = false;
                
                rowAnimation_right = new TranslateAnimation(this.screenWidth, 0, 0, 0);
                rowAnimation_left = new TranslateAnimation(this.screenWidth, 0, 0, 0);
                
                extraAnimation_right = new TranslateAnimation(-this.screenWidth, 0, 0, 0);
                extraAnimation_left = new TranslateAnimation(-this.screenWidth, 0, 0, 0);
                
                this.playExtraRight.setVisibility(4);
                this.playExtraLeft.setVisibility(4);
                
                this.helpExtra.setVisibility(4);
                this.aboutExtra.setVisibility(4);
            }
            
            rowAnimation_right.setDuration((long)this.animDuration);
            rowAnimation_left.setDuration((long)this.animDuration);
            
            extraAnimation_right.setDuration((long)this.animDuration);
            extraAnimation_left.setDuration((long)this.animDuration);
            
            // All four animations report here. Only the first end does work, because it clears
            // animating.
            rowAnimation_right.setAnimationListener(this);
            // Only the drawn position moves; rows keep their layout position, so the opened state
            // relies on onAnimationEnd hiding the buttons.
            rowAnimation_right.setFillEnabled(true);
            
            rowAnimation_left.setAnimationListener(this);
            rowAnimation_left.setFillEnabled(true);
            
            extraAnimation_right.setAnimationListener(this);
            extraAnimation_right.setFillEnabled(true);
            
            extraAnimation_left.setAnimationListener(this);
            extraAnimation_left.setFillEnabled(true);
            
            // Disabled for the whole slide so taps cannot reach onClick. They are enabled again
            // only when a closing slide ends.
            this.playButton.setEnabled(false);
            this.optionsButton.setEnabled(false);
            this.helpButton.setEnabled(false);
            this.aboutButton.setEnabled(false);
            
            // An opened menu left these GONE; they must be shown again so they can slide back in.
            this.playButton.setVisibility(0);
            this.optionsButton.setVisibility(0);
            this.helpButton.setVisibility(0);
            this.aboutButton.setVisibility(0);
            
            this.playRow.startAnimation(rowAnimation_right);
            this.optionsRow.startAnimation(extraAnimation_right);
            this.helpRow.startAnimation(rowAnimation_left);
            this.aboutRow.startAnimation(extraAnimation_left);
        }
    }
    
    @Override
    public final void onAnimationEnd(Animation animation)
    {
        // Filters the three later end callbacks.
        if ( this.animating )
        {
            if ( this.menuOpen )
            {
                // 8 is GONE: after opening, the buttons drop out of layout and stay disabled.
                this.playButton.setVisibility(8);
                this.optionsButton.setVisibility(8);
                
                this.helpButton.setVisibility(8);
                this.aboutButton.setVisibility(8);
                
                this.playExtraRight.setVisibility(8);
                this.playExtraLeft.setVisibility(8);
                
                this.helpExtra.setVisibility(8);
                this.aboutExtra.setVisibility(8);
            }
            else
            {
                this.playButton.setVisibility(0);
                this.optionsButton.setVisibility(0);
                
                this.helpButton.setVisibility(0);
                this.aboutButton.setVisibility(0);
                
                this.playButton.setEnabled(true);
                this.optionsButton.setEnabled(true);
                
                this.helpButton.setEnabled(true);
                this.aboutButton.setEnabled(true);
            }
            
            // Side buttons finish INVISIBLE in both directions, overriding the GONE set in the
            // open branch.
            this.playExtraRight.setVisibility(4);
            this.playExtraLeft.setVisibility(4);
            
            this.helpExtra.setVisibility(4);
            this.aboutExtra.setVisibility(4);
            
            // Cleared last, after the visibilities are settled, so the next toggle starts from a
            // known state.
            this.animating = false;
        }
    }
    
    @Override
    public final void onAnimationStart(Animation animation)
    {
    }
    
    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }
    
    @Override
    public final void onClick(View view)
    {
        // Any of the four buttons toggles first, so isOpen already reports the new state inside
        // handleClick. The handler is optional.
        this.toggleMenu();
        
        if ( this.clickHandler != null )
        {
            this.clickHandler.onClick(view);
        }
    }
}
