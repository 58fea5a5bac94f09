/*
 * Implements the SDK listener by posting each callback as a Message to itself and replaying it on
 * the wrapped listener in handleMessage. The no-argument Handler constructor binds to the creating
 * thread's looper, so callbacks arrive on the thread that built the wrapper. Code 100 carries a
 * PaymentMessage for success; code 200 carries the error code in arg1 and the text in obj.
 */
package mobi.zendanix.sdk.billing.methods.chinatelecom;

import android.os.Handler;
import android.os.Message;

import mobi.zendanix.sdk.billing.BillingSDKListener;
import mobi.zendanix.sdk.billing.PaymentMethod;

/**
 * 回调监听类的处理类
 *
 */
public class ListenerHandler
        extends Handler
        implements BillingSDKListener {

    private BillingSDKListener listener;

    public ListenerHandler(BillingSDKListener listener) {
        // Must run on a thread that has a Looper, or the Handler constructor throws.
        super();
        this.listener = listener;
    }

    @Override
    public void onTransactionFinished(PaymentMethod paymentMethod, String payCode, double amount) {
        PaymentMessage paymentMessage = new PaymentMessage(paymentMethod, payCode, amount);
        Message message = Message.obtain(this, 100, paymentMessage);
        sendMessage(message);
    }

    @Override
    public void onTransactionError(int code, String message) {
        Message msg = Message.obtain(this, 200, code, 0, message);
        sendMessage(msg);
    }

    @Override
    public void handleMessage(Message msg) {
        // With a null wrapped listener every message is dropped.
        if (listener != null) {
            switch (msg.what) {
                case 100: {
                    PaymentMessage paymentMessage = (PaymentMessage) msg.obj;
                    if (paymentMessage != null) {
                        listener.onTransactionFinished(paymentMessage.getMethod(),
                                paymentMessage.getPayCode(), paymentMessage.getAmount());
                    }
                    break;
                }

                case 200: {
                    int errorCode = msg.arg1;
                    String errorMessage = (String) msg.obj;
                    listener.onTransactionError(errorCode, errorMessage);
                    break;
                }

                default:
                    break;
            }
        }
    }
}
