package com.evdavan.aio.bean;

/**
 * An album of the music catalogue (getMusicCollection, sent gzip-compressed and Base64-encoded): its id, name, cover and the prefix of its file urls.
 */
public class CollectionMusicResult {
    public String album_id;
    public String name;
    public String cover_url;
    public String url_prefix;
}
