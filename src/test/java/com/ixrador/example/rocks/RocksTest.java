/*
 * Drives the rocks game through its window's widget and key handlers and through timer events sent
 * to the application, then reads the results from fields. start() sets the settings folder to a
 * new temporary one before building the application, so saved high scores do not carry over from
 * one test to another; the window comes from a static field. startGame selects into a game, keeps
 * the antagonist away, makes the hero hittable and empties the rock list, so each test places only
 * its own rocks with rock(). missile fills a slot with a shot from a chosen origin.
 */
package com.ixrador.example.rocks;

import static org.junit.jupiter.api.Assertions.*;

import danger.app.Event;
import danger.ui.Bitmap;
import danger.util.Fixed;
import danger.util.LinkedList;
import java.nio.file.Path;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RocksTest {
    @TempDir Path mSettings;
    rocks mApp;
    RockWindow w;

    @BeforeEach
    void start() {
        // This is set before the application is built, so anything it loads or saves uses this
        // test's empty folder.
        System.setProperty("danger.settings", mSettings.toString());
        mApp = new rocks();
        w = rocks.mWindow;
    }

    void tick(int n) {
        for (int i = 0; i < n; i++)
            mApp.receiveEvent(new Event(Event.EVENT_TIMER, 0));
    }

    // A game with the hero ready to be hit and no antagonist coming.
    void startGame() {
        w.eventWidgetUp(-2, new Event(-10, -2));
        // A large last-seen value keeps the antagonist from appearing, while setting it to 0
        // brings one on the next tick, as antagonistComesFiresAndIsShotDown shows.
        w.mAntagonistLastTimeOnScreen = 1000;
        w.mHero.mDrawMode = HeroObject.drawmode.NORMAL;
        w.mRocksList = new LinkedList();
    }

    RockObject rock(int x, int y, int type) {
        RockObject rock = new RockObject(x, y, 0, 0, w.mBounds, RockImage.getRockImage(type));
        w.mRocksList.add(rock);
        return rock;
    }

    void missile(int slot, Object origin, int x, int y) {
        w.mMissiles[slot] = new MissileObject(w.mBounds);
        // The origin decides scoring: in the tests below only missiles from the hero add points.
        w.mMissiles[slot].create(origin, x, y);
    }

    @Test
    void selectStartsAGameThatFiresAndMenuExitsToIntro() {
        assertEquals(RockWindow.INTRO_SCREEN, w.mGameState);
        w.eventWidgetUp(-2, new Event(-10, -2));
        assertEquals(RockWindow.IN_GAME_SCREEN, w.mGameState);
        assertEquals(RockWindow.INITIAL_ROCKS, w.mRocksList.size());
        w.mAntagonistLastTimeOnScreen = 1000;

        // Twenty ticks give the hero time to become active before it fires.
        tick(20);
        assertTrue(w.mHero.isActive());
        w.eventWidgetDown(-2, new Event(-11, -2));
        assertNotNull(w.mMissiles[0]);
        // Holding the widget for AUTO_FIRE_TIME ticks fires a second missile without another
        // press.
        w.eventWidgetHeld(-2, new Event(-11, -2));
        tick(rocks.AUTO_FIRE_TIME);
        assertNotNull(w.mMissiles[1]);
        w.eventWidgetUp(-2, new Event(-10, -2));
        // Forty ticks after release, the earlier missiles are gone and no third missile was fired.
        tick(40);
        assertNull(w.mMissiles[0]);
        assertNull(w.mMissiles[2]);

        w.aboutToShowMenu();
        w.PreEnterHook();
        int frame = rocks.mGameFrame;
        // While the menu is open the frame counter does not advance, so the game is paused.
        tick(1);
        assertEquals(frame, rocks.mGameFrame);
        boolean soundtrack = RockAudio.isSoundtrackEnabled();
        // The event type is chosen from the current setting so that it flips the soundtrack either
        // way.
        mApp.receiveEvent(new Event(mApp, soundtrack ? 3 : 2, 0, 0, null));
        assertNotEquals(soundtrack, RockAudio.isSoundtrackEnabled());
        w.aboutToHideMenu();
        w.PreExitHook();
        tick(1);
        assertEquals(frame + 1, rocks.mGameFrame);

        // Event type 5 ends the game and returns to the intro, where a key shows the credits.
        mApp.receiveEvent(new Event(mApp, 5, 0, 0, null));
        assertEquals(RockWindow.INTRO_SCREEN, w.mGameState);
        assertTrue(w.eventKeyDown('a', new Event(-20, 'a')));
        assertTrue(w.mShowCredits);
    }

    @Test
    void speedReadsBackOnAndOffTheAxes() {
        for (int angle : new int[] { 0, 45 }) {
            MotionObject m = new MotionObject(0, 0, angle, Fixed.fromInt(3), w.mBounds, 24, 0, 8, 8);
            // Dividing by 65536 turns the fixed-point speed back into whole units; at 45 degrees
            // the speed is split over both axes and must still read back as 3.
            assertEquals(3, Math.round(m.getSpeed() / 65536f), "angle " + angle);
        }
    }

    @Test
    void debugKeysActOnTheHeroBeforeAFirstGame() {
        for (char key : "ds12345k".toCharArray())
            w.eventKeyDown(key, new Event(-20, key));
        // Only the shield level is checked after the debug key sequence.
        assertEquals(1000, w.mHero.mShield);
    }

    @Test
    void missilesSplitRocksAndOnlyTheHerosScore() {
        startGame();
        rock(40, 40, RockImage.ROCK_LARGE);
        missile(0, w.mHero, 56, 56);
        tick(1);
        assertNull(w.mMissiles[0]);
        assertEquals(3, w.mRocksList.size());
        // The hero's missile is used up, the large rock leaves 3 rocks in the list, and 50 points
        // are scored.
        assertEquals(50, w.mScore);

        w.mRocksList = new LinkedList();
        RockObject small = rock(40, 40, RockImage.ROCK_SMALL);
        missile(0, new Object(), 45, 45);
        tick(1);
        assertTrue(small.isCrashed());
        assertEquals(1, w.mRocksList.size());
        // A missile from any other origin still crashes the rock, which stays in the list while it
        // crashes, but the score remains 50.
        assertEquals(50, w.mScore);

        w.SetScore(14900);
        rock(40, 40, RockImage.ROCK_SMALL);
        missile(0, w.mHero, 45, 45);
        tick(1);
        // Going from 14900 to 15050 also adds one life.
        assertEquals(15050, w.mScore);
        assertEquals(rocks.START_LIVES + 1, w.mLives);
        new rocks();
        // A new application reads back the high score that the game saved in the test's settings
        // folder.
        assertEquals(15050, rocks.mDS.GetHighScore());
    }

    @Test
    void heroShieldTakesThreeShotsThenLivesRunOutToTheIntro() {
        startGame();
        rock(0, 0, RockImage.ROCK_SMALL);
        Object enemy = new Object();
        for (int hit = 1; hit <= 3; hit++) {
            missile(0, enemy, 131, 81);
            tick(1);
            // Each enemy missile at the hero adds 25 damage while the shield lasts; the fourth
            // costs a life and resets the damage.
            assertEquals(25 * hit, w.mHero.mDamage);
            assertTrue(w.mHero.mShield > 0);
        }
        missile(0, enemy, 131, 81);
        tick(1);
        assertEquals(rocks.START_LIVES - 1, w.mLives);
        assertEquals(0, w.mHero.mDamage);

        // mGOD is static and so outlives this test, which is why it is turned off again below.
        rocks.mGOD = true;
        w.mHero.mDrawMode = HeroObject.drawmode.NORMAL;
        rock(120, 68, RockImage.ROCK_LARGE);
        tick(1);
        assertEquals(rocks.START_LIVES - 1, w.mLives);

        rocks.mGOD = false;
        w.mLives = 0;
        tick(1);
        // With no lives left, one tick starts a 59-tick countdown, after which the intro returns.
        assertEquals(59, w.mResetGameTimer);
        tick(59);
        assertEquals(RockWindow.INTRO_SCREEN, w.mGameState);
    }

    @Test
    void antagonistComesFiresAndIsShotDown() {
        startGame();
        rock(0, 0, RockImage.ROCK_SMALL);
        w.mAntagonistLastTimeOnScreen = 0;
        tick(1);
        AntagonistObject ant = w.mAntagonist;
        assertFalse(w.IsAntagonistDead());
        ant.mDrawMode = AntagonistObject.drawmode.NORMAL;
        ant.mMotion.setSpeed(0);
        ant.mMotion.setX(60);
        ant.mMotion.setY(20);
        // Holding the antagonist still at a known spot lets the hero's missiles below hit it.
        ant.mMovement = new Signal(0, 0, 0, 240, 6, 0);

        tick(rocks.ANTAGONIST_FIRE_TIME);
        // After ANTAGONIST_FIRE_TIME ticks, slot 0 holds a missile fired by the antagonist.
        assertSame(ant, w.mMissiles[0].mOrigin);

        for (int hit = 0; hit < 4; hit++) {
            missile(1, w.mHero, 72, 32);
            tick(1);
        }
        assertTrue(w.IsAntagonistDead());
        assertEquals(rocks.ANTAGONIST_VALUE, w.mScore);
        // A new antagonist comes exactly WAIT_TIME_ANTAGONIST ticks after the last one was shot
        // down.
        tick(RockWindow.WAIT_TIME_ANTAGONIST - 1);
        assertTrue(w.IsAntagonistDead());
        tick(1);
        assertFalse(w.IsAntagonistDead());
    }

    @Test
    void clearedFieldBringsTheNextLevel() {
        startGame();
        RockObject last = rock(0, 0, RockImage.ROCK_SMALL);
        last.hit(w.mRocksList);
        // paint draws with the loaded bitmaps, and the crashed rock leaves the list only after its
        // crash frames have been painted.
        w.LoadBitmaps();
        Bitmap screen = new Bitmap(240, 146);
        tick(1);
        assertEquals(1, w.mRocksList.size());
        for (int i = 0; i <= RockObject.TOTAL_CRASH_FRAMES; i++)
            w.paint(screen.createPen(0, 0));
        assertEquals(0, w.mRocksList.size());

        // With the field empty, the next tick starts a new level: a full set of rocks and the
        // level announcer.
        tick(1);
        assertEquals(RockWindow.INITIAL_ROCKS, w.mRocksList.size());
        assertEquals(RockWindow.ANNOUNCE_DELTA, w.mAnnouncer);
        assertEquals(1, w.mPlayfieldOsc);
    }
}
