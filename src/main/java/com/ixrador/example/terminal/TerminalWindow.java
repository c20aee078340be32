/*
 * Runs the terminal screen: it owns one TerminalView and a list of VirtualConsole sessions, turns
 * shortcuts, keystrokes, widget presses and menu events into bytes sent through the view, and
 * switches the view between consoles. A connection starts from a ConnectDialog event, whose host
 * text is split into host and port; a uniquely named console is then added to the shared console
 * list, and the host is moved to the front of a saved list of at most five recent hosts in a
 * settings database. adjustActionMenuState rebuilds the action menu from that saved list and from
 * the console list, first reloading the saved hosts when their count is -1. Access to the console
 * list and to the dialog fields is wrapped in synchronized blocks.
 */
package com.ixrador.example.terminal;

import danger.SystemStrings;
import danger.app.Application;
import danger.app.Event;
import danger.app.IPCMessage;
import danger.app.SettingsDB;
import danger.app.SettingsDBException;
import danger.ui.Menu;
import danger.ui.MenuItem;
import danger.ui.ScreenWindow;
import danger.ui.StandardAlertWindow;
import danger.ui.TextInputAlertWindow;
import danger.util.format.StringFormat;

import java.util.Vector;

/**
 * The settings database sits in a static field, so each constructed window replaces it and other
 * classes reach it through getSettingsDB.
 */
class TerminalWindow extends ScreenWindow implements TerminalResources, SystemStrings
{
    /**
     * Sizes the view to the window, opens the settings database and builds the two menus that
     * adjustActionMenuState attaches later; saved hosts are not read here, since mNumHostnames
     * stays -1 until the menu is first built.
     */
    TerminalWindow()
    {
        Application app = getApplication();

        setTitle(app.getString(kRsrc_Terminal));

        // Scratch buffer for the three-byte arrow sequences built in eventWidgetDown, allocated
        // once and reused on every arrow press.
        mTemp = new byte[16];

        mDefaultFont = app.getString(kRsrc_DefaultFont);

        // Install the view.
        mView = new TerminalView(getWidth(), getHeight(), mDefaultFont);
        addChild(mView);
        setFocusedChild(mView);
        mView.show();

        // Initialize the settings data manager
        mPrefs = new SettingsDB(kStr_PrefDBName, true);

        // Create our Special Characters menu.
        mSpecialCharsMenu = new Menu(app.getString(kRsrc_SpecialCharacters));
        // Each item posts its own event type back to this window, and receiveEvent turns it into a
        // keystroke or the control lock.
        mSpecialCharsMenu.addItem(app.getString(kRsrc_ESC), kEscape, 0, null, this);
        mSpecialCharsMenu.addItem(app.getString(kRsrc_CTRL), kControl, 0, null, this);
        mSpecialCharsMenu.addItem(app.getString(kRsrc_Pipe), kPipe, 0, null, this);
        mSpecialCharsMenu.addItem(app.getString(kRsrc_BackTick), kBackTick, 0, null, this);

        // Create the font menu
        mFontMenu = new Menu(app.getString(kRsrc_Fonts));
        String[] humanFontNames = app.getStringArray(kRsrc_HumanFontNames);
        String[] fontNames = app.getStringArray(kRsrc_FontNames);
        // Item data is the index i, which receiveEvent uses to pick the internal name from
        // kRsrc_FontNames, so the two string arrays must list fonts in the same order.
        for (int i = 0; i < humanFontNames.length; i++) {
            MenuItem item = mFontMenu.addItem(humanFontNames[i], kSwitchFont, i,
                                              null, this);
            // Only the entry whose internal name equals the default font starts checked.
            if (fontNames[i].equals(mDefaultFont))
                item.setChecked(true);
        }
    }

    public void show()
    {
        // Make sure our view is shown, etc.
        super.show();
        // Skipped while no connection has been opened yet.
        if (mCurrentConsole != null) mCurrentConsole.refreshShow();

        // Re-show the prefs dialog if one is open.
        if (mPrefsDialog != null) mPrefsDialog.show();
    }

    /**
     * Arms a one-shot flag: the next eventKeyDown turns a lowercase letter into its control code
     * and clears the flag even when the key is not a letter.
     */
    void ctrlLock()
    {
        mControlLock = true;
    }

    //------------------------------------------------------------------------
    // Full-screen mode handling
    //------------------------------------------------------------------------

    void toggleFullScreen()
    {
        // The view is resized to the new window dimensions so the terminal grid matches the
        // changed mode before the repaint.
        setFullScreen(!isFullScreen());
        mView.resize(getWidth(), getHeight());
        invalidate();
    }

    //------------------------------------------------------------------------
    // Event handling
    //------------------------------------------------------------------------

    public boolean eventShortcut(char shortcut)
    {
        // Letter shortcuts send the matching control character.
        if (shortcut >= 'a' && shortcut <= 'z')
        {
            // Maps 'a'..'z' to 1..26, e.g. 'c' gives ('c' - 'a') + 1 = 3.
            mView.send((char) ((shortcut - 'a')+1));
            return true;
        }
        // Handle other special cases.
        switch (shortcut)
        {
          case '0':
            // No good IASCII equivalent.
            mView.send((char) 29);
            break;

          case '.':
            // No good IASCII equivalent.
            mView.send((char) 31);
            break;

          case '6':
            // No good IASCII equivalent.
            mView.send((char) 30);
            break;

          case '9':
          case '1':
            // Send escape.
            mView.send((char) 27);
            break;

          case '2':
            // No good IASCII equivalent.
            mView.send((char) 28);
            break;

          // Shortcut char 10 opens the same line-entry dialog as the menu item.
          case 10:
            // Invoke Line Entry dialog
            openLineEntry();
            break;

          case '@':
            mView.send((char) 0);
            break;

          case 'D':
            if (mCurrentConsole != null)
                mCurrentConsole.dumpTraceBuffer();
            break;

          case 'R':
            // Swap foreground and background colours.
            if (mView.mForegroundColor == 0)
            {
                // Only a foreground of exactly 0 switches to white on black; any other foreground
                // value switches to black on white.
                mView.mForegroundColor = 0xFFFFFF;
                mView.mBackgroundColor = 0x000000;
            } else {
                mView.mForegroundColor = 0x000000;
                mView.mBackgroundColor = 0xFFFFFF;
            }
            // The view is resized to its current size after the colour change, the same step used
            // after toggling full screen.
            mView.resize(getWidth(), getHeight());
            break;

          case 'T':
            toggleFullScreen();
            break;

          // With no console nothing happens, but the shortcut is still reported as handled.
          case 8:
            if (mCurrentConsole != null) {
                // Clear all remembered scrollback.
                mCurrentConsole.reset();
                // Really clear the screen.
                mView.resize(getWidth(), getHeight());
            }
            break;

          // Unmatched shortcuts, including uppercase letters other than D, R and T, go to the
          // superclass, whose result is returned as is.
          default:
            return super.eventShortcut(shortcut);
        }
        return true;
    }

    /**
     * Every key is sent to the view and reported handled; receiveEvent also calls this with a null
     * event to inject characters, which the null check on e allows.
     */
    public boolean eventKeyDown(char key, Event e)
    {
        // Control lock is applied before the modifier mapping, so a locked 'q' becomes 17 and no
        // longer matches the 'q' case below.
        if (mControlLock) {
            mControlLock = false;
            // Control-lock turns the next letter into a control character.
            if (key >= 'a' && key <= 'z')
                key = (char) ((key - 'a') + 1);
        }
        // With modifier 2 active, q, r and e become tab (9), '|' and '`'; other keys pass
        // unchanged.
        if (e != null && e.modifierIsActive(2)) {
            // Map modified keys to characters missing from the keyboard.
            switch (key) {
              case 'q':
                key = 9;
                break;
              case 'r':
                key = '|';
                break;
              case 'e':
                key = '`';
                break;
              default:
                break;
            }
        }
        // mMetaKey stays set while widget -2 is down: eventWidgetDown sets it and eventWidgetUp
        // clears it.
        if (mMetaKey) {
            // Meta key prefixes the keystroke with escape.
            mView.send((char) 27);
        }
        mView.send(key);
        return true;
    }

    /**
     * Widget -1 scrolls up one line, or to the maximum when the modifiers equal exactly 2; the
     * equality test means any extra modifier bits fall back to one line.
     */
    public boolean eventWidgetUp(int widget, Event e)
    {
        switch (widget)
        {
          case -1:
              if (e.modifiers == 2)
                  mView.scrollUp(TerminalView.kScrollMax);
              else
                  mView.scrollUp(TerminalView.kScrollOneLine);
              return true;

          case -11:
              mView.scrollUp(TerminalView.kScrollOnePage);
              return true;

          case -2:
              mMetaKey = false;
              return true;
        }
        return super.eventWidgetUp(widget, e);
    }

    /**
     * Arrow widgets fill the third byte of mTemp and reach the send at the end; every other
     * handled widget returns early, so bytes 0 and 1 are written on each press but sent only for
     * arrows.
     */
    public boolean eventWidgetDown(int widget, Event e)
    {
        // Arrow keys are sent as ESC [ x, or ESC O x in application mode.
        mTemp[0] = 27;
        // For example an up press sends 27 '[' 'A' in normal mode and 27 'O' 'A' in application
        // mode.
        mTemp[1] = (byte) (mView.getAppMode() ? 'O' : '[');

        switch (widget)
        {
          case -1:
              if (e.modifiers == 2)
                  mView.scrollDown(TerminalView.kScrollMax);
              else
                  mView.scrollDown(TerminalView.kScrollOneLine);
              return true;

          case -12:
              mView.scrollDown(TerminalView.kScrollOnePage);
              return true;

          case -6:
              mTemp[2] = 'A';
              break;

          case -8:
              mTemp[2] = 'B';
              break;

          // The modifier value 16 must match exactly; otherwise the press is treated as an arrow.
          case -5:
              // Previous console, if used with the modifier.
              if (e.modifiers == 16)
              {
                  previousConsole();
                  return true;
              }
              mTemp[2] = 'D';
              break;

          case -7:
              // Next console, if used with the modifier.
              if (e.modifiers == 16)
              {
                  nextConsole();
                  return true;
              }
              mTemp[2] = 'C';
              break;

          case -2:
              mMetaKey = true;
              return true;

          // Widget -3 leaves for the launcher.
          case -3:
              getApplication().returnToLauncher();
              return true;

          default:
              return super.eventWidgetDown(widget, e);
        }
        // Send arrow keystroke.
        mView.send(mTemp, 0, 3);
        return true;
    }

    /**
     * Text such as "myhost:2222" splits at the first ':' (or the first space when there is no
     * colon) into host "myhost" and port 2222; the suffix "local" gives port -1, and a suffix that
     * is not a number falls back to 22 for SSH or 23 otherwise.
     */
    private void openConnection(ConnectDialog dlg)
    {
        // Do our best to parse the hostname/port.
        String newHostname = dlg.getHostname();

        int sepIdx = newHostname.indexOf(':');
        if (sepIdx == -1) sepIdx = newHostname.indexOf(' ');

        int defaultPort = 23;
        if (dlg.getSSH()) defaultPort = 22;
            
        int port;
        if (sepIdx != -1)
        {
            String newPort = newHostname.substring(sepIdx+1).trim();
            if (newPort.equals("local"))
            {
                // Marker for a console connected directly to this device.
                port = -1;
            } else {
                try
                {
                    port = Integer.parseInt(newPort);
                } catch (NumberFormatException nfx) {
                    port = defaultPort;
                }
            }
            // The host is cut only when a separator was found; otherwise the whole text is the
            // host and the port is the default.
            newHostname = newHostname.substring(0, sepIdx);
        } else {
            port = defaultPort;
        }

        // Set up the new console.
        mCurrentConsole = new VirtualConsole(dlg.getFont(),
                                             getWidth(), getHeight(),
                                             100);

        String truncatedName;
        // Name lookup and insertion share one lock, so consoleClosed cannot change the list
        // between choosing a free name and adding the console.
        synchronized (mConsoleList) {
            int count = 1;
            if (sepIdx != -1)
                truncatedName = newHostname + ":" + port;
            else
                truncatedName = newHostname;
            // Duplicates get a counter starting at 2, e.g. a second "myhost:23" becomes "myhost:23
            // [2]" and a third "myhost:23 [3]".
            while (findConsoleByName(truncatedName) != -1) {
                if (sepIdx != -1)
                    truncatedName = newHostname + ":" + port
                        + " [" + (++count) + "]";
                else
                    truncatedName = newHostname + " [" + (++count) + "]";
            }

            mCurrentConsole.setName(truncatedName);
            mConsoleList.addElement(mCurrentConsole);
        }

        // Pick the protocol for this connection.
        int protocol;
        // SSH is chosen regardless of port; otherwise telnet is used only on port 23, so a custom
        // port or the -1 local marker gives kUnknown.
        if (dlg.getSSH()) {
            protocol = VirtualConsole.kSSH;
        } else {
            if (port == 23)
                protocol = VirtualConsole.kTelnet;
            else
                protocol = VirtualConsole.kUnknown;
        }

        // Save information about this console for the next time the user
        // opens the Connect dialog.
        setSavedHostnames(newHostname, port, dlg.getSSH() ? 1 : 0);

        // Perform the actual connection, with the auto-wrap saved for this host (now slot 0).
        mCurrentConsole.setFont(dlg.getFont());
        // Reading slot 0 relies on setSavedHostnames having run just before, since it reloads the
        // arrays after moving this host to the front.
        mCurrentConsole.setWrapMode(mAutoWrapList[0]);
        mCurrentConsole.connect(newHostname, port, protocol);
        // The new console becomes current and the view starts showing it.
        mView.switchToConsole(mCurrentConsole);
    }

    /**
     * Event types from kSwitchConsole up select a console by its list position, e.g. type 102
     * selects element 2 of mConsoleList.
     */
    public boolean receiveEvent(Event e)
    {
        if (e.type >= kSwitchConsole && e.type < kSwitchConsole + 64)
        {
            mCurrentConsole = (VirtualConsole) mConsoleList.elementAt(e.type - kSwitchConsole);
            mView.switchToConsole(mCurrentConsole);
            return true;
        }
        
        switch (e.type)
        {
          // Reload the saved hostnames and rebuild the menu.
          case -30:
            // A count of -1 makes adjustActionMenuState call getSavedHostnames before building.
            mNumHostnames = -1;
            adjustActionMenuState();
            return true;

          // Put up the Connect dialog.
          case kOpenConnectDialog:
            (new ConnectDialog(this, mDefaultFont)).show();
            return true;

          // Initiate the connection.
          case kOpenConnection:
            openConnection((ConnectDialog) e.argument);
            return true;

          // Disconnect current console.
          case kCloseConnection:
            // The menu offers this item only while mCurrentConsole is non-null and open.
            mCurrentConsole.disconnect();
            return true;

          // Handle specialized keystroke events.
          case kEscape:
            // These keystroke cases break to the final return true, and eventKeyDown accepts the
            // null event.
            eventKeyDown((char) 27, null);
            break;

          case kControl:
            ctrlLock();
            break;

          case kPipe:
            eventKeyDown('|', null);
            break;

          case kBackTick:
            eventKeyDown('`', null);
            break;

          // Handle the Text Input alert window.
          case kSendText:
            {
                IPCMessage msg = (IPCMessage) e.argument;
                // The text is read from the message key textfield1, the same key openLineEntry
                // clears and focuses.
                String str = msg.findString("textfield1");

                // Clean up.
                synchronized (this) {
                    // The dialog is dropped after each send, so the next openLineEntry builds a
                    // new one.
                    mTextDialog.hide();
                    mTextDialog = null;
                }

                // Send the text.  A trailing escape marker suppresses the
                // carriage return; otherwise one is appended.
                if (str.length() > 0 && str.charAt(str.length()-1) == '\u00a4') {
                    str = str.substring(0, str.length()-1);
                    byte[] ba = str.getBytes();
                    mView.send(ba, 0, ba.length);
                } else {
                    byte ba[] = str.getBytes();
                    // Otherwise a copy one byte longer carries a trailing 13, e.g. "ls" is sent as
                    // 'l', 's', 13; getBytes uses the platform default charset.
                    byte[] nba = new byte[ba.length+1];
                    System.arraycopy(ba, 0, nba, 0, ba.length);
                    nba[ba.length] = 13;
                    mView.send(nba, 0, nba.length);
                }
            }
            return true;

          // Open a Text Input alert window.
          case kLineEntry:
            openLineEntry();
            return true;

          // Open the preferences panel.
          case kPreferences:
            synchronized (this) {
                // The dialog is built for the current console's host, and the extra panel is added
                // only for consoles that report their own preferences.
                mPrefsDialog = new PrefsDialog(mCurrentConsole.getHost(), this);
                if (mCurrentConsole.hasPreferences()) {
                    mPrefsDialog.addPanel(getApplication().getString(kRsrc_SSH), mCurrentConsole.getPrefsDialog());
                }
                mPrefsDialog.show();
            }
            return true;

          // Change font based on selection in menu.
          case kSwitchFont:
            // e.data is the index set on the font menu item in the constructor.
            mView.setFont((getApplication().getStringArray(kRsrc_FontNames))[e.data]);
            break;

          case kClearConsole:
            // Clear the terminal, and erase all scrollback.
            mCurrentConsole.reset();
            mView.eraseView();
            break;

          // Clean up after the preferences panel.
          case PrefsDialog.kEvent_Closed:
            // Clearing the field under the same lock as kPreferences keeps show() from re-showing
            // a dialog that has closed.
            synchronized (this) {
                mPrefsDialog = null;
            }
            return true;

          default:
            return super.receiveEvent(e);
        }
        return true;
    }

    /**
     * Matches the current console by reference; returns -1 when the list is empty, no console is
     * current, or the current console has been removed by consoleClosed.
     */
    private int getCurrentConsoleIndex() {
        int sz = mConsoleList.size();
        if (sz == 0 || mCurrentConsole == null) return -1;
        for (int z = 0; z < sz; z++) {
            VirtualConsole con = (VirtualConsole) mConsoleList.elementAt(z);
            if (con != null && con == mCurrentConsole)
                return z;
        }
        return -1;
    }
    
    /**
     * Steps forward with wrap-around, e.g. from index 2 of three consoles to 0, and posts a switch
     * event so receiveEvent performs the change.
     */
    private void nextConsole() {
        int curIdx = getCurrentConsoleIndex();
        if (curIdx < 0)
            return;

        curIdx++;
        if (curIdx >= mConsoleList.size())
            curIdx = 0;

        sendEvent(kSwitchConsole + curIdx, 0, 0, null);
    }
    
    /**
     * Mirrors nextConsole: index 0 wraps to size - 1.
     */
    private void previousConsole() {
        int curIdx = getCurrentConsoleIndex();
        if (curIdx < 0)
            return;

        curIdx--;
        if (curIdx < 0)
            curIdx = mConsoleList.size() - 1;

        sendEvent(kSwitchConsole + curIdx, 0, 0, null);
    }
    
    /**
     * Falls back to the default font name until a console exists.
     */
    public String getCurrentFont() {
        if (mCurrentConsole != null) {
            return mCurrentConsole.getCurrentFont();
        } else {
            return mDefaultFont;
        }
    }
    
    void setFont(String fontFamilyName) {
        mView.setFont(fontFamilyName);
    }
    
    /**
     * Reports wrap on when no console exists; setAutoWrap does nothing in that case.
     */
    public boolean getAutoWrap() {
        if (mCurrentConsole != null) {
            return mCurrentConsole.getWrapMode();
        } else {
            return true;
        }
    }

    public void setAutoWrap(boolean wrap) {
        if (mCurrentConsole != null) {
            mCurrentConsole.setWrapMode(wrap);
        }
    }

    // Reuse the line entry dialog if it is already open.
    protected void openLineEntry() {
        // Locked on this, as are the kSendText cleanup and the prefs dialog handling, so
        // mTextDialog is not replaced while a send is closing it.
        synchronized (this) {
            if (mTextDialog != null)
            {
                // Reusing an open dialog clears its text and resets the focus first.
                mTextDialog.setTextField("textfield1", "");
                mTextDialog.setFocusedField("textfield1");
                mTextDialog.show();
            } else {
                mTextDialog = new TextInputAlertWindow(getApplication().getString(kRsrc_LineEntry));
                mTextDialog.addTextField("", "", 240, false);
                // The Send button posts kSendText, and setListener makes this window receive it.
                mTextDialog.addButton(getApplication().getString(kRsrc_Send), kSendText, 0, null, 0);
                mTextDialog.setListener(this);
                mTextDialog.setFrameButtonShortcut(0, 13);
                mTextDialog.show();
            }
        }
    }

    /**
     * Linear search by exact name under the list lock; Java locks are reentrant, so openConnection
     * can call this while already holding mConsoleList.
     */
    protected int findConsoleByName(String name) {
        synchronized (mConsoleList) {
            int sz = mConsoleList.size();
            int i;
            for (i = 0; i < sz; i++) {
                VirtualConsole conn = (VirtualConsole) mConsoleList.elementAt(i);
                if (conn.getName().equals(name))
                    return i;
            }
            return -1;
        }
    }
    
    /**
     * Later entries shift down one position, which changes the index each is selected by in
     * kSwitchConsole events.
     */
    public void consoleClosed(VirtualConsole con) {
        synchronized (mConsoleList) {
            mConsoleList.removeElement(con);
        }
    }

    /**
     * Rebuilds the text the user would have typed, adding the port only when it differs from the
     * protocol default: an SSH entry on 22 gives "myhost", a telnet entry on 2323 gives
     * "myhost:2323". index must be below mNumHostnames.
     */
    public String buildConnectDialog(ConnectDialog dlg, int index) {
        // Reconstruct the connection parameters from the saved hostname list.
        String hostname = mHostnameList[index];
        dlg.setSSH(mSSHList[index]);
        int defaultPort = (mSSHList[index] == 1) ? 22 : 23;
        if (mPortList[index] != defaultPort)
            hostname += ":" + mPortList[index];
        dlg.setHostname(hostname);
        dlg.setFont(mFontList[index]);
        return hostname;
    }

    /**
     * Clears and repopulates the whole action menu on each call: Connect, then recent hosts (a
     * submenu for two or more, a single Open item for one, nothing for none), then items for the
     * current console, then one entry per open console.
     */
    public void adjustActionMenuState() {
        Menu actionMenu = getActionMenu();
        Application app = getApplication();
        actionMenu.removeAllItems();
        // Connect...
        actionMenu.addItem(app.getString(kRsrc_OpenConnectionMenu), kOpenConnectDialog, 0, null, this);

        MenuItem item;
        int i;

        // The first build, and any build after event -30, reads the database.
        if (mNumHostnames < 0) getSavedHostnames();
        if (mNumHostnames > 1) {
        	
           mHostsMenu = new Menu(app.getString(kRsrc_RecentHosts));
            for (i = 0; i < mNumHostnames; i++) {
                ConnectDialog dlg = new ConnectDialog();
                String hostname = buildConnectDialog(dlg, i);
                // Each item carries its own prefilled ConnectDialog as the event argument, which
                // kOpenConnection passes to openConnection.
                mHostsMenu.addItem(hostname, kOpenConnection, 0, dlg, this);
            }
            
            item = actionMenu.addItem(app.getString(kRsrc_OpenRecent));
            item.addSubMenu(mHostsMenu);
        } else if (mNumHostnames == 1) {
            ConnectDialog dlg = new ConnectDialog();
            buildConnectDialog(dlg, 0);
            actionMenu.addItem(StringFormat.fromRsrc(kRsrc_OpenFormat,
                                                     mHostnameList[0]),
                               kOpenConnection, 0, dlg, this);
        }

        // Disconnect from <current console>
        if (mCurrentConsole != null) {
            if (mCurrentConsole.isOpen()) {
                actionMenu.addItem(
                    StringFormat.fromRsrc(kRsrc_CloseFormat, mCurrentConsole.getName()),
                    kCloseConnection, 0, null, this);
                actionMenu.addDivider();
                // Preferences for this connection.
                actionMenu.addItem(app.getString(kRsrc_PreferencesMenu), kPreferences, 0, null, this);
                // The Special Characters submenu.
                item = actionMenu.addItem(app.getString(kRsrc_SpecialCharacters));
                item.addSubMenu(mSpecialCharsMenu);
                // Line Entry
                item = actionMenu.addItem(app.getString(kRsrc_LineEntry), kLineEntry, 0, null, this);
                item.setShortcut((char)13);
                // Font menu
                item = actionMenu.addItem(app.getString(kRsrc_Font));
                item.addSubMenu(mFontMenu);
                // Ensure only one checked item, update to current font for this host
                String currentFont = mDefaultFont;
                if (mCurrentConsole != null) {
                    currentFont = mCurrentConsole.getCurrentFont();
                }
                String[] fontNames = getApplication().getStringArray(kRsrc_FontNames);
                for (int j=0; j < fontNames.length; j++) {
                    // getItem(j) pairs with fontNames[j] because the constructor added the items
                    // in that order, so only items whose name equals the console's font end up
                    // checked.
                    mFontMenu.getItem(j).setChecked(fontNames[j].equals(currentFont));
                }
            } else if (mCurrentConsole.hasData()) {
                actionMenu.addDivider();
                actionMenu.addItem(app.getString(kRsrc_ClearScreen), kClearConsole,
                                   0, null, this);
            }
        }

        {
            boolean firstChannel = false;

            // Synchronize against the console open-close routine
            synchronized (mConsoleList) {
                int consCount = mConsoleList.size();
                for (i=0; i < consCount; i++) {
                    VirtualConsole conn = (VirtualConsole) mConsoleList.elementAt(i);
                    // Closed consoles are skipped, but the event number still uses list index i,
                    // so it matches the elementAt lookup in receiveEvent.
                    if (conn == null || !conn.isOpen()) continue;

                    // The divider is added once, before the first open console.
                    if (!firstChannel) {actionMenu.addDivider(); firstChannel = true;}

                    item = new MenuItem(conn.getName(), kSwitchConsole + i,
                                        0, null, this);
                    if (conn == mCurrentConsole) item.check();
                    actionMenu.addItem(item);
                }
            }
        }
    }

    /**
     * Loads slots 0 to 4, stopping at the first slot without a hostname, so mNumHostnames counts
     * the consecutive filled slots.
     */
    public void getSavedHostnames() {
        int i;

        int version = 0;
        try {
            version = mPrefs.getIntValue("prefs-version");
        } catch (SettingsDBException sdbx) {}

        // A database that has entries but no prefs-version of at least 1 is wiped and a warning
        // shown; a missing version key leaves version at 0.
        if (version < 1 && mPrefs.getNumEntries() > 0) {
            mPrefs.clearAll();	// Start anew..
			new StandardAlertWindow(getApplication().getString(kRsrc_OldPrefsWarning)).show();
        }
        
        // Allocate the arrays.
        if (mHostnameList == null) {
            // Arrays are sized once for the maximum and reused on every reload.
            mHostnameList = new String[kMaxSavedHostnames];
            mPortList = new int[kMaxSavedHostnames];
            mSSHList = new int[kMaxSavedHostnames];
            mFontList = new String[kMaxSavedHostnames];
            mAutoWrapList = new boolean[kMaxSavedHostnames];
        }

        mNumHostnames = 0;
        for (i = 0; i < kMaxSavedHostnames; i++)
        {
            // Get the hostnames.
            String temp = mPrefs.getStringValue(kStr_Hostname + i);
            if (temp == null) {mNumHostnames = i; return;}
            mHostnameList[i] = temp;

            // Get whether they are SSH or telnet or something else...
            try {
                mSSHList[i] = mPrefs.getIntValue(kStr_SSH + i);
            } catch (SettingsDBException e) {
                // A missing ssh value defaults to 1, and the port default follows it: 22 when ssh
                // is 1, otherwise 23.
                mSSHList[i] = 1;
            }

            // Get the port numbers.
            try {
                mPortList[i] = mPrefs.getIntValue(kStr_Port + i);
            } catch (SettingsDBException e) {
                mPortList[i] = ((mSSHList[i] == 1) ? 22 : 23);
            }

            // Get the font names
            mFontList[i] = mPrefs.getStringValue(kStr_Font + i);
            if (mFontList[i] == null) {
                mFontList[i] = mDefaultFont;
            }

            try {
                // Stored as an int, where nonzero means on; a missing value means on.
                mAutoWrapList[i] = (mPrefs.getIntValue(kStr_AutoWrap + i) != 0);
            } catch (SettingsDBException e) {
                mAutoWrapList[i] = true;
            }
        }
        mNumHostnames = i;
        return;
    }

    /**
     * Updates memory and the database for every slot whose hostname matches; hosts not in the list
     * are ignored.
     */
    public void setSavedFont(String hostname, String font) {
        for (int i = 0; i < mNumHostnames; i++) {
            if (mHostnameList[i].equals(hostname)) {
                mFontList[i] = font;
                mPrefs.setStringValue(kStr_Font + i, font);
            }
        }
    }
    
    /**
     * Same pattern as setSavedFont for the wrap flag, stored as 1 or 0.
     */
    public void setSavedAutoWrap(String hostname, boolean autoWrap) {
        for (int i = 0; i < mNumHostnames; i++) {
            if (mHostnameList[i].equals(hostname)) {
                mAutoWrapList[i] = autoWrap;
                mPrefs.setIntValue(kStr_AutoWrap + i, autoWrap ? 1 : 0);
            }
        }
    }
    
    /**
     * Rewrites the slots so the new host is slot 0 and the old entries follow in order, dropping
     * the one for the same host and keeping at most five; e.g. old [a, b, c] with new host b
     * becomes [b, a, c].
     */
    public void setSavedHostnames(String newHost, int newPort, int newSsh) {
        int i, currIndex;

        // Set version number in the file.
        mPrefs.setIntValue("prefs-version", 1);

        // The version key is written even when newHost is null, which then returns without
        // touching any slot.
        if (newHost == null) return;

        for (currIndex = -1, i = 0; i < kMaxSavedHostnames; i++) {
            String h;
            int s;
            int p;
            String f;
            boolean w;
            
            // The first pass writes the new host; later passes copy from the old arrays, which
            // keep the previous order because they are reloaded only at the end.
            if (currIndex == -1) {
                h = newHost;
                s = newSsh;
                p = newPort;
                // The new host keeps the font and auto-wrap saved for it before, if any.
                f = mDefaultFont;
                w = true;
                for (int j = 0; j < mNumHostnames; j++) {
                    if (newHost.equals(mHostnameList[j])) {
                        f = mFontList[j];
                        w = mAutoWrapList[j];
                        break;
                    }
                }
            } else {
                // Stops once old entries run out; with five entries already saved and the new host
                // absent, the oldest is dropped.
                if (currIndex >= mNumHostnames)	break;

                // Eliminate duplicate entries in the previous list.
                if (newHost.equals(mHostnameList[currIndex]))
                    if (++currIndex >= mNumHostnames) break;

                h = mHostnameList[currIndex];
                s = mSSHList[currIndex];
                p = mPortList[currIndex];
                f = mFontList[currIndex];
                w = mAutoWrapList[currIndex];
                if (h == null) break;
            }
            
            currIndex++;

            // The font and autowrap keys move with their host, since they are kept by slot.
            mPrefs.setStringValue(kStr_Hostname + i, h);
            mPrefs.setIntValue(kStr_SSH + i, s);
            mPrefs.setIntValue(kStr_Port + i, p);
            mPrefs.setStringValue(kStr_Font + i, f);
            mPrefs.setIntValue(kStr_AutoWrap + i, w ? 1 : 0);
        }
        // Reloading makes the arrays and count match the rewritten slots, which openConnection
        // relies on when it reads slot 0.
        getSavedHostnames();
    }

    /**
     * Returns the database opened by the constructor, or null before any window has been
     * constructed.
     */
    public static SettingsDB getSettingsDB() {
        return mPrefs;
    }
    
    private TerminalView mView;
    /**
     * A console's position in this list is the index used by kSwitchConsole events.
     */
    private Vector mConsoleList = new Vector();
    private boolean mControlLock;
    private boolean mMetaKey;
    private TextInputAlertWindow mTextDialog = null;

    /**
     * Caps the recent-host list and the size of the parallel arrays below.
     */
    private static final int kMaxSavedHostnames = 5;
    /**
     * Parallel arrays: index i of each describes saved slot i, and only indices below
     * mNumHostnames are meaningful.
     */
    private String[] mHostnameList = null;
    private int[] mPortList = null;
    private int[] mSSHList = null;
    private String[] mFontList = null;
    private boolean[] mAutoWrapList = null;
    /**
     * -1 means not loaded; adjustActionMenuState reloads whenever it sees a negative value.
     */
    private int mNumHostnames = -1;

    private Menu mSpecialCharsMenu;
    private Menu mFontMenu;
    private Menu mHostsMenu;
    private PrefsDialog mPrefsDialog;
    private String mDefaultFont;
    private byte[] mTemp;
    private VirtualConsole mCurrentConsole;
    
    // Settings database name and key prefixes
    private static final String kStr_PrefDBName = "pref";
    /**
     * Keys are the prefix plus the slot number, e.g. hostname0 and port0 for the most recent host.
     */
    private static final String kStr_Hostname   = "hostname";
    private static final String kStr_SSH        = "ssh";
    private static final String kStr_Port       = "port";
    private static final String kStr_Font       = "font";
    private static final String kStr_AutoWrap   = "autowrap";
    
    // Some application constants
    private static final int kOpenConnectDialog    = 1;
    /**
     * receiveEvent casts this event's argument to ConnectDialog.
     */
    public  static final int kOpenConnection       = 2;
    private static final int kCloseConnection      = 3;
    private static final int kEscape               = 4;
    private static final int kControl              = 5;
    private static final int kPipe                 = 6;
    private static final int kBackTick             = 7;
    private static final int kSendText             = 9;
    private static final int kLineEntry            = 10;
    private static final int kPreferences          = 11;
    private static final int kSwitchFont           = 12;
    private static final int kClearConsole         = 13;
    private static final int kSwitchConsole        = 100;	 // 100-163

    private static SettingsDB mPrefs;
}
