/*
 * Shows a train timetable as a table of train number, departure time at one stop and arrival time
 * at another. The constructor runs BuildWorld, which places fixed labels and a scroll view and
 * then calls BuildTable. BuildTable picks one of four arrays of fixed-width schedule rows by
 * mWeekValue and mDirectionValue, slices two 8-character stop columns from each row, and places a
 * three-cell row in a fresh table inside the scroll view. Rows where either stop has no time are
 * dropped, and rows whose departure is not later than the current time of day are drawn grey.
 * Update refreshes after the selection fields change by retexting the two stop labels and
 * rebuilding the table; it depends on the widgets BuildWorld created.
 */
package com.ixrador.example.train;

import danger.internal.Date;
import danger.system.Hardware;
import danger.ui.Font;
import danger.ui.Rect;
import danger.ui.ScreenWindow;
import danger.ui.ScrollView;
import danger.ui.StaticText;
import danger.ui.Table;
import danger.ui.TableCell;

import java.util.Vector;

/**
 * Holds the selection state (direction, day type, stop indexes and stop names), the four schedule
 * arrays and the widgets built from them. Instance field initializers run before the constructor
 * body, so every one of these fields already has its value when the constructor calls BuildWorld.
 */
class TrainWindow extends ScreenWindow implements TrainSchedules {
	/**
	 * Direction is +1 or -1 and day type is 0 to 3. BuildTable only tests direction for equality
	 * with kNorthbound, so any other value, zero included, is read as southbound with mirrored
	 * columns. A day type outside 0 to 3 matches no switch case and keeps the weekday array.
	 */
	static final int 
		kNorthbound = 1,
		kSouthbound = -1,
		kWeekday = 0,
		kSaturday = 1,
		kSunday = 2,
		kHoliday = 3;
	

	/**
	 * Captures the window bounds and builds every widget; because BuildWorld ends by filling the
	 * table, the window shows the default selection before any Update call.
	 */
	public
	TrainWindow() {
		mBounds = getBounds();
		BuildWorld();
	}

	/**
	 * Copies mFromString and mToString into the labels as they stand; it does not derive them from
	 * mFromValue or mToValue, so names and indexes have to be changed together for the labels to
	 * match the columns read. mFrom, mTo and mSView must already exist, which BuildWorld
	 * guarantees.
	 */
	public void Update()
	{
		mFrom.setText( mFromString );
		mTo.setText( mToString );
		
		// BuildTable allocates a new Table and clears the scroll view's children first, so
		// repeated updates replace the old table instead of stacking tables.
		BuildTable();
	}

	/**
	 * Rebuilds the whole table on every call: chooses the row array, slices the from and to
	 * columns from each row, colours the row by comparing its departure with the current clock,
	 * and adds only rows where both stops have a time. Finally swaps the new table into the scroll
	 * view and scrolls back to the top.
	 */
	public void	BuildTable()
	{
		int row;
		// trainWidth, departWidth and arriveWidth are the widths of the three columns, and cellHeight
		// is the height of every cell. 50 + 87 + 87 = 224, which fits inside the 236-wide scroll
		// view.
		int trainWidth=50, cellHeight=9, departWidth=87, arriveWidth=87;
		String fromtime, totime;
		int timenow;
		// Applied to the table below as a one-pixel border and one-pixel gap around each cell.
		int	borderWidth=1, cellSpacing=1;
		// One font object is shared by every cell of every row.
		Font cellFont = Font.findSystemFont();
		
		// look up the time of day
		timenow = Hardware.getDate();		   // look up what time it is now...
		// now and then start from the same instant; each row then overwrites only the hour and
		// minute of then, so the comparison ranks the departure against the current time of day.
		Date now = new Date(timenow);
		Date then = new Date(timenow);
	
		// td is reassigned for each of the three cells in turn; every cell is stored in row_v
		// before the next assignment, so reassigning it loses nothing.
		TimeStruct departure;
		TableCell td;

		// A new Table on each call; the previous one leaves the scroll view when its children are
		// cleared below.
		mScheduleTable = new Table();
		mScheduleTable.setPosition( 0,0);
		mScheduleTable.setLeft(0);
		mScheduleTable.setBorderWidth( borderWidth);
		mScheduleTable.setCellSpacing( cellSpacing);
		mScheduleTable.setBackgroundColor( 0xffffff );
		// 12303291 is 0xBBBBBB written in decimal, so the border and spacing lines are drawn in a
		// grey lighter than the 0x777777 used for departed trains.
		mScheduleTable.setBorderColor( 12303291 );
		mScheduleTable.setSpacingColor( 12303291 );
		
		// Default array, the weekday one of the direction; it stays in use for any switch case
		// below that does not assign its own.
		String[] tarray = (mDirectionValue == kNorthbound) ? mNTrains : mSTrains;
		
		// Sunday and holiday share one array per direction, while kSaturday has no array of its
		// own here and keeps the weekday default.
		if (mDirectionValue == kNorthbound) // NORTHBOUND == all northbound trains
		{
			switch( mWeekValue )
			{
				case kWeekday:
				    tarray = mNTrains;
				    break;
				case kHoliday:
				    tarray = mHolNTrains;
				    break;
				case kSunday:
				    tarray = mHolNTrains;
				    break;
				case kSaturday:
				    break;
			}
		}
		else
		{
			// Same selection for southbound; this branch also handles any direction value that is
			// not kNorthbound.
			switch( mWeekValue )
			{
				case kWeekday:
				    tarray = mSTrains;
				    break;
				case kHoliday:
				    tarray = mHolSTrains;
				    break;
				case kSunday:
				    tarray = mHolSTrains;
				    break;
				case kSaturday:
				    break;
			}
		}
		// now parse the train positions
		for( row = 0; row < tarray.length; row++ )
		{
			// The three cells of one row are gathered here and handed to addRow only if the row
			// passes the dash test at the end of the loop; a rejected row's vector is never passed
			// to addRow.
			Vector row_v = new Vector();

			// Each row is a run of 8-character columns. Chars 0-7 hold the train number, and stop
			// k occupies chars (k+1)*8 up to (k+1)*8+8. With the default from stop 8 and to stop
			// 14, a northbound row is read at chars 72-80 and 120-128. The last column, stop 31
			// northbound or stop 0 southbound, lacks its trailing blanks, so it is read to the end.
			int columnValue = mFromValue,
				columnValue2 = mToValue;
				
			// Southbound rows list the stops in reverse order, so stop k sits in column 31 - k.
			// With the default stops 8 and 14 the from time comes from column 23 (offset 192) and
			// the to time from column 17 (offset 144); for train 20 these give " 6:24a  " and "
			// 5:59a  ".
			if (mDirectionValue == kSouthbound)
			{
				columnValue = 31 - columnValue;
				int offset = (columnValue+1)*8;
				// Math.min keeps the end index inside the row for the unpadded last column, but
				// the start offset itself must not exceed the row length, so stop indexes must
				// stay within 0 to 31 or substring throws IndexOutOfBoundsException.
				fromtime = tarray[row].substring( offset,
					Math.min(offset+8, tarray[row].length()));

				// columnValue is reused: it held the mirrored from column above and now holds the
				// mirrored to column.
				columnValue = 31 - columnValue2;
				offset = (columnValue+1)*8;
				totime = tarray[row].substring( offset,
					Math.min(offset+8, tarray[row].length()));
			}
			else
			{
				// Northbound columns run in stop order, so stop k is read directly at (k+1)*8. For
				// train 21 with the default stops this yields " 4:45a  " at offset 72 and " 5:09a
				// " at offset 120.
				int offset = (columnValue + 1)*8;
				fromtime = tarray[row].substring( offset,
					Math.min(offset+8, tarray[row].length()));

				offset = (columnValue2 + 1) * 8;
				totime = tarray[row].substring( offset,
					Math.min(offset+8, tarray[row].length()));
			}

			// compare the departure time with the current time
			departure = new TimeStruct( fromtime );
			// Only the departure slice feeds the comparison; the arrival time never affects the
			// colour. The TimeStruct is built from the slice before the row is known to be kept,
			// so it is also built for slices that hold dashes.
			then.setTime( departure.h24, departure.m, 0);

			// A negative result means the current time is still before the departure; a result of
			// zero or more takes the grey branch below.
			int cmpval = now.compareTo(then);

			// Each of the three cells takes its foreground colour from the same cmpval, so a row
			// is either all black or all grey.
			td = new TableCell( mScheduleTable );
			td.setSize( trainWidth, cellHeight);
			// black for upcoming trains, grey for departed ones
			if (cmpval < 0)
				td.setForegroundColor(0x000000);
			else
				td.setForegroundColor(0x777777);

			td.setFont( cellFont );
		    // The first 6 characters are the train-number field, such as "27(x) " or "243   ", so
		    // a suffix in parentheses is shown with the number.
		    td.setElementToString( tarray[row].substring(0,6));
			row_v.addElement( td);

			// draw the "time" depart cell
			td = new TableCell( mScheduleTable );
			td.setSize( departWidth, cellHeight);
			if (cmpval < 0)
				td.setForegroundColor(0x000000);
			else
				td.setForegroundColor(0x777777);

			td.setFont( cellFont );
		    td.setElementToString( fromtime);
			// Both time cells are set to alignment 1; the train-number cell keeps the table's
			// default alignment.
			td.setAlignment( 1 );
			row_v.addElement( td);

			// draw the "time" arrive cell
			td =  new TableCell( mScheduleTable );
			td.setSize( arriveWidth, cellHeight);
			td.setFont( cellFont );
			
			if (cmpval < 0)
				td.setForegroundColor(0x000000);
			else
				td.setForegroundColor(0x777777);

		    td.setElementToString( totime);
			td.setAlignment( 1 );
			row_v.addElement( td);

			// Chars 2-4 of a slice are "--" only for an unserved stop, whose slice reads "  --
			// "; a time such as " 4:45a  " or "10:12a  " has ":4" or ":1" there. A row is kept
			// only when both stops are served, and if no row qualifies the table is left empty.
			if( !(totime.substring(2,4).equals("--")) && !(fromtime.substring(2,4).equals("--")) )
				mScheduleTable.addRow( row_v );
		}

		// Runs after every row is added, so the table is sized to the kept rows only.
		mScheduleTable.autoSize();
		
		// add the table to the scrollview
		mSView.removeAllChildren();
		// The table just built becomes the only child of the scroll view, because the previous
		// children were removed on the line above.
		mSView.addChild( mScheduleTable );
		mScheduleTable.show();
		// Resetting the origin makes each rebuild start at the first row, whatever the previous
		// scroll position was.
		mSView.setOrigin( 0, 0 );
		mSView.show();

	}

	// builds the labels and the scrollview holding the schedule table
	final void	BuildWorld() {
		ScrollView theView;
		StaticText theLabel;
		Font headerFont;
		
		// The bold font goes only to the three header labels; the two stop-name labels keep their
		// default font.
		headerFont = Font.findBoldSystemFont();
		// labelWidth is the shared width of the From/To headers and the stop-name labels. The x positions
		// 82 and 162 are 80 apart, so each label fills the gap up to the next one.
		int labelWidth=80;
		
		// add column headers
		theLabel = new StaticText("From:");
		theLabel.setSize(labelWidth, theLabel.getHeight());
		// Headers sit on the row at y=2 and the stop names on the row at y=20, at the same x
		// values (82 and 162), so each name appears directly under its heading.
		theLabel.setPosition( 82, 2 );
		theLabel.setFont( headerFont );
		addChild(theLabel);
		theLabel.show();
		
		theLabel = new StaticText("To:");
		theLabel.setSize(labelWidth, theLabel.getHeight());
		theLabel.setPosition( 162, 2 );
		theLabel.setFont( headerFont );
		addChild(theLabel);
		theLabel.show();
		
		// Add description widgets
		theLabel = new StaticText("Train#");
		// 50 wide, matching trainWidth in BuildTable, with the label at x=14.
		theLabel.setSize(50, theLabel.getHeight());
		theLabel.setPosition( 14, 20 );
		theLabel.setFont( headerFont );
		addChild(theLabel);
		theLabel.show();
		
		// The initial text comes from mFromString, which its field initializer has already set by
		// the time the constructor calls BuildWorld.
		theLabel = new StaticText( mFromString );
		theLabel.setSize(labelWidth, theLabel.getHeight());
		theLabel.setPosition( 82, 20 );
		addChild(theLabel);
		// mFrom keeps this label so Update can change its text without rebuilding the widgets; mTo
		// below does the same for the destination.
		mFrom = theLabel;
		theLabel.show();
		
		theLabel = new StaticText( mToString );
		theLabel.setSize(labelWidth, theLabel.getHeight());
		theLabel.setPosition( 162, 20 );
		addChild(theLabel);
		mTo = theLabel;
		theLabel.show();

		// add the scrollview
		theView = new ScrollView();
		mSView = theView;
		// y=36 places the scroll view below the two label rows at y=2 and y=20; visible and actual
		// sizes are both set to 236 by 110.
		mSView.setPosition( 6, 36 );
		mSView.setSize( 236, 110 );
		mSView.setActualSize( 236, 110 );
		addChild( theView );
		theView.show();
		
		// Must come after mSView is assigned, because BuildTable adds its table to mSView and
		// would throw NullPointerException on a null field.
		BuildTable();
		
		// Focus moves to the scroll view only when the window has no focused child yet, so any
		// focus already present is left as is.
		if( getFocusedChild() == null )
			setFocusedChild( theView );
	}
	    
	/**
	 * Returns a fixed title that does not depend on the selected direction, day type or stops.
	 */
	public String
	GetWindowTitle() {
		return "CalTrain";
	}
	
	/**
	 * Window bounds, captured once in the constructor.
	 */
	Rect mBounds;
	
	/**
	 * Replaced by a new Table on every BuildTable call.
	 */
	Table mScheduleTable;
	/**
	 * Created once in BuildWorld; after that only its children change.
	 */
	ScrollView mSView;
	
	/**
	 * Stop-name labels created in BuildWorld and retexted by Update.
	 */
	StaticText mFrom;
	StaticText mTo;
	
	/**
	 * Day type that chooses the schedule array; it starts as weekday.
	 */
	int mWeekValue = kWeekday;
	/**
	 * Chooses between the northbound and southbound arrays and between direct and mirrored column
	 * reads.
	 */
	int mDirectionValue = kNorthbound;
	
	// these numbers representthe array positions in the ScheduleWindow's stops array
	int mFromValue = 8;
	/**
	 * mFromValue and mToValue are stop indexes 0 to 31 in northbound column order; southbound rows
	 * are read at 31 minus these values.
	 */
	int mToValue = 14;
	
	Font mFont;
	
	// from/to stops
	String mFromString = ScheduleWindow.kStopStrings[mFromValue];
	/**
	 * Instance initializers run in textual order, so mFromValue and mToValue (8 and 14) are
	 * already set when these lookups index ScheduleWindow.kStopStrings.
	 */
	String mToString = ScheduleWindow.kStopStrings[mToValue];
	
	// arrays of train time strings
	String[] mNTrains = { 
		"21        --      --      --      --      --     4:33a   4:40a    --     4:45a   4:50a   4:54a   4:59a   5:03a   5:06a   5:09a   5:12a   5:14a   5:20a   5:24a   5:27a   5:30a   5:33a   5:35a   5:38a   5:41a   5:45a   5:50a   5:53a   5:58a    --     6:04a   6:14a",
		"23        --      --      --      --      --     5:03a   5:10a    --     5:15a   5:20a   5:24a   5:29a   5:33a   5:36a   5:39a   5:42a   5:44a   5:50a   5:54a   5:57a   6:00a   6:03a   6:05a   6:08a   6:11a   6:15a   6:20a   6:23a   6:28a    --     6:34a   6:44a",
		"27(x)     --      --      --      --      --     5:48a   5:55a    --     6:00a    --     6:06a   6:11a    --      --     6:17a   6:20a    --     6:26a   6:30a   6:33a   6:36a    --     6:40a   6:43a    --     6:47a   6:52a   6:55a    --      --      --     7:12a",
		"31       5:18a   5:28a   5:35a   5:48a   5:55a   6:03a   6:10a    --     6:15a   6:20a   6:24a   6:29a   6:33a   6:36a   6:39a   6:42a   6:45a   6:51a   6:55a   6:58a   7:01a   7:04a   7:06a   7:09a   7:12a   7:16a   7:21a   7:24a   7:29a   7:32a   7:36a   7:46a",
		"33(x)     --      --      --      --      --      --     6:30a    --     6:35a   6:40a   6:44a   6:49a   6:53a   6:56a   6:59a   7:02a   7:05a    --     7:12a   7:15a   7:18a    --      --      --      --     7:28a   7:33a   7:36a    --      --      --     7:53a",
		"35(x)     --      --      --      --      --     6:32a   6:39a    --     6:44a   6:49a   6:53a   6:58a   7:02a   7:05a   7:08a    --      --     7:16a    --      --      --     7:25a   7:28a   7:31a   7:34a    --      --      --     7:45a    --      --     8:00a",
		"37(x)    6:00a   6:10a   6:17a   6:30a   6:37a   6:45a   6:52a    --     6:57a   7:02a   7:06a   7:12a   7:16a   7:19a   7:22a   7:25a    --      --      --      --     7:38a    --      --      --      --      --      --      --      --      --      --     8:08a",
		"39        --      --      --      --      --      --     7:00a    --     7:05a   7:10a   7:14a   7:19a   7:23a   7:26a   7:29a   7:32a   7:35a   7:42a   7:46a   7:49a   7:52a   7:55a   7:58a   8:01a   8:04a   8:08a   8:13a   8:16a   8:21a    --     8:27a   8:37a",
		"41(x)    6:27a   6:37a   6:44a   6:57a   7:04a   7:12a   7:19a   7:22a   7:25a   7:30a   7:34a   7:39a   7:43a   7:46a   7:49a   7:52a    --     7:58a   8:02a   8:05a   8:08a    --     8:12a    --      --     8:18a    --     8:23a   8:28a    --      --     8:43a",
		"43        --      --      --      --      --     7:28a   7:35a    --     7:40a   7:45a   7:49a   7:54a   7:58a   8:01a   8:04a   8:07a   8:09a   8:15a   8:19a   8:22a   8:25a   8:28a   8:30a   8:33a   8:36a   8:40a   8:45a   8:48a   8:53a    --     8:59a   9:09a",
		"45(x)    7:05a   7:15a   7:22a   7:35a   7:42a   7:50a   7:57a   8:00a   8:03a   8:08a   8:12a   8:17a   8:21a   8:24a   8:27a   8:30a    --     8:36a    --      --     8:43a    --     8:47a   8:50a    --     8:54a    --      --      --      --      --     9:15a",
		"47        --      --      --      --      --     8:08a   8:15a    --     8:20a   8:25a   8:29a   8:34a   8:38a   8:41a   8:44a   8:47a   8:50a   8:56a   9:00a   9:03a   9:06a   9:09a   9:12a   9:15a   9:18a   9:22a   9:27a   9:30a   9:35a    --     9:41a   9:51a",
		"49        --      --      --      --      --     8:53a   9:00a    --     9:05a   9:10a   9:14a   9:19a   9:23a   9:26a   9:29a   9:32a   9:35a   9:41a   9:45a   9:48a   9:51a   9:54a   9:56a   9:59a  10:02a  10:06a  10:11a  10:14a  10:19a    --    10:25a  10:35a",
		"51        --      --      --      --      --     9:30a   9:37a    --     9:42a   9:47a   9:51a   9:56a  10:00a  10:03a  10:06a  10:09a  10:12a  10:18a  10:22a  10:25a  10:28a  10:31a  10:33a  10:36a  10:39a  10:44a  10:49a  10:52a  10:57a    --    11:03a  11:13a",
		"53        --      --      --      --      --    10:00a  10:07a    --    10:12a  10:17a  10:21a  10:26a  10:30a  10:33a  10:36a  10:39a  10:42a  10:48a  10:52a  10:55a  10:58a  11:01a  11:03a  11:06a  11:09a  11:14a  11:19a  11:22a  11:27a    --    11:33a  11:43a",
		"55        --      --      --      --      --    10:30a  10:37a    --    10:42a  10:47a  10:51a  10:56a  11:00a  11:03a  11:06a  11:09a  11:12a  11:18a  11:22a  11:25a  11:28a  11:31a  11:33a  11:36a  11:39a  11:44a  11:49a  11:52a  11:57a    --    12:03p  12:13p",
		"57        --      --      --      --      --    11:00a  11:07a    --    11:12a  11:17a  11:21a  11:26a  11:30a  11:33a  11:36a  11:39a  11:42a  11:48a  11:52a  11:55a  11:58a  12:01p  12:03p  12:06p  12:09p  12:14p  12:19p  12:22p  12:27p    --    12:33p  12:43p",
		"59        --      --      --      --      --    11:30a  11:37a    --    11:42a  11:47a  11:51a  11:56a  12:00p  12:03p  12:06p  12:09p  12:12p  12:18p  12:22p  12:25p  12:28p  12:31p  12:33p  12:36p  12:39p  12:44p  12:49p  12:52p  12:57p    --     1:03p   1:13p",
		"61        --      --      --      --      --    12:00p  12:07p    --    12:12p  12:17p  12:21p  12:26p  12:30p  12:33p  12:36p  12:39p  12:42p  12:48p  12:52p  12:55p  12:58p   1:01p   1:03p   1:06p   1:09p   1:14p   1:19p   1:22p   1:27p    --     1:33p   1:43p",
		"63        --      --      --      --      --    12:30p  12:37p    --    12:42p  12:47p  12:51p  12:56p   1:00p   1:03p   1:06p   1:09p   1:12p   1:18p   1:22p   1:25p   1:28p   1:31p   1:33p   1:36p   1:39p   1:44p   1:49p   1:52p   1:57p    --     2:03p   2:13p",
		"65        --      --      --      --      --     1:00p   1:07p    --     1:12p   1:17p   1:21p   1:26p   1:30p   1:33p   1:36p   1:39p   1:42p   1:48p   1:52p   1:55p   1:58p   2:01p   2:03p   2:06p   2:09p   2:14p   2:19p   2:22p   2:27p    --     2:33p   2:43p",
		"67        --      --      --      --      --     1:30p   1:37p    --     1:42p   1:47p   1:51p   1:56p   2:00p   2:03p   2:06p   2:09p   2:12p   2:18p   2:22p   2:25p   2:28p   2:31p   2:33p   2:36p   2:39p   2:44p   2:49p   2:52p   2:57p    --     3:03p   3:13p",
		"69        --      --      --      --      --     2:00p   2:07p    --     2:12p   2:17p   2:21p   2:26p   2:30p   2:33p   2:36p   2:39p   2:42p   2:48p   2:52p   2:55p   2:58p   3:01p   3:03p   3:06p   3:09p   3:14p   3:19p   3:22p   3:27p    --     3:33p   3:43p",
		"71        --      --      --      --      --      --     2:37p    --     2:42p   2:47p   2:51p   2:56p   3:00p   3:03p   3:06p   3:09p   3:12p   3:18p   3:22p   3:25p   3:28p   3:31p   3:33p   3:36p   3:39p   3:44p   3:49p   3:52p   3:57p    --     4:03p   4:13p",
		"73        --      --      --      --      --     3:00p   3:07p   3:10p   3:13p   3:18p   3:22p   3:27p   3:31p   3:34p   3:37p   3:40p   3:43p   3:50p   3:54p   3:57p   4:00p   4:03p   4:05p   4:08p   4:11p   4:16p   4:21p   4:24p   4:29p   4:32p   4:36p   4:47p",
		"75        --      --      --      --      --      --     3:37p   3:40p   3:43p   3:48p   3:52p   3:57p   4:01p   4:04p   4:07p   4:10p   4:13p   4:20p   4:24p   4:27p   4:30p   4:33p   4:35p   4:38p   4:41p   4:46p   4:51p   4:54p   4:59p    --     5:05p   5:16p",
		"77        --      --      --      --      --     4:00p   4:07p   4:10p   4:13p   4:18p   4:22p   4:28p   4:32p   4:35p   4:38p   4:41p   4:44p   4:51p   4:55p   4:58p   5:01p   5:04p   5:06p   5:09p   5:12p   5:17p   5:22p   5:25p   5:30p    --     5:36p   5:48p",
		"79        --      --      --      --      --     4:30p   4:37p   4:40p   4:43p   4:48p   4:52p   4:58p   5:02p   5:05p   5:08p   5:11p   5:14p   5:21p   5:25p   5:28p   5:31p   5:34p   5:36p   5:39p   5:42p   5:47p   5:52p   5:55p   6:00p   6:03p   6:07p   6:19p",
		"81(x)     --      --      --      --      --     5:00p   5:07p    --     5:12p   5:17p   5:21p   5:27p   5:31p   5:34p   5:37p   5:40p    --     5:47p   5:51p    --     5:57p    --     6:01p    --      --      --     6:12p    --     6:20p    --     6:26p   6:38p",
		"83        --      --      --      --      --      --     5:20p   5:23p   5:26p   5:31p   5:35p   5:41p   5:45p   5:48p   5:51p   5:54p   5:57p   6:04p   6:08p   6:11p   6:14p   6:17p   6:19p   6:22p   6:25p   6:30p   6:35p   6:38p   6:43p    --     6:49p   7:01p",
		"85(x)     --      --      --      --      --     5:38p   5:45p   5:48p   5:51p   5:56p   6:00p   6:06p   6:10p   6:13p   6:16p   6:19p    --     6:26p   6:30p    --      --     6:35p   6:37p    --      --     6:44p   6:49p    --     6:57p    --     7:03p   7:14p",
		"87        --      --      --      --      --     5:53p   6:00p    --     6:05p   6:10p   6:14p   6:20p   6:24p   6:27p   6:30p   6:33p   6:36p   6:42p   6:46p   6:49p   6:52p   6:55p   6:57p   7:00p   7:03p   7:07p   7:12p   7:15p   7:20p    --     7:26p   7:38p",
		"89        --      --      --      --      --     6:23p   6:30p    --     6:35p   6:40p   6:44p   6:50p   6:54p   6:57p   7:00p   7:03p   7:06p   7:12p   7:16p   7:19p   7:22p   7:25p   7:27p   7:30p   7:33p   7:37p   7:42p   7:45p   7:50p    --     7:56p   8:08p",
		"91        --      --      --      --      --     6:53p   7:00p    --     7:05p   7:10p   7:14p   7:19p   7:23p   7:26p   7:29p   7:32p   7:34p   7:40p   7:44p   7:47p   7:50p   7:53p   7:55p   7:58p   8:01p   8:05p   8:10p   8:13p   8:18p    --     8:24p   8:36p",
		"93        --      --      --      --      --     7:23p   7:30p    --     7:35p   7:40p   7:44p   7:49p   7:53p   7:56p   7:59p   8:02p   8:04p   8:10p   8:14p   8:17p   8:20p   8:23p   8:25p   8:28p   8:31p   8:35p   8:40p   8:43p   8:48p    --     8:54p   9:04p",
		"95        --      --      --      --      --     7:53p   8:00p    --     8:05p   8:10p   8:14p   8:19p   8:23p   8:26p   8:29p   8:32p   8:34p   8:40p   8:44p   8:47p   8:50p   8:53p   8:55p   8:58p   9:01p   9:05p   9:10p   9:13p   9:18p    --     9:24p   9:34p",
		"97        --      --      --      --      --     8:53p   9:00p    --     9:05p   9:10p   9:14p   9:19p   9:23p   9:26p   9:29p   9:32p   9:34p   9:40p   9:44p   9:47p   9:50p   9:53p   9:55p   9:58p  10:01p  10:05p  10:10p  10:13p  10:18p    --    10:24p  10:34p",
		"99(A)     --      --      --      --      --      --    10:30p    --    10:35p  10:40p  10:44p  10:49p  10:53p  10:56p  10:59p  11:02p  11:04p  11:10p  11:14p  11:17p  11:20p  11:23p  11:25p  11:28p  11:31p  11:35p  11:40p  11:43p  11:48p    --    11:54p  12:04a"
	};
	
	/**
	 * Weekday southbound rows, stored with their stop columns reversed. Entries may be named
	 * constants such as kTimes76 rather than literals; BuildTable slices them the same way, so
	 * they must keep the same 8-character column layout.
	 */
	String[] mSTrains = { 
		"20       5:00a   5:05a    --     5:10a   5:16a   5:19a   5:25a   5:28a   5:30a   5:33a   5:36a   5:39a   5:42a   5:45a   5:50a   5:54a   5:56a   5:59a   6:02a   6:05a   6:10a   6:15a   6:19a   6:24a    --     6:32a   6:39a    --      --      --      --      --",
		"22       6:00a   6:05a   6:08a   6:11a   6:17a   6:20a   6:26a   6:29a   6:31a   6:34a   6:37a   6:40a   6:43a   6:46a   6:52a    --     6:59a   7:02a   7:05a   7:08a   7:13a   7:17a   7:21a   7:26a   7:29a   7:39a   7:46a    --      --      --      --      --",
		"24       6:30a   6:35a    --     6:40a   6:46a   6:49a   6:55a   6:58a   7:00a   7:03a   7:06a   7:09a   7:12a   7:15a   7:21a   7:25a   7:28a   7:31a   7:34a   7:37a   7:42a   7:46a   7:50a   7:55a   7:58a   8:08a   8:15a    --      --      --      --      --",
		"26(x)    6:55a   7:00a    --     7:05a    --     7:11a    --      --      --     7:22a   7:25a    --      --     7:33a   7:38a    --     7:43a   7:46a   7:49a   7:52a   7:57a   8:01a   8:05a   8:10a   8:13a   8:22a    --      --      --      --      --      --",
		"28       7:00a   7:05a    --     7:10a   7:16a   7:19a   7:25a   7:28a   7:31a   7:34a   7:37a   7:40a   7:43a   7:46a   7:52a   7:56a   7:59a   8:02a   8:05a   8:08a   8:13a   8:17a   8:21a   8:26a   8:29a   8:39a   8:46a    --      --      --      --      --",
		"30(x)    7:25a   7:30a    --     7:35a    --     7:41a    --      --      --     7:52a    --     7:56a    --     8:02a   8:07a    --     8:12a   8:15a   8:18a   8:21a   8:26a   8:30a   8:34a   8:39a    --     8:50a    --      --      --      --      --      --",
		"32       7:30a   7:35a    --     7:40a   7:46a   7:49a   7:55a   7:58a   8:01a   8:04a   8:07a   8:10a   8:13a   8:16a   8:22a   8:26a   8:29a   8:32a   8:35a   8:38a   8:43a   8:47a   8:51a   8:56a    --     9:08a   9:15a    --      --      --      --      --",
		"34       8:00a   8:05a   8:08a   8:11a   8:17a   8:20a   8:26a   8:29a   8:32a   8:35a   8:38a   8:41a   8:44a   8:47a   8:53a   8:57a   9:00a   9:03a   9:06a   9:09a   9:14a   9:18a   9:22a   9:27a    --     9:38a   9:45a    --      --      --      --      --",
		"36       8:30a   8:35a    --     8:40a   8:46a   8:49a   8:55a   8:58a   9:00a   9:03a   9:06a   9:09a   9:12a   9:15a   9:21a   9:25a   9:28a   9:31a   9:34a   9:37a   9:42a   9:46a   9:50a   9:55a    --    10:06a    --      --      --      --      --      --",
		"38       9:00a   9:05a    --     9:10a   9:16a   9:19a   9:25a   9:28a   9:30a   9:33a   9:36a   9:39a   9:42a   9:45a   9:50a   9:54a   9:57a  10:00a  10:03a  10:06a  10:11a  10:15a  10:19a  10:24a    --    10:35a  10:43a    --      --      --      --      --",
		"40       9:30a   9:35a    --     9:40a   9:46a   9:49a   9:55a   9:58a  10:00a  10:03a  10:06a  10:09a  10:12a  10:15a  10:20a  10:24a  10:27a  10:30a  10:33a  10:36a  10:41a  10:45a  10:49a  10:54a    --    11:05a  11:13a    --      --      --      --      --",
		"42      10:00a  10:05a    --    10:10a  10:16a  10:19a  10:25a  10:28a  10:30a  10:33a  10:36a  10:39a  10:42a  10:45a  10:50a  10:54a  10:57a  11:00a  11:03a  11:06a  11:11a  11:15a  11:19a  11:24a    --    11:35a  11:43a    --      --      --      --      --",
		"44      10:30a  10:35a    --    10:40a  10:46a  10:49a  10:55a  10:58a  11:00a  11:03a  11:06a  11:09a  11:12a  11:15a  11:20a  11:24a  11:27a  11:30a  11:33a  11:36a  11:41a  11:45a  11:49a  11:54a    --    12:05p  12:13p    --      --      --      --      --",
		"46      11:00a  11:05a    --    11:10a  11:16a  11:19a  11:25a  11:28a  11:30a  11:33a  11:36a  11:39a  11:42a  11:45a  11:50a  11:54a  11:57a  12:00p  12:03p  12:06p  12:11p  12:15p  12:19p  12:24p    --    12:35p  12:43p    --      --      --      --      --",
		"48      11:30a  11:35a    --    11:40a  11:46a  11:49a  11:55a  11:58a  12:00p  12:03p  12:06p  12:09p  12:12p  12:15p  12:20p  12:24p  12:27p  12:30p  12:33p  12:36p  12:41p  12:45p  12:49p  12:54p    --     1:05p   1:13p    --      --      --      --      --",
		"50      12:00p  12:05p    --    12:10p  12:16p  12:19p  12:25p  12:28p  12:30p  12:33p  12:36p  12:39p  12:42p  12:45p  12:50p  12:54p  12:57p   1:00p   1:03p   1:06p   1:11p   1:15p   1:19p   1:24p    --     1:35p   1:43p    --      --      --      --      --",
		"52      12:30p  12:35p    --    12:40p  12:46p  12:49p  12:55p  12:58p   1:00p   1:03p   1:06p   1:09p   1:12p   1:15p   1:20p   1:24p   1:27p   1:30p   1:33p   1:36p   1:41p   1:45p   1:49p   1:54p    --     2:05p   2:13p    --      --      --      --      --",
		"54       1:00p   1:05p    --     1:10p   1:16p   1:19p   1:25p   1:28p   1:30p   1:33p   1:36p   1:39p   1:42p   1:45p   1:50p   1:54p   1:57p   2:00p   2:03p   2:06p   2:11p   2:15p   2:19p   2:24p    --     2:35p   2:43p    --      --      --      --      --",
		"56       1:30p   1:35p    --     1:40p   1:46p   1:49p   1:55p   1:58p   2:00p   2:03p   2:06p   2:09p   2:12p   2:15p   2:20p   2:24p   2:27p   2:30p   2:33p   2:36p   2:41p   2:45p   2:49p   2:54p    --     3:05p   3:13p    --      --      --      --      --",
		"58       2:00p   2:05p    --     2:10p   2:16p   2:19p   2:25p   2:28p   2:30p   2:33p   2:36p   2:39p   2:42p   2:45p   2:50p   2:54p   2:57p   3:00p   3:03p   3:06p   3:11p   3:15p   3:19p   3:24p    --     3:35p   3:43p    --      --      --      --      --",
		"60       2:30p   2:35p    --     2:40p   2:46p   2:49p   2:55p   2:58p   3:00p   3:03p   3:06p   3:09p   3:12p   3:15p   3:20p   3:24p   3:27p   3:30p   3:33p   3:36p   3:41p   3:45p   3:49p   3:54p    --     4:05p   4:13p    --      --      --      --      --",
		"62       3:00p   3:05p    --     3:10p   3:16p   3:19p   3:26p   3:29p   3:31p   3:34p   3:37p   3:40p   3:43p   3:46p   3:52p   3:56p   3:59p   4:02p   4:05p   4:08p   4:14p   4:18p   4:22p   4:27p   4:30p   4:39p   4:46p   4:52p   4:58p   5:11p   5:17p   5:32p",
		"64       3:30p   3:35p    --     3:40p   3:46p   3:49p   3:55p   3:58p   4:01p   4:04p   4:07p   4:10p   4:13p   4:16p   4:22p   4:26p   4:29p   4:32p   4:35p   4:38p   4:43p   4:47p   4:51p   4:56p   4:59p   5:08p   5:15p    --      --      --      --      --",
		"66       4:00p   4:05p    --     4:10p   4:16p   4:19p   4:25p   4:28p   4:31p   4:34p   4:37p   4:40p   4:43p   4:46p   4:52p   4:56p   4:59p   5:02p   5:05p   5:08p   5:14p   5:18p   5:22p   5:27p   5:30p   5:39p   5:46p   5:52p   5:58p   6:11p   6:17p   6:32p",
		"68(x)    4:30p    --      --      --     4:43p   4:46p   4:52p    --     4:56p   4:59p    --     5:03p   5:06p   5:09p   5:15p    --     5:20p   5:23p   5:26p    --     5:33p   5:37p   5:41p   5:46p    --     5:57p   6:04p    --      --      --      --      --",
		"72(x)    4:50p    --      --     4:59p   5:05p    --      --     5:12p    --      --     5:18p   5:21p    --     5:25p   5:31p    --     5:36p   5:39p   5:42p   5:45p   5:51p   5:55p   5:59p   6:04p    --     6:15p   6:22p   6:28p   6:34p   6:47p   6:53p   7:08p",
		"74       5:00p   5:05p    --      --     5:14p   5:17p   5:23p   5:26p   5:29p   5:32p   5:35p   5:38p   5:41p   5:44p   5:50p   5:54p   5:57p   6:00p   6:03p    --     6:10p   6:14p    --     6:21p    --     6:32p   6:39p    --      --      --      --      --",
		kTimes76,
		"78(x)    5:30p    --      --      --      --     5:44p    --     5:51p   5:54p   5:57p   6:00p    --     6:04p   6:07p   6:13p   6:17p    --     6:21p    --     6:25p   6:31p   6:35p   6:39p   6:44p    --     6:55p   7:02p    --      --      --      --      --",
		"82(x)    5:55p    --      --      --     6:08p    --      --      --      --     6:18p    --     6:22p    --     6:26p   6:32p    --     6:37p   6:40p   6:43p    --     6:50p   6:54p   6:58p   7:03p    --     7:14p   7:21p    --      --      --      --      --",
		"84       6:05p   6:10p    --     6:15p   6:21p   6:24p   6:30p   6:33p   6:36p   6:39p   6:42p   6:45p   6:48p   6:51p   6:57p   7:01p   7:04p   7:07p   7:10p   7:13p   7:19p   7:23p   7:27p   7:32p    --     7:43p   7:50p    --      --      --      --      --",
		"86       6:30p   6:35p   6:38p   6:41p   6:47p   6:50p   6:56p   6:59p   7:02p   7:05p   7:08p   7:11p   7:14p   7:17p   7:23p   7:27p   7:30p   7:33p   7:36p   7:39p   7:45p   7:49p   7:53p   7:58p    --     8:09p   8:16p    --      --      --      --      --",
		"88       7:00p   7:05p    --     7:10p   7:16p   7:19p   7:25p   7:28p   7:30p   7:33p   7:36p   7:39p   7:42p   7:45p   7:51p   7:55p   7:58p   8:01p   8:04p   8:07p   8:12p   8:16p   8:20p   8:25p    --     8:37p   8:44p    --      --      --      --      --",
		"90       7:30p   7:35p    --     7:40p   7:46p   7:49p   7:55p   7:58p   8:00p   8:03p   8:06p   8:09p   8:12p   8:15p   8:21p   8:25p   8:28p   8:31p   8:34p   8:37p   8:42p   8:46p   8:50p   8:55p    --     9:07p   9:14p    --      --      --      --      --",
		"92       8:00p   8:05p    --     8:10p   8:16p   8:19p   8:25p   8:28p   8:30p   8:33p   8:36p   8:39p   8:42p   8:45p   8:50p   8:54p   8:57p   9:00p   9:03p   9:06p   9:11p   9:15p   9:19p   9:24p    --     9:36p   9:43p    --      --      --      --      --",
		"94       9:00p   9:05p    --     9:10p   9:16p   9:19p   9:25p   9:28p   9:30p   9:33p   9:36p   9:39p   9:42p   9:45p   9:50p   9:54p   9:57p  10:00p  10:03p  10:06p  10:11p  10:15p  10:19p  10:24p    --    10:36p  10:43p    --      --      --      --      --",
		"96      10:00p  10:05p    --    10:10p  10:16p  10:19p  10:25p  10:28p  10:30p  10:33p  10:36p  10:39p  10:42p  10:45p  10:50p  10:54p  10:57p  11:00p  11:03p  11:06p  11:11p  11:15p  11:19p  11:24p    --    11:36p  11:43p    --      --      --      --      --",
		"98      11:59p  12:04a    --    12:09a  12:15a  12:18a  12:24a  12:27a  12:29a  12:32a  12:35a  12:38a  12:41a  12:44a  12:49a  12:53a  12:56a  12:59a   1:02a   1:05a   1:10a   1:14a   1:18a   1:23a    --     1:34a    --      --      --      --      --      --"
	};
	
	/**
	 * Selected for kSunday and kHoliday when the direction is northbound.
	 */
	String[] mHolNTrains = { 
		"243       --      --      --      --      --     7:23a   7:30a    --     7:35a   7:40a   7:44a   7:49a   7:53a   7:56a   7:59a   8:02a   8:04a   8:10a   8:15a   8:18a   8:21a   8:24a   8:26a   8:29a   8:32a   8:36a   8:41a   8:46a   8:51a    --     8:57a   9:09a",
		"249       --      --      --      --      --     8:53a   9:00a    --     9:05a   9:10a   9:14a   9:19a   9:23a   9:26a   9:29a   9:32a   9:34a   9:40a   9:45a   9:48a   9:51a   9:54a   9:56a   9:59a  10:02a  10:06a  10:11a  10:16a  10:21a    --    10:27a  10:39a",
		"253       --      --      --      --      --     9:53a  10:00a    --    10:05a  10:10a  10:14a  10:19a  10:23a  10:26a  10:29a  10:32a  10:34a  10:40a  10:45a  10:48a  10:51a  10:54a  10:56a  10:59a  11:02a  11:06a  11:11a  11:16a  11:21a    --    11:27a  11:39a",
		"257       --      --      --      --      --    10:53a  11:00a    --    11:05a  11:10a  11:14a  11:19a  11:23a  11:26a  11:29a  11:32a  11:34a  11:40a  11:45a  11:48a  11:51a  11:54a  11:56a  11:59a  12:02p  12:06p  12:11p  12:16p  12:21p    --    12:27p  12:39p",
		"261       --      --      --      --      --    11:53a  12:00p    --    12:05p  12:10p  12:14p  12:19p  12:23p  12:26p  12:29p  12:32p  12:34p  12:40p  12:45p  12:48p  12:51p  12:54p  12:56p  12:59p   1:02p   1:06p   1:11p   1:16p   1:21p    --     1:27p   1:39p",
		"269       --      --      --      --      --     1:53p   2:00p    --     2:05p   2:10p   2:14p   2:19p   2:23p   2:26p   2:29p   2:32p   2:34p   2:40p   2:45p   2:48p   2:51p   2:54p   2:56p   2:59p   3:02p   3:06p   3:11p   3:16p   3:21p    --     3:27p   3:39p",
		"277       --      --      --      --      --     3:53p   4:00p    --     4:05p   4:10p   4:14p   4:19p   4:23p   4:26p   4:29p   4:32p   4:34p   4:40p   4:45p   4:48p   4:51p   4:54p   4:56p   4:59p   5:02p   5:06p   5:11p   5:16p   5:21p    --     5:27p   5:39p",
		"287       --      --      --      --      --     5:53p   6:00p    --     6:05p   6:10p   6:14p   6:19p   6:23p   6:26p   6:29p   6:32p   6:34p   6:40p   6:45p   6:48p   6:51p   6:54p   6:56p   6:59p   7:02p   7:06p   7:11p   7:16p   7:21p    --     7:27p   7:39p",
		"295       --      --      --      --      --     7:53p   8:00p    --     8:05p   8:10p   8:14p   8:19p   8:23p   8:26p   8:29p   8:32p   8:34p   8:40p   8:45p   8:48p   8:51p   8:54p   8:56p   8:59p   9:02p   9:06p   9:11p   9:16p   9:21p    --     9:27p   9:39p",
		"299       --      --      --      --      --      --    10:30p    --    10:35p  10:40p  10:44p  10:49p  10:53p  10:56p  10:59p  11:02p  11:04p  11:10p  11:15p  11:18p  11:21p  11:24p  11:26p  11:29p  11:32p  11:35p  11:40p  11:45p  11:50p    --    11:56p  12:08a"
	};
		
	/**
	 * Selected for kSunday and kHoliday when the direction is southbound, and read with the
	 * mirrored offsets.
	 */
	String[] mHolSTrains = { 
		kTimes234,
		kTimes242,
		kTimes250,
		kTimes258,
		kTimes266,
		kTimes274,
		kTimes284,
		kTimes288,
		kTimes292,
		kTimes296
	};
}
