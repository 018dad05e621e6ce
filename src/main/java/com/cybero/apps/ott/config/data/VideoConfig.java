/*
 * Groups the video settings: a CVPConfig, a data URL and a TVEConfig. writeToParcel writes them in
 * that order and the private Parcel constructor reads them back in that order.
 */
package com.cybero.apps.ott.config.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdano.tve.config.TVEConfig;
import com.valdano.video.cvp.CVPConfig;

public class VideoConfig implements Parcelable {
	
	/**
	 * The two nested configs are created empty so they are not null after construction, and
	 * dataURL stays null.
	 */
	public VideoConfig() {
		cvp = new CVPConfig();
		tve = new TVEConfig();
	}

	public CVPConfig cvp;
	public String dataURL;
	public TVEConfig tve;
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeParcelable(this.cvp, flags);
		out.writeString(this.dataURL);
		out.writeParcelable(this.tve, flags);
	}
	
	public static final Parcelable.Creator<VideoConfig> CREATOR = new Parcelable.Creator<VideoConfig>() {

		@Override
		public VideoConfig createFromParcel(Parcel in) {
			return new VideoConfig(in);
		}

		@Override
		public VideoConfig[] newArray(int size) {
			return new VideoConfig[size];
		}
		
	};
	
	/**
	 * Each nested config is rebuilt with its own class's loader so that readParcelable can find
	 * that class's CREATOR.
	 */
	private VideoConfig(Parcel in) {
		this.cvp = in.readParcelable(CVPConfig.class.getClassLoader());
		this.dataURL = in.readString();
		this.tve = in.readParcelable(TVEConfig.class.getClassLoader());
	}

}
