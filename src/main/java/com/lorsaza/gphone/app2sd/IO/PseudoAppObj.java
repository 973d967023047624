/*
 * A parcelable record for one app row, carried in bundles as the app list. writeToParcel and
 * createFromParcel must keep the same field order: package name, label, two flags as ints, size,
 * version name, installer. Any field added to one must be added to the other at the same position.
 */
package com.lorsaza.gphone.app2sd.IO;

import android.os.Parcel;
import android.os.Parcelable;

final class PseudoAppObj implements Parcelable {

	public static final Parcelable.Creator<PseudoAppObj> CREATOR = new Parcelable.Creator<PseudoAppObj>() {
		@Override
		public PseudoAppObj createFromParcel(Parcel source) {
			PseudoAppObj target = new PseudoAppObj();

			target.packageName = source.readString();
			target.label = source.readString();
			// Flags travel as the ints 1 or 0, and any value other than 1 reads back as false.
			target.isSystem = (source.readInt() == 1);
			target.onSdCard = (source.readInt() == 1);
			target.size = source.readLong();
			target.versionName = source.readString();
			target.installer = source.readString();

			return target;
		}

		@Override
		public PseudoAppObj[] newArray(int size) {
			return new PseudoAppObj[size];
		}
	};

	public String packageName;
	public String label;
	public boolean isSystem;
	public boolean onSdCard;
	/**
	 * This field is not parcelled, so it reads back as false until loadApps recomputes it from the
	 * session.
	 */
	public boolean installed;
	public long size;
	public String versionName;
	public String installer;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(packageName);
		dest.writeString(label);
		dest.writeInt(isSystem ? 1 : 0);
		dest.writeInt(onSdCard ? 1 : 0);
		dest.writeLong(size);
		dest.writeString(versionName);
		dest.writeString(installer);
	}
}
