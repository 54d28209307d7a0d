/*
 * Confirmation dialog for logging out: YesNoDialog inflates dialog_exit_login, and
 * setLoginListener sends its two buttons to the listener's yes and no.
 */
package com.ixravo.remindauto.wiget;

import com.ixravo.remindauto.R;

/**
 * Asks before logging out.
 */
public class DialogExitLogin extends YesNoDialog {

    public DialogExitLogin() {
        super(R.layout.dialog_exit_login);
    }

    public void setLoginListener(DialogExitLoginListener listener) {
        setAnswers(listener::yes, listener::no);
    }

    public interface DialogExitLoginListener {
        void yes();

        void no();
    }
}
