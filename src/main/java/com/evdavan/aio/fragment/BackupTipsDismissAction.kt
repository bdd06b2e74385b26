/*
 * Dismiss callback for a tips dialog: if its box is checked, it stores false under the
 * backup-dialog preference key.
 */
package com.evdavan.aio.fragment

import com.evdavan.view.dialog.GeneralTipsDialog
import util.SPUtils

private object BackupTipsDismissAction : (GeneralTipsDialog) -> Unit {
    override fun invoke(value: GeneralTipsDialog) {
        if (value.checked) {
            SPUtils.putBoolean("key_backup_dialog_show", false)
        }
    }
}
