/*
 * Shows the favorites screen by setting its title and placing a FavoriteNoiseFragment in the
 * content container.
 */
package com.evdavan.aio.activity

import android.os.Bundle
import com.evdavan.aio.R
import com.evdavan.aio.fragment.FavoriteNoiseFragment
import util.android.support.CommonActivity

class FavoriteActivity : CommonActivity() {

    override fun getTag(): String = "${FavoriteActivity::class.java.name}"

    override fun getContentViewLayoutRes(): Int = R.layout.activity_favorite_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.setTitle(R.string.more_my_favorite)
        super.onCreate(savedInstanceState)
        // Runs on every creation, so after recreation the fragment restored by the manager is
        // replaced by a new one.
        supportFragmentManager.beginTransaction().replace(R.id.content, FavoriteNoiseFragment()).commit()
    }
}
