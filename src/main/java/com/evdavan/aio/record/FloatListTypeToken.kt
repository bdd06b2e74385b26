/*
 * Gson type token for ArrayList<Float>, so deserialization keeps the generic element type.
 */
package com.evdavan.aio.record

import com.google.gson.reflect.TypeToken
import java.util.ArrayList

class FloatListTypeToken : TypeToken<ArrayList<Float>>()
