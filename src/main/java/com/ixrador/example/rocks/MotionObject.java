/*
 * Keeps a position and a velocity vector as Fixed values, moving by the vector on each Update and
 * wrapping across the edges of a bounds-sized area. The heading is held in whole degrees from 0 to
 * 359, and setting it recomputes the animation frame from the angle. A nonzero frame rate also
 * makes Update advance frames on a timer. Speeds are applied along the heading, and each vector
 * component is clamped to plus or minus 10.
 */
package com.ixrador.example.rocks;

import danger.ui.Rect;
import danger.util.Fixed;

public class MotionObject {

    /**
     * maxFrames must be nonzero, since setAngle below takes the frame modulo it.
     */
    public MotionObject(int x, int y, int angle, int fspeed, Rect bounds, int maxFrames, int maxFrameRate, int objectSizeX, int objectSizeY) { 
        mBounds = bounds;
        mCurrentFrame = 0;
        mMaxFrames = maxFrames;

        mX = Fixed.fromInt(x);
        mY = Fixed.fromInt(y);
        mSizeX = Fixed.fromInt(objectSizeX);
        mSizeY = Fixed.fromInt(objectSizeY);

        mMaxY = Fixed.fromInt(mBounds.getHeight());
        mMaxX = Fixed.fromInt(mBounds.getWidth());

        // set the initial direction and speed.
        // mMaxFrames must be configured before calling setAngle().
        setAngle(angle);
        setSpeed(fspeed);
        mUseFrameTimer = true;
        mFrameRateMax = maxFrameRate;
        mFrameTimerCount = 0;
        if (maxFrameRate == 0) mUseFrameTimer = false;
    }

    public void setCurrentFrame(int frame) { mCurrentFrame = frame % mMaxFrames; }
    public int getMaxFrames() { return mMaxFrames; }
    public int getCurrentFrame() { return mCurrentFrame; }

    public void setX(int x) { mX = Fixed.fromInt(x); }
    public void setY(int y) { mY = Fixed.fromInt(y); }
    public int getX() { return Fixed.toInt(mX); }
    public int getY() { return Fixed.toInt(mY); }
    public int getAngle() { return mAngle; }

    public int getFrameFromAngle() { 
        int frame = 0;
        int angle = 0;
        if (mMaxFrames != 0) {
            // Degrees per frame: 24 frames give 15, so an angle of 100 maps to frame 6.
            angle = 360 / mMaxFrames;
            if (angle != 0) {
                frame = mAngle/angle; 
            }
        }
        return frame;
    }

    public int getAngleFromFrame() { 
        int newAngle = 0;
        int angle = 0;
        if (mMaxFrames != 0) {
            angle = 360 / mMaxFrames;
            if (angle != 0) {
                // Rounds the angle down to a frame boundary, so with 24 frames 100 becomes 90.
                newAngle = (mAngle/angle) * angle; 
            }
        }
        return newAngle;
    }

    public void setAngle(int newAngle) {
        // newAngle is in 360. 
        // Make sure it's really in 360.
        mAngle = (newAngle)%360;
        // Java's % keeps the sign, so -10 stays -10 and is shifted to 350.
        if (mAngle < 0) mAngle += 360;
        setCurrentFrame(getFrameFromAngle());
    }

    public void addAngle(int newAngle) {
        // Make sure newAngle is really in 360.
        mAngle = (mAngle+newAngle)%360;
        if (mAngle < 0) mAngle += 360;
        setAngle(mAngle);
    }

    public int getSpeed() {
        int mx = 0;
        int my = 0;
        int divisor;
        // Divides each component by its direction factor. On an axis one factor is zero and that
        // component is skipped, so the sum is the other component alone.
        divisor = Fixed.sin(mAngle);
        if (divisor != 0) mx = Fixed.divide(mVectorX,divisor);
        divisor = -Fixed.cos(mAngle);
        if (divisor != 0) my = Fixed.divide(mVectorY,divisor);
        // Off the axes each component alone gives the whole speed, so the two are averaged.
        if (divisor != 0 && Fixed.sin(mAngle) != 0) return (mx + my) / 2;
        return (mx + my);
    }

    private void boundSpeed() {
        // Components are clamped separately, so at 45 degrees a speed of 20 is cut to 10 on each
        // axis, about 14 overall.
        int max = Fixed.fromInt(10);
        
        // keep the values in bounds
        if (mVectorX > max) mVectorX = max;
        if (mVectorY > max) mVectorY = max;
        if (mVectorX < (-max)) mVectorX = -max;
        if (mVectorY < (-max)) mVectorY = -max;

    }

    public void addSpeedFromVector(MotionObject obj, int multipler) {
        mVectorX += Fixed.multiply(obj.mVectorX, multipler);
        mVectorY += Fixed.multiply(obj.mVectorY, multipler);
        boundSpeed();
    }

    public void addSpeedFromVector(MotionObject obj) { 
        mVectorX += obj.mVectorX; 
        mVectorY += obj.mVectorY; 
        boundSpeed();
    }
    public void setSpeedFromVector(MotionObject obj) { 
        mVectorX = obj.mVectorX; 
        mVectorY = obj.mVectorY; 
        boundSpeed();
    }

    public void setSpeed(int newSpeed) {
        // Angle 0 gives a negative Y vector and angle 90 a positive X vector.
        mVectorX = Fixed.multiply(Fixed.sin(mAngle), newSpeed);
        mVectorY = Fixed.multiply(-Fixed.cos(mAngle), newSpeed); 
        boundSpeed();
    }

    public void addSpeed(int newSpeed) {
        mVectorX += Fixed.multiply(Fixed.sin(mAngle), newSpeed);
        mVectorY += Fixed.multiply(-Fixed.cos(mAngle), newSpeed); 
        boundSpeed();
    }

    // Updates the position of the object.  Returns true if the object wrapped.
    public boolean Update() 
    { 
        boolean wrap = false;
        mX += mVectorX;
        mY += mVectorY;
        // Compute boundary.
        if (mX < -mSizeX) { mX += mMaxX + mSizeX; wrap = true; }
        if (mX > mMaxX) { mX -= mMaxX + mSizeX; wrap = true; }
        if (mY < -mSizeY) { mY += mMaxY + mSizeY; wrap = true; }
        if (mY > mMaxY) { mY -= mMaxY + mSizeY; wrap = true; }

        if (mUseFrameTimer) {
            // With a frame rate of N the frame moves on every N+1 updates, replacing the angle's
            // frame until the next setAngle.
            if (mFrameTimerCount < mFrameRateMax) {
                mFrameTimerCount++;
            } else {
                mFrameTimerCount = 0;
                mCurrentFrame = (mCurrentFrame + 1)%mMaxFrames;
            }
        }

        return wrap;
    }

    private int  mCurrentFrame; 
    private int  mMaxFrames;
    private boolean mUseFrameTimer;
    private int  mFrameRateMax;
    private int  mFrameTimerCount;

    private Rect mBounds;
    private int mX;
    private int mY;

    private int mVectorX;
    private int mVectorY;
    private int mAngle;
    private int mMaxX;
    private int mMaxY;
    private int mSizeX;
    private int mSizeY;

};
