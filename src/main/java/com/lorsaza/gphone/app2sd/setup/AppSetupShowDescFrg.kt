package com.lorsaza.gphone.app2sd.setup

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import java.util.concurrent.atomic.AtomicReference

/**
 * Setup fragment that opens the About description (ShowDescWndLambda); its view model keeps
 * whether the description is showing across a configuration change.
 */
class AppSetupShowDescFrg : Fragment() {
	enum class ShowState { SHOWING }

	class DescViewModel : ViewModel() {
		@JvmField
		val showState = AtomicReference<ShowState>()
	}

	@JvmField
	val descViewModel: Lazy<DescViewModel> = viewModels()
}
