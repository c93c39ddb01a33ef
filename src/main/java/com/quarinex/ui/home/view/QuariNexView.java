/*
 * Machine detail screen contract. The view supplies the machine id, a price and a request tag. It
 * receives main info and per-section lists of QuariNexImpactData, such as basic, parameters,
 * judgement, work, record and impact. It also gets separate error callbacks for the main data and
 * the report, plus callbacks for adding, cancelling and checking a collection, each keyed by an
 * id.
 */
package com.quarinex.ui.home.view;

import com.quarinex.base.view.IBaseView;
import com.quarinex.data.QuariNexImpactData;
import com.quarinex.data.QuariNexMainInfoData;

import java.util.ArrayList;

/**
 * 机床页面
 */

public interface QuariNexView extends IBaseView {

    Object getHttpTag();

    int getMachineId();

    int getMyPrice();

    void getK(int mK);

    void onMainError();

    void onReportError();

    void getMainInfo(QuariNexMainInfoData mainInfoData);

    void getBasicInfo(ArrayList<QuariNexImpactData> list);

    void getMainParamsInfo(ArrayList<QuariNexImpactData> list);

    void getJudgeInfo(ArrayList<QuariNexImpactData> list);

    void getParamsInfo(ArrayList<QuariNexImpactData> list);

    void getWorkInfo(ArrayList<QuariNexImpactData> list);

    void getRecord(ArrayList<QuariNexImpactData> list);

    void getImpactInfo(ArrayList<QuariNexImpactData> list);

    /** 收藏or取消收藏 */
    void getAddCollection(int id);

    void getCancelCollection(int id);

    void getIsCollection(int id);
}
