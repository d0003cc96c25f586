/*
 * Parcel form of a board notice, made of five strings. The Parcel carries no field names, so the
 * constructor must read the fields in exactly the order writeToParcel writes them; adding a field
 * means changing both in step.
 */
package kr.or.alnoza.geomobile.item;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A notice of the community board. It travels to NoticeDetailActivity in an intent.
 */
public class Notice implements Parcelable {
	public String nttId;
	public String nttSj;
	public String nttCn;
	public String atchFileId;
	public String frstRegistPnttm;

	public Notice() {
	}

	/**
	 * Same order as writeToParcel; read out of order, each value would land in the wrong field.
	 */
	protected Notice(Parcel in) {
		nttId = in.readString();
		nttSj = in.readString();
		nttCn = in.readString();
		atchFileId = in.readString();
		frstRegistPnttm = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(nttId);
		dest.writeString(nttSj);
		dest.writeString(nttCn);
		dest.writeString(atchFileId);
		dest.writeString(frstRegistPnttm);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Needed by Android to rebuild a Notice from an intent extra.
	 */
	public static final Creator<Notice> CREATOR = new Creator<Notice>() {
		@Override
		public Notice createFromParcel(Parcel in) {
			return new Notice(in);
		}

		@Override
		public Notice[] newArray(int size) {
			return new Notice[size];
		}
	};
}
