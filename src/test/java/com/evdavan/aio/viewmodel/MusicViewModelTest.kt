package com.evdavan.aio.viewmodel

import com.evdavan.aio.App
import com.evdavan.aio.bean.MusicSong
import com.evdavan.aio.network.ApiClient
import com.evdavan.control.sleepdb.MusicDb
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.util.Base64
import java.util.concurrent.Executors
import java.util.zip.GZIPOutputStream

/** The sound library's songs come from the server and are cached in MusicDb; favourites survive a refresh. */
@RunWith(RobolectricTestRunner::class)
class MusicViewModelTest {
    private lateinit var server: HttpServer

    @Before
    fun startServer() {
        val songs = """{"url_prefix":"http://localhost/m/","ver":4,"songs":[
            {"id":"s1","name":"Rain","cover_url":"rain.png","file_url":"rain.mp3","fid":31,"sid":1},
            {"id":"s2","name":"Waves","cover_url":"waves.png","file_url":"waves.mp3","fid":31,"sid":2}]}"""
        val zipped = ByteArrayOutputStream().also { out -> GZIPOutputStream(out).use { it.write(songs.toByteArray()) } }
        val body = """{"code":200,"data":"${Base64.getEncoder().encodeToString(zipped.toByteArray())}"}"""
        server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        server.createContext("/music/songs") { ex ->
            val bytes = body.toByteArray()
            ex.responseHeaders.add("Content-Type", "application/json")
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        server.start()
        System.setProperty(ApiClient.BASE_URL_PROPERTY, "http://localhost:${server.address.port}/")
    }

    @After
    fun stopServer() {
        server.stop(0)
        System.clearProperty(ApiClient.BASE_URL_PROPERTY)
    }

    @Test
    fun songsOfACategoryComeFromTheServerAndKeepTheirFavourites() {
        val dao = MusicDb.getInstance(App.application).musicDao
        Executors.newSingleThreadExecutor().submit {
            dao.insertMusicSong(MusicSong(id = "s2", name = "Waves", fid = 31, favorite = true, favoriteTime = 7L))
        }.get()

        val model = MusicViewModel()
        model.getMusicSong(App.application, 31)
        var songs: List<MusicSong>? = null
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            songs = model.songLiveData.value
            if (songs != null) break
            Thread.sleep(50)
        }

        assertEquals(listOf("http://localhost/m/rain.mp3", "http://localhost/m/waves.mp3"), songs!!.map { it.file_url })
        val cached = Executors.newSingleThreadExecutor().submit<List<MusicSong>> { dao.getSongsByFid(31) }.get()
        assertEquals(listOf("s1", "s2"), cached.map { it.id })
        assertEquals(listOf(false, true), cached.map { it.favorite })
        assertEquals(listOf(MusicSong(id = "s1", name = "Rain")), model.getSongsByType(1))
    }
}
