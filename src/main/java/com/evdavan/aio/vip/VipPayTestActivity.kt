/*
 * Lists pay and guide pages in a vertical list so that each one can be opened directly. A fixed
 * list of label-and-class pairs is copied into a VipTestAdapter. Tapping a row looks up that row's
 * entry by position and starts its activity with an explicit Intent. No extras are added, so each
 * page starts as it would from an intent without data, and nothing is returned to this screen.
 */
package com.evdavan.aio.vip

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdavan.aio.R
import com.evdavan.aio.activity.ChallengeExplain5Activity
import com.evdavan.aio.activity.EmailActiveActivity
import com.evdavan.aio.activity.PraiseActivity
import com.evdavan.aio.fragment.guide_v5.GuidedPlanV5Activity
import com.evdavan.aio.fragment.guide_v6.GuidedPlanV6Activity
import com.evdavan.aio.fragment.old_guide_v5.OldGuidedPlanV5Activity
import com.evdavan.aio.fragment.old_guide_v6.OldGuidedPlanV6Activity
import com.evdavan.aio.vip.again_vip.GuideVipAuditOldActivity
import com.evdavan.aio.vip.again_vip.GuideVipOldV1Activity
import com.evdavan.aio.vip.again_vip.GuideVipOldV2Activity
import com.evdavan.aio.vip.again_vip_dialog.RetainOldPayCloseVipActivity
import com.evdavan.aio.vip.main.MainMenuVip2Activity
import com.evdavan.aio.vip.main.MainMenuVip4Activity
import com.evdavan.aio.vip.main.MainMenuVip5Activity
import com.evdavan.aio.vip.main.MainMenuVip6Activity
import com.evdavan.aio.vip.main.MainMenuVipAuditActivity
import com.evdavan.aio.vip.main_dialog.MainCancelPayActivity
import com.evdavan.aio.vip.main_dialog.MainClosePayActivity
import com.evdavan.aio.vip.noise.NoiseClosePayActivity
import com.evdavan.aio.vip.noise.NoiseVip1Activity
import com.evdavan.aio.vip.oldVip.PermanentVip2Activity
import com.evdavan.aio.vip.oldVip.PermanentVip3Activity
import com.evdavan.aio.vip.oldVip.PermanentVipActivity
import com.evdavan.aio.vip.pay1closedialog.ClosePayVip2Activity
import com.evdavan.aio.vip.pay1dialog.RetainPay2VipActivity
import com.evdavan.aio.vip.pay1dialog.RetainPay3VipActivity
import com.evdavan.aio.vip.pay1dialog.RetainPayVipActivity
import com.evdavan.aio.vip.pay2.CountDownAuditVip2Activity
import com.evdavan.aio.vip.pay2.CountDownVip6Activity
import com.evdavan.aio.vip.pay2.CountDownVip7Activity
import com.evdavan.aio.vip.temp.HappyVipActivity
import util.StatusBarUtils

/**
 * Extends AppCompatActivity directly, not CommonVipActivity, so members such as launchBillingFlow
 * and restorePurchase are not available here.
 */
class VipPayTestActivity : AppCompatActivity() {
    /**
     * Each VipTestItem pairs a display label with the activity class to launch, and the adapter
     * receives the entries in this order. The same class may appear under more than one label:
     * ResultPayActivity and GuideVipAuditActivity each have two rows, and both rows open the same
     * page. Adding a page takes one more entry here, plus an import if the class lives in another
     * package.
     */
    private val items = listOf(
        VipTestItem("老用户引导v6", OldGuidedPlanV6Activity::class.java),
        VipTestItem("老用户引导v5", OldGuidedPlanV5Activity::class.java),
        VipTestItem("8月活动", HappyVipActivity::class.java),
        VipTestItem("常驻取消支付弹窗", MainCancelPayActivity::class.java),
        VipTestItem("常驻关闭弹窗", MainClosePayActivity::class.java),
        VipTestItem("邮箱激活", EmailActiveActivity::class.java),
        VipTestItem("老用户付费1V2", GuideVipOldV2Activity::class.java),
        VipTestItem("常驻长页面6", MainMenuVip6Activity::class.java),
        VipTestItem("付费1-58_N", GuideVip58NActivity::class.java),
        VipTestItem("付费1-58", GuideVip58Activity::class.java),
        VipTestItem("好评弹窗", PraiseActivity::class.java),
        VipTestItem("付费1-新合规", GuideVipAudit1Activity::class.java),
        VipTestItem("付费1-57", GuideVip57Activity::class.java),
        VipTestItem("常驻4", MainMenuVip4Activity::class.java),
        VipTestItem("引导页版本6", GuidedPlanV6Activity::class.java),
        VipTestItem("付费1-56", GuideVip56Activity::class.java),
        VipTestItem("付费1-55", GuideVip55Activity::class.java),
        VipTestItem("新用户取消支付挽留3", RetainPay3VipActivity::class.java),
        VipTestItem("新用户关闭挽留2", ClosePayVip2Activity::class.java),
        VipTestItem("老用户推荐-2", PermanentVip2Activity::class.java),
        VipTestItem("付费1-54", GuideVip54Activity::class.java),
        VipTestItem("长页面付费2", MainMenuVip2Activity::class.java),
        VipTestItem("录音付费页", NoiseVip1Activity::class.java),
        VipTestItem("挑战赛弹窗", ChallengeAppActivity::class.java),
        VipTestItem("老用户推荐", PermanentVipActivity::class.java),
        VipTestItem("付费1——合规", GuideVipAuditActivity::class.java),
        VipTestItem("付费1——23", GuideVip23Activity::class.java),
        VipTestItem("长页面付费1退出弹窗", ResidentRetainVipActivity::class.java),
        VipTestItem("审核模式付费页49", GuideVipAuditActivity::class.java),
        VipTestItem("付费1——50", GuideVip50Activity::class.java),
        VipTestItem("审核付费2", CountDownAuditVip2Activity::class.java),
        VipTestItem("报告结果弹窗", ResultPayActivity::class.java),
        VipTestItem("付费1——51", GuideVip51Activity::class.java),
        VipTestItem("付费1挽留", RetainPayVipActivity::class.java),
        VipTestItem("长付费合规", MainMenuVipAuditActivity::class.java),
        VipTestItem("付费1老用户挽留弹窗", RetainOldPayCloseVipActivity::class.java),
        VipTestItem("付费1老用户", GuideVipAuditOldActivity::class.java),
        VipTestItem("联合会员常驻付费页", MainMenuVip5Activity::class.java),
        VipTestItem("付费1——52", GuideVip52Activity::class.java),
        VipTestItem("引导页版本5", GuidedPlanV5Activity::class.java),
        VipTestItem("4月运营活动", TemporaryPayActivity::class.java),
        VipTestItem("付费2-6", CountDownVip6Activity::class.java),
        VipTestItem("付费1挽留2", RetainPay2VipActivity::class.java),
        VipTestItem("结果付费弹窗", ResultPayActivity::class.java),
        VipTestItem("付费1老用户V1", GuideVipOldV1Activity::class.java),
        VipTestItem("挑战赛第五期", ChallengeExplain5Activity::class.java),
        VipTestItem("录音付费也关闭挽留", NoiseClosePayActivity::class.java),
        VipTestItem("付费2-7", CountDownVip7Activity::class.java),
        VipTestItem("老用户推荐3", PermanentVip3Activity::class.java)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // enableEdgeToEdge lets content draw behind the system bars, which is why the root view is
        // handed to StatusBarUtils.setAllPadding once the layout is set.
        enableEdgeToEdge()
        setContentView(R.layout.activity_vip_pay_test)

        val root = findViewById<View>(R.id.root)
        StatusBarUtils.setAllPadding(root)

        val recycler = findViewById<RecyclerView>(R.id.recycler)
        // LinearLayoutManager lays rows out vertically by default, one row per item.
        recycler.layoutManager = LinearLayoutManager(this)

        // toMutableList builds a new list, so the adapter holds its own copy and any change to it
        // leaves items untouched.
        val adapter = VipTestAdapter(items.toMutableList())
        recycler.adapter = adapter
        // The clicked position indexes the adapter's own list through getItem. That item's clazz
        // becomes the target of an explicit Intent started from this activity. This screen is not
        // finished, so it stays on the back stack under the opened page.
        adapter.setOnItemClickListener { _, _, pos ->
            this@VipPayTestActivity.startActivity(Intent(this, adapter.getItem(pos).clazz))
        }
    }
}
