/*
 * Shows a record section's sleep factors as chips in a flexbox, plus a mood rating with its title
 * and icon. bindSection decodes three JSON fields from the section: built-in factor ids, a list of
 * proportions matched to those ids by position, and custom factor names. It turns them into
 * FactorModel items and inflates one chip per item through addFactorView. The edit button opens
 * FactorDialog2, whose callback writes the new selection to SectionDatabase, recomputes
 * proportions and binds the section again. bindViews must fill the lateinit views before
 * bindSection, showRating or showFactorPicker touch them.
 */
package com.evdavan.aio.record.model

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import com.google.android.flexbox.FlexboxLayout
import com.google.gson.reflect.TypeToken
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.bean.FactorModel
import com.evdavan.aio.bean.SectionModel
import com.evdavan.model.SectionDatabase
import com.evdavan.view.dialog.FactorDialog2
import com.evdavan.view.dialog.RatingDialog

import kotlinx.coroutines.launch

import org.json.JSONArray

import util.GsonUtils

/**
 * Section view for the factors and rating block of a record detail screen, built on the layout
 * returned by getLayoutId.
 */
class FactorModelView(activity: FragmentActivity) : RecordSectionView(activity) {
    override fun getLayoutId(): Int {
        return R.layout.vip_record_detail_activity_factors
    }

    private lateinit var factorFlex: FlexboxLayout
    private lateinit var ratingTitle: TextView
    private lateinit var ratingIcon: ImageView
    private lateinit var noData: TextView
    /**
     * Set by bindSection once the factors are parsed; when true, addFactorView hides the
     * percentage on every chip, built-in ones included.
     */
    private var noProportions = false
    /**
     * Proportions decoded from the section, matched by index to the built-in factor ids. Custom
     * factors have no entry here.
     */
    private var factorProportions = emptyList<Int>()
    /**
     * Inflates one chip without attaching it, fills its icon, label and optional percentage, then
     * appends it to the flexbox. Chips appear in the order bindSection passes them.
     */
    private fun addFactorView(model: FactorModel) {
            val inflater = LayoutInflater.from(activity)
            val itemLayout = inflater.inflate(R.layout.result_activity_factor_item, factorFlex, false)
            val factorImage = itemLayout.findViewById<ImageView>(R.id.image)
            val proportionImage = itemLayout.findViewById<ImageView>(R.id.compare_image)
            val factorText = itemLayout.findViewById<TextView>(R.id.text)
            val proportionText = itemLayout.findViewById<TextView>(R.id.proportion_text)
            val proportionContent = itemLayout.findViewById<LinearLayoutCompat>(R.id.compare_container)

            // A value of -1 leaves the icon that the item layout already has.
            if (model.imageRes != -1) factorImage.setImageResource(model.imageRes)
            // Marks the icon as selected, so the selector drawables draw their selected state.
            factorImage.isSelected = true
            factorText.text = model.text

            // Only the built-in factors carry a proportion
            if (model.id <= 11) {
                // A proportion of exactly zero leaves the percentage row as the item layout
                // inflated it.
                if (model.proportion != 0f) {
                    proportionContent.visibility = View.VISIBLE
                    // Only the size is shown as text; the sign picks the colour and the arrow
                    // instead. For example, -12f gives "12.0%" with the down icon.
                    proportionText.text = Math.abs(model.proportion).toString() + "%"
                    proportionText.setTextColor(Color.parseColor(if (model.proportion > 0) "#708BFF" else "#FF3030"))
                    proportionImage.setImageResource(if (model.proportion > 0) R.drawable.factor_up_icon else R.drawable.factor_down_icon)
                }
            }
            // Checked after the proportion branch, so it hides the row even on chips that just
            // made it visible.
            if (noProportions) {
                proportionContent.visibility = View.GONE
            }

            factorFlex.addView(itemLayout)

    }

    /**
     * Recomputes one percentage per selected built-in factor and stores the result both in
     * SectionDatabase and on the section in memory. bindSection reads it from there when it runs
     * next.
     */
    private suspend fun saveFactorProportions(newScore: Float) {
        // Base offset for each built-in factor id, 0 through 11, matching the ids in buildFactors.
        val otherProportion = mapOf(0 to -8, 1 to -10, 2 to -5, 3 to -10, 4 to 18, 5 to -27, 6 to -12, 7 to -12, 8 to 14, 9 to 10, 10 to -15, 11 to -21)
        val section = section
        if (section == null || TextUtils.isEmpty(section.factors)) {
            return
        }
        // Sessions shorter than three hours get no factor proportions
        if (section.sectionEndDate - section.sectionStartDate < 1000 * 60 * 60 * 3) {
            SectionDatabase.getInstance(activity).updateFactorProportion(section.section_id, "[]")
            return
        }
        // Stored total that the new score is compared against, looked up by the section's start
        // time.
        val totalProportion = SectionDatabase.getInstance(activity).getFactorProportion(section.sectionStartDate)
        val factors: List<Int> = GsonUtils.gson.fromJson(section.factors, object : TypeToken<List<Int?>?>() {}.getType())
        val proportions = ArrayList<Int?>()
        // Spread the gap between the score and the stored total evenly over the selected factors
        val avg = Math.round((newScore * 10 - totalProportion)/(1f * factors.size))
        for (factor in factors) {
            // When the stored total is 0, the base offsets are stored as they are. An id missing
            // from the map stores null.
            proportions.add(otherProportion.get(factor)?.plus (if (totalProportion == 0f) 0 else avg))
        }
        // The factor lists are written again together with the proportions, so both columns
        // describe the same selection.
        SectionDatabase.getInstance(activity).updateFactors(section.section_id, section.factors, section.customFactors)
        SectionDatabase.getInstance(activity).updateFactorProportion(section.section_id, GsonUtils.gson.toJson(proportions))
        // Updating the section in memory lets the bindSection call that follows show the new
        // values without reading the database again.
        section.factorProportion = GsonUtils.gson.toJson(proportions)
    }

    /**
     * Builds the twelve built-in factors in id order, so each list index equals its id.
     * bindSection relies on this when it uses a stored id directly as an index.
     */
    private fun buildFactors(context: Context): List<FactorModel> {
        val models: MutableList<FactorModel> = ArrayList()
        var model = FactorModel()
        model.id = 0
        model.imageRes = R.drawable.sleep_drink_selector
        model.text = context.getString(R.string.sleep_factor_drink)
        models.add(model)
        model = FactorModel()
        model.id = 1
        model.imageRes = R.drawable.sleep_cafe_selector
        model.text = context.getString(R.string.sleep_factor_cafe)
        models.add(model)
        model = FactorModel()
        model.id = 2
        model.imageRes = R.drawable.sleep_smoking_selector
        model.text = context.getString(R.string.sleep_factor_smoking)
        models.add(model)
        model = FactorModel()
        model.id = 3
        model.imageRes = R.drawable.sleep_eat_selector
        model.text = context.getString(R.string.sleep_factor_eat)
        models.add(model)
        model = FactorModel()
        model.id = 4
        model.imageRes = R.drawable.sleep_workout_selector
        model.text = context.getString(R.string.sleep_factor_workout)
        models.add(model)
        model = FactorModel()
        model.id = 5
        model.imageRes = R.drawable.sleep_nose_selector
        model.text = context.getString(R.string.sleep_factor_nose)
        models.add(model)
        model = FactorModel()
        model.id = 6
        model.imageRes = R.drawable.sleep_pain_selector
        model.text = context.getString(R.string.sleep_factor_pain)
        models.add(model)
        model = FactorModel()
        model.id = 7
        model.imageRes = R.drawable.sleep_sick_selector
        model.text = context.getString(R.string.sleep_factor_sick)
        models.add(model)
        model = FactorModel()
        model.id = 8
        model.imageRes = R.drawable.sleep_aids_selector
        model.text = context.getString(R.string.sleep_factor_aids)
        models.add(model)
        model = FactorModel()
        model.id = 9
        model.imageRes = R.drawable.sleep_shower_selector
        model.text = context.getString(R.string.sleep_factor_shower)
        models.add(model)
        model = FactorModel()
        model.id = 10
        model.imageRes = R.drawable.sleep_bed_selector
        model.text = context.getString(R.string.sleep_factor_bed)
        models.add(model)
        model = FactorModel()
        model.id = 11
        model.imageRes = R.drawable.sleep_stress_selector
        model.text = context.getString(R.string.sleep_factor_stress)
        models.add(model)
        return models
    }

    /**
     * Ratings 1 to 4 each have their own label and icon. Any other value, 0 included, shows the
     * awful label and icon.
     */
    private fun showRating(rating: Long) {
        if (rating == 1L) {
            ratingTitle.text = String.format(activity.getString(R.string.note_state), activity.getString(R.string.exhausted))
            ratingIcon.setImageResource(R.mipmap.rating_exhausted)
        } else if (rating == 2L) {
            ratingTitle.text = String.format(activity.getString(R.string.note_state), activity.getString(R.string.okay))
            ratingIcon.setImageResource(R.mipmap.rating_okay)
        } else if (rating == 3L) {
            ratingTitle.text = String.format(activity.getString(R.string.note_state), activity.getString(R.string.happy))
            ratingIcon.setImageResource(R.mipmap.rating_happy)
        } else if (rating == 4L) {
            ratingTitle.text = String.format(activity.getString(R.string.note_state), activity.getString(R.string.fantastic))
            ratingIcon.setImageResource(R.mipmap.rating_fantastic)
        } else {
            ratingTitle.text = String.format(activity.getString(R.string.note_state), activity.getString(R.string.awful))
            ratingIcon.setImageResource(R.mipmap.rating_awful)
        }
    }

    /**
     * Parses the section's factor JSON into chips and then shows the rating. Any failure inside
     * the try block is only printed, which can leave the block partly updated.
     */
    override fun bindSection(section: SectionModel) {
        super.bindSection(section)

        val models = ArrayList<FactorModel>()
        try {
            if (!TextUtils.isEmpty(section.factors)) {
                val factorModels = buildFactors(activity)
                if (!TextUtils.isEmpty(section.factorProportion)) {
                    // The field is replaced only when the section has stored proportions.
                    // Otherwise it keeps the value it already held.
                    factorProportions = GsonUtils.gson.fromJson(section.factorProportion, object : TypeToken<List<Int>>() {}.getType())
                }
                val factors = JSONArray(section.factors)
                val factorList: MutableList<Int> = ArrayList()
                for (i in 0 until factors.length()) {
                    factorList.add(factors.getInt(i))
                }
                for (i in factorList.indices) {
                    val factor = factorList[i]
                    // The stored id is used directly as an index into the list from buildFactors.
                    val model = factorModels[factor]
                    if (factorProportions.isNotEmpty()) {
                        // Proportions are paired with factors by position in the stored list, not
                        // by factor id.
                        model.proportion = factorProportions[i].toFloat()
                    }
                    models.add(model)
                }
            }
            if (!TextUtils.isEmpty(section.customFactors)) {
                // Custom factor names become chips with the custom icon and no proportion of their
                // own.
                val factors: List<String> = GsonUtils.gson.fromJson(section.customFactors, object : TypeToken<List<String?>?>() {}.getType())
                for (i in factors.indices) {
                    val factor = factors[i]
                    val model = FactorModel()
                    model.text = factor
                    model.imageRes = R.drawable.sleep_factor_custom_selector
                    models.add(model)
                }
            }

            // Decided once per bind, before any chip is inflated, so that addFactorView sees the
            // final value.
            noProportions = factorProportions.isEmpty()

            factorFlex.visibility = if (models.isNotEmpty()) View.VISIBLE else View.GONE
            noData.visibility = if (models.isEmpty()) View.VISIBLE else View.GONE

            // Clearing the old chips first stops them from piling up when the callback binds the
            // section again.
            factorFlex.removeAllViews()
            for (model in models) {
                addFactorView(model)
            }

            showRating(section.sectionRatings)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // The edit handler is attached only when the view holds a section. It is set again on each
        // bind.
        this.section?.let { currentSection ->
            findViewById2<ImageView>(R.id.edit).setOnClickListener { view ->
                    if (section.demo) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view)
                        return@setOnClickListener
                    }
                    // The new selection is first applied to the section in memory, because
                    // saveFactorProportions reads the factor ids from it.
                    val dialog = FactorDialog2(activity, currentSection) { factors, customFactors ->
                            currentSection.factors = factors
                            currentSection.customFactors = customFactors
                            // These steps run in order inside one coroutine: the factors are
                            // saved, the proportions are recomputed from newScore, and then the
                            // section is bound again to show the result.
                            activity.lifecycleScope.launch {
                                SectionDatabase.getInstance(activity).updateFactors(section.section_id, currentSection.factors, currentSection.customFactors)
                                saveFactorProportions(section.newScore)
                                bindSection(section)
                            }
                        }
                    dialog.show()
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
        }
    }


    /**
     * Looks up the views this class writes to. Each of them is lateinit, so this must run before
     * any binding.
     */
    override fun bindViews() {
        factorFlex = findViewById2(R.id.factor_flex)
        ratingTitle = findViewById2(R.id.rating_title)
        ratingIcon = findViewById2(R.id.rating_icon)
        noData = findViewById2(R.id.no_data)
    }

    /**
     * Opens RatingDialog, not a factor picker. The chosen position becomes the shown rating and is
     * set on the section in memory before the callback gets it. Nothing here writes it to the
     * database.
     */
    fun showFactorPicker(selectedIndex: Int, callback: (Int) -> Unit = {},) {
        section?.let {
            val dialog = RatingDialog(activity, selectedIndex, it) { position: Int ->
                    showRating(position.toLong())
                    it.sectionRatings = position.toLong()
                    callback.invoke(position)
                }
            dialog.show()
        }
    }
}
