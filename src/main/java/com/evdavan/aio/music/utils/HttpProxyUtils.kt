/*
 * Keeps a single HttpProxyCacheServer for the app, built on demand and rebuilt whenever its header
 * injector changes. initHttpProxy must run first because newProxy reads the lateinit context.
 * Calling getProxy or setHeader before it throws UninitializedPropertyAccessException.
 * shutdownProxy clears the current server, and the next getProxy call builds a new one with
 * whatever header is stored at that moment.
 */
package com.evdavan.aio.music.utils

import android.app.Application
import android.text.TextUtils
import com.danikula.videocache.HttpProxyCacheServer
import com.danikula.videocache.file.FileNameGenerator
import com.danikula.videocache.headers.HeaderInjector
import util.StringUtil
import java.io.File
import java.util.UUID

object HttpProxyUtils {
    private var proxy: HttpProxyCacheServer? = null
    private lateinit var context: Application
    private var header: HeaderInjector? = null
    /**
     * Name of the subdirectory under the app cache directory that holds cached files.
     */
    private var filePath: String = "android-video-cache"

    private fun newProxy(): HttpProxyCacheServer {
        val cacheDir: File = context.cacheDir
        val cache = File(cacheDir, filePath)
        if (!cache.exists()) {
            cache.mkdirs()
        }

        // The size cap is 1024 * 1024 * 1024 = 1,073,741,824 bytes (1 GiB), which still fits in an
        // Int before toLong. The file-count cap is 10.
        val builder = HttpProxyCacheServer.Builder(context)
            .cacheDirectory(cache)
            .fileNameGenerator(MyFileNameGenerator())
            .maxCacheSize((1024 * 1024 * 1024).toLong())
            .maxCacheFilesCount(10)
        header?.let {
            builder.headerInjector(it)
        }
        return builder.build()
    }

    fun getProxy(): HttpProxyCacheServer? {
        if (proxy == null) {
            proxy = newProxy()
        }
        return proxy
    }

    fun initHttpProxy(application: Application) {
        context = application
        proxy = newProxy()
    }

    fun setHeader(header: HeaderInjector?) {
        this.header = header
        // The old server is stopped first, and the new one then picks up the header just stored.
        shutdownProxy()
        proxy = newProxy()
    }

    fun shutdownProxy() {
        proxy?.shutdown()
        // Cleared so that getProxy builds a fresh server instead of returning a stopped one.
        proxy = null
    }

    // Names cached files after an MD5 hash of the full URL, or a random UUID for an empty URL.
    private class MyFileNameGenerator : FileNameGenerator {
        override fun generate(url: String): String {
            return if (!TextUtils.isEmpty(url))
                // The hash covers the whole URL, so distinct URLs get distinct files.
                StringUtil.md5(url.toByteArray())
            else
                UUID.randomUUID().toString()
        }

    }
}
