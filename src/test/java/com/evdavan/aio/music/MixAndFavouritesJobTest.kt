package com.evdavan.aio.music

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.evdavan.aio.Finger
import com.evdavan.aio.R
import com.evdavan.aio.activity.MainActivity
import com.evdavan.aio.activity.MixActivity
import com.evdavan.aio.activity.MusicActivity
import com.evdavan.aio.activity.MusicCollectionActivity
import com.evdavan.aio.activity.MusicPlayingActivity
import com.evdavan.aio.bean.MixPartEntity
import com.evdavan.aio.bean.MixSingleEntity
import com.evdavan.aio.bean.MusicFragmentListEntity
import com.evdavan.aio.bean.MusicSong
import com.evdavan.aio.firebase.DeviceFirebase
import com.evdavan.aio.fragment.MusicMixTitleFragment
import com.evdavan.aio.fragment.MusicSecondFragment
import com.evdavan.aio.music.entity.MixEntity
import com.evdavan.aio.music.service.MusicPlayService
import com.evdavan.aio.music.utils.ClockSongUtils
import com.evdavan.aio.network.ApiServer
import com.evdavan.aio.viewmodel.MusicListViewModel
import com.evdavan.aio.viewmodel.MusicViewModelStoreOwner
import com.evdavan.control.play.AudioFileHelper
import com.evdavan.control.sleepdb.MusicDb
import com.google.android.material.tabs.TabLayout
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import util.Constant
import util.MixPlayerUtils
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** The mixer builds and saves a mix; songs, mixes and albums are favourited in MusicDb. */
@RunWith(RobolectricTestRunner::class)
class MixAndFavouritesJobTest {
    private lateinit var app: Application
    private val dao get() = MusicDb.getInstance(app).musicDao

    /** Room refuses the main thread. */
    private fun <T> io(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

    /** Lets background work post to the main thread until [done] holds. */
    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            Thread.sleep(50)
        }
    }

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        // MusicDb is a process-wide instance: each test starts from empty tables (no song freed by the music intro).
        io { MusicDb.getInstance(app).clearAllTables() }
        Constant.freeMusicIds = ArrayList()
    }

    @After
    fun tearDown() {
        MixPlayerUtils.stop()
        MusicPlayerUtils.releaseService()
        // The remote config outlives a test; the intro's switch goes back to the app's defaults.
        if (FirebaseApp.getApps(app).isNotEmpty()) FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults)
    }

    /** Stores the mixer's sounds, downloaded, with media the player can open. */
    private fun parts(vararg names: String, pro: Set<String> = emptySet()) {
        io {
            dao.insertMixParts(names.mapIndexed { i, name ->
                ShadowMediaPlayer.addMediaInfo(
                    DataSource.toDataSource(AudioFileHelper.getFilePath(app, "$name.mp3")), ShadowMediaPlayer.MediaInfo(30_000, 10))
                MixPartEntity().apply {
                    id = i + 1L; mixId = 1; this.name = name; icon = ""; url = "http://localhost/$name.mp3"
                    download = true; this.pro = name in pro
                }
            })
        }
    }

    private fun openMixer(count: Int): Pair<MixActivity, RecyclerView> {
        val activity = Robolectric.buildActivity(MixActivity::class.java).setup().get()
        val grid = activity.findViewById<RecyclerView>(R.id.mix_recycler)
        waitFor { grid.adapter?.itemCount == count }
        grid.measure(1080, 4000)
        grid.layout(0, 0, 1080, 4000)
        return activity to grid
    }

    @Test
    fun mixerPlaysTheTappedSoundsAndSavesTheMix() {
        parts("rain", "fire")
        // The list screen that opens the mixer has filled the shared lists; the saved mix joins them.
        val lists = ViewModelProvider(MusicViewModelStoreOwner.getInstance())[MusicListViewModel::class.java].musicLists
        lists.clear()
        lists.add(MusicFragmentListEntity.MusicFragmentList())
        val (activity, grid) = openMixer(2)

        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(listOf("rain", "fire"), MixPlayerUtils.mixPlayers.map { it.name })
        assertTrue(MixPlayerUtils.mixPlayers.all { it.player.isPlaying })
        assertEquals("2", activity.findViewById<TextView>(R.id.count).text.toString())
        assertEquals("rain,fire", activity.findViewById<TextView>(R.id.mix_content).text.toString())

        activity.findViewById<View>(R.id.save).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.done).performClick()
        waitFor { lists.size == 2 }

        val saved = io { dao.allMixSingles }.single()
        assertEquals("Mix 1", saved.name)
        assertEquals(300, saved.duration)
        assertTrue(saved.mixJson.contains("\"rain\"") && saved.mixJson.contains("\"fire\""))
        assertEquals("Mix 1", lists[1].name)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun mixerHoldsFourSoundsAndLocksProSounds() {
        parts("rain", "fire", "wind", "owl", "creek", "bell", pro = setOf("bell"))
        val (activity, grid) = openMixer(6)

        grid.findViewHolderForAdapterPosition(5)!!.itemView.performClick()
        assertTrue(MixPlayerUtils.mixPlayers.isEmpty())
        assertTrue(shadowOf(activity).nextStartedActivity != null)

        for (i in 0..4) grid.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(4, MixPlayerUtils.mixPlayers.size)
        assertEquals(activity.getString(R.string.mix_create_upper_title), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun favouriteMixShowsAsFavouriteOnThePlayerAndIsTakenOff() {
        bindPlayer()
        val mixId = io { dao.insertMixSingle(MixSingleEntity().apply { name = "Night"; icon = ""; url = ""; mixJson = "[]"; duration = 300 }) }
        val song = MusicSong(id = mixId.toString(), name = "Night", duration = 300)
        song.mix = listOf(MixEntity().apply { name = "rain"; path = AudioFileHelper.getFilePath(app, "rain.mp3"); volume = 0.5f })
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.mix!![0].path), ShadowMediaPlayer.MediaInfo(30_000, 10))
        io { ClockSongUtils.addSongToList(song) }
        try {
            MusicPlayerUtils.playList(listOf(song))
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

            val activity = Robolectric.buildActivity(MusicPlayingActivity::class.java).setup().get()
            waitFor { activity.favoriteIv.isSelected }
            assertTrue(activity.favoriteIv.isSelected)

            activity.findViewById<View>(R.id.favorite_layout).performClick()
            waitFor { !activity.favoriteIv.isSelected }
            assertFalse(activity.favoriteIv.isSelected)
            assertTrue(io { dao.getMixSinglesByFav(true) }.isEmpty())
        } finally {
            MusicPlayerUtils.releaseService()
        }
    }

    @Test
    fun albumIsFavouritedFromItsCollection() {
        ApiServer.start()
        io { dao.insertMusicSong(MusicSong(id = "a1", name = "Night Forest")) }
        val intent = Intent(app, MusicCollectionActivity::class.java).putExtra("albumId", "a1")
        val activity = Robolectric.buildActivity(MusicCollectionActivity::class.java, intent).setup().get()
        waitFor { activity.mFavoriteIv.visibility == View.VISIBLE }

        activity.mFavoriteIv.performClick()
        waitFor { activity.mFavoriteIv.isSelected }

        assertTrue(activity.mFavoriteIv.isSelected)
        assertTrue(io { dao.getSongById("a1") }.favorite)
    }

    /** Android binds the declared player service: hand its binder over as the system does. */
    private fun bindPlayer() {
        val service = Robolectric.buildService(MusicPlayService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MusicPlayService::class.java), service.onBind(null))
        MusicPlayerUtils.initialize(app)
    }

    /** The grid of [page] of the sounds screen, [type] its fragment, once it shows [count] items. */
    private fun soundsPage(activity: MusicActivity, page: Int, count: Int, type: Class<*>): RecyclerView {
        val pager = activity.findViewById<ViewPager2>(R.id.viewPage)
        waitFor { (pager.adapter?.itemCount ?: 0) == 3 }
        pager.setCurrentItem(page, false)
        var grid: RecyclerView? = null
        waitFor {
            val fragment = activity.supportFragmentManager.fragments.firstOrNull { type.isInstance(it) }
            grid = (if (fragment is MusicMixTitleFragment) fragment.childFragmentManager.fragments.firstOrNull() else fragment)
                ?.view?.findViewById(R.id.recycler)
            grid?.adapter?.itemCount == count
        }
        grid!!.measure(1080, 1920)
        grid!!.layout(0, 0, 1080, 1920)
        return grid!!
    }

    @Test
    fun soundsTappedOnTheSoundsScreensMixTabPlayTogetherAndAreSaved() {
        ApiServer.start()
        bindPlayer()
        // The two free sounds of the Mix tab are downloaded from the server on the first tap.
        val names = listOf("Forest birds", "Creek")
        for (name in names) ShadowMediaPlayer.addMediaInfo(
            DataSource.toDataSource(AudioFileHelper.getFilePath(app, "$name.mp3")), ShadowMediaPlayer.MediaInfo(30_000, 10))
        val activity = Robolectric.buildActivity(MusicActivity::class.java).setup().get()
        val grid = soundsPage(activity, 2, 2, MusicMixTitleFragment::class.java)
        for (i in names.indices) {
            grid.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
            waitFor { MixPlayerUtils.mixPlayers.size == i + 1 }
            Thread.sleep(500) // the tab takes no second tap within 500 ms of the last
        }
        assertEquals(names, MixPlayerUtils.mixPlayers.map { it.name })
        assertTrue(MixPlayerUtils.mixPlayers.all { it.player.isPlaying })

        activity.findViewById<View>(R.id.save).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.done).performClick()
        var parts: List<MixPartEntity> = emptyList()
        waitFor { parts = io { dao.allMixParts }; parts.size == 2 }
        val saved = io { dao.allMixSingles }.single()
        assertTrue(saved.mixJson.contains("cover_birds.png"))
        assertEquals(names, parts.map { it.name })
        assertTrue(parts.all { it.mixId.toLong() == saved.id && it.download })

        // Back on the sounds screen, its first page lists the saved mix; a tap plays its sounds.
        val again = Robolectric.buildActivity(MusicActivity::class.java).setup().get()
        soundsPage(again, 0, 1, MusicSecondFragment::class.java).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(MusicPlayerUtils.isPlaying)
        assertEquals(names, MusicPlayerUtils.currentSong!!.mixList()!!.map { it.name })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // a Lottie animation plays once its drawable is shown, which native graphics do
    fun closingThePaywallOfALockedSongShowsTheFirstPlayIntroWhichNextTwiceEnds() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ApiServer.start().baseUrl + "media/thunder.wav"), ShadowMediaPlayer.MediaInfo(30_000, 10))
        bindPlayer()
        DeviceFirebase.init()
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf<String, Any>("tanpinglun" to 1L))
        val music = Robolectric.buildActivity(MusicActivity::class.java).setup()
        val activity = music.get()
        // The page opens on Sleep sounds / Rain; a free user taps its locked song and chooses to buy.
        val found = ArrayList<View>()
        waitFor { activity.window.decorView.findViewsWithText(found, "Thunder far away", View.FIND_VIEWS_WITH_TEXT); found.isNotEmpty() }
        Finger.tap(found[0])
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.buy_container))
        val open = shadowOf(activity).nextStartedActivity
        music.pause().stop()
        @Suppress("UNCHECKED_CAST")
        val paywall = Robolectric.buildActivity(Class.forName(open.component!!.className) as Class<ComponentActivity>, open).setup().get()
        paywall.onBackPressedDispatcher.onBackPressed() // as its close does (its long page still moves while its pictures load)
        assertTrue(paywall.isFinishing)
        music.restart().resume()

        // Each step's animation plays through (the main looper's idle runs its frames); past its middle the texts and Next come in.
        val shown = listOf(R.id.anim_title1, R.id.anim_title2, R.id.next).map { activity.findViewById<TextView>(it) }
        for (texts in listOf(listOf("Tap a sound to play it", "Tap Thunder far away to play it", "Next"),
                listOf("Mix sounds together", "Add more sounds to build your own mix", "Next"))) {
            ShadowLooper.idleMainLooper()
            assertEquals(texts, shown.filter { it.isShown && it.alpha == 1f }.map { it.text.toString() })
            Finger.tap(shown[2])
        }
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.anim_layout).visibility)
        // The song it named now plays with no unlock dialog, also in a new process (statics reset, the database kept).
        playsFromItsRow(activity)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
        Constant.freeMusicIds = ArrayList()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        playsFromItsRow(main)
        // Favourites that fill more than the page: at the end of their list, the last title lies above the bar of the song playing.
        io { for (i in 1..7) dao.insertMusicSong(MusicSong(id = "f$i", name = "Favourite $i", file_url = ApiServer.start().baseUrl + "media/thunder.wav", listedFree = true, favorite = true, favoriteTime = i.toLong())) }
        val last = Robolectric.buildActivity(MusicActivity::class.java).setup().get()
        playsFromItsRow(last)
        Finger.tap(last.findViewById<TabLayout>(R.id.tabs).getTabAt(0)!!.view)
        val favourites = last.supportFragmentManager.fragments.first { it is MusicSecondFragment }.view!!.findViewById<RecyclerView>(R.id.recycler)
        waitFor { favourites.adapter?.itemCount == 7 }
        favourites.scrollToPosition(6) // as a swipe to the end
        playsFromItsRow(last, "Favourite 7")
    }

    private fun playsFromItsRow(activity: android.app.Activity, name: String = "Thunder far away") {
        val found = ArrayList<View>()
        // The list's row, not the bar of the song playing.
        waitFor { activity.window.decorView.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT); found.any { it.id == R.id.title } }
        Finger.tap(Finger.scrolledTo(found.first { it.id == R.id.title }))
        assertEquals(MusicPlayingActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(MusicPlayerUtils.isPlaying && MusicPlayerUtils.currentSong!!.songName() == name)
    }
}
