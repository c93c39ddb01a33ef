/*
 * Models one machine record as six independent sections. Each section is a nested static bean with
 * its own id, a machineId, a trailing result string and values specific to that section. The outer
 * class only keeps references to the six beans and does no parsing, validation or cross-checking,
 * so whatever fills it decides which sections exist. A section left unset stays null, so a chained
 * read such as getBaseInfo().getModelType() needs a null check on the section first. Every value
 * can be changed through setters, and getters return stored references rather than copies.
 */
package com.quarinex.data;

/**
 * Only the implicit no-argument constructor exists, so a new instance starts with all six sections
 * null and must be filled through setters.
 */
public class QuariNexData {

    /**
     * baseInfo : {"id":1,"machineId":1,"modelType":"型号","productDate":0,"productFactory":"生产厂商","systemFactoryNum":"系统出厂编号（项目）","runGuide":"系统运行参考使用","xDirection":"X轴行程","yDirection":"Y轴行程","zDirection":"Z轴行程","axisSpe":"主轴转速","axisMaxSpend":"最大进给速度","axisConnectType":"主轴连接方式","axisCone":"主锥孔","toolMagazine":"刀库（类型/数量）","baseInfoResult":"基础信息（结论）"}
     * collElimination : {"id":1,"machineId":1,"workbenchPlanedegree":"工作台平面度（镜）","workbenchFinish":"工作台平面度（铣）","workbenchPitNumber":"工作台节距测值","axisConeFinish":"主轴锥孔端跳","axisConePlaneness":"主轴锥孔与主轴平面度","axisZPlay":"主轴在Z轴方向间隙","axisJPlay":"主轴主轴径跳","axisNoise":"主轴异常噪音","collEliminationResult":"消除间隙（结论）"}
     * mainExper : {"id":1,"machineId":1,"threeBearing":"三轴轴承监控","threeAccuracy":"三轴精度修复","axisBearing":"主轴六角轴承","lubricationSystem":"润滑系统","gasSystem":"气路系统","systemModule":"系统模块","circuitCable":"电路电缆","otherPart":"其他部件","mainExperResult":"部件检修（结论）"}
     * origJudgment : {"id":1,"machineId":1,"coverDate":1,"partDate":1,"nameplateDate":1,"partStyle":1,"lineNeat":1,"lineDirection":1,"origJudgmentResult":"原件确认（结论）"}
     * otherParam : {"id":1,"machineId":1,"axisMotor":"马达","xAxisMotor":"X轴马达","yAxisMotor":"Y轴马达","zAxisMotor":"Z轴马达","xDis":"X轴丝距","yDis":"Y轴丝距","zDis":"Z轴丝距","xLine":"X轴线数","yLine":"Y轴线数","zLine":"Z轴线数","workbenchSize":"工作台尺寸","workbenchMaxLoad":"工作台最大负载","workbenchT":"工作台T型槽","powerDemand":"功率需求","appearanceSize":"外观尺寸","otherParamResult":"其他参数（结论）"}
     * runStatus : {"id":1,"machineId":1,"system":"系统","keyBoard":"键盘","threeDriving":"三轴主驱动","axisDriving":"主轴驱动","oil":"油路系统","oilCooler":"油冷机","circuitBoard":"电器板","appearance":"外观","heatSystem":"热电偶测值","telescopicShield":"伸缩防护","runStatusResult":"运行状态（结果）"}
     */

    private BaseInfoBean baseInfo;
    /**
     * The section fields are independent. Setting one leaves the rest untouched, and nothing here
     * checks that their machineId values agree with each other.
     */
    private CollEliminationBean collElimination;
    /**
     * The nested beans are static, so they can be built without an outer QuariNexData instance and
     * attached here afterwards.
     */
    private MainExperBean mainExper;
    /**
     * Holds the one section whose check fields are int. The other five keep their non-id values
     * mostly as String.
     */
    private OrigJudgmentBean origJudgment;
    /**
     * The widest section, with sixteen String values after id and machineId.
     */
    private OtherParamBean otherParam;
    /**
     * Like the other five sections, this stays null until setRunStatus is called with a bean.
     */
    private RunStatusBean runStatus;

    /**
     * Returns the stored bean itself, so edits made through it change this record. Returns null
     * when no section was set.
     */
    public BaseInfoBean getBaseInfo() {
        return baseInfo;
    }

    /**
     * Replaces the whole section in one step. Passing null clears it, and getBaseInfo then returns
     * null.
     */
    public void setBaseInfo(BaseInfoBean baseInfo) {
        this.baseInfo = baseInfo;
    }

    /**
     * Nothing is created lazily here: this returns null until setCollElimination has stored a
     * bean.
     */
    public CollEliminationBean getCollElimination() {
        return collElimination;
    }

    /**
     * Keeps the caller's bean as is, so later edits the caller makes through that bean are visible
     * here too.
     */
    public void setCollElimination(CollEliminationBean collElimination) {
        this.collElimination = collElimination;
    }

    /**
     * Null-check the result before reading fields, because an unset section is null.
     */
    public MainExperBean getMainExper() {
        return mainExper;
    }

    /**
     * Overwrites any earlier section without merging, so fields of the old bean are not carried
     * over.
     */
    public void setMainExper(MainExperBean mainExper) {
        this.mainExper = mainExper;
    }

    /**
     * Returns the int-valued section, whose check fields read 0 when never set.
     */
    public OrigJudgmentBean getOrigJudgment() {
        return origJudgment;
    }

    /**
     * Accepts any bean, including one whose machineId differs from the other sections.
     */
    public void setOrigJudgment(OrigJudgmentBean origJudgment) {
        this.origJudgment = origJudgment;
    }

    /**
     * Follows the same sharing rule as the other getters: it returns a reference, not a copy.
     */
    public OtherParamBean getOtherParam() {
        return otherParam;
    }

    /**
     * Passing the same bean to two records makes them share one section object.
     */
    public void setOtherParam(OtherParamBean otherParam) {
        this.otherParam = otherParam;
    }

    /**
     * Returns null until setRunStatus has stored a bean.
     */
    public RunStatusBean getRunStatus() {
        return runStatus;
    }

    /**
     * The last of six independent setters. The order in which they are called does not matter.
     */
    public void setRunStatus(RunStatusBean runStatus) {
        this.runStatus = runStatus;
    }

    /**
     * Identity and specification section. Apart from id, machineId and productDate, every value is
     * a String, so numeric-looking entries stay unparsed text and any arithmetic on them must
     * parse them first. A new bean has null Strings and zero numbers until setters run.
     */
    public static class BaseInfoBean {
        /**
         * id : 1
         * machineId : 1
         * modelType : 型号
         * productDate : 0
         * productFactory : 生产厂商
         * systemFactoryNum : 系统出厂编号（项目）
         * runGuide : 系统运行参考使用
         * xDirection : X轴行程
         * yDirection : Y轴行程
         * zDirection : Z轴行程
         * axisSpe : 主轴转速
         * axisMaxSpend : 最大进给速度
         * axisConnectType : 主轴连接方式
         * axisCone : 主锥孔
         * toolMagazine : 刀库（类型/数量）
         * baseInfoResult : 基础信息（结论）
         */

        private int id;
        /**
         * An int link back to a machine. The bean never compares it with the outer record or the
         * sibling sections, and an unset value reads 0.
         */
        private int machineId;
        private String modelType;
        /**
         * A long rather than an int, so values wider than 32 bits fit. The 0 shown in the sample
         * above is also what an unset field reads, so the two cases look the same.
         */
        private long productDate;
        private String productFactory;
        private String systemFactoryNum;
        private String runGuide;
        /**
         * One String per axis, kept as three separate fields rather than an array, so another axis
         * would need its own field and accessor pair.
         */
        private String xDirection;
        private String yDirection;
        private String zDirection;
        private String axisSpe;
        private String axisMaxSpend;
        private String axisConnectType;
        private String axisCone;
        private String toolMagazine;
        /**
         * Trailing result text for this section. Each of the six sections ends with a field of
         * this form.
         */
        private String baseInfoResult;

        /**
         * Returns 0 both for a stored 0 and for an id that was never set, since an int has no
         * null.
         */
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getMachineId() {
            return machineId;
        }

        public void setMachineId(int machineId) {
            this.machineId = machineId;
        }

        public String getModelType() {
            return modelType;
        }

        public void setModelType(String modelType) {
            this.modelType = modelType;
        }

        public long getProductDate() {
            return productDate;
        }

        /**
         * No range check is made, so negative or zero values are stored as given.
         */
        public void setProductDate(long productDate) {
            this.productDate = productDate;
        }

        public String getProductFactory() {
            return productFactory;
        }

        public void setProductFactory(String productFactory) {
            this.productFactory = productFactory;
        }

        public String getSystemFactoryNum() {
            return systemFactoryNum;
        }

        public void setSystemFactoryNum(String systemFactoryNum) {
            this.systemFactoryNum = systemFactoryNum;
        }

        public String getRunGuide() {
            return runGuide;
        }

        public void setRunGuide(String runGuide) {
            this.runGuide = runGuide;
        }

        /**
         * The accessor spells XDirection with a capital X while the field is xDirection. Under
         * JavaBeans naming, a name that starts with two capitals keeps its case, so the accessor
         * pair defines property XDirection. A binder that maps by accessors and one that maps by
         * fields therefore see different names.
         */
        public String getXDirection() {
            return xDirection;
        }

        /**
         * Stores the reference as given. Null is accepted and is simply read back later.
         */
        public void setXDirection(String xDirection) {
            this.xDirection = xDirection;
        }

        public String getYDirection() {
            return yDirection;
        }

        public void setYDirection(String yDirection) {
            this.yDirection = yDirection;
        }

        public String getZDirection() {
            return zDirection;
        }

        public void setZDirection(String zDirection) {
            this.zDirection = zDirection;
        }

        public String getAxisSpe() {
            return axisSpe;
        }

        public void setAxisSpe(String axisSpe) {
            this.axisSpe = axisSpe;
        }

        public String getAxisMaxSpend() {
            return axisMaxSpend;
        }

        public void setAxisMaxSpend(String axisMaxSpend) {
            this.axisMaxSpend = axisMaxSpend;
        }

        public String getAxisConnectType() {
            return axisConnectType;
        }

        public void setAxisConnectType(String axisConnectType) {
            this.axisConnectType = axisConnectType;
        }

        public String getAxisCone() {
            return axisCone;
        }

        public void setAxisCone(String axisCone) {
            this.axisCone = axisCone;
        }

        public String getToolMagazine() {
            return toolMagazine;
        }

        public void setToolMagazine(String toolMagazine) {
            this.toolMagazine = toolMagazine;
        }

        /**
         * Null unless set, because no default text is supplied for the result.
         */
        public String getBaseInfoResult() {
            return baseInfoResult;
        }

        public void setBaseInfoResult(String baseInfoResult) {
            this.baseInfoResult = baseInfoResult;
        }
    }

    /**
     * Section of eight descriptive String values plus a String result, after id and machineId.
     * Because even numeric-looking values are text here, comparing them numerically means parsing
     * each one, and a null must be handled first.
     */
    public static class CollEliminationBean {
        /**
         * id : 1
         * machineId : 1
         * workbenchPlanedegree : 工作台平面度（镜）
         * workbenchFinish : 工作台平面度（铣）
         * workbenchPitNumber : 工作台节距测值
         * axisConeFinish : 主轴锥孔端跳
         * axisConePlaneness : 主轴锥孔与主轴平面度
         * axisZPlay : 主轴在Z轴方向间隙
         * axisJPlay : 主轴主轴径跳
         * axisNoise : 主轴异常噪音
         * collEliminationResult : 消除间隙（结论）
         */

        private int id;
        /**
         * The same int link as in the other sections. An unset value reads 0.
         */
        private int machineId;
        private String workbenchPlanedegree;
        private String workbenchFinish;
        private String workbenchPitNumber;
        private String axisConeFinish;
        private String axisConePlaneness;
        /**
         * The capital Z here and the J in axisJPlay carry into the accessor names, so getAxisZPlay
         * and getAxisJPlay must keep that exact case.
         */
        private String axisZPlay;
        private String axisJPlay;
        private String axisNoise;
        /**
         * Result text for this section, null until setCollEliminationResult runs.
         */
        private String collEliminationResult;

        /**
         * A section-local id, separate from machineId.
         */
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getMachineId() {
            return machineId;
        }

        public void setMachineId(int machineId) {
            this.machineId = machineId;
        }

        public String getWorkbenchPlanedegree() {
            return workbenchPlanedegree;
        }

        public void setWorkbenchPlanedegree(String workbenchPlanedegree) {
            this.workbenchPlanedegree = workbenchPlanedegree;
        }

        public String getWorkbenchFinish() {
            return workbenchFinish;
        }

        public void setWorkbenchFinish(String workbenchFinish) {
            this.workbenchFinish = workbenchFinish;
        }

        public String getWorkbenchPitNumber() {
            return workbenchPitNumber;
        }

        public void setWorkbenchPitNumber(String workbenchPitNumber) {
            this.workbenchPitNumber = workbenchPitNumber;
        }

        public String getAxisConeFinish() {
            return axisConeFinish;
        }

        public void setAxisConeFinish(String axisConeFinish) {
            this.axisConeFinish = axisConeFinish;
        }

        public String getAxisConePlaneness() {
            return axisConePlaneness;
        }

        public void setAxisConePlaneness(String axisConePlaneness) {
            this.axisConePlaneness = axisConePlaneness;
        }

        /**
         * Returns the stored String itself. Strings are immutable, so the caller cannot alter this
         * field through the returned value.
         */
        public String getAxisZPlay() {
            return axisZPlay;
        }

        public void setAxisZPlay(String axisZPlay) {
            this.axisZPlay = axisZPlay;
        }

        public String getAxisJPlay() {
            return axisJPlay;
        }

        public void setAxisJPlay(String axisJPlay) {
            this.axisJPlay = axisJPlay;
        }

        public String getAxisNoise() {
            return axisNoise;
        }

        public void setAxisNoise(String axisNoise) {
            this.axisNoise = axisNoise;
        }

        public String getCollEliminationResult() {
            return collEliminationResult;
        }

        public void setCollEliminationResult(String collEliminationResult) {
            this.collEliminationResult = collEliminationResult;
        }
    }

    /**
     * Section of eight component-named String values and a String result. No constructor sets
     * them, so each String starts null, and id and machineId start at 0.
     */
    public static class MainExperBean {
        /**
         * id : 1
         * machineId : 1
         * threeBearing : 三轴轴承监控
         * threeAccuracy : 三轴精度修复
         * axisBearing : 主轴六角轴承
         * lubricationSystem : 润滑系统
         * gasSystem : 气路系统
         * systemModule : 系统模块
         * circuitCable : 电路电缆
         * otherPart : 其他部件
         * mainExperResult : 部件检修（结论）
         */

        private int id;
        /**
         * An unset value reads 0, and nothing checks it against the outer record.
         */
        private int machineId;
        private String threeBearing;
        private String threeAccuracy;
        private String axisBearing;
        private String lubricationSystem;
        private String gasSystem;
        private String systemModule;
        private String circuitCable;
        private String otherPart;
        /**
         * Result text for this section. No code derives it from the eight fields above.
         */
        private String mainExperResult;

        /**
         * Returns the int id, which is 0 both when stored as 0 and when never set.
         */
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getMachineId() {
            return machineId;
        }

        public void setMachineId(int machineId) {
            this.machineId = machineId;
        }

        public String getThreeBearing() {
            return threeBearing;
        }

        public void setThreeBearing(String threeBearing) {
            this.threeBearing = threeBearing;
        }

        public String getThreeAccuracy() {
            return threeAccuracy;
        }

        public void setThreeAccuracy(String threeAccuracy) {
            this.threeAccuracy = threeAccuracy;
        }

        public String getAxisBearing() {
            return axisBearing;
        }

        public void setAxisBearing(String axisBearing) {
            this.axisBearing = axisBearing;
        }

        public String getLubricationSystem() {
            return lubricationSystem;
        }

        public void setLubricationSystem(String lubricationSystem) {
            this.lubricationSystem = lubricationSystem;
        }

        public String getGasSystem() {
            return gasSystem;
        }

        public void setGasSystem(String gasSystem) {
            this.gasSystem = gasSystem;
        }

        public String getSystemModule() {
            return systemModule;
        }

        public void setSystemModule(String systemModule) {
            this.systemModule = systemModule;
        }

        public String getCircuitCable() {
            return circuitCable;
        }

        public void setCircuitCable(String circuitCable) {
            this.circuitCable = circuitCable;
        }

        public String getOtherPart() {
            return otherPart;
        }

        /**
         * Setters overwrite without validation, so empty strings and null are both kept as given.
         */
        public void setOtherPart(String otherPart) {
            this.otherPart = otherPart;
        }

        public String getMainExperResult() {
            return mainExperResult;
        }

        public void setMainExperResult(String mainExperResult) {
            this.mainExperResult = mainExperResult;
        }
    }

    /**
     * The only section whose check fields are int rather than String; only the result stays text.
     * The sample gives 1 for every check, and a field never set reads 0, so a 0 cannot be told
     * apart from a missing value. Code that reads these fields must agree with the producer on
     * what each number means.
     */
    public static class OrigJudgmentBean {
        /**
         * id : 1
         * machineId : 1
         * coverDate : 1
         * partDate : 1
         * nameplateDate : 1
         * partStyle : 1
         * lineNeat : 1
         * lineDirection : 1
         * origJudgmentResult : 原件确认（结论）
         */

        private int id;
        private int machineId;
        /**
         * An int, whereas productDate in BaseInfoBean is a long. A long value cannot go into this
         * field without a narrowing cast.
         */
        private int coverDate;
        private int partDate;
        private int nameplateDate;
        /**
         * A plain int with no range check, so any value is accepted.
         */
        private int partStyle;
        private int lineNeat;
        private int lineDirection;
        /**
         * The one String field in this section, null until setOrigJudgmentResult runs.
         */
        private String origJudgmentResult;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getMachineId() {
            return machineId;
        }

        public void setMachineId(int machineId) {
            this.machineId = machineId;
        }

        /**
         * Returns the int as stored, or 0 when it was never set.
         */
        public int getCoverDate() {
            return coverDate;
        }

        public void setCoverDate(int coverDate) {
            this.coverDate = coverDate;
        }

        public int getPartDate() {
            return partDate;
        }

        public void setPartDate(int partDate) {
            this.partDate = partDate;
        }

        public int getNameplateDate() {
            return nameplateDate;
        }

        public void setNameplateDate(int nameplateDate) {
            this.nameplateDate = nameplateDate;
        }

        public int getPartStyle() {
            return partStyle;
        }

        public void setPartStyle(int partStyle) {
            this.partStyle = partStyle;
        }

        public int getLineNeat() {
            return lineNeat;
        }

        public void setLineNeat(int lineNeat) {
            this.lineNeat = lineNeat;
        }

        public int getLineDirection() {
            return lineDirection;
        }

        /**
         * No validation is done, so negative values are stored unchanged.
         */
        public void setLineDirection(int lineDirection) {
            this.lineDirection = lineDirection;
        }

        public String getOrigJudgmentResult() {
            return origJudgmentResult;
        }

        public void setOrigJudgmentResult(String origJudgmentResult) {
            this.origJudgmentResult = origJudgmentResult;
        }
    }

    /**
     * Grouped by axis: three quantities repeat as x, y and z fields. The remaining values are
     * single Strings, and all of them are null until set.
     */
    public static class OtherParamBean {
        /**
         * id : 1
         * machineId : 1
         * axisMotor : 马达
         * xAxisMotor : X轴马达
         * yAxisMotor : Y轴马达
         * zAxisMotor : Z轴马达
         * xDis : X轴丝距
         * yDis : Y轴丝距
         * zDis : Z轴丝距
         * xLine : X轴线数
         * yLine : Y轴线数
         * zLine : Z轴线数
         * workbenchSize : 工作台尺寸
         * workbenchMaxLoad : 工作台最大负载
         * workbenchT : 工作台T型槽
         * powerDemand : 功率需求
         * appearanceSize : 外观尺寸
         * otherParamResult : 其他参数（结论）
         */

        private int id;
        private int machineId;
        private String axisMotor;
        /**
         * The axis fields start with a lowercase x, y or z, and each accessor capitalises that
         * letter, as in getXAxisMotor.
         */
        private String xAxisMotor;
        private String yAxisMotor;
        private String zAxisMotor;
        /**
         * Per-axis text. Its unit and format are not checked here.
         */
        private String xDis;
        private String yDis;
        private String zDis;
        private String xLine;
        private String yLine;
        private String zLine;
        /**
         * Non-axis String values start here, and each defaults to null.
         */
        private String workbenchSize;
        private String workbenchMaxLoad;
        private String workbenchT;
        private String powerDemand;
        private String appearanceSize;
        /**
         * Result text, null until setOtherParamResult is called.
         */
        private String otherParamResult;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getMachineId() {
            return machineId;
        }

        public void setMachineId(int machineId) {
            this.machineId = machineId;
        }

        public String getAxisMotor() {
            return axisMotor;
        }

        public void setAxisMotor(String axisMotor) {
            this.axisMotor = axisMotor;
        }

        public String getXAxisMotor() {
            return xAxisMotor;
        }

        public void setXAxisMotor(String xAxisMotor) {
            this.xAxisMotor = xAxisMotor;
        }

        public String getYAxisMotor() {
            return yAxisMotor;
        }

        public void setYAxisMotor(String yAxisMotor) {
            this.yAxisMotor = yAxisMotor;
        }

        public String getZAxisMotor() {
            return zAxisMotor;
        }

        public void setZAxisMotor(String zAxisMotor) {
            this.zAxisMotor = zAxisMotor;
        }

        /**
         * Under JavaBeans rules, a name whose first two letters are capitals keeps its case, so
         * this getter yields property XDis rather than xDis. The same holds for the other axis
         * accessors.
         */
        public String getXDis() {
            return xDis;
        }

        public void setXDis(String xDis) {
            this.xDis = xDis;
        }

        public String getYDis() {
            return yDis;
        }

        public void setYDis(String yDis) {
            this.yDis = yDis;
        }

        public String getZDis() {
            return zDis;
        }

        public void setZDis(String zDis) {
            this.zDis = zDis;
        }

        public String getXLine() {
            return xLine;
        }

        public void setXLine(String xLine) {
            this.xLine = xLine;
        }

        public String getYLine() {
            return yLine;
        }

        public void setYLine(String yLine) {
            this.yLine = yLine;
        }

        public String getZLine() {
            return zLine;
        }

        public void setZLine(String zLine) {
            this.zLine = zLine;
        }

        public String getWorkbenchSize() {
            return workbenchSize;
        }

        public void setWorkbenchSize(String workbenchSize) {
            this.workbenchSize = workbenchSize;
        }

        public String getWorkbenchMaxLoad() {
            return workbenchMaxLoad;
        }

        public void setWorkbenchMaxLoad(String workbenchMaxLoad) {
            this.workbenchMaxLoad = workbenchMaxLoad;
        }

        public String getWorkbenchT() {
            return workbenchT;
        }

        public void setWorkbenchT(String workbenchT) {
            this.workbenchT = workbenchT;
        }

        public String getPowerDemand() {
            return powerDemand;
        }

        public void setPowerDemand(String powerDemand) {
            this.powerDemand = powerDemand;
        }

        public String getAppearanceSize() {
            return appearanceSize;
        }

        public void setAppearanceSize(String appearanceSize) {
            this.appearanceSize = appearanceSize;
        }

        public String getOtherParamResult() {
            return otherParamResult;
        }

        public void setOtherParamResult(String otherParamResult) {
            this.otherParamResult = otherParamResult;
        }
    }

    /**
     * Section of ten String values plus a String result, after id and machineId. As in the other
     * sections, every String starts null.
     */
    public static class RunStatusBean {
        /**
         * id : 1
         * machineId : 1
         * system : 系统
         * keyBoard : 键盘
         * threeDriving : 三轴主驱动
         * axisDriving : 主轴驱动
         * oil : 油路系统
         * oilCooler : 油冷机
         * circuitBoard : 电器板
         * appearance : 外观
         * heatSystem : 热电偶测值
         * telescopicShield : 伸缩防护
         * runStatusResult : 运行状态（结果）
         */

        private int id;
        private int machineId;
        /**
         * A field named system compiles without clashing with java.lang.System, since Java names
         * are case-sensitive.
         */
        private String system;
        private String keyBoard;
        private String threeDriving;
        private String axisDriving;
        private String oil;
        private String oilCooler;
        private String circuitBoard;
        private String appearance;
        private String heatSystem;
        private String telescopicShield;
        /**
         * Result text. Nothing fills it from the fields above.
         */
        private String runStatusResult;

        /**
         * Returns 0 for a stored 0 or for an id that was never set.
         */
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getMachineId() {
            return machineId;
        }

        public void setMachineId(int machineId) {
            this.machineId = machineId;
        }

        /**
         * Returns null when setSystem has not been called.
         */
        public String getSystem() {
            return system;
        }

        public void setSystem(String system) {
            this.system = system;
        }

        public String getKeyBoard() {
            return keyBoard;
        }

        public void setKeyBoard(String keyBoard) {
            this.keyBoard = keyBoard;
        }

        public String getThreeDriving() {
            return threeDriving;
        }

        public void setThreeDriving(String threeDriving) {
            this.threeDriving = threeDriving;
        }

        public String getAxisDriving() {
            return axisDriving;
        }

        public void setAxisDriving(String axisDriving) {
            this.axisDriving = axisDriving;
        }

        public String getOil() {
            return oil;
        }

        public void setOil(String oil) {
            this.oil = oil;
        }

        public String getOilCooler() {
            return oilCooler;
        }

        public void setOilCooler(String oilCooler) {
            this.oilCooler = oilCooler;
        }

        public String getCircuitBoard() {
            return circuitBoard;
        }

        public void setCircuitBoard(String circuitBoard) {
            this.circuitBoard = circuitBoard;
        }

        public String getAppearance() {
            return appearance;
        }

        public void setAppearance(String appearance) {
            this.appearance = appearance;
        }

        public String getHeatSystem() {
            return heatSystem;
        }

        public void setHeatSystem(String heatSystem) {
            this.heatSystem = heatSystem;
        }

        public String getTelescopicShield() {
            return telescopicShield;
        }

        public void setTelescopicShield(String telescopicShield) {
            this.telescopicShield = telescopicShield;
        }

        public String getRunStatusResult() {
            return runStatusResult;
        }

        /**
         * Stores the text as given, and passing null clears it.
         */
        public void setRunStatusResult(String runStatusResult) {
            this.runStatusResult = runStatusResult;
        }
    }
}
