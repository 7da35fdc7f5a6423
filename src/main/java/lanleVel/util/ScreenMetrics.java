package lanleVel.util;

import android.app.Activity;
import android.content.Context;
import android.view.Display;

/**
 * Every method multiplies the static width or height by a fixed factor and rounds to the nearest
 * int. Both stay 0 until the Context constructor runs, so until then every method returns 0.
 */
public final class ScreenMetrics {
	public static int width = 0;
	public static int height = 0;
	
	public ScreenMetrics() {
	}
	
	/**
	 * The Context must be an Activity, or the cast throws. Width and height are static, so each
	 * new instance overwrites them for all callers.
	 */
	public ScreenMetrics(Context context) {
		Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
	}
	
	/**
	 * Each term is rounded before summing. For 640x480: 219 - 157 + 54.0 - 178 = -62.
	 */
	public static int spacingA() {
		
        float xCoord = H0p45625() + HNeg0p32708332() + W0p278125() * 0.30337077f - W0p278125();
        
        return Math.round(xCoord);
	}
	
	public static int spacingB() {	
		
        // For 640x480: 219 - 157 - 18.54 - 178 = -134.54, which rounds to -135.
        float xCoord = H0p45625() + HNeg0p32708332() - H0p45625() * 0.08466819f - W0p278125();
        
        return Math.round(xCoord);
	}

   public static int W0p6671875() {
        return Math.round(width * (0.6671875f));
    }

   public static int W0p05() {
	   return Math.round(width * (0.05f));
   }
   
   /**
    * Rounded twice, once here and once inside W0p278125. For width 640: 178 * 0.6853933 = 122.
    */
   public static int W0p278125Times0p6853933() {
	   return Math.round(W0p278125() * (0.6853933f));
   }
   
   public static int W0p096875() {
	   return Math.round(width * (0.096875f));
   }
   
   public static int W0p0671875() {
	   return Math.round(width * (0.0671875f));
   }
   
   public static int H0p32916668() {
	   return Math.round(height * ((float)(0.32916668f)));
   }
   
   public static int W0p3125() {
	   return Math.round(width * (0.3125f));
   }
   
   public static int H0p4() {
	   return Math.round(height * ((float)(0.4f)));
   }

   public static int H0p020833334() {
	   int val = Math.round(height * (0.020833334f));
	   return val;
   }
   
   public static int W0p1015625() {
	   return Math.round(width * (0.1015625f));	   	   
   }
   
   public static int H0p03125() {
	   int val = Math.round(height * (0.03125f));
	   return val;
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
   
   /**
    * width * 84f is computed before dividing by 640. For 640x480: 480 - 269 + 84 = 295.
    */
   public static int HMinusNPlusW84over640() {
	   return Math.round(height - W0p4203125() + width * 84f/640);
   }
   
   public static int W0p3609375() {
	   return Math.round(width * (0.3609375f));
   }
   
   /**
    * Same result as W0p3609375.
    */
   public static int W0p3609375Minus2() {
	   return Math.round(width * (0.3609375f));
   }
   
   public static int W0p153125() {
	   return Math.round(width * (0.153125f));
   }
   
   public static int W0p153125Times1p0102041() {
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
   
   public static int H0p559375() {
	   return Math.round(height * (0.559375f));
   }
   
   public static int H0p17708333() {
	   return Math.round(height * (0.17708333f));
   }
   
   public static int H0p45625() {
	   return Math.round(height * ((float)(0.45625f)));
   }
   
   public static int W0p178125Times0p5263158() {
	   return Math.round(W0p178125() * (0.5263158f));
   }
   
   public static int W0p1578125() {
	   return Math.round(width * ((float)(0.1578125f)));	   
   }
   
   public static int W0p1578125Times0p5940594() {
	   // The factor is 5940594f/10000000, about 0.5940594 as a float.
	   return Math.round(W0p1578125() * ((float)(5940594f/10000000)));	   
   }
   
   /**
    * Same result as W0p05.
    */
   public static int W0p05Minus2() {
	   return Math.round(width * (0.05f));
   }
   
   public static int W0p2484375() {
	   return Math.round(width * ((float)(0.2484375f)));	   
   }

   public static int W0p2484375Times0p42138365() {
	   return Math.round(W0p2484375() * (0.42138365f));	   	   
   }
   
   public static int W0p453125() {
	   return Math.round(width * (0.453125f));	   
   }

   public static int W0p453125Times0p24767801() {
	   return Math.round(W0p453125() * (0.24767801f));	   	   
   }
   
   public static int W0p24375() {
	   return Math.round(width * ((float)(0.24375f)));	   
   }

   public static int W0p24375Times0p7307692() {
	   return Math.round(W0p24375() * (0.7307692f));	   
   }

   public static int W0p021875() {
	   return Math.round(width * (0.021875f));	   
   }

   public static int W0p35625() {
	   return Math.round(width * (0.35625f));	   
   }

   public static int W0p1171875() {
	   return Math.round(width * ((float)(0.1171875f)));	   	   
   }

   public static int W0p1171875Times0p5555556() {
	   return Math.round(W0p1171875() * ((float)(5555556f/10000000)));	   	   
   }

   public static int H0p7729167() {
	   return Math.round(height * (0.7729167f));	   
   }

   public static int H0p7729167Times0p6469003() {
	   return Math.round(H0p7729167() * (0.6469003f));	   
   }

   public static int W0p78125() {
	   return Math.round(width * (0.78125f));	   
   }

   public static int H0p55() {
	   return Math.round(height * (0.55f));	   
   }

   public static int W0p0625() {
	   return Math.round(width * (0.0625f));	   
   }

   public static int H0p13541667() {
	   int val = Math.round(height * (0.13541667f));
	   return val;	   	   
   }
   
   public static int H0p81458336() {
	   return Math.round(height * (0.81458336f));	   	   
   }
   
   public static int H0p8171875() {
	   return Math.round(height * ((float)(0.8171875f)));	   	   
   }

   public static int H0p5() {
	   return Math.round(height * (0.5f));	   	   
   }
   
   public static int W0p03125() {
	   return Math.round(width * (0.03125f));	   
   }

   public static int W0p7796875() {
	   return Math.round(width * (0.7796875f));	   
   }

   public static int W0p8046875() {
	   return Math.round(width * (0.8046875f));	   
   }

   /**
    * Same result as H0p559375.
    */
   public static int H0p559375Minus2() {
	   return Math.round(height * (0.559375f));	   
   }
   
   /**
    * Same result as H0p17708333.
    */
   public static int H0p17708333Minus2() {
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
	   return Math.round(W0p5640625() * (0.22714682f));	   
   }

   public static int W0p5125() {
	   return Math.round(width * (0.5125f));	   
   }

   public static int W0p5125Times0p25609756() {
	   return Math.round(W0p5125() * (0.25609756f));	   	   
   }

   public static int W0p321875() {
	   return Math.round(width * (0.321875f));	   
   }

   public static int W0p4171875Times0p4906367() {
	   return Math.round(W0p4171875() * ((float)(4906367f/10000000)));	   	   
   }

   public static int W0p4171875() {
	   return Math.round(width * ((float)(0.4171875f)));	   	   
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
	   return Math.round(W0p2453125() * (0.4713376f));
   }
   
   public static int W0p178125() {
	   return Math.round(width * (0.178125f));
   }
   
   public static int H0p11666667() {
	   int val = Math.round(height * (0.11666667f));
	   return val;	   	   
   }
   
   public static int H0p51458335() {
	   return Math.round(height * (0.51458335f));
   }

   public static int W0p6359375() {
	   return Math.round(width * (0.6359375f));

   }

   public static int W0p3015625() {
	   return Math.round(width * ((float)(0.3015625f)));	   
   }
   
   public static int W0p3015625Times0p4974093() {
	   return Math.round(W0p3015625() * ((float)(4974093f/10000000)));	   	   
   }

   public static int H0p5208333() {
	   return Math.round(height * (0.5208333f));
   }

   public static int H0p43125() {
	   return Math.round(height * ((float)(0.43125f)));
   }
   
   /**
    * The result is negative, and Math.round on a float rounds halves up, so -2.5 gives -2. For
    * height 480 this returns -157.
    */
   public static int HNeg0p32708332() {
	   return Math.round(height * ((float)(-0.32708332f)));
   }
   
   public static int H0p8208333() {
	   return Math.round(height * ((float)(0.8208333f)));
   }
   
   public static int H0p44375() {
	   return Math.round(height * ((float)(0.44375f)));
   }

   public static int H0p008333334() {
	   return Math.round(height * ((float)(0.008333334f)));
   }

   /**
    * Same result as W0p3015625.
    */
   public static int W0p3015625Minus2() {
	   return Math.round(width * (0.3015625f));
   }
   
   public static int W0p625() {
        return Math.round(width * (0.625f));
    }

   public static int W0p625Times0p7675() {
	   return Math.round(W0p625() * (0.7675f));
   }

   /**
    * Same result as W0p4171875.
    */
   public static int W0p4171875Minus2() {
	   return Math.round(width * (0.4171875f));
   }

   /**
    * Same result as W0p4171875Times0p4906367.
    */
   public static int W0p4171875Times0p4906367_2() {
	    return Math.round(W0p4171875Minus2() * ((float)(4906367f/10000000)));
   }

   public static int W0p19791667() {
	   return Math.round(width * (0.19791667f));	   	   
   }
   
   public static int H0p083138175() {
	   return Math.round(height * (0.083138175f));	   	   
   }
   
   public static int W0p078125() {
	   return Math.round(width * ((float)(0.078125f)));	   
   }

   public static int W0p875() {
	   return Math.round(width * (0.875f));	   
   }
   
   public static int W0p4125() {
	   return Math.round(width * ((float)(0.4125f)));	   
   }

   public static int W0p6510319() {
	   return Math.round(width * ((float)(0.6510319f)));	   	   
   }
   
   public static int W0p6510319Times0p37175792() {
	   return Math.round(W0p6510319() * (0.37175792f));	   	   
   }

   public static int H0p083333336() {
	   return Math.round(height * (0.083333336f));	   
   }

   public static int W0p278125() {
	   return Math.round(width * (0.278125f));	   
   }
}
