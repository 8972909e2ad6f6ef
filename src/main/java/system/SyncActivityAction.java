/*
 * Starts an activity sync with a null operation on the UI thread and returns true at once. setAttr
 * lets the sync listeners write a text value into a static field by reflection, converting it to
 * the field's type.
 */
package system;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;

import java.lang.reflect.Field;

public class SyncActivityAction extends Action {

	public SyncActivityAction(AsObject operation) {
		super(operation, null, null);
		_onSuccess = new SyncActivityPropertiesListener(this);
		_onFail = new SyncActivityFailListener(this);
	}

	public static boolean doSyncActivityAction() {
		SyncActivityAction action = new SyncActivityAction(null);
		GameActivity.activity.runOnUiThread(new SyncActivityRunnable(action));
		return true;
	}

	// Parses the value according to the static field's type and stores it.
	static void setAttr(Field field, String value)
			throws IllegalAccessException {

		// Matching is on the simple type name, so only primitive int, float, long, double and
		// boolean plus String are handled; wrappers such as Integer, and any other type, are left
		// unchanged without an error.
		if (field.getType().getSimpleName().equals("int")) {
			// The null receiver works only for static fields. A value such as "12" stores 12,
			// while "abc" throws NumberFormatException.
			field.setInt(null, Integer.parseInt(value));
		} else if (field.getType().getSimpleName().equals("float")) {
			field.setFloat(null, Float.parseFloat(value));
		} else if (field.getType().getSimpleName().equals("long")) {
			field.setLong(null, Long.parseLong(value));
		} else if (field.getType().getSimpleName().equals("double")) {
			field.setDouble(null, Double.parseDouble(value));
		} else if (field.getType().getSimpleName().equals("boolean")) {
			// Boolean.parseBoolean yields true only for "true" in any case; every other value,
			// including null, stores false.
			field.setBoolean(null, Boolean.parseBoolean(value));
		} else if (field.getType().getSimpleName().equals("String")) {
			// Strings are stored as given, with no parsing.
			field.set(null, value);
		}
	}
}
