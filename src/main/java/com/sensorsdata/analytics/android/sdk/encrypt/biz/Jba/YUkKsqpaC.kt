/*
 * Holds string values as @JvmField var fields, which Java reads as public static fields and any
 * caller can reassign at runtime. No methods or logic run here. Several values repeat: "<this>"
 * appears in five fields and "destination" in two, yet each is an independent field. Some entries
 * are partial text, such as a SQL fragment and messages ending in a space or an open bracket, and
 * they only read correctly once joined with other strings.
 */
package com.sensorsdata.analytics.android.sdk.encrypt.biz.Jba

object YUkKsqpaC {

    @JvmField var FphBGWa: String = "<this>"

    @JvmField var ElppI: String = "progress"

    @JvmField var XpflZhThlenxLU: String = "MediaCodecVideoRenderer"

    @JvmField var oaYOIbbbDWx: String = "inetSocketAddress"

    @JvmField var HNgrGXBViCp: String = "request_id"

    @JvmField var hKjxutu: String = "KEY_NOTIFICATION"

    @JvmField var BaRQWgohCfq: String = "METADATA_BLOCK_PICTURE"

    @JvmField var VAZAhN: String = "null cannot be cast to non-null type android.widget.ImageView"

    @JvmField var jTeC: String = "-"

    @JvmField var edOMiWTNbwED: String = "Error: Final position of the spring must be set before the animation starts"

    @JvmField var nPC: String = "#2F4987"

    @JvmField var PLh: String = "resolving_error"

    @JvmField var ZiylCIZ: String = "install_referrer"

    @JvmField var YIbK: String = "Already Executed"

    /**
     * The trailing space keeps the appended key name apart from "contain".
     */
    @JvmField var nUUVYxbMSU: String = "Bundle must contain "

    @JvmField var osUqxjsAlo: String = "com.sun.jndi.ldap.read.timeout"

    @JvmField var qwJ: String = "last(...)"
    @JvmField var nTGaZReSWszYea: String = "triggerSlack"

    @JvmField var dEQTRScAYi: String = "Invalid Header"

    @JvmField var Ndo: String = "org.eclipse.jetty.alpn.ALPN"
    @JvmField var DEKHjAqqaqfyPx: String = "TYPE_UNKNOWN"

    @JvmField var fVdTprdmr: String = "gads:app_set_id_info_signal:timeout:millis"
    @JvmField var OeUJWuLLgKsu: String = "<this>"

    @JvmField var nOnhAnWx: String = "primarycolour"

    @JvmField var jUSVWolKbTbchto: String = "und"

    @JvmField var WYqzuZAYKrbpjnN: String = "<this>"

    /**
     * The trailing space separates the appended input, e.g. "Invalid duration string: " + "5x"
     * gives "Invalid duration string: 5x".
     */
    @JvmField var cbhpe: String = "Invalid duration string: "

    @JvmField var gJcWysIl: String = "destination"

    @JvmField var khh: String = "<this>"

    @JvmField var oipuvjrL: String = "environment"

    /**
     * Starts with a backtick and ends with "table_id = ". It forms a full statement only after
     * text is placed before it, and a value plus the rest of the statement after it.
     */
    @JvmField var dgbUPkYvUAutd: String = "` BEGIN UPDATE room_table_modification_log SET invalidated = 1 WHERE table_id = "

    @JvmField var CXgsFCJUNjsbu: String = " delta"

    @JvmField var XwGHOSdoqY: String = "name"

    /**
     * The angle brackets are plain characters, since Kotlin only treats "$" as a template marker,
     * so the text is stored exactly as written.
     */
    @JvmField var DQWtxcGVkENy: String = "null cannot be cast to non-null type java.lang.Class<T of kotlin.jvm.JvmClassMappingKt.<get-java>>"

    /**
     * Leaves a bracket open for the text appended after it.
     */
    @JvmField var lIFvgAhxPufnJK: String = ", remaining delay=["

    @JvmField var LLlnf: String = "Matrix inner dimensions must agree."

    @JvmField var wzENZuOg: String = "destination"

    @JvmField var CjW: String = "predicate"

    @JvmField var LOKGfnjLkFUL: String = "getName(...)"

    @JvmField var sHYfdOfmxAxrTI: String = "encoder-delay"

    @JvmField var lyy: String = "<set-?>"
    @JvmField var uXlrnCcwh: String = "executor"

    @JvmField var sFzom: String = "<this>"

    @JvmField var oHconmdD: String = "iconUrl"

    @JvmField var rPVEAAUAuX: String = "picnic.mp3"
}
