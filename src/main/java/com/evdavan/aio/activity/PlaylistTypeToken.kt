/*
 * Gson type token describing List<MixEntity> for parsing playlist JSON.
 */
package com.evdavan.aio.activity

import com.google.gson.reflect.TypeToken
import com.evdavan.aio.music.entity.MixEntity

class PlaylistTypeToken : TypeToken<List<MixEntity>>()
