package com.ixrador.example.football;

import danger.app.Application;
import danger.app.Event;
import danger.app.Timer;
import danger.ui.StandardAlertWindow;

/**
 * The application the platform starts. It owns the window and the game timer, whose ticks drive
 * FootballWindow.TimerTick, and answers the window's action menu.
 */
public class football extends Application {

public football()
{
	// The window's menu items name mMe as their listener, so it must be set first.
	mMe 					= this;
	
	mWindow 				= new FootballWindow();
	mWindow.setTitle(mWindow.GetWindowTitle());
	
	mTimer 					= new Timer(kTickTime, true, this);
}

/*
*	resume
*/
public void resume()
{
	mWindow.show();
	mTimer.start();
}

/*
*	suspend
*/
public void suspend()
{
	mTimer.stop();
}

/*
*	receiveEvent
*/
public boolean receiveEvent(Event e)
{
	switch(e.type)
	{
		case Event.EVENT_TIMER:
			mWindow.TimerTick();
		return true;
		
		case 1:
			mWindow.InitGame();
			mWindow.invalidate();
		return true;
		
		case 2:
			mWindow.SetDifficulty(1);
		return true;
		
		case 3:
			mWindow.SetDifficulty(2);
		return true;
		
		case 4:
			StandardAlertWindow aw = new StandardAlertWindow("Help", kHelpText);
			aw.setListener(mWindow);
			aw.show();
		return true;
	}
	
	return super.receiveEvent(e);
}

	static football			mMe;
	
	FootballWindow			mWindow;
	Timer					mTimer;
	
	/**
	 * Milliseconds per tick. kClockTicks ticks make one clock unit, so a quarter's 80 units take
	 * 80 s of running play.
	 */
	static final int kTickTime				= 100;
	
	static final String kHelpText			= "Any move starts the play. Run with Right or F2 (visitor: "
											+ "Left or F2), Up and Down change rows. On 4th down, Esc "
											+ "or K before moving punts or kicks a field goal.";

}
