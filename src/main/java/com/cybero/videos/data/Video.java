/*
 * Holds one video's catalog metadata and playback progress, and exposes them through the content
 * and progress interfaces it implements. The progress setters feed serialize, which writes a small
 * JSON string, while clone and the Parcel code copy the full record. writeToParcel and the private
 * Parcel constructor must list the fields in the same order and with the same encodings, since the
 * reader takes values positionally.
 */
package com.cybero.videos.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybero.content.ContentType;
import com.cybero.content.IContent;
import com.cybero.videos.constants.VideoContentType;
import com.valdano.video.history.IVideoStateRecordable;

import java.util.ArrayList;
import java.util.Date;

/**
 * Video information
 */
public class Video implements Parcelable, IContent, IVideoStateRecordable {
    public boolean active;
    public String collectionID;
    public String collectionTitle;
    public VideoContentType contentType;
    public String description;
    public int duration;
    public int episodeNumber;
    public Date expirationDate;
    public String ID;
    public String imageURL;
    public boolean isNew;
    public long lastSavedTime;
    public int lastViewedTime;
    public Date launchDate;
    public String linkURL;
    public String playbackID;
    public Date publishedDate;
    public boolean requiresAuth;
    public int seasonNumber;
    public String title;
    public int totalEpisodes;
    public String tvRating;
    /**
     * Nested videos; the constructor starts this as an empty list, and clone shares the same list
     * rather than copying it.
     */
    public ArrayList<Video> videos;
    public long views;

    public Video() {
        super();
        videos = new ArrayList<>();
    }

    /**
     * Checks to see if this video content type has an expiration date.
     *
     * @return true if has an expiration date, false otherwise.
     */
    public boolean canExpire() {
        return expirationDate != null;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.VIDEO;
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public void setDuration(int p_value) {
        duration = p_value;
    }

    /**
     * Throws NullPointerException when expirationDate is null, so check canExpire before calling
     * it.
     */
    public long getExpirationDate() {
        return expirationDate.getTime();
    }

    @Override
    public String getID() {
        return ID;
    }

    @Override
    public long getLastSavedTime() {
        return lastSavedTime;
    }

    @Override
    public int getLastViewedTime() {
        return lastViewedTime;
    }

    /**
     * Builds JSON by hand with only the progress fields. For example, ID "a1", duration 90, saved
     * 5 and viewed 30 give {"ID":"a1","duration":"90","lastSavedTime":5,"lastViewedTime":30}.
     * Duration is emitted as a quoted string and ID is inserted as is, so a null ID becomes the
     * quoted text "null".
     */
    @Override
    public String serialize() {
        String s = "{";
        s += "\"ID\":\"" + ID + "\",";
        s += "\"duration\":\"" + duration + "\",";
        s += "\"lastSavedTime\":" + lastSavedTime + ",";
        s += "\"lastViewedTime\":" +  lastViewedTime;
        s += "}";

        return s;
    }

    @Override
    public void setLastSavedTime(long p_value) {
        lastSavedTime = p_value;
    }

    @Override
    public void setLastViewedTime(int p_value) {
        lastViewedTime = p_value;
    }

    /**
     * Shallow copy: the Date objects and the videos list are shared with the original, so mutating
     * them affects both objects.
     */
    @Override
    public Object clone() {
        Video data = new Video();
        data.active = active;
        data.collectionID = collectionID;
        data.collectionTitle = collectionTitle;
        data.contentType = contentType;
        data.description = description;
        data.duration = duration;
        data.episodeNumber = episodeNumber;
        data.expirationDate = expirationDate;
        data.ID = ID;
        data.imageURL = imageURL;
        data.isNew = isNew;
        data.lastSavedTime = lastSavedTime;
        data.lastViewedTime = lastViewedTime;
        data.launchDate = launchDate;
        data.linkURL = linkURL;
        data.playbackID = playbackID;
        data.publishedDate = publishedDate;
        data.requiresAuth = requiresAuth;
        data.seasonNumber = seasonNumber;
        data.title = title;
        data.totalEpisodes = totalEpisodes;
        data.tvRating = tvRating;
        data.videos = videos;
        data.views = views;
        return data;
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
        // Booleans are written as 1 or 0 ints and read back by comparing with 1.
        p_out.writeInt(active?1:0);
        p_out.writeString(collectionID);
        p_out.writeString(collectionTitle);
        // Stored by enum name and restored with valueOf; a null contentType throws
        // NullPointerException here.
        p_out.writeString(contentType.name());
        p_out.writeString(description);
        p_out.writeInt(duration);
        p_out.writeInt(episodeNumber);
        // A null date is encoded as -1, and the reader turns -1 back into null.
        p_out.writeLong(expirationDate==null?-1:expirationDate.getTime());
        p_out.writeString(ID);
        p_out.writeString(imageURL);
        p_out.writeInt(isNew?1:0);
        p_out.writeLong(lastSavedTime);
        p_out.writeInt(lastViewedTime);
        p_out.writeLong(launchDate==null?-1:launchDate.getTime());
        p_out.writeString(linkURL);
        p_out.writeString(playbackID);
        p_out.writeLong(publishedDate==null?-1:publishedDate.getTime());
        p_out.writeInt(requiresAuth?1:0);
        p_out.writeInt(seasonNumber);
        p_out.writeString(title);
        p_out.writeInt(totalEpisodes);
        p_out.writeString(tvRating);
        // writeList records each element together with its type; the reader passes Video's class
        // loader so the nested Video items can be rebuilt.
        p_out.writeList(videos);
        p_out.writeLong(views);
    }
    private Video(Parcel p_in) {
        active = p_in.readInt()==1;
        collectionID = p_in.readString();
        collectionTitle = p_in.readString();
        // valueOf throws IllegalArgumentException if the stored name matches no constant.
        contentType = VideoContentType.valueOf(p_in.readString());
        description = p_in.readString();
        duration = p_in.readInt();
        episodeNumber = p_in.readInt();
        // One long is reused for each of the three dates, which are read in the same order they
        // were written.
        long dateToRead = p_in.readLong();
        expirationDate = dateToRead==-1?null:new Date(dateToRead);
        ID = p_in.readString();
        imageURL = p_in.readString();
        isNew = p_in.readInt()==1;
        lastSavedTime = p_in.readLong();
        lastViewedTime = p_in.readInt();
        dateToRead = p_in.readLong();
        launchDate = dateToRead==-1?null:new Date(dateToRead);
        linkURL = p_in.readString();
        playbackID = p_in.readString();
        dateToRead = p_in.readLong();
        publishedDate = dateToRead==-1?null:new Date(dateToRead);
        requiresAuth = p_in.readInt()==1;
        seasonNumber = p_in.readInt();
        title = p_in.readString();
        totalEpisodes = p_in.readInt();
        tvRating = p_in.readString();
        videos = p_in.readArrayList(Video.class.getClassLoader());
        views = p_in.readLong();
    }
    public static final Parcelable.Creator<Video> CREATOR = new Parcelable.Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }
        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };
}
