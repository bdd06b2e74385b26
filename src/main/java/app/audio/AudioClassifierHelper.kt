/*
 * Wraps a TensorFlow Lite audio classifier: the constructor builds it once from the model path,
 * threshold, result limit, delegate and thread count, and classify then runs raw 16-bit sample
 * buffers through it. These settings are read only when initClassifier runs from init, so the
 * setters change the stored values without rebuilding the classifier. The initialized flag records
 * whether the model and its input tensor were created, and callers must check it before calling
 * classify.
 */
package app.audio

import android.content.Context
import org.tensorflow.lite.support.audio.TensorAudio
import org.tensorflow.lite.support.label.Category
import org.tensorflow.lite.task.audio.classifier.AudioClassifier
import org.tensorflow.lite.task.audio.classifier.Classifications
import org.tensorflow.lite.task.core.BaseOptions

class AudioClassifierHelper(private val context: Context, private var modelPath: String = "model_v8.1.tflite", private var scoreThreshold: Float = 0.3f, private var maxResults: Int = 2, private var delegate: Int = 0, private var numThreads: Int = 2) {
    private lateinit var classifier: AudioClassifier;
    private lateinit var tensorAudio: TensorAudio;
    private var initialized: Boolean = false;

    init {
        initClassifier()
    }

    private fun initClassifier(){
        initialized = false;
        val baseOptionsBuilder = BaseOptions.builder()
            .setNumThreads(numThreads)
        // Delegate value 1 selects NNAPI; any other value leaves the base options on their default
        // CPU path.
        when (delegate) {
            1 -> {
                baseOptionsBuilder.useNnapi()
            }
        }

        val options = AudioClassifier.AudioClassifierOptions.builder()
            .setScoreThreshold(scoreThreshold)
            .setMaxResults(maxResults)
            .setBaseOptions(baseOptionsBuilder.build())
            .build()
        // Only UnsatisfiedLinkError is caught, which leaves initialized false and both lateinit
        // fields unset; any other failure while loading the model propagates out of the
        // constructor.
        try {
            classifier =
                AudioClassifier.createFromFileAndOptions(context, modelPath, options)
            tensorAudio = classifier.createInputTensorAudio()
            initialized = true;
        } catch (e: UnsatisfiedLinkError) {
            e.message;
            initialized = false;
        }
    }

    /**
     * Loads size samples from offset 0 of newData and returns the categories of the first
     * classification head, already limited by the score threshold and result limit; if
     * initialization failed, the lateinit fields throw here.
     */
    fun classify(newData: ShortArray, size: Int): MutableList<Category> {
        tensorAudio.load(newData, 0, size)
        val output = classifier.classify(tensorAudio)
        val filteredModelOutput = (output[0] as Classifications).categories
        return filteredModelOutput
    }

    fun getScoreThreshold(): Float {
        return scoreThreshold
    }

    fun getContext(): Context {
        return context
    }

    fun getDelegate(): Int {
        return delegate
    }

    fun getModelPath(): String {
        return modelPath
    }

    fun isInitialized(): Boolean {
        return initialized
    }
    fun getMaxResults(): Int {
        return maxResults
    }

    fun getNumThreads(): Int {
        return numThreads
    }

    fun setScoreThreshold2(scoreThreshold: Float) {
        this.scoreThreshold = scoreThreshold
    }

    fun setDelegate(delegate: Int) {
        this.delegate = delegate
    }

    fun setModelPath(modelPath: String) {
        this.modelPath = modelPath
    }

    fun setInitialized(initialized: Boolean) {
        this.initialized = initialized
    }

    fun setMaxResults2(maxResults: Int) {
        this.maxResults = maxResults
    }

    fun setNumThreads2(numThreads: Int) {
        this.numThreads = numThreads
    }


}
