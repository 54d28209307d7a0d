/*
 * Confirmation dialog for deleting (注销) the account: YesNoDialog inflates dialog_delete_user, and
 * setZhuXiaoListener sends its two buttons to the listener's yes and no.
 */
package com.ixravo.remindauto.wiget;

import com.ixravo.remindauto.R;

/**
 * Asks before deleting (注销) the account.
 */
public class DialogDeleteUser extends YesNoDialog {

    public DialogDeleteUser() {
        super(R.layout.dialog_delete_user);
    }

    public void setZhuXiaoListener(DialogDeleteUserListener listener) {
        setAnswers(listener::yes, listener::no);
    }

    public interface DialogDeleteUserListener {
        void yes();

        void no();
    }
}
