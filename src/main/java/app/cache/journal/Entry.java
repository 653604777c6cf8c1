/*
 * Holds one request's listener, type, JSON body, key and version, and renders it as JSON text
 * through toString.
 */
package app.cache.journal;

import ad.loader.AdRequestListener;
import app.ui.sizing.Logger;

import org.json.JSONObject;

public class Entry {
	public AdRequestListener listener;
	public int type;
	public JSONObject body;
	public String key;
	public int version = 1;

	@Override
	public String toString() {
		// A set body takes precedence. Otherwise an object of key and version (1 unless changed)
		// is built, and a failure while building it is logged and yields null.
		if (body != null) return body.toString();
		try {
			JSONObject json = new JSONObject();
			json.put(iIIiiiIi.iIIiIiII.iIIiIiII.i11iIiii.i11iIiii.i11iIiii.i11iIiii(new byte[]{}, 193), key);
			json.put(iIIiiiIi.iIIiIiII.iIIiIiII.i11iIiii.i11iIiii.i11iIiii.i11iIiii(new byte[]{}, 50), version);
			return json.toString();
		} catch (Exception e) {
			Logger.errorWithThrowable(iIIiiiIi.iIIiIiII.iIIiIiII.i11iIiii.i11iIiii.i11iIiii.i11iIiii(new byte[]{}, 184), iIIiiiIi.iIIiIiII.iIIiIiII.i11iIiii.i11iIiii.iIIiIiII_2.i11iIiii(new byte[]{}, 75), e);
		}
		return null;
	}
}
