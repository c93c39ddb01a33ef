/*
 * Supplies subscription filters (system, trip, tool magazine, area, and int price and year ranges)
 * and receives a success notice or nested SubData lists.
 */
package com.quarinex.ui.me.view;

import com.quarinex.base.view.IBaseView;
import com.quarinex.data.SubData;

import java.util.ArrayList;

public interface SubView extends IBaseView {

    String getMachineSystem();

    String getMachineTrip();

    String getHaveToolMagazine();

    int getBeginPrice();

    int getEndPrice();

    int getBeginYear();

    int getEndYear();

    String getMachineArea();

    void onSucess();
    void onLoadDataSuccess(ArrayList<ArrayList<SubData>> subLists);

}
