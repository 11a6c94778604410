/*
 * Builds and immediately shows alert dialogs for common prompts: a plain message, a yes/no
 * confirmation with or without a cancel callback, an item list, and text or number input. Each
 * show stores its listener in a field, and for input dialogs its EditText as well. The button
 * handlers read these fields only when clicked, together with the data object from setData, which
 * is passed back unchanged to every callback. A later show of the same kind therefore replaces the
 * listener and field that an earlier, still open dialog will use.
 */
package com.zalbeza.android.fwk.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zalbeza.android.fwk.listeners.OnConfirmCancelListener;
import com.zalbeza.android.fwk.listeners.OnConfirmListener;
import com.zalbeza.android.fwk.listeners.OnInsertNumberLinstener;
import com.zalbeza.android.fwk.listeners.OnInsertTextLinstener;
import com.zalbeza.android.fwk.listeners.OnSelectListener;

/**
 * Suppresses the warnings for AlertDialog.setButton and setButton2, which the message and confirm
 * dialogs use to add their positive and negative buttons.
 */
@SuppressWarnings("deprecation")
public class MsgBox {
	// ------[ ATTRIBUTES ]-------------------------
	private Context cContext;
	private View cView;
	/**
	 * Read at click time, so a setData call made after show still reaches the callback; null if
	 * never set.
	 */
	private Object cData = null;
	private OnSelectListener cOnSelectListener;
	private OnConfirmListener cOnConfirmListener;
	private OnConfirmCancelListener cOnConfirmCancelListener;
	private OnInsertTextLinstener cOnInsertTextListener;
	private OnInsertNumberLinstener cOnInsertNumberListener;

	// ------[ METHODS ]-------------------------
	public MsgBox(Context pContext) {
		cContext = pContext;
	}

	public void setData(Object pData) {
		cData = pData;
	}

	public Object getData() {
		return cData;
	}

	/**
	 * The OK button only dismisses the dialog; no callback is involved.
	 */
	public void show(String pTitle, String pText) {
		AlertDialog.Builder builder = new AlertDialog.Builder(cContext);
		AlertDialog alert = builder.create();
		alert.setTitle(pTitle);
		alert.setMessage(pText);
		alert.setButton(cContext.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alert.show();
	}

	/**
	 * No and a back press close the dialog without calling the listener; only Yes calls onConfirm.
	 */
	public void show(String pTitle, String pText, OnConfirmListener pOnConfirmListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(cContext);
		AlertDialog alert = builder.create();
		alert.setTitle(pTitle);
		alert.setMessage(pText);
		cOnConfirmListener = pOnConfirmListener;
		alert.setButton(cContext.getString(android.R.string.yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				cOnConfirmListener.onConfirm(cContext, cData);
				dialog.cancel();
			}
		});
		alert.setButton2(cContext.getString(android.R.string.no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		alert.show();
	}

	public void show(String pTitle, String pText, OnConfirmCancelListener pOnConfirmCancelListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(cContext);
		AlertDialog alert = builder.create();
		alert.setTitle(pTitle);
		alert.setMessage(pText);
		cOnConfirmCancelListener = pOnConfirmCancelListener;
		alert.setButton(cContext.getString(android.R.string.yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				cOnConfirmCancelListener.onConfirm(cContext, cData);
				dialog.cancel();
			}
		});
		alert.setButton2(cContext.getString(android.R.string.no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				cOnConfirmCancelListener.onCancel(cContext, cData);
				dialog.cancel();
			}
		});
		// Blocks back press and outside taps, so the dialog closes only through a button and one
		// of onConfirm or onCancel is always called.
		alert.setCancelable(false);
		alert.show();
	}

	/**
	 * choice is the zero-based index into pItems, so the second item yields 1.
	 */
	public void show(String pTitle, String[] pItems, OnSelectListener pOnSelectListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(cContext);
		builder.setTitle(pTitle);
		cOnSelectListener = pOnSelectListener;
		builder.setItems(pItems, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int choice) {
				cOnSelectListener.onSelect(cContext, choice, cData);
			}
		});
		builder.show();
	}

	/**
	 * A null default leaves the field empty.
	 */
	public void show(String pTitle, String pText, OnInsertTextLinstener pOnInsertTextLinstener) {
		show(pTitle, pText, null, pOnInsertTextLinstener);
	}

	public void show(String pTitle, String pText, String pDefaultValue, OnInsertTextLinstener pOnInsertTextLinstener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(cContext);
		builder.setTitle(pTitle);
		builder.setMessage(pText);
		cView = new EditText(cContext);
		((EditText) cView).setSingleLine();
		// A default value is fully selected, so typing replaces it instead of appending.
		if (pDefaultValue != null) {
			((EditText) cView).setText(pDefaultValue);
			((EditText) cView).setSelection(0, pDefaultValue.length());
		}
		builder.setView(cView);
		cOnInsertTextListener = pOnInsertTextLinstener;
		builder.setPositiveButton(cContext.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Passes the text as typed, possibly empty; Cancel calls nothing.
				cOnInsertTextListener.onInsertText(cContext, ((EditText) cView).getText().toString(), cData);
			}
		});
		builder.setNegativeButton(cContext.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Canceled.
			}
		});
		builder.show();
	}

	public void show(String pTitle, String pText, Integer pDefaultValue, OnInsertNumberLinstener pOnInsertNumberLinstener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(cContext);
		builder.setTitle(pTitle);
		builder.setMessage(pText);
		// Single-line field limited to number input; a null default is shown as 0 and, like any
		// default, fully selected.
		cView = new EditText(cContext);
		((EditText) cView).setSingleLine();
		((EditText) cView).setInputType(InputType.TYPE_CLASS_NUMBER);
		if (pDefaultValue == null) {
			pDefaultValue = 0;
		}
		((EditText) cView).setText(pDefaultValue.toString());
		((EditText) cView).setSelection(0, pDefaultValue.toString().length());
		builder.setView(cView);
		cOnInsertNumberListener = pOnInsertNumberLinstener;
		builder.setPositiveButton(cContext.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				String inputText = ((EditText) cView).getText().toString();
				try {
					// "42" arrives as 42; an empty field or a value past Integer.MAX_VALUE, such
					// as 9999999999, throws, so a toast is shown and the listener is not called.
					cOnInsertNumberListener.onInsertNumber(cContext, Integer.parseInt(inputText), cData);
				}
				catch (NumberFormatException e) {
					Toast.makeText(cContext, "Ilegal value", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		builder.setNegativeButton(cContext.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Canceled.
			}
		});
		builder.show();
	}
}
