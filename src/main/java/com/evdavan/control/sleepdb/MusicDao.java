package com.evdavan.control.sleepdb;

import com.evdavan.aio.bean.MixPartEntity;
import com.evdavan.aio.bean.MixSingleEntity;
import com.evdavan.aio.bean.MusicEntity;
import com.evdavan.aio.bean.MusicFragmentListEntity;
import com.evdavan.aio.bean.MusicFreeEntity;
import com.evdavan.aio.bean.MusicSong;
import com.evdavan.aio.bean.RewardedEntity;
import com.evdavan.aio.bean.TabTopEntity;

import java.util.List;

/** The music tables of MusicDb: catalogue cache, songs and their favourites, mixes, rewards. */
public interface MusicDao {
    void insertMusicSong(MusicSong entity);
    void insertMusicCategories(List<MusicFragmentListEntity> entity);
    void insertMusicCategoryLists(List<MusicFragmentListEntity.MusicFragmentList> entity);
    void insertMusics(List<MusicEntity> entity);
    Long insertMixSingle(MixSingleEntity entity);
    void insertMixParts(List<MixPartEntity> entity);
    void insertRewarded(RewardedEntity reward);
    void insertMusicSongs(List<MusicSong> entity);
    void insertMusicFree(MusicFreeEntity free);
    void insertMusicFrees(List<MusicFreeEntity> free);
    void insertTabTops(List<TabTopEntity> entity);
    void updateMixPart(MixPartEntity update);
    void updateMusicCategory(MusicFragmentListEntity.MusicFragmentList music);
    void updateSongFavorite(boolean isFav, Long favTime, String id);
    void updateMixFav(long id, boolean isRemoveFav, long favTime);
    void updateCategoryListFavByLuId(int luId, boolean isFav, long favTime);
    void updateCategoryListFavByAlbumId(String albumId, boolean isFav, long favTime);
    void unlockMusicByLuId(int luId);
    void deleteMixById(long id);
    void deleteAllMixParts();
    void deleteAllMusicCategories();
    void deleteAllCategoryLists();
    void deleteAllMusic();
    void executeConstantStatement();
    void deleteSongsByFid(int fid);
    void unlockCategoryListByLuId(int luId);
    List<MixPartEntity> getAllMixParts();
    List<MusicFragmentListEntity> getAllMusicCategories();
    List<MusicFragmentListEntity.MusicFragmentList> getCategoryListsOfType6();
    List<MusicFragmentListEntity.MusicFragmentList> getCategoryListsByCateId(String cateId);
    List<String> getFreeMusicIds();
    List<TabTopEntity> getAllTabTops();
    MusicSong getSongById(String id);
    List<MusicSong> getFavoriteSongsByFid(boolean isFavorite, int fid);
    List<MusicSong> getSongsByFid(int fid);
    List<MusicSong> getFavoriteSongs(boolean isFavorite);
    MixSingleEntity getMixSingleById(long id);
    List<MixSingleEntity> getAllMixSingles();
    List<MixSingleEntity> getMixSinglesByFav(boolean isRemoveFav);
    List<MusicEntity> getMusicByAlbumId(String albumId);
    long countRewardedBetween(long startTimeInclude, long endTimeInclude);
}
