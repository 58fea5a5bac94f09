package mobi.zendanix.sdk;

import android.content.Context;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

import mobi.zendanix.sdk.app.AppInfo;
import mobi.zendanix.sdk.app.AppInfoProvider;
import mobi.zendanix.sdk.app.PermissionUtil;
import mobi.zendanix.sdk.device.DeviceCollector;
import mobi.zendanix.sdk.device.DeviceInfo;
import mobi.zendanix.sdk.server.AsyncRequest;
import mobi.zendanix.sdk.server.ServerCallback;
import mobi.zendanix.sdk.server.ServerRequest;
import mobi.zendanix.sdk.server.SyncRequest;
import mobi.zendanix.sdk.stat.prefs.PrefsStore;
import mobi.zendanix.sdk.util.Logger;

/**
 * SDK核心类，通过此类获取一些公共信息，如设备信息、应用信息等。
 */
public class ZendaNixSDK {

	/**
	 * SDK全局变量。是否启用SSL连接。
	 */
	public static boolean ENABLE_SSL = true;

	/**
	 * SDK单例，全局只有一个ShouMengSDK对象。
	 */
	private static ZendaNixSDK instance;

	/**
	 * 单例模式下，单例持有的应用上下文对象。
	 */
	private Context appContext;

	/**
	 * 应用信息
	 */
	private AppInfo appInfo;
	/**
	 * 设备信息
	 */
	private DeviceInfo deviceInfo;

	/**
	 * 构造SDK对象，构造方法私有化，屏蔽外部调用。
	 * 
	 * @param context
	 *            应用上下文[Activity或Application均可]
	 */
	private ZendaNixSDK(Context context) {
		// A null context leaves appContext null; getAsset then throws NullPointerException and the
		// other getters pass null on.
		if (context != null) {
			// Keeps the application context rather than the caller's Activity, so the singleton
			// does not hold an Activity alive.
			this.appContext = context.getApplicationContext();
		}
	}

	/**
	 * 获取ShouMengSDK对象，ZendaNixSDK对象是一个全局单例。
	 * 
	 * @param context
	 *            应用上下文[Activity或Application均可]
	 * 
	 * @return ZendaNixSDK对象
	 */
	public static ZendaNixSDK getInstance(Context context) {
		// Only the first call's context is used, and Logger is enabled once with it; later calls
		// ignore their argument.
		if (instance == null) {
			instance = new ZendaNixSDK(context);
			Logger.enable(context);
		}
		return instance;
	}

	/**
	 * 获取应用信息。
	 * 
	 * @return AppInfo对象，包含应用信息。
	 */
	public AppInfo getAppInfo() {
		// Built on first call and cached for the life of the singleton. A null result (no context)
		// is not cached, so it is rebuilt on every call.
		if (this.appInfo == null) {
			this.appInfo = AppInfoProvider.buildAppInfo(this.appContext);
		}
		return this.appInfo;
	}

	/**
	 * 获取设备信息
	 * 
	 * @return DeviceInfo对象，包含设备信息。
	 */
	public DeviceInfo getDeviceInfo() {
		// Collected once and cached; later changes on the device are not seen.
		if (this.deviceInfo == null) {
			this.deviceInfo = DeviceCollector
					.collectDeviceInfo(this.appContext);
		}
		return this.deviceInfo;
	}

	/**
	 * 获取本地存储对象，用于存取键值对。
	 * 
	 * @return 本地存储对象
	 */
	public PrefsStore getStorage() {
		return PrefsStore.getInstance(this.appContext);
	}

	/**
	 * 查询是否拥有某一个权限。
	 * 
	 * @param permission
	 *            要查询的权限名称。
	 * 
	 * @return true 表示拥有此权限，false 表示未拥有此权限。
	 */
	public boolean hasPermission(String permission) {
		return PermissionUtil.checkPermission(this.appContext, permission);
	}

	/**
	 * 获取assets资源
	 * 
	 * @param assetName
	 *            assets资源名称，需要填写全路径名称。
	 * 
	 * @return 资源文件的输入流，调用方负责关闭此输入流。
	 * 
	 * @throws IOException
	 *             当资源不存在时，抛出IOException异常
	 */
	public InputStream getAsset(String assetName) throws IOException {
		return this.appContext.getAssets().open(assetName);
	}

	/**
	 * 检查assets资源是否存在。
	 * 
	 * @param assetName
	 *            assets资源名称，需要填写全路径名称。
	 * @return true 表示文件存在，false 表示文件不存在
	 */
	public boolean isAssetExists(String assetName) {
		// Stays false when opening throws or the stream is null.
		boolean result = false;
		try {
			InputStream is = this.getAsset(assetName);
			result = is != null;
			// Only existence matters, so the stream is closed at once.
			is.close();
		} catch (IOException e) {
			// 资源无法打开时视为不存在
		}
		return result;
	}

	/**
	 * 网络环境是否可用。指网络可用，包含WIFI和移动网络。
	 * 
	 * @return true 表示网络可用，false 表示网络不可用
	 */
	public boolean isNetworkAvaliable() {
		return DeviceCollector.isMobileOrWifiConnected(this.appContext);
	}

	/**
	 * WIFI环境是否可用。
	 * 
	 * @return true 表示WIFI可用，false 表示WIFI不可用
	 */
	public boolean isWifiAvaliable() {
		return DeviceCollector.isWifiConnected(this.appContext);
	}

	/**
	 * APK是否被安装。
	 * 
	 * @param packageName
	 *            APK的包名
	 * @return true 表示安装，false 表示未安装
	 */
	public boolean isApkInstalled(String packageName) {
		return DeviceCollector.isPackageInstalled(this.appContext, packageName);
	}

	/**
	 * 网络请求，不设置回调对象。
	 * 
	 * @param request
	 *            网络请求对象
	 */
	public void makeRequest(ServerRequest request) {
		AsyncRequest.makeRequest(request);
	}

	/**
	 * 网络请求，此方法设置回调对象。
	 * 
	 * @param request
	 *            请求对象实例
	 * @param callback
	 *            请求回调类
	 */
	public void makeRequest(ServerRequest request, ServerCallback callback) {
		AsyncRequest.makeRequest(request, callback);
	}

	/**
	 * 同步网络请求，返回服务器端响应对象。
	 * 
	 * @param request
	 *            请求对象实例
	 * @return 服务器端响应对象
	 */
	public Object makeSyncRequest(ServerRequest request) {
		return SyncRequest.request(request);
	}

	/**
	 * 浮出提示语
	 * 
	 * @param s
	 *            提示文字
	 */
	public void makeToast(String s) {
		// Without a context the text is dropped and no toast is shown.
		if (appContext != null) {
			Toast.makeText(appContext, s, Toast.LENGTH_LONG).show();
		}
	}
}
