/*
 * Empty view contract that adds nothing to IBaseView.
 */
package com.quarinex.ui.me.view;

import com.quarinex.base.view.IBaseView;

public interface NoticeSelectView extends IBaseView {

}
