/*
 * Supplies old and new password strings and is told when the change succeeds.
 */
package com.quarinex.ui.me.view;

import com.quarinex.base.view.IBaseView;

public interface ModifyPasswordView extends IBaseView {
    String getOldPwd();

    String getNewPwd();

    void onSuccess();
}
