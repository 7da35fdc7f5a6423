/*
 * Builds a four-row main menu inside a caller's RelativeLayout and slides it open and shut. Each
 * row is its own RelativeLayout holding a centred menu button with a side button beside it.
 * layoutButtons places the rows around a point a little below mid-screen, first with a default
 * button height and again once MenuPreDrawListener has measured the play button. A tap on any menu
 * button calls toggleMenu, which slides the play and help rows one way and the options and about
 * rows the other, then forwards the tap to the click handler. The menuOpen and animating flags,
 * cleared in onAnimationEnd, keep toggles from overlapping.
 */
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

public final class MainMenuView extends BaseView implements View.OnClickListener, Animation.AnimationListener
{
    /**
     * View ids for the four menu buttons; the side buttons' RIGHT_OF and LEFT_OF rules refer to
     * them, and since each button sits in its own row layout the ids only need to be distinct
     * within a row.
     */
    private int playButtonId = 1;
    private int optionsButtonId = 2;
    private int helpButtonId = 3;
    private int aboutButtonId = 4;
    
    /**
     * Turns true as soon as an opening slide starts and false as soon as a closing one starts;
     * isOpen reports it.
     */
    boolean menuOpen = false;
    /**
     * Set while the row animations run; toggleMenu ignores calls while it is true, and the first
     * onAnimationEnd clears it.
     */
    boolean animating = false;
    /**
     * Read and cleared by MenuPreDrawListener so the measured relayout happens only on the first
     * pre-draw.
     */
    boolean firstLayout = true;
    /**
     * Used by the constructor's first layout, then replaced by the play button's measured height
     * before the second layout.
     */
    public int buttonHeight = 75;
    
    /**
     * Length of each row slide, in milliseconds as TranslateAnimation.setDuration takes it.
     */
    final int animDuration = 600;
    
    Context context;
    
    RelativeLayout container;
    
    /**
     * Display width in pixels, used as the slide distance so a row ends fully off the screen.
     */
    public int screenWidth;
    
    Button playButton;
    Button optionsButton;
    Button helpButton;
    Button aboutButton;
    
    Button playSideButton;
    Button optionsSideButton;
    
    Button helpSideButton;
    Button aboutSideButton;
    
    RelativeLayout playRow;
    RelativeLayout optionsRow;
    RelativeLayout helpRow;
    RelativeLayout aboutRow;
    
    lanleVel.util.ScreenMetrics screenMetrics;
    
    public MainMenuView(Context context, RelativeLayout container, 
                    lanleVel.callback.ClickHandler handler, lanleVel.util.ScreenMetrics screenMetrics)
    {
        super(context);
        
        super.context = context;
        this.context = context;
        this.screenMetrics = screenMetrics;
        this.container = container;
        this.clickHandler = handler;
        
        // Width is read once here; layoutButtons rereads the height each time it runs.
        Display display = ((Activity)this.context).getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        
        playButton = new Button(this.context);
        playButton.setId(playButtonId);
        playButton.setBackgroundDrawable(loadDrawable(R.drawable.menu_play));
        
        playButton.setBackgroundDrawable(loadDrawable(R.drawable.menu_play));
        // Tags 1 to 4 match the ids, so a listener receiving the clicked view can tell the buttons
        // apart.
        playButton.setTag(1);
        
        optionsButton = new Button(this.context);
        optionsButton.setId(optionsButtonId);
        optionsButton.setBackgroundDrawable(loadDrawable(R.drawable.menu_options));
        optionsButton.setTag(2);
        
        helpButton = new Button(this.context);
        helpButton.setId(helpButtonId);
        helpButton.setBackgroundDrawable(loadDrawable(R.drawable.menu_help));
        helpButton.setTag(3);
        
        aboutButton = new Button(this.context);
        aboutButton.setId(aboutButtonId);
        aboutButton.setBackgroundDrawable(loadDrawable(R.drawable.menu_about_us));
        aboutButton.setTag(4);
        
        playSideButton = new Button(this.context);
        // Side buttons get no id and no click listener, so taps on them never reach onClick.
        playSideButton.setBackgroundDrawable(loadDrawable(R.drawable.menu_play_right));
        
        optionsSideButton = new Button(this.context);
        optionsSideButton.setBackgroundDrawable(loadDrawable(R.drawable.menu_play_left));
        
        helpSideButton = new Button(this.context);
        helpSideButton.setBackgroundDrawable(loadDrawable(R.drawable.menu_play_right));
        
        aboutSideButton = new Button(this.context);
        aboutSideButton.setBackgroundDrawable(loadDrawable(R.drawable.menu_play_left));
        
        //assign a pre-draw listener to the play button so we can get its measures
        playButton.getViewTreeObserver().addOnPreDrawListener(new MenuPreDrawListener(this));
        
        // Each row is a separate layout so it can be animated on its own.
        playRow = new RelativeLayout(this.context);
        
        optionsRow = new RelativeLayout(this.context);
        
        helpRow = new RelativeLayout(this.context);
        
        aboutRow = new RelativeLayout(this.context);
        
        int w, h;
        
        w = lanleVel.util.ScreenMetrics.menuButtonWidth();
        // Height follows from width by a fixed ratio, so the button keeps its proportions on any
        // screen; a width of 400 gives 142.5, rounded to 143.
        h = Math.round(lanleVel.util.ScreenMetrics.menuButtonWidth() * 0.35626536985424503f);
        
        RelativeLayout.LayoutParams params;
        // One params object with CENTER_IN_PARENT is shared by all four menu buttons, since each
        // goes into a different row.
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
        // Play and help side buttons sit right of their menu button, options and about left of it;
        // the rule relies on the id set on the menu button earlier.
        params.addRule(RelativeLayout.RIGHT_OF, playButtonId);
        playRow.addView(playSideButton, params);
        
        w = lanleVel.util.ScreenMetrics.sideButtonWidth();
        h = lanleVel.util.ScreenMetrics.sideButtonHeight();
        
        params = new RelativeLayout.LayoutParams(w, h);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.LEFT_OF, optionsButtonId);
        optionsRow.addView(optionsSideButton, params);
        
        w = lanleVel.util.ScreenMetrics.sideButtonWidth();
        h = lanleVel.util.ScreenMetrics.sideButtonHeight();
        
        params = new RelativeLayout.LayoutParams(w, h);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.RIGHT_OF, helpButtonId);
        helpRow.addView(helpSideButton, params);
        
        w = lanleVel.util.ScreenMetrics.sideButtonWidth();
        h = lanleVel.util.ScreenMetrics.sideButtonHeight();
        
        params = new RelativeLayout.LayoutParams(w, h);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.LEFT_OF, aboutButtonId);
        aboutRow.addView(aboutSideButton, params);
                                                
        // This first layout uses the default buttonHeight of 75; MenuPreDrawListener calls
        // layoutButtons again once real sizes exist.
        layoutButtons();
        
        // Only the four menu buttons get this view as click listener.
        playButton.setOnClickListener(this);
        optionsButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        aboutButton.setOnClickListener(this);                            
    }
    
    /**
     * Places the four rows in the container with fixed top margins and hides the side buttons. It
     * can be called more than once, because each row is removed before it is added again.
     */
    final void layoutButtons()
    {
        Display display = ((Activity)this.context).getWindowManager().getDefaultDisplay();
        
        int screenHeight = display.getHeight();
        
        // Anchor of the menu as a fixed fraction of screen height; a height of 800 gives 445.
        int menuCenterY = Math.round(screenHeight * 0.5562499761581421f);
        
        int halfButtonHeight = this.buttonHeight / 2;
        
        // With menuCenterY 445 and buttonHeight 75 this is 445 - 37 = 408.
        int menuContainerTop = menuCenterY - halfButtonHeight;
        
        // Each row fills the container width, so its centred button ends up horizontally centred
        // on screen.
        RelativeLayout.LayoutParams params = 
            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        
        // Removing first lets a second call move the rows; adding a view that already has a parent
        // would throw.
        container.removeView(playRow);
        container.removeView(optionsRow);
        container.removeView(helpRow);
        container.removeView(aboutRow);
        
        // the four rows are stacked symmetrically around menuContainerTop
        params.topMargin = Math.round(menuContainerTop - 
                lanleVel.util.ScreenMetrics.menuSpan * 0.25f);
        
        // With menuContainerTop 408 and menuSpan 300, the four top margins come out as 333, 383,
        // 433 and 483, so neighbouring rows are menuSpan / 6 apart.
        container.addView(playRow, params);
        
        // A fresh params object per row, because each row needs its own top margin.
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
                
        // INVISIBLE, so side buttons keep their place in the row but stay undrawn until the
        // menu opens.
        playSideButton.setVisibility(View.INVISIBLE);
        optionsSideButton.setVisibility(View.INVISIBLE);
        
        helpSideButton.setVisibility(View.INVISIBLE);
        aboutSideButton.setVisibility(View.INVISIBLE);
    }
    
    /**
     * Reports menuOpen, which already reads true while the opening slide is still running.
     */
    public final boolean isOpen()
    {
        return this.menuOpen;
    }
    
    /**
     * Starts a slide in the direction given by menuOpen and flips menuOpen at once. Calls made
     * while animating is set are dropped, so a second tap during a slide starts nothing.
     */
    public final void toggleMenu()
    {
        if ( !this.animating )
        {
            this.animating = true;
            
            TranslateAnimation playRowAnimation;
            TranslateAnimation helpRowAnimation;
            
            TranslateAnimation optionsRowAnimation;
            TranslateAnimation aboutRowAnimation;
            
            if ( !this.menuOpen )
            {
                this.menuOpen = true;
                
                // Opening: play and help rows move from their laid-out place to one screen width
                // right, options and about rows the same distance left.
                playRowAnimation = new TranslateAnimation(0, this.screenWidth, 0, 0);
                helpRowAnimation = new TranslateAnimation(0, this.screenWidth, 0, 0);
                
                optionsRowAnimation = new TranslateAnimation(0, -this.screenWidth, 0, 0);
                aboutRowAnimation = new TranslateAnimation(0, -this.screenWidth, 0, 0);
                
                // VISIBLE, so the side buttons travel with their rows.
                this.playSideButton.setVisibility(View.VISIBLE);
                this.optionsSideButton.setVisibility(View.VISIBLE);
                
                this.helpSideButton.setVisibility(View.VISIBLE);
                this.aboutSideButton.setVisibility(View.VISIBLE);
            }
            else
            {
                this.menuOpen = false;
                
                // Closing runs the same paths backwards, from off-screen back to the laid-out
                // position.
                playRowAnimation = new TranslateAnimation(this.screenWidth, 0, 0, 0);
                helpRowAnimation = new TranslateAnimation(this.screenWidth, 0, 0, 0);
                
                optionsRowAnimation = new TranslateAnimation(-this.screenWidth, 0, 0, 0);
                aboutRowAnimation = new TranslateAnimation(-this.screenWidth, 0, 0, 0);
                
                this.playSideButton.setVisibility(View.INVISIBLE);
                this.optionsSideButton.setVisibility(View.INVISIBLE);
                
                this.helpSideButton.setVisibility(View.INVISIBLE);
                this.aboutSideButton.setVisibility(View.INVISIBLE);
            }
            
            playRowAnimation.setDuration(this.animDuration);
            helpRowAnimation.setDuration(this.animDuration);
            
            optionsRowAnimation.setDuration(this.animDuration);
            aboutRowAnimation.setDuration(this.animDuration);
            
            // All four animations report to this view with the same duration; each of them
            // triggers onAnimationEnd.
            playRowAnimation.setAnimationListener(this);
            playRowAnimation.setFillEnabled(true);
            
            helpRowAnimation.setAnimationListener(this);
            helpRowAnimation.setFillEnabled(true);
            
            optionsRowAnimation.setAnimationListener(this);
            optionsRowAnimation.setFillEnabled(true);
            
            aboutRowAnimation.setAnimationListener(this);
            aboutRowAnimation.setFillEnabled(true);
            
            // Menu buttons stay disabled until a closing slide ends, so they take no taps while
            // the rows move or while the menu is open.
            this.playButton.setEnabled(false);
            this.optionsButton.setEnabled(false);
            this.helpButton.setEnabled(false);
            this.aboutButton.setEnabled(false);
            
            // Made visible again here because an earlier opening left them GONE.
            this.playButton.setVisibility(View.VISIBLE);
            this.optionsButton.setVisibility(View.VISIBLE);
            this.helpButton.setVisibility(View.VISIBLE);
            this.aboutButton.setVisibility(View.VISIBLE);
            
            // Animations run on the rows, not the buttons, so each side button moves with its menu
            // button.
            this.playRow.startAnimation(playRowAnimation);
            this.optionsRow.startAnimation(optionsRowAnimation);
            this.helpRow.startAnimation(helpRowAnimation);
            this.aboutRow.startAnimation(aboutRowAnimation);
        }
    }
    
    /**
     * Runs once per row animation, four times per toggle; the animating check lets only the first
     * call act, since that call clears the flag.
     */
    @Override
    public final void onAnimationEnd(Animation animation)
    {
        if ( this.animating )
        {
            if ( this.menuOpen )
            {
                // GONE: after opening, the buttons drop out of layout and stay disabled.
                this.playButton.setVisibility(View.GONE);
                this.optionsButton.setVisibility(View.GONE);
                
                this.helpButton.setVisibility(View.GONE);
                this.aboutButton.setVisibility(View.GONE);
                
                this.playSideButton.setVisibility(View.GONE);
                this.optionsSideButton.setVisibility(View.GONE);
                
                this.helpSideButton.setVisibility(View.GONE);
                this.aboutSideButton.setVisibility(View.GONE);
            }
            else
            {
                // After closing, the menu buttons come back and accept taps again.
                this.playButton.setVisibility(View.VISIBLE);
                this.optionsButton.setVisibility(View.VISIBLE);
                
                this.helpButton.setVisibility(View.VISIBLE);
                this.aboutButton.setVisibility(View.VISIBLE);
                
                this.playButton.setEnabled(true);
                this.optionsButton.setEnabled(true);
                
                this.helpButton.setEnabled(true);
                this.aboutButton.setEnabled(true);
            }
            
            // In either branch the side buttons finish INVISIBLE, keeping their place in the row
            // for the next slide.
            this.playSideButton.setVisibility(View.INVISIBLE);
            this.optionsSideButton.setVisibility(View.INVISIBLE);
            
            this.helpSideButton.setVisibility(View.INVISIBLE);
            this.aboutSideButton.setVisibility(View.INVISIBLE);
            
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
    
    /**
     * Any menu button toggles the menu first, then the view goes to the click handler, if one was
     * given, so it can act on which button was pressed.
     */
    @Override
    public final void onClick(View view)
    {
        this.toggleMenu();
        
        if ( this.clickHandler != null )
        {
            this.clickHandler.onClick(view);
        }
    }
}
