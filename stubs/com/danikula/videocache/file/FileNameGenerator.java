// Stand-in for VideoCache 2.7.x (com.danikula.videocache, not served): the cache file name of a URL.
// Written from the app's callers.
package com.danikula.videocache.file;

public interface FileNameGenerator {
    String generate(String url);
}
