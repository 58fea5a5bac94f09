/*
 * Payment record tagged STAT_PAY with total money, item, count, unit price and an integer source.
 * PaySerializer writes money first, then item, number, price and source.
 */
package mobi.zendanix.sdk.stat.message;

public class PayEvent extends StatMessage {

	private double money;
	private String item;
	private int number;
	private double price;
	private int source;

	public PayEvent(double money, String item, int number, double price,
			int source) {
		super(STAT_PAY);
		this.money = money;
		this.item = item;
		this.number = number;
		this.price = price;
		this.source = source;
	}

	public double getMoney() {
		return money;
	}

	public String getItem() {
		return item;
	}

	public int getNumber() {
		return number;
	}

	public double getPrice() {
		return price;
	}

	public int getSource() {
		return source;
	}

}
