/*
 * Contract for a preferences panel that supplies its view and is then saved or cancelled.
 */
package com.ixrador.example.terminal;

import danger.ui.View;

public interface SessionPrefsDialog
{
    View getView();
    void cancel();
    void save();
}
