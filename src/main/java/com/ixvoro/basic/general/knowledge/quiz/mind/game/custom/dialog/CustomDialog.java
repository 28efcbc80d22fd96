/*
 * Builds a themed dialog from the custom_dialog layout, with a title, a message and up to two
 * buttons. Builder setters only record the title, the message and each button's text and listener,
 * and each returns the builder so calls can be chained. create then makes a new CustomDialog,
 * fills both text views and wires or hides the ok and cancel buttons through setButton before
 * setting the layout as content. Nothing is read before create, so setters may come in any order
 * but must all precede it.
 */
package com.ixvoro.basic.general.knowledge.quiz.mind.game.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixvoro.basic.general.knowledge.quiz.mind.game.R;

/**
 * A dialog in the layout custom_dialog with the style Dialog: a title, a message and up to two
 * buttons, ok for the positive one and cancel for the negative one.
 */
public class CustomDialog extends Dialog {

	/**
	 * The theme is passed straight to Dialog; create always passes R.style.Dialog.
	 */
	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Each create call inflates and wires a fresh dialog, so one builder can produce several
	 * dialogs with the same content.
	 */
	public static class Builder {
		private Context context;
		private String title, message;
		private String positiveButtonText, negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonListener, negativeButtonListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Only the text decides whether the ok button appears: a listener given with null text is
		 * never attached.
		 */
		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveButtonText = text;
			positiveButtonListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeButtonText = text;
			negativeButtonListener = listener;
			return this;
		}

		public CustomDialog create() {
			CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
			View layout = LayoutInflater.from(context).inflate(R.layout.custom_dialog, null);
			((TextView) layout.findViewById(R.id.title)).setText(title);
			((TextView) layout.findViewById(R.id.message)).setText(message);
			// Ok reports BUTTON_POSITIVE and cancel BUTTON_NEGATIVE as the which argument,
			// matching what a standard AlertDialog listener would receive.
			setButton(dialog, (Button) layout.findViewById(R.id.ok), positiveButtonText, positiveButtonListener, DialogInterface.BUTTON_POSITIVE);
			setButton(dialog, (Button) layout.findViewById(R.id.cancel), negativeButtonText, negativeButtonListener, DialogInterface.BUTTON_NEGATIVE);
			dialog.setContentView(layout);
			return dialog;
		}

		// A button that was not set is not shown.
		private void setButton(final CustomDialog dialog, Button button, String text, final DialogInterface.OnClickListener listener, final int which) {
			// An unset button is GONE rather than INVISIBLE, so it takes no space in the layout.
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			// The click only forwards to the listener; the dialog is not dismissed here, so a
			// listener that wants it closed must dismiss it itself.
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onClick(dialog, which);
				}
			});
		}
	}
}
