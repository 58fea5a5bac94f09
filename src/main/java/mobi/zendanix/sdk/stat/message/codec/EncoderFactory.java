/*
 * Maps a StatMessage type code to the encoder that turns such a message into bytes. getInstance
 * lazily builds one shared factory, whose constructor registers one reusable encoder per code and
 * hands InitSerializer the Context from that first call. getSerializer then looks up the type. It
 * returns a raw MessageEncoder, so a message whose class does not match the encoder fails with
 * ClassCastException inside serialize.
 */
package mobi.zendanix.sdk.stat.message.codec;

import android.content.Context;
import android.util.SparseArray;

import mobi.zendanix.sdk.stat.message.StatMessage;
import mobi.zendanix.sdk.stat.message.codec.serializer.BonusSerializer;
import mobi.zendanix.sdk.stat.message.codec.serializer.EventSerializer;
import mobi.zendanix.sdk.stat.message.codec.serializer.EventValueSerializer;
import mobi.zendanix.sdk.stat.message.codec.serializer.FailLevelSerializer;
import mobi.zendanix.sdk.stat.message.codec.serializer.FinishLevelSerializer;
import mobi.zendanix.sdk.stat.message.codec.serializer.InitSerializer;
import mobi.zendanix.sdk.stat.message.codec.serializer.PauseSerializer;
import mobi.zendanix.sdk.stat.message.codec.serializer.PaySerializer;
import mobi.zendanix.sdk.stat.message.codec.serializer.ResumeSerializer;
import mobi.zendanix.sdk.stat.message.codec.serializer.SetPlayerLevelSerializer;
import mobi.zendanix.sdk.stat.message.codec.serializer.SignInSerializer;
import mobi.zendanix.sdk.stat.message.codec.serializer.SignOutSerializer;
import mobi.zendanix.sdk.stat.message.codec.serializer.StartLevelSerializer;
import mobi.zendanix.sdk.stat.message.codec.serializer.UseSerializer;

public class EncoderFactory {
	
	/**
	 * Shared instance, set on the first getInstance call; Context arguments in later calls are
	 * ignored.
	 */
	private static EncoderFactory instance = null;
	
	private EventSerializer eventSerializer;
	private SparseArray<MessageEncoder> serializers;
	
	public static EncoderFactory getInstance(Context context) {
		// Locking on the class makes the null check and creation one step, so concurrent first
		// calls build only one factory.
		synchronized (EncoderFactory.class) {
			if (instance == null) {
				instance = new EncoderFactory(context);
			}
		}
		return instance;
	}

	/**
	 * Each construction builds fresh encoders. Of these encoders, only InitSerializer keeps state,
	 * namely the Context it reads device details from.
	 */
	public EncoderFactory(Context context) {
		eventSerializer = new EventSerializer();
		serializers = new SparseArray<MessageEncoder>();
		serializers.put(StatMessage.STAT_INIT, new InitSerializer(context));
		serializers.put(StatMessage.STAT_RESUME, new ResumeSerializer());
		serializers.put(StatMessage.STAT_PAUSE, new PauseSerializer());
		serializers.put(StatMessage.STAT_SIGN_IN, new SignInSerializer());
		serializers.put(StatMessage.STAT_SIGN_OUT, new SignOutSerializer());
		serializers.put(StatMessage.STAT_START_LEVEL, new StartLevelSerializer());
		serializers.put(StatMessage.STAT_FINISH_LEVEL, new FinishLevelSerializer());
		serializers.put(StatMessage.STAT_FAIL_LEVEL, new FailLevelSerializer());
		serializers.put(StatMessage.STAT_SET_PLAYER_LEVEL, new SetPlayerLevelSerializer());
		serializers.put(StatMessage.STAT_PAY, new PaySerializer());
		serializers.put(StatMessage.STAT_USE, new UseSerializer());
		serializers.put(StatMessage.STAT_BONUS, new BonusSerializer());
		serializers.put(StatMessage.STAT_EVENT_VALUE, new EventValueSerializer());
	}
	
	public MessageEncoder getSerializer(int type) {
		// STAT_EVENT is served from its own field rather than the SparseArray; callers see the
		// same lookup either way.
		if (type == StatMessage.STAT_EVENT) {
			return eventSerializer;
		}
		// Unregistered codes yield null, for example getSerializer(4), so callers must check
		// before calling serialize.
		return serializers.get(type);
	}

}
