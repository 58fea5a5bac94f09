/*
 * Static facade that forwards statistics calls to a locally bound StatService: screen resume and
 * pause, levels, payments, item use, bonuses, profile sign-in and custom events. init binds the
 * service on the application context, and ServiceLink stores the service and a connected flag once
 * the bind completes. Until then, after a disconnect, or after onDestroy, every forwarding call is
 * dropped silently. init must come first, and onDestroy unbinds and clears the shared static
 * state.
 */
package mobi.zendanix.sdk.stat;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.HashMap;

import mobi.zendanix.sdk.stat.service.StatService;

public class StatSDK{

	//  渠道号
	public static String CHANNEL_ID = "";

	public StatSDK(){
		
	}
	
	public static final int VERSION = 1;
	
	/**
	 * Set only by ServiceLink.onServiceConnected and cleared by onDestroy; it stays set after
	 * onServiceDisconnected, which is why each call also checks connection.isConnected().
	 */
	private static StatService service;
	private static ServiceLink connection;

	public static void init(Context context){
		if(context == null){
			throw new IllegalArgumentException("context is null");
		}
		
		// Binding on the application context ties the binding to the application rather than the
		// passed Activity, and onDestroy unbinds on the same application context.
		Context appContext = context.getApplicationContext();
		
		connection  = new ServiceLink();
		Intent intent = new Intent(context, StatService.class);
		appContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}
	
	public static void onResume(Activity activity){
		if(service != null && connection.isConnected()){
			service.onResume(activity);
		}
	}

	public static void onPause(Activity activity){
		if(service != null && connection.isConnected()){
			service.onPause(activity);
		}
	}
	
	public static void startLevel(String lvl){
		if(service != null && connection.isConnected()){
			service.startLevel(lvl);
		}
	}

	public static void failLevel(String lvl){
		if(service != null && connection.isConnected()){
			service.failLevel(lvl);
		}
	}
	
	public static void finishLevel(String lvl){
		if(service != null && connection.isConnected()){
			service.finishLevel(lvl);
		}
	}
	
	public static void pay(double money, String item, int num, double price, int channel){
		if(service != null && connection.isConnected()){
			service.pay(money, item, num, price, channel);
		}
	}

	/**
	 * Shorthand with an empty item name and price 0; for example, pay(6.0, 1, 2) forwards pay(6.0,
	 * "", 1, 0, 2).
	 */
	public static void pay(double cash, int num, int source){
		pay(cash, "", num, 0, source);
	}
	
	public static void use(String item, int num, double price){
		if(service != null && connection.isConnected()){
			service.use(item, num, price);
		}
	}

	/**
	 * The virtual coin amount is forwarded in the price slot, with an empty item name and count 0.
	 */
	public static void bonus(double virtual_coin, int source){
		bonus("", 0, virtual_coin, source);
	}
	
	public static void bonus(String item, int num, double price, int source){
		if(service != null && connection.isConnected()){
			service.bonus(item, num, price, source);
		}
	}
	
  	/**
  	 * Signs in with an empty provider string.
  	 */
  	public static void onProfileSignIn(String puid){
  		onProfileSignIn("", puid);
  	}

	public static void onProfileSignIn(String provider, String puid){
		if(service != null && connection.isConnected()){
			service.onProfileSignIn(provider, puid);
		}
	}
	
  	public static void onProfileSignOff(){
  		if(service != null && connection.isConnected()){
  			service.onProfileSignOff();
  		}
  	}
  	
  	public static void setPlayerLevel(int level){
  		if(service != null && connection.isConnected()){
  			service.setPlayerLevel(level);
  		}
  	}


	/**
	 * 发送自定义事件到统计服务器
	 * @param event_id
	 */
	public static void onEvent(String event_id){
		onEvent(event_id, null);
	}

	public static void onEvent(String event_id, HashMap<String, String> attributes)
	{
		if(service != null && connection.isConnected()){
			service.onEvent(event_id, attributes);
		}
	}

	public static void onEventValue(String event_id, HashMap<String, String> attributes, int duration)
	{
		if(service != null && connection.isConnected()){
			service.onEventValue(event_id, attributes, duration);
		}
	}

	
	public static void onDestroy(Context context){
		if(context == null){
			throw new IllegalArgumentException("context is null");
		}
		
		// Does nothing if init was never called, or once the link is unbound.
		if(connection != null){
			context = context.getApplicationContext();
			
			context.unbindService(connection);
			connection = null;
			service = null;
		}
	}

	private static class ServiceLink implements ServiceConnection{
		private boolean connected;
		
		public boolean isConnected(){
			return connected;
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder iBinder) {
			// The cast relies on the bound service being the in-process StatService, whose binder
			// is a LocalBinder.
			StatService.LocalBinder binder = (StatService.LocalBinder)iBinder;
			if(binder != null){
				service = binder.getService();
				connected = true;
				
				System.out.println("Stat Service Start!");
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			connected = false;
			
			System.out.println("Stat Service Stop!");
		}
	}
}
