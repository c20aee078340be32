/*
 * Each rock pairs a MotionObject, which holds position, heading, speed and animation frame, with a
 * RockImage that draws it. update invalidates the rock's rectangle before and after moving so both
 * the old and new areas repaint. hit stores the list holding the rock and starts a crash; later
 * draws advance the crash and finally remove the rock from that list.
 */
package com.ixrador.example.rocks;

import danger.ui.Pen;
import danger.ui.Rect;
import danger.util.LinkedList;

public class RockObject {
    public RockObject(int inX, int inY, int inHeading, int inSpeed, Rect currentbounds, RockImage inRockImage){
        mMotion = new MotionObject(inX, inY, inHeading, inSpeed, currentbounds, RockImage.TOTAL_ROCK_FRAMES, RockImage.ROCK_FRAME_RATE, inRockImage.getSizeX(), inRockImage.getSizeY());
        mRockImage = null;

        if(mMotion != null){
            mRockImage = inRockImage;
            setCrash(false);
            mMotion.setCurrentFrame(mMotion.getFrameFromAngle());
        }
    }

    public void draw(Pen inPen)
    {
        if(mRockImage != null)
        {
            int x = mMotion.getX();
            int y = mMotion.getY();
            int f = mMotion.getCurrentFrame();


            /* draw the rock at the current position */
            if(mCrashFrame < 2) {
                mRockImage.draw(inPen, x, y, f, false);
            }
            if(mCrashed) {
                mRockImage.draw(inPen, x, y, f, true);
                // After hit, draws 1 to 4 raise mCrashFrame from 0 to 4; the fifth draw, at 4,
                // removes the rock from the stored list, and only the first two also show the
                // normal image.
                if(mCrashFrame < TOTAL_CRASH_FRAMES){
                    mCrashFrame++;
                } else {
                    if(mRockLink!=null){
                        mRockLink.remove(this);
                        mRockLink = null;
                    }
                }
            }

            if(rocks.mDEBUG) {
		Rect r = getRect();
		if(r.left>r.right) { int temp = r.left; r.left = r.right; r.right = temp; }
		if(r.bottom < r.top) { int temp = r.bottom; r.bottom = r.top; r.top = temp; }
		inPen.drawRect(r);
            }
        }
    }

    /**
     * Reuses mImageRect, so the returned Rect is overwritten by the next call; it holds the
     * current frame's bounds moved to the rock's position.
     */
    public Rect getRect(){
        mRockImage.getRectForFrame(mMotion.getCurrentFrame(), mImageRect);
        mImageRect.translate(mMotion.getX(), mMotion.getY());
        return mImageRect;
    }

    public void hit(LinkedList inRockLink) {
	mRockLink = inRockLink;
	setCrash(true);
    }

    public boolean collidesWith(MissileObject thisMissile){
        boolean collides = false;

        if(mCrashed == false){
            
	    Rect rockRect = getRect();

            collides = rockRect.contains(thisMissile.mMotion.getX(), thisMissile.mMotion.getY());
        }
        return collides;
    }

    /**
     * Resets the crash counter, so a repeat hit restarts the crash animation.
     */
    public void setCrash(boolean crashstate){
        mCrashFrame = 0;
        mCrashed = crashstate;
    }

    public boolean isCrashed(){
        return mCrashed;
    }

    public void update(RockWindow toThisWorld){
        // now invalidate the rect
        toThisWorld.InvalidateThisRect(getRect());

        mMotion.Update();

        toThisWorld.InvalidateThisRect(getRect());
    }

    RockImage mRockImage = null;
    MotionObject mMotion = null;
    Rect mImageRect = new Rect();
    LinkedList mRockLink;
    boolean mCrashed;
    int mCrashFrame;

    final static int TOTAL_CRASH_FRAMES = 4;
}
