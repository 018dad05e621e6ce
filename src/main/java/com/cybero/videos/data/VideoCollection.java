/*
 * Tree node that holds child collections and videos, plus its own title, image, link and rating
 * fields. copy and clone take over both lists by reference. The Parcel code writes and reads the
 * fields in one fixed order and recurses into child collections through writeList.
 */
package com.cybero.videos.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Collection of videos or children collections.
 */
public class VideoCollection implements Parcelable {
    public ArrayList<VideoCollection> collections;
    public String ID;
    public String imageURL;
    public String linkURL;
    public String title;
    public String tvRating;
    public String tvRatingImageURL;
    public ArrayList<Video> videos;

    public VideoCollection() {
        super();
        collections = new ArrayList<>();
        videos = new ArrayList<>();
    }

    @Override
    public Object clone() {
        VideoCollection data = new VideoCollection();
        data.copy(this);
        return data;
    }

    /**
     * Shallow copy: afterwards both objects share the same collections and videos lists, so adding
     * to one list changes the other.
     */
    public void copy(VideoCollection p_item2Copy) {
        collections = p_item2Copy.collections;
        ID = p_item2Copy.ID;
        imageURL = p_item2Copy.imageURL;
        linkURL = p_item2Copy.linkURL;
        title = p_item2Copy.title;
        tvRating = p_item2Copy.tvRating;
        tvRatingImageURL = p_item2Copy.tvRatingImageURL;
        videos = p_item2Copy.videos;
    }

    /*

        PARCELABLE IMPLEMENTATION

     */

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p_out, int p_flags) {
        p_out.writeList(collections);
        p_out.writeString(ID);
        p_out.writeString(imageURL);
        p_out.writeString(linkURL);
        p_out.writeString(title);
        p_out.writeString(tvRating);
        p_out.writeString(tvRatingImageURL);
        p_out.writeList(videos);
    }
    /**
     * Protected, so subclasses can call it. Each list is read with the class loader of its element
     * type, which lets nested collections and videos unmarshal.
     */
    protected VideoCollection(Parcel p_in) {
        collections = p_in.readArrayList(VideoCollection.class.getClassLoader());
        ID = p_in.readString();
        imageURL = p_in.readString();
        linkURL = p_in.readString();
        title = p_in.readString();
        tvRating = p_in.readString();
        tvRatingImageURL = p_in.readString();
        videos = p_in.readArrayList(Video.class.getClassLoader());
    }
    public static final Parcelable.Creator<VideoCollection> CREATOR = new Parcelable.Creator<VideoCollection>() {
        @Override
        public VideoCollection createFromParcel(Parcel in) {
            return new VideoCollection(in);
        }
        @Override
        public VideoCollection[] newArray(int size) {
            return new VideoCollection[size];
        }
    };
}
