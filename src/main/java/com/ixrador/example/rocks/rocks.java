/*
 * Runs a rock-shooting game on a timer: each EVENT_TIMER calls tick, which moves rocks and
 * missiles, resolves hits and collisions, fires held and antagonist shots, starts a new level when
 * no rocks remain and counts down to the return to the intro. tick does this only while the window
 * is in play, unpaused and has its objects ready. Events 1 to 6 resume play, toggle the
 * soundtrack, or start or leave a game. RockWindow holds the game state and is shared through the
 * static mWindow. Every walk over the rocks goes through the one iterator mRocks.
 */
package com.ixrador.example.rocks;

import danger.app.Application;
import danger.app.Event;
import danger.app.Timer;
import danger.internal.Random;
import danger.util.Fixed;
import danger.util.LinkedList;
import danger.util.ListIterator;

/**
 * The application the platform starts. It owns the window, the high score store and the game
 * timer; each tick moves the objects RockWindow holds, resolves their collisions and redraws.
 */
public class rocks extends Application {
    static final int TICK_TIME = 50;            // milliseconds between game ticks
    /**
     * Lives each new game starts with.
     */
    static final int START_LIVES = 3;
    static final int ANTAGONIST_VALUE = 1000;   // points for shooting the antagonist down
    static final int AUTO_FIRE_TIME = 7;        // ticks between held shots; five 32-tick missiles stay in flight
    static final int ANTAGONIST_FIRE_TIME = 20; // ticks between the antagonist's shots

    static rocks mMe;
    static RockWindow mWindow;
    static RocksStore mDS;
    static Random mRandom;
    /**
     * Counts only the ticks that pass the guard in tick, so auto-fire spacing measures played
     * time, not paused time.
     */
    static int mGameFrame;
    static boolean mDEBUG;
    /**
     * When set, rocks and missiles never call HitHero, and in missileHits sustainDamage is not
     * called either.
     */
    static boolean mGOD;
    /**
     * Set by pauseGame and cleared only by resumeGame; while it is set, tick returns before
     * changing anything.
     */
    static boolean mPaused;

    Timer mTimer;
    /**
     * Calling first resets this iterator, so two rock walks must never be interleaved.
     */
    ListIterator mRocks = new ListIterator();

    public rocks() {
        mMe = this;
        mRandom = new Random();
        mGameFrame = 0;
        mDEBUG = false;
        mGOD = false;
        mPaused = false;

        // Strings are set up before the window, whose title is read from RockStrings just after.
        RockStrings.setup();
        mDS = new RocksStore();
        mWindow = new RockWindow();
        // The hero is built from the window's bounds, so it can only be made once the window
        // exists.
        mWindow.mHero = new HeroObject(mWindow.mBounds);
        mWindow.setTitle(RockStrings.kAppTitle);
        mWindow.mTimeBetweenShots = AUTO_FIRE_TIME;
        // Its events reach receiveEvent as EVENT_TIMER; it is started in resume and stopped in
        // suspend.
        mTimer = new Timer(TICK_TIME, true, this);
    }

    public static rocks getInstance() { return mMe; }

    public void resume() {
        mWindow.show();
        RockAudio.setup();
        mTimer.start();
    }

    /**
     * The game comes back paused, because resume does not call resumeGame; only event 1 restarts
     * play.
     */
    public void suspend() {
        pauseGame();
        RockAudio.cleanup();
        mTimer.stop();
    }

    static void pauseGame() {
        mPaused = true;
        RockAudio.pause();
        mWindow.invalidate();
    }

    static void resumeGame() {
        mPaused = false;
        RockAudio.resume();
        mWindow.invalidate();
    }

    static boolean isGamePaused() { return mPaused; }

    public boolean receiveEvent(Event e) {
        switch (e.type) {
        case Event.EVENT_TIMER: tick(); return true;
        case 1: resumeGame(); return true;
        case 2:
        case 3: RockAudio.toggleSoundtrack(); mWindow.BuildActionMenu(); return true;
        case 4: newGame(); return true;
        case 5: exitGame(); return true;
        case 6: returnToLauncher(); return true;
        }
        return super.receiveEvent(e);
    }

    public void newGame() {
        RockWindow w = mWindow;

        // tick skips every state but IN_GAME_SCREEN, so it does nothing until the state is set
        // after BuildWorld below.
        w.mGameState = RockWindow.BUILDING_SCREEN;
        w.mRocksList = new LinkedList();
        w.SetScore(0);
        w.mLives = START_LIVES;
        // Clearing the countdown keeps a pending return to the intro from the last game from
        // ending this one.
        w.mResetGameTimer = 0;
        w.mHero = new HeroObject(w.mBounds);
        w.ClearMissiles();
        w.BuildWorld();
        RockAudio.resetLevel();
        w.mGameState = RockWindow.IN_GAME_SCREEN;
        w.BuildActionMenu();
        w.invalidate();
    }

    // back to the intro, after the last life or from the menu
    void exitGame() {
        RockWindow w = mWindow;

        w.mGameState = RockWindow.INTRO_SCREEN;
        // The intro takes 'a' for the credits only while no objects are in play.
        w.mObjectsReady = false;
        w.mAutoFire = false;
        w.mResetGameTimer = 0;
        w.BuildActionMenu();
        w.invalidate();
    }

    void tick() {
        RockWindow w = mWindow;

        // Nothing moves on the intro screen, while paused, or before the window reports its
        // objects ready.
        if (w.mGameState != RockWindow.IN_GAME_SCREEN || mPaused || !w.mObjectsReady)
            return;

        mGameFrame++;
        w.Update();

        RockObject rock;
        for (rock = first(); rock != null; rock = next())
            rock.update(w);

        // A missile ends when its frame timer wraps back to the first of its 8 frames.
        for (int count = 0; count < RockWindow.MAX_MISSILES; count++) {
            MissileObject missile = w.mMissiles[count];
            if (missile != null) {
                // Example: a missile on frame 7 that is back on frame 0 after update has wrapped,
                // and its slot is freed.
                int frame = missile.mMotion.getCurrentFrame();
                missile.update(w);
                if (missile.mMotion.getCurrentFrame() < frame)
                    w.mMissiles[count] = null;
            }
        }

        // Hits are tested in a second pass, after every missile has moved; each missile ends on
        // the first thing it strikes.
        for (int count = 0; count < RockWindow.MAX_MISSILES; count++) {
            MissileObject missile = w.mMissiles[count];
            if (missile != null && missileHits(w, missile))
                w.mMissiles[count] = null;
        }

        // No sustainDamage call comes before these rock hits, unlike the missile hits in
        // missileHits.
        for (rock = first(); rock != null; rock = next()) {
            if (!mGOD && w.mHero.collidesWith(rock))
                w.HitHero();
            if (w.mAntagonist != null && w.mAntagonist.collidesWith(rock))
                w.mAntagonist.hit();
        }

        // With mTimeBetweenShots at 7 and mLastShot at 100, held fire launches again from frame
        // 107 on.
        if (w.mAutoFire && mGameFrame - w.mLastShot >= w.mTimeBetweenShots)
            w.LaunchMissile();

        // A dead antagonist stays gone while mAntagonistLastTimeOnScreen counts down to 0; the
        // next tick then calls NewAntagonist.
        if (w.IsAntagonistDead()) {
            if (w.mAntagonistLastTimeOnScreen > 0)
                w.mAntagonistLastTimeOnScreen--;
            else
                w.NewAntagonist();
        } else if (w.mAntagonist.isActive()) {
            w.mAntagonistAutoFireTimer++;
            // The counter resets on each shot, so an active antagonist fires on every 20th tick.
            if (w.mAntagonistAutoFireTimer >= ANTAGONIST_FIRE_TIME) {
                w.mAntagonistAutoFireTimer = 0;
                w.AntagonistLaunchMissile();
            }
        }

        // crashed rocks leave the list as their crash animation ends
        if (w.mRocksList.size() == 0) {
            w.StartAnnouncer();
            w.NewPlayfield();
            w.BuildWorld();
            RockAudio.goNextLevel();
        }

        // A positive value is a countdown set elsewhere. At 1 it reaches 0 this tick and the game
        // returns to the intro; 0 means no return is pending.
        if (w.mResetGameTimer > 0) {
            w.mResetGameTimer--;
            if (w.mResetGameTimer == 0)
                exitGame();
        }

        RockAudio.idleAudio();
        w.invalidate();
    }

    // Returns true when the missile struck something and ends.
    boolean missileHits(RockWindow w, MissileObject missile) {
        // Only the hero's missiles score, but missiles from any origin still break rocks and can
        // hit the hero.
        boolean fromHero = (missile.mOrigin == w.mHero);

        for (RockObject rock = first(); rock != null; rock = next()) {
            if (rock.collidesWith(missile)) {
                rock.hit(w.mRocksList);
                RockAudio.hitRock();
                // A rock with a smaller image splits into two pieces at its position, each with a
                // random heading from 0 to 359 and a random speed. With no smaller image, no
                // pieces are added.
                RockImage smaller = RockImage.getSmallerRockImage(rock.mRockImage);
                if (smaller != null) {
                    for (int count = 0; count < 2; count++)
                        w.mRocksList.add(new RockObject(rock.mMotion.getX(), rock.mMotion.getY(),
                                mRandom.next(0, 359), Fixed.fromInt(1)+mRandom.next(4096, 28672), w.mBounds, smaller));
                }
                if (fromHero)
                    w.AddToScore(rock.mRockImage.getValueOfRock());
                // Returning at once matters: the list was just changed, and the shared iterator
                // must not be advanced again.
                return true;
            }
        }

        if (w.mHero.isActive() && w.mHero.collidesWith(missile)) {
            // The missile ends even when sustainDamage absorbs it and HitHero is not called.
            if (!mGOD && !w.mHero.sustainDamage())
                w.HitHero();
            return true;
        }

        if (w.mAntagonist != null && w.mAntagonist.isActive() && w.mAntagonist.collidesWith(missile)) {
            // hit runs only when sustainDamage returned false, and points are added only when hit
            // returns true for a hero missile.
            if (!w.mAntagonist.sustainDamage() && w.mAntagonist.hit() && fromHero)
                w.AddToScore(ANTAGONIST_VALUE);
            return true;
        }

        return false;
    }

    /**
     * Starts a new walk of mRocksList through mRocks and returns its first rock; the loops treat
     * null as the end of the list.
     */
    RockObject first() {
        return (RockObject)mWindow.mRocksList.listIterator(mRocks).next();
    }

    RockObject next() {
        return (RockObject)mRocks.next();
    }
}
