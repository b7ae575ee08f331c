/*
 * Fills one LeLanInitInfo step by step through chained setters, then hands it out. Every setter
 * writes straight into the single instance the builder owns, so the order of calls matters only
 * when the same field is set twice; the last write wins.
 */
package com.taldalia.game.bean;

public class LeLanInitInfoBuilder {
    /**
     * One instance is made per builder and is never copied. Each call to createLeLanInitInfo
     * returns this same object, so a setter called after the build still changes the object
     * already handed out.
     */
    private final LeLanInitInfo info = new LeLanInitInfo();

    /**
     * Each setter returns this so that calls can be chained. For example, new
     * LeLanInitInfoBuilder().setCode(0).setResult(true).setMessage("ok").createLeLanInitInfo()
     * gives an info whose isResult() is true and whose getMessage() is "ok". No setter checks its
     * value, so null and empty strings are stored as given.
     */
    public LeLanInitInfoBuilder setCode(int code) { info.code = code; return this; }
    public LeLanInitInfoBuilder setMessage(String message) { info.message = message; return this; }
    public LeLanInitInfoBuilder setResult(boolean result) { info.result = result; return this; }
    public LeLanInitInfoBuilder setLelanLogo(String v) { info.lelanLogo = v; return this; }
    public LeLanInitInfoBuilder setLelanSuspension(String v) { info.lelanSuspension = v; return this; }
    public LeLanInitInfoBuilder setLeLanUserProtocol(String v) { info.leLanUserProtocol = v; return this; }
    public LeLanInitInfoBuilder setLeLanAuthName(String v) { info.leLanAuthName = v; return this; }
    public LeLanInitInfoBuilder setLeLanAuthPay(String v) { info.leLanAuthPay = v; return this; }
    public LeLanInitInfoBuilder setLeLanBindPhone(String v) { info.leLanBindPhone = v; return this; }
    public LeLanInitInfoBuilder setLeLanAccountReg(String v) { info.leLanAccountReg = v; return this; }
    public LeLanInitInfoBuilder setLeLanPayWarning(String v) { info.leLanPayWarning = v; return this; }
    public LeLanInitInfoBuilder setLeLanFirstPage(String v) { info.leLanFirstPage = v; return this; }
    public LeLanInitInfoBuilder setLeLanMainTain(String v) { info.leLanMainTain = v; return this; }
    public LeLanInitInfoBuilder setLeLanNotice(String v) { info.leLanNotice = v; return this; }
    public LeLanInitInfoBuilder setLeLanMainTainBrief(String v) { info.leLanMainTainBrief = v; return this; }
    public LeLanInitInfoBuilder setLeLanNoticeBrief(String v) { info.leLanNoticeBrief = v; return this; }
    public LeLanInitInfoBuilder setLeLanKfQQNumber(String v) { info.leLanKfQQNumber = v; return this; }
    public LeLanInitInfoBuilder setLeLanNoCodeBrief(String v) { info.leLanNoCodeBrief = v; return this; }
    public LeLanInitInfoBuilder setLeLanCardauthname(String v) { info.leLanCardauthname = v; return this; }
    public LeLanInitInfoBuilder setLelanHelp(String v) { info.lelanHelp = v; return this; }
    public LeLanInitInfoBuilder setLeLanOneKeyLogin(String v) { info.leLanOneKeyLogin = v; return this; }
    public LeLanInitInfoBuilder setLelanIsForceUp(String v) { info.lelanIsForceUp = v; return this; }
    public LeLanInitInfoBuilder setLelanDownLoadUrl(String v) { info.lelanDownLoadUrl = v; return this; }
    public LeLanInitInfoBuilder setLelanUpMemo(String v) { info.lelanUpMemo = v; return this; }
    public LeLanInitInfoBuilder setLelanVisitor(String v) { info.lelanVisitor = v; return this; }
    public LeLanInitInfoBuilder setLelanVisitorPay(String v) { info.lelanVisitorPay = v; return this; }
    public LeLanInitInfoBuilder setLelanVisitorDuration(String v) { info.lelanVisitorDuration = v; return this; }
    /**
     * Takes an int, unlike the String setters around it, matching the int field in LeLanInitInfo.
     */
    public LeLanInitInfoBuilder setLelanNonageDuration(int v) { info.lelanNonageDuration = v; return this; }
    public LeLanInitInfoBuilder setLelanNonage_time_st(String v) { info.lelanNonage_time_st = v; return this; }
    public LeLanInitInfoBuilder setLelanNonage_time_end(String v) { info.lelanNonage_time_end = v; return this; }
    public LeLanInitInfoBuilder setLelanAdult(String v) { info.lelanAdult = v; return this; }
    public LeLanInitInfoBuilder setLelanCaptcha(String v) { info.lelanCaptcha = v; return this; }

    /**
     * Returns the shared instance without copying it and does not reset the builder. Reusing a
     * builder for a second result changes the first one too, so use a new builder for each result.
     */
    public LeLanInitInfo createLeLanInitInfo() { return info; }
}
