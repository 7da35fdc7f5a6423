package lanleVel.view;

import android.view.ViewTreeObserver;

/**
 *Helper object that layouts the main menu buttons when the menu is created
 */
final class MenuPreDrawListener implements ViewTreeObserver.OnPreDrawListener
{
    /**
     * The main menu
     */
    final MainMenuView menu;
    
    /**
     * Constructor. Just sets the menu
     * @param menu    the menu 
     */
    MenuPreDrawListener( MainMenuView menu )
    {
        this.menu = menu;
    }
    
    /** 
     * Determine the button height by reading the height of one button, then
     *  layout all buttons for the first time
     * @return true, so the drawing can continue
     */
    @Override
    public final boolean onPreDraw()
    {
        // Runs once. layoutButtons re-adds the rows and causes another pre-draw, and without this
        // flag every pass would lay out again.
        if ( this.menu.firstLayout )
        {
            this.menu.firstLayout = false;
            // Replaces the initial 75.
            this.menu.buttonHeight = this.menu.playButton.getBottom() - this.menu.playButton.getTop();
            this.menu.layoutButtons();
        }
        return true;
    }
}
