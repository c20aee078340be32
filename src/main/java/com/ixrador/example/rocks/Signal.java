/*
 * Produces one sample of a sine, square or triangle wave per call to Generate(), working in Fixed
 * values. Each call returns the sample for the current position and then advances it by the step,
 * jumping back to min once it passes max.
 */
package com.ixrador.example.rocks;

import danger.util.Fixed;

/**
 * Generic signal for animations and/or motion objects etc
 */
public class Signal {
    static final int kSine = 0;
    static final int kSquare = 1;
    static final int kTriangle = 2;
    
    int mType;
    int mMin;
    int mMax;
    int mMid;
    int mScale;
    int mValue;
    int mStep;
    int mStartingValue;
    
    public Signal(int type, int startingValue, int min, int max, int step, int scale)
    {
        mType = type;
        mStartingValue = startingValue;
        mMin = Fixed.fromInt(min);
        mMax = Fixed.fromInt(max);
        // The midpoint uses integer division, so min 0 and max 5 give 2.
        mMid = Fixed.fromInt(min + ((max-min)/2));
        mStep =  Fixed.fromInt(step);
        mScale = Fixed.fromInt(scale);
        Reset();
        
    }
    
    public void Reset()
    {
        mValue =  Fixed.fromInt(mStartingValue);
    }
    
    int Generate()
    {
        int result = 0;
        switch (mType)
        {
            case kSine:
            {
                result = Fixed.sin(Fixed.toInt(mValue-mMin));
                result = Fixed.multiply(result, mScale)+mMin;

            }
                break;

            case kSquare:
            {
                result = (mValue > mMid) ? mMax : mMin;  
            }
            break;
            
            case kTriangle:
            {
                 if (mValue > mMid) 
                 {
                     // densceding
                     result = mMax-mValue;
                     result = Fixed.multiply(result, Fixed.fromInt(4));
                     result -= mMax;
                 }else 
                 {
                     // ascending
                     result = Fixed.multiply(mValue, Fixed.fromInt(4));
                     result -= mMax;
                 }
            }
            break;

            default:
                break;
        }
        
        // The wrap does not carry the excess: with min 0, max 10 and step 4 the positions run 0,
        // 4, 8, then 12 resets to 0.
        mValue += mStep;
        if (mValue > mMax)
            mValue = mMin;
        
        return result;
    }
    
    /**
     * Both getters call Generate(), so each advances the signal; reading both takes two steps.
     */
    public int GetIntValue()
    {
        return Fixed.toInt(Generate());
    }
    
    public int GetFixedValue()
    {
        return Generate();
    }
    
}
