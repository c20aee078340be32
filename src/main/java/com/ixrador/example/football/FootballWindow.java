/*
 * Runs a football game in one screen window: the player moves a single runner across a grid of
 * nine yard columns and three rows while five defenders close in. The input handlers call
 * HandleMove, HandleUp, HandleDown and HandleKick, which change the runner's cell and the shared
 * game fields. TimerTick advances the clock, blinks pieces and lets RunAI step one defender at a
 * time. mGameState decides which inputs and timer actions apply. paint redraws everything from the
 * fields, and methods that change them call invalidate to request a repaint.
 */
package com.ixrador.example.football;

import danger.app.Event;
import danger.internal.Random;
import danger.system.Hardware;
import danger.ui.Menu;
import danger.ui.Pen;
import danger.ui.Point;
import danger.ui.ScreenWindow;
import danger.ui.StandardAlertWindow;

/**
 * Holds the whole game as mutable fields shared by every method, so call order matters; NextDown,
 * for example, relies on MoveOffense switching the state while it places the pieces.
 */
class FootballWindow extends ScreenWindow {

/**
 * Every Point is allocated before InitGame, because InitGame reaches MoveOffense and MoveDefense,
 * which write into mOffense and mDefense. mRnd must also exist first, since InitGame starts with
 * Seed.
 */
public FootballWindow()
{
	mOffense 				= new Point(0, 0);
	mDefense[0] 			= new Point(0, 0);
	mDefense[1] 			= new Point(0, 0);
	mDefense[2] 			= new Point(0, 0);
	mDefense[3] 			= new Point(0, 0);
	mDefense[4] 			= new Point(0, 0);
	
	mMessagePos				= new Point(0, 0);
	mMessage2_Pos			= new Point(0, 0);
	
	mRnd					= new Random();
	mAITicks				= kAITicks_Beginner;
	
	InitGame();
	BuildActionMenu();
}

/*
*	BuildActionMenu
*/
final void BuildActionMenu()
{
	// The menu is cleared first so a repeated call does not duplicate items. Beginner starts
	// checked and Advanced unchecked, matching kAITicks_Beginner set in the constructor;
	// SetDifficulty later swaps these two checks.
	Menu menu = getActionMenu();
	menu.removeAllItems();

	menu.addItem("New Game", 1, 1, null, football.mMe).setShortcut('N');
	menu.addDivider();
	menu.addItem("Beginner", 2, 2, null, football.mMe).setShortcut('B');
	   menu.checkItem(2);
	menu.addItem("Advanced", 3, 2, null, football.mMe).setShortcut('A');
	   menu.uncheckItem(3);

	menu.addDivider();
	menu.addItem("Help...", 4, 2, null, football.mMe).setShortcut('H');
}

/*
*	GetWindowTitle
*/
public String GetWindowTitle()
{
	return "Football";
}

/*
*	TimerTick
*/
final void TimerTick()
{
// Each call is one tick. rate is the step by which ColorCycleMessage moves the message colour.
int rate = 1;

	// The secondary message counts down in ticks. When it reaches zero the band is marked dirty,
	// so DrawDisplays erases it and falls back to the primary message; the kick warning, shown
	// with 16, lasts 16 ticks.
	if(mMessage2_Time != 0)
	{
		--mMessage2_Time;
		
		if(mMessage2_Time == 0)
		{
			mMessageDirty = true;
		}
	}
	
	switch(mGameState)
	{
		// While the runner waits for the first move, the offense colour's team channel is flipped
		// by XOR every kBlinkTicks (3) ticks, turning the piece on and off.
		case kAwaitingFirstMove:
		
			mClockPrescale++;
			
			if(mClockPrescale >= kBlinkTicks)
			{
				if(mHomeHasBall)
				{
					mOffenseColor = mOffenseColor ^ 0x00ff0000;
				}
				else
				{
					mOffenseColor = mOffenseColor ^ 0x000000ff;
				}
				
				mClockPrescale = 0;
			}
			
			// The prompt colour moves on every tick here, but only on every third tick in the
			// tackled and touchdown states.
			ColorCycleMessage(rate);
			
							
			// The quarter ends only in a stopped state. The running case lets mClock reach 0
			// without calling QuarterEnded, so a play in progress finishes and the quarter closes
			// on a later tick.
			if(mClock == 0)
			{
				QuarterEnded();
			}
		
		break;
		
		
		case kGameRunning:
		
			// Ten ticks (kClockTicks) make one clock unit, so a full quarter of 80 units lasts 800
			// running ticks.
			mClockPrescale++;
			
			if(mClockPrescale >= kClockTicks)
			{
				mClockPrescale = 0;
				
				if(mClock > 0)
				{
					mClock--;
				}
			}
			
			// The AI moves one defender every mAITicks ticks: every 7th tick on beginner, every
			// 5th on advanced.
			mAIPrescale++;
			
			if(mAIPrescale >= mAITicks)
			{
				mAIPrescale = 0;
				
				RunAI();
			}
		
		break;
		
		
		case kOffenseTackled:
		
			mClockPrescale++;
						
			if(mClockPrescale >= kBlinkTicks)
			{
				// Only the defender who made the tackle blinks, by flipping its 0x0000ff00 bits;
				// the others stay steady.
				mDefenseColor[mTackler] = mDefenseColor[mTackler] ^ 0x0000ff00;
				mClockPrescale = 0;
			
				ColorCycleMessage(rate);
			}
			
			if(mClock == 0)
			{
				QuarterEnded();
			}
		
		break;
		
		
		case kTouchdown:
		
			mClockPrescale++;
						
			if(mClockPrescale >= kBlinkTicks)
			{
				mOffenseColor = mOffenseColor ^ 0x00000000;
				mClockPrescale = 0;
			
				ColorCycleMessage(rate);
			}
			
			if(mClock == 0)
			{
				QuarterEnded();
			}
		
		break;
		
	}
	
	// Repaints every tick so the clock, the blinking and the message colour stay current.
	invalidate();
}

/*
*	SetDifficulty
*/
final void SetDifficulty(int level)
{
	// Level 1 selects beginner and any other value selects advanced. The two menu checks are
	// swapped so only the active level shows as checked.
	Menu menu = getActionMenu();
	
	if(level == 1)
	{
		mAITicks = kAITicks_Beginner;
		menu.uncheckItem(3);
		menu.checkItem(2);
	}
	else
	{
		mAITicks = kAITicks_Advanced;
		menu.uncheckItem(2);
		menu.checkItem(3);
	}
}

/*
*	Tackled
*/
final void Tackled(int defenseMan)
{
	// The tackler is recorded so TimerTick blinks that defender. kOffenseTackled stops MoveDefense
	// and makes CanMove false until the next down.
	mTackler = defenseMan;
	mGameState = kOffenseTackled;
	
	// Starts a pause of 1000 system-time units during which eventWidgetDown passes presses
	// straight to the superclass. A tackle during an existing pause does not extend it;
	// eventWidgetDown clears mPauseUntil once the pause has passed.
	if(mPauseUntil == 0)
	{
		mPauseUntil = Hardware.getSystemTime();
		mPauseUntil += 1000;
	}
	
	// If no clock unit elapsed since the previous stop, one unit is charged, so every play costs
	// time even when it ends within ten ticks.
	if(mClock == mPreviousClock)
	{
		--mClock;
	}
	
// The gain is measured from mBeginningPosition. The visitor advances toward 0, so the difference
// can be negative and is shown as a magnitude: a visitor run from 80 to 74 gives -6, shown as 6.
int YardsGained = mFieldPosition - mBeginningPosition;
	
	if(YardsGained < 0)
	{
		YardsGained = YardsGained * -1;
	}
	
	SetMessage(70, 13, "TACKLED!   " + YardsGained + " - YARD GAIN"); 
		
	// The next play measures its gain from this spot.
	mBeginningPosition = mFieldPosition;
	
	// This only announces the turnover; NextDown flips possession when down 4 ends with yards
	// still to go. The alert is skipped when the clock is already 0, the case in which TimerTick
	// next calls QuarterEnded.
	if((mDown == 4) && (mYardsToGo > 0))
	// turn over
	{
	String Turnover;
	
			if(mClock != 0)
			{
				Turnover = "TURNOVER ON DOWNS!";
				
				StandardAlertWindow aw = new StandardAlertWindow(Turnover);
				aw.setListener(this);
				aw.show();
			}
	}
	
	// Saved so the next Tackled or Touchdown can tell whether the clock moved during that play.
	mPreviousClock = mClock;
			
}

/*
*	Touchdown
*/
final void Touchdown()
{
String Touchdown;
			
	
	// kTouchdown makes CanMove false, and TimerTick ends the quarter if the clock is already 0.
	mGameState = kTouchdown;
	
int YardsGained;
	
	if(mHomeHasBall)
	{
		// Home scores at 100, so the run is the distance from the start spot to 100; from 35 that
		// is a 65-yard run. The visitor scores at 0, so its run equals the start spot.
		YardsGained = 100 - mBeginningPosition;
		
		SetMessage(55, 13,
			"TOUCHDOWN!   " + YardsGained + " - YARD RUN");
					
		// After a home score the visitor receives at 80, its own starting spot; after a visitor
		// score home receives at 20 below.
		mHomeHasBall = false;
		
		mFieldPosition = 80;
		// Scores are capped at 99 because DrawDisplays shows them as two LED digits.
		mHomeScore += 7;
		if(mHomeScore > 99)
			mHomeScore = 99;
	}
	else
	{
		YardsGained = mBeginningPosition;
		
		SetMessage(55, 13,
			"TOUCHDOWN!   " + YardsGained + " - YARD RUN");
	
		mHomeHasBall = true;
		
		mFieldPosition = 20;
		mVisitorScore += 7;
		if(mVisitorScore > 99)
			mVisitorScore = 99;
		
	}
	
	// A touchdown as the fourth quarter's clock reaches 0 ends the game here. The message string
	// is built before InitGame zeroes the scores, so it still carries the final score.
	if((mQuarter == 4) && (mClock == 0))
	{
		Touchdown = "GAME-ENDING TOUCHDOWN!           FINAL SCORE: Home:  " + mHomeScore + "  Visitor:  " + mVisitorScore + "";
					
		mGameState = kGameOver;
		mHomeHasBall = true;
		mOffenseColor = 0x00ff0000;
		InitGame();
	}
	else if(mClock == 0)
	{
		Touchdown = "END-OF-QUARTER TOUCHDOWN!  Home:  " + mHomeScore + "  Visitor:  " + mVisitorScore + "";
	}
	else
	{
		Touchdown = "TOUCHDOWN! Home:  " + mHomeScore + "  Visitor:  " + mVisitorScore + "";
	}
	
	StandardAlertWindow aw = new StandardAlertWindow(Touchdown);
	aw.setListener(this);
	aw.show();
		
	// Down 0 makes NextDown's increment yield down 1. After a game-ending touchdown InitGame has
	// already set down 1 for the new game's snap.
	if(mGameState == kTouchdown)
		mDown = 0;
	// Every touchdown leaves ten yards to go for the receiving team's first down.
	mYardsToGo = 10;
	
	mPreviousClock = mClock;
			
}

/*
*	GameRunning
*/
final void GameRunning()
{
String msg = "";
 
	// Entering the running state also sets the offense piece solid in its team colour, ending any
	// blink. MoveOffense calls this on every accepted step, so the quarter label and its colour
	// are reset on each move.
	mGameState = kGameRunning;

	if(mHomeHasBall)
		mOffenseColor = 0x00ff0000;
	else
		mOffenseColor = 0x000000ff;

	// A quarter outside 1 to 4 leaves msg empty.
	switch(mQuarter)
	{
		case 1:
			msg = "1st Quarter";
		break;
		
		case 2:
			msg = "2nd Quarter";
		break;
		
		case 3:
			msg = "3rd Quarter";
		break;
		
		case 4:
			msg = "4th Quarter";
		break;
	}
	
	SetMessage(93, 13, msg);
	mMessageColor = 0;
}


/*
*	GameOver
*/
final void GameOver()
{

	// A runner on a goal line is credited with the touchdown first, so it counts in the final
	// score; otherwise the plain final-score alert is shown.
	if((mFieldPosition == 0) || (mFieldPosition == 100))
	{
		Touchdown();
	}
	
	if((mFieldPosition != 0) && (mFieldPosition != 100))
	{
	String GameOver;
		
		GameOver = "GAME OVER! FINAL SCORE:          Home:  " + mHomeScore + "  Visitor:  " + mVisitorScore + "";
			
		StandardAlertWindow aw = new StandardAlertWindow(GameOver);
		aw.setListener(this);
		aw.show();
	}
				
	// The next game starts with home on offense in its colour, and InitGame resets the score,
	// clock, quarter and down.
	mGameState = kGameOver;
	
	mHomeHasBall = true;
	mOffenseColor = 0x00ff0000;

	InitGame();
	
}

/*
*	QuarterEnded
*/
final void QuarterEnded()
{
String DisplayQuarter = "0";
		
	// Called only from TimerTick, once the clock is 0 and play has stopped. A runner on a goal
	// line is credited with the touchdown before the quarter closes.
	if((mFieldPosition == 0) || (mFieldPosition == 100))
	{
		Touchdown();
	}
	
	if(mQuarter == 4)
		// end of game
	{
		GameOver();
		InitGame();
	}
	else if (mQuarter != 4)
		// end of quarter
	{
		// The label names the quarter just finished, with the end of quarter 2 shown as the half.
		switch(mQuarter)
		{
			case 1:
				DisplayQuarter = "1ST QTR!                     ";
			break;
			
			case 2:
				DisplayQuarter = "1ST HALF!                    ";
			break;
			
			case 3:
				DisplayQuarter = "3RD QTR!                     ";
			break;
		}
		
		// No end-of-quarter alert follows a touchdown, because Touchdown has already shown its
		// END-OF-QUARTER message.
		if(mGameState != kTouchdown)
		{
		String QuarterOver;
		
			QuarterOver = "END OF " + DisplayQuarter + "  Home:  " + mHomeScore + "  Visitor:  " + mVisitorScore + "";
			
			StandardAlertWindow aw = new StandardAlertWindow(QuarterOver);
			aw.setListener(this);
			aw.show();
		}
		
		// Possession alternates by quarter: the visitor starts quarters 2 and 4 at 80, and home
		// starts quarter 3 at 20. Quarter 1 begins only through InitGame.
		mQuarter++;
		
		if((mQuarter == 2) || (mQuarter == 4))
		// visitor gets the ball
		{
			mHomeHasBall = false;
			mOffenseColor = 0x000000ff;
			mFieldPosition = 80;
			mYardsToGo = 10;
		}
		else
		{
			mHomeHasBall = true;
			mFieldPosition = 20;
		}
		
		// The clock is refilled before InitDown, because NextDown tests mClock == kQuarterLength
		// to reapply the quarter's opening possession.
		mClock = kQuarterLength;
		mPreviousClock = mClock;
		
		InitDown();
	}
}

/*
*	InitField
*/
final void InitField()
{
int defender;

	// Puts the runner at yard 1 of row 2. The call passes through GameRunning, which sets the
	// offense to its solid team colour; the XOR below then clears that channel, so the blink in
	// kAwaitingFirstMove starts from dark.
	MoveOffense(1, 2);
	
	if(mHomeHasBall)
		mOffenseColor = mOffenseColor ^ 0x00ff0000;
	else
		mOffenseColor = mOffenseColor ^ 0x000000ff;

	// Defenders start at yards 4, 4, 4, 6 and 9 in rows 1, 2, 3, 2 and 2. No two share a cell, and
	// none shares the runner's cell at yard 1, row 2.
	MoveDefense(0, 4, 1);
	MoveDefense(1, 4, 2);
	MoveDefense(2, 4, 3);
	MoveDefense(3, 6, 2);
	MoveDefense(4, 9, 2);
	
	// Defenders take the opposing team's colour: 0x000000ff when home has the ball, 0x00ff0000
	// otherwise.
	for(defender = 0; defender != 5; ++defender)
	{
		if(mHomeHasBall)
		{
			mDefenseColor[defender] = 0x000000ff;
		}
		else
		{
			mDefenseColor[defender] = 0x00ff0000;
		}
	}

}

/*
*	NextDown
*/
final void NextDown()
{
String DisplayQuarter = "";
		
	// A fourth down ends the series, and possession changes only if the distance was not made; a
	// punt or a missed kick also leaves mYardsToGo non-zero. A first down made on an earlier down
	// restarts the count. Either way mDown becomes 0, so the increment gives down 1; from down 2
	// with yards left it simply becomes down 3.
	if(mDown == 4)
	{
		if(mYardsToGo != 0)
		{
			mHomeHasBall = !mHomeHasBall;
		}
		
		mYardsToGo = 10;
		mDown = 0;
	}
	else if(mYardsToGo == 0)
	{
		mYardsToGo = 10;
		mDown = 0;
	}
	
	mDown++;
	
	// kSetup keeps the piece placement clear of game rules. MoveOffense checks for tackles only in
	// kGameRunning and MoveDefense refuses only in kOffenseTackled, so neither interferes while
	// InitField resets the pieces.
	mGameState = kSetup;
	
	InitField();
	
	switch(mQuarter)
	{
		case 1:
			DisplayQuarter = "1ST QUARTER  ";
		break;
		
		case 2:
			DisplayQuarter = "2ND QUARTER  ";
		break;
		
		case 3:
			DisplayQuarter = "3RD QUARTER  ";
		break;
		
		case 4:
			DisplayQuarter = "4TH QUARTER  ";
		break;
	}
		
	// InitField's MoveOffense has already switched the state to running and set the quarter label,
	// so the prompt and kAwaitingFirstMove are set after it.
	SetMessage(47, 13, DisplayQuarter + "[Move to Start]");
	
	mMessageColor = 0x00ffffff;
	
	mGameState = kAwaitingFirstMove;
	
	// At a quarter's opening, while the clock is still full, down, distance and possession are
	// reset to that quarter's starting spot: home at 20 in quarters 1 and 3, the visitor at 80 in
	// quarters 2 and 4. This overrides what NextDown computed above, including a possession flip.
	switch(mQuarter)
	{
		case 1:
			if(mClock == kQuarterLength)
			{
				mDown = 1;
				mYardsToGo = 10;
				mHomeHasBall = true;
				mFieldPosition = 20;
			}
		break;
		
		case 2:
			if(mClock == kQuarterLength)
			{
				mDown = 1;
				mYardsToGo = 10;
				mHomeHasBall = false;
				mFieldPosition = 80;
			}
		break;
		
		case 3:
			if(mClock == kQuarterLength)
			{
				mDown = 1;
				mYardsToGo = 10;
				mHomeHasBall = true;
				mFieldPosition = 20;
			}
		break;
		
		case 4:
			if(mClock == kQuarterLength)
			{
				mDown = 1;
				mYardsToGo = 10;
				mHomeHasBall = false;
				mFieldPosition = 80;
			}
		break;
	}
	
	// The gain is measured from the spot the down starts at, which a touchdown or kick has moved.
	mBeginningPosition = mFieldPosition;
		
}

/*
*	InitDown
*/
final void InitDown()
{
	// Down 0 makes NextDown's increment produce down 1, and the new series measures its gain from
	// the current spot.
	mDown = 0;
	mBeginningPosition = mFieldPosition;
	
	NextDown();
}

/*
*	InitGame
*/
final void InitGame()
{
	// Reseeds first so each new game draws from a new seed. The down 1 set below is overwritten by
	// InitDown's 0 and NextDown's increment, ending at 1 again.
	Seed();
	
	mMessage2_Time = 0;
	mHomeScore = 0;
	mVisitorScore = 0;
	mHomeHasBall = true;
	
	mPauseUntil = 0;
	mFieldPosition = 20;
	mClock = kQuarterLength;
	mPreviousClock = mClock;
	mDown = 1;
	mYardsToGo = 10;
	mClockPrescale = 0;
	mAIPrescale = 0;
	mQuarter = 1;
	
	InitDown();
}

/*
*	BlockedYard
*/
final boolean BlockedYard(int defender, int yard)
{
int other;

	// Tests whether the defender may step to a yard column in its current row. If that cell holds
	// the runner, the defender tackles instead and the move is reported as blocked, so the caller
	// leaves the defender where it is.
	if(yard == mOffenseYard)
	{
		if(mDefenseRow[defender] == mOffenseRow)
		// he's opposite the runner
		{
			Tackled(defender);
			
			return true;
		}
	}

	// Another defender already in the target cell also blocks the step; the defender's own cell is
	// skipped.
	for(other = 0; other != 5; ++other)
	{
		if(other != defender)
		{
			if(yard == mDefenseYard[other])
			{
				if(mDefenseRow[defender] == mDefenseRow[other])
				// I can't move into this space
				{
					return true;
				}
			}
		}
	}
	
	return false;
}


/*
*	BlockedRow
*/
final boolean BlockedRow(int defender, int row)
{
int other;

	// Works like BlockedYard but along the row axis: the target is a row in the defender's current
	// yard column. Landing on the runner's cell calls Tackled and returns true.
	if(row == mOffenseRow)
	{
		if(mDefenseYard[defender] == mOffenseYard)
		// he's opposite the runner
		{
			Tackled(defender);
			
			return true;
		}
	}

	for(other = 0; other != 5; ++other)
	{
		if(other != defender)
		{
			if(row == mDefenseRow[other])
			{
				if(mDefenseYard[defender] == mDefenseYard[other])
				// I can't move into this space
				{
					return true;
				}
			}
		}
	}
	
	return false;
}


/*
*	RunAI
*/
final void RunAI()
{
	
int defender;
int target;
int tryOpposite;

	// Picks one defender, plus a coin that decides whether to try the opposite direction when the
	// preferred step is blocked.
	defender = mRnd.next(5);
	tryOpposite = mRnd.next(2);
	
	// A draw of 2500 or more moves the defender across rows; a lower draw moves it along yard
	// columns.
	target = mRnd.next(5000);
	
	if(target >= 2500)
	// row
	{
		// The runner is in a higher-numbered row, so the defender's row is below 3 and +1 stays in
		// range without a bound check. The fallback -1 is guarded against leaving row 1.
		if(mOffenseRow > mDefenseRow[defender])
		// we need to go up
		{
			target = mDefenseRow[defender] + 1;
			if(!BlockedRow(defender, target))
			{
				MoveDefense(defender, mDefenseYard[defender], target);
			}
			else
			{
				if(tryOpposite == 1)
				{
					if(mDefenseRow[defender] != 1)
					{
						target = mDefenseRow[defender] - 1;
					
						if(!BlockedRow(defender, target))
						{
							MoveDefense(defender, mDefenseYard[defender], target);
						}
					}
				}
			}
		}
		else
		{
			// The runner is in the same or a lower-numbered row. The step toward it is guarded at
			// row 1, and the fallback is guarded at row 3. When both share a row the defender
			// steps to the lower-numbered row, unless that row is blocked.
			target = mDefenseRow[defender] - 1;
				
			if((target >= 1) && !BlockedRow(defender, target))
			{
				MoveDefense(defender, mDefenseYard[defender], target);
			}
			else
			{
				if(tryOpposite == 1)
				{
					target = mDefenseRow[defender] + 1;
						
					if((target <= 3) && !BlockedRow(defender, target))
					{
						MoveDefense(defender, mDefenseYard[defender], target);
					}
				}
			}
			
		}
	}
	else
		// yard
	{
		// The defender chases the runner's yard column. A step past column 9 is folded back to 8
		// and a step below 1 to 2, so a defender at an edge moves one column inward instead.
		if(mOffenseYard > mDefenseYard[defender])
		// we need to go up
		{
			target = mDefenseYard[defender] + 1;
			if(target > 9)
			{
				target = 8;
			}
				
			if(!BlockedYard(defender, target))
			{
				MoveDefense(defender, target, mDefenseRow[defender]);
			}
			else
			{
				if(tryOpposite == 1)
				{
					target = mDefenseYard[defender] - 1;
					if(target < 1)
					{
						target = 2;
					}
				
					if(!BlockedYard(defender, target))
					{
						MoveDefense(defender, target, mDefenseRow[defender]);
					}
				}
			}
		}
		else
		{
			// Example: a defender at column 1 with the runner also at column 1 steps to 0, which
			// becomes 2.
			target = mDefenseYard[defender] - 1;
			
			if(target < 1)
				target = 2;
			
			if(!BlockedYard(defender, target))
			{
				MoveDefense(defender, target, mDefenseRow[defender]);
			}
			else
			{
				if(tryOpposite == 1)
				{
					target = mDefenseYard[defender] + 1;
					if(target > 9)
					{
						target = 8;
					}
				
					if(!BlockedYard(defender, target))
					{
						MoveDefense(defender, target, mDefenseRow[defender]);
					}
				}
			}
			
		}
	}
	
	invalidate();
}

/*
*	MoveOffense
*/
final boolean MoveOffense(int yard, int row)
{
int defender;

	// Tackles are checked only while a play is running. Stepping onto a defender's cell tackles
	// the runner, leaves its position unchanged and returns false, so callers skip their yardage
	// updates.
	if(mGameState == kGameRunning)
	{
		for(defender = 0; defender != 5; ++defender)
		{
			if(mDefenseYard[defender] == yard)
			{
				if(mDefenseRow[defender] == row)
				{
					Tackled(defender);
					return false;
				}
			}
		}
	}
	
	// Columns are logical. For home, yard 1 is the pixel column kYard1; for the visitor the
	// mapping is mirrored, so yard 1 is kYard9.
	if(mHomeHasBall)
	{
		switch(yard)
		{
			case 1:mOffense.h = kYard1; break;
			case 2:mOffense.h = kYard2; break;
			case 3:mOffense.h = kYard3; break;
			case 4:mOffense.h = kYard4; break;
			case 5:mOffense.h = kYard5; break;
			case 6:mOffense.h = kYard6; break;
			case 7:mOffense.h = kYard7; break;
			case 8:mOffense.h = kYard8; break;
			case 9:mOffense.h = kYard9; break;
		}
	} 
	else
	{
		switch(yard)
		{
			case 1:mOffense.h = kYard9; break;
			case 2:mOffense.h = kYard8; break;
			case 3:mOffense.h = kYard7; break;
			case 4:mOffense.h = kYard6; break;
			case 5:mOffense.h = kYard5; break;
			case 6:mOffense.h = kYard4; break;
			case 7:mOffense.h = kYard3; break;
			case 8:mOffense.h = kYard2; break;
			case 9:mOffense.h = kYard1; break;
		}
	} 
	
	
	switch(row)
	{
		case 1:mOffense.v = kRow1; break;
		case 2:mOffense.v = kRow2; break;
		case 3:mOffense.v = kRow3; break;
	}
	
	mOffenseYard = yard;
	mOffenseRow = row;
	
	// The first move of a down may come while the blink has the piece dark, so the solid team
	// colour is restored.
	if(mGameState == kAwaitingFirstMove)
	{
		if(mHomeHasBall)
		{
			mOffenseColor = 0x00ff0000;
		}
		else
		{
			mOffenseColor = 0x000000ff;
		}
	}
	
	// Any accepted move starts or continues the play, which is what lets the clock run.
	GameRunning();
	
	return true;

}

/*
*	MoveDefense
*/
final void MoveDefense(int man, int yard, int row)
{

	// A tackle freezes every defender until NextDown sets kSetup. The yard-to-pixel mapping below
	// mirrors MoveOffense, so both sides share one grid.
	if(mGameState == kOffenseTackled)
	// don't move
	{
		return;
	}
	
	if(mHomeHasBall)
	{
		switch(yard)
		{
			case 1:mDefense[man].h = kYard1; break;
			case 2:mDefense[man].h = kYard2; break;
			case 3:mDefense[man].h = kYard3; break;
			case 4:mDefense[man].h = kYard4; break;
			case 5:mDefense[man].h = kYard5; break;
			case 6:mDefense[man].h = kYard6; break;
			case 7:mDefense[man].h = kYard7; break;
			case 8:mDefense[man].h = kYard8; break;
			case 9:mDefense[man].h = kYard9; break;
		}
	} 
	else
	{
		switch(yard)
		{
			case 1:mDefense[man].h = kYard9; break;
			case 2:mDefense[man].h = kYard8; break;
			case 3:mDefense[man].h = kYard7; break;
			case 4:mDefense[man].h = kYard6; break;
			case 5:mDefense[man].h = kYard5; break;
			case 6:mDefense[man].h = kYard4; break;
			case 7:mDefense[man].h = kYard3; break;
			case 8:mDefense[man].h = kYard2; break;
			case 9:mDefense[man].h = kYard1; break;
		}
	} 
	
	
	switch(row)
	{
		case 1:mDefense[man].v = kRow1; break;
		case 2:mDefense[man].v = kRow2; break;
		case 3:mDefense[man].v = kRow3; break;
	}
	
	mDefenseYard[man] = yard;
	mDefenseRow[man] = row;
	
}


/*
*	Seed
*/
final void Seed()
{

	// Each call advances the seed by one and reseeds, so the random sequence depends on how many
	// presses and new games have happened.
	mSeed++;
	
	mRnd.setSeed(mSeed);
	
}

/*
*	HandleUp
*/
final void HandleUp()
{
// Row 1 is the top limit, and a refused move leaves the runner where it is. A row change alters
// neither field position nor yards to go.
int candidateRow = mOffenseRow;

	if(CanMove())
	{
		if(candidateRow != 1)
		{
			--candidateRow;
			
			if(MoveOffense(mOffenseYard, candidateRow))
			{
				invalidate();
			}
		}
	}
}
	
/*
*	HandleDown
*/
final void HandleDown()
{
// Row 3 is the bottom limit; otherwise this works like HandleUp.
int candidateRow = mOffenseRow;

	if(CanMove())
	{
		if(candidateRow != 3)
		{
			++candidateRow;
			
			if(MoveOffense(mOffenseYard, candidateRow))
			{
				invalidate();
			}
		}
	}
}
	
/*
*	HandleKick
*/
final void HandleKick()
{
int distance;
int needed;
String KickMessage;
String Possession;
					
	// A kick is allowed only before the first move of a fourth down with yards still to go.
	// kKickAftermath then makes CanMove false, so the next move press runs NextDown, which hands
	// over the ball because mYardsToGo is still non-zero.
	if((mGameState == kAwaitingFirstMove) && (mDown == 4) && (mYardsToGo != 0))
	{
		mGameState = kKickAftermath;
		
		Seed();
		
		distance = mRnd.next(65) + 1;
		
		if(mHomeHasBall)
		{
			// needed is the distance to the goal being attacked: home at 70 needs 30, and the
			// visitor at 30 also needs 30.
			needed = 100 - mFieldPosition;
		}
		else
		{
			needed = mFieldPosition;
		}
		// Within 45 yards the kick is a field goal attempt, good when the random distance reaches
		// the goal; farther out it is a punt.
		if(needed <= 45)
			// field goal
		{
			if(distance >= needed)
			// field goal is good
			{
				SetMessage(62, 14,
					"Kick is Up!...... " + (needed + 9) + " yards");
					
				if(mHomeHasBall)
				{
					mHomeScore += 3;
					if(mHomeScore > 99)
						mHomeScore = 99;
						
					// The spot becomes the other team's starting spot, and NextDown then gives
					// that team the ball there.
					mFieldPosition = 80;
				}
				else
				{
					mVisitorScore += 3;
					if(mVisitorScore > 99)
						mVisitorScore = 99;
					
					mFieldPosition = 20;
				}	
							
				KickMessage = "FIELD GOAL IS GOOD!                Home:  " + mHomeScore + "  Visitor:  " + mVisitorScore + "";
					
				StandardAlertWindow aw = new StandardAlertWindow(KickMessage);
				aw.setListener(this);
				aw.show();
			}
			else
			// field goal is missed
			{
				// A miss leaves mFieldPosition unchanged, so the handover in NextDown happens at
				// the spot of the kick.
				SetMessage(62, 14,
					"Kick is Up!...... " + distance + " yards");
				
				if(mHomeHasBall)
				{
					Possession = "Visitor";
				}
				else
				{
					Possession = "Home";
				}
			
				KickMessage = "MISSED FIELD GOAL! " + Possession + " takes over from spot of kick.";
					
				StandardAlertWindow aw = new StandardAlertWindow(KickMessage);
				aw.setListener(this);
				aw.show();
			}
		}
		else
		{
			// Example: home at 30 needs 70, so it punts. A 40-yard punt moves the ball to 70, and
			// NextDown gives the visitor the ball there. AdvanceFieldPosition keeps the spot
			// within 0 to 100.
			SetMessage(105, 14,
				"PUNT! ");
				
			KickMessage = "Punt goes " + distance + " yards!";
			
			StandardAlertWindow aw = new StandardAlertWindow(KickMessage);
			aw.setListener(this);
			aw.show();
		
			AdvanceFieldPosition(distance);
		}
	}
	else
	{
		// Any other kick press shows a warning for 16 ticks without changing the state.
		SetMessage2(33, 13,
				"Can only kick at start of 4th Down!", 16);
	}
	
	// Every kick press costs one clock unit, whether accepted or refused, down to 0.
	if(mClock > 0)
		--mClock;
}

/*
*	AdvanceFieldPosition
*/
final void AdvanceFieldPosition(int distance)
{

	// Home gains toward 100 and the visitor toward 0. The result is clamped to 0 to 100, so
	// TouchdownFieldPosition can test for exactly 100 or 0.
	if(mHomeHasBall)
	{

			mFieldPosition += distance;

			if(mFieldPosition > 100)
				mFieldPosition = 100;
	}
	else
	{
			mFieldPosition -= distance;

			if(mFieldPosition < 0)
				mFieldPosition = 0;
	}
}

/*
*	TouchdownFieldPosition
*/
final boolean TouchdownFieldPosition()
{
	// True only when the team with the ball stands on the goal it attacks.
	if(mHomeHasBall)
	{
		return(mFieldPosition == 100);
	}
	else
	{
		return(mFieldPosition == 0);
	}
}

/*
*	HandleMove
*/
final void HandleMove(int direction)
{
// The callers pass +1 or -1 as direction. It is added to mFieldPosition for home, subtracted for
// the visitor, and subtracted from mYardsToGo.
int candidateYard = mOffenseYard;
	
	if(CanMove())
	{
		// Column 1 is a hard stop for steps with direction -1.
		if((direction == -1) && (mOffenseYard == 1))
		{
			return;
		}
		
		// the runner wraps around to the first yard column
		if((direction == 1) && (mOffenseYard == 9))
		{
			candidateYard = 1;
		}
		else
		{
			candidateYard += direction;
		}
		
		if(MoveOffense(candidateYard, mOffenseRow))
		{
				// Once mYardsToGo reaches 0 it stays there for the rest of the down, and NextDown
				// reads 0 as a first down. Example for home: from 35 with 1 to go, a +1 step gives
				// 36 and 0 to go.
				if(mYardsToGo != 0)
				{
					mYardsToGo -= direction;
				}
				
				AdvanceFieldPosition(direction);
								
				// Scoring is checked only after a successful step; a tackle returns before this
				// point.
				if(TouchdownFieldPosition())
				{
					Touchdown();
				}
				
				invalidate();
		}
	}
	else
	{
		// While play is stopped by a tackle, a touchdown or a kick, a move press sets up the next
		// down instead of moving the runner.
		NextDown();
	}
}

/*
*	CanMove
*/
final boolean CanMove()
{
	// Moves are accepted before the first step of a down and during a play; every other state
	// stops the runner.
	return((mGameState == kAwaitingFirstMove) || (mGameState == kGameRunning));
}

/*
*	DrawPlayfield
*/
final void DrawPlayfield(Pen inPen)
{
int line;
int ticX = kTickWidth;

	// Fills the green field across nine yard columns of 20 pixels each, from x 26 to 206.
	inPen.setColor(7, 125, 4);
	inPen.fillRect(kYardStart, kFieldTop, kYardStart + (9 * kYardSpacing), kFieldBottom);
	
// draw yard lines	
	inPen.setColor(0x00ffffff);
	inPen.setSize(1, 1);
	
	// ticX starts at 6 and steps by 20, so the ten white lines fall at x 26, 46 and so on up to
	// 206, on the column edges.
	for(line = 0; line != 10; ++line)
	{
		ticX += kYardSpacing;
		inPen.drawLine(ticX, kFieldTop, ticX, kFieldBottom);
	}
	
	inPen.setColor(0);
	// ticX is now 206, the right edge, so these two lines border the top and bottom of the field.
	inPen.drawLine(kYardStart, kFieldTop, ticX, kFieldTop);
	inPen.drawLine(kYardStart, kFieldBottom, ticX, kFieldBottom);

	
	inPen.setColor(0x00ffffff);
	
	// Hash marks come in eight pairs at x 43, 63 and so on up to 183, each six pixels wide, drawn
	// at y 75 and 105.
	ticX = kYardStart - 3;
	
	for(line = 0; line != 8; ++line)
	{
		ticX += kYardSpacing;
		inPen.drawLine(ticX, kBottomTickY + 15, ticX + kTickWidth, kBottomTickY + 15);
		inPen.drawLine(ticX, kBottomTickY + 45, ticX + kTickWidth, kBottomTickY + 45);
	}

	// End zones are 13 pixels wide: home's colour on the left, the visitor's on the right, each
	// outlined in black.
	inPen.setColor(0x00ff0000);
	inPen.fillRect(kYardStart - 13, kFieldTop, kYardStart + 1, kFieldBottom + 1);
	inPen.setColor(0x000000ff);
	inPen.fillRect(kYardStart + (9 * kYardSpacing), kFieldTop, (kYardStart + (9 * kYardSpacing)) + 13, kFieldBottom + 1);
	inPen.setColor(0);
	inPen.drawRect(kYardStart - 13, kFieldTop, kYardStart + 1, kFieldBottom + 1);
	inPen.drawRect(kYardStart + (9 * kYardSpacing), kFieldTop, (kYardStart + (9 * kYardSpacing)) + 13, kFieldBottom + 1);
	
	inPen.setColor(0x00ffffff);
	
	// Small white glyphs are built from filled rectangles inside the left end zone; the blocks
	// further down do the same for the right end zone.
	inPen.fillRect(kYardStart - 11, kFieldTop + 65, kYardStart - 1, kFieldTop + 67);
	inPen.fillRect(kYardStart - 11, kFieldTop + 59, kYardStart - 1, kFieldTop + 61);
	inPen.fillRect(kYardStart - 7, kFieldTop + 61, kYardStart - 5, kFieldTop + 65);
	inPen.fillRect(kYardStart - 11, kFieldTop + 53, kYardStart - 1, kFieldTop + 55);
	inPen.fillRect(kYardStart - 11, kFieldTop + 47, kYardStart - 1, kFieldTop + 49);
	inPen.fillRect(kYardStart - 11, kFieldTop + 49, kYardStart - 9, kFieldTop + 53);
	inPen.fillRect(kYardStart - 3, kFieldTop + 49, kYardStart - 1, kFieldTop + 53);
	inPen.fillRect(kYardStart - 11, kFieldTop + 41, kYardStart - 1, kFieldTop + 43);
	inPen.fillRect(kYardStart - 11, kFieldTop + 35, kYardStart - 1, kFieldTop + 37);
	inPen.fillRect(kYardStart - 11, kFieldTop + 40, kYardStart - 9, kFieldTop + 41);
	
	inPen.fillRect(kYardStart - 11, kFieldTop + 37, kYardStart - 9, kFieldTop + 38);
	inPen.fillRect(kYardStart - 10, kFieldTop + 38, kYardStart - 7, kFieldTop + 39);
	inPen.fillRect(kYardStart - 10, kFieldTop + 39, kYardStart - 7, kFieldTop + 40);
	
	inPen.fillRect(kYardStart - 11, kFieldTop + 29, kYardStart - 1, kFieldTop + 31);
	inPen.fillRect(kYardStart - 11, kFieldTop + 25, kYardStart - 9, kFieldTop + 29);
	inPen.fillRect(kYardStart - 3, kFieldTop + 25, kYardStart - 1, kFieldTop + 29);
	inPen.fillRect(kYardStart - 7, kFieldTop + 25, kYardStart - 5, kFieldTop + 29);

	inPen.setColor(0x00ffffff);
	
	inPen.fillRect(kYardStart + 184, kFieldTop + 11, kYardStart + 191, kFieldTop + 13);
	inPen.fillRect(kYardStart + 184, kFieldTop + 17, kYardStart + 191, kFieldTop + 19);
	inPen.fillRect(kYardStart + 182, kFieldTop + 14, kYardStart + 184, kFieldTop + 16);
	inPen.fillRect(kYardStart + 183, kFieldTop + 13, kYardStart + 185, kFieldTop + 14);
	inPen.fillRect(kYardStart + 183, kFieldTop + 16, kYardStart + 185, kFieldTop + 17);
	
	inPen.fillRect(kYardStart + 182, kFieldTop + 23, kYardStart + 191, kFieldTop + 25);
	inPen.fillRect(kYardStart + 182, kFieldTop + 29, kYardStart + 184, kFieldTop + 37);
	inPen.fillRect(kYardStart + 189, kFieldTop + 29, kYardStart + 191, kFieldTop + 37);
	inPen.fillRect(kYardStart + 187, kFieldTop + 29, kYardStart + 190, kFieldTop + 31);
	inPen.fillRect(kYardStart + 184, kFieldTop + 35, kYardStart + 186, kFieldTop + 37);
	inPen.fillRect(kYardStart + 186, kFieldTop + 31, kYardStart + 187, kFieldTop + 35);
	
	inPen.fillRect(kYardStart + 182, kFieldTop + 41, kYardStart + 191, kFieldTop + 43);
	inPen.fillRect(kYardStart + 189, kFieldTop + 47, kYardStart + 191, kFieldTop + 55);
	inPen.fillRect(kYardStart + 182, kFieldTop + 50, kYardStart + 191, kFieldTop + 52);
	inPen.fillRect(kYardStart + 189, kFieldTop + 59, kYardStart + 191, kFieldTop + 67);
	inPen.fillRect(kYardStart + 182, kFieldTop + 59, kYardStart + 184, kFieldTop + 67);
	inPen.fillRect(kYardStart + 182, kFieldTop + 59, kYardStart + 191, kFieldTop + 61);
	inPen.fillRect(kYardStart + 182, kFieldTop + 65, kYardStart + 191, kFieldTop + 67);
	inPen.fillRect(kYardStart + 182, kFieldTop + 71, kYardStart + 191, kFieldTop + 73);
	inPen.fillRect(kYardStart + 189, kFieldTop + 73, kYardStart + 191, kFieldTop + 77);
	inPen.fillRect(kYardStart + 186, kFieldTop + 77, kYardStart + 191, kFieldTop + 79);
	inPen.fillRect(kYardStart + 185, kFieldTop + 73, kYardStart + 187, kFieldTop + 77);
	inPen.fillRect(kYardStart + 182, kFieldTop + 76, kYardStart + 185, kFieldTop + 78);
	
	// Yellow goal posts stand outside each end zone, spanning the two hash-mark heights.
	inPen.setColor(0x00ffff00);

	inPen.drawLine(kYardStart - 13, kBottomTickY + 15, (kYardStart - 13) - 10, (kBottomTickY + 15) - 3);
	inPen.drawLine(kYardStart - 13, (kBottomTickY + 15) + 30, (kYardStart - 13) - 10, (kBottomTickY + 15) + 30 + 3);
	inPen.drawLine((kYardStart - 13) - 5, kBottomTickY + 15 - 1, (kYardStart - 13) - 5, ((kBottomTickY + 15) + 30) + 1);

	inPen.drawLine((kYardStart + (9 * kYardSpacing)) + 13, kBottomTickY + 15, ((kYardStart + (9 * kYardSpacing)) + 13) + 10, (kBottomTickY + 15) - 3);
	inPen.drawLine((kYardStart + (9 * kYardSpacing)) + 13, (kBottomTickY + 15) + 30, ((kYardStart + (9 * kYardSpacing)) + 13) + 10, ((kBottomTickY + 15) + 30) + 3);
	inPen.drawLine(((kYardStart + (9 * kYardSpacing)) + 13) + 5, kBottomTickY + 15 - 1, ((kYardStart + (9 * kYardSpacing)) + 13) + 5, ((kBottomTickY + 15) + 30) + 1);

	// A grey line runs along the right end zone edge and along the field's bottom edge.
	inPen.setColor(0x00444444);
	inPen.drawLine((kYardStart + (9 * kYardSpacing)) + 13, kFieldTop + 1, (kYardStart + (9 * kYardSpacing)) + 13, (kFieldBottom + 1));
	inPen.drawLine(kYardStart - 13 + 1, kFieldBottom + 1, (kYardStart + (9 * kYardSpacing)) + 13 - 1, kFieldBottom + 1);

}

/*
*	DrawPlayers
*/
final void DrawPlayers(Pen inPen)
{
int defender;

	
	// The runner is a 9 by 4 block with a line two pixels above it and one below, which sets it
	// apart from the plain defender blocks.
	inPen.setColor(mOffenseColor);
	inPen.setSize(1, 1);
	
	inPen.drawLine(mOffense.h, mOffense.v - 2, mOffense.h + kBlockWidth - 1, mOffense.v - 2);
	inPen.fillRect(mOffense.h, mOffense.v, mOffense.h + kBlockWidth, mOffense.v + kBlockHeight);
	inPen.drawLine(mOffense.h, mOffense.v + kBlockHeight + 1, mOffense.h + kBlockWidth - 1, mOffense.v + kBlockHeight + 1);
	
	for(defender = 0; defender != 5; ++defender)
	{
		inPen.setColor(mDefenseColor[defender]);
		inPen.fillRect(mDefense[defender].h, mDefense[defender].v, mDefense[defender].h + kBlockWidth, mDefense[defender].v + kBlockHeight);
	}
}

/*
*	DrawDisplays
*/
public void DrawDisplays(Pen inPen)
{
	
	// The top 240 by 20 band is cleared in white only when a message changed, so the old text does
	// not show under the new one.
	if(mMessageDirty)
	{
		inPen.setColor(0x00ffffff);
		inPen.fillRect(0, 0, 240, 20);
		mMessageDirty = false;
	}
	
	// The timed secondary message replaces the primary one while its countdown runs.
	if(mMessage2_Time != 0)
	{
		inPen.setColor(mMessage2_Color);
		inPen.drawText(mMessage2_Pos.h, mMessage2_Pos.v, mMessage2);
	}
	else
	{
		inPen.setColor(mMessageColor);
		inPen.drawText(mMessagePos.h, mMessagePos.v, mMessage);
	}

		// start
	
	if((mDown == 1))
	{
		if((mFieldPosition != 20) || (mFieldPosition != 80))
		{
			inPen.setColor(0x00ffffff);
			
			inPen.fillRect(kYTGLeft, kScoreTop - 4, kYTGLeft + 18, kScoreTop + 9);
		}
	}
	
	// The yards-to-go field shows a number while the first-down distance is short of the goal
	// being attacked, and G otherwise. Home at 95 with 10 to go has 5 to the goal, so G is shown;
	// for the visitor the distance to the goal is the position itself.
	if(((mYardsToGo < mFieldPosition) || mHomeHasBall)
		&& ((mYardsToGo < (100 - mFieldPosition)) || !mHomeHasBall))
	{
		if(((mYardsToGo > mFieldPosition) && !mHomeHasBall)
			|| ((mYardsToGo > (100 - mFieldPosition)) && mHomeHasBall))
		{
				inPen.setColor(0x00ffffff);
				
				inPen.fillRect(kYTGLeft, kScoreTop - 4, kYTGLeft + 18, kScoreTop + 9);
		}

		DrawLEDInt(inPen, kYTGLeft, kScoreTop, mYardsToGo, 2);
	}
	else
	// goal to go
	{
			inPen.setColor(0x00ffffff);
			
			inPen.fillRect(kYTGLeft, kScoreTop - 4, kYTGLeft + 18, kScoreTop + 9);
			
			inPen.setColor(0);
			inPen.drawText(kYTGLeft + 11, kScoreTop + 8, "G");
	}

	inPen.setColor(0);
	inPen.drawText(kYTGLeft + 22, kScoreTop + 8, "YTG");
	
	DrawLEDInt(inPen, kVisitorScoreLeft, kScoreTop, mVisitorScore, 2);
	inPen.setColor(0);
	inPen.drawText(kVisitorScoreLeft - 32, kScoreTop + 8, "Visitor");
	
	// The clock is shown as two digits, a dot and one more digit: 57 units shows as 05.7, and a
	// full quarter of 80 as 08.0.
	DrawLEDInt(inPen, kClockLeft, kScoreTop, mClock / 10, 2);
	DrawLEDInt(inPen, kClockLeft + 23, kScoreTop, mClock - ((mClock / 10) * 10), 1);
	
	inPen.setColor(0);
	inPen.drawPoint(kClockLeft + 20, kScoreTop + 8);
	
	// Down 0, which Touchdown leaves until NextDown runs, is displayed as down 1.
	if(mDown < 1)
		DrawLEDInt(inPen, kDownLeft, kStatusTop, mDown + 1, 1);
	else
		DrawLEDInt(inPen, kDownLeft, kStatusTop, mDown, 1);

	inPen.setColor(0);
	inPen.drawText(kDownLeft + 12, kStatusTop + 8, "Down");
	
	DrawLEDInt(inPen, kHomeScoreLeft, kStatusTop, mHomeScore, 2);
	inPen.setColor(0);
	inPen.drawText(kHomeScoreLeft - 27, kStatusTop + 8, "Home");
	
	// Field position is shown as the distance from the nearer goal line: 70 shows as 30, and 50 as
	// 50.
	int realFieldPos = mFieldPosition;
	
	if(mFieldPosition > 50)
	{
		realFieldPos = 50 - (mFieldPosition - 50);
	}
	
	DrawLEDInt(inPen, kFieldPosLeft, kStatusTop, realFieldPos, 2);
	
	int HomeSidePenColor;
	int VisitorSidePenColor;

	// Two small marks beside the field-position digits are each drawn black or white. Above 50 the
	// right-hand mark at x 129 to 135 is black, below 50 the left-hand mark at x 102 to 108 is
	// black, and at 50 both are white.
	if(mFieldPosition == 50)
	{
		HomeSidePenColor = 0x00ffffff;
		VisitorSidePenColor = 0x00ffffff;
	}
	else
	if(mFieldPosition > 50)
	{
		HomeSidePenColor = 0;
		VisitorSidePenColor = 0x00ffffff;
	}
	else
	{
		HomeSidePenColor = 0x00ffffff;
		VisitorSidePenColor = 0;
	}
	
	inPen.setColor(HomeSidePenColor);
	inPen.fillRect(129, 26, 135, 27);

	inPen.fillRect(132, 23, 133, 24);
	inPen.fillRect(133, 24, 134, 25);
	inPen.fillRect(134, 25, 135, 26);
	inPen.fillRect(134, 27, 135, 28);
	inPen.fillRect(133, 28, 134, 29);
	inPen.fillRect(132, 29, 133, 30);

	inPen.setColor(VisitorSidePenColor);
	inPen.fillRect(102, 26, 108, 27);
	
	inPen.fillRect(102, 25, 103, 26);
	inPen.fillRect(102, 27, 103, 28);
	
	inPen.fillRect(103, 24, 104, 25);
	inPen.fillRect(104, 23, 105, 24);
	
	inPen.fillRect(103, 28, 104, 29);
	inPen.fillRect(104, 29, 105, 30);
	
}

/*
*	paint
*/
public void paint(Pen inPen)
{
	// Drawn in this order so the players sit on top of the field and the displays are drawn last.
	DrawPlayfield(inPen);
	DrawPlayers(inPen);
	DrawDisplays(inPen);

}

/*
*	receiveEvent
*/
public boolean receiveEvent(Event e)
{
	// Event type -43 only triggers a repaint; every event still goes to the superclass.
	switch(e.type)
	{
		case -43:
			invalidate();
		break;
	}
	
	return super.receiveEvent(e);
}

/*
*	eventWidgetUp
*/
public boolean eventWidgetUp(int inWhichWidget, Event inEvent)
{
boolean consumed = false;

	// Releasing widget -10 or -1 moves the runner up a row, while pressing them in eventWidgetDown
	// moves it down. consumed is never set, so the superclass decides the return value.
	switch(inWhichWidget)
	{
		case -10:
		case -1:
			HandleUp();
			Seed();
		break;

	}

	return consumed || super.eventWidgetUp(inWhichWidget, inEvent);
}

/*
*	eventWidgetDown
*/
public boolean eventWidgetDown(int inWhichWidget, Event inEvent)
{
boolean consumed = false;

	// During the post-tackle pause every press goes to the superclass without reaching the game.
	// The first press after the pause clears mPauseUntil, so Tackled can start a new pause.
	if(mPauseUntil > Hardware.getSystemTime())
	{
		return super.eventWidgetDown(inWhichWidget, inEvent);
	}
	
	mPauseUntil = 0;
	
	switch(inWhichWidget)
	{
		case -10:
		case -8:
		case -1:
			HandleDown();
		break;
			
		case -7:
		
			// toward the opponent's goal
			if(mHomeHasBall)
				HandleMove(1);
			else
				HandleMove(-1);
				
		break;
		
		case -6:

			HandleUp();
		break;
		
		case -5:
		
			// toward the own goal
			if(mHomeHasBall)
				HandleMove(-1);
			else
				HandleMove(1);
		
		break;
		
			
		case -3:
			HandleKick();
		break;
		
		case -2:
			HandleMove(1);
		break;
	}
	
	// Reseeding after every press, handled or not, ties the AI's later draws to the number of
	// presses.
	Seed();
	

	return consumed || super.eventWidgetDown(inWhichWidget, inEvent);
}

/*
*	eventKeyUp
*/
public boolean eventKeyUp(char inKey, danger.app.Event event)
{
	// Only K kicks. The method returns true for every key without consulting the superclass.
	switch(inKey)
	{
			
		case 'k':
		case 'K':
			HandleKick();
			Seed();
		break;
	}

	return true;
}

/*
*	DrawLEDInt
*/
public void DrawLEDInt(Pen inPen, int xPos, int yPos, int val, int digits)
{
int divisor = 1;
int digit;

	// digits chooses the leading divisor, 10 raised to digits minus one. A count of 1, or any
	// count not listed, keeps divisor 1 and draws a single digit.
	switch(digits)
	{
		case 2:
			divisor = 10;
		break;
		case 3:
			divisor = 100;
		break;
		case 4:
			divisor = 1000;
		break;
		case 5:
			divisor = 10000;
		break;
		case 6:
			divisor = 100000;
		break;
		case 7:
			divisor = 1000000;
		break;
		case 8:
			divisor = 10000000;
		break;
	}

		// Digits are taken from the most significant end and drawn left to right, kLEDDigitSpacing
		// apart, with leading zeros: 7 with two digits draws 0 then 7.
		do
		{
			digit = val / divisor;
			val -= digit * divisor;
			divisor /= 10;
			
			DrawLEDDigit(inPen, xPos, yPos, digit);
			
			xPos += kLEDDigitSpacing;
		}
		while(divisor >= 1);
}

/*
*	DrawLEDDigit
*/
final void DrawLEDDigit(Pen inPen, int xPos, int yPos, int bits)
{

	// Values 0 to 9 become seven-bit segment masks for DrawLEDRaw; a larger value is passed
	// through unchanged as a raw mask.
	if(bits <= 9)
	{
		switch(bits)
		{
			case 0: bits = 126; break;
			case 1:	bits = 48; break;
			case 2: bits = 109; break;
			case 3: bits = 121; break;
			case 4: bits = 51; break;
			case 5: bits = 91; break;
			case 6: bits = 95; break;
			case 7: bits = 112; break;
			case 8: bits = 127; break;
			case 9: bits = 123; break;
		}
	}
	
	DrawLEDRaw(inPen, xPos, yPos, bits);

}

/*
*	DrawLED_H
*/
final void DrawLED_H(Pen inPen, int scale, int xPos, int yPos)
{

	// Draws a horizontal segment scale pixels long, starting one pixel right of xPos.
	inPen.drawLine(xPos + 1, yPos, xPos + scale, yPos);
}

/*
*	DrawLED_V
*/
final void DrawLED_V(Pen inPen, int scale, int xPos, int yPos)
{
	// Draws a vertical segment scale pixels tall, starting at yPos.
	inPen.drawLine(xPos, yPos, xPos, yPos + scale - 1);
}

/*
*	DrawLEDRaw
*/
final void DrawLEDRaw(Pen inPen, int xPos, int yPos, int bits)
{

	// Each of the seven segments is drawn on every call, black when its bit is set and white when
	// clear, so a digit fully overwrites the one before it. Bit 64 is the top bar, 32 and 16 the
	// upper and lower right, 8 the bottom bar, 4 and 2 the lower and upper left, and 1 the middle
	// bar.
	if((bits & 64) != 0)
	{
		inPen.setColor(0x00000000);	
	}
	else
	{
		inPen.setColor(0x00ffffff);
	}
	
	DrawLED_H(inPen, kLEDScale, xPos + 1, yPos + 0);
	
	if((bits & 32) != 0)
	{
		inPen.setColor(0x00000000);	
	}
	else
	{
		inPen.setColor(0x00ffffff);
	}
	
	DrawLED_V(inPen, kLEDScale, xPos + kLEDScale + kLEDScale, yPos + 1);
	
	if((bits & 16) != 0)
	{
		inPen.setColor(0x00000000);	
	}
	else
	{
		inPen.setColor(0x00ffffff);
	}
	
	DrawLED_V(inPen, kLEDScale, xPos + kLEDScale + kLEDScale, yPos + 2 + kLEDScale);
	
	if((bits & 8) != 0)
	{
		inPen.setColor(0x00000000);	
	}
	else
	{
		inPen.setColor(0x00ffffff);
	}
	DrawLED_H(inPen, kLEDScale, xPos + 1, yPos + (kLEDScale + kLEDScale) + 2);

	if((bits & 4) != 0)
	{
		inPen.setColor(0x00000000);	
	}
	else
	{
		inPen.setColor(0x00ffffff);
	}
	DrawLED_V(inPen, kLEDScale, xPos, yPos + 2 + kLEDScale);
	
	if((bits & 2) != 0)
	{
		inPen.setColor(0x00000000);	
	}
	else
	{
		inPen.setColor(0x00ffffff);
	}
	DrawLED_V(inPen, kLEDScale, xPos, yPos + 1);
	
	if((bits & 1) != 0)
	{
		inPen.setColor(0x00000000);	
	}
	else
	{
		inPen.setColor(0x00ffffff);
	}
	DrawLED_H(inPen, kLEDScale, xPos + 1, yPos + kLEDScale + 1);
	
}

/*
*	SetMessage
*/
final void SetMessage(int h, int v, String msg)
{

	// Replaces the primary message, restarts its colour cycle at 0 rising, and marks the band
	// dirty so DrawDisplays erases the old text.
	mMessage = msg;
	
	mMessagePos.h = h;
	mMessagePos.v = v;
	
	mMessageColor = 0;
	mMessageColorDir = true;
	mMessageDirty = true;
}

/*
*	SetMessage2
*/
final void SetMessage2(int h, int v, String msg, int timeToShow)
{

	// timeToShow counts TimerTick calls, and the message shows until the count reaches 0.
	mMessage2 = msg;
	
	mMessage2_Time = timeToShow;
	
	mMessage2_Pos.h = h;
	mMessage2_Pos.v = v;
	
	mMessage2_Color = 0;
	mMessageDirty = true;
}

/*
*	ColorCycleMessage
*/
final void ColorCycleMessage(int rate)
{

	// mMessageColor bounces between 0 and 15. Rising past 15 it is set to 14 and turns down;
	// falling below 0 it is set to 1 and turns up. With rate 1 the run is 0, 1 up to 15, then 14
	// down to 0, then 1 again.
	if(mMessageColorDir)
	{
		mMessageColor += rate;
		
		if(mMessageColor >= 16)
		{
			mMessageColor = 0x0e;
			mMessageColorDir = false;
		}
	}
	else
	{
		mMessageColor -= rate;
		
		if(mMessageColor <= -1)
		{
			mMessageColor = 1;
			mMessageColorDir = true;
		}
	}

}

	/**
	 * Pixel positions of the five defenders. mDefenseYard and mDefenseRow hold each defender's
	 * logical cell, yard 1 to 9 and row 1 to 3, and MoveDefense sets all three together.
	 */
	Point[] mDefense					= new Point[5];
	int[]	mDefenseYard				= new int[5];
	int[]	mDefenseRow					= new int[5];
	int[]	mDefenseColor				= new int[5];
	
	/**
	 * The runner's pixel position. mOffenseYard and mOffenseRow are its logical cell, and
	 * MoveOffense sets them together.
	 */
	Point	mOffense;
	int		mOffenseColor;
	int		mTackler;
	int		mOffenseYard;
	int		mOffenseRow;
	
	boolean mHomeHasBall;
	/**
	 * System time at which the post-tackle input pause ends, or 0 when no pause is pending.
	 */
	int		mPauseUntil;
	int		mHomeScore;
	int		mVisitorScore;
	/**
	 * Game clock in units shown with one decimal place, counting down from kQuarterLength.
	 */
	int		mClock;
	/**
	 * Clock value at the end of the previous play, which Tackled uses to charge at least one unit
	 * per play.
	 */
	int		mPreviousClock					= 0;
	int		mDown;
	/**
	 * Ball spot from 0 to 100; home scores at 100 and the visitor at 0.
	 */
	int		mFieldPosition;
	/**
	 * Yards left for a first down; 0 means the first down has been made.
	 */
	int		mYardsToGo;
	int		mQuarter;
	
	int		mClockPrescale;
	int		mAIPrescale;
	int		mAITicks;
	
	/**
	 * Holds one of the state constants below and decides which inputs, timer actions and defender
	 * moves apply.
	 */
	int		mGameState;
	
	String	mMessage;
	Point	mMessagePos;
	int		mMessageColor;
	boolean mMessageColorDir;
	boolean mMessageDirty					= true;
	
	String  mMessage2;
	Point	mMessage2_Pos;
	int		mMessage2_Color;
	int		mMessage2_Time;

	int		mSeed;
	danger.internal.Random		mRnd;
	int		mBeginningPosition;
	int		mYardsRun;

	static final int kFieldTop				= 45;
	static final int kFieldBottom			= 130;
	static final int kYardSpacing			= 20;
	static final int kYardStart				= 26;
	static final int kTopTickY				= 30;
	static final int kBottomTickY			= 60;
	static final int kTickWidth				= 6;
	static final int kBlockWidth			= 9;
	static final int kBlockHeight			= 4;
	/**
	 * Pixel x of each yard column, 20 apart. MoveOffense and MoveDefense read them in reverse
	 * order when the visitor has the ball.
	 */
	static final int kYard1					= 32;
	static final int kYard2					= 52;
	static final int kYard3					= 72;
	static final int kYard4					= 92;
	static final int kYard5					= 112;
	static final int kYard6					= 132;
	static final int kYard7					= 152;
	static final int kYard8					= 172;
	static final int kYard9					= 192;

	static final int kRow1					= 58;
	static final int kRow2					= 88;
	static final int kRow3					= 118;
	
	static final int kLEDScale				= 3;
	static final int kLEDDigitSpacing		= 10;
	
	static final int kScoreTop				= 33;
	static final int kStatusTop				= 21;
	
	static final int kYTGLeft				= 26;
	static final int kVisitorScoreLeft		= 187;
	static final int kClockLeft				= 102;
	static final int kDownLeft				= 36;
	static final int kHomeScoreLeft			= 187;
	static final int kFieldPosLeft			= 110;
	static final int kOffenseIsHomeSide		= 49;
	static final int kOffenseIsVisitorSide	= 7;
	
	/**
	 * Timer ticks per clock unit, per AI step at each level, and per blink toggle.
	 */
	static final int kClockTicks			= 10;
	static final int kAITicks_Beginner		= 7;
	static final int kAITicks_Advanced		= 5;
	static final int kBlinkTicks			= 3;
	
	/**
	 * The values mGameState can take.
	 */
	static final int kAwaitingFirstMove		= 1;
	static final int kGameRunning			= 2;
	static final int kOffenseTackled		= 3;
	static final int kTouchdown				= 4;
	static final int kKickAftermath			= 5;
	static final int kGameOver				= 6;
	static final int kSetup					= 7;
	
	/**
	 * A full quarter in clock units, shown as 08.0.
	 */
	static final int kQuarterLength			= 80;
	
}
