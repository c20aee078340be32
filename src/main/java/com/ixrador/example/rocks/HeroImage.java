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
    /**
     * 24 frames at 15 degrees each cover the full 360 degrees of heading.
     */
    public static final int TOTAL_HERO_FRAMES=24;
    public static final int HERO_ANGLE_PER_FRAME=15; //What angle does each frame depict

	
//Object bitmap arrays

    boolean     			mImagesReady=false;			//Set once all bitmaps are loaded
    /**
     * Shared by every instance; the index is the heading frame, 0..TOTAL_HERO_FRAMES-1.
     */
    static Bitmap []		mHero = { null,null,null,null,null,null,
	null,null,null,null,null,null,
	null,null,null,null,null,null,
	null,null,null,null,null,null
	};
    /**
     * Thrust frames must line up one-to-one with mHero, because drawHero indexes both with the
     * same frame.
     */
    static Bitmap []		mHeroThrust = {  null,null,null,null,null,null,
        null,null,null,null,null,null,
        null,null,null,null,null,null,
        null,null,null,null,null,null
		};
    Rect 					mCachedHeroRect=null;	//Cached bounding rect of image
    int						mCachedSizeX=(-1);			//Cached value of X size of image
    int						mCachedSizeY=(-1);			//Cached value of Y size of image
    boolean					mCrashed;
    int						mCrashFrame;
    boolean					mThrust;
    static final int TOTAL_HERO_CRASH_FRAMES=19;
    /**
     * Negative so that, added to the draw position, the crash bitmap is centred on the sprite's
     * hotpoint.
     */
    static final int		CRASH_OFFSET_X=-9;   //Opposite of half width of crash bitmap
    static final int		CRASH_OFFSET_Y=-9;   //Opposite of half height of crash bitmap
    static Bitmap []		mHeroCrash = {null,null,null,null,null,null,null,null,null,null,null,null,null,null,null,null,null,null,null};
    
    //Missile Launch offsets lookup table
    static int		mHeroMissileOffsetX[] = { 14,15,17,18,21,18,23,5,16,
	    15,19,17,13,13,10,11,8,7,7,7,
	    6,10,8,10};
	static int		mHeroMissileOffsetY[] = { 8,10,8,11,10,12,14,11,17,
	    16,21,21,19,20,20,17,19,16,14,12,9,
	    10,5,5};

    ////////////////////////////////////////////////////////////////////////////////////////////////////
	public HeroImage()
	{

		int	i;

		int		mImages[] = { 
			R.drawable.up00, R.drawable.up1, R.drawable.up2, R.drawable.up3, R.drawable.up4, R.drawable.up5, 
			R.drawable.up6, R.drawable.up7, R.drawable.up8, R.drawable.up9, R.drawable.up10, R.drawable.up11, 
			R.drawable.up12, R.drawable.up13, R.drawable.up14, R.drawable.up15, R.drawable.up16, R.drawable.up17, 
			R.drawable.up18, R.drawable.up19, R.drawable.up20, R.drawable.up21, R.drawable.up22, R.drawable.up23
		};

		int		mThrustImages[] = {
			R.drawable.on00, R.drawable.on01, R.drawable.on02, R.drawable.on03, R.drawable.on04,R.drawable.on05, 
			R.drawable.on06, R.drawable.on07, R.drawable.on08, R.drawable.on09, R.drawable.on10, R.drawable.on11, 
			R.drawable.on12, R.drawable.on13, R.drawable.on14,R.drawable.on15, R.drawable.on16, R.drawable.on17,
			R.drawable.on18, R.drawable.on19, R.drawable.on20, R.drawable.on21, R.drawable.on22, R.drawable.on23
		};

		int		mCrashImages[] = {
		    R.drawable.cr00, R.drawable.cr01, R.drawable.cr02, R.drawable.cr03, 
			R.drawable.cr04, R.drawable.cr05,R.drawable.cr06, R.drawable.cr07, R.drawable.cr08,R.drawable.cr09, 
			R.drawable.cr10, R.drawable.cr11,R.drawable.cr12, R.drawable.cr13, R.drawable.cr14,R.drawable.cr15, 
		    R.drawable.cr16, R.drawable.cr17, R.drawable.explos13
		};		

		for ( i = 0; i < TOTAL_HERO_FRAMES; i++ )
		{
			mHero[i] = rocks.mMe.getBitmap(mImages[i]);
			mHeroThrust[i] = rocks.mMe.getBitmap(mThrustImages[i]);			
		}

		for ( i = 0; i < TOTAL_HERO_CRASH_FRAMES; i++ )
		{
			mHeroCrash[i] = rocks.mMe.getBitmap(mCrashImages[i]);
		}

        mImagesReady = true;
	}

////////////////////////////////////////////////////////////////////////////////////////////////////
    private void drawHero(Pen inPen,int cx, int cy, int frame)	
	{
		// mThrust only picks which bitmap set is drawn; the size and rect always come from the
		// non-thrust set.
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
        	if ( mCrashFrame < TOTAL_HERO_CRASH_FRAMES ) {
        		// For the first 9 crash frames the ship still shows under the explosion; after
        		// frame 18 nothing is drawn.
        		if ( mCrashFrame < 9 ) {
        			drawHero(inPen,cx,cy,frame);
        		}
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

        // Computed once and never reset, since the hero has no other image set that changes the
        // size.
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
        // The same Rect is reset on each call, so changes a caller made to the last result are not
        // carried over. Its origin is at 0,0, with no hotpoint offset.
        if (mImagesReady) {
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
		// Every call restarts the crash sequence at frame 0, also when clearing the crash.
		mCrashFrame=0;
		mCrashed=crashed;
	}

}
// EOF -- HeroImage.java
