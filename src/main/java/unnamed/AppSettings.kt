package unnamed

import java.util.concurrent.atomic.AtomicBoolean

/**
 * The process-wide pro state that every window reads.
 *
 * isProCheckEnabled turns the pro check on: billing is set up, purchase entries are offered and
 * the signature is checked; it is never turned off. isProLoaded and purchased are set together by
 * MyAppsDb.updateGroupState from the stored or queried pro purchase, and cleared when the install
 * fails its signature check. adShown records that the launch flow's prompt was answered.
 */
object AppSettings {
    @JvmField
    val isProCheckEnabled = AtomicBoolean(true)

    @JvmField
    val isProLoaded = AtomicBoolean(false)

    @JvmField
    val purchased = AtomicBoolean(false)

    @JvmField
    val adShown = AtomicBoolean(false)
}
