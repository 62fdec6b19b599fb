/*
 * Receives the game's role data string, as WFJavaPlatform.setInfo passes it.
 */
package com.miviren.commonsdk;

import android.app.Activity;

public interface WFExtDataListener {
	void setExtData(Activity context, String extData);
}
