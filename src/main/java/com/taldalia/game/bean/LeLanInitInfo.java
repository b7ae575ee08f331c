/*
 * Holds the parsed init settings. The fields are package-private and have no setters, so within
 * this package only LeLanInitInfoBuilder can fill them. Once the object is passed out of the
 * package, callers can only read the getters below. Most settings are kept as Strings, whatever
 * value they carry.
 */
package com.taldalia.game.bean;

/** Init settings of the LeLan account server (sdk/init), built by LeLanInitInfoBuilder. */
public class LeLanInitInfo {
    /**
     * Fields that were never set through the builder stay at their Java defaults: 0, false or
     * null.
     */
    int code;
    String message;
    boolean result;
    String lelanLogo;
    String lelanSuspension;
    String leLanUserProtocol;
    String leLanAuthName;
    String leLanAuthPay;
    String leLanBindPhone;
    String leLanAccountReg;
    String leLanPayWarning;
    String leLanFirstPage;
    String leLanMainTain;
    String leLanNotice;
    String leLanMainTainBrief;
    String leLanNoticeBrief;
    String leLanKfQQNumber;
    String leLanNoCodeBrief;
    String leLanCardauthname;
    String lelanHelp;
    String leLanOneKeyLogin;
    String lelanIsForceUp;
    String lelanDownLoadUrl;
    String lelanUpMemo;
    String lelanVisitor;
    String lelanVisitorPay;
    String lelanVisitorDuration;
    /**
     * The only int setting apart from code, so it reads as 0, not null, when unset.
     */
    int lelanNonageDuration;
    String lelanNonage_time_st;
    String lelanNonage_time_end;
    String lelanAdult;
    String lelanCaptcha;

    /**
     * Getters exist for only some fields. Fields such as lelanLogo, lelanSuspension,
     * leLanPayWarning, leLanNoticeBrief, lelanHelp, leLanOneKeyLogin, lelanVisitorPay,
     * lelanVisitorDuration and lelanNonageDuration can be read only by code in this package.
     */
    public String getMessage() { return message; }
    public boolean isResult() { return result; }
    public String getLeLanUserProtocol() { return leLanUserProtocol; }
    public String getLeLanAuthName() { return leLanAuthName; }
    public String getLeLanAuthPay() { return leLanAuthPay; }
    public String getLeLanBindPhone() { return leLanBindPhone; }
    public String getLeLanAccountReg() { return leLanAccountReg; }
    public String getLeLanFirstPage() { return leLanFirstPage; }
    public String getLeLanMainTain() { return leLanMainTain; }
    public String getLeLanNotice() { return leLanNotice; }
    public String getLeLanMainTainBrief() { return leLanMainTainBrief; }
    public String getLeLanKfQQNumber() { return leLanKfQQNumber; }
    public String getLeLanNoCodeBrief() { return leLanNoCodeBrief; }
    public String getLeLanCardauthname() { return leLanCardauthname; }
    public String getLelanIsForceUp() { return lelanIsForceUp; }
    public String getLelanDownLoadUrl() { return lelanDownLoadUrl; }
    public String getLelanUpMemo() { return lelanUpMemo; }
    public String getLelanVisitor() { return lelanVisitor; }
    public String getLelanNonage_time_st() { return lelanNonage_time_st; }
    public String getLelanNonage_time_end() { return lelanNonage_time_end; }
    public String getLelanAdult() { return lelanAdult; }
    public String getLelanCaptcha() { return lelanCaptcha; }
}
