/*
 * Parcelable holder for an item's text, counters, URL and optional icon, passed between screens
 * inside an Intent. The no-argument constructor fills in defaults. writeToParcel and the Parcel
 * constructor must keep exactly the same field order, since a Parcel has no field names and a
 * mismatch shifts every later value.
 */
package app.router;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import app.text.core.codec.impl.StringDecoder;
import app.text.core.codec.impl.StringDecoder2;

public class MessageParcel implements Parcelable {
	public String appId;
	public int kind;
	public int level;
	public int count;
	public int step;
	public int rank;
	public String title;
	public String description;
	public String author;
	public String url;
	public Bitmap icon;
	public String channel;
	public int version;
	public String extra;

	/**
	 * level, step, rank and version start at 1, and kind and count start at 0. extra is not set
	 * here, so it stays null.
	 */
	public MessageParcel() {
		appId = StringDecoder.decode(new byte[]{}, 120);
		kind = 0;
		level = 1;
		count = 0;
		step = 1;
		rank = 1;
		title = StringDecoder2.decode(new byte[]{}, 48);
		description = "";
		author = "";
		url = null;
		icon = null;
		channel = null;
		version = 1;
	}

	public MessageParcel(Parcel in) {
		appId = in.readString();
		title = in.readString();
		kind = in.readInt();
		level = in.readInt();
		count = in.readInt();
		rank = in.readInt();
		step = in.readInt();
		description = in.readString();
		author = in.readString();
		url = in.readString();
		extra = in.readString();
		channel = in.readString();
		// The icon is read with Bitmap's class loader to match the writeParcelable call, and a
		// null icon reads back as null.
		icon = in.readParcelable(Bitmap.class.getClassLoader());
		version = in.readInt();
	}

	public static final Creator<MessageParcel> CREATOR = new Creator<MessageParcel>() {
		@Override
		public MessageParcel createFromParcel(Parcel in) {
			return new MessageParcel(in);
		}

		@Override
		public MessageParcel[] newArray(int size) {
			return new MessageParcel[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(appId);
		dest.writeString(title);
		dest.writeInt(kind);
		dest.writeInt(level);
		dest.writeInt(count);
		// rank is written before step, which matches the read order in the Parcel constructor.
		dest.writeInt(rank);
		dest.writeInt(step);
		dest.writeString(description);
		dest.writeString(author);
		dest.writeString(url);
		dest.writeString(extra);
		dest.writeString(channel);
		dest.writeParcelable(icon, 0);
		dest.writeInt(version);
	}
}
