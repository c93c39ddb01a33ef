/*
 * Loads one page for the id the view gives, turns the filters in the reply into a list of short
 * text tags, and gives the view both the tags and the reply's machine list.
 */
package com.quarinex.ui.me.presenter;

import com.quarinex.base.presenter.BasePresenter;
import com.quarinex.data.MySubListData;
import com.quarinex.net.HttpNet;
import com.quarinex.ui.me.model.IMySubDetailModel;
import com.quarinex.ui.me.model.impl.MySubDetailModelImpl;
import com.quarinex.ui.me.view.MysubListView;
import com.quarinex.utils.Utils;

import java.util.ArrayList;

public class MysubListPresenter extends BasePresenter<MysubListView> {

    private IMySubDetailModel mModel = new MySubDetailModelImpl();

    public void loadData() {
        // The page number goes to the model as a string.
        mModel.loadData(mView.getId(), mView.getPageNum() + "", mView.getHttpTag(),
                new HttpNet.HttpCallBack() {
                    @Override
                    public void success(Object t) {
                        ArrayList<String> datas = new ArrayList<>();
                        MySubListData listData = (MySubListData) t;
                        // Appending an empty string turns the value into text before the emptiness
                        // check; a field that fails the check adds no tag.
                        if (!Utils.stringisNull(listData.getMachineArea() + "")) {
                            datas.add(listData.getMachineArea() + "");
                        }

                        if (!Utils.stringisNull(listData.getMachineSystem() + "")) {
                            datas.add(listData.getMachineSystem() + "");
                        }

                        if (listData.getMachineTrip() != 0) {
                            datas.add(listData.getMachineTrip() + "");
                        }
                        // Value 1 adds the with-magazine label and 2 the without label; any other
                        // value adds nothing.
                        if (listData.getHaveToolMagazine() == 1) {
                            datas.add("有刀库");
                        } else {
                            if (listData.getHaveToolMagazine() == 2) {
                                datas.add("无刀库");
                            }
                        }

                        // Prices are shown divided by 10000 with the 万 unit, and an end of
                        // 9990000, the value SubPresenter sends for an end of 60, shows as 不限.
                        // E.g. 50000 to 200000 gives 5-20万, 0 to 300000 gives 0-30万, and 50000 to
                        // 9990000 gives 5-不限(万).
                        if (listData.getBeginPrice() != 0 || listData.getEndPrice() != 0) {
                            if (listData.getEndPrice() == 9990000) {
                                datas.add(listData.getBeginPrice() / 10000 + "-" + "不限(万)");
                            } else if (listData.getBeginPrice() == 0) {
                                datas.add("0-" + listData.getEndPrice() / 10000 + "万");
                            } else {
                                datas.add(listData.getBeginPrice() / 10000 + "-" + listData.getEndPrice() / 10000 + "万");
                            }

                        }

                        // Years are shown as sent, e.g. 1 and 5 give 1-5年; both 0 means no year
                        // tag.
                        if (listData.getBeginYear() != 0 || listData.getEndYear() != 0) {
                            datas.add(listData.getBeginYear() + "-" + listData.getEndYear() + "年");
                        }

                        // Only the UI calls are guarded; the tags are built even when the view is
                        // gone.
                        if (mView != null) {
                            mView.loadParams(datas);
                            mView.onSuccess(listData.getMachineDto());
                        }
                    }

                    @Override
                    public void error() {
                        if (mView != null) {
                            mView.onError();
                        }
                    }
                });
    }
}
