/*
 * Keeps one shared Google Play Billing client and a cache of product details, and turns the cached
 * prices into display strings, discount percentages and revenue figures. init builds the client
 * and startConnection connects it; when the connection is set up, product details for skuList and
 * subsList are requested and stored in skuDetailsMap. The price helpers read only that map and
 * return the caller's default until an entry arrives. launchBillingFlow records the chosen plan in
 * currentPlanId before the purchase, and VipBillingPurchaseHistoryListener reads it back when the
 * result arrives. Results go to the first registered PurchaseListener, and purchases are reported
 * to the server through reportPurchasesToServer.
 */
package com.evdavan.aio.vip

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.ProductType
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingConfig
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.GetBillingConfigParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.facebook.appevents.AppEventsLogger
import com.facebook.FacebookSdk
import com.google.common.collect.ImmutableList
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import com.evdavan.aio.App
import com.evdavan.aio.R
import com.evdavan.aio.bean.Result
import com.evdavan.aio.bean.VipEvent
import com.evdavan.aio.network.ApiClient

import app.common.LocaleUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Currency
import java.util.regex.Pattern

import kotlin.math.roundToInt

import kotlinx.coroutines.channels.fSz.KANTSDwEILEwlJ

import org.greenrobot.eventbus.EventBus

import util.FirebaseUtil
import util.GsonUtils
import util.PackageUtil
import util.SPUtils
import util.SettingsUtil

object VipManager {

    /**
     * Null until init runs; each method that uses it with !! expects init to have been called
     * first.
     */
    private var billingClient: BillingClient? = null
    /**
     * Cleared to null by handleVipResult after the server answers with code 200.
     */
    var purchases: List<Purchase>? = null
    /**
     * Product id to details, filled by both product-details listeners; every price helper falls
     * back to its default while the id is missing here.
     */
    var skuDetailsMap: MutableMap<String, ProductDetails> = HashMap()
    /**
     * One listener instance is shared by the client for all purchase results, so its callbacks
     * depend on the shared currentPlanId and listeners state.
     */
    private val purchasesUpdatedListener = VipBillingPurchaseHistoryListener()
    /**
     * Ids queried as subscriptions when the connection is set up; the init block fills it.
     */
    var skuList: MutableList<String> = ArrayList()
    /**
     * Ids queried as one-time products when the connection is set up.
     */
    var subsList: MutableList<String> = ArrayList()
    private var facebookLogger: AppEventsLogger? = null
    /**
     * Set to an empty string after a successful purchase update.
     */
    var pendingOrder: String? = ""
    /**
     * addListener inserts at index 0 and callbacks go only to first(), so only the most recently
     * added listener is notified.
     */
    var listeners: MutableList<PurchaseListener> = ArrayList()
    /**
     * Written by the launch methods just before the billing flow opens and read when the purchase
     * result comes back and by the Facebook reporting.
     */
    var currentPlanId: String = ""
    /**
     * Creates the logger only when the remote flag is not 0 and the Facebook SDK is already
     * initialized; otherwise facebookLogger stays null and any failure is only printed.
     */
    private fun initFacebookLogger(context: Context) {
        try {
            // Retrieve remote config status for event tracking
            val config = FirebaseUtil.getFirebaseRemoteConfig(FirebaseUtil.fbevent)
            if (config == 0L) {
                return
            }

            // Initialize Facebook logger
            if (FacebookSdk.isInitialized()) {
                facebookLogger = AppEventsLogger.newLogger(context)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * While facebookLogger is null, a call only tries to create it and logs nothing, so a purchase
     * is logged only once the logger exists.
     */
    private fun reportFacebookPurchase(details: ProductDetails) {
        try {
            // Exit if remote config is not enabled
            val config = FirebaseUtil.getFirebaseRemoteConfig(FirebaseUtil.fbevent)
            if (config == 0L) {
                return
            }

            // Initialize Facebook logger if needed
            if (facebookLogger == null) {
                val app = App.app
                initFacebookLogger(app)
            } else {
                // Extract pricing information and calculate value
                val priceInfo = getPriceInfo(details, currentPlanId)
                // Micros are turned into whole units and halved, for example 19,990,000 micros
                // gives 19.99 and then 9.995.
                val rawAmount = priceInfo.priceMicros / 1000_000.0f / 2.0f
                val value = BigDecimal.valueOf(rawAmount.toDouble())
                // Calls getPriceInfo again for the currency; the value comes from the stripped
                // formatted price, so Currency.getInstance throws when it is not a valid ISO code,
                // and the catch below swallows that.
                val currency = Currency.getInstance(getPriceInfo(details, currentPlanId).currencyCode)
                val parameters = Bundle()
                val logger = facebookLogger!!
                logger.logPurchase(value, currency, parameters)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Set from the src argument of each launch method.
     */
    var purchaseSource: String = "VipRecovery"
    const val monthSku = "23_sm_month"
    const val yearSku = "23_sm_year"
    const val christmasSku: String = "christmas_24.99"
    const val yearExtendedSku: String = "year_119.99_4.23"
    const val yearCtySku: String = "year_19.99_ctybased_0401"
    const val twoYearSku = "2year_39.99"
    const val sku2024: String = "2024_sku"
    const val sku2023All: String = "2023_all"
    const val yearExperienceSku: String = "year_experience_3day"
    const val highPriceSku = "high_price"
    const val allLevelsSku2024 = "sku_all_levels_2024"
    const val year7DaySku = "year-7-day"
    const val year5DayFreeSku = "year-5day-free"
    const val year8DayFreeSku = "year-8day-free"
    const val yearlyPlanSku = "yearly-plan"
    const val monthPlanId = "month"
    const val weekPlanId = "week"
    const val resultSource = "sm-result"
    const val month9Sku = "month-9-65"
    const val month14Sku = "month-14-73"
    const val paySource = "pay1-call"
    const val yearExperienceSleepSku = "evdavan-year-experience"
    const val yearHighPriceSku = "year-high-price"

    /**
     * Adds ten ids to skuList and one to subsList; BillingSetupListener queries the first list as
     * SUBS and the second as INAPP.
     */
    init {
        skuList.add(monthSku)
        skuList.add(christmasSku)
        skuList.add(yearSku)
        skuList.add(yearExtendedSku)
        skuList.add(sku2023All)
        skuList.add(sku2024)
        skuList.add(highPriceSku)
        skuList.add(yearExperienceSku)
        skuList.add(yearCtySku)
        skuList.add(allLevelsSku2024)
        subsList.add(twoYearSku)
    }

    /**
     * Only ids that already have cached details are reported; the rest are skipped without a
     * message.
     */
    private fun reportFacebookForSkus(skuList: List<String>) {
        for (sku in skuList) {
            val details = skuDetailsMap[sku]
            details?.let {
                reportFacebookPurchase(it)
                logFacebookSubscribe(it)
            }
        }
    }

    /**
     * Same flag check and lazy logger creation as reportFacebookPurchase, so the first call may
     * create the logger without logging the event.
     */
    private fun logFacebookSubscribe(details: ProductDetails) {
        try {
            val config = FirebaseUtil.getFirebaseRemoteConfig(FirebaseUtil.fbevent)
            if (config == 0L) {
                return
            }
            if (facebookLogger == null) {
                val app = App.app
                initFacebookLogger(app)
            } else {
                val parameters = Bundle()
                parameters.putString(
                    "fb_order_id",
                    details.productId
                )
                parameters.putString(
                    "fb_currency",
                    getPriceInfo(details).currencyCode
                )
                // Same halving as the purchase event: 9,990,000 micros gives 4.995.
                val fValue = (getPriceInfo(details, currentPlanId).priceMicros / 1000_000.0f / 2.0f).toDouble()
                val logger = facebookLogger!!
                logger.logEvent(
                    "Subscribe",
                    fValue, parameters
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Divides the price by divisor and puts the currency symbol in front, for example 59,990,000
     * micros with divisor 12 gives 4.999166 and, with "$", "$4.99" plus periodText; on a missing
     * id or any error it returns defaultStr plus periodText.
     */
    fun getPriceWithPeriodDivided(
        sku: String,
        periodText: String,
        defaultStr: String,
        divisor: Float,
        planId: String = ""
    ): String {
        try {
            val skuDetails = skuDetailsMap[sku]
            if (skuDetails != null) {
                val info = getPriceInfo(skuDetails, planId)
                // currencyCode holds the symbol left by stripCurrencySymbols, not an ISO code.
                val price = "" + info.currencyCode
                return price + formatPrice(info.priceMicros / 1000.0f / 1000.0f / divisor) + periodText
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return defaultStr + periodText
    }

    /**
     * Truncates to two decimals instead of rounding: 4.999f gives "4.99" and 20.0f gives "20.00".
     * It goes through Float.toString, so a value that prints in exponent form still parses, but
     * only to float precision.
     */
    fun formatPrice(price: Float): String {
        val numStr = price.toString()
        val bigDecimal = BigDecimal(numStr).setScale(2, RoundingMode.DOWN)
        return bigDecimal.toString()
    }

    /**
     * Returns 100 minus the first price as a percentage of the second: 30,000,000 and 120,000,000
     * micros give 25, so "75%". The percentage is truncated to Int before subtracting.
     */
    fun getSavingPercent(
        skuStr: String,
        skuStr1: String,
        defaultRatio: String,
        planId1: String = "",
        planId2: String = ""
    ): String {
        try {
            val skuDetails = skuDetailsMap[skuStr]
            val skuDetails2 = skuDetailsMap[skuStr1]
            if (skuDetails != null && skuDetails2 != null) {
                val savings =
                    100 - (getPriceInfo(skuDetails, planId1).priceMicros / (getPriceInfo(
                        skuDetails2,
                        planId2
                    ).priceMicros * 1.0f) * 100).toInt()
                return "$savings%"
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return defaultRatio
    }

    /**
     * Both prices are read from the same planId.
     */
    fun getSaveText(skuStr: String, skuStr1: String, defaultSave: String, planId: String = ""): String {
        try {
            val skuDetails = skuDetailsMap[skuStr]
            val skuDetails2 = skuDetailsMap[skuStr1]
            if (skuDetails != null && skuDetails2 != null) {
                val yearAmount = getPriceInfo(skuDetails, planId).priceMicros / 1000.0f / 1000.0f
                val monthlyAmount =
                    getPriceInfo(skuDetails2, planId).priceMicros / 1000.0f / 1000.0f
                // Twelve times the first price minus the second price, for example 5.00 × 12 −
                // 40.00 gives 20.00, shown as the symbol, a space and "20.00".
                val savings = yearAmount * 12 - monthlyAmount
                // The symbol comes from the first product's default offer, not from planId.
                return getPriceInfo(skuDetails).currencyCode + " " + formatPrice(savings)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return defaultSave
    }

    /**
     * Defaults to doubling, for example 4.99 gives 9.98 after truncation.
     */
    fun getMultipliedPrice(
        sku: String,
        defaultStr: String,
        planId: String = "",
        multiplier: Float = 2.0f
    ): String {
        try {
            val skuDetails = skuDetailsMap[sku]
            if (skuDetails != null) {
                val info = getPriceInfo(skuDetails, planId)
                val price = "" + info.currencyCode
                return price + formatPrice(info.priceMicros / 1000.0f / 1000.0f * multiplier)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return defaultStr
    }

    /**
     * Undivided price with symbol and period text; on a missing id it returns defaultStr plus
     * periodText.
     */
    fun getPriceWithPeriod(sku: String, periodText: String, defaultStr: String, planId: String = ""): String {
        try {
            val skuDetails = skuDetailsMap[sku]
            if (skuDetails != null) {
                val info = getPriceInfo(skuDetails, planId)
                val price = "" + info.currencyCode
                return price + formatPrice(info.priceMicros / 1000.0f / 1000.0f) + periodText
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return defaultStr + periodText
    }

    /**
     * Same formula as getSavingPercent but always uses each product's first offer; a null year key
     * simply finds nothing and returns defaultRatio.
     */
    fun getYearDiscount(year: String?, week2Str: String, defaultRatio: String): String {
        try {
            val skuDetails = skuDetailsMap[year]
            val skuDetails3 = skuDetailsMap[week2Str]
            if (skuDetails != null && skuDetails3 != null) {
                val discount =
                    100 - (getPriceInfo(skuDetails).priceMicros / (getPriceInfo(skuDetails3).priceMicros * 1.0f) * 100).toInt()
                return "$discount%"
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return defaultRatio
    }

    /**
     * Uses no billing data: divisor 4 gives 100 − 25, so "75%". A zero divisor does not throw in
     * float, so defaultRatio is not returned for it.
     */
    fun getMonthlyDiscount(yearDivisor: Float, defaultRatio: String): String {
        try {
            val discount = 100 - (1.0f / yearDivisor * 100).toInt()
            return "$discount%"
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return defaultRatio
    }

    /**
     * The bare truncated number, with no symbol and no period text.
     */
    fun getFormattedPrice2(sku: String, defaultStr: String, planId: String = ""): String {
        try {
            val skuDetails = skuDetailsMap[sku]
            if (skuDetails != null) {
                val info = getPriceInfo(skuDetails, planId)
                return formatPrice(info.priceMicros / 1000.0f / 1000.0f)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return defaultStr
    }

    /**
     * Returns only the currency symbol of the chosen offer.
     */
    fun getPriceString(sku: String, defaultStr: String, planId: String = ""): String {
        try {
            val skuDetails = skuDetailsMap[sku]
            if (skuDetails != null) {
                val info = getPriceInfo(skuDetails, planId)
                return "" + info.currencyCode
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return defaultStr
    }

    /**
     * Numeric form for calculations; on a missing id it returns default unchanged.
     */
    fun getScaledPrice(sku: String, default: Float, multiplier: Float, planId: String = ""): Float {
        try {
            val skuDetails = skuDetailsMap[sku]
            if (skuDetails != null) {
                val info = getPriceInfo(skuDetails, planId)
                return info.priceMicros / 1000.0f / 1000.0f * multiplier
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return default
    }

    /**
     * Like getPriceWithPeriodDivided but without the currency symbol in front.
     */
    fun getPriceForPeriod(sku: String, periodText: String, defaultStr: String, divisor: Float, planId: String = ""): String {
        try {
            val skuDetails = skuDetailsMap[sku]
            if (skuDetails != null) {
                val info = getPriceInfo(skuDetails, planId)
                return formatPrice(info.priceMicros / 1000.0f / 1000.0f / divisor) + periodText
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return defaultStr + periodText
    }

    /**
     * Returns the ratio itself rather than the saving: 30,000,000 over 120,000,000 micros gives
     * "25%".
     */
    fun getSavingPercentCompare(
        skuStr: String,
        skuStr1: String,
        defaultRatio: String,
        planId1: String = "",
        planId2: String = ""
    ): String {
        try {
            val skuDetails = skuDetailsMap[skuStr]
            val skuDetails2 = skuDetailsMap[skuStr1]
            if (skuDetails != null && skuDetails2 != null) {
                val yearSavings = getPriceInfo(skuDetails, planId1).priceMicros /
                        (getPriceInfo(skuDetails2, planId2).priceMicros * 1.0f) * 100
                return "${yearSavings.toInt()}%"
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return defaultRatio
    }

    /**
     * The plain price in whole units, or default while details are missing.
     */
    fun getPriceValue(sku: String, default: Float, planId: String = ""): Float {
        try {
            val skuDetails = skuDetailsMap[sku]
            if (skuDetails != null) {
                val info = getPriceInfo(skuDetails, planId)
                return info.priceMicros / 1000.0f / 1000.0f
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return default
    }

    /**
     * Compares the first price with twelve times the second: a 60.00 and a 10.00 price give 60/120
     * = 50, so "50%". Both are read with the same planId.
     */
    fun getYearlyDiscountPercent(yearStr: String, monthStr: String, defaultRatio: String, planId: String = ""): String {
        try {
            val skuDetails = skuDetailsMap[yearStr]
            val skuDetails2 = skuDetailsMap[monthStr]
            if (skuDetails2 != null && skuDetails != null) {
                val discount = 100 - (getPriceInfo(skuDetails, planId).priceMicros /
                        (getPriceInfo(skuDetails2, planId).priceMicros * 12f) * 100).toInt()
                return "$discount%"
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return defaultRatio
    }

    /**
     * Same output as getMultipliedPrice with periodText added; the fallback also adds periodText.
     */
    fun getPriceWithPeriodMultiplied(
        sku: String,
        periodText: String,
        defaultStr: String,
        multiplier: Float,
        planId: String = ""
    ): String {
        try {
            val skuDetails = skuDetailsMap[sku]
            if (skuDetails != null) {
                val info = getPriceInfo(skuDetails, planId)
                return "" + info.currencyCode + formatPrice(info.priceMicros / 1000.0f / 1000.0f * multiplier) + periodText
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // Fallback
        return defaultStr + periodText
    }

    /**
     * Does nothing when a connected client already exists; otherwise builds a new client without
     * connecting it, so startConnection must follow before any query.
     */
    fun init(context: Context) {
        if (isReady) {
            return
        }
        billingClient =
            BillingClient.newBuilder(context).setListener(purchasesUpdatedListener)
                .enablePendingPurchases().build()
    }

    /**
     * Computes 100 minus week as a percentage of year, for example year 40 and week 10 give "75%";
     * the computation runs outside the try, so the catch never sees it.
     */
    fun getDiscountPercent(year: Float, week: Float, defaultRatio: String): String {
        val discount = 100 - (week / year * 100).toInt()
        try {
            return "$discount%"
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return defaultRatio
    }

    /**
     * False both before init and while the built client is not connected.
     */
    val isReady: Boolean
        get() = if (billingClient == null) {
            false
        } else billingClient!!.isReady

    /**
     * Same result as getPriceWithPeriodDivided; it just calls getPriceInfo twice.
     */
    fun getPeriodPrice(sku: String, periodText: String, defaultStr: String, divisor: Float, planId: String = ""): String {
        try {
            val skuDetails = skuDetailsMap[sku]
            if (skuDetails != null) {
                val currency = "" + getPriceInfo(skuDetails, planId).currencyCode
                return currency + formatPrice(getPriceInfo(skuDetails, planId).priceMicros / 1000.0f / 1000.0f / divisor) + periodText
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return defaultStr + periodText
    }

    /**
     * No-op before init or while connected; the setup listener triggers the product queries once
     * the connection is up.
     */
    fun startConnection() {
        if (billingClient == null || isReady) return

        billingClient?.startConnection(BillingSetupListener())
    }

    /**
     * Needs init first; the handler sends subscriptions to the first listener and falls back to an
     * in-app query when none are found.
     */
    fun querySubscriptions() {
        billingClient!!.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
            .setProductType(ProductType.SUBS)
            .build(),
            VipBillingPurchaseHandler()
        )
    }

    /**
     * Calls the given listener only when the query succeeds with at least one purchase; otherwise
     * it never calls it.
     */
    fun querySubscriptionsWithListener(listener: PurchaseListener) {
        billingClient!!.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
            .setProductType(ProductType.SUBS)
            .build(),
            VipBillingPurchaseUpdateListener(listener)
        )
    }

    /**
     * When the client is not connected, query runs at once with no new details; otherwise it runs
     * after the details response has been stored. sku must not be null when connected.
     */
    fun queryProductDetails(sku: String?, query: () -> Unit) {
        if (!isReady) {
            query.invoke()
            return
        }
        val products = ArrayList<QueryProductDetailsParams.Product>()
        val product = QueryProductDetailsParams.Product.newBuilder()
            .setProductId(sku!!)
            .setProductType(ProductType.SUBS)
            .build()
        products.add(product)
        if (billingClient != null) {
            val params = QueryProductDetailsParams.newBuilder()
                .setProductList(products).build()
            billingClient!!.queryProductDetailsAsync(
                params,
                VipBillingPurchaseCallbackListener(query)
            )
        }
    }

    /**
     * An empty list is ignored, since it would give a request without products.
     */
    fun queryProductDetailsList(subsList: List<String>) {
        if (subsList.isEmpty()) {
            return
        }
        queryProductDetailsByType(subsList, ProductType.SUBS)
    }

    /**
     * Builds one product entry per id, all with the same type; the response is stored and
     * announced by BillingPurchasesUpdateListener.
     */
    fun queryProductDetailsByType(subsList: List<String>, productType: String) {
        val products = ArrayList<QueryProductDetailsParams.Product>()
        for (sku in subsList) {
            products.add(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(sku)
                    .setProductType(productType)
                    .build()
            )
        }
        if (billingClient != null) {
            billingClient!!.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder()
                .setProductList(products)
                .build(),
                BillingPurchasesUpdateListener()
            )
        }
    }

    fun removeListener(listener: PurchaseListener) {
        listeners.remove(listener)
    }

    fun addListener(listener: PurchaseListener) {
        // Inserted at the front so the newest listener is the one that first() returns.
        listeners.add(0, listener)
    }

    /**
     * Leaves the client in place, so after this isReady is false and startConnection can reconnect
     * the same client.
     */
    fun endConnection() {
        if (billingClient != null) {
            billingClient!!.endConnection()
        }
    }

    interface ResultCallback {
        fun onResult(result: Int)
    }

    /**
     * For a subscription, an empty planId selects the first offer; otherwise the first offer whose
     * basePlanId matches the trimmed planId. priceMicros keeps the first nonzero phase price, so
     * phases of 0 and 4,990,000 give 4,990,000, while currencyCode comes from the last phase.
     * formattedPrices gets one entry per phase. No matching plan, no offers or an error leaves the
     * zero and empty defaults.
     */
    fun getPriceInfo(details: ProductDetails, planId: String = ""): PriceInfo {
        val info = PriceInfo()
        try {
            val type = details.productType
            if (type == ProductType.SUBS) {
                val plans = details.subscriptionOfferDetails
                if (plans != null) {
                    if (TextUtils.isEmpty(planId)) {
                        // basePlanId here receives the offer id, not the base plan id.
                        info.basePlanId = plans[0].offerId
                        val phases =
                            plans[0].pricingPhases.pricingPhaseList
                        for (phase in phases) {
                            val price = phase.priceAmountMicros / 1000.0f / 1000.0f
                            info.addFormattedPrice(formatPrice(price))
                            if (info.priceMicros == 0L) {
                                info.priceMicros = phase.priceAmountMicros
                            }
                            val currency = phase.formattedPrice
                            info.currencyCode = stripCurrencySymbols(currency)
                            // Set inside the loop, so it stays empty when the first offer has no
                            // pricing phases.
                            info.offerToken = plans[0].offerToken
                        }
                    } else {
                        for (plan in plans) {
                            if (planId.trim() == plan.basePlanId) {
                                info.basePlanId = plan.offerId
                                val phases =
                                    plan.pricingPhases.pricingPhaseList
                                for (phase in phases) {
                                    val price = phase.priceAmountMicros / 1000.0f / 1000.0f
                                    info.addFormattedPrice(formatPrice(price))
                                    if (info.priceMicros == 0L) {
                                        info.priceMicros = phase.priceAmountMicros
                                    }
                                    val currency = phase.formattedPrice
                                    info.currencyCode = stripCurrencySymbols(currency)
                                }
                                info.offerToken = plan.offerToken
                                break
                            }
                        }
                    }
                }
            } else {
                // Products that are not subscriptions use the single one-time offer, so
                // priceMicros is always its price, even zero.
                val info1 = details.oneTimePurchaseOfferDetails
                if (info1 != null) {
                    val price = info1.priceAmountMicros / 1000.0f / 1000.0f
                    info.addFormattedPrice(formatPrice(price))
                    info.priceMicros = info1.priceAmountMicros
                    val currency = info1.formattedPrice
                    info.currencyCode = stripCurrencySymbols(currency)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return info
    }

    /**
     * Only the first listener in listeners receives these callbacks.
     */
    interface PurchaseListener {
        fun onPurchasesUpdated(purchases: List<Purchase>)
        fun onPurchasesRestored(purchases: List<Purchase>)
        fun onBillingFailed()
        fun onUserCancelled()
    }

    /**
     * Price data chosen by getPriceInfo; an empty instance is also posted on EventBus to tell
     * subscribers that new details are cached.
     */
    class PriceInfo {
        var priceMicros: Long = 0
        var currencyCode: String = ""
        val formattedPrices: MutableList<String> = ArrayList()
        var offerToken = ""
        var basePlanId: String? = ""
        fun addFormattedPrice(formattedPrice: String) {
            formattedPrices.add(formattedPrice)
        }
    }

    /**
     * Acts only on code 200: status 1 posts a VipEvent, the cached purchases are cleared and the
     * callback gets the status. Any other code calls nothing.
     */
    private fun handleVipResult(callback: ResultCallback?, result: Result<*>) {
        if (result.code == 200) {
            if (result.status == 1) {
                EventBus.getDefault().post(VipEvent())
            }
            purchases = null
            callback?.onResult(result.status)
        }
    }
    /**
     * Sends revenue to Adjust first and then reports to the server without a callback.
     */
    fun consumePurchase(purchases: List<Purchase>, src: String, planId: String = "") {
        trackAdjustRevenue(purchases, src, planId.trim())
        reportPurchasesToServer(purchases, src, null)
    }

    /**
     * Each purchase is sent with only its first product id and its token. src is added under
     * "music" only when it is not empty. The reply is handled on the main thread; a network error
     * sends -1 to the callback.
     */
    fun reportPurchasesToServer(purchases: List<Purchase>, src: String?, callback: ResultCallback?) {
        val purchaseArray = JsonArray()
        for (i in purchases.indices) {
            val purchase = purchases[i]
            val obj = JsonObject()
            obj.addProperty("productId", purchase.products[0])
            obj.addProperty("purchaseToken", purchase.purchaseToken)
            purchaseArray.add(obj)
        }
        val param = JsonObject()
        param.addProperty("aid", SettingsUtil.getAndroidIdBase64(App.app))
        param.addProperty("ver_code", PackageUtil.getVersionCode(App.app))
        if (!TextUtils.isEmpty(src)) {
            param.addProperty("music", src)
        }
        param.add("purchase", purchaseArray)
        ApiClient.getInstance().getApi().verifyPurchases(param, SPUtils.getString("aaid", "")).observeOn(
            AndroidSchedulers.mainThread()).subscribeOn(
            Schedulers.io()).subscribe({ result -> handleVipResult(callback, result) }, { callback?.onResult(-1) })
    }

    /**
     * Returns -1 and shows a toast both when the client is not connected (a reconnect is then
     * started) and when no details are cached for sku; otherwise returns the billing response
     * code.
     */
    fun launchBillingFlow(activity: Activity, sku: String, src: String, planId: String = ""): Int {
        if (!isReady) {
            startConnection()
            Toast.makeText(activity, R.string.vip_activity_not_support_billing, Toast.LENGTH_LONG).show()
            return -1
        }
        purchaseSource = src
        val skuDetails = skuDetailsMap[sku]
        if (skuDetails != null) {
            val params = BillingFlowParams.newBuilder().setProductDetailsParamsList(ImmutableList.of(
                BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(skuDetails).setOfferToken(
                    getOfferToken2(skuDetails, planId)).build())
            ).setObfuscatedAccountId(SettingsUtil.getAndroidIdBase64(activity)).setObfuscatedProfileId(src).build()
            // Must be set before the flow starts because the purchase result is handled by the
            // shared listener, which reads currentPlanId.
            currentPlanId = planId
            val result = billingClient!!.launchBillingFlow(activity, params)
            return result.responseCode
        }
        Toast.makeText(activity, R.string.vip_activity_not_support_billing, Toast.LENGTH_LONG).show()
        return -1
    }

    /**
     * Same checks and return values as launchBillingFlow, and also replaces the subscription
     * identified by oldToke.
     */
    fun launchUpgradeFlow(activity: Activity, sku: String, src: String, planId: String = "", oldToke: String): Int {
        if (!isReady) {
            startConnection()
            Toast.makeText(activity, R.string.vip_activity_not_support_billing, Toast.LENGTH_LONG).show()
            return -1
        }
        purchaseSource = src
        val skuDetails = skuDetailsMap[sku]
        if (skuDetails != null) {
            val params = BillingFlowParams.newBuilder().setProductDetailsParamsList(ImmutableList.of(
                BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(skuDetails).setOfferToken(
                    getOfferToken2(skuDetails, planId)).build())
            ).setSubscriptionUpdateParams(
                BillingFlowParams.SubscriptionUpdateParams.newBuilder().setOldPurchaseToken(oldToke)
                    .setSubscriptionReplacementMode(2).build()
            ).setObfuscatedAccountId(SettingsUtil.getAndroidIdBase64(activity) + KANTSDwEILEwlJ.avU + src).build()
            currentPlanId = planId
            val result = billingClient!!.launchBillingFlow(activity, params)
            return result.responseCode
        }
        Toast.makeText(activity, R.string.vip_activity_not_support_billing, Toast.LENGTH_LONG).show()
        return -1
    }

    /**
     * For a product that is not a subscription it returns the value from the one-time offer or an
     * empty string. For a subscription it returns the token of the base plan equal to planId, else
     * the first offer's token.
     */
    private fun getOfferToken2(details: ProductDetails, planId: String): String {
        try {
            if (details.productType != ProductType.SUBS) {
                val info = details.oneTimePurchaseOfferDetails
                if (info != null) {
                    val offerToken = info.zzb()
                    if (offerToken != null) {
                        return offerToken
                    }
                }
                return ""
            }
            if (!TextUtils.isEmpty(planId)) {
                val plans = details.subscriptionOfferDetails
                for (plan in plans!!) {
                    if (planId == plan.basePlanId) {
                        return plan.offerToken
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached for an empty planId, no match, or after an exception in the subscription branch.
        return details.subscriptionOfferDetails!![0].offerToken
    }

    // Keeps only the non-numeric characters (the currency symbol) of a formatted price
    private fun stripCurrencySymbols(price: String): String {
        // Collects every character that is not a digit, dot or comma, so "$4.99" gives "$", and
        // spaces or letters around the number are kept.
        val matcher = Pattern.compile("[^0-9.,]").matcher(price)
        val sb = StringBuffer()
        while (matcher.find()) {
            sb.append(matcher.group())
        }
        return sb.toString().replace(",", "")
    }

    // === BillingClient Lambda Listeners ===

    class BillingSetupListener : BillingClientStateListener {
        override fun onBillingServiceDisconnected() {
        }

        /**
         * On success it asks for the billing country and queries skuList as subscriptions and
         * subsList as one-time products; the result is logged in every case.
         */
        override fun onBillingSetupFinished(result: BillingResult) {
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                val configParams = GetBillingConfigParams.newBuilder().build()
                billingClient?.getBillingConfigAsync(configParams) { billingResult, config ->
                    storeCountryCode(billingResult, config)
                }
                queryProductDetailsByType(skuList, ProductType.SUBS)
                queryProductDetailsByType(subsList, ProductType.INAPP)
            }
            Logger.d(result.toString())
        }

        private fun storeCountryCode(result: BillingResult, response: BillingConfig?) {
            // Zero is the OK response code; only then is the country cached in LocaleUtil.
            if (result.responseCode == 0 && response != null) {
                val country = response.countryCode
                Logger.d("countryCode>>$country")
                LocaleUtil.cachedCountry = response.countryCode
            }
        }
    }

    // === Acknowledge Listener ===

    class BillingAcknowledgeListener : AcknowledgePurchaseResponseListener {
        /**
         * Sends the same event whatever the response code is.
         */
        override fun onAcknowledgePurchaseResponse(result: BillingResult) {
            FirebaseUtil.sendEvent(App.app, "PurchasePro_ack_ok")
        }
    }

    // === Purchase Update Listeners ===

    class VipBillingPurchaseUpdateListener(private val pl: PurchaseListener) : PurchasesResponseListener {
        /**
         * Failures and empty results are not passed on to the listener.
         */
        override fun onQueryPurchasesResponse(result: BillingResult, purchases: List<Purchase>) {
            if (result.responseCode == BillingClient.BillingResponseCode.OK && purchases.isNotEmpty()) {
                pl.onPurchasesUpdated(purchases)
            }
        }
    }

    class VipBillingPurchaseHandler : PurchasesResponseListener {
        override fun onQueryPurchasesResponse(result: BillingResult, purchases: List<Purchase>) {
            // The first listener gets the subscriptions; the return keeps the in-app query below
            // from running.
            if (result.responseCode == BillingClient.BillingResponseCode.OK && purchases.isNotEmpty()) {
                if (!listeners.isEmpty()) {
                    listeners.first().onPurchasesUpdated(purchases)
                }
                return
            }
            // No subscription purchases found: query in-app purchases
            billingClient!!.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                    .setProductType(ProductType.INAPP)
                    .build(),
                VipBillingPurchaseListListener(purchases)
            )
        }
    }

    /**
     * Stores whatever details arrived, even on an error response, then always runs the callback.
     */
    class VipBillingPurchaseCallbackListener(private val callback: () -> Unit) : ProductDetailsResponseListener {
        override fun onProductDetailsResponse(result: BillingResult, details: List<ProductDetails>) {
            for (item in details) {
                skuDetailsMap[item.productId] = item
            }
            callback.invoke()
        }
    }

    class VipBillingPurchaseListListener(private val purchases: List<Purchase>) : PurchasesResponseListener {
        override fun onQueryPurchasesResponse(result: BillingResult, freshPurchases: List<Purchase>) {
            // Passes on the list given at construction, not the in-app list delivered here, and
            // only when the query succeeded and a listener exists.
            if (result.responseCode == BillingClient.BillingResponseCode.OK && !listeners.isEmpty()) {
                listeners.first().onPurchasesUpdated(purchases)
            }
        }
    }

    class VipBillingPurchaseHistoryListener : PurchasesUpdatedListener {
        /**
         * OK with purchases updates the stored plan, notifies the first listener, acknowledges and
         * clears pendingOrder; user cancel and any other code go to onUserCancelled or
         * onBillingFailed.
         */
        override fun onPurchasesUpdated(result: BillingResult, freshPurchases: List<Purchase>?) {
            when (result.responseCode) {
                BillingClient.BillingResponseCode.OK -> {
                    if (freshPurchases != null && freshPurchases.isNotEmpty()) {
                        for (purchase in freshPurchases) {
                            Logger.d(GsonUtils.gson.toJson(purchase.products))
                            // Only the first product id of each purchase is checked.
                            if (sku2023All == purchase.products[0]) {
                                if (monthPlanId == currentPlanId) {
                                    SPUtils.putString("planId", monthPlanId)
                                    // Stores an end time 25 days ahead: 86,400,000 ms per day
                                    // times 25 is 2,160,000,000 ms added to the current time.
                                    SPUtils.putLong("planIdTime", System.currentTimeMillis() + 86400000L * 25)
                                }
                                if (weekPlanId == currentPlanId) {
                                    SPUtils.putString("planId", weekPlanId)
                                    // The week plan gets 5 days, 432,000,000 ms ahead.
                                    SPUtils.putLong("planIdTime", System.currentTimeMillis() + 86400000L * 5)
                                }
                                SPUtils.putString("purchaseToken", purchase.purchaseToken)
                            } else {
                                // Any other product clears the stored plan; with several
                                // purchases, the last one processed decides the stored value.
                                SPUtils.putString("planId", "")
                            }
                        }

                        if (!listeners.isEmpty()) {
                            listeners.first().onPurchasesRestored(freshPurchases)
                        }
                        // Runs after the listener has been notified.
                        acknowledgePurchases(freshPurchases)
                        pendingOrder = ""
                    }
                }
                BillingClient.BillingResponseCode.USER_CANCELED -> {
                    if (!listeners.isEmpty()) {
                        listeners.first().onUserCancelled()
                    }
                }
                else -> {
                    if (!listeners.isEmpty()) {
                        listeners.first().onBillingFailed()
                    }
                }
            }
        }
    }

    class BillingPurchasesUpdateListener : ProductDetailsResponseListener {
        /**
         * Stores every returned product whatever the response code, then posts an empty PriceInfo
         * so subscribers re-read prices from skuDetailsMap.
         */
        override fun onProductDetailsResponse(result: BillingResult, skus: List<ProductDetails>) {
            Logger.d("result>>" + result.responseCode)
            Logger.d(GsonUtils.gson.toJson(skus))
            for (details in skus) {
                skuDetailsMap[details.productId] = details
                Logger.d(details.toString())
            }
            EventBus.getDefault().post(PriceInfo())
        }
    }

    private fun acknowledgePurchases(purchases: List<Purchase>) {
        for (purchase in purchases) {
            // Only purchases in state 1 that are not yet acknowledged are sent; others are skipped
            // so none is acknowledged twice.
            if (purchase.purchaseState == 1 && !purchase.isAcknowledged) {
                val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                billingClient!!.acknowledgePurchase(params, BillingAcknowledgeListener())
            }
        }
    }

    /**
     * Sends one Adjust event per product that has cached details and a nonzero price; errors stop
     * the loop and are only printed.
     */
    private fun trackAdjustRevenue(purchases: List<Purchase>, src: String, planId: String = "") {
        try {
            for (purchase in purchases) {
                for (sku in purchase.products) {
                    val details = skuDetailsMap[sku] ?: continue
                    val priceResult = getPriceAndCurrency(details, sku, planId)
                    if (priceResult.first == 0.0) continue
                    val rate = SPUtils.getFloat("rate", 0.0f)
                    val event = AdjustEvent("um6swl")
                    // The price is divided by (1 + rate), multiplied by 0.85 and rounded to three
                    // decimals: 10.0 with rate 0.25 gives 8.0, then 6.8, so 6.800.
                    val adjusted = (priceResult.first / (1 + rate) * 0.85 * 1000).roundToInt() / 1000.0f
                    event.setRevenue(adjusted.toDouble(), priceResult.second)
                    event.setOrderId(purchase.orderId)
                    event.setProductId(sku)
                    event.addPartnerParameter("src", src)
                    Adjust.trackEvent(event)
                    Logger.d("adjust>>>" + priceResult.first + "____" + priceResult.second)
                }
            }
        } catch (e: Exception) { e.printStackTrace() }
    }

    /**
     * Uses the highest phase price of the chosen offer, so phases of 0 and 9.99 give 9.99; the
     * currency is that of the last phase seen. Products that are not subscriptions, and any error,
     * give 0.0 with "USD", which makes the caller skip them.
     */
    private fun getPriceAndCurrency(details: ProductDetails, sku: String, planId: String): Pair<Double, String> {
        return try {
            var amount = 0.0
            var currency = "USD"
            if (details.productType == ProductType.SUBS) {
                val offers = details.subscriptionOfferDetails
                if (offers != null) {
                    if (TextUtils.isEmpty(planId)) {
                        val pricingPhases = offers[0].pricingPhases.pricingPhaseList
                        for (phase in pricingPhases) {
                            currency = phase.priceCurrencyCode
                            val price = (phase.priceAmountMicros / 1000.0f / 1000.0f).toDouble()
                            amount = maxOf(amount, price)
                        }
                    } else {
                        // Does not stop at the first match, so every offer with a matching base
                        // plan adds to the maximum.
                        for (offer in offers) {
                            if (planId.trim() == offer.basePlanId) {
                                val pricingPhases = offer.pricingPhases.pricingPhaseList
                                for (phase in pricingPhases) {
                                    currency = phase.priceCurrencyCode
                                    val price = (phase.priceAmountMicros / 1000.0f / 1000.0f).toDouble()
                                    amount = maxOf(amount, price)
                                }
                            }
                        }
                    }
                }
            }
            Pair(amount, currency)
        } catch (e: Exception) {
            e.printStackTrace()
            Pair(0.0, "USD")
        }
    }
}
