/*
 * Shows an options window for one installed package. The package name arrives as an intent extra
 * and is kept in a saved-state view model, which loads the package info once and publishes it
 * through LiveData. When that info arrives, the activity fills in the label and package name,
 * hosts an AppStorageWnd fragment in the container and loads colors derived from the icon. Those
 * colors then drive one of three entries: a postponed shared-element transition, a circular reveal
 * with a color fade from the theme surface color to the package's primary color, or an instant
 * background color. The reveal animator is stored, so a second start is ignored and onDestroy can
 * cancel it.
 */
package com.lorsaza.gphone.app2sd.wnd

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.liveData
import androidx.lifecycle.lifecycleScope

import com.lorsaza.gphone.app2sd.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

import kotlin.coroutines.EmptyCoroutineContext
import kotlin.math.hypot
import kotlin.math.min

import unnamed.ActivityTracker
import unnamed.AnimationUpdateListener
import unnamed.AppBaseWindow
import unnamed.AppIconColorManager
import unnamed.AppOptsTransitionListener
import unnamed.FlagCallback
import unnamed.BaseApplication
import unnamed.CommonUtils
import unnamed.CoreApp
import unnamed.InterstitialAdManager
import unnamed.LayoutChangeDetacher
import unnamed.LayoutChangeListener
import unnamed.LifecycleLaunchers
import unnamed.MenuStateWriter
import unnamed.OnClickAction
import unnamed.PostponedEnterListener
import unnamed.SdkFlags
import unnamed.ThemeHelper
import unnamed.UsageTracker
import unnamed.ViewUtils
import unnamed.WndAnimatorListener

/**
 * Must be started through AppOptsLauncher or with the PACKAGE_KEY extra, because onCreate finishes
 * at once when no package name is present.
 */
class AppOptsWnd : AppBaseWindow(), InterstitialAdManager.AdListener2 {
  /**
   * The view model is scoped to this activity's ViewModelStore, so the same MyViewModel and its
   * loaded LiveData survive a configuration change.
   */
  val viewModel by ViewModelLazy(
    MyViewModel::class,
    { viewModelStore },
    { defaultViewModelProviderFactory },
    { defaultViewModelCreationExtras }
  )
  /**
   * The lookup is lazy, so it runs only on the first .value access, and that access must come
   * after setContentView in onCreate.
   */
  val rootLayout =
    lazy { requireView<ViewGroup>(R.id.root) }
  val containerLayout =
    lazy { requireView<ViewGroup>(R.id.container) }
  val iconView =
    lazy { requireView<ImageView>(R.id.icon) }
  /**
   * Casts the lazily resolved icon on each read, and every call returns the same ImageView.
   */
  val iconView2 get() = iconView.value as ImageView
  /**
   * The background color used when the reveal animation is not run.
   */
  var fallbackColor: Int = 0
  /**
   * The starting color of the background animation, taken from the theme.
   */
  var themeColor: Int = 0
  /**
   * Indicates if a shared element enter transition is used.
   */
  var sharedElementMode = false
  /**
   * The ending color of the background animation.
   */
  var targetColor: Int = 0
  /**
   * Indicates if the circular reveal and color animation is run.
   */
  var transitionEnabled = false
  /**
   * Holds the currently running reveal [AnimatorSet] to manage its lifecycle.
   */
  var revealAnimator: AnimatorSet? = null
  /**
   * The fragment displaying the app options, placed in [containerLayout].
   */
  var appOptsFragment: AppStorageWnd? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    // The extra is read before super.onCreate, but it only takes effect below when the activity is
    // not being recreated.
    val sharedElementMode = intent.getBooleanExtra(ANIMATE_KEY, false)
    super.onCreate(savedInstanceState)
    setContentView(R.layout.wnd_opts)
    val pkg = viewModel.pkgName
    // An empty name is the saved-state default, which means no package extra was supplied, so
    // there is nothing to show.
    if (pkg.isEmpty()) {
      finish()
      return
    }
    ShowTransparentNavigationBar(rootLayout.value, containerLayout.value)
    SetSupportActionBar(R.id.toolbar)
    title = null
    // After recreation, for example a rotation, neither the shared-element path nor the reveal
    // runs again, so the instant color path is taken.
    val animateIntent = sharedElementMode && !IsReCreated()
    this.sharedElementMode = animateIntent
    val transition = SdkFlags.sdkAtLeastNougatCompat && !IsReCreated()
    this.transitionEnabled = transition
    if (animateIntent) {
      // Holds the enter transition until the icon has its final layout; the observer below
      // releases it through startPostponedEnterTransition or PostponedEnterListener.
      ActivityCompat.postponeEnterTransition(this)
    }
    with(viewModel.appLiveData) {
      observe(this@AppOptsWnd) {
        // A null result from the session means there is no info for this package, so the window
        // closes.
        if (null == it) {
          finish()
          return@observe
        }
        requireView<TextView>(R.id.label).text = it.label
        requireView<TextView>(R.id.pkgName).text = it.packageName
        lifecycleScope.launchWhenResumed { this@AppOptsWnd.delayedIconRefresh(it) }
        if (it.isLaunchable(packageManager)) {
          iconView2.setOnClickListener(OnClickAction(this@AppOptsWnd,
              3, it
          ))
        }
        // Load the colors, then run the enter transition or the reveal animation.
        lifecycleScope.launch(Dispatchers.Main.immediate) {
          val iconView = iconView2
          loadThemeColors(iconView)
          if (this@AppOptsWnd.sharedElementMode) {
            window.sharedElementEnterTransition?.addListener(
              AppOptsTransitionListener(
                this@AppOptsWnd
              )
            )
            // If the icon is already laid out, the postponed transition starts now; otherwise a
            // layout listener starts it after the next layout pass, so positions are final.
            if (ViewCompat.isLaidOut(iconView) && !iconView.isLayoutRequested) {
              ActivityCompat.startPostponedEnterTransition(this@AppOptsWnd)
            } else {
              iconView.addOnLayoutChangeListener(PostponedEnterListener(this@AppOptsWnd))
            }
          } else if (transitionEnabled) {
            revealWhenLaidOut()
          } else {
            val targetColor = fallbackColor
            MenuStateWriter.writeState(this@AppOptsWnd, this@AppOptsWnd.targetColor)
            rootLayout.value.background = ColorDrawable(targetColor)
          }
        }
        val containerId = containerLayout.value.id
        val fragMgr = supportFragmentManager
        // The tag lookup finds a fragment the manager restored after recreation, or one added when
        // the LiveData value was delivered earlier, so a second copy is never added.
        var optsFrag: AppStorageWnd? = fragMgr.findFragmentByTag("com.lorsaza.gphone.app2sd.wnd.hzv")
          as? AppStorageWnd
        if (null == optsFrag) {
          optsFrag = AppStorageWnd()
          val fragTrans = fragMgr.beginTransaction()
          fragTrans.add(containerId, optsFrag, "com.lorsaza.gphone.app2sd.wnd.hzv")
          CommonUtils.commitSafely(this@AppOptsWnd, fragTrans)
        }
        this@AppOptsWnd.appOptsFragment = optsFrag
        UsageTracker.trackEvent(this@AppOptsWnd, "/AppOpts")
        lifecycleScope.launchWhenResumed { this@AppOptsWnd.BackgroundLauncher() }
      }
    }
    // The callback's isEnabled returns false in every case.
    ActivityTracker.getInstance().showAd(this, object : FlagCallback() {
      override fun isEnabled(): Boolean {
        if (appOptsFragment != null) {
          ActivityTracker.getInstance()
        }
        return false
      }
    })
  }

private suspend fun loadThemeColors(iconView: ImageView) {
  val pkgName = viewModel.pkgName
  AppIconColorManager.run {
    SetAppIconAndPrimaryColors(this@AppOptsWnd, pkgName, iconView)
    // Colors are kept per theme. In a light theme, for example, both lookups use the Light maps
    // keyed by package name, and a missing entry gives 0.
    val colors = if(ThemeHelper.isLightTheme(this@AppOptsWnd)) {
      iconColorsLight
    } else {
      iconColorsDark
    }
    fallbackColor = colors.run {
      if(containsKey(pkgName)) {
        get(pkgName)
      } else {
        0
      }
    }
    // The surface color falls back to 0 when the theme does not define colorSurface.
    themeColor = ThemeHelper.resolveColor(this@AppOptsWnd, R.attr.colorSurface, 0)
    // Get the target color for the background.
    val colors2 = if(ThemeHelper.isLightTheme(this@AppOptsWnd)) {
      primaryColorsLight
    } else {
      primaryColorsDark
    }
    targetColor = colors2.run {
      if(containsKey(pkgName)) {
        get(pkgName)
      } else {
        0
      }
    }
    // An animated enter starts from the theme color.
    if (sharedElementMode || transitionEnabled) {
      val color = themeColor
      MenuStateWriter.writeState(this@AppOptsWnd, color)
      rootLayout.value.background = ColorDrawable(color)
    }
  }
}

suspend fun revealWhenLaidOut() {
  val view = iconView2
  if (!view.run {
    isLaidOut && isAttachedToWindow
  }) {
    // Suspend this coroutine until the view is laid out.
    suspendCancellableCoroutine {
      val listener = LayoutChangeListener(it)
      // If this coroutine is cancelled, remove the listener to prevent it running.
      it.invokeOnCancellation(LayoutChangeDetacher(view, listener))
      // The view is not laid out yet. The listener resumes the coroutine when it is.
      view.addOnLayoutChangeListener(listener)
    }
  }
// The view is now laid out. Start the animation.
  val root = rootLayout.value
  // The coroutine may have waited a long time for layout, so if IsWndInvalid reports the window
  // unusable, no animation runs.
  if (IsWndInvalid()) {
    return
  }
  try {
    startRevealAnimation(root, iconView2)
  } catch (e: Exception) {
// If the animation fails, fall back to an immediate background color change.
    val targetColor = fallbackColor
    MenuStateWriter.writeState(this@AppOptsWnd, this.targetColor)
    root.background = ColorDrawable(targetColor)
  }
}

  class MyViewModel(state: SavedStateHandle) : ViewModel() {
    /**
     * Backed by SavedStateHandle under PACKAGE_KEY, which the handle fills from the launching
     * intent's extras; the value is empty when the extra is absent.
     */
    val pkgName: String by CommonUtils.createSavedStateProperty(state, "", PACKAGE_KEY)
    /**
     * Defaults to 1 when no caller type extra was passed.
     */
    val callerType: Int by CommonUtils.createSavedStateProperty(state, 1, CALLER_TYPE_KEY)
    /**
     * The block runs when the LiveData first gains an observer and emits once. If every observer
     * leaves for more than 5000 ms before it finishes, the block is cancelled and restarted for
     * the next observer. A completed result is kept, so observers after recreation receive it
     * without a new query.
     */
    val appLiveData = liveData(context = EmptyCoroutineContext, timeoutInMs = 5000L) {
      val session = (BaseApplication.getInstance() as CoreApp).session
      val pkgInfo = session.getInfo(pkgName)
      emit(pkgInfo)
    }
  }

  object AppOptsLauncher {
    /**
     * @param from Caller type passed to the window.
     * @param shareEle View shared with the window in a scene transition, or null for none.
     */
    @JvmStatic
    fun launch(activity: FragmentActivity, pkgName: String, from: Int, shareEle: View?) {
      val intent = Intent(activity, AppOptsWnd::class.java)
      intent.putExtra(PACKAGE_KEY, pkgName)
      intent.putExtra(CALLER_TYPE_KEY, from)
      // A shared view and the Nougat flag are both needed. Otherwise a plain start is used and
      // ANIMATE_KEY stays unset, so onCreate takes the reveal or the instant color path.
      if (null != shareEle && SdkFlags.sdkAtLeastNougat) {
        intent.putExtra(ANIMATE_KEY, true)
        val trName = activity.getString(R.string.opts_transition_name)
        // Pairs the shared view with the transition name from resources; a view in the window must
        // carry the same name for the element to match.
        val transitionName = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, Pair(shareEle, trName))
        ContextCompat.startActivity(activity, intent, transitionName.toBundle())
      } else {
        activity.startActivity(intent)
      }
    }
  }

  companion object {
    @JvmField
    val PACKAGE_KEY = AppOptsWnd::class.java.name + ".p"
    @JvmField
    val CALLER_TYPE_KEY = AppOptsWnd::class.java.name + ".c"
    @JvmField
    val ANIMATE_KEY = AppOptsWnd::class.java.name + ".set"
  }

  override fun onDestroy() {
    ActivityTracker.getInstance().untrackActivity(this)
    super.onDestroy()
    // Cancel a reveal animation that is still running.
    revealAnimator?.run {
      val anim = this
      if (anim.isRunning) {
        anim.cancel()
      }
    }
    // Clearing the field releases the animator once the window is gone.
    revealAnimator = null
  }

  override fun onResume() {
    // Only delegates to the superclass.
    super.onResume()
  }

fun startRevealAnimation(rootLayout: ViewGroup, iconView: ImageView) {
  // A stored animator means a reveal already started, so any later call does nothing; the field is
  // set only after the set has started.
  if (null != revealAnimator) {
    return
  }
  // Fades from the surface color set in loadThemeColors to the package's primary color.
  val backAnim = ValueAnimator.ofArgb(themeColor, targetColor)
  backAnim.addUpdateListener(AnimationUpdateListener(1, this))
  val rect = Rect()
  // The icon bounds are taken in the root layout's coordinates so that the circle centers on the
  // icon.
  ViewUtils.getRelativeRect(rootLayout, iconView, rect)
  // For example, an icon spanning x 40..136 and y 200..296 gives center (88, 248), a start radius
  // of 96 / 3 = 32 and a final radius of hypot(88, 248), about 263.
  val cx = rect.centerX()
  val cy = rect.centerY()
// Reveal from a circle around the icon up to the distance of the icon center from the top left corner.
  val circularReveal1 = ViewAnimationUtils.createCircularReveal(
    rootLayout,
    cx,
    cy,
    /*startRadius*/min(rect.width(), rect.height()) / 3f,
    /*finalRadius*/hypot(cx.toDouble(), cy.toDouble()).toFloat()
  )
  val animSet1 = AnimatorSet()
  // Shared-element mode uses the platform short animation time, otherwise the long one. Both
  // animators get the same duration, so the color fade ends together with the circle.
  val compat = resources
    .getInteger(
      if (sharedElementMode) android.R.integer.config_shortAnimTime
      else android.R.integer.config_longAnimTime
    )
    .toLong()
  circularReveal1.duration = compat
  backAnim.duration = compat
  animSet1.addListener(WndAnimatorListener(this, animSet1))
  animSet1.interpolator = AccelerateInterpolator()
  animSet1.playTogether(circularReveal1, backAnim)
  animSet1.start()
  revealAnimator = animSet1
}
}
