package com.evdavan.view.widget.sleepstyle

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.evdavan.aio.R
import com.evdavan.aio.activity.MainActivity
import com.evdavan.aio.activity.MusicCollectionActivity
import com.evdavan.aio.activity.MusicPlayingActivity
import com.evdavan.aio.bean.HomeMusicItem
import com.evdavan.aio.bean.MusicSong
import com.evdavan.aio.music.MusicPlayerUtils
import com.evdavan.aio.network.ApiClient
import com.evdavan.aio.network.ApiServer
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.util.Base64
import java.util.zip.GZIPOutputStream

/** A home music section opens an album as a collection, whose free songs play and locked songs stay locked. */
@RunWith(RobolectricTestRunner::class)
class HomeMusicCollectionTest {
    private lateinit var server: HttpServer

    @Before
    fun startServer() {
        val album = """{"album_id":"a1","name":"Night Forest","url_prefix":"http://localhost/m/","songs":[
            {"id":"s1","name":"Owls","cover_url":"owls.png","file_url":"owls.mp3","free":true},
            {"id":"s2","name":"Creek","cover_url":"creek.png","file_url":"creek.mp3","free":false}]}"""
        val zipped = ByteArrayOutputStream().also { out -> GZIPOutputStream(out).use { it.write(album.toByteArray()) } }
        val body = """{"code":200,"data":"${Base64.getEncoder().encodeToString(zipped.toByteArray())}"}"""
        server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        server.createContext("/music/collection") { ex ->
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

    /** Runs the main looper until the condition holds (the loads finish off the main thread). */
    private fun idleUntil(done: () -> Boolean) {
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            Thread.sleep(50)
        }
    }

    private fun laidOut(list: RecyclerView): RecyclerView {
        list.measure(1080, 4000)
        list.layout(0, 0, 1080, 4000)
        return list
    }

    @Test
    fun albumEntryOpensItsCollection() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val section = HomeMusicSection(activity)
        section.bindItem(HomeMusicItem(name = "Forest", subs = mutableListOf(MusicSong(id = "a1", name = "Night Forest", cover_url = "c.png"))))
        activity.setContentView(section.getContentView())
        val list = laidOut(section.getContentView().findViewById(R.id.recycler))

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MusicCollectionActivity::class.java.name, started.component!!.className)
        assertEquals("a1", started.getStringExtra("albumId"))
    }

    @Test
    fun collectionListsTheAlbumAndPlaysOnlyItsFreeSongs() {
        val intent = Intent().putExtra("albumId", "a1").putExtra("cover", "c.png")
        val activity = Robolectric.buildActivity(MusicCollectionActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler)
        idleUntil { list.adapter!!.itemCount > 0 }
        laidOut(list)
        assertEquals("Night Forest", activity.findViewById<TextView>(R.id.album_name).text.toString())
        assertEquals(2, list.adapter!!.itemCount)

        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertNotEquals(MusicPlayingActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(MusicPlayingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        val queue = MusicPlayerUtils.data.map { it as MusicSong }
        assertEquals(listOf("http://localhost/m/owls.mp3"), queue.map { it.file_url })
        assertEquals(MusicSong(id = "a1").getSign(), queue[0].albumSignId)
    }

    @Test
    fun theSleepTabsAlbumRowOpensTheCollectionWhoseHeaderFollowsTheScroll() {
        ApiServer.start()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val sections = main.findViewById<ViewGroup>(R.id.music_sections)
        idleUntil { sections.childCount == 3 }
        laidOut(sections.getChildAt(2).findViewById(R.id.recycler)).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(MusicCollectionActivity::class.java.name, opened.component!!.className)

        val collection = Robolectric.buildActivity(MusicCollectionActivity::class.java, opened).setup().get()
        val list = collection.findViewById<RecyclerView>(R.id.recycler)
        idleUntil { list.adapter!!.itemCount > 0 }
        val root = collection.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 300)
        assertEquals("Rain collection", collection.findViewById<TextView>(R.id.album_name).text.toString())
        collection.findViewById<View>(R.id.collection_scroll).scrollTo(0, 100)
        assertEquals(50f, collection.findViewById<View>(R.id.album_bg).translationY)

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(MusicPlayingActivity::class.java.name, shadowOf(collection).nextStartedActivity.component!!.className)
    }
}
