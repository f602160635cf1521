/*
 * One recorded touch: an action code and a point. It converts to and from a JSONObject under the
 * TOUCH_* keys, so a stroke can be saved and replayed.
 */
package com.ixriren.android.memo.info;

import org.json.JSONException;
import org.json.JSONObject;

public class TouchInfo {

	private int action;
	private float x, y;

	public TouchInfo(int action, float x, float y) {
		this.action = action;
		this.x = x;
		this.y = y;
	}

	public TouchInfo(JSONObject jobj) {
		try {
			// A missing or invalid key is only printed, leaving the remaining fields at 0.
			setJSONObject(jobj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public int getAction() {
		return action;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	@Override
	public String toString() {
		return "Action : " + action + " x : " + x + " y : " + y;
	}

	public JSONObject getJSONObject() throws JSONException {
		JSONObject obj = new JSONObject();
		obj.put(JsonConst.TOUCH_ACTION, action);
		obj.put(JsonConst.TOUCH_X, x);
		obj.put(JsonConst.TOUCH_Y, y);
		return obj;
	}

	public void setJSONObject(JSONObject obj) throws JSONException {
		// Fields are set in order, so a failure on y keeps the action and x already read.
		action = obj.getInt(JsonConst.TOUCH_ACTION);
		// Coordinates come back as JSON numbers and are narrowed to float.
		x = (float) obj.getDouble(JsonConst.TOUCH_X);
		y = (float) obj.getDouble(JsonConst.TOUCH_Y);
	}

}
