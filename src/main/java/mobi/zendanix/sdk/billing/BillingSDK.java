/*
 * Coordinates carrier billing as a singleton, and init must run before startPay. init derives the
 * channel and ext codes, picks the carrier from the IMSI prefix, configures that payment method,
 * requests server config and loads the pay-code map from the billing_index.json asset. startPay
 * looks the given index up in that map, answers at once for whitelisted devices, and otherwise
 * delegates to the carrier's PaymentMethodInterface. It wraps the caller's listener so that
 * success reports the original index. The server callback sets the whitelist flag, customer
 * service info and available methods later, so these may still be unset right after init.
 */
package mobi.zendanix.sdk.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import mobi.zendanix.sdk.ZendaNixSDK;
import mobi.zendanix.sdk.app.AppInfo;
import mobi.zendanix.sdk.billing.request.BillingRequests;
import mobi.zendanix.sdk.billing.code.index.BillingIndex;
import mobi.zendanix.sdk.billing.code.index.BillingIndexEntry;
import mobi.zendanix.sdk.billing.methods.PaymentMethodFactory;
import mobi.zendanix.sdk.billing.methods.PaymentMethodInterface;
import mobi.zendanix.sdk.billing.methods.PaymentType;
import mobi.zendanix.sdk.billing.methods.chinatelecom.response.PaymentConfigResponse;
import mobi.zendanix.sdk.billing.util.ChannelUtil;
import mobi.zendanix.sdk.billing.util.DebugSetting;
import mobi.zendanix.sdk.device.DeviceInfo;
import mobi.zendanix.sdk.json.JSONParser;
import mobi.zendanix.sdk.server.ServerCallback;
import mobi.zendanix.sdk.server.ServerResponse;
import mobi.zendanix.sdk.util.Logger;
import mobi.zendanix.sdk.util.StringUtil;

public class BillingSDK {

	public enum UpayResult {
		UPAY_RESULT_SUCCESS, UPAY_RESULT_FAILD
	}
	
	public static final int SMS_BILLING_MAX_AMOUNT = 20;

	private static BillingSDK instance;
	private Context context;
	/**
	 * Set only by the server config response when white equals 1; once true, startPay reports
	 * success without invoking any payment method.
	 */
	private boolean whiteListed = false;
	private ZendaNixSDK core;

	private String channel = "";
	/**
	 * Maps a billing index, stored as a string, to the carrier pay code; loadBillingIndex fills
	 * it, and an entry with a duplicate index overwrites the earlier one.
	 */
	private Map<String, String> payCodes = new HashMap<String, String>();
	/**
	 * Holds at most one raw method string per carrier, keyed by the carrier prefix the string
	 * starts with; only the server callback fills it.
	 */
	private Map<PaymentType, String> availableMethods = new HashMap<PaymentType, String>();
	/**
	 * Stays China Mobile unless init finds an IMSI with one of the listed prefixes.
	 */
	private PaymentType paymentType = PaymentType.CHINA_MOBILE;
	private String extCode;
	private String extCode21CN;
	private String gameName;
    private String servicePhone;
	
	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}
	
	/**
	 * Returns the channel read in init, or an empty string while it is null.
	 */
	public String getmChannel() {
		if(channel != null){
			return channel;
		}else{
			return "";
		}
	}

    public String getServicePhone() {
        return servicePhone;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

	/**
	 * Replaces a null with an empty string, so before init this returns empty rather than
	 * computing the code.
	 */
	public String getExtCode(){
		if(extCode == null){
			extCode = "";
		}
		return extCode;
	}
	
	public String getExtCode21CN(){
		if(extCode21CN == null){
			extCode21CN = "";
		}
		return extCode21CN;
	}

	/**
	 * Keeps the application context, so the singleton does not hold on to a passed Activity.
	 */
	private BillingSDK(Context context) {
		this.context = context.getApplicationContext();
		this.core = ZendaNixSDK.getInstance(context);
	}

	/**
	 * The first caller's context creates the instance; contexts passed later are ignored.
	 */
	public static BillingSDK getInstance(Context context) {
		if (instance == null) {
			instance = new BillingSDK(context);
		}
		return instance;
	}

	/**
	 * 请确定已经调用了getInstance(Context context)，然后再调用此方法。
	 * 
	 * @return BillingSDK单例
	 */
	public static BillingSDK getInstance() {
		// Throws instead of creating an instance, because no context is available to build one.
		if (instance == null) {
			throw new IllegalArgumentException(
					"You should use getInstance(Context context) to initialize sdk.");
		}
		return instance;
	}
	
	public Context getContext() {
		return context;
	}

	public ZendaNixSDK getCore() {
		return core;
	}

	/**
	 * Reads the device clock; BillingReport formats this value as the pay time.
	 */
	public long getGlobalTime() {
		return System.currentTimeMillis();
	}

	/**
	 * 初始化支付方式、服务器配置和计费信息
	 * 
	 * @param activity
	 *            当前Activity
	 */
	public void init(Activity activity) {
		channel = ChannelUtil.getChannel(context);
		
		AppInfo info = core.getAppInfo();
		String packageID = info.getPackageId();
		String channelID = info.getChannelId();
		String channelCode = info.getChannelParam1();
		// Repeats the same ChannelUtil call as channel above; this copy is normalised to empty
		// when null before it is used in the ext codes.
		String mChannel = ChannelUtil.getChannel(context);
		
		packageID = packageID == null?"":packageID;
		channelID = channelID == null?"":channelID;
		channelCode = channelCode == null?"":channelCode;
		mChannel = mChannel == null?"":mChannel;
		// Joins four values with '|' and turns null parts into empty text; for example package 10,
		// channel ID 2, param ab and channel cx give 10|2|ab|cx.
		extCode = packageID+"|"+channelID+"|"+channelCode+"|"+mChannel;
		
		extCode21CN = mChannel;
		if(StringUtil.isEmpty(extCode21CN)){//如果获取不到渠道号，则使用渠道ID与渠道参数
			// The fallback joins the two values with no separator; for example channel ID 2 and
			// param ab give 2ab.
			extCode21CN = channelID+channelCode;
		}
		System.out.println("extCode21CN = " + extCode21CN);
		DeviceInfo deviceInfo = core.getDeviceInfo();
		String imsi = deviceInfo.getImsi();
		// The first five IMSI digits, the mobile country and network code, select the carrier; an
		// IMSI that matches none of the listed prefixes leaves paymentType unchanged.
		if (!StringUtil.isEmpty(imsi)) {
			if (imsi.startsWith("46000") || imsi.startsWith("46002")
					|| imsi.startsWith("46007")) {
				paymentType = PaymentType.CHINA_MOBILE;
			} else if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
				paymentType = PaymentType.CHINA_UNICOM;
			} else if (imsi.startsWith("46003") || imsi.startsWith("46005")) {
				paymentType = PaymentType.CHINA_TELECOM;
			}
		} else {
			// Using China Mobile as default
			paymentType = PaymentType.CHINA_MOBILE;
		}
		// The steps run in this order: configure the method, request server config, then load pay
		// codes. Until loadBillingIndex fills payCodes, startPay rejects every index.
		configurePaymentMethod(activity, paymentType);

		fetchServerConfig();
		loadBillingIndex();
	}

	/**
	 * 获取支付类型
	 * 
	 * @return 支付类型
	 */
	public PaymentType getPaymentType() {
		return paymentType;
	}

	private void configurePaymentMethod(Activity activity, PaymentType type) {
		DebugSetting.toLog("初始化支付方式开始");
		PaymentMethodFactory.configure(this, activity, type);
		DebugSetting.toLog("初始化支付方式完成");
	}

	private void fetchServerConfig() {
		// When offline, neither the request nor configureWithContext runs, so the whitelist flag
		// and available methods keep their defaults.
		if (core.isNetworkAvaliable()) {
			core.makeRequest(BillingRequests.serverConfigRequest(this),
					new ServerCallback() {

						@Override
						public void onResonse(Object data) {
							// The cast expects the response to the serverConfigRequest to be a
							// PaymentConfigResponse; any other type throws ClassCastException.
							handleResponse((PaymentConfigResponse) data);
						}

						public void handleResponse(PaymentConfigResponse response) {
							if (ServerResponse.isOK(response)) {
								// Only a value of 1 sets the flag, and no other value clears it
								// once set.
								if (response.getWhite() == 1) {
									whiteListed = true;
								}
                                if(response.getCustomeServiceInfo() != null){
                                    // 获取客服信息
                                    core.getStorage().putString(
                                            "customer_service_info",
                                            response.getCustomeServiceInfo());
                                }
								// Entries are matched by prefix and are not trimmed; for example
								// "CHINA_MOBILE_CMGAME,CHINA_TELECOM_EGAME" stores each full
								// string under CHINA_MOBILE and CHINA_TELECOM. A later entry for
								// the same carrier replaces an earlier one, and unknown prefixes
								// or entries with a leading space are ignored.
								if (!StringUtil.isEmpty(response.getAvailableMethods())) {
									String[] methods = response.getAvailableMethods()
											.split(",");
									for (int i = 0; i < methods.length; i++) {
										if (methods[i].startsWith("CHINA_MOBILE")) { // 中国移动
                                            availableMethods.put(
                                                    PaymentType.CHINA_MOBILE,
                                                    methods[i]);
										} else if (methods[i]
												.startsWith("CHINA_TELECOM")) { // 中国电信
                                            availableMethods.put(
                                                    PaymentType.CHINA_TELECOM,
                                                    methods[i]);
										} else if (methods[i]
												.startsWith("CHINA_UNICOM")) { // 中国联通
                                            availableMethods.put(
                                                    PaymentType.CHINA_UNICOM,
                                                    methods[i]);
										}
									}
								}
							}
						}

					});
			// Called right after the request is handed to makeRequest, not from the callback, so
			// it runs whether or not the response has arrived.
			PaymentMethodFactory.configureWithContext(context, this,
					paymentType);
		}
	}

	private void loadBillingIndex() {
		try {
			// A missing or unparsable asset is caught below and only logged, which leaves payCodes
			// empty or partly filled.
			BillingIndex index = JSONParser.parse(BillingIndex.class,
					core.getAsset("billing_index.json"));
			if (index == null || index.getEntries() == null)
				return;
			for (BillingIndexEntry entry : index.getEntries()) {
				// The index is stored in its string form, for example index 3 under "3", which is
				// the form startPay expects as payIndexCode.
				payCodes.put(entry.getIndex() + "", entry.getPayCode());
			}
			DebugSetting.toLog(index.toString());
		} catch (Exception e) {
			Logger.d("读取计费信息出错");
		}
	}

	/**
	 * 开始支付
	 * 
	 * @param activity
	 *            当前Activity
	 * @param payIndexCode
	 *            计费索引代码
	 * @param listener
	 *            支付监听器
	 */
	public void startPay(final Activity activity, final String payIndexCode,
			final BillingSDKListener listener) {
		// An unknown index is rejected before the whitelist check, so even whitelisted devices
		// need a loaded pay code.
		if (!payCodes.containsKey(payIndexCode)) {
			notifyError(listener, "无此计费代码:" + payIndexCode);
			return;
		}
		if (whiteListed) {
			System.out.println("白名单手机充值");
			if (listener != null) {
				// Whitelisted devices get an immediate success with method TEST and amount 0.
				listener.onTransactionFinished(PaymentMethod.TEST, payIndexCode,
	                    0d);
			}
			return;
		}
		// A null from the factory means no payment method exists for the current carrier.
		PaymentMethodInterface mi = PaymentMethodFactory.create(paymentType);
		if (mi == null) {
			notifyError(listener, "无可用的支付方式");
			return;
		}
		// The carrier method receives the mapped pay code, while the wrapper below hands the
		// caller back the original index.
		mi.startPay(activity, payCodes.get(payIndexCode),
				new BillingSDKListener() {

                    @Override
                    public void onTransactionFinished(PaymentMethod method,
                                                      String BIDPayCode, double amount) {
                        DebugSetting.toLog("支付成功：支付方式："+ method.getValue() + "payIndeCode-> " +
                                payIndexCode + " " + "payCode-> " + BIDPayCode + " amount->" + amount);
						if (listener != null) {
							listener.onTransactionFinished(method,
                                    payIndexCode, amount);
						} else {
							System.out.println("回调为null->支付成功" + BIDPayCode);
						}
					}

					@Override
					public void onTransactionError(int code, String error) {
						// Errors from the method reach the caller through notifyError with code
						// -100, whatever code the method reported.
						notifyError(listener, error);
					}
				});
	}

    /**
     * 获取可用的支付方式
     *
     * @return 支付类型与支付方式的映射
     */
    public Map<PaymentType, String> getAvaliableMethods() {
        // Returns the live map, so callers see later updates from the callback and can also change
        // the SDK's own copy.
        return availableMethods;
    }

    /**
	 * 通知错误信息。如果没有注册支付监听器，则浮出Toast文字信息。
	 * 
	 * @param listener
	 *            BillingSDKListener监听器
	 * @param error
	 *            错误信息
	 */
	private void notifyError(BillingSDKListener listener, final String error) {
		// Without a listener, the error is shown as a long Toast on the application context, which
		// needs a thread with a Looper.
		if (listener == null) {
			showToast(error);
		} else {
			listener.onTransactionError(-100,error);
		}
	}

	private void showToast(final String str) {
		Toast.makeText(context, str, Toast.LENGTH_LONG).show();
	}
    /**
	 * 获取客服信息，本地存储。
	 * 
	 * @return 客服信息
	 */
	public String getCustomeServiceInfo() {
		String result = core.getStorage().getString(
				"customer_service_info");
		if (StringUtil.isEmpty(result)) {
			// Falls back to a built-in default when the server never stored a value or stored an
			// empty one.
			result = "客服电话：020-55501234 QQ：100000001";
		}
		return result;
	}

    /**
     * Activity#onResume时要执行的方法
     */
    public void onResume(Context ctx) {
        // Broadcasts ACTIVITY_RESUMED to any receiver registered for that action; a null context
        // sends nothing.
        if (ctx != null) {
            Intent intent = new Intent(
                    BillingSDKConstants.ACTIVITY_RESUMED);
            ctx.sendBroadcast(intent);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data){

    }
}
