/*
 * Starts the application by building one TerminalWindow, showing it on resume and offering each
 * event to it first. The static instance is set in the constructor, so instance() returns null
 * until then.
 */
package com.ixrador.example.terminal;

import danger.app.Application;
import danger.app.Event;

public class Terminal extends Application
{
    private TerminalWindow mWindow;
    private static Application sMe;

    public
    Terminal()
    {
        sMe = this;
        mWindow = new TerminalWindow();
    }

    public void resume()
    {
        mWindow.show();
    }
    
    public static Application instance()
    {
        return sMe;
    }

    public boolean receiveEvent(Event e)
    {
        // If the window reports the event as handled, the default Application handling is skipped.
        if (mWindow != null && mWindow.receiveEvent(e))
            return true;
        return super.receiveEvent(e);
    }
}
