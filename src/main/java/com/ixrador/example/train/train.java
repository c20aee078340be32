package com.ixrador.example.train;

import danger.app.Application;
import danger.app.Event;

/**
 * The application the platform starts. It owns the schedule window and the Schedule dialog, and
 * answers the dialog's events: From picks 200-231, To picks 300-331, Swap 403 and Set 400.
 */
public class train extends Application {
	static final int
		kShowSchedule = 100,
		kFromBase = 200,
		kToBase = 300,
		kSet = 400,
		kSwap = 403;

	TrainWindow mWindow;
	ScheduleWindow mScheduleWindow;

	// the stop indexes picked in the dialog, applied to the window by Set
	int mFromPick;
	int mToPick;

	public train() {
		mWindow = new TrainWindow();
		mWindow.setTitle( mWindow.GetWindowTitle() );
		mWindow.getActionMenu().addItem( "Schedule...", kShowSchedule, 0, null, this );

		mScheduleWindow = new ScheduleWindow();
		mScheduleWindow.Layout();
	}

	public void resume() {
		mWindow.show();
	}

	public boolean receiveEvent(Event e) {
		int type = e.type;

		if (type >= kFromBase && type < kFromBase + ScheduleWindow.kNumStopStrings) {
			mFromPick = type - kFromBase;
			return true;
		}
		if (type >= kToBase && type < kToBase + ScheduleWindow.kNumStopStrings) {
			mToPick = type - kToBase;
			return true;
		}
		switch (type) {
		case kShowSchedule:
			ShowSchedule();
			return true;
		case kSwap:
			int temp = mFromPick;
			mFromPick = mToPick;
			mToPick = temp;
			mScheduleWindow.mFromPopup.setValue( mFromPick );
			mScheduleWindow.mToPopup.setValue( mToPick );
			return true;
		case kSet:
			SetSchedule();
			return true;
		}
		return super.receiveEvent(e);
	}

	// shows the dialog with the window's current days, from and to
	void ShowSchedule() {
		mFromPick = mWindow.mFromValue;
		mToPick = mWindow.mToValue;
		mScheduleWindow.mWeekPopup.setValue( mWindow.mWeekValue == TrainWindow.kSunday ? 1 : 0 );
		mScheduleWindow.mFromPopup.setValue( mFromPick );
		mScheduleWindow.mToPopup.setValue( mToPick );
		mScheduleWindow.show();
	}

	// applies the dialog's picks to the window and rebuilds its table
	void SetSchedule() {
		mWindow.mFromValue = mFromPick;
		mWindow.mToValue = mToPick;
		mWindow.mFromString = ScheduleWindow.kStopStrings[mFromPick];
		mWindow.mToString = ScheduleWindow.kStopStrings[mToPick];
		// stops are numbered from Gilroy (0) north to 4th & King (31)
		mWindow.mDirectionValue = (mFromPick < mToPick) ? TrainWindow.kNorthbound : TrainWindow.kSouthbound;
		// the Holiday item picks the kSunday tables
		mWindow.mWeekValue = (mScheduleWindow.mWeekPopup.getValue() == 1) ? TrainWindow.kSunday : TrainWindow.kWeekday;
		mWindow.Update();
		mScheduleWindow.hide();
	}
}
