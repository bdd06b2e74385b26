// Stand-in for VideoCache 2.7.x (com.danikula.videocache, not served): a small HTTP proxy on this
// device's loopback address. getProxyUrl(url) gives a local URL; playing it fetches the stream from
// url (with the injected headers), passes it on and keeps a copy in the cache directory; later plays
// are served from that copy (with Range support). The cache keeps at most maxCacheSize bytes and
// maxCacheFilesCount files, dropping the least recently used. Written from the app's callers.
package com.danikula.videocache;

import android.content.Context;

import com.danikula.videocache.file.FileNameGenerator;
import com.danikula.videocache.headers.HeaderInjector;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpProxyCacheServer {
    private final File cacheDir;
    private final FileNameGenerator names;
    private final long maxSize;
    private final int maxCount;
    private final HeaderInjector headers;
    private final ServerSocket server;
    private final ExecutorService pool = Executors.newCachedThreadPool();

    public HttpProxyCacheServer(Context context) { this(new Builder(context)); }

    private HttpProxyCacheServer(Builder b) {
        cacheDir = b.cacheDir;
        names = b.names;
        maxSize = b.maxSize;
        maxCount = b.maxCount;
        headers = b.headers;
        cacheDir.mkdirs();
        try {
            server = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the cache proxy", e);
        }
        pool.execute(this::acceptLoop);
    }

    public String getProxyUrl(String url) { return getProxyUrl(url, true); }

    /** The cached file's URI once the stream is cached whole (when allowed), else the proxy URL. */
    public String getProxyUrl(String url, boolean allowCachedFileUri) {
        if (allowCachedFileUri && isCached(url)) {
            File f = cacheFile(url);
            f.setLastModified(System.currentTimeMillis());
            return android.net.Uri.fromFile(f).toString();
        }
        try {
            return "http://127.0.0.1:" + server.getLocalPort() + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (IOException e) {
            return url;
        }
    }

    public boolean isCached(String url) { return cacheFile(url).exists(); }

    public void shutdown() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
    }

    File cacheFile(String url) { return new File(cacheDir, names.generate(url)); }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                pool.execute(() -> serve(s));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            String request = in.readLine();
            if (request == null) return;
            long offset = 0;
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                String l = line.toLowerCase(java.util.Locale.ROOT);
                if (l.startsWith("range:") && l.contains("bytes=")) {
                    String from = l.substring(l.indexOf("bytes=") + 6).split("-")[0].trim();
                    if (!from.isEmpty()) offset = Long.parseLong(from);
                }
            }
            String path = request.split(" ")[1].substring(1);
            String url = URLDecoder.decode(path, "UTF-8");
            OutputStream out = s.getOutputStream();
            File cached = cacheFile(url);
            if (cached.exists()) {
                cached.setLastModified(System.currentTimeMillis());
                sendFile(out, cached, offset);
            } else {
                fetch(out, url, offset);
            }
        } catch (Exception ignored) {
        }
    }

    private static void header(OutputStream out, long offset, long length, long total, String type) throws IOException {
        StringBuilder h = new StringBuilder(offset > 0 ? "HTTP/1.1 206 PARTIAL CONTENT\r\n" : "HTTP/1.1 200 OK\r\n");
        h.append("Accept-Ranges: bytes\r\n");
        if (length >= 0) h.append("Content-Length: ").append(length).append("\r\n");
        if (offset > 0 && total >= 0) h.append("Content-Range: bytes ").append(offset).append('-').append(total - 1).append('/').append(total).append("\r\n");
        if (type != null) h.append("Content-Type: ").append(type).append("\r\n");
        h.append("Connection: close\r\n\r\n");
        out.write(h.toString().getBytes(StandardCharsets.ISO_8859_1));
    }

    private static void sendFile(OutputStream out, File f, long offset) throws IOException {
        long total = f.length();
        header(out, offset, total - offset, total, null);
        try (RandomAccessFile raf = new RandomAccessFile(f, "r")) {
            raf.seek(offset);
            byte[] buf = new byte[8192];
            for (int n; (n = raf.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        out.flush();
    }

    /** Streams url to the player; a read from the start is also written to the cache. */
    private void fetch(OutputStream out, String url, long offset) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (headers != null) {
            Map<String, String> extra = headers.addHeaders(url);
            if (extra != null) for (Map.Entry<String, String> e : extra.entrySet()) c.setRequestProperty(e.getKey(), e.getValue());
        }
        if (offset > 0) c.setRequestProperty("Range", "bytes=" + offset + "-");
        long length = c.getContentLengthLong();
        long total = offset > 0 && length >= 0 ? offset + length : length;
        header(out, offset, length, total, c.getContentType());
        File part = new File(cacheDir, cacheFile(url).getName() + ".download");
        boolean caching = offset == 0;
        long written = 0;
        try (InputStream in = c.getInputStream(); OutputStream copy = caching ? new FileOutputStream(part) : null) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                if (copy != null) copy.write(buf, 0, n);
                written += n;
            }
            out.flush();
        } finally {
            c.disconnect();
        }
        if (caching && (length < 0 || written == length) && part.renameTo(cacheFile(url))) trim();
        else part.delete();
    }

    /** Drops the least recently used files beyond the size and count limits. */
    private synchronized void trim() {
        File[] files = cacheDir.listFiles(f -> f.isFile() && !f.getName().endsWith(".download"));
        if (files == null) return;
        List<File> list = Arrays.asList(files);
        Collections.sort(list, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        long size = 0;
        for (int i = 0; i < list.size(); i++) {
            size += list.get(i).length();
            if (i >= maxCount || size > maxSize) list.get(i).delete();
        }
    }

    public static final class Builder {
        private File cacheDir;
        private FileNameGenerator names = url -> Integer.toHexString(url.hashCode());
        private long maxSize = 512L * 1024 * 1024;
        private int maxCount = Integer.MAX_VALUE;
        private HeaderInjector headers;

        public Builder(Context context) { cacheDir = new File(context.getCacheDir(), "video-cache"); }

        public Builder cacheDirectory(File dir) { cacheDir = dir; return this; }

        public Builder fileNameGenerator(FileNameGenerator g) { names = g; return this; }

        public Builder maxCacheSize(long bytes) { maxSize = bytes; return this; }

        public Builder maxCacheFilesCount(int count) { maxCount = count; return this; }

        public Builder headerInjector(HeaderInjector h) { headers = h; return this; }

        public HttpProxyCacheServer build() { return new HttpProxyCacheServer(this); }
    }
}
