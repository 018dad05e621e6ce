/*
 * Turns channel JSON into Channel objects, each wrapping a Video decoded from its video field and
 * reclassified as a simulcast or a live stream. The channel's ID, title and image are copied onto
 * that video as well. The schedule array, when it can be read, becomes the channel's broadcasts.
 * The array decoder calls the single-object decoder for each element, skips elements that fail and
 * drops simulcast channels, so the returned list holds only live streams.
 */
package com.cybero.broadcasts.data.decoders;

import com.cybero.broadcasts.data.Broadcast;
import com.cybero.broadcasts.data.Channel;
import com.cybero.videos.constants.VideoContentType;
import com.cybero.videos.data.Video;
import com.cybero.videos.data.decoders.VideoJSONDecoder;
import com.jalsator.net.json.AbstractJSONDecoder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelJSONDecoder extends AbstractJSONDecoder<Channel> {

    /**
     * These static decoders are shared by every call and every instance.
     */
    protected static final BroadcastJSONDecoder k_BROADCAST_DECODER = new BroadcastJSONDecoder();
    protected static final VideoJSONDecoder k_VIDEO_DECODER = new VideoJSONDecoder();

    @Override
    public Channel decode(JSONObject p_input) throws RuntimeException {

        try {

            Channel data = new Channel();

            Video video = k_VIDEO_DECODER.decode(p_input.getJSONObject("video"));

            data.video = video;

            //Is a simulCast
            if(video.contentType == VideoContentType.TVE) {
                // TVE videos become SIMULCAST and require auth, while every other content type is
                // overwritten with LIVE_STREAM.
                video.contentType = VideoContentType.SIMULCAST;
                video.requiresAuth = true;
            }

            //Is not a simulcast, but is a live stream
            else {
                video.contentType = VideoContentType.LIVE_STREAM;
            }

            if (p_input.has("images")) {
                data.imageURL = p_input.optJSONObject("images").optString("app");
                // The channel image fills the video image only when the video JSON left it null.
                if (video.imageURL == null) {
                    video.imageURL = data.imageURL;
                }
            }

            // The channel title serves as both description and title on channel and video. The
            // video's collection title is the lowercased name, so "Main" gives "main".
            video.description = data.description = p_input.optString("title");
            video.ID = data.ID = p_input.optString("id");
            video.collectionTitle = p_input.optString("name", "").toLowerCase();
            video.title = data.title = p_input.optString("title");

            // A missing or unreadable schedule is swallowed, and this decoder then leaves
            // broadcasts unset.
            try {
                // Optional since these might not be present!!!
                data.broadcasts = (ArrayList<Broadcast>) k_BROADCAST_DECODER.decode(p_input.getJSONArray("schedule"));
            } catch(Throwable e) {}

            data.name = p_input.optString("name");

           return data;
        }

        catch(Throwable e) {
            // Any failure, such as a missing video object, is rethrown as a RuntimeException
            // carrying only the original message.
            throw new RuntimeException(e.getMessage());
        }
    }

    @Override
    public ArrayList<Channel> decode(JSONArray p_value) throws Throwable {
        ArrayList<Channel> data = new ArrayList<Channel>();

        try {

            for (int i = 0; i < p_value.length(); i++) {
                try {
                    // A failing element is skipped silently, so one bad channel does not stop the
                    // rest from being decoded.
                    Channel channel = decode(p_value.getJSONObject(i));

                    // Simulcast channels, which are those whose video arrived as TVE, are left out
                    // of the list.
                    if(channel.video.contentType != VideoContentType.SIMULCAST) {
                        data.add(channel);
                    }
                }

                catch(Throwable e) {
                }
            }

        }

        catch(Throwable e) {
            throw e;
        }

        return data;
    }

}
