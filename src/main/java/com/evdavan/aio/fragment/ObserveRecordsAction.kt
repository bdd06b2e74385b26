/*
 * Observes the view model's LiveData for one section, bound to the hosting activity's lifecycle,
 * and sends each boolean it emits to DeleteConfirmListener.
 */
package com.evdavan.aio.fragment

import com.evdavan.aio.bean.SectionModel
import com.evdavan.aio.viewmodel.RecordDayViewModel

private class ObserveRecordsAction(
    private val fragment: RecordDayFragment,
    private val section: SectionModel,
) : () -> Unit {
    override fun invoke() {
        val vm: RecordDayViewModel = fragment.viewModel
        val ctx = fragment.requireContext()
        vm.observeSection(ctx, section).observe(
            fragment.requireActivity(), FunctionObserver(DeleteConfirmListener(fragment))
        )
    }
}
