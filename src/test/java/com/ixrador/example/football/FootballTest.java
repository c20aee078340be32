/*
 * Drives the football game by sending widget, key, shortcut and timer events, then reads the
 * game's fields directly to check the outcome. Each test builds a new application in start() and
 * suspends it in stop(). press sends a widget's down and up events to the window, tick sends timer
 * events to the application, and menu sends a shortcut and then waits for the Swing event thread.
 * next clears the post-tackle pause so that the following press counts. runIntoDefender is a fixed
 * three-press play that ends in a tackle, and tests repeat it to use up downs.
 */
package com.ixrador.example.football;

import static com.ixrador.example.football.FootballWindow.*;
import static org.junit.jupiter.api.Assertions.*;

import danger.app.Event;
import danger.ui.Pen;
import danger.ui.Screen;
import danger.ui.StandardAlertWindow;
import danger.ui.Window;
import java.awt.image.BufferedImage;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FootballTest {
	football mApp;
	FootballWindow w;

	@BeforeEach
	void start() {
		mApp = new football();
		w = mApp.mWindow;
	}

	@AfterEach
	void stop() {
		mApp.suspend();
	}

	/**
	 * Sends a whole press, down then up for the same widget, straight to the window rather than
	 * through the application.
	 */
	void press(int widget) {
		w.receiveEvent(new Event(w, Event.EVENT_WIDGET_DOWN, 0, widget, null));
		w.receiveEvent(new Event(w, Event.EVENT_WIDGET_UP, 0, widget, null));
	}

	/**
	 * Sends n timer events to the application on the calling thread, so a test sets how much game
	 * time passes instead of waiting on a real timer.
	 */
	void tick(int n) {
		for (int i = 0; i < n; i++)
			mApp.receiveEvent(new Event(mApp, Event.EVENT_TIMER, 0, 0, null));
	}

	// The menu item with this shortcut, as the launcher's Ctrl+Shift+key picks it.
	void menu(char shortcut) throws Exception {
		w.receiveEvent(new Event(w, Event.EVENT_SHORTCUT, 0, shortcut, null));
		// An empty task run with invokeAndWait returns only after every task queued earlier on the
		// Swing event thread, so any work the shortcut queued there has finished before the test
		// checks.
		SwingUtilities.invokeAndWait(() -> {});
	}

	// A press once the post-tackle pause is over.
	void next() {
		// Zero puts the pause deadline in the past, so the press below is taken instead of being
		// ignored like the presses during the pause in defendersChaseAndTackleTheStandingRunner.
		w.mPauseUntil = 0;
		press(-7);
	}

	// From the start spot three steps toward the goal run into the middle defender.
	void runIntoDefender() {
		press(-2);
		press(-2);
		press(-2);
		// Checking here makes every caller fail at the helper if the start spot or the defenders
		// change, not at some later assertion.
		assertEquals(kOffenseTackled, w.mGameState);
	}

	void assertNewAlert(Window before) {
		// Comparing with the front window captured before the action proves that the action opened
		// a new alert, rather than an alert left over from an earlier step.
		assertNotSame(before, Screen.getFrontWindow());
		assertInstanceOf(StandardAlertWindow.class, Screen.getFrontWindow());
	}

	@Test
	void theRunnerWaitsForTheFirstMoveThenMovesWhileTheTimerRuns() throws Exception {
		mApp.resume();
		assertSame(w, Screen.getFrontWindow());
		// each tick cycles the message colour; after suspend() none comes
		for (int i = 0; i < 100 && w.mMessageColor == 0x00ffffff; i++)
			Thread.sleep(50);
		// After suspend, the empty invokeAndWait lets any timer work already queued finish before
		// the colour is sampled.
		mApp.suspend();
		SwingUtilities.invokeAndWait(() -> {});
		int color = w.mMessageColor;
		assertNotEquals(0x00ffffff, color);
		// The real ticks so far neither started play nor ran the clock, because both wait for the
		// first move.
		assertEquals(kAwaitingFirstMove, w.mGameState);
		assertEquals(kQuarterLength, w.mClock);
		// A quarter second later the colour has not changed, which shows that suspend stopped the
		// timer.
		Thread.sleep(250);
		SwingUtilities.invokeAndWait(() -> {});
		assertEquals(color, w.mMessageColor);

		// The first press both starts play and moves the runner: yard 2, field position 21 and 9
		// yards to go, so one step gains one yard.
		press(-7);
		assertEquals(kGameRunning, w.mGameState);
		assertEquals(2, w.mOffenseYard);
		assertEquals(21, w.mFieldPosition);
		assertEquals(9, w.mYardsToGo);
		press(-8);
		press(-8);
		assertEquals(3, w.mOffenseRow);
		press(-6);
		assertEquals(2, w.mOffenseRow);
		// Stepping back from yard 2 to yard 1 returns yards to go to 10, so the count follows the
		// runner's yard, while the row changes above left it alone.
		press(-5);
		assertEquals(1, w.mOffenseYard);
		assertEquals(10, w.mYardsToGo);
	}

	@Test
	void defendersChaseAndTackleTheStandingRunner() {
		press(-7);
		// The runner stands still, and up to 500 ticks give the defenders time to reach it.
		for (int i = 0; i < 500 && w.mGameState == kGameRunning; i++)
			tick(1);
		assertEquals(kOffenseTackled, w.mGameState);
		int t = w.mTackler;
		// The tackler ends exactly one step from the runner, counting yards and rows together.
		assertEquals(1, Math.abs(w.mDefenseYard[t] - w.mOffenseYard) + Math.abs(w.mDefenseRow[t] - w.mOffenseRow));
		assertEquals("TACKLED!   1 - YARD GAIN", w.mMessage);

		// presses during the pause after a tackle are ignored
		press(-7);
		assertEquals(kOffenseTackled, w.mGameState);
		next();
		assertEquals(kAwaitingFirstMove, w.mGameState);
		// The down count moves on only once the pause is cleared.
		assertEquals(2, w.mDown);
	}

	@Test
	void aFirstDownResetsTheCountAndAFailedFourthDownTurnsTheBallOver() {
		// With 2 to go, the 2-yard gain of runIntoDefender brings yards to go to exactly 0, and
		// the next down becomes 1st and 10.
		w.mYardsToGo = 2;
		runIntoDefender();
		assertEquals(0, w.mYardsToGo);
		next();
		assertEquals(1, w.mDown);
		assertEquals(10, w.mYardsToGo);

		for (int down = 1; down < 4; down++) {
			runIntoDefender();
			next();
			assertEquals(down + 1, w.mDown);
		}
		Window before = Screen.getFrontWindow();
		// A fourth failed down opens an alert, but the ball changes side only on the next press
		// after the pause: visitor, 1st and 10 at position 30.
		runIntoDefender();
		assertNewAlert(before);
		assertTrue(w.mHomeHasBall);
		next();
		assertFalse(w.mHomeHasBall);
		assertEquals(1, w.mDown);
		assertEquals(10, w.mYardsToGo);
		assertEquals(30, w.mFieldPosition);
	}

	@Test
	void aFourthDownConversionGivesFirstAndTen() {
		for (int down = 1; down < 4; down++) {
			runIntoDefender();
			next();
		}
		// The same 2-yard play on fourth down with 2 to go converts, so the home side keeps the
		// ball.
		w.mYardsToGo = 2;
		runIntoDefender();
		next();
		assertTrue(w.mHomeHasBall);
		assertEquals(1, w.mDown);
		assertEquals(10, w.mYardsToGo);
	}

	@Test
	void aTouchdownScoresSevenAndHandsTheBallOver() {
		// mid-quarter, where the next down does not return to the quarter's opening spot
		w.mClock = 50;
		// From 99 the first press alone scores, as the touchdown assertions below show.
		w.mFieldPosition = 99;
		Window before = Screen.getFrontWindow();
		press(-7);
		assertNewAlert(before);
		assertEquals(kTouchdown, w.mGameState);
		assertEquals(7, w.mHomeScore);
		assertFalse(w.mHomeHasBall);
		assertEquals(80, w.mFieldPosition);

		// the board shows the coming 1st down, not down 0
		BufferedImage img = new BufferedImage(240, 146, BufferedImage.TYPE_INT_RGB);
		// Drawing into a 240 by 146 image lets the test read back one pixel of the down display.
		w.DrawDisplays(new Pen(img.createGraphics()));
		assertEquals(0xffffff, img.getRGB(kDownLeft + 3, kStatusTop) & 0xffffff);

		press(-7);
		assertEquals(kAwaitingFirstMove, w.mGameState);
		assertEquals(1, w.mDown);
		// the visitor runs left, and the gain counts from the new spot
		press(-5);
		press(-5);
		press(-5);
		assertEquals(kOffenseTackled, w.mGameState);
		// Three steps take the visitor from 80 to 78, reported as a 2-yard gain, so the visitor's
		// gains count toward lower positions.
		assertEquals(78, w.mFieldPosition);
		assertEquals("TACKLED!   2 - YARD GAIN", w.mMessage);
	}

	@Test
	void aKickOnlyAtTheStartOfFourthDownPuntsOrTriesAFieldGoal() {
		// A kick before fourth down is refused with a message, and it still takes one unit off the
		// clock.
		press(-3);
		assertEquals("Can only kick at start of 4th Down!", w.mMessage2);
		assertEquals(kAwaitingFirstMove, w.mGameState);
		assertEquals(kQuarterLength - 1, w.mClock);

		for (int down = 1; down < 4; down++) {
			runIntoDefender();
			next();
		}
		Window before = Screen.getFrontWindow();
		// A key-up of 'k' is the keyboard route to the same kick.
		w.receiveEvent(new Event(w, Event.EVENT_KEY_UP, 0, 'k', null));
		assertNewAlert(before);
		assertEquals("PUNT! ", w.mMessage);
		int spot = w.mFieldPosition;
		assertTrue(spot > 26);
		next();
		assertFalse(w.mHomeHasBall);
		assertEquals(spot, w.mFieldPosition);

		for (int down = 1; down < 4; down++) {
			runIntoDefender();
			next();
		}
		// At position 1 the visitor's fourth-down kick is a field goal worth 3, and the home side
		// then restarts at 20.
		w.mFieldPosition = 1;
		press(-3);
		assertEquals(3, w.mVisitorScore);
		next();
		assertTrue(w.mHomeHasBall);
		assertEquals(20, w.mFieldPosition);
		// kicks pressed at the end of a quarter stop the clock at 0, and the quarter ends
		w.mClock = 2;
		press(-3);
		press(-3);
		press(-3);
		// Three kicks starting from a clock of 2 would go below zero, but the clock holds at 0 and
		// the next tick ends the quarter.
		assertEquals(0, w.mClock);
		tick(1);
		assertEquals(2, w.mQuarter);
	}

	@Test
	void theClockEndsQuartersAndTheGame() {
		press(-7);
		// While play runs, kClockTicks timer events take exactly one unit off the clock.
		tick(kClockTicks);
		assertEquals(kQuarterLength - 1, w.mClock);

		// a quarter ends only once the play has stopped
		w.mClock = 0;
		// The play is still running, so a clock at 0 does not yet end the quarter.
		tick(1);
		assertEquals(1, w.mQuarter);
		Window before = Screen.getFrontWindow();
		press(-7);
		press(-7);
		tick(1);
		assertNewAlert(before);
		assertEquals(2, w.mQuarter);
		assertEquals(kQuarterLength, w.mClock);
		assertFalse(w.mHomeHasBall);
		assertEquals(80, w.mFieldPosition);

		// A tick at 0 in the fourth quarter shows the final alert and resets for a new game with
		// quarter 1, no score, the home side on offense and play waiting for the first move.
		w.mQuarter = 4;
		w.mClock = 0;
		w.mHomeScore = 14;
		before = Screen.getFrontWindow();
		tick(1);
		assertNewAlert(before);
		assertEquals(1, w.mQuarter);
		assertEquals(0, w.mHomeScore);
		assertTrue(w.mHomeHasBall);
		assertEquals(kAwaitingFirstMove, w.mGameState);
	}

	@Test
	void theMenuStartsNewGamesSetsTheDifficultyAndShowsHelp() throws Exception {
		runIntoDefender();
		w.mHomeScore = 7;
		w.mQuarter = 3;
		// The 'N' shortcut starts a new game even in the middle of a play.
		menu('N');
		assertEquals(0, w.mHomeScore);
		assertEquals(1, w.mQuarter);
		assertEquals(1, w.mDown);
		assertEquals(kAwaitingFirstMove, w.mGameState);

		// Beginner defenders wait 7 ticks between steps, Advanced ones 5
		int[] yards = w.mDefenseYard.clone();
		int[] rows = w.mDefenseRow.clone();
		press(-7);
		// The default difficulty is Beginner, and kAITicks_Advanced ticks are too few for any
		// Beginner defender to step.
		tick(kAITicks_Advanced);
		assertArrayEquals(yards, w.mDefenseYard);
		assertArrayEquals(rows, w.mDefenseRow);
		menu('A');
		menu('N');
		press(-7);
		tick(kAITicks_Advanced);
		// After switching to Advanced and starting a new game, at least one defender has moved.
		assertFalse(java.util.Arrays.equals(yards, w.mDefenseYard) && java.util.Arrays.equals(rows, w.mDefenseRow));
		menu('B');
		assertEquals(kAITicks_Beginner, w.mAITicks);

		Window before = Screen.getFrontWindow();
		menu('H');
		assertNewAlert(before);
	}
}
