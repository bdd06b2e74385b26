/*
 * Not a data class, so equality is by identity; it carries a section id and three flags.
 */
package com.evdavan.aio.bean

class UpdateEvent {
    var secId = ""
    var isBackup = false
    var isAudio = false
    var report = false
}
