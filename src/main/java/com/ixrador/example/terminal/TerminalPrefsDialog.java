/*
 * Builds a preferences panel with a font popup and an auto-wrap checkbox, stacked top to bottom in
 * the constructor and seeded from the terminal window's current settings. save() reads the
 * controls back, applies them to the window at once and records them under the hostname given at
 * construction. Since nothing changes before save(), cancel() has nothing to undo. The popup's
 * item index links the display font names to the internal font-name array.
 */
package com.ixrador.example.terminal;

import danger.app.Application;
import danger.ui.CheckBox;
import danger.ui.Container;
import danger.ui.Font;
import danger.ui.PopupMenu;
import danger.ui.StaticText;
import danger.ui.View;

public class TerminalPrefsDialog extends Container
    implements SessionPrefsDialog, TerminalResources
{
    private TerminalWindow mTerminal;
    private PopupMenu mFontMenu;
    private CheckBox mAutoWrapCheckBox;

    private String mHostname;       // saved to note which prefs apply to

    private static final int kLeftMargin = 0;
    private static final int kTopMargin = 5;
    private static final int kBottomMargin = 3;
    private static final int kPad = 5;

    public
    TerminalPrefsDialog(String hostname, TerminalWindow terminal)
    {
        int maxx,y, half;
        StaticText label;

        Application app = Terminal.instance();

        maxx = 0;

        mHostname = hostname;
        mTerminal = terminal;

        y = kTopMargin;

        label = new StaticText(app.getString(kRsrc_Font),
                               Font.findBoldSystemFont());

        mFontMenu = new PopupMenu();
        mFontMenu.setWidth(100);
        // Centres the label on the popup: a popup 20 high and a label 12 high give (20-12)>>1 = 4,
        // so the label sits 4 pixels below y.
        half = (mFontMenu.getHeight() - label.getHeight()) >> 1;
        label.setPosition(kLeftMargin, y + half);
        mFontMenu.setPosition(kLeftMargin + label.getWidth() + kPad, y);

        String fontName = mTerminal.getCurrentFont();
        String[] humanFontNames = app.getStringArray(kRsrc_HumanFontNames);
        String[] fontNames = app.getStringArray(kRsrc_FontNames);

        for (int i = 0; i != humanFontNames.length; i++) {
            mFontMenu.addItem(humanFontNames[i], 0, 0, null, null);
            // If no entry matches the current font, no item is selected here; if several match,
            // the last one wins.
            if (fontName.equals(fontNames[i]))
                mFontMenu.setValue(i);
        }
        
        label.show();
        mFontMenu.show();
        addChild(label);
        addChild(mFontMenu);

        // maxx tracks the widest row so the container can be sized to fit.
        y += mFontMenu.getHeight() + kPad;
        if (label.getWidth() + kPad + mFontMenu.getWidth() > maxx)
            maxx = label.getWidth() + kPad + mFontMenu.getWidth();

        mAutoWrapCheckBox = new CheckBox(app.getString(kRsrc_AutoWrap));
        mAutoWrapCheckBox.setValue(mTerminal.getAutoWrap() ? 1 : 0);
        mAutoWrapCheckBox.setPosition(kLeftMargin, y);
        mAutoWrapCheckBox.show();
        addChild(mAutoWrapCheckBox);
        
        y += mAutoWrapCheckBox.getHeight();
        if (mAutoWrapCheckBox.getWidth() > maxx)
            maxx = mAutoWrapCheckBox.getWidth();

        // Width is the widest row with no right margin; height is the last control's bottom plus
        // the bottom margin.
        setSize(maxx, y + kBottomMargin);
    }

    public void
    save()
    {
        String[] f;
        int i;

        i = mFontMenu.getValue();
        f = Terminal.instance().getStringArray(kRsrc_FontNames);
        // A negative index or one past the font array leaves the font unchanged.
        if (i >= 0 && i < f.length) {
            mTerminal.setFont(f[i]);
            mTerminal.setSavedFont(mHostname, f[i]);
        }
        
        // Auto-wrap is applied even when the font step was skipped.
        boolean autoWrap = mAutoWrapCheckBox.getValue() != 0;
        mTerminal.setAutoWrap(autoWrap);
        mTerminal.setSavedAutoWrap(mHostname, autoWrap);
    }

    public void
    cancel()
    {
        // nothing to do
    }

    public View
    getView()
    {
        return this;
    }
}
