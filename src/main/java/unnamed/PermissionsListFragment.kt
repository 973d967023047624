/*
 * Shows the entries of PermissionsBaseWnd.entries that apply to the running SDK level and lets the
 * user tap one to request it. onViewCreated filters the entries and builds a name-to-label map,
 * then attaches a lazily created adapter and switches between the list and the empty view. A tap
 * creates a PermissionHelper with request code 255 and starts checkAndRequest. Results come back
 * through onRequestPermissionsResult, onActivityResult and the PermissionCallbacks methods, which
 * clear the helper or ask once more, using pendingRequest. onResume rebinds every row so icons and
 * buttons follow the current grant state.
 */
package unnamed

import com.lorsaza.gphone.app2sd.R
import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.collection.ArrayMap
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorsaza.gphone.base.gab.widget.blLinearLayoutManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Lists the permissions of [PermissionsBaseWnd] and lets the user request them */
class PermissionsListFragment : BaseFragment(), PermissionHelper.PermissionCallbacks {

    /**
     * Replaced on every tap and set to null when a request ends; while it is null, the result
     * callbacks do nothing.
     */
    private var permissionHelper: PermissionHelper? = null
    /**
     * Assigned in onViewCreated, so the adapter must not be asked for its size or items before
     * then.
     */
    private lateinit var items: List<PermissionsBaseWnd.PermissionEntry>
    private val adapterLazy by lazy { PermissionAdapter(requireContext()) }
    /**
     * Keys are each entry's permission name and values are its label; this map is passed to
     * PermissionHelper.create.
     */
    private lateinit var labels: ArrayMap<String, CharSequence>
    /**
     * False for a fresh tap; the first denial sets it to true and retries, and a second denial
     * then ends the request.
     */
    private var pendingRequest = false
    val m_rv: RecyclerView by ViewPropertyFactory.bind(R.id.dataList)
    private val m_vEmpty: View by ViewPropertyFactory.bind(R.id.empty_view)

    /**
     * Carries the same id, 255, that onClick passes to PermissionHelper.create; the body is empty.
     */
    @RequiresIds(255)
    fun OnRequiredPermissionsGranted() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_permissions, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val ctx = requireActivity()
        // Throws ClassCastException if the host activity is not a PermissionsBaseWnd.
        ctx as PermissionsBaseWnd
        // Keep the entries that apply to the running SDK level
        val currentSdk = Build.VERSION.SDK_INT
        // Both bounds are inclusive: an entry with minSdk 23 and maxSdk 28 is kept on SDK 28 but
        // dropped on SDK 30.
        items = PermissionsBaseWnd.entries.filter { currentSdk >= it.minSdk && currentSdk <= it.maxSdk }
        labels = ArrayMap<String, CharSequence>().also {
            // If two entries share a permission name, the later entry's label overwrites the
            // earlier one.
            items.forEach { entry -> it[entry.packageName] = entry.label }
        }

        m_rv.apply {
            setHasFixedSize(true)
            val manager: LinearLayoutManager = blLinearLayoutManager(LinearLayoutManager.VERTICAL)
            layoutManager = manager
            // The divider has zero insets on both sides and its reverseLayout flag is set to true.
            addItemDecoration(InsetDividerItemDecoration(ctx, manager.orientation, 0, 0).also { it.reverseLayout = true })
            adapter = adapterLazy
        }
        if (items.isEmpty()) {
            m_vEmpty.visibility = View.VISIBLE
            m_rv.visibility = View.GONE
        } else {
            m_vEmpty.visibility = View.GONE
            m_rv.visibility = View.VISIBLE
        }
    }

    /**
     * Inner class, so it can read items, m_rv and permissionHelper; one instance is the click
     * listener for every row.
     */
    private inner class PermissionAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {
        /**
         * Read once when the adapter is built, so a later theme change is not picked up by this
         * adapter.
         */
        private val isDarkMode = ThemeHelper.isDarkTheme(context)
        private val inflater = LayoutInflater.from(context)

        init {
            setHasStableIds(true)
        }

        override fun onClick(v: View) {
            val index = m_rv.findContainingViewHolder(v)?.adapterPosition ?: -1
            // A row that is no longer bound yields -1, and its click is ignored.
            if (index < 0) return
            getItem(index)?.also { entry ->
                val ctx = requireContext()
                val perms = arrayListOf(entry.packageName)
                // Records that coarse location was added, so the fallback setting below applies
                // only to that pair.
                var finePlusCoarse = false
                // Fine location is requested together with coarse location
                if (DeviceChecks.isAndroid12Compatible(ctx) && entry.packageName ==
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) {
                    perms.add(Manifest.permission.ACCESS_COARSE_LOCATION)
                    finePlusCoarse = true
                }
                // Any helper from an earlier tap is discarded; the callbacks then act on this one
                // only.
                permissionHelper = PermissionHelper.create(this@PermissionsListFragment,
                    255, false, labels, *perms.toTypedArray()).also { helper ->
                        if (finePlusCoarse && DeviceChecks.isAndroid12OrLater()) {
                            // Turned off only when fine and coarse are requested together and both
                            // device checks pass.
                            helper.fineLocationFallback = false
                        }
                    }
                pendingRequest = false
                permissionHelper!!.checkAndRequest()
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val ean1 = holder as PermissionViewHolder
            getItem(position)?.also { entry ->
                val ctx = context
                val permName = entry.packageName
                // The title comes from the permission name; the subtitle is the entry's own label
                // and is hidden when it equals the title.
                val permLabel = PermissionUtils.getPermissionLabel(ctx, permName)
                ean1.titleView.text = permLabel

                val act = activity as? PermissionsBaseWnd
                ean1.subtitleView.text = entry.label
                ean1.subtitleView.visibility =
                    if (ean1.subtitleView.text == ean1.titleView.text) View.GONE else View.VISIBLE

                val granted = PermissionUtils.areGranted(ctx, permName)
                // A granted permission can't be requested again, so its row is not clickable and
                // shows no button.
                var canRequest = !granted
                if (canRequest && permName == Manifest.permission.ACCESS_BACKGROUND_LOCATION) {
                    // Background location can only be requested once a foreground location permission is granted
                    val locations = arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    )
                    // Example: background location is not granted and coarse location is granted,
                    // so the row stays requestable; with neither foreground permission granted, it
                    // is not.
                    canRequest = locations.any { PermissionUtils.isGranted(ctx, it) }
                }
                ean1.itemView.isClickable = canRequest
                ean1.actionButton.visibility = if (canRequest) View.VISIBLE else View.GONE
                // The icon depends only on the grant state, not on whether the row can be
                // requested.
                val iconRes = if (granted) R.drawable.ic_da_24dp else R.drawable.ic_dcr_24dp
                ean1.iconView.setImageResource(iconRes)
                // pickColor chooses the tint from the grant state, the theme and the entry's
                // sensitive flag.
                ean1.iconView.setColorFilter(ResourcesCompat.getColor(ctx.resources,
                    pickColor(granted, isDarkMode, entry.isSensitive), null), PorterDuff.Mode.SRC_IN)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int
        ): RecyclerView.ViewHolder = PermissionViewHolder(this,
            inflater.inflate(R.layout.item_permission, parent, false))

        override fun getItemId(position: Int): Long =
            getItem(position)?.packageName?.let { FormatUtils.cachedHash(it) } ?: 0L

        override fun getItemCount(): Int = items.size

        fun getItem(position: Int): PermissionsBaseWnd.PermissionEntry? =
            items.getOrNull(position)
    }

    class PermissionViewHolder(listener: View.OnClickListener, view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The !! calls throw at creation if item_permission lacks any of these four views.
         */
        val titleView: TextView = itemView.findViewById(R.id.dialog_title)!!
        val subtitleView: TextView = itemView.findViewById(R.id.dialog_subtitle)!!
        val iconView: ImageView = itemView.findViewById(R.id.dialog_icon)!!
        val actionButton: Button = itemView.findViewById(R.id.action_button)!!

        init {
            // The listener is set on the whole row; no listener is set on actionButton here.
            view.setOnClickListener(listener)
        }
    }

    override fun onPermissionsGranted(permissions: ArrayList<String>) {
        // Ends the request: the helper is dropped and the retry flag is reset.
        permissionHelper = null
        pendingRequest = false
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        // Results are forwarded only while a helper exists.
        permissionHelper?.handleRequestResult(requestCode, permissions, grantResults)
    }

    override fun onPermissionsDenied(rationalePermissions: List<String>) {
        // Trace: the first denial finds false, sets true and asks again for the first rationale
        // permission; a second denial finds true and clears both.
        if (pendingRequest) {
            permissionHelper = null
            pendingRequest = false
        } else {
            pendingRequest = true
            permissionHelper?.requestPermission(rationalePermissions[0])
        }
    }

    override fun onResume() {
        super.onResume()
        // refresh items status
        val currentCount = adapterLazy.itemCount
        if (currentCount > 0) {
            adapterLazy.notifyItemRangeChanged(0, currentCount)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The helper is captured at call time, so a later tap that replaces the field does not
        // affect this result.
        permissionHelper?.let { helper ->
            val rc = requestCode // capture for coroutine
            // Launched in lifecycleScope, so it is cancelled if the lifecycle ends during the
            // delay.
            lifecycleScope.launch(Dispatchers.Main) {
                if (DeviceChecks.isOreoOrLater()) {
                    // Waits 800 ms on Oreo or later before handing the result to the helper; there
                    // is no wait on older versions.
                    delay(800)
                }
                helper.onSettingsResult(rc)
            }
        }
    }

    companion object {
        /**
         * Fully qualified name of this class.
         */
        internal val className: String = PermissionsListFragment::class.java.name

        /** Returns the color resource for a permission's status icon. */
        fun pickColor(granted: Boolean, isDarkMode: Boolean, sensitive: Boolean) = when {
            // Example: not granted, dark theme and sensitive gives textBlueDisabled; not granted,
            // light theme and not sensitive gives textDkPrimary.
            granted -> if (isDarkMode) R.color.colorApp else R.color.colorGrantAccentLight
            isDarkMode -> if (sensitive) R.color.textBlueDisabled else R.color.textLtDisabled
            else -> if (sensitive) R.color.textDkSecondary else R.color.textDkPrimary
        }
    }
}
