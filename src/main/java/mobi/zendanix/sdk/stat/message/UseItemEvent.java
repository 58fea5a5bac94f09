package mobi.zendanix.sdk.stat.message;

/**
 * UseSerializer writes item, number and price after type and time.
 */
public class UseItemEvent extends StatMessage {

	private String item;
	private int number;
	private double price;

	public UseItemEvent(String item, int number, double price) {
		super(STAT_USE);
		this.item = item;
		this.number = number;
		this.price = price;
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

}
