/*
 * Loads the music screen's data (tab list, songs per tab, album collections and home sections) and
 * writes part of it to the MusicDb database. Each loader launches a coroutine on Dispatchers.IO
 * with a flow that calls the API synchronously, gunzips the payload when the code is 200, emits
 * the result and posts it to its LiveData. When the request fails or comes back without a body,
 * songs and tabs fall back to the database, while collections and home sections do not. Version
 * numbers kept in SPUtils are sent as "ver", and Constant.freeMusicIds is shared state that the
 * tab and home loaders refresh from the database. The plain functions at the end read or write the
 * database directly, so callers must run them off the main thread.
 */
package com.evdavan.aio.viewmodel

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.evdavan.aio.App
import com.evdavan.aio.R
import com.evdavan.aio.activity.MixListTypeToken
import com.evdavan.aio.bean.CollectionMusicResult
import com.evdavan.aio.bean.HomeMusicItem
import com.evdavan.aio.bean.HomeMusicResult
import com.evdavan.aio.bean.MixPartEntity
import com.evdavan.aio.bean.MixSingleEntity
import com.evdavan.aio.bean.MusicFreeEntity
import com.evdavan.aio.bean.MusicResult
import com.evdavan.aio.bean.MusicSong
import com.evdavan.aio.bean.TabEntity
import com.evdavan.aio.bean.TabTopEntity
import com.evdavan.aio.music.MusicPlayerUtils
import com.evdavan.aio.music.entity.MixEntity
import com.evdavan.aio.network.ApiClient
import com.evdavan.control.sleepdb.MusicDb
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import util.Constant
import util.GsonUtils
import util.GzipHelper
import util.SPUtils
import util.android.widget.ToastUtils

class MusicViewModel : ViewModel() {
    /**
     * SPUtils keys: versionKey alone holds the tab list version, and versionKey plus a fid holds
     * that tab's song version, so fid 3 uses "music_version3".
     */
    private val languageKey = "music_language"
    private val versionKey = "music_version"
    val titleLiveData = MutableLiveData<List<TabTopEntity>>()
    val songLiveData = MutableLiveData<List<MusicSong>>()
    val collectionLiveData = MutableLiveData<CollectionMusicResult>()
    val homeLiveData = MutableLiveData<List<HomeMusicItem>>()
    /**
     * Posts an empty CollectionMusicResult when there is no body or the code is not 200; on an
     * exception it only shows the no_network toast and posts nothing.
     */
    fun getMusicCollection(albumId: String, context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            flow<CollectionMusicResult> {
                val jsonObject = JsonObject().apply {
                    addProperty("album_id", albumId)
                }
                val result =
                    ApiClient.getInstance().getApi().getMusicCollection(jsonObject).execute().body()
                var collectionMusicResult =
                    CollectionMusicResult()
                if (result != null && result.code == 200) {
                    val decodeGzip =
                        GzipHelper.decodeGzip(result.data)
                    collectionMusicResult =
                        GsonUtils.gson.fromJson(decodeGzip, CollectionMusicResult::class.java)
                }
                emit(collectionMusicResult)
            }.catch {
                it.printStackTrace()
                ToastUtils.postText(context, context.getString(R.string.no_network))
            }.collect {
                collectionLiveData.postValue(it)
            }
        }
    }

    /**
     * Four outcomes: code 200 replaces the stored songs of this fid with the fresh list; any other
     * code reads the stored songs; a missing body emits an empty list; an exception reads the
     * stored songs.
     */
    fun getMusicSong(context: Context, fid: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            flow {
                val jsonObject = JsonObject().apply {
                    addProperty("fid", fid)
                    // A fid that has never been stored sends version 0.
                    addProperty("ver", SPUtils.getInt(versionKey + fid, 0))
                }
                val result =
                    ApiClient.getInstance().getApi().getMusicSong(jsonObject).execute().body()
                var songs = mutableListOf<MusicSong>()
                if (result != null) {
                    if (result.code == 200) {
                        val decodeGzip =
                            GzipHelper.decodeGzip(result.data as String)
                        val musicResult =
                            GsonUtils.gson.fromJson(decodeGzip, MusicResult::class.java)
                        // Favourite state of the locally stored songs is carried over to the fresh list
                        val existingMusic = hashMapOf<String, MusicSong>()
                        // For fid 8 the map stays empty, so none of the stored favourite state is
                        // copied onto the new songs.
                        if (fid != 8) {
                            MusicDb.getInstance(context).musicDao
                                .getFavoriteSongsByFid(true, fid)!!.forEach { musicSong ->
                                    existingMusic[musicSong.id] = musicSong
                                }
                        }
                        // The delete must come after the favourite lookup, because it removes the
                        // rows that the favourites are read from.
                        MusicDb.getInstance(context).musicDao.deleteSongsByFid(fid)
                        musicResult.songs.forEach { musicSong ->
                            if (!TextUtils.isEmpty(musicSong.file_url)) {
                                musicSong.file_url = musicResult.url_prefix + musicSong.file_url
                            }
                            musicSong.cover_url = musicResult.url_prefix + musicSong.cover_url
                            existingMusic[musicSong.id]?.let { musicOld ->
                                musicSong.favorite = musicOld.favorite
                                musicSong.favoriteTime = musicOld.favoriteTime
                            }
                        }
                        MusicDb.getInstance(context).musicDao.insertMusicSongs(musicResult.songs)
                        songs = musicResult.songs
                        // The version is saved only after the insert has finished, so a failure
                        // before this line sends the old version next time.
                        SPUtils.putInt(versionKey + fid, musicResult.ver)
                    } else {
                        songs = MusicDb.getInstance(context).musicDao.getSongsByFid(fid)
                    }
                }
                emit(songs)
            }.catch {
                val songs = MusicDb.getInstance(context).musicDao.getSongsByFid(fid)
                songLiveData.postValue(songs)
            }.collect {
                songLiveData.postValue(it)
            }
        }
    }

    /**
     * Filters the list last posted to songLiveData, read on the caller's thread, and returns an
     * empty list when nothing has been posted yet.
     */
    fun getSongsByType(sid: Int): List<MusicSong> {
        return songLiveData.value?.filter { it.sid == sid }?.toList() ?: arrayListOf()
    }

    fun getMusicTitle(context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            flow {
                // Replaced from the database before each request, so it holds only the stored ids.
                Constant.freeMusicIds =
                    MusicDb.getInstance(context).musicDao.getFreeMusicIds()
                val jsonObject = JsonObject()
                // A changed app language requests the full list again
                val language = SPUtils.getString(languageKey, "")
                // A stored language that differs from the current locale, including the empty
                // default on the first run, sends version 0.
                if (language != context.resources.configuration.locales[0].language) {
                    jsonObject.addProperty("ver", 0)
                } else {
                    jsonObject.addProperty("ver", SPUtils.getInt(versionKey, 0))
                }
                val result =
                    ApiClient.getInstance().getApi().getMusicTitle(jsonObject).execute().body()
                var resultList = mutableListOf<TabTopEntity>()
                if (result != null) {
                    if (result.code == 200) {
                        MusicDb.getInstance(context).musicDao.executeConstantStatement()
                        result.data.forEach { tab ->
                            tab.secondStr = Gson().toJson(tab.second)
                        }
                        MusicDb.getInstance(context).musicDao.insertTabTops(result.data)
                        resultList = result.data
                        // The version and the language are saved only after a 200 response, so a
                        // later call in the same language sends this version.
                        SPUtils.putInt(versionKey, result.version)
                        SPUtils.putString(
                            languageKey,
                            context.resources.configuration.locales[0].language
                        )
                    } else {
                        resultList = MusicDb.getInstance(context).musicDao.getAllTabTops()
                        resultList.forEach { tab ->
                            tab.second = Gson().fromJson(tab.secondStr, object :
                                TypeToken<List<TabEntity>>() {}.type)
                        }
                    }
                }
                emit(resultList)
            }.catch {
                val list = MusicDb.getInstance(context).musicDao.getAllTabTops()!!
                list.forEach { tab ->
                    tab.second = Gson().fromJson(tab.secondStr, object :
                        TypeToken<List<TabEntity>>() {}.type)
                }
                titleLiveData.postValue(list)
            }.collect {
                titleLiveData.postValue(it)
            }
        }
    }

    /**
     * Has no database fallback: an exception is only printed and nothing is posted, while a
     * missing body or a code other than 200 posts the items of a HomeMusicResult built from an
     * empty string.
     */
    fun getSongHome() {
        viewModelScope.launch(Dispatchers.IO) {
            flow {
                // The songs the music intro freed, read back as getMusicTitle does: a new process
                // shows the home sections before the music page.
                Constant.freeMusicIds = MusicDb.getInstance(App.application).musicDao.getFreeMusicIds()
                val result =
                    ApiClient.getInstance().getApi().getSongHome(JsonObject()).execute().body()
                var musicHomeResult = HomeMusicResult("")
                if (result != null && result.code == 200) {
                    val msg = GzipHelper.decodeGzip(result.data)
                    musicHomeResult =
                        GsonUtils.gson.fromJson(msg, HomeMusicResult::class.java)
                }
                emit(musicHomeResult)
            }.catch {
                it.printStackTrace()
            }.collect {
                // Prefixing happens in collect, after the emit, and follows the same rules for
                // empty file_url as getMusicSong.
                it.items.forEach { home ->
                    home.subs.forEach { song ->
                        if (!TextUtils.isEmpty(song.file_url)) {
                            song.file_url = it.url_prefix + song.file_url
                        }
                        song.cover_url = it.url_prefix + song.cover_url
                    }
                }
                homeLiveData.postValue(it.items)
            }
        }
    }
    /**
     * The fid of the tab to open when none was asked for: the tab of the song now playing, else
     * the favourites page (-1) when there are favourite songs, else the first tab. Reads the
     * database, so it runs off the main thread.
     */
    fun loadPositionsData(context: Context, list: List<TabTopEntity>): Int {
        val playing = MusicPlayerUtils.currentSong as? MusicSong
        // The playing song counts only when its fid is one of the given tabs: a song playing under
        // fid 5 with tabs 1 and 2 falls through to the favourites check.
        if (playing != null && list.any { it.fid == playing.fid }) {
            return playing.fid
        }
        if (MusicDb.getInstance(context).musicDao.getFavoriteSongs(true).isNotEmpty()) {
            return -1
        }
        // An empty list with no favourites also returns -1, the same value as the favourites page.
        return list.firstOrNull()?.fid ?: -1
    }

    /**
     * Stores a mix made on the music screen; the entity gets the id it was stored under. Its sounds
     * go to mix_part_table (which MixActivity reads) under that id, downloaded, with their files.
     */
    fun saveMixSong(context: Context, entity: MixSingleEntity) {
        val dao = MusicDb.getInstance(context).musicDao
        // The returned id is written back onto the entity before the parts are built, so every
        // part refers to this mix.
        entity.id = dao.insertMixSingle(entity)
        // mixJson is read as a list of MixEntity, and each entry's path becomes the part's url;
        // mixId takes the id through toInt, so the id must fit in an Int.
        dao.insertMixParts(GsonUtils.gson.fromJson<List<MixEntity>>(entity.mixJson, MixListTypeToken().type).map {
            MixPartEntity().apply { mixId = entity.id.toInt(); icon = it.icon; name = it.name; url = it.path; download = true }
        })
    }

    /** Stores one song id as free (the song of the music intro), once. */
    fun saveFreeMusicId(context: Context, musicId: String) {
        val dao = MusicDb.getInstance(context).musicDao
        // An empty id is ignored, and the contains check stops an id that is already stored from
        // being inserted a second time.
        if (musicId.isNotEmpty() && !dao.getFreeMusicIds().contains(musicId)) {
            dao.insertMusicFree(MusicFreeEntity(musicId = musicId))
        }
    }

    /** Stores the default free song ids (Constant.freeMusicIds) that are not stored yet. */
    fun resetDefaultMusicInfo(context: Context) {
        val dao = MusicDb.getInstance(context).musicDao
        val stored = dao.getFreeMusicIds()
        // distinct makes each id go in once: ids [a, a, b] with b already stored insert only a.
        val missing = Constant.freeMusicIds.filter { it.isNotEmpty() && !stored.contains(it) }.distinct()
        if (missing.isNotEmpty()) {
            dao.insertMusicFrees(missing.map { MusicFreeEntity(musicId = it) })
        }
    }
}
