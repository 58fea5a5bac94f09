/*
 * Parcelable record of a payment's method, pay code and amount. It is the success payload in
 * ListenerHandler messages and the extra attached to the SMS sent and delivered intents. The
 * parcel holds the method's getValue() string, then the code, then the amount, and the creator
 * reads them back in that order.
 */
package mobi.zendanix.sdk.billing.methods.chinatelecom;

import android.os.Parcel;
import android.os.Parcelable;

import mobi.zendanix.sdk.billing.PaymentMethod;

public class PaymentMessage implements Parcelable {

    private PaymentMethod method;
    private String payCode;
    private double amount;

    public PaymentMessage(PaymentMethod method, String payCode, double amount) {
        this.method = method;
        this.payCode = payCode;
        this.amount = amount;
    }

    public PaymentMethod getMethod() {
        return method;
    }

    public String getPayCode() {
        return payCode;
    }

    public double getAmount() {
        return amount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // method must be non-null, and the round trip works only when getValue() equals the enum
        // constant's name, since fromParcel resolves the string with valueOf.
        dest.writeString(method.getValue());
        dest.writeString(payCode);
        dest.writeDouble(amount);
    }

    public static final Parcelable.Creator<PaymentMessage> CREATOR = new Parcelable.Creator<PaymentMessage>() {

        @Override
        public PaymentMessage createFromParcel(Parcel source) {
            return fromParcel(source);
        }

        @Override
        public PaymentMessage[] newArray(int size) {
            return newPaymentMessageArray(size);
        }

        public PaymentMessage fromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the reads follow the write order of
            // string, string, double.
            return new PaymentMessage(PaymentMethod.valueOf(source.readString()),
                    source.readString(), source.readDouble());
        }

        public PaymentMessage[] newPaymentMessageArray(int size) {
            return new PaymentMessage[size];
        }
    };

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PaymentMessage{");
        sb.append("method=").append(method);
        sb.append(", payCode='").append(payCode).append('\'');
        sb.append(", amount=").append(amount);
        sb.append('}');
        return sb.toString();
    }
}
