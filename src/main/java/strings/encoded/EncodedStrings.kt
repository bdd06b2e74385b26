package strings.encoded

/** Event names read by the music lists. */
object EncodedStrings {
    /** Sent when the dialog offering a rewarded ad for a locked song is shown. */
    const val rewardDialogEvent = "Music_Reward_Dialog_Show"
}
