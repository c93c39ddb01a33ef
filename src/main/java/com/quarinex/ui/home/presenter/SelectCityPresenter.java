/*
 * Loads the city list and the located city name for the city picker, and builds the letter index
 * the view needs for fast scrolling. getCityDatas walks the returned list once, assuming cities
 * are already grouped by their first pinyin letter, and records where each group starts. It then
 * calls the view three times, with the list, the letter-to-position map and the sections array.
 * getLocationCityName is separate and can run in any order relative to it.
 */
package com.quarinex.ui.home.presenter;

import android.content.Context;

import com.quarinex.base.presenter.BasePresenter;
import com.quarinex.data.CityData;
import com.quarinex.net.HttpNet;
import com.quarinex.ui.home.model.ILocationCityModel;
import com.quarinex.ui.home.model.ISelectCityModel;
import com.quarinex.ui.home.model.LocationCityBack;
import com.quarinex.ui.home.model.impl.LocationCityModelImpl;
import com.quarinex.ui.home.model.impl.SelectCityModelImpl;
import com.quarinex.ui.home.view.SelectCityView;

import java.util.HashMap;
import java.util.List;

/**
 * 当前城市切换页面
 */

public class SelectCityPresenter extends BasePresenter<SelectCityView> {

    private ISelectCityModel mSelectCityModel;
    private ILocationCityModel mILocationCityModel;

    public SelectCityPresenter() {
        mSelectCityModel = new SelectCityModelImpl();
        mILocationCityModel = new LocationCityModelImpl();
    }

    /** 获取城市列表 */
    public void getCityDatas() {
        mSelectCityModel.getCityDatas(new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
                if (mView != null) {
                    // Maps each first letter to the list position where its group begins.
                    HashMap<String, Integer> mAlphaIndexer; // 存放存在的汉语拼音首字母和与之对应的列表位置
                    String[] mSections;//存放存在的汉语拼音首字母
                    List<CityData> list_name = (List<CityData>) t;
                    // A null or empty list produces no view callback at all, neither success nor
                    // error.
                    if (list_name != null && list_name.size() > 0) {
                        mAlphaIndexer = new HashMap<String, Integer>();
                        // Sized to the whole list, so only group-start positions hold a letter and
                        // every other slot stays null.
                        mSections = new String[list_name.size()];

                        for (int i = 0; i < list_name.size(); i++) {
                            // 当前汉语拼音首字母
                            String currentStr = list_name.get(i)
                                    .getCityFirstWord();
                            // 上一个汉语拼音首字母，如果不存在为" "
                            String previewStr = (i - 1) >= 0 ? list_name.get(
                                    i - 1).getCityFirstWord() : " ";
                            // For i = 0 the previous value is " ", so the first city always starts
                            // a group. With first words A, A, B this gives the map {A=0, B=2} and
                            // sections [A, null, B]. If a letter shows up again later in the list,
                            // put overwrites its earlier position with the later one.
                            if (!previewStr.equals(currentStr)) {
                                String name = list_name.get(i)
                                        .getCityFirstWord();
                                mAlphaIndexer.put(name, i);
                                mSections[i] = name;
                            }
                        }
                        // The list is delivered before the index and sections, so the view has its
                        // data before the lookup structures arrive.
                        mView.onSuccess(list_name);
                        mView.onGetAlphaIndexer(mAlphaIndexer);
                        mView.onSections(mSections);
                    }
                }
            }

            @Override
            public void error() {
                if (mView != null)
                    mView.onError();
            }
        });
    }

    /** 获取定位城市名称 */
    public void getLocationCityName(Context context) {
        // The location callback has no error path, and whatever name the model supplies is passed
        // straight to the view.
        mILocationCityModel.getLocationCityName(context, new LocationCityBack() {
            @Override
            public void getCityName(String cityName) {
                if (mView != null) {
                    mView.getLocationCityName(cityName);
                }
            }
        });
    }

}
