// Stands in for the device's managed-dialog handling of Activity.showDialog, which Robolectric's ShadowActivity
// changes: it prepares a dialog only when it is first made, and then through onPrepareDialog(int, Dialog) alone.
// A device calls onPrepareDialog(int, Dialog, Bundle) (which calls the two-argument one) before every show.
package com.brateria.shadows;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(Activity.class)
public class ShadowManagedDialogs extends ShadowActivity {

	@Implementation
	@Override
	protected boolean showDialog(int id, Bundle args) {
		Dialog dialog = getDialogById(id);
		if (dialog != null)
			ReflectionHelpers.callInstanceMethod(Activity.class, realActivity, "onPrepareDialog",
					ClassParameter.from(int.class, id), ClassParameter.from(Dialog.class, dialog),
					ClassParameter.from(Bundle.class, args));
		// Given a bundle, ShadowActivity prepares a new dialog through the three-argument method.
		return super.showDialog(id, args == null ? new Bundle() : args);
	}
}
