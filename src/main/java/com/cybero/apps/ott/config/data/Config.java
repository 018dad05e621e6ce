/*
 * Gathers the app's whole configuration: nested section objects for analytics, broadcasts, member
 * services, shows, storage, subscriptions, utilities and video, a list of version messages, and
 * several text fields. writeToParcel and the private Parcel constructor each hand the nested
 * sections to their own Parcelable code, so a Config can be passed whole between Android
 * components. Both methods depend on an identical field order, and that order differs from the
 * declaration order.
 */
package com.cybero.apps.ott.config.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalsator.versioning.data.VersionMessage;
import com.valdano.memberservices.config.MemberServicesConfig;
import com.valdano.storage.config.StorageConfig;

import java.util.ArrayList;

public class Config implements Parcelable {
	
	/**
	 * Every object-typed field gets an empty instance, while the six String fields start as null.
	 */
	public Config() {
		analytics = new AnalyticsConfig();
		broadcasts = new BroadcastsConfig();
		memberservices = new MemberServicesConfig();
		messages = new ArrayList<VersionMessage>();
		show = new ShowConfig();
		storage = new StorageConfig();
		subscriptions = new SubscriptionConfig();
		utils = new UtilsConfig();
		video = new VideoConfig();
	}

	public AnalyticsConfig analytics;
	public BroadcastsConfig broadcasts;
	public String closedCaptions;
	public String copyright;
	public String contact;
	public String faq;
	public MemberServicesConfig memberservices;
	public ArrayList<VersionMessage> messages;
	public String privacyPolicy;
	public ShowConfig show;
	public StorageConfig storage;
	public SubscriptionConfig subscriptions;
	public String terms;
	public UtilsConfig utils;
	public VideoConfig video;
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeParcelable(this.analytics, flags);
		out.writeParcelable(this.broadcasts, flags);
		out.writeString(this.closedCaptions);
		out.writeString(this.copyright);
		out.writeString(this.faq);
		out.writeParcelable(this.memberservices, flags);
		out.writeList(this.messages);
		out.writeString(this.privacyPolicy);
		out.writeParcelable(this.show, flags);
		out.writeParcelable(this.storage, flags);
		out.writeParcelable(this.subscriptions, flags);
		out.writeString(this.terms);
		out.writeParcelable(this.utils, flags);
		out.writeParcelable(this.video, flags);
		// contact is written last, after video, rather than in declaration order, and the
		// constructor also reads it last. A new field must go in at the same position in both
		// methods, or every later read picks up the wrong value.
		out.writeString(this.contact);
	}
	
	public static final Parcelable.Creator<Config> CREATOR = new Parcelable.Creator<Config>() {

		@Override
		public Config createFromParcel(Parcel in) {
			return new Config(in);
		}

		@Override
		public Config[] newArray(int size) {
			return new Config[size];
		}
		
	};
	
	/**
	 * readArrayList returns a raw ArrayList, so assigning it to ArrayList<VersionMessage> is an
	 * unchecked conversion, and the annotation silences that warning.
	 */
	@SuppressWarnings("unchecked")
	private Config(Parcel in) {
		this.analytics = in.readParcelable(AnalyticsConfig.class.getClassLoader());
		this.broadcasts = in.readParcelable(BroadcastsConfig.class.getClassLoader());
		this.closedCaptions = in.readString();
		this.copyright = in.readString();
		this.faq = in.readString();
		this.memberservices = in.readParcelable(MemberServicesConfig.class.getClassLoader());
		this.messages = in.readArrayList(VersionMessage.class.getClassLoader());
		this.privacyPolicy = in.readString();
		this.show = in.readParcelable(ShowConfig.class.getClassLoader());
		this.storage = in.readParcelable(StorageConfig.class.getClassLoader());
		this.subscriptions = in.readParcelable(SubscriptionConfig.class.getClassLoader());
		this.terms = in.readString();
		this.utils = in.readParcelable(UtilsConfig.class.getClassLoader());
		this.video = in.readParcelable(VideoConfig.class.getClassLoader());
		this.contact = in.readString();
	}

}
