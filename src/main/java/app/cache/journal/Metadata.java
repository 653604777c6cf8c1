/*
 * Parses an API response into an item array and a data object on top of BaseApiResponse. The items
 * are exposed only when the inherited OK check passes and the array is non-empty.
 */
package app.cache.journal;

import net.ellazo.request.BaseApiResponse;
import app.ui.sizing.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告元数据
 */
public class Metadata extends BaseApiResponse {
	/**
	 * Null when the body lacks the array or holds another type there.
	 */
	public JSONArray items;

	public JSONObject body;

	public JSONObject data;

	public Metadata(String data) throws JSONException {
		super(data);
	}

	public static Metadata fromString(String data) throws JSONException {
		return new Metadata(data);
	}

	@Override
	public boolean isValid() {
		// An empty array counts as invalid, the same as a missing one.
		return items != null && items.length() > 0 ? true : false;
	}

	@Override
	public void parseBody(JSONObject body) {
		// The opt lookups return null for absent fields instead of throwing. The catch handles
		// failures such as a null body.
		try {
			this.body = body;
			this.body.optString(iIIiiiIi.iIIiIiII.iIIiIiII.i11iIiii.i11iIiii.iIIiIiII_2.i11iIiii(new byte[]{}, 93));
			items = this.body.optJSONArray(iIIiiiIi.iIIiIiII.iIIiIiII.i11iIiii.i11iIiii.iIIiIiII_2.i11iIiii(new byte[]{}, 156));
			data = this.body.optJSONObject(iIIiiiIi.iIIiIiII.iIIiIiII.i11iIiii.i11iIiii.i11iIiii.i11iIiii(new byte[]{}, 2));
			this.body.optJSONArray(iIIiiiIi.iIIiIiII.iIIiIiII.i11iIiii.i11iIiii.iIIiIiII_2.i11iIiii(new byte[]{}, 91));
		} catch (Exception e) {
			Logger.errorWithThrowable(iIIiiiIi.iIIiIiII.iIIiIiII.i11iIiii.i11iIiii.i11iIiii.i11iIiii(new byte[]{}, 248), iIIiiiIi.iIIiIiII.iIIiIiII.i11iIiii.i11iIiii.iIIiIiII_2.i11iIiii(new byte[]{}, 172), e);
		}
	}

	public JSONArray getItems() {
		// Example: an OK response whose array is [] gives null here, because isValid requires at
		// least one element.
		if (isOk() && isValid())
			return items;
		return null;
	}

	/**
	 * May be null when the body has no such object.
	 */
	public JSONObject getData() {
		return data;
	}
}
