/*
 * Event that carries two sign ids, and both must be given at construction.
 */
package com.evdavan.aio.bean

class MusicPlayEvent(var lastSignId: String, var currentSignId: String)
