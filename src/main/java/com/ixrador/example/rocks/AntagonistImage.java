package com.ixrador.example.rocks;

import danger.ui.Bitmap;
import danger.ui.Pen;
import danger.ui.Rect;

/**
* Class that holds and manages the array of images used to
* represent Antogonist object, as well as the bounding rect for that image
* 
* @see AntagonistObject
* @see RockWindow
*
*/

public class AntagonistImage implements Resources
{

//Object bitmap arrays

    boolean     			mImagesReady=false;			//Set once all bitmaps are loaded
    /**
     * Shared by every instance and refilled by each constructor; index 0..TOTAL_FRAMES-1 is the
     * animation frame of the normal set.
     */
    static Bitmap []		mAntagonist = {null,null,null,null,null,null};
    /**
     * Alternate image set, chosen by setAlt(true); it must stay the same length as mAntagonist
     * because draw and the size scans index both with the same counter.
     */
    static Bitmap []		mAntagonist2 = {null,null,null,null,null,null};
    Rect 					mCachedAntagonistRect=null;	//Cached bounding rect of image
    int						mCachedSizeX=(-1);			//Cached value of X size of image
    int						mCachedSizeY=(-1);			//Cached value of Y size of image
    int						mFrame;
    public static final int TOTAL_FRAMES=6;
    static final int		OFFSET_X=0;					//Hotpoint for X in image
    static final int		OFFSET_Y=0;					//Hotpoint for Y in image
    boolean     			mAlt;
    boolean                 mCrashed;                   //Are we crashing?
    int                     mCrashFrame;                //Current crash frame
    
//Object bitmap arrays

    static final int		TOTAL_CRASH_FRAMES=19;
    /**
     * Negative so that, added to the draw position, the crash bitmap is centred on the sprite's
     * hotpoint rather than hung from its corner.
     */
    static final int		CRASH_OFFSET_X=-9;   //Opposite of half width of crash bitmap
    static final int		CRASH_OFFSET_Y=-9;   //Opposite of half height of crash bitmap
    /**
     * One slot per crash frame; its length must equal TOTAL_CRASH_FRAMES and the crash resource
     * list in the constructor.
     */
    static Bitmap []		mAntagonistCrash = {null,null,null,null,null,null,null,null,null,null,null,null,null,null,null,null,null,null,null};

//Missile Launch offsets lookup table
    static int		mAntagonistMissileOffsetX[] = { 14,15,17,18,21,18 };
    static int		mAntagonistMissileOffsetY[] = { 8,10,8,11,10,12 };

////////////////////////////////////////////////////////////////////////////////////////////////////
	public AntagonistImage()
	{
		int	i;

		int		mImages[] = { 
			ID_antagonist_f01, ID_antagonist_f02, ID_antagonist_f03, ID_antagonist_f04, ID_antagonist_f05, ID_antagonist_f06
		};

		int		mImages2[] = {
			ID_antagonist2_f01, ID_antagonist2_f02, ID_antagonist2_f03, ID_antagonist2_f04, ID_antagonist2_f05, ID_antagonist2_f06
		};

		int		mCrashImages[] = {
		    kExplode_f01, kExplode_f02, kExplode_f03, kExplode_f04, 
			kExplode_f05, kExplode_f06,kExplode_f07, kExplode_f08, kExplode_f09,kExplode_f10, 
			kExplode_f11, kExplode_f12,kExplode_f13, kExplode_f14, kExplode_f15,kExplode_f16, 
		    kExplode_f17, kExplode_f18, kExplode_f19
		};		


		// Both sets load in the same pass, so the normal and alternate tables fill together.
		for ( i = 0; i < TOTAL_FRAMES; i++ )
		{
			mAntagonist[i] = rocks.mMe.getBitmap(mImages[i]);
			mAntagonist2[i] = rocks.mMe.getBitmap(mImages2[i]);			

		}

		for ( i = 0; i < TOTAL_CRASH_FRAMES; i++ )
		{
			mAntagonistCrash[i] = rocks.mMe.getBitmap(mCrashImages[i]);
		}

        mFrame=0;
		mImagesReady = true;
	}


////////////////////////////////////////////////////////////////////////////////////////////////////
    public void draw(Pen inPen,int cx,int cy,int frame)
    {
        if (mCrashed) {
        	if ( mCrashFrame < TOTAL_CRASH_FRAMES ) {
        		// For the first 9 crash frames the body still shows under the explosion; later
        		// frames show only the explosion, and after frame 18 nothing is drawn.
        		if ( mCrashFrame < 9 ) {
        			if ( !mAlt ) {
        				inPen.drawBitmap(cx+OFFSET_X,cy+OFFSET_Y,mAntagonist[mFrame]);
        			}
        			else {
        				inPen.drawBitmap(cx+OFFSET_X,cy+OFFSET_Y,mAntagonist2[mFrame]);
        			}
        		}
        		inPen.drawBitmap(cx+CRASH_OFFSET_X,cy+CRASH_OFFSET_Y,mAntagonistCrash[mCrashFrame]);
        		mCrashFrame++;
        	}
        } else {
			if ( !mAlt ) {
				inPen.drawBitmap(cx+OFFSET_X,cy+OFFSET_Y,mAntagonist[mFrame]);
			}
			else {
				inPen.drawBitmap(cx+OFFSET_X,cy+OFFSET_Y,mAntagonist2[mFrame]);
			}
        }
		// mFrame still advances during a crash, so the body keeps animating under the explosion.
		mFrame++;
        if ( mFrame >= TOTAL_FRAMES ) {
            mFrame=0;
			}
    }

////////////////////////////////////////////////////////////////////////////////////////////////////
    public int getSizeX()
    {
        int     count;
        int     largest=0;
        int     current=0;

        // -1 marks the cache as stale; setAlt resets it because the two sets may differ in size.
        if (mCachedSizeX == -1) {
            for (count=0;count<TOTAL_FRAMES;count++) 
            {
            	if ( !mAlt )
            	{
            		current = mAntagonist[count].getWidth();
            	} else {
            		current = mAntagonist2[count].getWidth();
            	}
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
            for (count=0;count<TOTAL_FRAMES;count++) {
    	        	if ( !mAlt )
    	        	{
    	        		current = mAntagonist[count].getHeight();
    	        	} else {
    	        		current = mAntagonist2[count].getHeight();
    	        	}
                if (largest < current)
                    largest = current;
            }
            mCachedSizeY = largest;
        }
        return mCachedSizeY;

    }

//////////////////////////////////////////////////////////////////////////////////////////////////
// Return enclosing rectangle, sized to the largest frame of the current image set.
// Returns null until the images have been loaded.

	 public Rect getRectForAntagonist(int frame)
    {
        // The same Rect is returned every call and reset here, so a caller's inset or translate
        // from an earlier call does not build up.
        if (mImagesReady) {
            if (mCachedAntagonistRect == null) {
                mCachedAntagonistRect = new Rect();
            }
    		mCachedAntagonistRect.setTo(OFFSET_X,OFFSET_Y,
    					OFFSET_X+getSizeX(), OFFSET_Y+getSizeY());
               return mCachedAntagonistRect;
        } else {
            return null;
        }
    }

//////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 *    Switch between the normal and alternate image set
	 */
	public void setAlt(boolean on)
	{
		// Only a real change clears the size caches and restarts the animation at frame 0.
		if ( mAlt != on )
		{
			mAlt = on;
			mCachedSizeX = -1;
		    mCachedSizeY = -1;
			mFrame=0;		
		}
	}

//////////////////////////////////////////////////////////////////////////////////////////////////

	public boolean isAltOn()
	{
		return mAlt;
	}
////////////////////////////////////////////////////////////////////////////////////////////////////
	public void setCrash(boolean crashed)
	{
		// Every call restarts the crash sequence at frame 0, also when clearing the crash.
		mCrashFrame=0;
		mCrashed=crashed;
	}

}
