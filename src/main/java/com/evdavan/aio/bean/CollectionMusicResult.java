package com.evdavan.aio.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * An album of the music catalogue (getMusicCollection, sent gzip-compressed and Base64-encoded): its id, name, cover, songs and the prefix of their file urls.
 */
public class CollectionMusicResult {
    public String album_id;
    public String name;
    public String cover_url;
    public String url_prefix;
    public List<MusicSong> songs = new ArrayList<>();
}
