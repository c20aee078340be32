package com.ixrador.example.rocks;

import danger.internal.Random;
import danger.system.Hardware;
import danger.ui.Color;
import danger.ui.Pen;
import danger.ui.Rect;
import danger.ui.Screen;

/**
* Class that contains information about the position, movement rate,
* velocity, and state of an Antogonist object, the Evil Elvis.
* Also, absolutely, the sorriest excuse for an AI ever written.
* 
* @see AntagonistImage
* @see RockWindow
*
*/

public class AntagonistObject
{


/**
 * Draw and life states. After reset the cycle is INVISIBLE (20 updates), then BLINK (20), then
 * NORMAL; a hit gives SPIN_CRASH (20), then DEAD.
 */
interface drawmode
{
    public static final int NORMAL = 0;
    public static final int SPIN_CRASH = 1;
    public static final int BLINK = 2;
    public static final int INVISIBLE = 3;
    public static final int DEAD = 4;
};

private static int LED_TIMER = 15;
private int   SPEAK_OFFSET_X = 11;
private int   SPEAK_OFFSET_Y = 2;
/**
 * -1 means nothing has been said yet; the first hit advances it to entry 0.
 */
private int   mSpeakMsg = -1;
private int   mSpeakTimer = 0;

int				mLEDTimer = LED_TIMER;

int				mAltTimer;		//Counter for how long Antagonist has been on board
int				mDamage;		//How hot is the shield?
int				mShield;		//How close is the shield from shutting down?
int             mFrameCount;    //Multi-purpose frame counter

//Random generator

	Random	mRandom = new Random(
		Hardware.getSystemTime());
		
//Functional Booleans

	boolean			mDead;

//State timers

	int 		mDrawMode;				//How are we drawing?
	int			mModeTimer=0;			//General Timer Value for mModes above

//Starting motion parameters

	int			mStartX;				//Start X position rocket onscreen from
	int			mStartY;				//Start Y position rocket onscreen from
	int			mStartSpeed;			//Start speed (fixed point)
	int			mStartAngle;			//Start heading of Object in degrees

//Area parameters()
	int 		mAreaWidth;
	int 		mAreaHeight;

//Objects helping create rectangles for the rectangles

	AntagonistImage					mAntagonistImage=null;
	MotionObject					mMotion=null;
	Signal							mMovement=null;

//Currently used internal rectangles

	Rect		mImageRect=new Rect();
	Rect		mBoundRect=new Rect();

////////////////////////////////////////////////////////////////////////////////////////////////////

    public AntagonistObject (Rect bounds)
	{
		mAntagonistImage = new AntagonistImage();

		mAreaWidth = bounds.getWidth();
		mAreaHeight = bounds.getHeight();

		// The antagonist starts DEAD and is neither drawn nor hittable until newLife is called.
		mDrawMode = drawmode.DEAD;

		mModeTimer = 20;

		newPosition();

        mMotion = new MotionObject
        	(mStartX,				//x starting position
			mStartY,				//y starting position
        	mStartAngle,			//starting heading
        	mStartSpeed,			//starting speed
            bounds,					//Bounds Object is supposed to work inside
            6,						//How fast it is expected to move
            0,						//Movement Range (1/2 or full)
            mAntagonistImage.getSizeX(),
            mAntagonistImage.getSizeY());	// Size of object on screen
	}

////////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 *     Reset and bring the antagonist in, using the alternate images if requested
	 */

	public void newLife(boolean alt)
	{

		if ( alt )
		{
			mAntagonistImage.setAlt(true);
		} else {
			mAntagonistImage.setAlt(false);
		}

		reset();		

		RockAudio.Antagonist(true);
		mDrawMode = drawmode.NORMAL;

	}

////////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 *     Kill the antagonist until it is reset
	 */

	public void kill( )
	{
		mDead=true;
		mDrawMode = drawmode.DEAD;
		mLEDTimer = 1;    // Flag LED for later
		RockAudio.Antagonist(false);
	}

////////////////////////////////////////////////////////////////////////////////////////////////////

	private void newPosition( )
	{
		boolean randdir = true;
		
		if ( !mAntagonistImage.isAltOn() )
		{
			// The normal set picks left or right entry at 50/50; the alternate set always enters
			// from the left.
			randdir = mRandom.next(0,100) >= 50;
		}

		if ( randdir  )
		{
			// Starts 20 pixels off the left edge so that it slides into view.
			mStartX=(-20);
			mStartAngle = 90+mRandom.next(-25,25);	// start pointing right
		}
		else
		{
			mStartX = mAreaWidth;
			mStartAngle = 270+mRandom.next(-25,25);  // start pointing left
		}
		mStartY = mAreaHeight/2+mRandom.next(-10,10);

        // Base 0x30000 plus 0x8000..0x18000 gives a speed of about 0x38000..0x48000.
        mStartSpeed = 0x30000+mRandom.next(0x8000,3*0x8000); // fixed point values

        // Supplies the vertical drift that update adds to Y each tick.
        mMovement = new Signal(Signal.kSine,mRandom.next(0,mAreaWidth),0,mAreaWidth,6,3);
	}

	
////////////////////////////////////////////////////////////////////////////////////////////////////

	public void reset( )
	{
		mDamage=0;
		mDead=false;
		mAntagonistImage.setCrash(false);
		mDrawMode = drawmode.INVISIBLE;

		// INVISIBLE lasts 20 updates before blinking starts.
		mModeTimer = 20;

		newPosition(); // modifies start x,y, angles, etc.

        mMotion.setAngle(mStartAngle);
        mMotion.setSpeed(mStartSpeed);		

        mMotion.setX(mStartX);
        mMotion.setY(mStartY);
	}


////////////////////////////////////////////////////////////////////////////////////////////////////
	
	/**
	 *   Draw the antagonist
	 * 
	 *   @param  inPen   Pen object to draw the antagonist with
	 */
    
	public void draw(Pen inPen)
    {
        if (mAntagonistImage != null) {        
		    Rect r;

			boolean draw = true;

			r = getRect();

			switch (mDrawMode)
			{
				case drawmode.SPIN_CRASH : draw = true; break;
				case drawmode.NORMAL     : draw = true; break;
				// Bit 1 of the timer toggles every two ticks, giving two frames shown and two
				// hidden: from 20, ticks 19 and 18 show, 17 and 16 hide.
				case drawmode.BLINK      : draw = (( mModeTimer & 2 ) != 0) ; break;
				case drawmode.INVISIBLE  : draw = false; break;
				case drawmode.DEAD       : draw = false; break;
			}

			if ( draw )
			{
	        	inPen.setColor(0);
    	       	mAntagonistImage.draw(inPen, 
    				mMotion.getX(),mMotion.getY(),
					mMotion.getCurrentFrame());
				
				if ( mShield > 0 ) 
				{
					// The shield oval is drawn 5 pixels outside the hit rect.
					r.inset(-5);
                    if ( Screen.isColor() ) {
                        // Colours cycle with mFrameCount. Red steps by 16 and wraps every 16
                        // frames, blue steps by 32 and wraps every 8, and green runs from 254 down
                        // to 2.
                        int red = (mFrameCount << 4) & 255;
                        int green = 254 - ((mFrameCount << 2) & 255);
                        int blue = (mFrameCount << 5) & 255;

                        inPen.setColor(Color.pack(red, green, blue));
                        inPen.drawOval(r);
                        inPen.setColor(0);
                    } else 
                       inPen.drawOval(r);

                    // One oval is drawn per draw call, so a hit shows the shield for 6 drawn
                    // frames.
                    mShield--;					
				}

				if (mLEDTimer > 0)
				{
							// trigger LED on wait state, otherwise off
					mLEDTimer--;
					// With LED_TIMER at 15, the LED is lit while the counter is 6..0, which is 7
					// of every 16 drawn frames; it is switched off when the counter reset happens.
					if (mLEDTimer < (LED_TIMER/2)) {
						Hardware.setLEDHSV(160, 240, 120);
					}
					
				} else {
					mLEDTimer = LED_TIMER;
					Hardware.setLEDHSV(0,0,0);
				}
				
				if (mSpeakTimer > 0)
				{
					mSpeakTimer--;
					if (mSpeakMsg != -1)
					{
						inPen.drawText( mMotion.getX()-SPEAK_OFFSET_X,
								mMotion.getY()-SPEAK_OFFSET_Y,
								RockStrings.sAntagonistSpeak[mSpeakMsg] );
					}
				}
			}
	
			if ( rocks.mDEBUG )
			{
				/* normalize and outline the bounding rect for debugging */
		        if (r.left > r.right)
		        {
		        	int i = r.left;
		           	r.left = r.right;
		           	r.right = i;
		    	}
		        if (r.bottom < r.top)
	    	    {
	        		int t = r.bottom; 
	            	r.bottom = r.top;
	            	r.top = t;
	        	}
				inPen.drawRect(r);
			}
		}
	}


////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 *   Return the rectangle in sprite space
	 *
	 */

	public Rect getRect()
	{
		mBoundRect = mAntagonistImage.getRectForAntagonist(mMotion.getCurrentFrame());

		// getRectForAntagonist hands back a shared Rect that it resets on each call, so this inset
		// is not applied twice.
		mBoundRect.inset(3);	// maintain visual fairness by testing overlapping smaller rect	
		mBoundRect.translate(mMotion.getX(), mMotion.getY());

		return mBoundRect;
	}

////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	*    Return the outer bounds rectangle of the antagonist at its current position
	* 
	*/

	public Rect getImageRect()
	{
		mImageRect = mAntagonistImage.getRectForAntagonist(mMotion.getCurrentFrame());
		mImageRect.translate(mMotion.getX(), mMotion.getY());
		// The 5-pixel outset covers the shield oval, so invalidating this rect also erases it.
		mImageRect.inset(-5);
		
		return mImageRect;
	}



////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 *   Return TRUE if the antagonist is dead, not yet resurrected
	 *
	 */

	public boolean isDead( )
	{
		if ( mDrawMode == drawmode.DEAD || mDrawMode == drawmode.SPIN_CRASH )
			return true;
		return false;
	}

////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 *    return true iff the antagonist is in normal mode
	 */

	public boolean isActive( )
	{
		if ( mDrawMode == drawmode.NORMAL )
			return true;
		return false;
	}

////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	*    Sustained damage reduces shield
	*
	*    @return	true 	If the shield is still active
	*				false	If the shield has pooped
	*/

	public boolean sustainDamage (  )
	{
		mDamage += 25;
	
		if ( mDamage > 99 )
		{
			return false;
		}
		
		mShield = 6;

		return true;
	}

////////////////////////////////////////////////////////////////////////////////////////////////////
	 public boolean hit( )
	 {
		boolean hit = false;

		if ( mDrawMode == drawmode.NORMAL )
		{
			mDrawMode = drawmode.SPIN_CRASH;
			mModeTimer = 20;
			hit = true;
			mAntagonistImage.setCrash(true);
			RockAudio.Antagonist(false);

			mSpeakTimer = 15;
			mSpeakMsg++;
			// Cycles through the speech strings and wraps back to the first when a null entry is
			// reached.
			if ( RockStrings.sAntagonistSpeak[mSpeakMsg] == null )
				mSpeakMsg = 0;
		}

		// Only play if outcome is true
		if (hit)			// play sound for antagonist hit
		{
			RockAudio.hitRock();
		}
		
		return hit;
	 }

////////////////////////////////////////////////////////////////////////////////////////////////////
	 /**
	  * Returns TRUE if in a mode where it can be hit 
	 */

	private boolean canBeHit( )
	{
		if ( mDrawMode == drawmode.NORMAL )
		{
			return true;
		}
		
		// A non-NORMAL mode keeps at least 3 ticks left on its timer when a rock touches it.
		if ( mModeTimer < 3 )
			mModeTimer = 3;
			
		return false;
	}

////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 *    Check whether or not the missile impacts the object.
	 *  
	 *    rect must already be globalized, as looked at by RockWindow
	 */

	public boolean collidesWith(MissileObject missile)
	{
	    Rect rect = getRect();
	    int x = missile.mMotion.getX();
	    int y = missile.mMotion.getY();

		//you can't hit yourself
		if (missile.mOrigin == this) {
			return false;
		}

		return rect.contains(x,y);
	}

////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Intersect rectangles, not precise to pixel level.  Check if collide, and
	 * if we are in proper mode.
	 */

	public boolean collidesWith(RockObject rock)
	{
		boolean			hit;
		Rect rockrect = rock.getRect();
		Rect me = getRect();

		// The rock test shrinks the rect by a further 5 pixels, for 8 in all inside the image.
		me.inset(5);
		hit = me.intersects(rockrect); 

		if (rock.isCrashed())
			hit = false;

		if (hit) {
			// If it collides, still need to resolve if it's a "hit" or not
			return canBeHit();
		}

		return false;
	}

////////////////////////////////////////////////////////////////////////////////////////////////////

	public void update(RockWindow w)
	{
        boolean hasWrapped =false;
        int drift;

        mFrameCount++;
        
		if ( !mDead)
		{
		    // erase the old position of the antagonist
		    w.InvalidateThisRect(getImageRect());

		    drift = mMovement.GetIntValue();	    
		    mMotion.setY(mMotion.getY() + drift);
		    
			hasWrapped = mMotion.Update();

		    // mark the new position as needing to be redrawn
		    w.InvalidateThisRect(getImageRect());

			// Leaving the play area kills it at once. mDead then stops any further updates until
			// reset.
			if ( hasWrapped )
			{
				kill();
			}

			switch (mDrawMode)
			{
			    case drawmode.SPIN_CRASH		:
			        mModeTimer--;
			        if (mModeTimer == 0)
			        	{
			            mDrawMode = drawmode.DEAD;
			        	}
			        else
			            mMotion.setAngle(
			                 mMotion.getAngle() + 10);
			            break;

			    case drawmode.BLINK				:
			        mModeTimer--;
			        if (mModeTimer == 0)
			            mDrawMode = drawmode.NORMAL;
			        break;

			    case drawmode.INVISIBLE			:
			        mModeTimer--;
			        if (mModeTimer == 0)
			        {
			            mDrawMode = drawmode.BLINK;
			            mModeTimer = 20;    
			            // Clears any crash state left over, so the blinking sprite draws its body.
			            mAntagonistImage.setCrash(false);
			        }
			        break;
			}
		}
	}

////////////////////////////////////////////////////////////////////////////////////////////////////
				
}
