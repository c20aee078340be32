/*
 * Caches rock animation frames at three sizes and draws them. setupRockImages builds one RockImage
 * per size in the order large, medium, small. That order is needed because the large constructor
 * loads 19 frame bitmaps from the application's resources, and the medium and small constructors
 * scale those large frames. The frame arrays and the star bitmap are static and shared by all
 * instances; each instance holds only its size type, which picks the array used for sizing,
 * drawing and scoring.
 */
package com.ixrador.example.rocks;

import danger.ui.Bitmap;
import danger.ui.Pen;
import danger.ui.Rect;

public class RockImage implements Resources
{
    /**
     * Each frame array holds exactly this many entries, so any frame index passed to draw or
     * getRectForFrame must be 0..18.
     */
    public static final int TOTAL_ROCK_FRAMES = 19;

    /**
     * The size types are also indices into sRockImages and the crash-offset arrays, and
     * getSmallerRockImage subtracts 1 from one to step down a size.
     */
    public static final int ROCK_SMALL = 0;
    public static final int ROCK_MED = 1;
    public static final int ROCK_LARGE = 2;

    static final int ROCK_MAX_SIZE = 32;

    static final int ROCK_FRAME_RATE = 1;

    /**
     * Builds the shared caches. The instance itself keeps mRockType 0, which is ROCK_SMALL.
     */
    public RockImage()
    {
        setupRockImages();
    }

    public RockImage( int inType )
    {
        int             f;

        mRockType = inType;


        // ROCK_LARGE loads all 19 bitmaps on every construction. The scaled sizes fill only null
        // slots, so each scaled frame is built once and takes its transparent color from the
        // matching large frame.
        switch( mRockType )
        {
            case ROCK_SMALL:
            for ( f = 0; f < TOTAL_ROCK_FRAMES; ++f )
            {
                if ( sRocksSmall[f] == null )
                {
                    sRocksSmall[f] = sRocksLarge[f].scaleTo( 10, 10 );
                    sRocksSmall[f].setTransparentColor(
                        sRocksLarge[f].getTransparentColor() );
                }
            }
            break;

            case ROCK_MED:
            for ( f = 0; f < TOTAL_ROCK_FRAMES; ++f )
            {
                if ( sRocksMed[f] == null )
                {
                    sRocksMed[f] = sRocksLarge[f].scaleTo( 21, 21 );
                    sRocksMed[f].setTransparentColor(
                            sRocksLarge[f].getTransparentColor() );
                }
            }
            break;

            case ROCK_LARGE:
            sRocksLarge[0] = rocks.mMe.getBitmap(ID_rock_f01);
            sRocksLarge[1] = rocks.mMe.getBitmap(ID_rock_f02);
            sRocksLarge[2] = rocks.mMe.getBitmap(ID_rock_f03);
            sRocksLarge[3] = rocks.mMe.getBitmap(ID_rock_f04);
            sRocksLarge[4] = rocks.mMe.getBitmap(ID_rock_f05);
            sRocksLarge[5] = rocks.mMe.getBitmap(ID_rock_f06);
            sRocksLarge[6] = rocks.mMe.getBitmap(ID_rock_f07);
            sRocksLarge[7] = rocks.mMe.getBitmap(ID_rock_f08);
            sRocksLarge[8] = rocks.mMe.getBitmap(ID_rock_f09);
            sRocksLarge[9] = rocks.mMe.getBitmap(ID_rock_f10);
            sRocksLarge[10] = rocks.mMe.getBitmap(ID_rock_f11);
            sRocksLarge[11] = rocks.mMe.getBitmap(ID_rock_f12);
            sRocksLarge[12] = rocks.mMe.getBitmap(ID_rock_f13);
            sRocksLarge[13] = rocks.mMe.getBitmap(ID_rock_f14);
            sRocksLarge[14] = rocks.mMe.getBitmap(ID_rock_f15);
            sRocksLarge[15] = rocks.mMe.getBitmap(ID_rock_f16);
            sRocksLarge[16] = rocks.mMe.getBitmap(ID_rock_f17);
            sRocksLarge[17] = rocks.mMe.getBitmap(ID_rock_f18);
            sRocksLarge[18] = rocks.mMe.getBitmap(ID_rock_f19);
            break;
        }

    }

    public static void setupRockImages()
    {
        //
        //  A one time setup for all the Rocks.
        //

        //
        //  Create the big rocks
        //
        if ( sRockImages[ROCK_LARGE] == null )
        {
            sRockImages[ROCK_LARGE] = new RockImage( ROCK_LARGE );
        }

        //
        //  Create the medium rocks
        //
        if ( sRockImages[ROCK_MED] == null )
        {
            sRockImages[ROCK_MED] = new RockImage( ROCK_MED );
        }

        //
        //  Create the small rocks
        //
        if ( sRockImages[ROCK_SMALL] == null )
        {
            sRockImages[ROCK_SMALL] = new RockImage( ROCK_SMALL );
        }

        //
        //  Create the star
        //
        if ( sRockStar == null )
        {
            sRockStar = rocks.mMe.getBitmap(ID_star);
        }

    }


    /**
     * Returns null until setupRockImages has run.
     */
    public static RockImage getRockImage( int inRockType )
    {
        return( sRockImages[inRockType] );
    }

    /**
     * Steps large to medium and medium to small. A small rock gives -1, and null is returned,
     * meaning there is no smaller rock.
     */
    public static RockImage getSmallerRockImage( RockImage inImage )
    {
        int rockType = inImage.mRockType - 1;
        RockImage result = null;
        if(rockType >= 0)
        {
            result = getRockImage(rockType);
        }
        return(result);
    }

    /**
     * Smaller rocks score more: large 50, medium 100, small 150. An unknown type scores 0.
     */
    public int getValueOfRock()
    {
        int value = 0;
        switch(mRockType)
        {
            case ROCK_LARGE:value = 50;break;
            case ROCK_MED:value = 100;break;
            case ROCK_SMALL:value = 150;break;
        }
        return(value);
    }

    /**
     * Returns the widest of the 19 frames at this size, so the value bounds every frame. The frame
     * arrays must already be filled by setupRockImages.
     */
    public int getSizeX()
    {
        int width;
        int maxwidth,x;

        width = 0;
        maxwidth = 0;
        for ( x = 0; x < TOTAL_ROCK_FRAMES; ++x )
        {
            switch(mRockType)
            {
                case ROCK_LARGE:width = sRocksLarge[x].getWidth();break;
                case ROCK_MED:width = sRocksMed[x].getWidth();break;
                case ROCK_SMALL:width = sRocksSmall[x].getWidth();break;
            }
            if(maxwidth < width)
            {
                maxwidth = width;
            }
        }
        return(maxwidth);
    }
    /**
     * Same method as getSizeX, but over frame heights.
     */
    public int getSizeY()
    {
        int height;
        int maxheight,x;

        height = 0;
        maxheight = 0;
        for ( x = 0; x < TOTAL_ROCK_FRAMES; ++x )
        {
            switch(mRockType)
            {
                case ROCK_LARGE:height = sRocksLarge[x].getHeight();break;
                case ROCK_MED:height = sRocksMed[x].getHeight();break;
                case ROCK_SMALL:height = sRocksSmall[x].getHeight();break;
            }
            if(maxheight < height)
            {
                maxheight = height;
            }
        }
        return(maxheight);
    }

    //
    //  Draws the given frame, or the star when the rock is exploding
    //
    public void draw( Pen inPen, int inX, int inY, int inFrame, boolean inExploding )
    {
        // While exploding, the star is drawn instead of a frame, shifted by an offset that grows
        // with size: 1, 7 and 13 for small, medium and large.
        if ( inExploding )
        {
            inPen.drawBitmap( inX + sRockCrashOffsetsX[mRockType]
                             ,inY + sRockCrashOffsetsY[mRockType]
                             ,sRockStar );
        }
        else
        {
            switch(mRockType)
            {
                case ROCK_LARGE:inPen.drawBitmap( inX, inY, sRocksLarge[inFrame] );break;
                case ROCK_MED:inPen.drawBitmap( inX, inY, sRocksMed[inFrame] );break;
                case ROCK_SMALL:inPen.drawBitmap( inX, inY, sRocksSmall[inFrame] );break;
            }
        }
    }

    //
    //  Returns the destination Rect for the bitmap that was drawn based on the frame number
    //  NOTE: the rect is just set up for width and height. If X, Y offset is needed, then
    //      just add the offset into destRect.x and destRect.y
    //
    public void getRectForFrame( int inFrame, Rect destRect )
    {
        // An unknown type produces an empty 0 by 0 rect.
        switch(mRockType)
        {
            case ROCK_LARGE:destRect.setTo(0, 0, sRocksLarge[inFrame].getWidth()
                                                , sRocksLarge[inFrame].getHeight());break;
            case ROCK_MED:destRect.setTo(0, 0, sRocksMed[inFrame].getWidth()
                                                , sRocksMed[inFrame].getHeight());break;
            case ROCK_SMALL:destRect.setTo(0, 0, sRocksSmall[inFrame].getWidth()
                                                , sRocksSmall[inFrame].getHeight());break;

            default: destRect.setTo(0, 0 ,0 ,0);break;
        }
    }

    /**
     * Both arrays are indexed by size type, in the order small, medium, large.
     */
    static final int[] sRockCrashOffsetsX = {1,7,13};
    static final int[] sRockCrashOffsetsY = {1,7,13};
    static RockImage[] sRockImages = { null, null, null };

    static Bitmap[] sRocksLarge =
    {
        null, null, null, null, null,
        null, null, null, null, null,
        null, null, null, null, null,
        null, null, null, null
    };

    static Bitmap[] sRocksMed =
    {
        null, null, null, null, null,
        null, null, null, null, null,
        null, null, null, null, null,
        null, null, null, null
    };

    static Bitmap[] sRocksSmall =
    {
        null, null, null, null, null,
        null, null, null, null, null,
        null, null, null, null, null,
        null, null, null, null
    };



    /**
     * A single star bitmap is shared by all sizes and loaded only while it is still null.
     */
    static Bitmap sRockStar = null;

    //  ---------------------------------------------------------------------------------
    //  Rock variables
    //
    int mRockType;

}
