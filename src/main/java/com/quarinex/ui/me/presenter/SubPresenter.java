/*
 * Builds the option lists for its form and posts the user's choices, collected by getParams,
 * through the model, reporting only success or error to the view.
 */
package com.quarinex.ui.me.presenter;

import com.quarinex.base.presenter.BasePresenter;
import com.quarinex.data.SubData;
import com.quarinex.net.HttpNet;
import com.quarinex.ui.me.model.ISubModel;
import com.quarinex.ui.me.model.impl.SubModelImpl;
import com.quarinex.ui.me.view.SubView;
import com.quarinex.utils.SpUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class SubPresenter extends BasePresenter<SubView> {

    private String[] areas = {"国产", "台湾", "日本", "韩国", "美国", "欧洲"};
    private String[] systems = {"西门子", "三菱", "发那科", "新代"};
    private String[] trips = {"540", "640", "850", "1060", "1270", "1580", "1890"};

    private ISubModel mSubModel = new SubModelImpl();

    public void loadData() {
        ArrayList<ArrayList<SubData>> mdatas = new ArrayList<>();
        ArrayList<SubData> areaList = new ArrayList<>();
        ArrayList<SubData> systemList = new ArrayList<>();
        ArrayList<SubData> tripList = new ArrayList<>();
        for (int i = 0; i < areas.length; i++) {
            // Each option starts with its flag set to false, in the order the arrays list them.
            SubData subData = new SubData(areas[i], false);
            areaList.add(subData);
        }

        for (int i = 0; i < systems.length; i++) {
            SubData subData = new SubData(systems[i], false);
            systemList.add(subData);
        }

        for (int i = 0; i < trips.length; i++) {
            SubData subData = new SubData(trips[i], false);
            tripList.add(subData);
        }
        // The outer list's order, area then system then trip, is what onLoadDataSuccess receives.
        mdatas.add(areaList);
        mdatas.add(systemList);
        mdatas.add(tripList);
        // Called synchronously with no null check, so a view must be attached.
        mView.onLoadDataSuccess(mdatas);
    }

    public void subData() {
        mSubModel.subData(getParams(), new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
                if (mView != null)
                    mView.onSucess();
            }

            @Override
            public void error() {
                if (mView != null)
                    mView.onError();
            }
        });
    }

    public HashMap<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        // The user id comes from SpUtil, with 0 when none is stored.
        params.put("userId", SpUtil.getInstance().get("userId", 0) + "");
        // The span 0 to 60 adds no price keys. Otherwise both ends are multiplied by 10000 and an
        // end of 60 becomes 9990000: 5 to 20 sends 50000 and 200000, 5 to 60 sends 50000 and
        // 9990000.
        if (mView.getBeginPrice() != 0 || mView.getEndPrice() != 60) {
            params.put("beginPrice", mView.getBeginPrice() * 10000 + "");
            if (mView.getEndPrice() == 60) {
                params.put("endPrice", "9990000");
            } else {
                params.put("endPrice", mView.getEndPrice() * 10000 + "");
            }
        }

        // Years are sent only when the span is not 0 to 8, e.g. 1 to 5 sends both.
        if (!(mView.getBeginYear() == 0 && mView.getEndYear() == 8)) {
            params.put("beginYear", mView.getBeginYear() + "");
            params.put("endYear", mView.getEndYear() + "");
        }
        // An empty string from the view leaves that filter out of the request.
        if (!"".equals(mView.getMachineArea())) {
            params.put("machineArea", mView.getMachineArea());
        }
        if (!"".equals(mView.getMachineSystem())) {
            params.put("machineSystem", mView.getMachineSystem());
        }
        if (!"".equals(mView.getMachineTrip())) {
            params.put("machineTrip", mView.getMachineTrip());
        }
        if (!"".equals(mView.getHaveToolMagazine())) {
            params.put("haveToolMagazine", mView.getHaveToolMagazine());
        }
        return params;
    }
}
