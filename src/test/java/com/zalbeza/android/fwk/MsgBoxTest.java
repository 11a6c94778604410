/*
 * Opens each kind of MsgBox dialog on a plain activity, presses its buttons or items through
 * Robolectric's shadows, and records what each listener receives. Every listener appends to
 * cHeard, so a test checks the order and content of the calls with one toString comparison. setUp
 * gives the box the data object "data", which every listener must receive alongside its own value.
 */
package com.zalbeza.android.fwk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import com.zalbeza.android.fwk.dialog.MsgBox;
import com.zalbeza.android.fwk.listeners.OnConfirmCancelListener;
import com.zalbeza.android.fwk.listeners.OnConfirmListener;
import com.zalbeza.android.fwk.listeners.OnInsertNumberLinstener;
import com.zalbeza.android.fwk.listeners.OnInsertTextLinstener;
import com.zalbeza.android.fwk.listeners.OnSelectListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MsgBoxTest {

	/**
	 * Each entry is one listener call, in the order the calls happened.
	 */
	private final List<String> cHeard = new ArrayList<String>();
	private MsgBox cBox;

	@Before
	public void setUp() {
		cBox = new MsgBox(Robolectric.buildActivity(Activity.class).setup().get());
		cBox.setData("data");
	}

	private static AlertDialog shown() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * The looper is run after the click so that any handling the dialog posts takes place before
	 * the next assertion.
	 */
	private static void press(int pButton) {
		shown().getButton(pButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void type(String pText) {
		((EditText) shadowOf(shown()).getView()).setText(pText);
	}

	@Test
	public void messageAndConfirmDialogsReachTheirListenersWithTheData() {
		cBox.show("Title", "Text");
		assertEquals("Title", shadowOf(shown()).getTitle().toString());
		assertEquals("Text", shadowOf(shown()).getMessage().toString());
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(!shown().isShowing());

		cBox.show("Title", "Sure?", (OnConfirmListener) (pContext, pData) -> cHeard.add("confirm " + pData));
		// A cancel on a plain confirm listener adds nothing, which is why "confirm data" appears
		// only once in the expected list.
		press(AlertDialog.BUTTON_NEGATIVE);
		cBox.show("Title", "Sure?", (OnConfirmListener) (pContext, pData) -> cHeard.add("confirm " + pData));
		press(AlertDialog.BUTTON_POSITIVE);

		final OnConfirmCancelListener listener = new OnConfirmCancelListener() {
			public void onConfirm(Context pContext, Object pData) {
				cHeard.add("yes " + pData);
			}

			public void onCancel(Context pContext, Object pData) {
				cHeard.add("no " + pData);
			}
		};
		cBox.show("Title", "Sure?", listener);
		// With a confirm-and-cancel listener the negative button reaches onCancel, giving "no
		// data" before "yes data".
		press(AlertDialog.BUTTON_NEGATIVE);
		cBox.show("Title", "Sure?", listener);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("[confirm data, no data, yes data]", cHeard.toString());
	}

	@Test
	public void listChoiceAndTextInputHandOnWhatWasChosen() {
		cBox.show("Title", new String[] { "one", "two" },
				(OnSelectListener) (pContext, pPosition, pData) -> cHeard.add(pPosition + " " + pData));
		// Clicking index 1, "two", hands position 1 to the listener, giving "1 data".
		shadowOf(shown()).clickOnItem(1);

		cBox.show("Title", "Name?", "default", (OnInsertTextLinstener) (pContext, pText, pData) -> cHeard.add(pText + " " + pData));
		// The typed text replaces the "default" text, and the listener receives "written".
		type("written");
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("[1 data, written data]", cHeard.toString());
	}

	@Test
	public void numberInputHandsOnANumberAndToastsAnythingElse() {
		final OnInsertNumberLinstener listener = (pContext, pNumber, pData) -> cHeard.add(pNumber + " " + pData);
		cBox.show("Title", "How many?", 3, listener);
		type("12");
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("[12 data]", cHeard.toString());

		cBox.show("Title", "How many?", 3, listener);
		type("twelve");
		// Text that is not a number shows the toast and does not call the listener, so the
		// recorded list stays at its single entry.
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Ilegal value", ShadowToast.getTextOfLatestToast());
		assertEquals("[12 data]", cHeard.toString());
	}
}
