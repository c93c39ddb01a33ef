/*
 * Presents a machine's detail page: it asks the details model for data about the machine the view
 * names, and turns each reply into view calls. Every request reads the machine id and HTTP tag
 * from the view before it starts, and the collect calls also read the stored user id. Each
 * callback checks the view again before using it, because replies arrive after the request. The
 * full-parameter reply is split into six label/value lists, one per section, and each list goes to
 * its own view method. Every list builder adds a row only when its source field has content, so
 * the lists' lengths vary per machine.
 */
package com.quarinex.ui.home.presenter;

import com.quarinex.R;
import com.quarinex.base.presenter.BasePresenter;
import com.quarinex.data.QuariNexData;
import com.quarinex.data.QuariNexImpactData;
import com.quarinex.data.QuariNexMainInfoData;
import com.quarinex.net.HttpNet;
import com.quarinex.ui.home.model.IQuariNexDetailsModel;
import com.quarinex.ui.home.model.impl.QuariNexDetailModelImpl;
import com.quarinex.ui.home.view.QuariNexView;
import com.quarinex.utils.SpUtil;
import com.quarinex.utils.UIUtils;
import com.quarinex.utils.Utils;

import java.util.ArrayList;

/**
 * Bound to QuariNexView, so the inherited mView field exposes the getters and result methods used
 * below.
 */
public class QuariNexDetailsPresenter extends BasePresenter<QuariNexView> {
    /**
     * Each presenter creates its own model instance. Every network call below goes through it,
     * passing an HttpCallBack that the model invokes with the outcome.
     */
    private IQuariNexDetailsModel mModel = new QuariNexDetailModelImpl();

    /**
     * 获取基础参数信息
     */
    public void getMainInfo() {
        // mView is dereferenced here, before the request is sent, so this method must only be
        // called while a view is set; otherwise the call throws before any request is made.
        mModel.loadMainInfo(mView.getMachineId(), mView.getHttpTag(),new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
                // The view is checked again because this runs when the reply arrives. If the view
                // is null by then, the reply is dropped without further effect.
                if(mView!=null){
                    mView.getMainInfo((QuariNexMainInfoData) t);
                    // The same reply is cast twice: the view first gets the raw object, then the
                    // derived main-parameter list is built from it and sent to the view as well.
                    mainParamsInfo((QuariNexMainInfoData) t);
                }
            }

            @Override
            public void error() {
                // Failures of this request use onMainError, not the generic onError that the
                // collect calls use, so the view can handle them separately.
                if(mView!=null){
                    mView.onMainError();
                }
            }
        });
    }

    //判断是否已经收藏机床
    public void getIsCollect() {
        // The user id is read from SpUtil under the key "userId" with 0 as the default, then cast
        // to int. The machine id and tag again come from the view before the request starts.
        mModel.isCollect((int) SpUtil.getInstance().get("userId",0), mView.getMachineId(), mView.getHttpTag(),new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
                if(mView!=null){
                    // The reply object is cast straight to int and passed on. The presenter does
                    // not interpret the number; the view decides what it means for the collected
                    // state.
                    mView.getIsCollection((int)t);
                }
            }

            @Override
            public void error() {
                if(mView!=null){
                    mView.onError();
                }
            }
        });
    }

    //收藏机床
    public void getAddCollect() {
        // Same argument pattern as the check above: stored user id, the view's machine id, and its
        // tag. The result is cast to int and given to getAddCollection.
        mModel.addCollect((int) SpUtil.getInstance().get("userId",0), mView.getMachineId(), mView.getHttpTag(),new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
                if(mView!=null){
                    mView.getAddCollection((int)t);
                }
            }

            @Override
            public void error() {
                if(mView!=null){
                    mView.onError();
                }
            }
        });
    }

    //取消收藏机床
    public void getCancelCollect() {
        // Mirrors the add call, but uses cancelCollect and reports through getCancelCollection.
        // Its failures also go to the shared onError.
        mModel.cancelCollect((int) SpUtil.getInstance().get("userId",0), mView.getMachineId(), mView.getHttpTag(),new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
                if(mView!=null){
                    mView.getCancelCollection((int)t);
                }
            }

            @Override
            public void error() {
                if(mView!=null){
                    mView.onError();
                }
            }
        });
    }


    /**
     * 获取全部参数信息
     */
    public void getParamsInfo() {
        // Loads the full report for the machine. Its result feeds the six section builders further
        // down, each of which reports to a different view method.
        mModel.loadParamsInfo(mView.getMachineId(), mView.getHttpTag(),new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
                // A null payload with a live view is treated like a failed request and reported
                // through onReportError. This guard also keeps the builders, which dereference the
                // data directly, from receiving null.
                if(mView!=null&&t!=null){
                    QuariNexData quariNexData= (QuariNexData) t;
                    // The builders run in a fixed order: basic info, other params, judgment,
                    // impact, key checks, run status. So the view's list callbacks fire in that
                    // order. A builder whose section is null sends nothing, and the rest still
                    // run.
                    baseInfoData(quariNexData);
                    otherParam(quariNexData);
                    judgeInfo(quariNexData);
                    impactInfo(quariNexData);
                    mainExper(quariNexData);
                    runStatus(quariNexData);
                }else if(mView!=null){
                    mView.onReportError();
                }
            }

            @Override
            public void error() {
                if(mView!=null){
                    mView.onReportError();
                }
            }
        });
    }


    /**
     * 提出讨价还价的价格
     */
    public void bargainPrice() {
        // Sends the price the view supplies, together with the stored user id (default 0), the
        // machine id and the tag. Argument order follows the model's bargainPrice signature.
        mModel.bargainPrice(mView.getMyPrice(),(int) SpUtil.getInstance().get("userId",0), mView.getMachineId(), mView.getHttpTag(), new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {

            }

            @Override
            public void error() {

            }
        });
    }

    /**
     * 创建主要参数的集合并添加相关参数信息
     * @param machineDetailsInfoData
     */
    private void mainParamsInfo(QuariNexMainInfoData machineDetailsInfoData){
        // A null object produces no view call at all. This differs from the request failing, which
        // calls onMainError.
        if(machineDetailsInfoData!=null){
            ArrayList<QuariNexImpactData> mainParams = new ArrayList<>();
            // Text fields are added only when Utils.stringisNull reports false. Each row pairs an
            // escaped label constant with the raw field value, and rows keep the order of these
            // checks.
            if(!Utils.stringisNull(machineDetailsInfoData.getMachineNo())){
                mainParams.add(new QuariNexImpactData("\u673a\u5e8a\u7f16\u53f7",
                        machineDetailsInfoData.getMachineNo()));
            }
            if(!Utils.stringisNull(machineDetailsInfoData.getTransfer())){
                mainParams.add(new QuariNexImpactData("\u6240\u5728\u5730",
                        machineDetailsInfoData.getTransfer()));
            }
            if(!Utils.stringisNull(machineDetailsInfoData.getArea())){
                mainParams.add(new QuariNexImpactData("\u4ea7\u5730",
                        machineDetailsInfoData.getArea()));
            }
            if(!Utils.stringisNull(machineDetailsInfoData.getType())){
                mainParams.add(new QuariNexImpactData("\u7c7b\u578b",
                        machineDetailsInfoData.getType()));
            }
            if(!Utils.stringisNull(machineDetailsInfoData.getTrip())){
                mainParams.add(new QuariNexImpactData("\u884c\u7a0b",
                        machineDetailsInfoData.getTrip()));
            }
            if(!Utils.stringisNull(machineDetailsInfoData.getSystem())){
                mainParams.add(new QuariNexImpactData("\u7cfb\u7edf",
                        machineDetailsInfoData.getSystem()));
            }
            // Unlike the other rows, the year row is always added. getYear() is turned into a
            // string by concatenating it with "" and then formatted by Utils.timeStampToDate,
            // using the pattern read from the str_format_one string resource.
            mainParams.add(new QuariNexImpactData("\u5e74\u4efd",
                    Utils.timeStampToDate(machineDetailsInfoData.getYear()+"",UIUtils.getString(R.string.str_format_one))));

            // The tool-magazine flag maps 0 and 1 to two different fixed values under the same
            // label. Any other value, for example 2, adds no row.
            if(machineDetailsInfoData.getHaveToolMagazine()==0){
                mainParams.add(new QuariNexImpactData("\u5200\u5e93",
                        "\u65e0"));
            }else if(machineDetailsInfoData.getHaveToolMagazine()==1){
                mainParams.add(new QuariNexImpactData("\u5200\u5e93",
                        "\u6709"));
            }

            if(!Utils.stringisNull(machineDetailsInfoData.getBrand())){
                mainParams.add(new QuariNexImpactData("\u54c1\u724c",
                        machineDetailsInfoData.getBrand()));
            }
            // Numeric fields are shown only when positive. For example, a speed of 0 or -1 is
            // skipped, and 3000 becomes the text "3000". The displacement speed below follows the
            // same rule.
            if(machineDetailsInfoData.getSpeed()>0){
                mainParams.add(new QuariNexImpactData("\u8f6c\u901f",
                        machineDetailsInfoData.getSpeed()+""));
            }
            if(machineDetailsInfoData.getDis()>0){
                mainParams.add(new QuariNexImpactData("\u4f4d\u79fb\u901f\u5ea6",
                        machineDetailsInfoData.getDis()+""));
            }
            if(!Utils.stringisNull(machineDetailsInfoData.getGuide())){
                mainParams.add(new QuariNexImpactData("\u5bfc\u8f68",
                        machineDetailsInfoData.getGuide()));
            }
            // Sent as a new list on every call. For example, a machine with only a number, speed 0
            // and flag 2 yields two rows: the number row and the year row.
            mView.getMainParamsInfo(mainParams);
        }

    }

    /**
     * 创建基础参数的集合，添加基础参数数据返回给view层显示
     * @param quariNexData
     */
    private void baseInfoData(QuariNexData quariNexData) {
        // Only the basic-info part of the report is used here. A null part means getBasicInfo is
        // never called for this reply.
        QuariNexData.BaseInfoBean baseInfo = quariNexData.getBaseInfo();
        if(baseInfo!=null){
            ArrayList<QuariNexImpactData> baseInfos = new ArrayList<>();
            if(!Utils.stringisNull(baseInfo.getModelType())){
                baseInfos.add(new QuariNexImpactData("\u673a\u5e8a\u578b\u53f7",
                        baseInfo.getModelType()));
            }
            // A product date of 0 is treated as absent. Any other value is passed to
            // timeStampToDate as a string with the fixed pattern "yyyy-MM-dd", so the day is
            // shown, unlike the year row of the main list.
            if(baseInfo.getProductDate()!=0){
                baseInfos.add(new QuariNexImpactData("\u8bbe\u5907\u751f\u4ea7\u65e5\u671f",
                        Utils.timeStampToDate(String.valueOf(baseInfo.getProductDate()),"yyyy-MM-dd")));
            }
            if(!Utils.stringisNull(baseInfo.getProductFactory())){
                baseInfos.add(new QuariNexImpactData("\u8bbe\u5907\u751f\u4ea7\u5382\u5bb6",
                        baseInfo.getProductFactory()));
            }
            if(!Utils.stringisNull(baseInfo.getSystemFactoryNum())){
                baseInfos.add(new QuariNexImpactData("\u7cfb\u7edf\u5382\u5bb6\u53ca\u578b\u53f7",
                        baseInfo.getSystemFactoryNum()));
            }
            if(!Utils.stringisNull(baseInfo.getRunGuide())){
                baseInfos.add(new QuariNexImpactData("\u673a\u5e8a\u8fd0\u884c\u5bfc\u8f68",
                        baseInfo.getRunGuide()));
            }
            // The three axis-travel rows use labels that begin with the literal axis letter
            // followed by escaped text. They are checked independently, so any subset of X, Y and
            // Z may appear.
            if(!Utils.stringisNull(baseInfo.getXDirection())){
                baseInfos.add(new QuariNexImpactData("X\u8f74\u884c\u7a0b",
                        baseInfo.getXDirection()));
            }
            if(!Utils.stringisNull(baseInfo.getYDirection())){
                baseInfos.add(new QuariNexImpactData("Y\u8f74\u884c\u7a0b",
                        baseInfo.getYDirection()));
            }
            if(!Utils.stringisNull(baseInfo.getZDirection())){
                baseInfos.add(new QuariNexImpactData("Z\u8f74\u884c\u7a0b",
                        baseInfo.getZDirection()));
            }
            if(!Utils.stringisNull(baseInfo.getAxisSpe())){
                baseInfos.add(new QuariNexImpactData("\u4e3b\u8f74\u89c4\u683c",
                        baseInfo.getAxisSpe()));
            }
            if(!Utils.stringisNull(baseInfo.getAxisMaxSpend())){
                baseInfos.add(new QuariNexImpactData("\u4e3b\u8f74\u6700\u9ad8\u8f6c\u901f",
                        baseInfo.getAxisMaxSpend()));
            }
            if(!Utils.stringisNull(baseInfo.getAxisConnectType())){
                baseInfos.add(new QuariNexImpactData("\u4e3b\u8f74\u8fde\u63a5\u65b9\u5f0f",
                        baseInfo.getAxisConnectType()));
            }
            if(!Utils.stringisNull(baseInfo.getAxisCone())){
                baseInfos.add(new QuariNexImpactData("\u4e3b\u8f74\u9525\u5b54",
                        baseInfo.getAxisCone()));
            }
            if(!Utils.stringisNull(baseInfo.getToolMagazine())){
                baseInfos.add(new QuariNexImpactData("\u5200\u5e93",
                        baseInfo.getToolMagazine()));
            }
            // The list may be empty if every field is blank. It is still delivered, so the view
            // receives an empty list rather than no call.
            mView.getBasicInfo(baseInfos);
        }

    }

    /**
     * 创建详细参数的集合，添加数据返回给View显示
     * @param quariNexData
     */
    private void otherParam(QuariNexData quariNexData) {
        // Builds the detailed-parameter list from the other-params part of the report. Every field
        // here is text and is kept only when non-blank.
        QuariNexData.OtherParamBean otherParam = quariNexData.getOtherParam();
        if(otherParam!=null){
            ArrayList<QuariNexImpactData> otherParams = new ArrayList<>();
            if(!Utils.stringisNull(otherParam.getAxisMotor())){
                // The labels in this method carry their units after a slash, such as /kw, /m, /kg
                // or /mm. The values are passed through unchanged, so they must already be in
                // those units.
                otherParams.add(new QuariNexImpactData("\u4e3b\u8f74\u9a6c\u8fbe/kw",
                        otherParam.getAxisMotor()));
            }
            if(!Utils.stringisNull(otherParam.getXAxisMotor())){
                otherParams.add(new QuariNexImpactData("X\u8f74\u9a6c\u8fbe/kw",
                        otherParam.getXAxisMotor()));
            }
            if(!Utils.stringisNull(otherParam.getYAxisMotor())){
                otherParams.add(new QuariNexImpactData("Y\u8f74\u9a6c\u8fbe/kw",
                        otherParam.getYAxisMotor()));
            }
            if(!Utils.stringisNull(otherParam.getZAxisMotor())){
                otherParams.add(new QuariNexImpactData("Z\u8f74\u9a6c\u8fbe/kw",
                        otherParam.getZAxisMotor()));
            }
            if(!Utils.stringisNull(otherParam.getXDis())){
                otherParams.add(new QuariNexImpactData("X\u8f74\u5feb\u901f\u4f4d\u79fb/m",
                        otherParam.getXDis()));
            }
            if(!Utils.stringisNull(otherParam.getYDis())){
                otherParams.add(new QuariNexImpactData("Y\u8f74\u5feb\u901f\u4f4d\u79fb/m",
                        otherParam.getYDis()));
            }
            if(!Utils.stringisNull(otherParam.getZDis())){
                otherParams.add(new QuariNexImpactData("Z\u8f74\u5feb\u901f\u4f4d\u79fb/m",
                        otherParam.getZDis()));
            }
            if(!Utils.stringisNull(otherParam.getXLine())){
                otherParams.add(new QuariNexImpactData("X\u8f74\u7ebf\u8f68\u5f62\u5f0f",
                        otherParam.getXLine()));
            }
            if(!Utils.stringisNull(otherParam.getYLine())){
                otherParams.add(new QuariNexImpactData("Y\u8f74\u7ebf\u8f68\u5f62\u5f0f",
                        otherParam.getYLine()));
            }
            if(!Utils.stringisNull(otherParam.getZLine())){
                otherParams.add(new QuariNexImpactData("Z\u8f74\u7ebf\u8f68\u5f62\u5f0f",
                        otherParam.getZLine()));
            }
            if(!Utils.stringisNull(otherParam.getWorkbenchSize())){
                otherParams.add(new QuariNexImpactData("\u5de5\u4f5c\u53f0\u9762\u79ef/m",
                        otherParam.getWorkbenchSize()));
            }
            if(!Utils.stringisNull(otherParam.getWorkbenchMaxLoad())){
                otherParams.add(new QuariNexImpactData("\u5de5\u4f5c\u53f0\u6700\u5927\u8377\u91cd/kg",
                        otherParam.getWorkbenchMaxLoad()));
            }
            if(!Utils.stringisNull(otherParam.getWorkbenchT())){
                otherParams.add(new QuariNexImpactData("\u5de5\u4f5c\u53f0T\u578b\u69fd/mm",
                        otherParam.getWorkbenchT()));
            }
            if(!Utils.stringisNull(otherParam.getPowerDemand())){
                otherParams.add(new QuariNexImpactData("\u7535\u529b\u9700\u6c42/kva",
                        otherParam.getPowerDemand()));
            }
            if(!Utils.stringisNull(otherParam.getAppearanceSize())){
                otherParams.add(new QuariNexImpactData("\u5916\u578b\u5c3a\u5bf8\uff08\u5927\u7ea6\uff09/mm",
                        otherParam.getAppearanceSize()));
            }

            // Delivered through getParamsInfo, a different method from the presenter's own
            // getParamsInfo request; the two share only the name.
            mView.getParamsInfo(otherParams);
        }
    }

    /**
     * 创建原始判断的集合，添加原始判断返回给View显示
     * @param quariNexData
     */
    private void judgeInfo(QuariNexData quariNexData) {
        // Reads the original-judgment part. Its fields are integer flags rather than text.
        QuariNexData.OrigJudgmentBean origJudgment = quariNexData.getOrigJudgment();
        if(origJudgment!=null){
            ArrayList<QuariNexImpactData> judgeInfos = new ArrayList<>();
            // A row is added only when the flag equals exactly 1, and its value is always the
            // string "1". So the list holds only the checks that passed. Flags of 0 or any other
            // number leave no row.
            if(origJudgment.getCoverDate()==1){
                judgeInfos.add(new QuariNexImpactData("\u9632\u62a4\u7f69\u54c1\u724c\u548c\u751f\u4ea7\u65e5\u671f\u4e00\u81f4",
                        "1"));
            }
            if(origJudgment.getPartDate()==1){
                judgeInfos.add(new QuariNexImpactData("\u7cfb\u7edf\u914d\u4ef6\u751f\u4ea7\u65e5\u671f\u4e00\u81f4",
                        "1"));
            }
            if(origJudgment.getNameplateDate()==1){
                judgeInfos.add(new QuariNexImpactData("\u94ed\u724c\u65e5\u671f\u548c\u914d\u4ef6\u65e5\u671f\u63a5\u8fd1",
                        "1"));
            }
            if(origJudgment.getPartStyle()==1){
                judgeInfos.add(new QuariNexImpactData("\u914d\u4ef6\u5b89\u88c5\u5206\u683c\u63a5\u8fd1",
                        "1"));
            }
            if(origJudgment.getLineNeat()==1){
                judgeInfos.add(new QuariNexImpactData("\u8def\u7ebf\u6574\u9f50",
                        "1"));
            }
            if(origJudgment.getLineDirection()==1){
                judgeInfos.add(new QuariNexImpactData("\u7ebf\u7801\u65b9\u5411\u4e00\u81f4",
                        "1"));
            }

            // If no flag equals 1, the view receives an empty list.
            mView.getJudgeInfo(judgeInfos);
        }
    }

    /**
     * 创建碰撞排除的集合，添加碰撞排除信息返回给View显示
     * @param quariNexData
     */
    private void impactInfo(QuariNexData quariNexData) {
        // Reads the collision-elimination part and, unlike the other builders, uses the
        // three-argument QuariNexImpactData constructor.
        QuariNexData.CollEliminationBean collElimination = quariNexData.getCollElimination();
        if(collElimination!=null){
            ArrayList<QuariNexImpactData> collEliminations = new ArrayList<>();
            // Every row here passes "1" as the third constructor argument, in addition to the
            // label and the raw text value. Only non-blank values are kept.
            if(!Utils.stringisNull(collElimination.getWorkbenchPlanedegree())){
                collEliminations.add(new QuariNexImpactData("\u5de5\u4f5c\u53f0\u9762\u5e73\u9762\u5ea6",
                        collElimination.getWorkbenchPlanedegree(),"1"));
            }
            if(!Utils.stringisNull(collElimination.getWorkbenchFinish())){
                collEliminations.add(new QuariNexImpactData("\u5de5\u4f5c\u53f0\u5149\u6d01\u5ea6",
                        collElimination.getWorkbenchFinish(),"1"));
            }
            if(!Utils.stringisNull(collElimination.getWorkbenchPitNumber())){
                collEliminations.add(new QuariNexImpactData("\u5de5\u4f5c\u53f0\u9762\u51f9\u5751\u6570",
                        collElimination.getWorkbenchPitNumber(),"1"));
            }
            if(!Utils.stringisNull(collElimination.getAxisConeFinish())){
                collEliminations.add(new QuariNexImpactData("\u4e3b\u8f74\u9525\u5b54\u5149\u6d01\u5ea6",
                        collElimination.getAxisConeFinish(),"1"));
            }
            if(!Utils.stringisNull(collElimination.getAxisConePlaneness())){
                collEliminations.add(new QuariNexImpactData("\u4e3b\u8f74\u9525\u5b54\u5e73\u6574\u5ea6",
                        collElimination.getAxisConePlaneness(),"1"));
            }
            if(!Utils.stringisNull(collElimination.getAxisZPlay())){
                collEliminations.add(new QuariNexImpactData("\u4e3b\u8f74\u8f74\u5411\u8df3\u52a8",
                        collElimination.getAxisZPlay(),"1"));
            }
            if(!Utils.stringisNull(collElimination.getAxisJPlay())){
                collEliminations.add(new QuariNexImpactData("\u4e3b\u8f74\u5f84\u5411\u8df3\u52a8",
                        collElimination.getAxisJPlay(),"1"));
            }
            if(!Utils.stringisNull(collElimination.getAxisNoise())){
                collEliminations.add(new QuariNexImpactData("\u4e3b\u8f740-\u6700\u5927\u8f6c\u901f\u566a\u97f3",
                        collElimination.getAxisNoise(),"1"));
            }
            // Sent through getImpactInfo, and only when the collision part itself is not null.
            mView.getImpactInfo(collEliminations);
        }
    }

    /**
     * 创建重点检测的集合，添加重点检测信息返回给View显示
     * @param quariNexData
     */
    private void mainExper(QuariNexData quariNexData) {
        // Builds the key-inspection list from the main-expert part of the report, using the same
        // non-blank rule as the other text sections.
        QuariNexData.MainExperBean mainExper = quariNexData.getMainExper();
        if(mainExper!=null){
            ArrayList<QuariNexImpactData> mainExpers = new ArrayList<>();
            if(!Utils.stringisNull(mainExper.getThreeBearing())){
                mainExpers.add(new QuariNexImpactData("\u4e09\u8f74\u8f74\u627f",
                        mainExper.getThreeBearing()));
            }
            if(!Utils.stringisNull(mainExper.getThreeAccuracy())){
                mainExpers.add(new QuariNexImpactData("\u4e09\u8f74\u7cbe\u5ea6",
                        mainExper.getThreeAccuracy()));
            }
            if(!Utils.stringisNull(mainExper.getAxisBearing())){
                mainExpers.add(new QuariNexImpactData("\u4e3b\u8f74\u8f74\u627f",
                        mainExper.getAxisBearing()));
            }

            if(!Utils.stringisNull(mainExper.getLubricationSystem())){
                mainExpers.add(new QuariNexImpactData("\u6da6\u6ed1\u7cfb\u7edf",
                        mainExper.getLubricationSystem()));
            }
            if(!Utils.stringisNull(mainExper.getGasSystem())){
                mainExpers.add(new QuariNexImpactData("\u6c14\u8def\u7cfb\u7edf",
                        mainExper.getGasSystem()));
            }
            if(!Utils.stringisNull(mainExper.getSystemModule())){
                mainExpers.add(new QuariNexImpactData("\u7cfb\u7edf\u6a21\u5757",
                        mainExper.getSystemModule()));
            }
            if(!Utils.stringisNull(mainExper.getCircuitCable())){
                mainExpers.add(new QuariNexImpactData("\u7535\u8def\u7ebf\u7f06",
                        mainExper.getCircuitCable()));
            }

            if(!Utils.stringisNull(mainExper.getOtherPart())){
                mainExpers.add(new QuariNexImpactData("\u5176\u4ed6\u7535\u6c14\u5143\u5668\u4ef6",
                        mainExper.getOtherPart()));
            }
            // This section is delivered through getRecord, whose name does not follow the
            // section's own name.
            mView.getRecord(mainExpers);
        }
    }

    /**
     * 创建运行状况的集合，添加运行状况信息返回给View显示
     * @param quariNexData
     */
    private void runStatus(QuariNexData quariNexData) {
        // Reads the run-status part and builds the last of the six lists sent for one report
        // reply.
        QuariNexData.RunStatusBean runStatus = quariNexData.getRunStatus();
        if(runStatus!=null){
            ArrayList<QuariNexImpactData> runStatusInfo = new ArrayList<>();
            // The system row here comes from the run-status part, separate from the system value
            // shown in the main-parameter list.
            if(!Utils.stringisNull(runStatus.getSystem())){
                runStatusInfo.add(new QuariNexImpactData("\u7cfb\u7edf",
                        runStatus.getSystem()));
            }
            if(!Utils.stringisNull(runStatus.getKeyBoard())){
                runStatusInfo.add(new QuariNexImpactData("\u6309\u952e\u677f",
                        runStatus.getKeyBoard()));
            }
            if(!Utils.stringisNull(runStatus.getThreeDriving())){
                runStatusInfo.add(new QuariNexImpactData("\u4e09\u8f74\u4f20\u52a8\u673a\u6784",
                        runStatus.getThreeDriving()));
            }

            if(!Utils.stringisNull(runStatus.getOil())){
                runStatusInfo.add(new QuariNexImpactData("\u6cb9\u8def",
                        runStatus.getOil()));
            }
            if(!Utils.stringisNull(runStatus.getOilCooler())){
                runStatusInfo.add(new QuariNexImpactData("\u6cb9\u51b7\u673a",
                        runStatus.getOilCooler()));
            }
            if(!Utils.stringisNull(runStatus.getCircuitBoard())){
                runStatusInfo.add(new QuariNexImpactData("\u7535\u8def\u677f",
                        runStatus.getCircuitBoard()));
            }
            if(!Utils.stringisNull(runStatus.getAppearance())){
                runStatusInfo.add(new QuariNexImpactData("\u5916\u89c2",
                        runStatus.getAppearance()));
            }
            if(!Utils.stringisNull(runStatus.getHeatSystem())){
                runStatusInfo.add(new QuariNexImpactData("\u6563\u70ed\u7cfb\u7edf",
                        runStatus.getHeatSystem()));
            }
            if(!Utils.stringisNull(runStatus.getTelescopicShield())){
                runStatusInfo.add(new QuariNexImpactData("\u4f38\u7f29\u62a4\u7f69",
                        runStatus.getTelescopicShield()));
            }
            // This is the final view callback for a successful report reply, since the other
            // sections are sent first.
            mView.getWorkInfo(runStatusInfo);
        }
    }

    //获取机床的关注人数
    public void getK() {
        // Requests the machine's follower count for the view's machine id and tag. As with the
        // other requests, mView must be set when this is called.
        mModel.followNumber(mView.getMachineId(),mView.getHttpTag(),new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
                if(mView!=null){
                    // The reply is cast straight to int and passed to the view unchanged.
                    mView.getK((int)t);
                }
            }

            @Override
            public void error() {

            }
        });
    }
}
