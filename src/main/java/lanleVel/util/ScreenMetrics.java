/*
 * Scales layout sizes and positions to the screen. The Context constructor reads the default
 * display's pixel width and height into static fields, and each static method returns
 * round(fraction × width or height); some methods scale the rounded result of another method.
 * Until the Context constructor has run, every result is 0. Because the fields are shared, a later
 * construction changes every result that follows it.
 */
package lanleVel.util;

import android.app.Activity;
import android.content.Context;
import android.view.Display;

public final class ScreenMetrics {
	/**
	 * Pixel width, written only by the Context constructor; each width-scaled method reads it at
	 * call time.
	 */
	public static int width = 0;
	/**
	 * Pixel height, written only by the Context constructor; while it is 0, every height-scaled
	 * method returns 0.
	 */
	public static int height = 0;
	/**
	 * Unlike the methods, this is computed once in the constructor: height 480 gives round(420.0)
	 * = 420. It keeps that value until the next construction.
	 */
	public static int menuSpan = 0;
	
	/**
	 * Sets no field, so results stay as the last Context construction left them, or 0 if there was
	 * none.
	 */
	public ScreenMetrics() {
	}
	
	public ScreenMetrics(Context context) {
		// The cast throws ClassCastException unless the Context is an Activity.
		Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
		menuSpan = Math.round(height * 0.875f);
	}
	
	public static int spacingA() {
		
        // Adds parts that are already rounded, keeps the one float term unrounded, then rounds
        // once more. For 640×480 this is 219 + (−157) + 54.0 − 178 = −62, so the result can be
        // negative.
        float xCoord = getTopHeight() + getTopPanelWideY() + actionButtonWidth() * 0.30337077f - actionButtonWidth();
        
        return Math.round(xCoord);
	}
	
	public static int spacingB() {	
		
        // For 640×480 this is 219 − 157 − 18.54 − 178 = −134.54, and Math.round moves the negative
        // half toward the larger value, giving −135.
        float xCoord = getTopHeight() + getTopPanelWideY() - getTopHeight() * 0.08466819f - actionButtonWidth();
        
        return Math.round(xCoord);
	}

   public static int getTrimmerWidth() {
        // For width 640 this is exactly 427.0, so rounding changes nothing.
        return Math.round(width * (0.6671875f));
    }

   public static int W0p05() {
	   // Width 640 gives 32; W0p05Minus2 returns this same value.
	   return Math.round(width * (0.05f));
   }
   
   /**
    * Rounded twice, once here and once inside actionButtonWidth. For width 640: 178 * 0.6853933 = 122.
    */
   public static int actionButtonHeight() {
	   return Math.round(actionButtonWidth() * (0.6853933f));
   }
   
   public static int W0p096875() {
	   return Math.round(width * (0.096875f));
   }
   
   public static int acceleratorWidth() {
	   // Width 640 gives 43.
	   return Math.round(width * (0.0671875f));
   }
   
   public static int getTopRowY() {
	   // Height 480 gives 158.0000064, which rounds to 158.
	   return Math.round(height * (0.32916668f));
   }
   
   public static int W0p3125() {
	   return Math.round(width * (0.3125f));
   }
   
   public static int H0p4() {
	   return Math.round(height * (0.4f));
   }

   public static int H0p020833334() {
	   return Math.round(height * (0.020833334f));
   }
   
   public static int W0p1015625() {
	   return Math.round(width * (0.1015625f));	   	   
   }
   
   public static int H0p03125() {
	   return Math.round(height * (0.03125f));
   }
   
   public static int W0p4203125() {
	   return Math.round(width * (0.4203125f));
   }

   public static int W0p275() {
	   return Math.round(width * (0.275f));	   
   }
   
   public static int W0p18125() {
	   return Math.round(width * (0.18125f));
   }
   
   public static int HMinusNPlusW84over640() {
	   // Subtracts a rounded width term but adds an unrounded one: for 640×480 this is 480 − 269 +
	   // 84.0 = 295.
	   return Math.round(height - W0p4203125() + width * 84f/640);
   }
   
   public static int actionButtonLeft() {
	   // Width 640 gives 231.
	   return Math.round(width * (0.3609375f));
   }
   
   /**
    * Same result as actionButtonLeft.
    */
   public static int touchAreaLeft() {
	   return Math.round(width * (0.3609375f));
   }
   
   public static int W0p153125() {
	   return Math.round(width * (0.153125f));
   }
   
   public static int W0p153125Times1p0102041() {
	   // Scales the already rounded 98 (width 640) by 1.0102041 to 99.0000018, giving 99.
	   return Math.round(W0p153125() * (1.0102041f));
   }

   public static int H0p072916664() {
	   return Math.round(height * (0.072916664f));	   	   
   }
   
   public static int W0p10625() {
	   return Math.round(width * (0.10625f));
   }

   public static int W0p059375() {
	   return Math.round(width * (0.059375f));
   }
   
   public static int joystickTop() {
	   // Height 480 gives exactly 268.5, and Math.round rounds halves up, so the result is 269.
	   return Math.round(height * (0.559375f));
   }
   
   public static int throttleTop() {
	   // Height 480 gives 84.9999984, which rounds to 85.
	   return Math.round(height * (0.17708333f));
   }
   
   public static int getTopHeight() {
	   // Height 480 gives 219. spacingA and spacingB use this value.
	   return Math.round(height * (0.45625f));
   }
   
   public static int getToolButtonHeight() {
	   // Built on the rounded tool button width: width 640 gives 114, and 114 × 0.5263158 rounds
	   // to 60.
	   return Math.round(getToolButtonWidth() * (0.5263158f));
   }
   
   public static int W0p1578125() {
	   return Math.round(width * (0.1578125f));	   
   }
   
   public static int W0p1578125Times0p5940594() {
	   // The factor is a float division, 0.5940594. For width 640, 101 × 0.5940594 = 59.999999,
	   // which rounds to 60.
	   return Math.round(W0p1578125() * (5940594f/10000000));	   
   }
   
   public static int W0p05Minus2() {
	   // Returns the same value as W0p05; nothing is subtracted.
	   return Math.round(width * (0.05f));
   }
   
   public static int W0p2484375() {
	   return Math.round(width * (0.2484375f));	   
   }

   public static int W0p2484375Times0p42138365() {
	   // Width 640 gives 159, and 159 × 0.42138365 rounds to 67.
	   return Math.round(W0p2484375() * (0.42138365f));	   	   
   }
   
   public static int W0p453125() {
	   return Math.round(width * (0.453125f));	   
   }

   public static int W0p453125Times0p24767801() {
	   return Math.round(W0p453125() * (0.24767801f));	   	   
   }
   
   public static int W0p24375() {
	   return Math.round(width * (0.24375f));	   
   }

   public static int W0p24375Times0p7307692() {
	   // Width 640 gives 156, and 156 × 0.7307692 rounds to 114.
	   return Math.round(W0p24375() * (0.7307692f));	   
   }

   public static int W0p021875() {
	   return Math.round(width * (0.021875f));	   
   }

   public static int W0p35625() {
	   return Math.round(width * (0.35625f));	   
   }

   public static int W0p1171875() {
	   return Math.round(width * (0.1171875f));	   	   
   }

   public static int W0p1171875Times0p5555556() {
	   // Width 640 gives 75, and 75 × 0.5555556 = 41.67, which rounds to 42.
	   return Math.round(W0p1171875() * (5555556f/10000000));	   	   
   }

   public static int H0p7729167() {
	   return Math.round(height * (0.7729167f));	   
   }

   public static int H0p7729167Times0p6469003() {
	   // Height 480 gives 371 from H0p7729167, and 371 × 0.6469003 rounds to 240.
	   return Math.round(H0p7729167() * (0.6469003f));	   
   }

   public static int W0p78125() {
	   return Math.round(width * (0.78125f));	   
   }

   public static int H0p55() {
	   return Math.round(height * (0.55f));	   
   }

   public static int getKnobWidth() {
	   return Math.round(width * (0.0625f));	   
   }

   public static int H0p13541667() {
	   return Math.round(height * (0.13541667f));	   	   
   }
   
   public static int H0p81458336() {
	   return Math.round(height * (0.81458336f));	   	   
   }
   
   public static int H0p8171875() {
	   return Math.round(height * (0.8171875f));	   	   
   }

   public static int H0p5() {
	   return Math.round(height * (0.5f));	   	   
   }
   
   public static int leftX() {
	   // Width 640 gives 20, rightX gives 499 and controlLeftX gives 515.
	   return Math.round(width * (0.03125f));	   
   }

   public static int rightX() {
	   return Math.round(width * (0.7796875f));	   
   }

   public static int controlLeftX() {
	   return Math.round(width * (0.8046875f));	   
   }

   /**
    * Same result as joystickTop.
    */
   public static int getPanelRestY() {
	   return Math.round(height * (0.559375f));	   
   }
   
   /**
    * Same result as throttleTop.
    */
   public static int getTouchAreaTop() {
	   return Math.round(height * (0.17708333f));	   
   }
   
   public static int H0p16979167() {
	   return Math.round(height * (0.16979167f));	   
   }
   
   public static int W0p2234375() {
	   return Math.round(width * (0.2234375f));	   
   }

   public static int W0p5640625() {
	   return Math.round(width * (0.5640625f));	   
   }

   public static int W0p5640625Times0p22714682() {
	   // Width 640 gives 361, and 361 × 0.22714682 rounds to 82.
	   return Math.round(W0p5640625() * (0.22714682f));	   
   }

   public static int W0p5125() {
	   return Math.round(width * (0.5125f));	   
   }

   public static int W0p5125Times0p25609756() {
	   // Width 640 gives 328, and 328 × 0.25609756 rounds to 84.
	   return Math.round(W0p5125() * (0.25609756f));	   	   
   }

   public static int getLeftButtonX() {
	   return Math.round(width * (0.321875f));	   
   }

   public static int W0p4171875Times0p4906367() {
	   // Width 640 gives 267 from W0p4171875, and 267 × 0.4906367 rounds to 131.
	   return Math.round(W0p4171875() * (4906367f/10000000));	   	   
   }

   public static int W0p4171875() {
	   return Math.round(width * (0.4171875f));	   	   
   }

   public static int H0p82395834() {
	   return Math.round(height * (0.82395834f));	   	   
   }

   public static int W0p3140625() {
	   return Math.round(width * (0.3140625f));	   
   }

   public static int W0p25625() {
        return Math.round(width * (0.25625f));
    }

   public static int W0p4765625() {
        return Math.round(width * (0.4765625f));
    }

   public static int W0p2453125() {
	   return Math.round(width * (0.2453125f));
   }
   
   public static int W0p2453125Times0p4713376() {
	   // Width 640 gives 157, and 157 × 0.4713376 rounds to 74.
	   return Math.round(W0p2453125() * (0.4713376f));
   }
   
   public static int getToolButtonWidth() {
	   return Math.round(width * (0.178125f));
   }
   
   public static int getTopPanelY() {
	   return Math.round(height * (0.11666667f));	   	   
   }
   
   public static int getBottomPanelY() {
	   // Height 480 gives 247; getTopPanelY gives 56.
	   return Math.round(height * (0.51458335f));
   }

   public static int menuButtonWidth() {
	   return Math.round(width * (0.6359375f));

   }

   public static int W0p3015625() {
	   return Math.round(width * (0.3015625f));	   
   }
   
   public static int W0p3015625Times0p4974093() {
	   // Width 640 gives 193, and 193 × 0.4974093 = 95.99999, which rounds to 96.
	   return Math.round(W0p3015625() * (4974093f/10000000));	   	   
   }

   public static int getTopSlideOffset() {
	   // Height 480 gives 249.99998, which rounds to 250; getBottomSlideOffset gives 207.
	   return Math.round(height * (0.5208333f));
   }

   public static int getBottomSlideOffset() {
	   return Math.round(height * (0.43125f));
   }
   
   public static int getTopPanelWideY() {
	   // The factor is negative, so any positive height gives a negative value: 480 gives
	   // −156.99999, which rounds to −157.
	   return Math.round(height * (-0.32708332f));
   }
   
   public static int getBottomPanelWideY() {
	   // Height 480 gives 393.99998, which rounds to 394.
	   return Math.round(height * (0.8208333f));
   }
   
   public static int getTopSlideWideOffset() {
	   return Math.round(height * (0.44375f));
   }

   public static int getMenuUpButtonY() {
	   return Math.round(height * (0.008333334f));
   }

   public static int W0p3015625Minus2() {
	   // Returns the same value as W0p3015625; nothing is subtracted.
	   return Math.round(width * (0.3015625f));
   }
   
   public static int W0p625() {
        return Math.round(width * (0.625f));
    }

   public static int W0p625Times0p7675() {
	   // Width 640 gives 400, and 400 × 0.7675 = 307.
	   return Math.round(W0p625() * (0.7675f));
   }

   public static int W0p4171875Minus2() {
	   // Returns the same value as W0p4171875; nothing is subtracted.
	   return Math.round(width * (0.4171875f));
   }

   public static int W0p4171875Times0p4906367_2() {
	    // Returns the same value as W0p4171875Times0p4906367, because both scale the same rounded
	    // width.
	    return Math.round(W0p4171875Minus2() * (4906367f/10000000));
   }

   public static int W0p19791667() {
	   return Math.round(width * (0.19791667f));	   	   
   }
   
   public static int H0p083138175() {
	   return Math.round(height * (0.083138175f));	   	   
   }
   
   public static int W0p078125() {
	   return Math.round(width * (0.078125f));	   
   }

   public static int W0p875() {
	   return Math.round(width * (0.875f));	   
   }
   
   public static int W0p4125() {
	   return Math.round(width * (0.4125f));	   
   }

   public static int W0p6510319() {
	   return Math.round(width * (0.6510319f));	   	   
   }
   
   public static int W0p6510319Times0p37175792() {
	   // Width 640 gives 416.66, which rounds to 417, and 417 × 0.37175792 = 155.02, which rounds
	   // to 155.
	   return Math.round(W0p6510319() * (0.37175792f));	   	   
   }

   public static int H0p083333336() {
	   return Math.round(height * (0.083333336f));	   
   }

   public static int actionButtonWidth() {
	   // Width 640 gives exactly 178. actionButtonHeight, spacingA and spacingB all build on this
	   // value.
	   return Math.round(width * (0.278125f));	   
   }
   public static int actionButtonTop() {
	   return Math.round(height * (0.86145836f));
   }
   public static int bottomBarHeight() {
	   return Math.round(height * (0.15f));
   }
   public static int throttleHeight() {
	   // Height 480 gives 175.
	   return Math.round(height * (0.36458334f));
   }
   public static int powerBarTop() {
	   return Math.round(height * (0.1875f));
   }
   public static int powerBarHalfHeight() {
	   // Height 480 gives exactly 82.5, which rounds up to 83.
	   return Math.round(height * (0.171875f));
   }
   public static int acceleratorTop() {
	   // Height 480 gives 99.99999, which rounds to 100; acceleratorHalfHeight gives 75.
	   return Math.round(height * (0.20833333f));
   }
   public static int acceleratorHalfHeight() {
	   return Math.round(height * (0.15625f));
   }
   public static int getRotorPadTop() {
	   // Uses the same factor as powerBarTop, so the two always agree: 90 for height 480.
	   return Math.round(height * (0.1875f));
   }
   public static int getRotorPadHeight() {
	   return Math.round(height * (0.34375f));
   }
   public static int joystickHeight() {
	   return Math.round(height * (0.23958333f));
   }
   public static int getPanelShiftedY() {
	   // Returns height itself.
	   return Math.round(height * (1.0f));
   }
   public static int getTrimmerTop() {
	   return Math.round(height * (0.15104167f));
   }
   public static int getTrimmerHeight() {
	   return Math.round(height * (0.0625f));
   }
   public static int getKnobHeight() {
	   // Uses the same factor as getTrimmerHeight: 30 for height 480.
	   return Math.round(height * (0.0625f));
   }
   public static int bottomY() {
	   return Math.round(height * (0.81875f));
   }
   public static int topY() {
	   return Math.round(height * (0.45f));
   }
   public static int getMenuButtonWidth() {
	   return Math.round(width * (0.09375f));
   }
   public static int getMenuButtonHeight() {
	   return Math.round(height * (0.041666668f));
   }
   public static int getMenuButtonY() {
	   return Math.round(height * (0.40625f));
   }
   public static int getStatusIconX() {
	   return Math.round(width * (0.5f));
   }
   public static int getToolButtonX() {
	   return Math.round(width * (0.0421875f));
   }
   public static int getToolButtonGap() {
	   // Width 640 gives 43.33, which rounds to 43.
	   return Math.round(width * (0.06770833f));
   }
   public static int getToolButtonY() {
	   return Math.round(height * (0.0625f));
   }
   public static int optionsImageHeight() {
	   // Several methods here scale height by 0.2, among them helpImageHeight, getImageHeight and
	   // menuTitleHeight. Each gives 96 for height 480.
	   return Math.round(height * (0.2f));
   }
   public static int backButtonWidth() {
	   // Many methods here scale width by 0.3, such as getBackWidth, chooseBackWidth and
	   // getBottomButtonWidth. Each gives 192 for width 640.
	   return Math.round(width * (0.3f));
   }
   public static int backButtonHeight() {
	   return Math.round(height * (0.075f));
   }
   public static int squarePanelWidth() {
	   return Math.round(width * (0.81875f));
   }
   public static int widePanelWidth() {
	   return Math.round(width * (0.55f));
   }
   public static int speedButtonWidth() {
	   // Width 640 gives 89.6, which rounds to 90; audioButtonWidth matches.
	   return Math.round(width * (0.14f));
   }
   public static int speedSeekBarWidth() {
	   return Math.round(width * (0.3f));
   }
   public static int musicImageWidth() {
	   return Math.round(width * (0.2f));
   }
   public static int musicImageHeight() {
	   return Math.round(height * (0.0625f));
   }
   public static int musicOffWidth() {
	   return Math.round(width * (0.15f));
   }
   public static int musicOffHeight() {
	   return Math.round(height * (0.0625f));
   }
   public static int musicOnWidth() {
	   return Math.round(width * (0.15f));
   }
   public static int musicOnHeight() {
	   return Math.round(height * (0.0625f));
   }
   public static int musicOnLeftMargin() {
	   return Math.round(width * (0.025f));
   }
   public static int audioButtonWidth() {
	   return Math.round(width * (0.14f));
   }
   public static int audioButtonHeight() {
	   return Math.round(height * (0.0625f));
   }
   public static int audioSeekBarWidth() {
	   return Math.round(width * (0.3f));
   }
   public static int audioSeekBarHeight() {
	   return Math.round(height * (0.0625f));
   }
   public static int bgButtonWidth() {
	   return Math.round(width * (0.1f));
   }
   public static int bgButtonHeight() {
	   return Math.round(height * (0.0625f));
   }
   public static int radioLeftMargin() {
	   return Math.round(width * (0.02f));
   }
   public static int fireImageWidth() {
	   return Math.round(width * (0.18f));
   }
   public static int fireButtonWidth() {
	   return Math.round(width * (0.1f));
   }
   public static int fireButtonHeight() {
	   return Math.round(height * (0.0625f));
   }
   public static int helpImageHeight() {
	   return Math.round(height * (0.2f));
   }
   public static int helpListHeight() {
	   return Math.round(height * (0.7f));
   }
   public static int getImageHeight() {
	   return Math.round(height * (0.2f));
   }
   public static int getHelpImageHeight() {
	   return Math.round(height * (0.2f));
   }
   public static int getHelpHeight() {
	   return Math.round(height * (0.7f));
   }
   public static int getBackWidth() {
	   return Math.round(width * (0.3f));
   }
   public static int getBackHeight() {
	   return Math.round(height * (0.075f));
   }
   public static int helpTitleHeight() {
	   return Math.round(height * (0.2f));
   }
   public static int helpBackWidth() {
	   return Math.round(width * (0.3f));
   }
   public static int helpBackHeight() {
	   return Math.round(height * (0.075f));
   }
   public static int helpBackButtonWidth() {
	   return Math.round(width * (0.3f));
   }
   public static int helpBackButtonHeight() {
	   return Math.round(height * (0.075f));
   }
   public static int motionButtonWidth() {
	   return Math.round(width * (0.6f));
   }
   public static int motionButtonHeight() {
	   return Math.round(height * (0.09375f));
   }
   public static int motionButtonLeftMargin() {
	   return Math.round(width * (0.2f));
   }
   public static int joystickButtonWidth() {
	   return Math.round(width * (0.6f));
   }
   public static int joystickButtonHeight() {
	   return Math.round(height * (0.09375f));
   }
   public static int joystickButtonLeftMargin() {
	   return Math.round(width * (0.2f));
   }
   public static int chooseImageTop() {
	   return Math.round(height * (0.0625f));
   }
   public static int chooseImageHeight() {
	   return Math.round(height * (0.3f));
   }
   public static int typeButtonWidth() {
	   return Math.round(width * (0.6f));
   }
   public static int typeButtonHeight() {
	   return Math.round(height * (0.15f));
   }
   public static int chooseBackWidth() {
	   return Math.round(width * (0.3f));
   }
   public static int chooseBackHeight() {
	   return Math.round(height * (0.075f));
   }
   public static int menuTitleTopMargin() {
	   return Math.round(height * (0.0625f));
   }
   public static int menuTitleHeight() {
	   return Math.round(height * (0.2f));
   }
   public static int menuButtonTopMargin() {
	   return Math.round(height * (0.025f));
   }
   public static int chooseBackButtonWidth() {
	   return Math.round(width * (0.3f));
   }
   public static int chooseBackButtonHeight() {
	   return Math.round(height * (0.075f));
   }
   public static int sideButtonWidth() {
	   return Math.round(width * (0.15625f));
   }
   public static int sideButtonHeight() {
	   // Height 480 gives exactly 37.5, which rounds up to 38.
	   return Math.round(height * (0.078125f));
   }
   /**
    * The room under the open bottom gate's resting edge, which ControlPanel puts at
    * round(0.9458333 × height). The pages' bottom buttons keep this bottom margin so the gate
    * covers none of them: 800 px gives 43 px.
    */
   public static int bottomGateGap() {
	   return height - Math.round(height * (0.9458333f));
   }
   public static int getBottomButtonWidth() {
	   return Math.round(width * (0.3f));
   }
   public static int getBottomButtonHeight() {
	   return Math.round(height * (0.075f));
   }
   public static int getIconWidth() {
	   return Math.round(width * (0.4375f));
   }
   public static int getRefreshWidth() {
	   return Math.round(width * (0.1375f));
   }
   public static int menuButtonHeight() {
	   // Built on the rounded menuButtonWidth: width 640 gives 407, and 407 × 0.35626537 rounds to
	   // 145.
	   return Math.round(menuButtonWidth() * (0.35626537f));
   }
}
