/*
 * Full-screen translucent dialog around BillingConfirmDialogView. It forwards the confirm button,
 * the close button and the back key to listeners set through chainable setters.
 */
package mobi.zendanix.sdk.billing.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import mobi.zendanix.sdk.billing.code.BillingCode;

public class BillingConfirmDialog extends Dialog implements View.OnClickListener {
	private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;
	private boolean confirmed;
	private BillingConfirmDialogView contentView;

	public BillingConfirmDialog(Context context, BillingCode code) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);

		contentView = new BillingConfirmDialogView(context, code);
		setContentView(contentView);

		contentView.getConfirmButton().setOnClickListener(this);
		contentView.getCloseButton().setOnClickListener(this);
	}

	public BillingConfirmDialog setPositiveButtonClickListener(View.OnClickListener positiveButtonClickListener) {
		this.positiveListener = positiveButtonClickListener;
		return this;
	}

	public BillingConfirmDialog setNegativeButtonClickListener(View.OnClickListener negitiveButtonClickListener) {
		this.negativeListener = negitiveButtonClickListener;
		return this;
	}

	/**
	 * Does not call super, so back never dismisses the dialog; before confirmation it calls the
	 * negative listener with a null view, and afterwards it does nothing.
	 */
	@Override
	public void onBackPressed() {
		if(!confirmed && negativeListener != null){
			negativeListener.onClick(null);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == contentView.getConfirmButton()) {
			confirmed = true;

			// Disabling both buttons, together with the confirmed flag, stops a second confirm, a
			// close tap and the back-key path once confirm has been pressed.
			contentView.getConfirmButton().setEnabled(false);
			contentView.getCloseButton().setEnabled(false);

			if (positiveListener != null) {
				positiveListener.onClick(v);
			}
		} else if (v == contentView.getCloseButton()) {
			if (negativeListener != null) {
				negativeListener.onClick(v);
			}
		}
	}
}
