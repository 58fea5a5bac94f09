/*
 * Immutable bonus record tagged STAT_BONUS. The constructor stores item, count, price and trigger,
 * and BonusSerializer writes them in that same order.
 */
package mobi.zendanix.sdk.stat.message;

public class BonusEvent extends StatMessage {

	private String item;
	private int num;
	private double price;
	private int trigger;

	public BonusEvent(String item, int num, double price, int trigger) {
		super(STAT_BONUS);
		this.item = item;
		this.num = num;
		this.price = price;
		this.trigger = trigger;
	}

	public String getItem() {
		return item;
	}

	public int getNum() {
		return num;
	}

	public double getPrice() {
		return price;
	}

	public int getTrigger() {
		return trigger;
	}

}
