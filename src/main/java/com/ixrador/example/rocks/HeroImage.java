/*
 * Loads the hero ship's animation bitmaps and draws the ship in one of 24 rotation frames, plain
 * or with thrust, or overlaid by a 19-frame explosion once crashed. The constructor fills the
 * shared static frame arrays from resource IDs, after which draw, the size getters and
 * getRectForHero can be used; before that getRectForHero returns null. setThrust and setCrash set
 * the state that draw reads, and draw steps the explosion forward one frame per call.
 */
package com.ixrador.example.rocks;

import danger.ui.Bitmap;
import danger.ui.Pen;
import danger.ui.Rect;

/**
* Class that holds and manages the array of images used to
* represent Hero object, as well as the bounding rect for that image
* 
* @see HeroObject
* @see RockWindow
*
*/

public class HeroImage implements Resources
{
    public static final int HERO_MAX_SIZE=27;
    public static final int TOTAL_HERO_FRAMES=24;
    /**
     * 24 frames of 15 degrees each cover a full 360-degree turn.
     */
    public static final int HERO_ANGLE_PER_FRAME=15; //What angle does each frame depict

	
//Object bitmap arrays

    boolean     			mImagesReady=false;			//Set once all bitmaps are loaded
    /**
     * Static, so every instance shares these arrays and each new HeroImage reloads them; the index
     * is the rotation frame, 0 to 23.
     */
    static Bitmap []		mHero = { null,null,null,null,null,null,
	null,null,null,null,null,null,
	null,null,null,null,null,null,
	null,null,null,null,null,null
	};
    static Bitmap []		mHeroThrust = {  null,null,null,null,null,null,
        null,null,null,null,null,null,
        null,null,null,null,null,null,
        null,null,null,null,null,null
		};
    Rect 					mCachedHeroRect=null;	//Cached bounding rect of image
    int						mCachedSizeX=(-1);			//Cached value of X size of image
    int						mCachedSizeY=(-1);			//Cached value of Y size of image
    boolean					mCrashed;
    /**
     * Counts explosion frames drawn since the last setCrash call; draw advances it.
     */
    int						mCrashFrame;
    boolean					mThrust;
    static final int TOTAL_HERO_CRASH_FRAMES=19;
    static final int		CRASH_OFFSET_X=-9;   //Opposite of half width of crash bitmap
    static final int		CRASH_OFFSET_Y=-9;   //Opposite of half height of crash bitmap
    static Bitmap []		mHeroCrash = {null,null,null,null,null,null,null,null,null,null,null,null,null,null,null,null,null,null,null};
    
    //Missile Launch offsets lookup table
    static int		mHeroMissileOffsetX[] = { 14,15,17,18,21,18,23,5,16,
	    15,19,17,13,13,10,11,8,7,7,7,
	    6,10,8,10};
	/**
	 * Paired with the X table, 24 entries each, indexed like the rotation frames.
	 */
	static int		mHeroMissileOffsetY[] = { 8,10,8,11,10,12,14,11,17,
	    16,21,21,19,20,20,17,19,16,14,12,9,
	    10,5,5};

    ////////////////////////////////////////////////////////////////////////////////////////////////////
	public HeroImage()
	{

		int	i;

		int		mImages[] = { 
			ID_ship_f01, ID_ship_f02, ID_ship_f03, ID_ship_f04, ID_ship_f05, ID_ship_f06, 
			ID_ship_f07, ID_ship_f08, ID_ship_f09, ID_ship_f10, ID_ship_f11, ID_ship_f12, 
			ID_ship_f13, ID_ship_f14, ID_ship_f15, ID_ship_f16, ID_ship_f17, ID_ship_f18, 
			ID_ship_f19, ID_ship_f20, ID_ship_f21, ID_ship_f22, ID_ship_f23, ID_ship_f24
		};

		int		mThrustImages[] = {
			ID_thrust_f01, ID_thrust_f02, ID_thrust_f03, ID_thrust_f04, ID_thrust_f05,ID_thrust_f06, 
			ID_thrust_f07, ID_thrust_f08, ID_thrust_f09, ID_thrust_f10, ID_thrust_f11, ID_thrust_f12, 
			ID_thrust_f13, ID_thrust_f14, ID_thrust_f15,ID_thrust_f16, ID_thrust_f17, ID_thrust_f18,
			ID_thrust_f19, ID_thrust_f20, ID_thrust_f21, ID_thrust_f22, ID_thrust_f23, ID_thrust_f24
		};

		int		mCrashImages[] = {
		    kExplode_f01, kExplode_f02, kExplode_f03, kExplode_f04, 
			kExplode_f05, kExplode_f06,kExplode_f07, kExplode_f08, kExplode_f09,kExplode_f10, 
			kExplode_f11, kExplode_f12,kExplode_f13, kExplode_f14, kExplode_f15,kExplode_f16, 
		    kExplode_f17, kExplode_f18, kExplode_f19
		};		

		// Each ship frame and its thrust twin load at the same index, so one frame number picks
		// the same heading in both sets.
		for ( i = 0; i < TOTAL_HERO_FRAMES; i++ )
		{
			mHero[i] = rocks.mMe.getBitmap(mImages[i]);
			mHeroThrust[i] = rocks.mMe.getBitmap(mThrustImages[i]);			
		}

		for ( i = 0; i < TOTAL_HERO_CRASH_FRAMES; i++ )
		{
			mHeroCrash[i] = rocks.mMe.getBitmap(mCrashImages[i]);
		}

        // Set last, so getRectForHero keeps returning null until every bitmap has been fetched.
        mImagesReady = true;
	}

////////////////////////////////////////////////////////////////////////////////////////////////////
    private void drawHero(Pen inPen,int cx, int cy, int frame)	
	{
		// frame must be 0 to 23; the thrust flag only swaps which set is drawn, not where it is
		// drawn.
		if ( !mThrust ) {
			inPen.drawBitmap(cx,cy,mHero[frame]);
		} else {
			inPen.drawBitmap(cx,cy,mHeroThrust[frame]);
	}
	}

////////////////////////////////////////////////////////////////////////////////////////////////////
    public void draw(Pen inPen,int cx,int cy,int frame)
    {
        if (!mCrashed) {
            drawHero(inPen,cx,cy,frame);
        } else {
        	// One explosion frame per draw call: with mCrashFrame 0 to 8 the ship is drawn under
        	// the blast, 9 to 18 only the blast, and from 19 on nothing at all until setCrash
        	// resets the counter.
        	if ( mCrashFrame < TOTAL_HERO_CRASH_FRAMES ) {
        		if ( mCrashFrame < 9 ) {
        			drawHero(inPen,cx,cy,frame);
        		}
        		// The negative offsets centre the explosion bitmap on the point cx, cy, while the
        		// ship bitmap has its top-left corner there.
        		inPen.drawBitmap(cx+CRASH_OFFSET_X,cy+CRASH_OFFSET_Y,mHeroCrash[mCrashFrame]);
        		mCrashFrame++;
        	}
        }
    }

////////////////////////////////////////////////////////////////////////////////////////////////////
    public int getSizeX()
    {
        int     count;
        int     largest=0;
        int     current=0;

        // -1 means not yet measured; the widest plain frame is then kept, so thrust frame widths
        // never affect the result.
        if (mCachedSizeX == -1) {
            for (count=0;count<TOTAL_HERO_FRAMES;count++) {
   	        	current = mHero[count].getWidth();
                if (largest < current)
                    largest = current;
            }
            mCachedSizeX = largest;
        }
        return mCachedSizeX;
    }

////////////////////////////////////////////////////////////////////////////////////////////////////
    public int getSizeY()
    {
        int     count;
        int     largest=0;
        int     current=0;

        // Same caching as getSizeX, using the tallest plain frame.
        if (mCachedSizeY == -1) {
            for (count=0;count<TOTAL_HERO_FRAMES;count++) {
	        	current = mHero[count].getHeight();
                if (largest < current)
                    largest = current;
            }
            mCachedSizeY = largest;
        }
        return mCachedSizeY;

    }

//////////////////////////////////////////////////////////////////////////////////////////////////
// Return enclosing rectangle, sized to the largest hero frame.
// Returns null until the images have been loaded.
	 public Rect getRectForHero(int frame)
    {
        if (mImagesReady) {
            // One Rect is created lazily and given to every caller, so it is rewritten on each
            // call in case a caller moved or resized it; its corner is always 0,0.
            if (mCachedHeroRect == null) {
                mCachedHeroRect = new Rect();
            }
    		mCachedHeroRect.setTo(0,0,
    					getSizeX(), getSizeY());
               return mCachedHeroRect;
        } else {
            return null;
        }
    }

//////////////////////////////////////////////////////////////////////////////////////////////////
	public void setThrust(boolean on)
	{
		mThrust=on;
	}

////////////////////////////////////////////////////////////////////////////////////////////////////
	public void setCrash(boolean crashed)
	{
		// Reset on both true and false, so the next crash starts its explosion from the first
		// frame.
		mCrashFrame=0;
		mCrashed=crashed;
	}

}
// EOF -- HeroImage.java
