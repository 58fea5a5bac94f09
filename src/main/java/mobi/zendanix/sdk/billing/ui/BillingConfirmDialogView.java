/*
 * Builds in code the content of the purchase confirmation dialog. A dimmed full-screen backdrop
 * holds a centred 360 by 230 dip panel. The panel has a title bar with a close button, a left
 * column with the item name and fee from the BillingCode, and a right column with the app icon and
 * a confirm button. Everything is built once from the constructor, and the two buttons are kept in
 * fields so BillingConfirmDialog can attach its click handling.
 */
package mobi.zendanix.sdk.billing.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.zendanix.sdk.billing.code.BillingCode;
import mobi.zendanix.sdk.resource.ResourceLoader;
import mobi.zendanix.sdk.util.MetricUtil;

public class BillingConfirmDialogView extends RelativeLayout {
	/**
	 * Child ids used by the BELOW rules; only TITLE_LAYOUT_ID and ICON_VIEW_ID are referenced, and
	 * ids that share a parent must stay distinct.
	 */
	private static final int TITLE_LAYOUT_ID = 1;
	private static final int DESCRIPTION_LAYOUT_ID = 2;
	private static final int ICON_LAYOUT_ID = 3;
	private static final int ICON_VIEW_ID = 4;

	private Button confirmButton;
	private Button closeButton;

	public BillingConfirmDialogView(Context context, BillingCode code) {
		super(context);

		buildLayout(context, code);
	}

	/**
	 * Runs from the constructor, before any subclass fields are initialised; an override must
	 * still assign confirmButton and closeButton, which BillingConfirmDialog wires in its own
	 * constructor.
	 */
	protected void buildLayout(Context context, BillingCode code) {
		// 0xCC000000 is black at alpha 0xCC, about 80%, dimming the screen behind the panel; being
		// clickable lets the backdrop take taps so they do nothing and do not reach views
		// underneath.
		setBackgroundColor(0xCC000000);
		setClickable(true);

		// Base spacing of 5 dip; the other gaps are multiples of it, for example margin * 6 gives
		// 30 dip above the icon and above the confirm button.
		int margin = MetricUtil.getDip(context, 5);

		//1、构建主View
		RelativeLayout viewContainer = new RelativeLayout(context);
		RelativeLayout.LayoutParams viewContainerParams =
				new RelativeLayout.LayoutParams(MetricUtil.getDip(context, 360), MetricUtil.getDip(context, 230));
		viewContainerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		viewContainer.setLayoutParams(viewContainerParams);
		// The nine-patch background stretches to the panel's fixed size and is loaded by
		// ResourceLoader from an asset path.
		viewContainer.setBackgroundDrawable(ResourceLoader.getNinePatchDrawable("assets/mobi/zendanix/sdk/billing/bg.9.png"));
		addView(viewContainer);

		//1.1、Title
		RelativeLayout titleLayout = new RelativeLayout(context);
		titleLayout.setId(TITLE_LAYOUT_ID);
		// A 40 dip bar spanning the panel width, minus 5 dip on the left, top and right; both
		// columns below anchor to it through BELOW.
		RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, MetricUtil.getDip(context, 40));
		titleLayoutParams.setMargins(margin, margin, margin, 0);
		titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		titleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		titleLayout.setLayoutParams(titleLayoutParams);
		titleLayout.setBackgroundDrawable(ResourceLoader.getBitmapDrawable("assets/mobi/zendanix/sdk/billing/title.bg.png"));
		viewContainer.addView(titleLayout);
		//1.1.1、Close Button
		closeButton = new Button(context);
		RelativeLayout.LayoutParams closeButtonParams =
				new RelativeLayout.LayoutParams(MetricUtil.getDip(context, 32),
						MetricUtil.getDip(context, 32));
		closeButtonParams.setMargins(0, 0, margin, 0);
		closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
		closeButton.setLayoutParams(closeButtonParams);
		closeButton.setBackgroundDrawable(ResourceLoader.getBitmapDrawable("assets/mobi/zendanix/sdk/billing/close.png"));
		// The × text is drawn on top of the close.png background.
		closeButton.setText("×");
		titleLayout.addView(closeButton);
		//1.1.2、Text title
		TextView textView = new TextView(context);
		RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		textView.setGravity(Gravity.CENTER);
		textView.setText("订单确认");
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
		textView.setTextColor(Color.WHITE);
		textView.setLayoutParams(textViewParams);
		titleLayout.addView(textView);

		//1.2、Describe
		LinearLayout descriptionLayout = new LinearLayout(context);
		descriptionLayout.setId(DESCRIPTION_LAYOUT_ID);
		descriptionLayout.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams descriptionLayoutParams =
				new RelativeLayout.LayoutParams(MetricUtil.getDip(context, 240), LayoutParams.MATCH_PARENT);
		descriptionLayoutParams.addRule(RelativeLayout.BELOW, TITLE_LAYOUT_ID);
		descriptionLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		descriptionLayoutParams.setMargins(margin * 2, margin, 0, margin);
		descriptionLayout.setLayoutParams(descriptionLayoutParams);
		viewContainer.addView(descriptionLayout);

		// One LayoutParams instance is shared by all five lines and gives each a 5 dip top gap, so
		// changing it changes every line.
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		textParams.setMargins(0, margin, 0, 0);

		TextView textView1 = new TextView(context);
		textView1.setText("尊敬的用户，您即将购买：");
		textView1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		textView1.setLayoutParams(textParams);
		descriptionLayout.addView(textView1);

		TextView textView2 = new TextView(context);
		textView2.setText(code.getItemName());
		textView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
		textView2.setTextColor(0xFFE59325);
		textView2.setLayoutParams(textParams);
		descriptionLayout.addView(textView2);

		TextView textView3 = new TextView(context);
		// %.2f follows the default locale, so a fee of 3.0 shows as 3.00 here and in the
		// unit-price line; both lines read the same fee because the quantity is fixed at 1.
		textView3.setText(String.format("共需支付话费： %.2f元", code.getFee()));
		textView3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		textView3.setLayoutParams(textParams);
		descriptionLayout.addView(textView3);

		TextView textView4 = new TextView(context);
		textView4.setText(String.format("（单价：%.2f元，数量 1）", code.getFee()));
		textView4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		textView4.setTextColor(0xFFA6A6A6);
		textView4.setLayoutParams(textParams);
		descriptionLayout.addView(textView4);

		TextView textView5 = new TextView(context);
		textView5.setText("请点击“确认”发送短信购买");
		textView5.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		textView5.setLayoutParams(textParams);
		descriptionLayout.addView(textView5);

		//1.3、Icon
		RelativeLayout iconLayout = new RelativeLayout(context);
		// A right column 115 dip wide that stacks the icon and the confirm button, centred
		// horizontally.
		iconLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		iconLayout.setId(ICON_LAYOUT_ID);
		RelativeLayout.LayoutParams iconLayoutParams =
				new RelativeLayout.LayoutParams(MetricUtil.getDip(context, 115), LayoutParams.MATCH_PARENT);
		iconLayoutParams.addRule(RelativeLayout.BELOW, TITLE_LAYOUT_ID);
		iconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		iconLayoutParams.setMargins(0, margin, 0, margin);
		iconLayout.setLayoutParams(iconLayoutParams);
		viewContainer.addView(iconLayout);
		//1.3.1、Icon View
		ImageView iconView = new ImageView(context);
		iconView.setId(ICON_VIEW_ID);
		RelativeLayout.LayoutParams iconViewParams = new RelativeLayout.LayoutParams(MetricUtil.getDip(context, 64),
				MetricUtil.getDip(context, 64));
		iconViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		iconViewParams.setMargins(0, margin * 6, 0, 0);
		iconView.setLayoutParams(iconViewParams);
		// Shows the host application's own launcher icon from the package manager, not an SDK
		// asset.
		iconView.setBackgroundDrawable(context.getPackageManager()
				.getApplicationIcon(context.getApplicationInfo()));
		iconLayout.addView(iconView);
		//1.3.2、Confirm Button
		confirmButton = new Button(context);
		RelativeLayout.LayoutParams confirmButtonParams = new RelativeLayout.LayoutParams(MetricUtil.getDip(context, 90), MetricUtil.getDip(context, 34));
		confirmButtonParams.setMargins(0, margin * 6, 0, 0);
		confirmButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Sits 30 dip below the 64 dip icon through the ICON_VIEW_ID rule, which only works
		// because both views share iconLayout as their parent.
		confirmButtonParams.addRule(RelativeLayout.BELOW, ICON_VIEW_ID);
		confirmButton.setLayoutParams(confirmButtonParams);
		confirmButton.setBackgroundDrawable(ResourceLoader.getBitmapDrawable("assets/mobi/zendanix/sdk/billing/confirm_button.png"));
		confirmButton.setText("确认");
		iconLayout.addView(confirmButton);
	}

	/**
	 * Exposes the button so BillingConfirmDialog can set listeners and match the clicked view by
	 * identity.
	 */
	public Button getConfirmButton() {
		return confirmButton;
	}

	public Button getCloseButton() {
		return closeButton;
	}
}
