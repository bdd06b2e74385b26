/*
 * Shows the user's favorite noise tracks in a list: the favorites are read from the local database
 * on an IO thread, and the adapter is built on the main thread once that read finishes. Tapping a
 * row's player image or progress container sends non-VIP users to the VIP screen when the remote
 * config value is 1. Otherwise it downloads a missing file with a percentage shown on screen, or
 * opens a NoiseAudioDialog. Un-favoriting from the dialog stops playback, asks the server to
 * delete the file, removes the local file and flag, drops the row and posts an UpdateEvent.
 * Loading, downloading and deleting all share one progress container, and onDestroy disposes both
 * Rx subscriptions.
 */
package com.evdavan.aio.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.orhanobut.logger.Logger
import com.evdavan.aio.R
import com.evdavan.aio.adapter.FavoriteNoiseAdapter
import com.evdavan.aio.bean.ManageAudioEntity
import com.evdavan.aio.bean.UpdateEvent
import com.evdavan.aio.sync.ServerSyncManager
import com.evdavan.aio.viewmodel.VipRecordDetailsViewModel
import com.evdavan.aio.vip.VipNavigator
import com.evdavan.aio.vip.VipStatusStore
import com.evdavan.control.play.AudioFileHelper
import com.evdavan.control.play.PlayerManager
import com.evdavan.model.Mp3DbHelper
import com.evdavan.view.dialog.NoiseAudioDialog
import app.fileutil.FileUtil
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import util.FirebaseUtil
import util.android.widget.ToastUtils
import util.okhttp3.FileDownloader
import java.io.File
import java.io.IOException
import java.util.Objects

class FavoriteNoiseFragment : CommonFragment() {

    /**
     * Lazy, so requireActivity is only called on first use. That first use is the favorites query,
     * which runs on an IO thread.
     */
    private val model: Mp3DbHelper by lazy {
        Mp3DbHelper.getInstance(requireActivity())
    }

    private val viewModel: VipRecordDetailsViewModel by lazy {
        ViewModelProvider(this@FavoriteNoiseFragment).get(VipRecordDetailsViewModel::class.java)
    }

    /**
     * Replaced by the database result before setupAdapter runs, and handed to the adapter as its
     * data. The click listener's empty check also reads this field.
     */
    var audios: MutableList<ManageAudioEntity.AudioEntity> = ArrayList()

    /**
     * Kept so onDestroy can cancel a favorites query that has not finished.
     */
    private var loadDisposable: Disposable? = null
    private var adapter: FavoriteNoiseAdapter? = null
    private lateinit var progressContainer: RelativeLayout
    private lateinit var progressText: TextView
    /**
     * startDownload disposes the previous subscription before it subscribes again, so progress
     * text comes from only one download at a time.
     */
    private var downloadDisposable: Disposable? = null

    override fun getContentViewLayoutRes(): Int {
        return R.layout.favorite_noise_fragment_layout
    }

    override fun createView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?) {
        initViews()
    }

    private fun initViews() {
        val recyclerView: RecyclerView = findViewById(R.id.recycler)
        recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        (Objects.requireNonNull(recyclerView.itemAnimator) as SimpleItemAnimator).supportsChangeAnimations = false
        recyclerView.animation = null
        progressContainer = findViewById(R.id.progress_container)
        progressText = findViewById(R.id.progress_text)
        // subscribeOn(io) runs getFavorites off the main thread, and observeOn(main) brings the
        // result back to the UI thread. The emitted count itself is ignored; its arrival only
        // triggers adapter setup.
        val flowable = Observable.create(ObservableOnSubscribe { emitter: ObservableEmitter<Int> ->
            audios = model.getFavorites()
            emitter.onNext(audios.size)
            emitter.onComplete()
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
        loadDisposable = flowable.subscribe(Consumer<Int> {
            progressContainer.visibility = View.GONE
            setupAdapter(recyclerView)
        }, Consumer { throwable: Throwable ->
            Logger.e(throwable.message.toString())
            progressContainer.visibility = View.GONE
        })
    }

    private fun setupAdapter(recyclerView: RecyclerView) {
        val noDataView = LayoutInflater.from(context)
            .inflate(R.layout.mp3_empty_layout, null, false)
        noDataView.findViewById<TextView>(R.id.content).setText(R.string.result_activity_mp3_empty)
        adapter = FavoriteNoiseAdapter(audios)
        // Shown in place of rows when the favorites list is empty.
        adapter!!.setEmptyView(noDataView)
        // Only these two child views report clicks. The dialog's last argument is true only when
        // the player image was tapped.
        adapter?.addChildClickViewIds(R.id.player_image, R.id.mp3_progress_container)
        adapter?.setOnItemChildClickListener(NoiseOptionListener())
        recyclerView.adapter = adapter
    }

    private inner class NoiseOptionListener : OnItemChildClickListener {
        override fun onItemChildClick(
            baseQuickAdapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            // Ignores clicks while no favorites are loaded.
            if (audios.size == 0) {
                return
            }
            // Noise playback is limited to VIP users when the remote config enables it
            if (FirebaseUtil.getFirebaseRemoteConfig(FirebaseUtil.noise) == 1L && !VipStatusStore.isVip()) {
                VipNavigator.startVipFromFragment(this@FavoriteNoiseFragment, "favorite_noise")
                return
            }
            val any = baseQuickAdapter.data.get(position)
            // The item is read from the adapter's data and type-checked before use.
            if (any is ManageAudioEntity.AudioEntity) {
                val file = File(AudioFileHelper.getFilePath(context, any.fileName))
                // The dialog never opens for a missing file. With a URL, the file is downloaded
                // and the user must tap again to play it. Without a URL, the database record is
                // deleted.
                if (!file.exists()) {
                    if (!TextUtils.isEmpty(any.fileUrl)) {
                        startDownload(any.fileUrl, any.fileName)
                    } else {
                        ToastUtils.show(requireActivity(), R.string.no_audio_title, 0)
                        Mp3DbHelper.getInstance(context).deleteAudio(any.mp3Id)
                    }
                    return
                }
                // The stored click count rises once per entity per load. For example, a clickCount
                // of 4 is written as 5, and isClicked blocks further increments.
                if (!any.isClicked) {
                    any.isClicked = true
                    Mp3DbHelper.getInstance(context).updateClickCount(any.mp3Id, any.clickCount + 1L)
                    baseQuickAdapter.notifyItemChanged(position)
                }
                NoiseAudioDialog(requireActivity(), requireActivity(), any, view.id == R.id.player_image)
                    .setListener(object : NoiseAudioDialog.NoiseAudioListener {
                        override fun onLabelChanged(labelIndex: Int) {
                        }

                        // Any favorite change reported by the dialog is handled as removal,
                        // because this screen lists only favorites. The entity deleted is the
                        // clicked item, not the callback argument.
                        override fun onFavoriteChanged(audioEntity: ManageAudioEntity.AudioEntity) {
                            deleteAudios(any)
                        }

                        override fun onDeleted(audioEntity: ManageAudioEntity.AudioEntity) {
                        }

                    })
                    .show()
            }
        }
    }

    private fun deleteAudios(audio: ManageAudioEntity.AudioEntity) {
        // Playback is stopped before the file is removed.
        PlayerManager.getInstance().stop()
        // Reads as item 1 of 1, since exactly one track is deleted.
        progressText.text = String.format(
            getString(R.string.manager_audio_deleting_title),
            "1",
            "1"
        )
        progressContainer.visibility = View.VISIBLE
        // Captured on the main thread because calling requireContext inside the coroutine would
        // throw if the fragment detached meanwhile.
        val appContext = requireContext().applicationContext
        lifecycleScope.launch(Dispatchers.IO) {
            FirebaseUtil.sendEvent(appContext, "Server_Noise_Delete_Request")
            // The server result only decides whether the success event is sent; the local cleanup
            // runs either way.
            val isSuccess = ServerSyncManager.deleteAudio(appContext, audio.fileName)
            if (isSuccess) {
                FirebaseUtil.sendEvent(appContext, "Server_Noise_Delete_Success")
            }
            var track = AudioFileHelper.getFilePath(appContext, audio.fileName)
            var result = true
            // When no local file exists, result stays true, so the favorite flag is still cleared.
            if (FileUtil.exists2(track)) {
                result = File(track).delete()
            }
            // The favorite flag is only cleared once the local file is gone
            if (result) {
                Mp3DbHelper.getInstance(appContext).updateFavorite(audio.mp3Id, false)
            }
            // Switches back to the main thread for view changes. The row is removed and the event
            // posted even when the local file could not be deleted and the flag stays set.
            withContext(Dispatchers.Main) {
                adapter?.remove(audio)
                progressContainer.visibility = View.GONE
                val event = UpdateEvent()
                // Tells EventBus subscribers that audio data has changed.
                event.isAudio = true
                EventBus.getDefault().post(event)
            }
        }
    }

    private fun startDownload(url: String, name: String) {
        progressText.text = String.format(
            getString(R.string.downloading_title),
            "0%"
        )
        progressContainer.visibility = View.VISIBLE
        // Turns the downloader's callbacks into an Observable: progress becomes onNext, completion
        // onComplete and failure onError. subscribeOn(io) starts the download off the main thread.
        val flowable =
            Observable.create(ObservableOnSubscribe<Int> { emitter: ObservableEmitter<Int> ->
                FileDownloader.getInstance().download(url,
                    AudioFileHelper.getAudioDir(requireActivity()),
                    name,
                    object : FileDownloader.DownloadListener {
                        override fun onDetail(
                            useStep: Int,
                            totalStep: Int,
                            speedStep: Int,
                            isSuccess: Boolean,
                            path: String,
                            progress: Float,
                        ) {
                        }

                        override fun onComplete(path: String) {
                            FirebaseUtil.sendEvent(context, "Server_Noise_Download_Success")
                            // The file is only saved; nothing plays until the row is tapped again.
                            emitter.onComplete()
                        }

                        override fun onFailure() {
                            FirebaseUtil.sendEvent(context, "Server_Noise_Download_Fail")
                            emitter.onError(IOException("DownloadFailed"))
                        }

                        override fun onProgress(progress: Int) {
                            // The value is shown as a percentage, so 42 becomes the text "42%".
                            emitter.onNext(progress)
                        }
                    })
            }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
        downloadDisposable?.dispose()
        // Progress updates only change the text. Both the error path and the completion path hide
        // the progress container.
        downloadDisposable = flowable.subscribe({ integer: Int ->
            progressText.text = String.format(
                getString(R.string.downloading_title),
                "$integer%"
            )
        }, Consumer { _: Throwable ->
            ToastUtils.show(
                requireActivity(),
                R.string.downloading_fail_title,
                0
            )
            progressContainer.visibility = View.GONE
        }, Action {
            progressContainer.visibility = View.GONE
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops delivery to views that are being torn down.
        if (loadDisposable != null && !loadDisposable!!.isDisposed) {
            loadDisposable!!.dispose()
        }
        downloadDisposable?.dispose()
    }
}
