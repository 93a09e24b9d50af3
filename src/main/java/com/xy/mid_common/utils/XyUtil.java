/*
 * Static helpers that fill the shared XyConfig fields with device and app details, then send
 * report and setup requests with Soul.loopGet. Most calls build an ampersand-joined query in a
 * StringBuilder and pass it with an endpoint and key to an AESencryption helper, which returns the
 * request URL; most replies are ignored. Startup runs initCommonParams, then initSensitiveParams,
 * which resolves imei and then oaid; initOaid ends in initActivie, which sends the init requests
 * chosen by the isInit and isFaInit flags. Reports read XyConfig.gameId, appId, aid, imei and
 * oaid, so those should be filled first. The agreement and invitation-code flows turn server
 * replies into starting an activity or calling a callback.
 */
package com.xy.mid_common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.xy.gson.reflect.TypeToken;
import com.xy.mid_common.XYSdk;
import com.xy.mid_common.bean.EData;
import com.xy.mid_common.bean.XY2InitData;
import com.xy.mid_common.bean.XY2NewSettings;
import com.xy.mid_common.bean.XYCommonResp;
import com.xy.mid_common.bean.XYUserActStatus;
import com.xy.mid_common.callback.XYInvitationCode;
import com.xy.mid_common.config.ApiService;
import com.xy.mid_common.config.ChannelConfig;
import com.xy.mid_common.config.XyConfig;
import com.xy.mid_common.ui.XYUserNewAgreementActivity;
import com.ys.soul.Soul;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.callback.StringCallback;
import com.ys.soul.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state; every member is static, and the only field is the click timestamp used
 * by isFastClick.
 */
public class XyUtil {
	/**
	 * last click time
	 */
	private static long lastClickTime;

	/**
	 * Sends uid and an online flag, 1 for true and 0 for false; isOnline is a boxed Boolean, so a
	 * null throws NullPointerException while the query is being built, before any request goes
	 * out.
	 */
	public static void gameonlineout(Activity activity, String uid, Boolean isOnline) {
		Soul.loopGet(NetworkUtil.AESencryption(activity,
				(new StringBuilder()).append("&uid=" + uid).append("&online=" + (isOnline ? 1 : 0)),
				ApiService.gameOnline, ApiService.funsion_aesKey))
				.execute(new StringCallback() {
					// The reply body is ignored; this is a fire-and-forget report.
					@Override
					public void onSuccess(Response<String> response) {
					}
				});
	}

	/**
	 * set common device params
	 * 
	 * @param context
	 */
	public static void initCommonParams(Context context) {
		// Copies build, package and manifest values into XyConfig without any network call, so the
		// report methods find them already set.
		XyConfig.release = android.os.Build.VERSION.RELEASE;
		XyConfig.appVersion = AppUtil.getAppVersionCode(context);
		XyConfig.appVersionName = AppUtil.getVersionName(context);
		// SDK版本號
		XyConfig.sdkVersion = 1;
		// The SDK version number and name are fixed here rather than read from the package.
		XyConfig.sdkVersionName = "1.0";

		// Later reports send these two values as the appid and aid parameters.
		XyConfig.appId = MetaUtil.getAPPKEY(context);
		XyConfig.aid = MetaUtil.getAID(context);

		XyConfig.packageName = context.getPackageName();
		// 应用的包名片名
		XyConfig.appPackageName = AppUtil.getPackageName(context);

		XyConfig.model = android.os.Build.MODEL;

		XyConfig.mfr = android.os.Build.MANUFACTURER;

		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
		// Stored as width*height in pixels from the default display's metrics, for example
		// "1080*2340".
		XyConfig.res = dm.widthPixels + "*" + dm.heightPixels;
	}

	/**
	 * set sensitive device parameters
	 * 
	 * @param context
	 */
	public static void initSensitiveParams(Context context) {
		// Reads values that later reports send, such as carrier, network type and the stored
		// device id.
		LogUtil.e("initSensitiveParams");
		XyConfig.netType = MetaUtil.GetNetworkType(context);
		XyConfig.carrier = MetaUtil.getOperatorType(context);
		XyConfig.imei = PreferenceUtil.getIMEI(context);
		LogUtil.e("initSensitiveParams imei:" + XyConfig.imei + "||" + "mac:" + XyConfig.mac);

		// Order matters: initImei checks the value just read from preferences and only generates
		// an ID when none was stored, and initOaid then leads into the init requests.
		initImei(context);
		initOaid(context);
	}

	/**
	 * Sends the init request with no extra query parameters; on a successful reply it sets the
	 * step flag to "1" and copies is_login and is_pay as strings, so an is_login of 1 becomes "1".
	 */
	public static void publishsdkInit(final Context context) {
		Soul.loopGet(NetworkUtil.AESencryption(context, ApiService.yh_init, ApiService.funsion_aesKey))
				.execute(new JsonCallback<XYCommonResp<XY2InitData>>(
						new TypeToken<XYCommonResp<XY2InitData>>() {
						}) {
					@Override
					public void onSuccess(Response<XYCommonResp<XY2InitData>> response) {
						XYCommonResp<XY2InitData> resp = response.body();
						// A reply that fails isSuccessNew leaves every XyConfig field unchanged;
						// no onError override is given, so a network failure gets only the
						// library's default handling.
						if (response.body().isSuccessNew()) {
							XyConfig.huawei_setp = "1";
							XyConfig.is_login = resp.result.is_login + "";
							XyConfig.is_pay = resp.result.is_pay + "";
							Log.e("xysdk", "huawei_setp:" + XyConfig.huawei_setp);
						}
					}
				});
	}

	/**
	 * Asks the server whether the user has an invitation code: code_status 0 opens the
	 * invitation-code screen with uid and token as extras, 1 calls callback.onSuccess(null), and
	 * any other value does nothing.
	 */
	public static void userActStatus(Activity activity, final String xyUid, final String xyToken, final XYInvitationCode callback) {
		Soul.loopGet(
				NetworkUtil.AESencryption(activity,
						(new StringBuilder()).append("&uid=" + xyUid).append("&token=" + xyToken),
						ApiService.userActStatus, ApiService.funsion_aesKey))
				.execute(new JsonCallback<XYCommonResp<XYUserActStatus>>(
						new TypeToken<XYCommonResp<XYUserActStatus>>() {}) {
					@Override
					public void onSuccess(Response<XYCommonResp<XYUserActStatus>> response) {
						XYCommonResp<XYUserActStatus> resp = response.body();
						if (response.body().isSuccessNew()) {
							try {
								// The activity class is looked up by name; if it cannot be found,
								// the ClassNotFoundException is only printed, so neither the
								// screen nor the callback runs.
								if (resp.result.code_status == 0) {
									//无邀请码直接跳转跳转
									Class<?> clazz = Class.forName("com.xy.mid_common.ui.XYInvitationCodeActivity");
									Intent intent = new Intent(activity, clazz);
									intent.putExtra("xyUid", xyUid);
									intent.putExtra("xyToken", xyToken);
									activity.startActivity(intent);
								} else if (resp.result.code_status == 1) {
									//已绑定邀请码直接走正常登入流程
									callback.onSuccess(null);
								}
							} catch (ClassNotFoundException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * Submits an invitation code. On success it calls the callback first and then finishes the
	 * given activity; on failure it shows the server's msg as a long toast and leaves the activity
	 * open.
	 */
	public static void verifyCode(final Activity activity,
								  String uid,
								  String token,
								  String code,
								  final XYInvitationCode callback) {
		Soul.loopGet(NetworkUtil.AESencryption(activity,
				(new StringBuilder())
						.append("&uid=" + uid)
						.append("&token=" + token)
						.append("&code=" + code),
				ApiService.verifyCode, ApiService.funsion_aesKey)).execute(new JsonCallback<XYCommonResp<XY2InitData>>(
				new TypeToken<XYCommonResp<XY2InitData>>() {}) {
			@Override
			public void onSuccess(Response<XYCommonResp<XY2InitData>> response) {
				//绑定邀请码成功
				if (response.body().isSuccessNew()) {
					//走正宗登入流程
					callback.onSuccess(null);
					//结束当前弹出页面
					activity.finish();
				} else {
					//提示错误消息
					Toast.makeText(activity, response.body().msg, Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * Sends the push registration id to the addRegId endpoint; the reply is ignored.
	 */
	public static void vivopush_regid(Context context,String regId) {

		Soul.loopGet(NetworkUtil.AESencryption(context,
				(new StringBuilder()).append("vivopush_regid=" + regId),
				ApiService.addRegId, ApiService.funsion_aesKey)).
				execute(new StringCallback() {
				@Override
				public void onSuccess(Response<String> response) {
				}
			});
	}

	/**
	 * Second init request, sent to the fx_init endpoint with no extra parameters; initActivie
	 * calls it when isFaInit is set, and the reply is ignored.
	 */
	public static void publishsdkfaInit(Context context) {

		Soul.loopGet(NetworkUtil.AESencryption(context, ApiService.fx_init, ApiService.funsion_aesKey)).
				execute(new StringCallback() {
					@Override
					public void onSuccess(Response<String> response) {
					}
				});
	}

	/**
	 * Level report built with StringUtils.AESencryption; it reads the shared XyConfig ids, and any
	 * that were never set are concatenated as the text "null". The version sent is the app's
	 * version name and etype is always android.
	 */
	public static void fasdkUpdateLevel(Activity activity,String uid,String sid,String level,String role_id,String role_name) {
		Soul.loopGet(StringUtils.AESencryption(activity,
				(new StringBuilder())
						.append("&gameid=" + XyConfig.gameId)
						.append("&appid=" + XyConfig.appId)
						.append("&aid=" + XyConfig.aid)
						.append("&sid=" + sid)
						.append("&uid=" + uid)
						.append("&level=" + level)
						.append("&oaid=" + XyConfig.oaid)
						.append("&role_id=" + role_id)
						.append("&role_name=" + role_name)
						.append("&version=" + XyConfig.appVersionName)
						.append("&equip=" + XyConfig.imei)
						.append("&etype=android"),
				ApiService.fasdkupdateLevel, ApiService.funsion_aesKey)).execute(new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
			}
		});
	}

	public static void fasdKCreateRoleandPlayLog(Activity activity,String uid,String sid,String role_id,String role_name,String level,
											 String isCreate) {
		// Same report with etype fixed to android; the arguments pass through in their given
		// order.
		XYCreateRoleandPlayLog(activity,uid,sid,role_id,role_name,level,isCreate,"android");
	}

	public static void XYCreateRoleandPlayLog(Activity activity,String uid,String sid,String role_id,String role_name,String level,
											 String isCreate,String etype) {
		// Unlike fasdkUpdateLevel, this sends version as the fixed text 1.0 and adds the Is_create
		// flag passed by the caller.
		Soul.loopGet(StringUtils.AESencryption(activity,
				(new StringBuilder())
						.append("&gameid=" + XyConfig.gameId)
						.append("&appid=" + XyConfig.appId)
						.append("&aid=" + XyConfig.aid)
						.append("&sid=" + sid)
						.append("&uid=" + uid)
						.append("&level=" + level)
						.append("&oaid=" + XyConfig.oaid)
						.append("&role_id=" + role_id)
						.append("&role_name=" + role_name)
						.append("&version=1.0")
						.append("&equip=" + XyConfig.imei)
						.append("&Is_create=" + isCreate)
						.append("&etype=" + etype),
				ApiService.fasdkplaylog, ApiService.funsion_aesKey)).execute(new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
			}
		});
	}

	/**
	 * imei 没获取到时生成一个伪唯一ID并保存
	 *
	 * @param context
	 */
	private static void initImei(Context context) {
		// 已经获取到了直接返回
		if (!TextUtils.isEmpty(XyConfig.imei) && !XyConfig.imei.equals("null")) {
			// Returns when a usable id was already loaded, that is, a non-empty value that is not
			// the literal text "null".
			return;
		}

		if (TextUtils.isEmpty(XyConfig.imei) || XyConfig.imei.equals("null")) {
			// 获取到的imei是空串或是null随机生成一个
			XyConfig.imei = AppUtil.getUniquePsuedoID();
		}

		// The chosen id is saved so that later launches read it back at initSensitiveParams
		// instead of generating a new one.
		PreferenceUtil.setIMEI(context, XyConfig.imei);

	}

	public static void initOaid(final Context context) {
		// On channel "xy" it returns after loading the stored oaid and never calls initActivie;
		// otherwise every path here reaches initActivie, either directly or from the lookup
		// callback.
		try {
			//初始化oaid
			XyConfig.oaid = PreferenceUtil.getOAID(context);
			// A null appChannel throws here, and the catch below turns that into a direct
			// initActivie call.
			if(ChannelConfig.appChannel.equals("xy")){
				return;
			}

			// A stored oaid is reused, and below Android 9 (API 28) no lookup is attempted, so the
			// init requests go out at once with whatever oaid was stored, possibly empty.
			if (!TextUtils.isEmpty(XyConfig.oaid) || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
				Log.i("xysdk", "initOaid XyConfig.oaid " + XyConfig.oaid);
				initActivie(context);
				return;
			}

			//获取oaid
			if (!TextUtils.isEmpty(ChannelConfig.appChannel) && TextUtils.equals("rongyao", ChannelConfig.appChannel)  ) {
				OaidUtil230.getDeviceIds(context, new OaidUtil230.AppIdsUpdater() {
					@Override
					public void OnIdsAvalid(String oaid) {
						XyConfig.oaid = oaid;
						Log.i("xysdk", "oaid      " + oaid);
						// Persisting the id means the next launch takes the early path above and
						// skips the lookup.
						PreferenceUtil.setOAID(context, oaid);
						initActivie(context);
					}
				});
			} else {
				OaidUtil.getDeviceIds(context, new OaidUtil.AppIdsUpdater() {
					@Override
					public void OnIdsAvalid(String oaid) {
						XyConfig.oaid = oaid;
						Log.i("xysdk", "oaid      " + oaid);
						PreferenceUtil.setOAID(context, oaid);
						initActivie(context);
					}
				});
			}

		} catch (Exception e) {
			// Any exception thrown while setting up still runs the init requests.
			initActivie(context);
			e.printStackTrace();
		}
	}

	public static void initActivie(final Context context) {
		// The two flags are checked independently, so both, one or neither init request can be
		// sent.
		if (XyConfig.isInit) {
			publishsdkInit(context);
		}

		if (XyConfig.isFaInit) {
			publishsdkfaInit(context);
		}
	}

	public static void showCommonUserAgreement(final Context context) {
		StringBuilder params = new StringBuilder();
		// Only when xyChannelId is exactly "11" is a package parameter added; otherwise the config
		// request carries no extra parameters.
		if (!TextUtils.isEmpty(ChannelConfig.xyChannelId) && TextUtils.equals("11", ChannelConfig.xyChannelId)) {
			params.append("&package=");
			params.append("com.tanwan.mobile.zbtsqj");
		}
		String finalUrl = NetworkUtil.AESencryption(context, params, ApiService.getSdkConfig, ApiService.funsion_aesKey);
		LogUtil.e("showCommonUserAgreement finalUrl:" + finalUrl);
		Soul.loopGet(finalUrl)
				.execute(new JsonCallback<XYCommonResp<XY2NewSettings>>(
						new TypeToken<XYCommonResp<XY2NewSettings>>() {
						}) {
					@Override
					public void onSuccess(Response<XYCommonResp<XY2NewSettings>> response) {
						XYCommonResp<XY2NewSettings> resp = response.body();
						if (response.body().isSuccessNew()) {
							// The fetched settings are stored on the XYSdk singleton before
							// checking them, so other code can read them even when no agreement
							// screen is shown.
							XYSdk.getInstance().settings = resp.result;
							// The agreement screen opens only when agreementSet is "2", both URLs
							// are present and the stored preference still asks to show it;
							// otherwise the registered callback runs, if there is one.
							if ((XYSdk.getInstance().settings != null) &&
								(XYSdk.getInstance().settings.agreementSet != null) &&
								(XYSdk.getInstance().settings.agreementUrl != null) &&
								(XYSdk.getInstance().settings.privacyUrl != null) &&
								(XYSdk.getInstance().settings.agreementSet.equals("2")) &&
								(PreferenceUtil.isShowUserAgreement(context))) {
								context.startActivity(new Intent(context, XYUserNewAgreementActivity.class));
							} else {
								if (XYSdk.getInstance().commonUserAgreementCallback != null) {
									XYSdk.getInstance().commonUserAgreementCallback.onSuccess(null);
								}
							}
						}
					}

					@Override
					public void onError(Response<XYCommonResp<XY2NewSettings>> response) {
						// A network error shows a fixed long toast asking the user to check
						// network permissions and reopen the game; no callback is invoked.
						String msg = "网络异常，请检查无线网络和移动网络权限!\n                  然后重新打开游戏";
						Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
					}
				});
	}

	/**
	 * xy创建角色日志上报
	 * @param activity
	 * @param uid
	 * @param sid
	 * @param role_id
	 * @param role_name
	 */
	public static void XYCreateRole(Activity activity, String uid, String sid, String role_id, String role_name) {

		// Overload that fixes etype to android.
		XYCreateRole(activity, uid, sid, role_id, role_name, "android");
	}

	/**
	 * xy创建角色日志上报
	 * @param activity
	 * @param uid
	 * @param sid
	 * @param role_id
	 * @param role_name
	 */
	public static void XYCreateRole(Activity activity, String uid, String sid, String role_id, String role_name, String etype) {

		// Sends the game id as both gid and gameid, and etype appears twice: inside the string
		// passed to AESencryption and again appended in plain to the returned URL.
		Soul.loopGet(StringUtils.AESencryption(activity,
				(new StringBuilder())
						.append("&uid=" + uid)
						.append("&gid=" + XyConfig.gameId)
						.append("&sid=" + sid)
						.append("&role_id=" + role_id)
						.append("&role_name=" + role_name)
						.append("&appid=" + XyConfig.appId)
						.append("&gameid=" + XyConfig.gameId)
						.append("&version=1.0")
						.append("&equip=" + XyConfig.imei)
						.append("&etype=" + etype),
				"https://www.gamehub.example/mgsdk/account/createRole", XyConfig.A_KEY) + "&etype=" + etype)
				.execute(new StringCallback() {
					@Override
					public void onSuccess(Response<String> response) {
					}});
	}

	/**
	 * dana创角回传
	 * @param uid
	 * @param xyToken
	 * @param plat_id
	 * @param plat_cid
	 * @param sid
	 * @param role_name
	 */
	public static void sendDanaCreateRole(
			String uid,
			String xyToken,
			String plat_id,
			String plat_cid,
			String sid,
			String role_name) {

		// The timestamp is in whole seconds; the sign is the MD5 of uid, time and DANA_KEY
		// concatenated, so uid "42" at time "1700000000" hashes "421700000000" followed by the
		// key. The same time string is sent, so the server can recompute the sign.
		String time = System.currentTimeMillis() / 1000 + "";
		String sign = Md5Util.MD5(uid + time + XyConfig.DANA_KEY);

		// This URL is built by plain concatenation rather than AESencryption; only role_name is
		// URI-encoded, and aid and appid are sent empty.
		Soul.loopGet("https://www.gamehub.example//h5/platformapi/sendcreatrole?" +
						(new StringBuilder())
								.append("&time=" + time)
								.append("&uid=" + uid)
								.append("&sid=" + sid)
								.append("&roleid=" + sid)
								.append("&rolename=" + Uri.encode(role_name))
								.append("&plat_id=" + plat_id)
								.append("&plat_gid=" + XyConfig.gameId)
								.append("&plat_cid=" + plat_cid)
								.append("&sign="+ sign)
								.append("&aid=")
								.append("&equip=" + XyConfig.imei)
								.append("&appid=")
								.append("&gameid=" + XyConfig.gameId)
								.append("&version="+ XyConfig.appVersionName)
								.append("&etype=android"))
				.execute(new JsonCallback<XYCommonResp<EData>>(
						new TypeToken<XYCommonResp<EData>>() {
						}) {
					@Override
					public void onSuccess(Response<XYCommonResp<EData>> response) {

					}

					@Override
					public void onError(Response<XYCommonResp<EData>> response) {

					}
				});
	}

	/**
	 * xy进入游戏上报
	 * @param uid
	 * @param sid
	 */
	public static void XYLoginGame(String uid, String sid) {
		// Takes no context and passes null to the encryption helper; it reports uid, sid, the app
		// and game ids and the device id.
		Soul.loopGet(StringUtils.AESencryption(null,
				(new StringBuilder())
						.append("&uid=" + uid)
						.append("&sid=" + sid)
						.append("&appid=" + XyConfig.appId)
						.append("&gameid=" + XyConfig.gameId)
						.append("&equip=" + XyConfig.imei),
				"https://www.gamehub.example/mgsdk/account/loginGame", XyConfig.A_KEY))
				.execute(new StringCallback() {
					@Override
					public void onSuccess(Response<String> response) {
					}});
	}

	/**
	 * xy日志上报
	 * @param activity
	 * @param uid
	 * @param sid
	 * @param role_id
	 * @param role_name
	 * @param level
	 */
	public static void XYPlayLog(Activity activity, String uid, String sid, String role_id, String role_name, String level) {
		// Overload that fixes etype to android.
		XYPlayLog(activity, uid, sid, role_id, role_name, level, "android");
	}

	/**
	 * xy日志上报
	 * @param activity
	 * @param uid
	 * @param sid
	 * @param role_id
	 * @param role_name
	 * @param level
	 */
	public static void XYPlayLog(Activity activity, String uid, String sid, String role_id, String role_name, String level, String etype) {

		// Same pattern as XYCreateRole with level and aid added, including the second plain etype
		// appended after the encrypted URL.
		Soul.loopGet(StringUtils.AESencryption(activity,
				(new StringBuilder())
						.append("&uid=" + uid)
						.append("&gid=" + XyConfig.gameId)
						.append("&sid=" + sid)
						.append("&role_id=" + role_id)
						.append("&role_name=" + role_name)
						.append("&level=" + level)
						.append("&appid=" + XyConfig.appId)
						.append("&aid=" + XyConfig.aid)
						.append("&gameid=" + XyConfig.gameId)
						.append("&version=1.0")
						.append("&equip=" + XyConfig.imei)
						.append("&etype=" + etype),
				"https://www.gamehub.example/mgsdk/account/playlog", XyConfig.A_KEY) + "&etype=" + etype)
				.execute(new StringCallback() {
					@Override
					public void onSuccess(Response<String> response) {
					}});
	}

	/**
	 * danasdk进入游戏上报
	 * @param uid
	 * @param xyToken
	 * @param sid
	 * @param plat_id
	 * @param plat_cid
	 */
	public static void sendDanaGameLogin(
			String uid,
			String xyToken,
			String sid,
			String plat_id,
			String plat_cid) {

		String time = System.currentTimeMillis() / 1000 + "";
		// Uses the same seconds-based MD5 sign as sendDanaCreateRole, but sends no role name.
		String sign = Md5Util.MD5(uid + time + XyConfig.DANA_KEY);

		Soul.loopGet("https://www.gamehub.example//h5/platformapi/sendlog?" +
						(new StringBuilder())
								.append("&time=" + time)
								.append("&uid=" + uid)
								.append("&sid=" + sid)
								.append("&roleid=" + sid)
								.append("&plat_id=" + plat_id)
								.append("&plat_gid=" + XyConfig.gameId)
								.append("&plat_cid=" + plat_cid)
								.append("&sign="+ sign)
								.append("&aid=")
								.append("&equip=" + XyConfig.imei)
								.append("&appid=")
								.append("&gameid=" + XyConfig.gameId)
								.append("&version="+ XyConfig.appVersionName)
								.append("&etype=android"))
				.execute(new JsonCallback<XYCommonResp<EData>>(
						new TypeToken<XYCommonResp<EData>>() {
						}){
					@Override
					public void onSuccess(Response<XYCommonResp<EData>> response) {

					}

					@Override
					public void onError(Response<XYCommonResp<EData>> response) {

					}
				});
	}

	public static void updateRoleGrade(Activity activity, String uid,String sid, String level) {
		// Minimal level report, with only uid, sid, level and appid, sent to a fixed URL with
		// A_KEY instead of the ApiService endpoint used by fasdkUpdateLevel.
		Soul.loopGet(StringUtils.AESencryption(activity,
				(new StringBuilder())
						.append("&uid=" + uid)
						.append("&sid=" + sid)
						.append("&level=" + level)
						.append("&appid=" + XyConfig.appId),
				"https://www.gamehub.example/mgsdk/account/updateLevel", XyConfig.A_KEY))
				.execute(new StringCallback() {
					@Override
					public void onSuccess(Response<String> response) {
					}
				});
	}

	public static void initData(String result) {
		try {
			LogUtil.e("BuildConfig initData:"+ result);
			// Malformed JSON or a missing PackageName key throws JSONException, which is only
			// printed and leaves payPackageName unchanged.
			JSONObject json = new JSONObject(result);
			XyConfig.payPackageName = json.getString("PackageName");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 防止快速点击
	 *
	 * @return 两次点击间隔小于2秒时返回true
	 */
	public static boolean isFastClick() {
		// Uses the static lastClickTime, which every caller shares; on the first call it is 0, so
		// the gap equals the current epoch time and the result is false.
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// Updated on every call, fast ones included, so clicks at 0, 1500 and 3000 ms return
		// false, true and true: each gap is 1500 ms, even though the third click is 3000 ms after
		// the first.
		lastClickTime = time;
		// The lower bound makes a zero gap (same millisecond) or a negative gap (clock set back)
		// count as not fast.
		if (0 < timeD && timeD < 2000) {
			Log.e(" 点那么快干什么!!!", " 点那么快干什么!!!");
			return true;
		}
		return false;
	}

}
