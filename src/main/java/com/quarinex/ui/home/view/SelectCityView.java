/*
 * City picker contract that receives the city list, the first-letter position map and the sections
 * array.
 */
package com.quarinex.ui.home.view;

import com.quarinex.base.view.IBaseView;
import com.quarinex.data.CityData;

import java.util.HashMap;
import java.util.List;

public interface SelectCityView extends IBaseView {

    void onSuccess(List<CityData> datas);

    void onGetAlphaIndexer(HashMap<String, Integer> alphaIndexer);

    /**
     * Only slots where a letter group starts hold a letter; all other slots are null.
     */
    void onSections(String[] sections);

    /** 获取当前定位城市 */
    void getLocationCityName(String cityName);

}
