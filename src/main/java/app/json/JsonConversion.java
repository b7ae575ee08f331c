/*
 * Turns server JSON response strings into response beans. Each method reads "code" and "message"
 * from the root object and, on a success code, copies fields of the nested "data" object into a
 * DataBean. The code and message of each parse are also stored in the shared static fields below;
 * parseUploadEx stores only the message. The methods are static synchronized, so these writes
 * happen one at a time. Every method but parseLeLanInitInfo returns Object: the bean once the text
 * parses, null for empty input where a method checks for it, or a JSONObject when an exception is
 * caught, so callers must check the runtime type. parseAnnouncement also copies announcement
 * fields into LeLanConfig.
 */
package app.json;

import android.text.TextUtils;

import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.bean.Announcement;
import com.taldalia.game.bean.Antiaddiction;
import com.taldalia.game.bean.AuthenticationInfo;
import com.taldalia.game.bean.Bindphone;
import com.taldalia.game.bean.LeLanInitInfo;
import com.taldalia.game.bean.LeLanInitInfoBuilder;
import com.taldalia.game.bean.LoginData;
import com.taldalia.game.bean.RealName;
import com.taldalia.game.bean.RefreshToken;
import com.taldalia.game.bean.RegisterInfo;
import com.taldalia.game.bean.ResetPwdInfo;
import com.taldalia.game.bean.SDKTimeBean;
import com.taldalia.game.bean.UploadExBean;
import com.taldalia.game.bean.WebPayInit;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.utils.log.LeLanLog;

import org.json.JSONObject;

public final class JsonConversion {

	// Code and message of the most recently parsed response.
	public static int responseCode = 1000;
	public static String responseMessage = "fail";

	/**
	 * Returns a LeLanInitInfo or null. Null comes from empty input or any exception while parsing.
	 * On success the result's code is set to 1 with message "success", not the server's 0, so
	 * callers test for 1 or the result flag. On failure the result carries the server's code and
	 * message with result false.
	 */
	public static synchronized LeLanInitInfo parseLeLanInitInfo(String json) {
		LeLanInitInfo leLanInitInfo = null;
		if (!TextUtils.isEmpty(json)) {
			JSONObject data = new JSONObject();
			try {
				JSONObject jsonObject = new JSONObject(json);
				// optInt gives 0 when "code" is missing or not numeric, so a body such as
				// {"message":"x"} is treated as success. The same holds in every method below that
				// reads "code".
				responseCode = jsonObject.optInt("code");
				responseMessage = jsonObject.optString("message");
				LeLanLog.d("JSONConversion jsonConverToLeLanInfo code=" + responseCode);
				LeLanLog.d("JSONConversion jsonConverToLeLanInfo message=" + responseMessage);
				data = jsonObject.optJSONObject("data");
				LeLanLog.d("JSONConversion jsonConverToLeLanInfo data=" + data);
				// Any non-zero server code, for example 1001, builds a failure result that keeps
				// that code and message.
				if (responseCode != 0 || data.equals("")) {
					leLanInitInfo = new LeLanInitInfoBuilder().setCode(responseCode).setMessage(responseMessage)
							.setResult(false).createLeLanInitInfo();
				} else {
					// Each field is read with optString, so a missing key becomes an empty string.
					// nonage_duration is the one field read with optInt, so a missing key becomes
					// 0.
					leLanInitInfo = new LeLanInitInfoBuilder()
							.setCode(1)
							.setMessage("success")
							.setResult(true)
							.setLelanLogo(data.optString("logo"))
							.setLelanSuspension(data.optString("suspension"))
							.setLeLanUserProtocol(data.optString("user_protocol"))
							.setLeLanAuthName(data.optString("auth_name"))
							.setLeLanAuthPay(data.optString("auth_pay"))
							.setLeLanBindPhone(data.optString("bind_phone"))
							.setLeLanAccountReg(data.optString("account_reg"))
							.setLeLanPayWarning(data.optString("pay_warning"))
							.setLeLanFirstPage(data.optString("first_page"))
							.setLeLanMainTain(data.optString("maintain"))
							.setLeLanNotice(data.optString("notice"))
							.setLeLanMainTainBrief(data.optString("maintain_brief"))
							.setLeLanNoticeBrief(data.optString("notice_brief"))
							.setLeLanKfQQNumber(data.optString("kf_qq_number"))
							.setLeLanNoCodeBrief(data.optString("no_code_brief"))
							.setLeLanCardauthname(data.optString("card_auth_name"))
							.setLelanHelp(data.optString("help"))
							.setLeLanOneKeyLogin(data.optString("one_key_login"))
							.setLelanIsForceUp(data.optString("is_force_up"))
							.setLelanDownLoadUrl(data.optString("download_url"))
							.setLelanUpMemo(data.optString("up_memo"))
							.setLelanVisitor(data.optString("visitor"))
							.setLelanVisitorPay(data.optString("visitor_pay"))
							.setLelanVisitorDuration(data.optString("visitor_duration"))
							.setLelanNonageDuration(data.optInt("nonage_duration"))
							.setLelanNonage_time_st(data.optString("nonage_time_st"))
							.setLelanNonage_time_end(data.optString("nonage_time_end"))
							.setLelanAdult(data.optString("adult")).setLelanCaptcha(data.optString("captcha"))
							.createLeLanInitInfo();
				}
			} catch (Exception e) {
				// This catches JSONException from malformed text and runtime exceptions alike.
				// leLanInitInfo keeps whatever it held, which is null if the builder never ran.
				LeLanLog.d("JSONConversion converToUser JSONException " + e);
			}
		}
		return leLanInitInfo;
	}

	/**
	 * Example: {"code":0,"message":"ok","data":{"account_id":"7","age":18}} gives a LoginData with
	 * code 0, message "ok" and a DataBean with account_id "7" and age 18. Keys missing from data
	 * come out as "", false or 0.
	 */
	public static synchronized Object parseLoginData(String json) {
		Object obj = null;
		if (!TextUtils.isEmpty(json)) {
			// This empty object is what the catch returns when the text fails to parse before
			// "data" is read.
			JSONObject jsonObject = new JSONObject();
			LoginData loginData = new LoginData();
			try {
				JSONObject root = new JSONObject(json);
				responseCode = root.optInt("code");
				responseMessage = root.optString("message");

				if (responseCode == 0) {
					LeLanLog.d("JSONConversion jsonConverToLeLanInfo code=" + responseCode);
					LeLanLog.d("JSONConversion jsonConverToLeLanInfo message=" + responseMessage);
					jsonObject = root.optJSONObject("data");
					// If "data" is missing or not an object, the bean keeps only code and message,
					// and no DataBean is attached.
					if (jsonObject != null && !jsonObject.equals("")) {
						loginData.setCode(responseCode);
						loginData.setMessage(responseMessage);
						LoginData.DataBean dataBean = new LoginData.DataBean();
						dataBean.setAccount_id(jsonObject.optString("account_id"));
						// optBoolean yields false for a missing or non-boolean value, so is_real
						// and is_reg_login default to false.
						dataBean.setIs_real(jsonObject.optBoolean("is_real"));
						dataBean.setName(jsonObject.optString("name"));
						dataBean.setPhone_number(jsonObject.optString("phone_number"));
						dataBean.setTick(jsonObject.optString("tick"));
						dataBean.setTs(jsonObject.optString("ts"));
						dataBean.setToken(jsonObject.optString("token"));
						dataBean.setUser_type(jsonObject.optString("user_type"));
						dataBean.setIs_reg_login(jsonObject.optBoolean("is_reg_login"));
						dataBean.setIs_card(jsonObject.optInt("is_card"));
						dataBean.setPassword_rsa(jsonObject.optString("password_rsa"));
						dataBean.setAge(jsonObject.optInt("age"));
						dataBean.setBind_phone(jsonObject.optString("bind_phone"));
						loginData.setData(dataBean);
					} else {
						loginData.setCode(responseCode);
						loginData.setMessage(responseMessage);
					}
					obj = loginData;
				} else {
					// On a non-zero code the bean carries only the server's code and message.
					loginData.setMessage(responseMessage);
					loginData.setCode(responseCode);
					obj = loginData;
				}

			} catch (Exception e) {
				LeLanLog.d("JSONConversion converToUser JSONException " + e);
				// The JSONObject returned here is the empty one from above, or the "data" object
				// if the failure came after it was read.
				obj = jsonObject;
			}
		}
		return obj;
	}

	/**
	 * On success with a data object, only "captcha" is copied. Otherwise the bean holds code and
	 * message alone.
	 */
	public static synchronized Object parseRegisterInfo(String json) {
		Object obj = null;
		if (!TextUtils.isEmpty(json)) {

			JSONObject jsonObject = new JSONObject();
			RegisterInfo registerInfo = new RegisterInfo();
			try {
				JSONObject root = new JSONObject(json);
				responseCode = root.optInt("code");
				responseMessage = root.optString("message");
				if (responseCode == 0) {
					LeLanLog.d("JSONConversion jsonConverToRegister code=" + responseCode);
					LeLanLog.d("JSONConversion jsonConverToRegister message=" + responseMessage);
					jsonObject = root.optJSONObject("data");
					LeLanLog.d("JSONConversion jsonConverToRegister data=" + jsonObject);
					if (jsonObject != null) {
						registerInfo.setCode(responseCode);
						registerInfo.setMessage(responseMessage);
						RegisterInfo.DataBean dataBean = new RegisterInfo.DataBean();
						dataBean.setCaptcha(jsonObject.optString("captcha"));
						registerInfo.setData(dataBean);

					} else {
						registerInfo.setCode(responseCode);
						registerInfo.setMessage(responseMessage);
					}
					obj = registerInfo;
				} else {
					registerInfo.setCode(responseCode);
					registerInfo.setMessage(responseMessage);
					obj = registerInfo;
				}

			} catch (Exception e) {
				LeLanLog.d("JSONConversion converToUser JSONException " + e);
				obj = jsonObject;
			}
		}
		return obj;
	}

	/**
	 * On success only "age" is copied out of data, through optInt, so a missing age becomes 0.
	 */
	public static synchronized Object parseAntiaddiction(String json) {
		Object obj = null;
		if (!TextUtils.isEmpty(json)) {

			JSONObject jsonObject = new JSONObject();
			Antiaddiction antiaddiction = new Antiaddiction();
			try {
				JSONObject root = new JSONObject(json);
				responseCode = root.optInt("code");
				responseMessage = root.optString("message");
				if (responseCode == 0) {
					LeLanLog.d("JSONConversion jsonConverToLeLanInfo code=" + responseCode);
					LeLanLog.d("JSONConversion jsonConverToLeLanInfo message=" + responseMessage);
					jsonObject = root.optJSONObject("data");
					LeLanLog.d("JSONConversion jsonConverToLeLanInfo data=" + jsonObject);
					LeLanLog.d("JSONConversion jsonConverToLeLanInfo data.optInt(\"age\")="
							+ jsonObject.optInt("age"));
					antiaddiction.setCode(responseCode);
					antiaddiction.setMessage(responseMessage);
					Antiaddiction.DataBean dataBean = new Antiaddiction.DataBean();
					// The same optInt value that was logged above is stored here.
					dataBean.setAge(jsonObject.optInt("age"));
					antiaddiction.setData(dataBean);
					obj = antiaddiction;
				} else {
					antiaddiction.setCode(responseCode);
					antiaddiction.setMessage(responseMessage);
					obj = antiaddiction;
				}

			} catch (Exception e) {
				LeLanLog.d("JSONConversion converToUser JSONException " + e);
				obj = jsonObject;
			}
		}
		return obj;
	}

	/**
	 * Reads only "pay_type" from data. A failure code or a missing data object leaves the bean
	 * with code and message alone.
	 */
	public static synchronized Object parseWebPayInit(String json) {
		Object obj = null;
		if (!TextUtils.isEmpty(json)) {
			JSONObject jsonObject = new JSONObject();
			WebPayInit webPayInit = new WebPayInit();
			try {
				JSONObject root = new JSONObject(json);
				responseCode = root.optInt("code");
				responseMessage = root.optString("message");
				// Code and message are set before the branch, so every returned bean carries them,
				// even when no data is attached.
				webPayInit.setCode(responseCode);
				webPayInit.setMessage(responseMessage);
				if (responseCode == 0) {
					jsonObject = root.optJSONObject("data");
					if (jsonObject != null) {
						WebPayInit.DataBean dataBean = new WebPayInit.DataBean();
						dataBean.setPay_type(jsonObject.optString("pay_type"));
						webPayInit.setMessage(responseMessage);
						webPayInit.setCode(responseCode);
						webPayInit.setData(dataBean);

					} else {

						webPayInit.setCode(responseCode);
						webPayInit.setMessage(responseMessage);
					}
					obj = webPayInit;
				} else {
					webPayInit.setCode(responseCode);
					webPayInit.setMessage(responseMessage);
					obj = webPayInit;
				}

			} catch (Exception e) {
				LeLanLog.d("JSONConversion converToUser JSONException " + e);
				obj = jsonObject;
			}
		}
		return obj;
	}

	/**
	 * Besides filling the Announcement bean, this method publishes content, title and redirect URL
	 * into static LeLanConfig fields for other code to read.
	 */
	public static synchronized Object parseAnnouncement(String json) {
		Object obj = null;
		if (!TextUtils.isEmpty(json)) {

			JSONObject jsonObject = new JSONObject();
			Announcement announcement = new Announcement();
			try {
				JSONObject root = new JSONObject(json);
				responseCode = root.optInt("code");
				responseMessage = root.optString("message");
				// AnnouncementCode is updated on every parsed response, including failures.
				LeLanConfig.AnnouncementCode = responseCode;
				if (responseCode == 0) {
					LeLanLog.d("JSONConversion jsonConverToAnnouncement code=" + responseCode);
					LeLanLog.d("JSONConversion jsonConverToAnnouncement message=" + responseMessage);
					jsonObject = root.optJSONObject("data");
					LeLanLog.d("JSONConversion jsonConverToAnnouncement data=" + jsonObject);

					if (jsonObject != null) {
						// The LeLanConfig text fields change only on success with a data object,
						// so a failed or empty response leaves the previous announcement's values
						// in place.
						LeLanConfig.AnnouncementContent = jsonObject.optString("content");
						LeLanConfig.AnnouncementTitle = jsonObject.optString("title");
						LeLanConfig.AnnouncementURL = jsonObject.optString("redirect_url");
						announcement.setCode(responseCode);
						announcement.setMessage(responseMessage);
						announcement.setTitle(jsonObject.optString("title"));
						// start_date and end_date are copied as strings without any date parsing.
						announcement.setStartTime(jsonObject.optString("start_date"));
						announcement.setEndTime(jsonObject.optString("end_date"));
						announcement.setRedirectUrl(jsonObject.optString("redirect_url"));
						announcement.setContent(jsonObject.optString("content"));
						announcement.setAuthor(jsonObject.optString("author"));
					} else {

						announcement.setCode(responseCode);
						announcement.setMessage(responseMessage);
					}
					obj = announcement;
				} else {
					announcement.setCode(responseCode);
					announcement.setMessage(responseMessage);
					obj = announcement;
				}

			} catch (Exception e) {
				LeLanLog.d("JSONConversion jsonToAnnouncement JSONException " + e);
				obj = jsonObject;
			}
		}
		return obj;
	}

	/**
	 * On success with data, age and is_real are copied. A failure code gets only code and message,
	 * except code 2210, which also attaches surplus_cnt.
	 */
	public static synchronized Object parseAuthenticationInfo(String json) {
		Object obj = null;
		if (!TextUtils.isEmpty(json)) {

			JSONObject jsonObject = new JSONObject();
			AuthenticationInfo authenticationInfo = new AuthenticationInfo();
			try {
				JSONObject root = new JSONObject(json);
				responseCode = root.optInt("code");
				responseMessage = root.optString("message");
				if (responseCode == 0) {
					LeLanLog.d("JSONConversion jsonConverToLeLanInfo code=" + responseCode);
					LeLanLog.d("JSONConversion jsonConverToLeLanInfo message=" + responseMessage);
					jsonObject = root.optJSONObject("data");
					LeLanLog.d("JSONConversion jsonConverToLeLanInfo data=" + jsonObject);
					if (jsonObject != null) {
						authenticationInfo.setCode(responseCode);
						authenticationInfo.setMessage(responseMessage);
						AuthenticationInfo.DataBean data = new AuthenticationInfo.DataBean();
						data.setAge(jsonObject.optInt("age"));
						data.setIs_real(jsonObject.optBoolean("is_real"));
						authenticationInfo.setData(data);
					} else {
						authenticationInfo.setCode(responseCode);
						authenticationInfo.setMessage(responseMessage);
					}
					obj = authenticationInfo;
				} else {
					authenticationInfo.setCode(responseCode);
					authenticationInfo.setMessage(responseMessage);
					obj = authenticationInfo;
					// For 2210 the bean set up just above gets a fresh DataBean that holds only
					// surplus_cnt, read with optInt.
					if (responseCode == 2210) {
						jsonObject = root.optJSONObject("data");
						AuthenticationInfo.DataBean data = new AuthenticationInfo.DataBean();
						data.setSurplus_cnt(jsonObject.optInt("surplus_cnt"));
						authenticationInfo.setData(data);
						obj = authenticationInfo;
					}
				}

			} catch (Exception e) {
				LeLanLog.d("JSONConversion converToUser JSONException " + e);
				obj = jsonObject;
			}
		}
		return obj;
	}

	/**
	 * Success is judged by the root's boolean "success" field, not by "code". optBoolean gives
	 * false when the field is missing, so such a body counts as failure.
	 */
	public static synchronized Object parseUploadEx(String json) {
		Object obj = null;
		if (!TextUtils.isEmpty(json)) {
			JSONObject jsonObject = new JSONObject();
			UploadExBean uploadExBean = new UploadExBean();

			try {
				JSONObject root = new JSONObject(json);
				boolean isSuccess = root.optBoolean("success");
				// responseCode is not written here, so after this call it still holds the previous
				// parse's code.
				responseMessage = root.optString("message");
				if (isSuccess) {
					LeLanLog.d("JSONConversion jsonConverToUploadEx code=" + isSuccess);
					LeLanLog.d("JSONConversion jsonConverToUploadEx message=" + responseMessage);
					// The data object is only logged. The bean keeps just the success flag and the
					// message.
					jsonObject = root.optJSONObject("data");
					LeLanLog.d("JSONConversion jsonConverToUploadEx data=" + jsonObject);

					uploadExBean.setSuccess(isSuccess);
					uploadExBean.setMessage(responseMessage);
					obj = uploadExBean;

				} else {

					uploadExBean.setSuccess(isSuccess);
					uploadExBean.setMessage(responseMessage);
					obj = uploadExBean;
				}

			} catch (Exception e) {
				LeLanLog.d("JSONConversion jsonToAnnouncement JSONException " + e);
				obj = jsonObject;
			}
		}
		return obj;
	}

	/**
	 * Unlike the other methods, this one has no empty check. Null or empty text makes JSONObject
	 * construction throw, and the catch returns the empty JSONObject instead of null.
	 */
	public static synchronized Object parseBindPhone(String json) {
		Object obj = null;
		JSONObject jsonObject = new JSONObject();
		Bindphone bindphone = new Bindphone();
		try {
			JSONObject root = new JSONObject(json);
			responseCode = root.optInt("code");
			responseMessage = root.optString("message");
			if (responseCode == 0) {
				LeLanLog.d("JSONConversion jsonConverToLeLanInfo code=" + responseCode);
				LeLanLog.d("JSONConversion jsonConverToLeLanInfo message=" + responseMessage);
				jsonObject = root.optJSONObject("data");
				LeLanLog.d("JSONConversion jsonConverToLeLanInfo data=" + jsonObject);
				if (jsonObject != null) {
					bindphone.setCode(responseCode);
					bindphone.setMessage(responseMessage);
					Bindphone.DataBean dataBean = new Bindphone.DataBean();
					// phone_number is read as a string, as parseLoginData reads it; eleven digits
					// exceed an int.
					dataBean.setPhone_number(jsonObject.optString("phone_number"));
					bindphone.setData(dataBean);
				} else {
					bindphone.setCode(responseCode);
					bindphone.setMessage(responseMessage);
				}
				obj = bindphone;
			} else {
				bindphone.setCode(responseCode);
				bindphone.setMessage(responseMessage);
				obj = bindphone;
			}

		} catch (Exception e) {
			// The returned JSONObject is the empty one, or the data object if it was already read.
			LeLanLog.d("JSONConversion converToUser JSONException " + e);
			obj = jsonObject;
		}
		return obj;
	}

	/**
	 * On success a DataBean is always attached. When data is missing, its num and duration are
	 * never set and keep the bean's own defaults.
	 */
	public static synchronized Object parseSdkTime(String json) {
		Object obj = null;
		if (!TextUtils.isEmpty(json)) {
			JSONObject jsonObject = new JSONObject();
			SDKTimeBean sdkTimeBean = new SDKTimeBean();
			try {
				JSONObject root = new JSONObject(json);
				responseCode = root.optInt("code");
				responseMessage = root.optString("message");
				if (responseCode == 0) {
					jsonObject = root.optJSONObject("data");
					LeLanLog.d("JSONConversion jsonConverToUploadEx data=" + jsonObject);
					// The DataBean is created before the null check, which is why a success
					// response always carries one.
					SDKTimeBean.DataBean dataBean = new SDKTimeBean.DataBean();
					sdkTimeBean.setCode(responseCode);
					sdkTimeBean.setMessage(responseMessage);
					if (jsonObject != null) {
						// num and duration are read with optInt, so missing keys inside a present
						// data object give 0.
						dataBean.setNum(jsonObject.optInt("num"));
						dataBean.setDuration(jsonObject.optInt("duration"));
					}
					sdkTimeBean.setData(dataBean);
					obj = sdkTimeBean;
				} else {
					sdkTimeBean.setCode(responseCode);
					sdkTimeBean.setMessage(responseMessage);
					obj = sdkTimeBean;
				}

			} catch (Exception e) {
				LeLanLog.d("JSONConversion jsonToAnnouncement JSONException " + e);
				obj = jsonObject;
			}
		}
		return obj;
	}

	/**
	 * On success with data, the new token string goes into a DataBean. A missing token becomes an
	 * empty string, not null.
	 */
	public static synchronized Object parseRefreshToken(String json) {
		Object obj = null;

		if (!TextUtils.isEmpty(json)) {
			JSONObject jsonObject = new JSONObject();
			RefreshToken refreshToken = new RefreshToken();
			try {
				JSONObject root = new JSONObject(json);
				responseCode = root.optInt("code");
				responseMessage = root.optString("message");
				if (responseCode == 0) {
					LeLanLog.d("JSONConversion jsonConverToLeLanInfo code=" + responseCode);
					LeLanLog.d("JSONConversion jsonConverToLeLanInfo message=" + responseMessage);
					jsonObject = root.optJSONObject("data");
					LeLanLog.d("JSONConversion jsonConverToLeLanInfo data=" + jsonObject);
					if (jsonObject != null) {
						refreshToken.setCode(responseCode);
						refreshToken.setMessage(responseMessage);
						RefreshToken.DataBean dataBean = new RefreshToken.DataBean();

						dataBean.setToken(jsonObject.optString("token"));
						refreshToken.setData(dataBean);
					} else {
						refreshToken.setCode(responseCode);
						refreshToken.setMessage(responseMessage);
					}

					obj = refreshToken;
				} else {
					refreshToken.setCode(responseCode);
					refreshToken.setMessage(responseMessage);
					obj = refreshToken;
				}

			} catch (Exception e) {
				LeLanLog.d("JSONConversion converToUser JSONException " + e);
				obj = jsonObject;
			}
		}
		return obj;
	}

	/**
	 * On success with data, "password" is copied into the DataBean as a string. Failure codes give
	 * code and message only.
	 */
	public static synchronized Object parseResetPwdInfo(String json) {
		Object obj = null;
		if (!TextUtils.isEmpty(json)) {

			JSONObject jsonObject = new JSONObject();
			ResetPwdInfo resetPwdInfo = new ResetPwdInfo();
			try {
				JSONObject root = new JSONObject(json);
				responseCode = root.optInt("code");
				responseMessage = root.optString("message");
				if (responseCode == 0) {
					LeLanLog.d("JSONConversion jsonConverToLeLanInfo code=" + responseCode);
					LeLanLog.d("JSONConversion jsonConverToLeLanInfo message=" + responseMessage);
					jsonObject = root.optJSONObject("data");
					LeLanLog.d("JSONConversion jsonConverToLeLanInfo data=" + jsonObject);
					if (jsonObject != null) {
						resetPwdInfo.setCode(responseCode);
						resetPwdInfo.setMessage(responseMessage);
						ResetPwdInfo.DataBean dataBean = new ResetPwdInfo.DataBean();
						dataBean.setPassword(jsonObject.optString("password"));
						resetPwdInfo.setData(dataBean);
					} else {
						resetPwdInfo.setCode(responseCode);
						resetPwdInfo.setMessage(responseMessage);
					}

					obj = resetPwdInfo;
				} else {
					resetPwdInfo.setCode(responseCode);
					resetPwdInfo.setMessage(responseMessage);
					obj = resetPwdInfo;
				}

			} catch (Exception e) {
				LeLanLog.d("JSONConversion converToUser JSONException " + e);
				obj = jsonObject;
			}
		}
		return obj;
	}

	/**
	 * On success with data, age, card_id, card_name and is_real are copied. Missing keys give 0,
	 * "", "" and false.
	 */
	public static synchronized Object parseRealName(String json) {
		Object obj = null;
		if (!TextUtils.isEmpty(json)) {

			JSONObject jsonObject = new JSONObject();
			RealName realName = new RealName();
			try {
				JSONObject root = new JSONObject(json);
				responseCode = root.optInt("code");
				responseMessage = root.optString("message");
				if (responseCode == 0) {
					LeLanLog.d("JSONConversion jsonConverToLeLanInfo code=" + responseCode);
					LeLanLog.d("JSONConversion jsonConverToLeLanInfo message=" + responseMessage);
					jsonObject = root.optJSONObject("data");
					LeLanLog.d("JSONConversion jsonConverToLeLanInfo data=" + jsonObject);

					if (jsonObject != null) {
						realName.setCode(responseCode);
						realName.setMessage(responseMessage);
						RealName.DataBean dataBean = new RealName.DataBean();
						dataBean.setAge(jsonObject.optInt("age"));
						dataBean.setCard_id(jsonObject.optString("card_id"));
						dataBean.setCard_name(jsonObject.optString("card_name"));
						dataBean.setIs_real(jsonObject.optBoolean("is_real"));
						realName.setData(dataBean);

					} else {

						realName.setCode(responseCode);
						realName.setMessage(responseMessage);
					}

					obj = realName;
				} else {
					realName.setCode(responseCode);
					realName.setMessage(responseMessage);
					obj = realName;
				}

			} catch (Exception e) {
				LeLanLog.d("JSONConversion converToUser JSONException " + e);
				obj = jsonObject;
			}
		}
		return obj;
	}


	/**
	 * Copies only code and message whatever the code is, so the returned bean never carries data,
	 * and a success response looks like a failure except for its code.
	 */
	public static synchronized Object parseAllbackInfo(String json) {
		Object obj = null;
		if (!TextUtils.isEmpty(json)) {

			JSONObject jsonObject = new JSONObject();
			Allbackinfo allbackinfo = new Allbackinfo();
			try {
				JSONObject root = new JSONObject(json);
				responseCode = root.optInt("code");
				responseMessage = root.optString("message");

				// These are set before obj is assigned, so once the text parses, the bean is
				// returned whether the code is 0 or not.
				allbackinfo.setCode(responseCode);
				allbackinfo.setMessage(responseMessage);

				obj = allbackinfo;


			} catch (Exception e) {
				// Only a JSON parse failure can land here, and the result is then the untouched
				// empty JSONObject.
				LeLanLog.d("JSONConversion converToUser JSONException " + e);
				obj = jsonObject;
			}
		}
		return obj;
	}

}
