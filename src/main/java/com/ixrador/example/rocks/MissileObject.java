/*
 * Moves a small square or cross across the playfield through a MotionObject and remembers which
 * object fired it. create places it, setSpeed and setAngle aim it, and update moves it while
 * invalidating the old and new 4-by-4 area.
 */
package com.ixrador.example.rocks;

import danger.ui.Pen;
import danger.ui.Rect;

/************************************************************************
 *                              MISSILE                                 *
 ************************************************************************/
public class MissileObject {

    public void create(Object origin, int x, int y) {
        mMotion.setX(x);
        mMotion.setY(y);
        mMotion.setCurrentFrame(0);
        mOrigin = origin;
    }

    public void setSpeed(int speed) {
        mMotion.setSpeed(speed);
    }

    /**
     * Puts the frame back to 0 after MotionObject has picked one from the angle.
     */
    public void setAngle(int angle) {
        mMotion.setAngle(angle); 
        mMotion.setCurrentFrame(0);
    }


    public MissileObject(Rect bounds) {
        // A frame rate of 3 advances the frame on every fourth Update; the 2-by-2 size sets how
        // far past an edge it travels before wrapping.
        mMotion = new MotionObject(0, 0, 0, 0, bounds, 8, 3, 2, 2);
    }

    public void draw(Pen inPen, int style){
        inPen.setColor(0);
        if (mMotion != null) {
            int x = mMotion.getX();
            int y = mMotion.getY();
            switch (style) {
            case 0: 
                inPen.fillRect(x-2,y-2,x+2,y+2);
                break;
            case 1: 
                inPen.fillRect(x-1,y-2,x+1,y+2);
                inPen.fillRect(x-2,y-1,x+2,y+1);
                break;
            default:
                break;
            }
        }
    }

    public Rect getImageRect(){
        mImageRect.setTo(0,0,4,4);
        mImageRect.translate(mMotion.getX()-2, mMotion.getY()-2);
        return mImageRect;
    }

    public void update(RockWindow w) 
    {
        if (mMotion != null) {
            w.InvalidateThisRect(getImageRect());
            mMotion.Update();
            w.InvalidateThisRect(getImageRect());
        }
    }


    MotionObject mMotion = null;

    Object mOrigin;

    Rect mImageRect = new Rect();
};
