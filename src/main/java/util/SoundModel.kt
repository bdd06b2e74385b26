/*
 * One sound list row for CommonRecyclerActivity: file path, name, pro flag, checked, loading and
 * progress state.
 */
package util

import util.android.support.CommonRecyclerActivity

data class SoundModel(
    var path: String = "",
    var mName: String = "",
    var pro: Boolean = false,
    var mChecked: Boolean = false,
    var mIsLoading: Boolean = false,
    var progress: Int = 0
) : CommonRecyclerActivity.Item()
