/*
 * Parcel form of a review: six strings and one int. The Parcel carries no field names, so the
 * constructor reads them in exactly the order writeToParcel writes them. readInt must sit fourth,
 * matching writeInt, or every field after it shifts.
 */
package kr.or.alnoza.geomobile.item;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A visitor's review. It travels between the list, detail and posting screens in intents.
 */
public class Review implements Parcelable {
	public String afSeq;
	public String afNm;
	public String afDc;
	public int afTp;
	public String atchFileId;
	public String regDt;
	public String thumbnail;

	public Review() {
	}

	/**
	 * Mirrors writeToParcel field for field; any change to one must be repeated in the other.
	 */
	protected Review(Parcel in) {
		afSeq = in.readString();
		afNm = in.readString();
		afDc = in.readString();
		afTp = in.readInt();
		atchFileId = in.readString();
		regDt = in.readString();
		thumbnail = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(afSeq);
		dest.writeString(afNm);
		dest.writeString(afDc);
		dest.writeInt(afTp);
		dest.writeString(atchFileId);
		dest.writeString(regDt);
		dest.writeString(thumbnail);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Used by Android to rebuild a Review from an intent extra.
	 */
	public static final Creator<Review> CREATOR = new Creator<Review>() {
		@Override
		public Review createFromParcel(Parcel in) {
			return new Review(in);
		}

		@Override
		public Review[] newArray(int size) {
			return new Review[size];
		}
	};
}
