/*
 * Gson type token for List<MixEntity>, used to parse a song's mix JSON.
 */
package com.evdavan.aio.activity

import com.google.gson.reflect.TypeToken
import com.evdavan.aio.music.entity.MixEntity

class SongListTypeToken : TypeToken<List<MixEntity>>()
