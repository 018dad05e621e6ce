package com.cybero.content;

/**
 * Anything the app presents as content, such as a show or a video.
 */
public interface IContent {
    ContentType getContentType();
}
