/*
 * Tracks the player's ship through its motion, a draw-mode state machine, damage, a shield ring, a
 * damage LED and short speech text. update moves the ship once per tick. It steps the mode from
 * SPIN_CRASH to INVISIBLE to BLINK to NORMAL, or to DEAD if kill was called first. draw reads the
 * mode and counts down the shield, LED and speech timers. Collision checks use getRect and accept
 * hits only in NORMAL mode; after that, hit starts the crash and sustainDamage decides whether the
 * ship survives.
 */
package com.ixrador.example.rocks;

import danger.internal.Random;
import danger.system.Hardware;
import danger.ui.Color;
import danger.ui.Pen;
import danger.ui.Rect;
import danger.ui.Screen;
import danger.util.Fixed;

/************************************************************************
 *                              HERO                                    *
 ************************************************************************/
public class HeroObject {
    /**
     * Starts blinking for 20 updates at the centre of bounds. A frame rate of 0 turns the motion's
     * frame timer off, so the frame always follows the angle.
     */
    public HeroObject(Rect bounds) {
        mHeroImage = new HeroImage();
        mDrawMode = drawmode.BLINK;
        mModeTimer = 20;
        
        // compute the start position
        int x = (bounds.getWidth() / 2 + bounds.left);
        int y = (bounds.getHeight() / 2 + bounds.top);
        mStartX = x;
        mStartY = y;
        mMotion = new MotionObject(x, y, 0, 0, bounds, HeroImage.TOTAL_HERO_FRAMES, 0, mHeroImage.getSizeX(), mHeroImage.getSizeY());
    }

    // hero comes back to life
    public void newLife() { 
        mDamage = 0;
        Hardware.setLEDHSV(0,0,0);
        mDead = false; 
        mShield = 0;
    }

    // hero is permanently dead
    public void kill() { mDead = true; }

    // puts the hero back in the start location.
    public void reset() {
        // Hides the ship for 20 updates, stopped at the start point; damage and shield are left
        // for newLife to clear.
        mDrawMode = drawmode.INVISIBLE;
        mModeTimer = 20;
        mLEDTimer = 1;
        mMotion.setAngle(0);
        mMotion.setSpeed(0);
        mMotion.setX(mStartX);
        mMotion.setY(mStartY);
    }

    public void draw(Pen inPen) {
        boolean draw = true;
        Rect r;

        inPen.setColor(0);
        if (mHeroImage != null) {
            r = getRect();
            // check the drawmode
            switch (mDrawMode) {
            case drawmode.NORMAL:
                draw = true;
                break;
            case drawmode.BLINK:
                // Draws only when the timer's bit with value 2 is set, so the ship flickers in
                // pairs: timers 19 and 18 show it, 17 and 16 don't.
                if (0 == (mModeTimer & 2)) draw = false;
                break;
            case drawmode.INVISIBLE:
                draw = false;
                break;
            case drawmode.DEAD:
                draw = false;
                Hardware.setLEDHSV(0,0,0);
                break;
            }
            // draw the hero unless hidden
            if (draw) { mHeroImage.draw(inPen, mMotion.getX(), mMotion.getY(), mMotion.getCurrentFrame()); }
            // draw the shield
            if (mShield > 0) {
                // A negative inset grows the rect by 5 per side so the oval rings the ship; r is
                // mBoundRect itself, changed in place.
                r.inset(-5);
                if (Screen.isColor()) {
                    // Red repeats every 16 frames and blue every 8. Green is 254 minus (count*4
                    // mod 256), falling to 2 over 64 frames. At frame 3 the colour is 48, 242, 96.
                    int rc = (mFrameCount<<4)&0xFF;            // red
                    int gc = ~((mFrameCount<<2)&0xFF) + 0xFF;  // green
                    int bc = (mFrameCount<<5)&0xFF;            // blue
                    inPen.setColor(Color.pack(rc,gc,bc));
                    inPen.drawOval(r);
                    inPen.setColor(0);
                } else {
                    inPen.drawOval(r);
                }
                // Counted per draw call, so a shield of 6 lasts six frames.
                mShield--;
            }
            // blink the damage LED
            if (mLEDTimer > 0) {
                mLEDTimer--;
                if (mLEDTimer < (DAMAGE_LED_TIMER/2)) setDamageLED();
            } else {
                mLEDTimer = DAMAGE_LED_TIMER;
                Hardware.setLEDHSV(0,0,0);
            }
            // draw the speaking text
            if (mSpeakTimer > 0) {
                mSpeakTimer--;
                // mSpeakMsg stays -1 until the first hit, so no text appears before then.
                if (mSpeakMsg != -1) {
                    inPen.drawText(mMotion.getX() - SPEAK_OFFSET_X, mMotion.getY() - SPEAK_OFFSET_Y, RockStrings.sHeroSpeak[mSpeakMsg]);
                }
            }
            // draw the rectangle
            if (rocks.mDEBUG) {
		if (r.left > r.right) {
		    int swap = r.left;
		    r.left = r.right;
		    r.right = swap;
		}
		if (r.bottom < r.top) {
		    int swap = r.bottom;
		    r.bottom = r.top;
		    r.top = swap;
		}
		inPen.drawRect(r);
	    }
        }
    }

    public Rect getRect() {
        // The current frame's rect, shrunk by 3 per side and moved to the ship. It is kept in
        // mBoundRect, which draw and collidesWith then inset in place.
        mBoundRect = mHeroImage.getRectForHero(mMotion.getCurrentFrame());
        mBoundRect.inset(3);
        mBoundRect.translate(mMotion.getX(),mMotion.getY());
        return mBoundRect;
    }

    public Rect getImageRect() {
        // Grown by 5 per side, so when invalidated it also covers the shield oval, which is only 2
        // wider than the frame.
        mImageRect = mHeroImage.getRectForHero(mMotion.getCurrentFrame());
        mImageRect.inset(-5);
        mImageRect.translate(mMotion.getX(), mMotion.getY());
        return mImageRect;
    }

    public boolean isDead()   { if (mDrawMode == drawmode.DEAD)   return true; return false; }
    public boolean isActive() { if (mDrawMode == drawmode.NORMAL) return true; return false; }
    
    // set the damage LED
    private static final int[] kYellow = new int[] { 40, 240, 120 };
    private static final int[] kRed    = new int[] { 0, 240, 120 };
    private static final int[] kGreen  = new int[] { 80, 240, 120 };

    /**
     * Only damage of exactly 25, 50 or 75 lights a colour, each array giving setLEDHSV's three
     * arguments in order; any other value, such as 0 after newLife, turns the LED off.
     */
    private void setDamageLED(){
        switch (mDamage) {
        case 25:  Hardware.setLEDHSV(kGreen[0], kGreen[1], kGreen[2]);  break;
        case 50:  Hardware.setLEDHSV(kYellow[0], kYellow[1], kYellow[2]);  break;
        case 75:  Hardware.setLEDHSV(kRed[0], kRed[1], kRed[2]);  break;
        default: Hardware.setLEDHSV(0,0,0);  break;
        }
    }

    // Return true if the hero lives.  sets the damage according to the hit point
    public boolean sustainDamage() {
        // The first three hits leave 25, 50 and 75 damage with a 6-frame shield; the fourth
        // reaches 100 and returns false without one.
        mDamage += 25;
        if (mDamage > 99) return false;
        mShield = 6;
        return true;
    }

    // Returns TRUE if the Hero is hit
    public boolean hit() {
        // Only a NORMAL ship can be hit. It then spins for 30 updates with the crash image and
        // speaks for 28 draws.
        if (mDrawMode == drawmode.NORMAL) {
            mDrawMode = drawmode.SPIN_CRASH;
            mModeTimer = 30;
            mHeroImage.setCrash(true);
            mSpeakTimer = 28;
            mSpeakMsg++;
            // Wraps to the first message when the next sHeroSpeak entry is null.
            if (null == RockStrings.sHeroSpeak[mSpeakMsg]) mSpeakMsg = 0;
            return true;
        }
        return false;
    }

    // when hero is in the warmup phase the hero is not hurt by collisions
    private boolean canBeHit() {
        // Safe if hero is in warmup mode 
        if (mDrawMode != drawmode.NORMAL) {
            // Raising a timer of 1 or 2 to 3 keeps the current mode from ending within the next
            // two updates while a rock still overlaps.
            if (mModeTimer < 3) mModeTimer = 3;
            return false;
        }
        return true;
    }

    public boolean collidesWith(MissileObject missile){
        Rect rect = getRect();
        int x = missile.mMotion.getX(); 
        int y = missile.mMotion.getY();

        // Ignores missiles whose origin is this ship; others hit only if their centre point lies
        // in getRect.
        if (missile.mOrigin != this) {
            return rect.contains(x,y);
        } else {
            return false;
        }
    }

    public boolean collidesWith(RockObject rock) {
        boolean hit = false;
        Rect rockrect = rock.getRect();
        // shrink the hero's rectangle a little
        Rect me = getRect();
        // Together with getRect's 3, the frame rect is shrunk by 8 per side for rock tests.
        me.inset(5);
        if (me.intersects(rockrect)) hit = true;
        if (rock.isCrashed()) hit = false; // can't hit if broken

        if (hit) return canBeHit();
        else return false;
    }

    public void update(RockWindow w) {
        mFrameCount++;
        w.InvalidateThisRect(getImageRect());
        mMotion.Update();
        w.InvalidateThisRect(getImageRect());
        switch (mDrawMode) {
        case drawmode.SPIN_CRASH:
            mModeTimer --;
            // Turns 10 degrees on each of 29 updates, then restarts through reset unless kill has
            // set mDead.
            if (0 != mModeTimer) {
                mMotion.setAngle(mMotion.getAngle() + 10);
            } else {
                if (!mDead) {
                    reset();
                }
                else mDrawMode = drawmode.DEAD;
            }
            break;

        case drawmode.BLINK:
            mModeTimer --;
            if (0 == mModeTimer) mDrawMode = drawmode.NORMAL;
            break;

        case drawmode.INVISIBLE:
            // After 20 hidden updates the ship blinks for 20 more, with the crash image cleared.
            if (0 == --mModeTimer) { 
                mDrawMode = drawmode.BLINK; 
                mModeTimer = 20;
                mHeroImage.setCrash(false);
            }
            break;

        default:
            break;
        }
    }
    public void rotateLeft()  { mMotion.addAngle(-HeroImage.HERO_ANGLE_PER_FRAME); }
    public void rotateRight() { mMotion.addAngle(HeroImage.HERO_ANGLE_PER_FRAME); }
    private static final int FIXED_TWO_THRIDS = Fixed.fromReal(0,2,3);
    public void thrust() { 
        mMotion.addSpeed(FIXED_TWO_THRIDS); 
        mHeroImage.setThrust(true); 
    }
    public void stopThrust() { mHeroImage.setThrust(false); }

    interface drawmode { int NORMAL=0, SPIN_CRASH=1, BLINK=2, INVISIBLE=3, DEAD=4; }

    private int mSpeakMsg = -1;
    private int mSpeakTimer = 0;

    private static int SPEAK_OFFSET_X = 1 + 10;
    private static int SPEAK_OFFSET_Y = 3 + 1;
    private static int DAMAGE_LED_TIMER = 30;

    int mDamage;     // current damage level.  the hero dies above 99 (4 hits)
    int mShield;     // ticks to draw shield
    int mFrameCount; // for animations.

    Random mRandom= new Random();

    /**
     * Set by kill and cleared by newLife; update reads it only when SPIN_CRASH ends.
     */
    boolean mDead;
    int mDrawMode;
    int mModeTimer = 0; // drawmode timer. counts down, the mode changes when zero
    int mLEDTimer = 1;

    int mStartX;
    int mStartY;

    HeroImage mHeroImage = null;
    MotionObject mMotion = null;
    Rect mImageRect = new Rect();
    Rect mBoundRect = new Rect();
        
};
