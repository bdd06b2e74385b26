/*
 * Keeps process-wide counts of recognised sound events between reports. initialize must run first
 * to create the classifier. hasSoundEvent then classifies each audio buffer and adds to one
 * counter per returned category, and getDominantClass turns the counts into a single class code
 * and resets them. All counters are shared state in this object, with no locking.
 */
package app.audio

import android.content.Context
import kotlinx.coroutines.channels.fSz.KANTSDwEILEwlJ

object SoundEventTally {
    private var triggerCount = 0;
    private var speechCount = 0;
    private var coughCount = 0;
    private var breathingCount = 0;
    private var fartCount = 0;
    private var animalCount = 0;
    private var footstepsCount = 0;
    private var babyCryCount = 0;
    private var laughterCount = 0;
    private var sighCount = 0;
    /**
     * otherCount starts at 1 and is reset to 1, so every ratio in getDominantClass has a nonzero
     * denominator.
     */
    private var otherCount = 1;
    private var initialized = false;
    private var classifier: AudioClassifierHelper? = null;

    fun hasSoundEvent(newData: ShortArray, size: Int): Boolean{
        classifier?.let {
            if (!it.isInitialized()) {
                return false;
            }
            val output = classifier!!.classify(newData, size)
            if (output.isNotEmpty()){
                output.forEach {predicted ->
                    if(predicted.score >= 0.8f){
                        // Only categories scoring at least 0.8 are counted by label; several
                        // laughter labels share laughterCount, and a null or unlisted label counts
                        // as other.
                        when (predicted.label) {
                            "Animal" -> animalCount++
                            "Speech" -> speechCount++
                            "Cough" -> coughCount++
                            "Walk, footsteps" -> footstepsCount++
                            "Breathing" -> breathingCount++
                            "Fart" -> fartCount++
                            "Sigh" -> sighCount++
                            "Giggle" -> laughterCount++
                            "Chuckle, chortle" -> laughterCount++
                            "Baby laughter" -> laughterCount++
                            "Belly laugh" -> laughterCount++
                            "Laughter" -> laughterCount++
                            "Baby cry, infant cry" -> babyCryCount++
                            null -> otherCount++
                            KANTSDwEILEwlJ.MHH -> {
                                // A KANTSDwEILEwlJ.MHH label counts a trigger and returns true at
                                // once, so any later categories in this output are not tallied.
                                triggerCount++
                                return true
                            }
                            "Silence" -> {}
                            else -> otherCount++
                        }
                    }else{
                        // Low-scoring categories count as other unless they are labelled Silence,
                        // which is ignored at any score.
                        if("Silence" != predicted.label){
                            otherCount++
                        }
                    }
                }
            }
        }
        return false
    }

    fun initialize(context: Context) {
        // Repeated calls keep the first classifier and its context.
        if(initialized){
            return;
        }
        this.classifier = AudioClassifierHelper(context);
        this.initialized = true;
    }

    fun getDominantClass() : Int {
        // Before initialize has run, the counters are cleared and -100 signals no result; -100
        // also comes back below if the model failed to load.
        if (!initialized){
            triggerCount = 0;
            speechCount = 0;
            otherCount = 1;
            breathingCount = 0;
            coughCount = 0;
            fartCount = 0;
            animalCount = 0;
            footstepsCount = 0;
            babyCryCount = 0;
            laughterCount = 0;
            sighCount = 0;
            return -100;
        }

        if (classifier != null && !(classifier!!.isInitialized())){
            return -100;
        }

        // Each ratio is count / (count + otherCount), which is above zero exactly when the count
        // is, because otherCount is at least 1. For example, babyCryCount 2 with otherCount 3
        // gives 2 / 5 = 0.4.
        val dominants = mapOf<Int, Float>(
            1 to (speechCount * 1f / (speechCount + otherCount)) * 1f, //Speaking
            2 to (triggerCount * 1f / (triggerCount + otherCount)) * 1f, //Trigger
            5 to (coughCount * 1f / (coughCount + otherCount)) * 1f, //Cough
            13 to (breathingCount * 1f / (breathingCount + otherCount)) * 1f, //Breathing
            3 to (fartCount * 1f / (fartCount + otherCount)) * 1f, //Fart
            6 to (animalCount * 1f / (animalCount + otherCount)) * 1f, //Animal
            8 to (footstepsCount * 1F / (footstepsCount + otherCount)) * 1f, //Walking
            10 to (babyCryCount * 1f / (babyCryCount + otherCount)) * 1f, //Baby cry
            11 to (laughterCount * 1f / (laughterCount + otherCount)) * 1f, //Baby laughter
            12 to (sighCount * 1F / (sighCount + otherCount)) * 1f //Sigh
        )

        //Reset
        triggerCount = 0;
        speechCount = 0;
        otherCount = 1;
        breathingCount = 0;
        coughCount = 0;
        fartCount = 0;
        animalCount = 0;
        footstepsCount = 0;
        babyCryCount = 0;
        laughterCount = 0;
        sighCount = 0;

        // Only the sign of each ratio matters: the first positive one in the order 1, 10, 11, 3,
        // 5, 12, 2, 8, 6 is returned, so speech at 0.1 beats baby cry at 0.4 and yields 1.
        if((dominants[1] ?: 0f) > 0f){
            return 1
        }
        if((dominants[10] ?: 0f) > 0f){
            return 10
        }
        if((dominants[11] ?: 0f) > 0f){
            return 11
        }
        if((dominants[3] ?: 0f) > 0f){
            return 3
        }
        if((dominants[5] ?: 0f) > 0f){
            return 5
        }
        if((dominants[12] ?: 0f) > 0f){
            return 12
        }
        if((dominants[2] ?: 0f) > 0f){
            return 2
        }
        if((dominants[8] ?: 0f) > 0f){
            return 8
        }
        if((dominants[6] ?: 0f) > 0f){
            return 6
        }

        // -100 means none of the checked counts was positive.
        return -100;
    }
}
