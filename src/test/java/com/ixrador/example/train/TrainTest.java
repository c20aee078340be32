package com.ixrador.example.train;

import static org.junit.jupiter.api.Assertions.*;

import danger.app.Event;
import danger.system.Hardware;
import danger.ui.PopupMenu;
import danger.ui.Screen;
import danger.ui.Window;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TrainTest {
	train mApp;
	TrainWindow w;
	int mBefore;

	@BeforeEach
	void start() {
		mBefore = Math.floorMod(Hardware.getDate(), 86400);
		mApp = new train();
		mApp.resume();
		w = mApp.mWindow;
	}

	@AfterEach
	void stop() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			while (Screen.getFrontWindow() != null)
				Screen.getFrontWindow().hide();
		});
	}

	// widget presses sent to the front window, as the launcher does, each run to its end
	void keys(int... widgets) throws Exception {
		for (int widget : widgets) {
			Window front = Screen.getFrontWindow();
			SwingUtilities.invokeAndWait(() -> front.receiveEvent(new Event(front, Event.EVENT_WIDGET_DOWN, 0, widget, null)));
			SwingUtilities.invokeAndWait(() -> {});
		}
	}

	void pick(PopupMenu p, int value) throws Exception {
		for (int i = 0; i < 32 && p.getValue() != value; i++)
			keys(-7);
	}

	// Schedule... from the menu, down to the Days popup (the focus stays where it was left)
	ScheduleWindow open() throws Exception {
		ScheduleWindow d = mApp.mScheduleWindow;
		keys(-4, -2);
		assertSame(d, Screen.getFrontWindow());
		for (int i = 0; i < 5 && d.getFocusedChild() != d.mWeekPopup; i++)
			keys(-8);
		return d;
	}

	// days (0 Mon-Fri, 1 Holiday), from and to picked in the dialog, then Set
	void trip(int days, int from, int to) throws Exception {
		ScheduleWindow d = open();
		pick(d.mWeekPopup, days);
		keys(-8);
		pick(d.mFromPopup, from);
		keys(-8, -8);
		pick(d.mToPopup, to);
		keys(-8, -2);
		assertSame(w, Screen.getFrontWindow());
	}

	// a stand-in field the platform keeps to itself
	static Object field(Object o, String cls, String name) throws Exception {
		Field f = Class.forName(cls).getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static String label(Object staticText) throws Exception {
		return ((javax.swing.JLabel) field(staticText, "danger.ui.View", "mComponent")).getText();
	}

	// the shown table, a row as "train depart arrive " with each cell's colour after it
	List<String> rows() throws Exception {
		List<String> out = new ArrayList<>();
		for (Object row : (List<?>) field(w.mScheduleTable, "danger.ui.Table", "mRows")) {
			String s = "";
			for (Object c : (Vector<?>) row)
				s += ((String) field(c, "danger.ui.TableCell", "mText")).trim() + " ";
			for (Object c : (Vector<?>) row)
				s += "#" + Integer.toHexString((Integer) field(c, "danger.ui.TableCell", "mColor"));
			out.add(s);
		}
		return out;
	}

	List<String> trains() throws Exception {
		List<String> out = new ArrayList<>();
		for (String r : rows())
			out.add(r.substring(0, r.indexOf(' ')));
		return out;
	}

	// A train is grey once the clock reaches its departure, black before.
	void assertGreyByClock() throws Exception {
		int after = Math.floorMod(Hardware.getDate(), 86400);
		if (after < mBefore)
			return;		// midnight passed during the test
		for (String r : rows()) {
			TimeStruct t = new TimeStruct(r.split(" ")[1]);
			int departs = t.h24 * 3600 + t.m * 60;
			if (departs <= mBefore)
				assertTrue(r.endsWith("#777777#777777#777777"), r);
			else if (departs > after)
				assertTrue(r.endsWith("#0#0#0"), r);
		}
	}

	@Test
	void firstTableIsSantaClaraToPaloAltoWithGoneTrainsGrey() throws Exception {
		assertSame(w, Screen.getFrontWindow());
		assertEquals("CalTrain", field(w, "danger.ui.Window", "mTitle"));
		assertEquals("Santa Clara", w.mFromString);
		assertEquals("Palo Alto", w.mToString);
		List<String> rows = rows();
		assertEquals(38, rows.size());
		assertTrue(rows.get(0).startsWith("21 4:45a 5:09a "), rows.get(0));
		assertTrue(rows.get(37).startsWith("99(A) 10:35p 10:59p "), rows.get(37));
		assertGreyByClock();
	}

	@Test
	void southboundTripListsEvenTrainsWithTheirTimes() throws Exception {
		// menu, Schedule..., From: 6 right to Palo Alto, To: 8 left to San Jose Diridon, Set
		keys(-4, -2, -8, -7, -7, -7, -7, -7, -7, -8, -8, -5, -5, -5, -5, -5, -5, -5, -5, -8, -2);
		assertSame(w, Screen.getFrontWindow());
		assertEquals(TrainWindow.kSouthbound, w.mDirectionValue);
		assertEquals("Palo Alto", label(w.mFrom));
		assertEquals("San Jose Diridon", label(w.mTo));
		List<String> rows = rows();
		assertEquals(38, rows.size());
		assertTrue(rows.get(0).startsWith("20 5:59a 6:32a "), rows.get(0));
		assertTrue(rows.get(27).startsWith("76(x) 6:05p 6:41p "), rows.get(27));
		// 98 leaves Palo Alto after midnight, 12:59a
		assertTrue(rows.get(37).startsWith("98 12:59a 1:34a "), rows.get(37));
		for (String t : trains())
			assertEquals(0, Integer.parseInt(t.replaceAll("\\(.*", "")) % 2, t);
		assertGreyByClock();
	}

	@Test
	void holidayListsTheTwoHundreds() throws Exception {
		trip(1, 8, 14);
		assertEquals(TrainWindow.kSunday, w.mWeekValue);
		assertEquals(List.of("243", "249", "253", "257", "261", "269", "277", "287", "295", "299"), trains());
		assertTrue(rows().get(0).startsWith("243 7:35a 7:59a "));
	}

	@Test
	void holidayAndSaturdayValuesReadTheTablesOfTheirDirection() throws Exception {
		// values the dialog does not set, as BuildTable reads them
		w.mWeekValue = TrainWindow.kHoliday;
		w.Update();
		assertTrue(rows().get(0).startsWith("243 7:35a 7:59a "));
		w.mFromValue = 14;
		w.mToValue = 8;
		w.mDirectionValue = TrainWindow.kSouthbound;
		w.Update();
		assertTrue(rows().get(0).startsWith("234 9:01a 9:26a "));
		w.mWeekValue = TrainWindow.kSaturday;
		w.Update();
		assertTrue(rows().get(0).startsWith("20 5:59a 6:24a "), rows().get(0));
	}

	@Test
	void swapThenSetReversesTheTrip() throws Exception {
		trip(1, 8, 14);
		// the dialog opens on the current days and stops; select on Swap, then Set
		open();
		keys(-8, -8, -2, -8, -8, -2);
		assertEquals(14, mApp.mScheduleWindow.mFromPopup.getValue());
		assertEquals(8, mApp.mScheduleWindow.mToPopup.getValue());
		assertEquals("Palo Alto", w.mFromString);
		assertEquals("Santa Clara", w.mToString);
		assertEquals(TrainWindow.kSouthbound, w.mDirectionValue);
		assertEquals(TrainWindow.kSunday, w.mWeekValue);
		assertEquals(List.of("234", "242", "250", "258", "266", "274", "284", "288", "292", "296"), trains());
		assertTrue(rows().get(0).startsWith("234 9:01a 9:26a "));
	}

	@Test
	void trainsSkippingEitherStopAreLeftOut() throws Exception {
		// San Antonio to Redwood City: 27 skips San Antonio, 33 and 37 skip Redwood City
		trip(0, 12, 17);
		List<String> trains = trains();
		assertEquals(35, trains.size());
		assertFalse(trains.contains("27(x)"));
		assertFalse(trains.contains("33(x)"));
		assertFalse(trains.contains("37(x)"));
		assertTrue(trains.contains("35(x)"));
	}

	@Test
	void endStopsReadTheLastColumn() throws Exception {
		trip(0, 0, 31);
		assertEquals(List.of("31", "37(x)", "41(x)", "45(x)"), trains());
		assertTrue(rows().get(0).startsWith("31 5:18a 7:46a "));
		trip(0, 31, 0);
		assertEquals(List.of("62", "66", "72(x)", "76(x)"), trains());
		assertTrue(rows().get(3).startsWith("76(x) 5:20p 7:34p "));
	}

	@Test
	void timeStructReadsTwelveHourTimes() {
		TimeStruct t = new TimeStruct(" 4:45a  ");
		assertEquals(4, t.h24);
		assertEquals(45, t.m);
		assertEquals(12, new TimeStruct("12:06p  ").h24);
		assertEquals(22, new TimeStruct("10:35p  ").h24);
		// rows 98 and 299 run past midnight: 12:xxa is hour 0
		t = new TimeStruct("12:08a");
		assertEquals(0, t.h24);
		assertEquals(8, t.m);
		assertEquals('a', t.ap);
		t = new TimeStruct("  --    ");
		assertEquals(0, t.h24 + t.m + t.ap);
	}
}
