package common

import android.content.Context
import app.common.DensityUtils

/** dp as whole pixels for this context (DensityUtils' rule). */
fun Context.dp(value: Float): Int = DensityUtils.dpToPx(this, value)
