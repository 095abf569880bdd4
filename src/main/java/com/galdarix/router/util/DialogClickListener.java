/*
 * Callback for DialogHelper buttons; exactly one of positive and negative is true for each press.
 */
package com.galdarix.router.util;

import android.content.DialogInterface;

public interface DialogClickListener {

	void onClick(DialogInterface dialog, boolean positive, boolean negative);
}
