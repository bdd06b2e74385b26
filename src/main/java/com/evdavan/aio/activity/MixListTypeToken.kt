/*
 * Gives Gson the full MutableList<MixEntity> type for parsing mix JSON.
 */
package com.evdavan.aio.activity

import com.google.gson.reflect.TypeToken
import com.evdavan.aio.music.entity.MixEntity

class MixListTypeToken : TypeToken<MutableList<MixEntity>>()
