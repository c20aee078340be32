/*
 * Runs the game's single screen: it draws the intro, building and in-game states, turns widget and
 * key events into hero actions, and keeps score, lives, missiles and a sliding announcement
 * banner. show() loads every bitmap and hide() drops them, and paint() draws nothing until that
 * load has happened. BuildWorld() must finish before objects are drawn or steered, which
 * mObjectsReady guards in paint() and in the input handlers. Missiles from the hero and the
 * antagonist share one ring of slots and one index, and the action menu is rebuilt from mGameState
 * each time adjustActionMenuState() runs.
 */
package com.ixrador.example.rocks;

import danger.app.Event;
import danger.audio.Meta;
import danger.ui.Bitmap;
import danger.ui.Font;
import danger.ui.Menu;
import danger.ui.Pen;
import danger.ui.Rect;
import danger.ui.ScreenWindow;
import danger.util.DEBUG;
import danger.util.Fixed;
import danger.util.LinkedList;
import danger.util.ListIterator;
import danger.util.format.StringFormat;

class RockWindow extends ScreenWindow implements Resources {
    // states of the game
    static final int INTRO_SCREEN = 0;
    static final int BUILDING_SCREEN = 1;
    static final int IN_GAME_SCREEN = 2;
   
    /**
     * Number of large rocks BuildWorld() adds to the list.
     */
    static final int INITIAL_ROCKS = 3;
    /**
     * Only this many slots are used by paint(), ClearMissiles() and both launch methods, so the
     * ring index wraps from 4 back to 0.
     */
    static final int MAX_MISSILES = 5;
    static final int MAX_HERO_MISSILES = MAX_MISSILES;
    /**
     * Value NewAntagonist() puts in mAntagonistLastTimeOnScreen.
     */
    static final int WAIT_TIME_ANTAGONIST = 50;
    /**
     * ANNOUNCE_DELTA is the banner's starting counter; while the counter is at or above
     * ANNOUNCE_DELTA_MID the banner slides in, and below it the banner waits ANNOUNCE_WAIT_TIME
     * paints and then slides out.
     */
    static final int ANNOUNCE_DELTA = 15;
    static final int ANNOUNCE_DELTA_MID = (ANNOUNCE_DELTA-5);
    static final int ANNOUNCE_WAIT_TIME = 10;
    
    // Fonts
    Font mFont;
    Font mFontOutline;
    Rect mBounds;
    /**
     * True between PreEnterHook() and PreExitHook(); the menu callbacks read it to decide whether
     * to pause or resume.
     */
    boolean mMenuShown;

    public RockWindow() { 
        // set up window first
        setBackgroundColor(0x00FFFFFF);
        // The field initializer has already set mGameState to INTRO_SCREEN at this point, so the
        // first menu built is the intro menu.
        BuildActionMenu();
        mBounds = getBounds(); 
        mFont = Font.findBoldSystemFont();
        mFontOutline = Font.findBoldOutlineSystemFont();
        mGameState = INTRO_SCREEN;
        mPlayfieldID = 0;
        mPlayfieldOsc = 0;
        mMenuShown = false;
    }

    // Generate another background playing field etc... 
    static final int [] sPlayfields = {ID_playfield1, ID_playfield2, ID_playfield3, ID_playfield4, ID_playfield6, ID_playfield7, ID_playfield8, ID_playfield9, ID_playfield10, 0};
    /**
     * Advances the background only on every third call: mPlayfieldOsc counts 1, 2, then 3 resets
     * it to 0 and moves mPlayfieldID on. When the next entry of sPlayfields is the 0 sentinel, the
     * index returns to the first background. The other two calls refetch the current bitmap.
     */
    void NewPlayfield()
    {
        // Oscillate between playing fields
        mPlayfieldOsc++;
        if (mPlayfieldOsc > 2) {
            mPlayfieldOsc = 0;
            mPlayfieldID++;
            // check for end of list
            if (sPlayfields[mPlayfieldID] == 0) 
                mPlayfieldID = 0;
        }
        
        mPlayfield = null;
        mPlayfield = rocks.mMe.getBitmap(sPlayfields[mPlayfieldID]);
    }

    // Load the bitmaps
    void LoadBitmaps()
    {
    	// Guarded by mBitmapsReady so repeated show() calls fetch nothing twice; FreeBitmaps()
    	// clears the flag so the next show() reloads everything, including the playfield chosen by
    	// mPlayfieldID.
    	if (!mBitmapsReady) {
    		// introductory screen
    		mIntroBitmap = rocks.mMe.getBitmap(ID_IntroPage);
    		
    		// alright...now for background bitmaps
    		mPlayfield = rocks.mMe.getBitmap(sPlayfields[mPlayfieldID]);
    		mAnnounce = rocks.mMe.getBitmap(ID_announce);
    		mCorners[0] = rocks.mMe.getBitmap(ID_display_corner_f01);
    		mCorners[1] = rocks.mMe.getBitmap(ID_display_corner_f02);
    		mCorners[2] = rocks.mMe.getBitmap(ID_display_corner_f03);
    		mCorners[3] = rocks.mMe.getBitmap(ID_display_corner_f04);
    		mLivesBitmap[0] = rocks.mMe.getBitmap(ID_lives_f01);
    		mLivesBitmap[1] = rocks.mMe.getBitmap(ID_lives_f02);
    		mLivesBitmap[2] = rocks.mMe.getBitmap(ID_lives_f03);
    		mLivesBitmap[3] = rocks.mMe.getBitmap(ID_lives_f04);
    		mLivesBitmap[4] = rocks.mMe.getBitmap(ID_lives_f05);
    		mLivesBitmap[5] = rocks.mMe.getBitmap(ID_lives_f06);
    		mHealthBitmap[0] = rocks.mMe.getBitmap(ID_health_f01);
    		mHealthBitmap[1] = rocks.mMe.getBitmap(ID_health_f02);
    		mHealthBitmap[2] = rocks.mMe.getBitmap(ID_health_f03);
    		mHealthBitmap[3] = rocks.mMe.getBitmap(ID_health_f04);
    		
    		// all load
    		mBitmapsReady = true;
    	}
	}

    // Dispose of bitmaps 
    void FreeBitmaps()
    {
        // Drops every bitmap reference and clears mBitmapsReady, after which paint() draws nothing
        // until LoadBitmaps() runs again. The loop bounds match the array sizes 4, 6 and 4.
        mIntroBitmap = null;
        mPlayfield = null;
        mAnnounce = null;

        for (int count = 0; count < 4; count++)
            mCorners[count] = null;
        
        for (int count = 0; count < 6; count++)
            mLivesBitmap[count] = null;
        
        for (int count = 0; count < 4; count++)
            mHealthBitmap[count] = null;
        
        mBitmapsReady = false;
    }
    
    // Do final creation of objects
    final void BuildWorld()
    {
    	// Cleared first so paint() and the input handlers skip rocks, missiles and hero while the
    	// rock list is being filled; set again once all rocks are added.
    	mObjectsReady = false;
        // create rock images
    	RockImage.setupRockImages();

        // Create some rocks!
        int ex = mBounds.getWidth();
        int ey = mBounds.getHeight();
        for (int count = 0; count < INITIAL_ROCKS; count++) {
	     	 // don't let first few start on x or y axis
	     	 int angle = rocks.mRandom.next(0, 359);
	     	 // Angles that are exact multiples of 90 are nudged by 3 so no rock moves straight
	     	 // along an axis; for example 180 becomes 183, while 181 is kept.
	     	 if ((angle/90)*90 == angle)
	     	     angle += 3;
	     	 // Each rock starts within 10 pixels of the bounds' width and height, near the
	     	 // bottom-right corner, and uses the large rock image.
	     	 mRocksList.add(new RockObject(ex+rocks.mRandom.next(-10, 10), ey+rocks.mRandom.next(-10, 10), angle, 
	     	         Fixed.fromInt(1)+rocks.mRandom.next(4096, 28672), mBounds, RockImage.getRockImage(RockImage.ROCK_LARGE)));
        }
            
        mObjectsReady = true;
    }
    
    /**
     * Empties the ring's missile slots and restarts the ring at slot 0.
     */
    void ClearMissiles()
    {
        for (int count = 0; count < MAX_MISSILES; count++)
            mMissiles[count] = null;

        mCurrentMissle = 0; 
    }

    protected void PreEnterHook()
    {
        mMenuShown = true;
    }

    protected void PreExitHook()
    {
        mMenuShown = false;
    }

    protected void aboutToShowMenu()
    {
        // The pause is skipped on the intro screen and when mMenuShown is already set.
        if (!mMenuShown && mGameState != INTRO_SCREEN)
            rocks.pauseGame();  
    }

    protected void aboutToHideMenu()
    {
        // Resumes only if the menu was marked shown and play is past the intro screen, mirroring
        // the pause condition in aboutToShowMenu().
        if(mMenuShown && mGameState != INTRO_SCREEN) 
            rocks.resumeGame(); 
    }

    final void BuildActionMenu()
    {
        adjustActionMenuState();
    }

    /**
     * Rebuilds the whole action menu so it matches mGameState, so it must be called again after
     * the state changes. Item ids 1 to 6 go to rocks.mMe as listener. On the intro screen only New
     * Game, a divider and Quit appear; otherwise Resume, one soundtrack toggle, New Game, a
     * divider and Exit.
     */
    public void adjustActionMenuState()
    {
        Menu        inMenu = getActionMenu();

        inMenu.removeAllItems();    
        if (mGameState != INTRO_SCREEN)
            inMenu.addItem(RockStrings.kStr_ResumeGame, 1,0,null, rocks.mMe);
        if (mGameState != INTRO_SCREEN) {
            // Offers the opposite of the current soundtrack setting: id 3 to turn it off when
            // enabled, id 2 to turn it on.
            if (RockAudio.isSoundtrackEnabled())
                inMenu.addItem(RockStrings.kStr_SoundtrackOff, 3,0,null, rocks.mMe);
            else
                inMenu.addItem(RockStrings.kStr_SoundtrackOn, 2,0,null, rocks.mMe);
        }
        inMenu.addItem(RockStrings.kStr_NewGame,4 ,0,null , rocks.mMe );
        inMenu.addDivider();
        if (mGameState != INTRO_SCREEN)
            inMenu.addItem(RockStrings.kStr_ExitGame, 5,0,null, rocks.mMe); 
        else 
            inMenu.addItem(RockStrings.kStr_Quit, 6,0,null, rocks.mMe);   
    }

    public String GetWindowTitle()
    { return RockStrings.kAppTitle; }

    /**
     * Steps the hero, then the antagonist only when one exists.
     */
    public void Update()
    {
        // move hero
        mHero.update(this);
        
        if (mAntagonist != null)
            mAntagonist.update(this);
    }
  
    public void InvalidateThisRect(Rect r) {}

    /**
     * The score is drawn in every state, the high score only on the intro screen, and the shield
     * and lives images only in game.
     */
    private void DrawInformationText(Pen inPen)
    {
    	inPen.setFont(mFontOutline);
    	// Score on Left top region
    	inPen.drawText(10, 15, StringFormat.withFormat(RockStrings.kScore, String.valueOf(mScore)));
    	switch(mGameState) {
    		case INTRO_SCREEN:
    			inPen.drawText(10, 24, StringFormat.withFormat(RockStrings.kHighScoreText, String.valueOf(rocks.mDS.GetHighScore())));
    			break;
    		// Lives are shown with mLivesBitmap[mLives-1]; AddToScore() caps mLives at 6, matching
    		// the six frames, and with 0 lives no image is drawn.
    		case IN_GAME_SCREEN:
    			// show shield.
    			if (mHero.isActive()) {
    				// mHealthBitmap has four frames, so mHero.mDamage/25 must stay in 0..3: a
    				// damage of 60 picks frame 2.
    				inPen.drawBitmap(145, 8, mHealthBitmap[mHero.mDamage/25]);
    			}
    			// draw lives remaining. If no lives left (i.e. the one in play is the last) dont draw
    			if (mLives != 0)
    				inPen.drawBitmap(188, 8, mLivesBitmap[mLives-1]);
    			break;
    		default:
    			break;
    	}
    }
    
    boolean mShowCredits;
    /**
     * Bitmaps are loaded before the window is shown so the first paint() can draw them.
     */
    public void show()
    { 
    	LoadBitmaps();
        super.show();
        
    }
    
    public void hide() 
    { 
        // The window is hidden before its bitmaps are released, and because paint() checks
        // mBitmapsReady, any later paint draws nothing.
        super.hide();
        FreeBitmaps();
    }

    boolean mBitmapsReady;
    public void paint(Pen inPen)
    {
    	int		y;

    	// Nothing, not even the corners, is drawn until LoadBitmaps() has run.
    	if (mBitmapsReady) {
    		inPen.setColor(0);

    		inPen.setTextOutlineColor(mStyle.getColor(50)); 
    		int textline;

    		switch(mGameState) 
    		{
    		case INTRO_SCREEN:
    			inPen.drawBitmap(0, 0, mIntroBitmap);
    			inPen.setFont(mFont);
    			
    			// draw instructions
    			if (!mShowCredits) {
    				// Lines start at y 43 and step 9 pixels; RockStrings.sInstructions must end
    				// with a null entry, which stops the loop.
    				y = 25; 
    				y += 18; 
    				textline = 0;
    				while (RockStrings.sInstructions[textline] != null) {
    					inPen.drawText( 10, y, RockStrings.sInstructions[textline++]);
    					y += 9;
    				}
    			}else {
    				// Same layout for the credits, which likewise need a null last entry.
    				y = 25; 
    				y += 18; 
    				textline = 0;
    				while (RockStrings.sCredits[textline] != null) {
    					inPen.drawText( 10, y, RockStrings.sCredits[textline++]);
    					y += 9;
    				}
    			}

    			DrawInformationText(inPen);
    			break;

    		case BUILDING_SCREEN:
    			DrawInformationText(inPen);
    			break;

    		case IN_GAME_SCREEN:
    		{
    			inPen.setFont(mFont);

    			if (mPlayfield != null)
    				inPen.drawBitmap(0, 0, mPlayfield);
    			else
    				clear(inPen);
    			// The loop ends when the iterator returns null, so each rock in the list is drawn
    			// once.
    			if (mObjectsReady) {
    				ListIterator iterator = mRocksList.listIterator(mRockListIterator);
    				RockObject rock = (RockObject)iterator.next();
    				while (rock != null) {
    					rock.draw(inPen);
    					rock = (RockObject)iterator.next();
    				}

    				// Draw missiles
    				for (int count = 0; count < MAX_MISSILES; count++) {
    					if (mMissiles[count] != null)
    					{
    						// Missiles whose origin is the hero are drawn with style 1, the rest
    						// with style 0.
    						if (mMissiles[count].mOrigin == mHero) {
    							mMissiles[count].draw(inPen, 1);
    						}else {
    							mMissiles[count].draw(inPen, 0);
    						}
    					}
    				}

    				mHero.draw(inPen);
    				if (mAntagonist != null)
    					mAntagonist.draw(inPen);
    			}

    			DrawInformationText(inPen);

    			// Keep announcing status
    			if (mAnnouncer > 0) {
    				inPen.setFont(mFont);
    				inPen.drawBitmap(mAnnounceX, 0, mAnnounce);
    				inPen.drawText(mAnnounceX+55, 18, mAnnounceString);

    				// The banner is advanced inside paint(), so it moves once per repaint. From
    				// StartAnnouncer() the counter is 15 and x is -190: six paints slide it 32
    				// pixels each to x 2 (counter 9), ten paints hold it while mAnnounceWait runs
    				// out, then nine more slide it to x 290 as the counter reaches 0, after which
    				// it is no longer drawn.
    				if (mAnnouncer < ANNOUNCE_DELTA_MID) {
    					if (mAnnounceWait > 0) {
    						mAnnounceWait--;
    					}else {
    						mAnnouncer--;
    						mAnnounceX += 32;
    					}
    				}else {
    					mAnnouncer--;
    					mAnnounceX += 32;
    				}
    			}

    			break;
    		}
    		}

    		// The paused notice is drawn over whatever state was painted.
    		if (rocks.isGamePaused()) 
    		{
    			y = 55;
    			inPen.drawText(100, y, RockStrings.kPaused);
    			y += 9;
    			inPen.drawText(65, y, RockStrings.kPressBack);
    		}

    		// ideally all this would be replaced with box sticker type geometry...
    		inPen.drawBitmap(0, 0, mCorners[0]);
    		// The four corner images are drawn last so they sit over everything else, at x 0 and
    		// 231 and y 0 and 127.
    		inPen.drawBitmap(231, 0, mCorners[1]);
    		inPen.drawBitmap(231, 127, mCorners[2]);
    		inPen.drawBitmap(0, 127, mCorners[3]);
    	}
    }

    Bitmap mIntroBitmap;
    Bitmap mPlayfield;
    Bitmap	 mCorners[] = {null, null, null, null};
    Bitmap	 mAnnounce;
    int 	mAnnouncer;	// number of counts to annouce for (linked to ANNOUNCE_DELTA)
    int 	mAnnounceX;
    int 	mAnnounceWait;	// number of frames to rest once in place
    String  mAnnounceString;
    /**
     * Index into RockStrings.sComplete for the next StartAnnouncer() call without arguments.
     */
    int		mAnnounceCount;
    Bitmap	mLivesBitmap[] = { null, null, null, null, null, null };
    Bitmap  mHealthBitmap[] = { null, null, null, null };
    // Flag to keep updates locked until the objects are built
    boolean mObjectsReady = false;

    /**
     * Sets the score and recomputes how many points remain to the next 15000 and 25000 boundaries;
     * for 14800 that is 200 to an extra life and 10200 to the antagonist bonus.
     */
    void SetScore(int score) 
    {
        mScore = score;
        mExtraLife = 15000-(mScore%15000);
        mAntogonistAltScore = 25000-(mScore%25000);
    }

    public void AddToScore(int amount) 
    {
        mScore += amount;
        
        // The stored high score is raised as soon as the running score passes it.
        if (rocks.mDS.GetHighScore() < mScore)
            rocks.mDS.SetHighScore(mScore);

        // mExtraLife must drop below zero to award a life, and then restarts at a full 15000
        // without carrying the excess: with 200 left, a 250-point award gives one life and resets
        // the counter. Lives stop at 6, and the sound plays only when a life was really added.
        mExtraLife -= amount;
        if (mExtraLife < 0) {
            mExtraLife = 15000;
            mLives++;
            if (mLives > 6) {
            	mLives = 6; // Do not need more than 6
            }else {
                RockAudio.extraLife();
            }
        }

        // Each time this counter drops below zero, mAltLives is set to 2, and NewAntagonist()
        // spends one per new antagonist.
        mAntogonistAltScore -= amount;
        if (mAntogonistAltScore < 0) {
            mAntogonistAltScore = 25000;
            mAltLives = 2;
        }
    }

    /**
     * Both overloads restart the banner at counter ANNOUNCE_DELTA, x -190 and a full wait; this
     * one shows the given text.
     */
    public void StartAnnouncer(String announceMe)
    {
        mAnnouncer = ANNOUNCE_DELTA;
        mAnnounceX = -190;
        mAnnounceWait = ANNOUNCE_WAIT_TIME;
        mAnnounceString = announceMe;
    }

    /**
     * Shows the next entry of RockStrings.sComplete and wraps to the first when the following
     * entry is null, so the array needs a non-null first entry and a null terminator.
     */
    public void StartAnnouncer()
    {
        mAnnouncer = ANNOUNCE_DELTA;
        mAnnounceX = -190;
        mAnnounceWait = ANNOUNCE_WAIT_TIME;
        mAnnounceString = RockStrings.sComplete[mAnnounceCount];
        mAnnounceCount++;
        if (RockStrings.sComplete[mAnnounceCount] == null)
            mAnnounceCount = 0;
    }
    /**
     * A zero counter stops paint() drawing the banner from the next repaint.
     */
    public void StopAnnouncer()
    {
        mAnnouncer = 0;
    }

    boolean mAutoFire;
    int     mAutoFireTimer;
    int		mAntagonistAutoFireTimer; 
    int		mAntagonistLastTimeOnScreen;
    /**
     * Points left until the next 25000 boundary; see AddToScore().
     */
    int     mAntogonistAltScore;
    int     mAltLives;
    int     mGameState = INTRO_SCREEN;
    int     mPlayfieldID;
    int     mPlayfieldOsc;
    int		mScore; 
    /**
     * Points left until the next extra life.
     */
    int		mExtraLife; 
    int		mLives;
    /**
     * Its sign picks which way widget -1 rotates the hero on press and on release; the 'i' key
     * flips it.
     */
    int		mWheelRotationDirection = 1;
    int		mResetGameTimer = 0;
    LinkedList mRocksList;          // rocks
    ListIterator mRockListIterator = new ListIterator(); 
    HeroObject mHero = null;              // my cutest little fellow :)
    AntagonistObject mAntagonist = null;
    /**
     * Slots shared as a ring by hero and antagonist missiles; a missile object is created on the
     * first use of a slot and reused afterwards.
     */
    MissileObject mMissiles[] = { null, null, null, null, null, null, null, null, null, null }; // our missiles
    /**
     * Next ring slot to fill; wraps modulo MAX_MISSILES.
     */
    int		mCurrentMissle = 0;

    /**
     * A missing antagonist counts as dead.
     */
    public boolean IsAntagonistDead() {
        if (mAntagonist == null)
            return true;

        return mAntagonist.isDead();
    }

    /**
     * The antagonist object is created once and reused; each call gives it a new life, passing
     * true while mAltLives remain. After crossing 25000 points the next two calls pass true and
     * the third false.
     */
    public void NewAntagonist() {
        if (mAntagonist == null) {
            mAntagonist = new AntagonistObject(mBounds);
        }
        
        if (mAltLives > 0) {
            mAltLives--;
            mAntagonist.newLife(true);
        }else 
            mAntagonist.newLife(false);
        
        mAntagonistLastTimeOnScreen = WAIT_TIME_ANTAGONIST ;
    }

    /**
     * Acts only when mHero.hit() reports a hit. With no lives in reserve the hero is killed, a
     * 60-step reset timer starts and the game-over banner shows; otherwise one reserve life is
     * spent and the hero restarts.
     */
    public void HitHero() {
        if (mHero.hit())
        {
            RockAudio.hitHero();
            if (mLives == 0) {
                mHero.kill();
                mResetGameTimer = 60;
                StartAnnouncer(RockStrings.kGameOverMan);
            }else 
            {
                mHero.newLife();
                mLives--;
            }
        }
    }


    /**
     * Fires only from an active antagonist. The missile starts at the antagonist's position offset
     * by 12 on each axis, at a random angle, with the antagonist's speed plus 7, and replaces
     * whatever the current ring slot held.
     */
    void AntagonistLaunchMissile()
    {
        if (mAntagonist != null && mAntagonist.isActive())
        {
            RockAudio.fireMissle();

            if (mMissiles[mCurrentMissle] == null)
                mMissiles[mCurrentMissle] = new MissileObject(mBounds);

            int ox = 12;
            int oy = 12;

            mMissiles[mCurrentMissle].create(mAntagonist, 
                    mAntagonist.mMotion.getX()+ox, 
                    mAntagonist.mMotion.getY()+oy);
            mMissiles[mCurrentMissle].setAngle(rocks.mRandom.next(0, 359));
            mMissiles[mCurrentMissle].mMotion.setSpeedFromVector(mAntagonist.mMotion);
            mMissiles[mCurrentMissle].mMotion.addSpeed(Fixed.fromInt(7));
            mCurrentMissle = (mCurrentMissle+1) % MAX_MISSILES;
        }
    }

    /**
     * Fires only from an active hero. The launch offset is read from HeroImage's per-frame tables,
     * so it follows the hero's current rotation frame; the missile takes the hero's facing angle
     * and speed plus 7. The ring index wraps, e.g. from 4 to 0, reusing the oldest slot, and the
     * game frame of the shot is kept in mLastShot.
     */
    void LaunchMissile()
    {
    	if (mHero.isActive()) {
    		RockAudio.fireMissle();

    		if (mMissiles[mCurrentMissle] == null)
    			mMissiles[mCurrentMissle] = new MissileObject(mBounds);

    		int cframe = mHero.mMotion.getCurrentFrame();
    		int ox = HeroImage.mHeroMissileOffsetX[cframe];
    		int oy = HeroImage.mHeroMissileOffsetY[cframe];

    		mMissiles[mCurrentMissle].create(mHero, 
    				mHero.mMotion.getX()+ox, 
    				mHero.mMotion.getY()+oy);
    		mMissiles[mCurrentMissle].setAngle(mHero.mMotion.getAngleFromFrame());
    		mMissiles[mCurrentMissle].mMotion.setSpeedFromVector(mHero.mMotion);
    		mMissiles[mCurrentMissle].mMotion.addSpeed(Fixed.fromInt(7));
    		mCurrentMissle = (mCurrentMissle+1) % MAX_HERO_MISSILES;
    		mLastShot = rocks.mGameFrame; 
    	}
    }

    byte [] mTextBuffer = new byte[50];
    int mTimeBetweenShots;
    int mLastShot;
    
    // #pragma mark ---- Dosomething on pressing menu button
    private void MenuButtonUp()
    {
        // create a widget down and up so that we can bring up the menu
        this.eventWidgetDown(-4, new Event(Event.EVENT_WIDGET_DOWN, -4));     
        // Neither override here consumes widget -4, so both synthetic events fall through to
        // ScreenWindow's handlers.
        this.eventWidgetUp(-4, new Event(Event.EVENT_WIDGET_UP, -4));
    }

    /**
     * Holding widget -2 switches auto-fire on and restarts its timer; its release in
     * eventWidgetUp() switches it off. Every other widget goes to the superclass.
     */
    public boolean eventWidgetHeld(int inWhichWidget, Event e)
    {
        boolean consumed= false; 
        
        switch (inWhichWidget)
        {
            case -2:
            {
                mAutoFire = true;
                mAutoFireTimer = 0;
                consumed= true;
            }
            break;
        }
        
        if (!consumed)
            return super.eventWidgetHeld(inWhichWidget, e);        

        return true;
    }

   
    /**
     * Release handling depends on mGameState; anything not consumed falls through to the
     * superclass, including every widget in BUILDING_SCREEN.
     */
    public boolean eventWidgetUp(int inWhichWidget, Event e) 
    {
        boolean consumed= false;
       
        switch (mGameState) {
        case INTRO_SCREEN:
        {
            // if back just quit
            if (inWhichWidget == -3)
            {
                rocks.mMe.returnToLauncher();
                consumed= true;
            }
            else if (inWhichWidget == -2)
            {
                //elly-button-select
                Meta.play(1879048193);

                rocks.mMe.newGame();
                consumed= true;
            }
        }
        break;
        
        case BUILDING_SCREEN:
        {

        }
        break;
        
        case IN_GAME_SCREEN:
        {
        	// While objects are not built or the game is paused, only -9 (pause, then leave to the
        	// launcher) and -3 (menu) are handled; otherwise releases act only while the hero is
        	// alive.
        	if (!mObjectsReady || rocks.isGamePaused()) {
        		if (inWhichWidget == -9)
        		{
        			rocks.pauseGame();
        			rocks.mMe.returnToLauncher();
        			consumed= true;
        		}else if (inWhichWidget == -3)
        		{
        			MenuButtonUp();
        			consumed= true;
        		}
        	}else {
        		if (!mHero.isDead()) {
        			switch (inWhichWidget)
        			{
        			case -3 :
        				MenuButtonUp();
        				consumed= true;
        				break;
                        
        			case -9 :            
        				// Stop Thrust
        				mHero.stopThrust();
        				RockAudio.stopThrust();
        				consumed= true;
        				break;

        			case -2 :
        				mAutoFire = false;
        				mAutoFireTimer = 0;
        				consumed= true;

        				break;
        			// Widget -1 rotates on release in the opposite direction to its press in
        			// eventWidgetDown(), both chosen by mWheelRotationDirection.
        			case -1:                    
        				// rotate either way
        				if (mWheelRotationDirection > 0) 
        					mHero.rotateRight();
        				else
        					mHero.rotateLeft();
        				consumed= true;
        				break;
        			}
        		}
        	}
        }
        break;
        }
        
        if (!consumed)
            return super.eventWidgetUp(inWhichWidget, e);
        
        return true;
    }

    /**
     * Only IN_GAME_SCREEN handles presses: -9 starts thrust, -2 fires one missile and -1 rotates,
     * each only while objects are built, the game runs and the hero is alive. While not ready or
     * paused, -9 pauses and returns to the launcher.
     */
    public boolean eventWidgetDown(int inWhichWidget, Event e) 
    {
        boolean consumed= false;
        
        switch (mGameState) {
        case IN_GAME_SCREEN:
        {
        	if (!mObjectsReady || rocks.isGamePaused()) {
	            if (inWhichWidget == -9)
	            {
	                rocks.pauseGame();
	                rocks.mMe.returnToLauncher();
	                consumed= true;
	            }
        	}else 
        	{
        		if (!mHero.isDead()) {
        		
		            switch (inWhichWidget)
		            {
		            case -9 :            
		                 mHero.thrust();
		                 RockAudio.startThrust();
		                 consumed= true;
		                 break;
		
		            case -2 :
		                LaunchMissile();
		                consumed= true;
		            	break;
		
		            case -1:            
		            	if (mWheelRotationDirection > 0)
		            		mHero.rotateLeft();
		            	else
		            		mHero.rotateRight();
		            	consumed= true;
		            	break;
		            }
                }
        	}
        }
        break;
        
        }
        
        if (!consumed)
            return super.eventWidgetDown(inWhichWidget, e);
       
        return true;
    }

    /**
     * Debug keys act only while rocks.mDEBUG is set, except 'd', which is checked afterwards and
     * toggles debug mode at any time.
     */
    private void DebugKeys(char inKey)
    {
    	if (rocks.mDEBUG) {
    		switch (inKey)
    		{
    		case 'n': NewPlayfield(); break; 

    		case 'g': rocks.mGOD = !rocks.mGOD; Meta.play(1879048193); break; 
    		case 's': mHero.mShield = 1000; break;
    		// Leaves 200 points before the next extra life; 'x' below leaves 200 before the next
    		// antagonist bonus.
    		case 'l': SetScore(14800); break;

    		case 'x': SetScore(24800); break;

    		case 'k': HitHero(); break;

    		case 'f': StartAnnouncer();break;

    		// Keys 1 to 4 shift the missile launch offset of the hero's current frame by one, and
    		// 5 prints the whole table.
    		case '1': HeroImage.mHeroMissileOffsetX[mHero.mMotion.getCurrentFrame()]--; break;
    		case '2': HeroImage.mHeroMissileOffsetX[mHero.mMotion.getCurrentFrame()]++; break;
    		case '3': HeroImage.mHeroMissileOffsetY[mHero.mMotion.getCurrentFrame()]--; break;
    		case '4': HeroImage.mHeroMissileOffsetY[mHero.mMotion.getCurrentFrame()]++; break;
    		case '5':
    			for (int count = 0; count < HeroImage.TOTAL_HERO_FRAMES; count++) {
    				DEBUG.p(count+" " + HeroImage.mHeroMissileOffsetX[count]+" "+HeroImage.mHeroMissileOffsetY[count]);
    			}
    			break;

    		default:
    			break;
    		}
    	}

    	switch (inKey)
    	{
    	case 'd': if (rocks.mDEBUG) rocks.mDEBUG = false; else rocks.mDEBUG = true; Meta.play(1879048193);break;

    	default:
    	}
    }

    /**
     * Every key goes first to RockAudio and the debug keys. During play with a living hero 'i'
     * reverses the wheel direction; otherwise, including the intro screen and after the hero dies,
     * 'a' swaps instructions and credits and repaints. All other keys, even those used above,
     * reach the superclass.
     */
    public boolean eventKeyDown(char inKey, Event e) 
    {
        RockAudio.handleKeys(inKey);
        DebugKeys(inKey);
        
        if (mObjectsReady && !mHero.isDead()) {
        	switch (inKey)
        	{
        	case 'i':mWheelRotationDirection *= -1;Meta.play(1879048193); return true;
        	}
        }else {
        	switch (inKey)
        	{
        	// toggle between instructions and credits
        	case 'a':mShowCredits = !mShowCredits; 
        	Meta.play(1879048193); 
        	rocks.mWindow.invalidate();
        	return true;
        	}
        }

        return super.eventKeyDown(inKey, e);
    }
}
