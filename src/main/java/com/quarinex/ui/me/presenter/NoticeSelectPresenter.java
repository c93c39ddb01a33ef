/*
 * Binds NoticeSelectView to the base presenter and adds no behavior of its own.
 */
package com.quarinex.ui.me.presenter;

import com.quarinex.base.presenter.BasePresenter;
import com.quarinex.ui.me.view.NoticeSelectView;

public class NoticeSelectPresenter extends BasePresenter<NoticeSelectView> {

}
