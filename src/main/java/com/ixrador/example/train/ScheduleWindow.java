/*
 * Builds a dialog where the user picks a day type, a departure stop and an arrival stop, and then
 * applies the choice. Layout must be called to create and place every child; until then the popup
 * and button fields stay null. The stop popups share one name list but tag their items with ids
 * and codes offset by train.kFromBase or train.kToBase, so one event stream tells the two lists
 * apart. The Swap and Set buttons post train.kSwap and train.kSet to the current application,
 * which handles them.
 */
package com.ixrador.example.train;

import danger.app.Application;
import danger.ui.Button;
import danger.ui.DialogWindow;
import danger.ui.Layout;
import danger.ui.PopupMenu;
import danger.ui.StaticText;

class ScheduleWindow extends DialogWindow
{
		PopupMenu		mWeekPopup;
		PopupMenu		mDirectionPopup;

		PopupMenu		mFromPopup;
		PopupMenu		mToPopup;

		Button		mBtnSet;
		Button		mBtnCancel;
		Button		mBtnSwap;

		static final String	kStrSet = "Set";
		static final String kStrCancel = "Cancel";
		static final String	kStrSwap = "Swap";

		/**
		 * Rows sit at fixed offsets below the title bar (+2, +20, +40, +60); each label is placed
		 * absolutely and its popup is placed relative to that label.
		 */
		final public void Layout()
		{
				Application app = Application.getCurrentApp();
				int yPos = 0;

				yPos += getTitleBarHeight();
				setTitle("Schedule...");

				StaticText txt = new StaticText("Days");
				txt.setSize(50, txt.getHeight());
				txt.setPosition(2, yPos+2);
				addChild(txt);
				txt.show();

				PopupMenu menu = new PopupMenu("");
				mWeekPopup = menu;
				menu.setSize(80, 16);
				// Puts the popup 2 pixels right of the label and 2 pixels above the label's top so
				// the two line up.
				Layout.positionToRight(menu, txt, txt.getTop()-2, 2);
				mWeekPopup.addItem("Mon-Fri");
				mWeekPopup.addItem("Holiday");
				addChild(menu);
				menu.show();


				txt = new StaticText("From");
				txt.setSize(50, txt.getHeight());
				txt.setPosition(2, yPos+20);
				addChild(txt);
				txt.show();

				menu = new PopupMenu("");
				mFromPopup = menu;
				menu.setSize(80, 16);
				Layout.positionToRight(menu, txt, txt.getTop()-2, 2);
				// Item i of this list gets id and code kFromBase + i; for example, "Gilroy" gets
				// kFromBase + 0.
				for (int i = 0; i < kNumStopStrings; i++) {
						mFromPopup.addItem(kStopStrings[i],	// text
										 i + train.kFromBase,	// id
										 i + train.kFromBase,	// code
										 null,				// param
										 app);				// app
				}
				addChild(menu);
				menu.show();



				mBtnSwap = new Button(kStrSwap);
				// event 403: swap the from/to stops
				mBtnSwap.setEvent(app, train.kSwap, 0, null);
				mBtnSwap.setWidth(43);
				// At yPos+30 the button sits between the From row (+20) and the To row (+40),
				// beside both lists it swaps.
				mBtnSwap.setPosition(140, yPos+30);
				addChild(mBtnSwap);
				mBtnSwap.show();


				txt = new StaticText("To");
				txt.setSize(50, txt.getHeight());
				txt.setPosition(2, yPos+40);
				addChild(txt);
				txt.show();

				menu = new PopupMenu("");
				mToPopup = menu;
				menu.setSize(80, 16);
				Layout.positionToRight(menu, txt, txt.getTop()-2, 2);
				// The same stop index maps to kToBase + i here, so a stop chosen as destination
				// yields a different code than as origin.
				for (int i = 0; i < kNumStopStrings; i++) {
						mToPopup.addItem(kStopStrings[i],	//text
										 i + train.kToBase,	// id
										 i + train.kToBase,	// code
										 null,				// param
										 app);				// app
				}
				
				addChild(menu);
				menu.show();


				mBtnSet = new Button(kStrSet);
				// event 400: apply the selected schedule
				mBtnSet.setEvent(app, train.kSet,
								 0, null);
				mBtnSet.setWidth(53);
				mBtnSet.setPosition(140, yPos + 60);
				addChild(mBtnSet);
				mBtnSet.show();

				// Fitting the window to its children has to come after every child is added, or
				// late children fall outside the window.
				setFocusedChild(mWeekPopup);
				snapToChildren(5, 5, 5, 5);
		}

		/**
		 * Both stop loops use this as their bound, so it must equal the length of kStopStrings.
		 */
		static final int	kNumStopStrings = 32;

		/**
		 * Each name's array position is the offset added to the from and to bases, so reordering
		 * or inserting names changes the codes the popups send.
		 */
		static final String[] kStopStrings = {
				"Gilroy",
				"San Martin",
				"Morgan Hill",
				"Blossom Hill",
				"Capitol",
				"Tamien",
				"San Jose Diridon",
				"College Park",
				"Santa Clara",
				"Lawrence",
				"Sunnyvale",
				"Mountain View",
				"San Antonio",
				"California Ave",
				"Palo Alto",
				"Menlo Park",
				"Atherton",
				"Redwood City",
				"San Carlos",
				"Belmont",
				"Hillsdale",
				"Hayward Park",
				"San Mateo",
				"Burlingame",
				"Broadway",
				"Millbrae",
				"San Bruno",
				"South SF",
				"Bayshore",
				"Paul Avenue",
				"22nd Street",
				"4th & King"
		};

}
