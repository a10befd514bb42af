/*
 * Shows a three-page horizontal onboarding carousel that snaps one page at a time, advances itself
 * every 8 seconds and reports page views and button taps to AnalyticsTracker. onCreateView binds
 * the views, but the pages, adapter, layout manager and timers are set up only on the first
 * onResume of each view, so every handler that reads lm relies on that having run. Two Timers
 * share the fragment: one chains automatic advances, the other delays page-view logging. Dragging
 * or tapping next cancels both, and onDestroyView cancels both. The create-order button fades in
 * with the progress that the pager decoration reports and becomes clickable only when nearly
 * opaque.
 */
package com.zenberel.delivery.client.ui.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.zenberel.delivery.client.R
import com.zenberel.delivery.client.analytics.AnalyticsTracker
import com.zenberel.delivery.client.ui.BaseFragment
import java.util.Timer
import java.util.TimerTask

/**
 * The parent is notified through Listener, and setListener must be called before the user taps;
 * while the listener is null the buttons only log.
 */
class OnBoardingFragment : BaseFragment(), CirclePagerDecoration.ScrollPositionListener {

    /**
     * buildModels fills this list and clears it first, so building again for a new view does not
     * duplicate pages; the adapter receives this same list.
     */
    private val screens = mutableListOf<OnBoardingScreenEntity>()

    /**
     * Assigned only in showOnBoarding, which runs from onResume.
     */
    private lateinit var lm: LinearLayoutManager

    private lateinit var recycler: RecyclerView

    private lateinit var onBoardingAdapter: OnBoardingAdapter
    /**
     * java.util.Timer runs its tasks on a background thread, which is why the scroll task posts
     * back to the recycler.
     */
    private var autoScrollingTimer: Timer? = null
    private var logScreenViewTimer: Timer? = null

    /**
     * Delay in milliseconds before each automatic advance.
     */
    private val nextScreenTimerLength = 8000L
    /**
     * Delay in milliseconds that a page other than the first must stay fully visible before its
     * view is logged.
     */
    private val logScreenTimerLength = 2000L

    private lateinit var createOrderButton: FrameLayout
    private lateinit var skipButtonFrameLayout: FrameLayout
    private lateinit var nextButtonFrameLayout: FrameLayout

    private var listener: Listener? = null

    interface Listener {
        fun onCreateOrderClicked()
        fun onSkipClicked()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.onboarding_fragment, container, false)
        recycler = view.findViewById(R.id.recyclerView)
        createOrderButton = view.findViewById(R.id.createOrderFrameLayout)
        skipButtonFrameLayout = view.findViewById(R.id.skipButtonFrameLayout)
        nextButtonFrameLayout = view.findViewById(R.id.nextButtonFrameLayout)
        // VISIBLE but fully transparent, so the button keeps its layout space while hidden;
        // onScrollPositionChanged raises its alpha.
        createOrderButton.apply {
            visibility = View.VISIBLE
            alpha = 0f
        }
        setListeners()
        return view
    }

    override fun onResume() {
        super.onResume()
        // The adapter is null only on a freshly created view, so the pages are built once per view
        // rather than on every resume.
        if (recycler.adapter == null) {
            buildModels()
            showOnBoarding()
        }
    }

    override fun onDestroyView() {
        // Cancelling here stops pending tasks from scrolling the recycler or reading lm after the
        // views are gone.
        autoScrollingTimer?.cancel()
        logScreenViewTimer?.cancel()
        super.onDestroyView()
    }

    override fun onScrollPositionChanged(progress: Float, activePosition: Int) {
        // With three pages this matches position 1, so the button's alpha follows the reported
        // progress between the second and last page; other positions leave the alpha as it is.
        if (activePosition == lm.itemCount - 2) {
            createOrderButton.apply {
                alpha = progress
                // Only a nearly opaque button gets a click listener, so the transparent button
                // cannot be tapped; below that the listener is removed and clicks are disabled.
                if (alpha > 0.99) {
                    setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            listener?.onCreateOrderClicked()
                            logOrderTap()
                        }
                    })
                } else {
                    setOnClickListener(null)
                }
                isClickable = alpha > 0.99
            }
        }
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    private fun setListeners() {
        skipButtonFrameLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Returns -1 when no page is fully visible mid-scroll; logSkipButton treats any
                // position other than 0, including -1, as the second skip event.
                val currentPosition = lm.findFirstCompletelyVisibleItemPosition()
                logSkipButton(currentPosition)
                listener?.onSkipClicked()
            }
        })
        nextButtonFrameLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val currentPosition = lm.findFirstCompletelyVisibleItemPosition()
                logNextButton(currentPosition)
                // After a tap both timers are cancelled, and nothing here restarts auto-advancing;
                // the log timer is scheduled again when the scroll settles.
                recycler.smoothScrollToPosition(currentPosition + 1)
                autoScrollingTimer?.cancel()
                logScreenViewTimer?.cancel()
            }
        })
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // A user drag stops auto-advance and any pending view log.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    autoScrollingTimer?.cancel()
                    logScreenViewTimer?.cancel()
                }
                // Each time scrolling settles, the fully visible page is logged, at once for page
                // 0 and after the delay otherwise, so returning to page 0 logs it again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE)
                    setLogScreenViewTimer()
            }
        })
    }

    private fun buildModels() {
        screens.clear()
        screens.add(
            OnBoardingScreenEntity(
                R.string.onboarding_first_title,
                R.string.onboarding_first_body,
                R.mipmap.ic_onboarding_first
            )
        )
        // The second and third pages add a background drawable; the first uses the null default.
        screens.add(
            OnBoardingScreenEntity(
                R.string.onboarding_second_title,
                R.string.onboarding_second_body,
                R.mipmap.ic_onboarding_second,
                R.drawable.ic_onboarding_cloud_left
            )
        )
        screens.add(
            OnBoardingScreenEntity(
                R.string.onboarding_third_title,
                R.string.onboarding_third_body,
                R.mipmap.ic_onboarding_third,
                R.drawable.ic_onboarding_cloud_right
            )
        )

    }

    private fun showOnBoarding() {
        onBoardingAdapter = OnBoardingAdapter(screens)
        recycler.adapter = onBoardingAdapter
        // A horizontal, non-reversed layout, which together with the PagerSnapHelper below makes
        // each fling stop on a single page.
        lm = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recycler.layoutManager = lm
        recycler.run {
            // The decoration gets this fragment as its ScrollPositionListener, and that is what
            // drives onScrollPositionChanged.
            addItemDecoration(
                CirclePagerDecoration(
                    this@OnBoardingFragment,
                    ContextCompat.getColor(context, R.color.main_color),
                    ContextCompat.getColor(context, R.color.silver)
                )
            )
        }
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(recycler)
        // Starts the auto-advance chain and the view logging for the initial page.
        setNextPageTimer()
        setLogScreenViewTimer()
    }

    // The first screen is logged at once, the others only after staying visible for a while
    private fun setLogScreenViewTimer() {
        // If the position is 0, the page is logged immediately. Any other value, including -1,
        // schedules a delayed task that reads the position again, and logScreenShown ignores
        // values outside 0..2.
        val position = lm.findFirstCompletelyVisibleItemPosition()
        if (position == 0) {
            logScreenShown(position)
            return
        }
        // Cancelling first means only the latest settle leads to a log, so pages passed through
        // quickly are not logged.
        logScreenViewTimer?.cancel()
        logScreenViewTimer = Timer()
        logScreenViewTimer?.schedule(object : TimerTask() {
            override fun run() {
                // Read again after the delay, so the logged page is the one visible when the task
                // fires, not the one visible when it was scheduled.
                val activity = lm.findFirstCompletelyVisibleItemPosition()
                logScreenShown(activity)
            }
        }, logScreenTimerLength)
    }

    private fun setNextPageTimer() {
        autoScrollingTimer?.cancel()
        autoScrollingTimer = Timer()
        autoScrollingTimer?.schedule(object : TimerTask() {
            override fun run() {
                // Posted so the scroll runs on the recycler's UI thread instead of the timer
                // thread.
                recycler.post {
                    val activeItemPosition = lm.findFirstCompletelyVisibleItemPosition()
                    recycler.smoothScrollToPosition(activeItemPosition + 1)
                    // For three pages: from page 0 it scrolls to 1 and reschedules, from 1 it
                    // scrolls to 2 and reschedules, and once page 2 is fully visible it makes a
                    // last scroll call and the chain ends; a -1 position scrolls to 0 and
                    // reschedules.
                    if (activeItemPosition != lm.itemCount - 1)
                        setNextPageTimer()
                }
            }
        }, nextScreenTimerLength)
    }

    private fun logScreenShown(position: Int) {
        // Each page sends two events, a regular one and a METRICA one; any other position sends
        // nothing.
        when (position) {
            0 -> {
                AnalyticsTracker.trackEvent(
                    activity,
                    AnalyticsTracker.AnalyticsEvent.ONBOARD_SCREEN1_DISPLAYED
                )
                AnalyticsTracker.trackEvent(
                    activity,
                    AnalyticsTracker.AnalyticsEvent.METRICA_ONBOARD_SCREEN1_DISPLAYED
                )
            }
            1 -> {
                AnalyticsTracker.trackEvent(
                    activity,
                    AnalyticsTracker.AnalyticsEvent.ONBOARD_SCREEN2_DISPLAYED
                )
                AnalyticsTracker.trackEvent(
                    activity,
                    AnalyticsTracker.AnalyticsEvent.METRICA_ONBOARD_SCREEN2_DISPLAYED
                )
            }
            2 -> {
                AnalyticsTracker.trackEvent(
                    activity,
                    AnalyticsTracker.AnalyticsEvent.ONBOARD_SCREEN3_DISPLAYED
                )
                AnalyticsTracker.trackEvent(
                    activity,
                    AnalyticsTracker.AnalyticsEvent.METRICA_ONBOARD_SCREEN3_DISPLAYED
                )

            }
        }
    }

    private fun logSkipButton(position: Int) {
        // Position 0 maps to the first-page events; every other value maps to the second.
        AnalyticsTracker.trackEvent(
            activity,
            if (position == 0) {
                AnalyticsTracker.AnalyticsEvent.ONBOARD_SKIP1_BUTTON_TAP
            } else {
                AnalyticsTracker.AnalyticsEvent.ONBOARD_SKIP2_BUTTON_TAP
            }
        )
        AnalyticsTracker.trackEvent(
            activity,
            if (position == 0) {
                AnalyticsTracker.AnalyticsEvent.METRICA_ONBOARD_SKIP1_BUTTON_TAP
            } else {
                AnalyticsTracker.AnalyticsEvent.METRICA_ONBOARD_SKIP2_BUTTON_TAP
            }
        )
    }

    private fun logNextButton(position: Int) {
        // Same position mapping as logSkipButton.
        AnalyticsTracker.trackEvent(
            activity,
            if (position == 0) {
                AnalyticsTracker.AnalyticsEvent.ONBOARD_NEXT1_TAP
            } else {
                AnalyticsTracker.AnalyticsEvent.ONBOARD_NEXT2_TAP
            }
        )
        AnalyticsTracker.trackEvent(
            activity,
            if (position == 0) {

                AnalyticsTracker.AnalyticsEvent.METRICA_ONBOARD_NEXT1_TAP
            } else {

                AnalyticsTracker.AnalyticsEvent.METRICA_ONBOARD_NEXT2_TAP
            }
        )
    }

    private fun logOrderTap() {
        AnalyticsTracker.trackEvent(
            activity,
            AnalyticsTracker.AnalyticsEvent.ONBOARD_CREATE_ORDER_TAP
        )
        AnalyticsTracker.trackEvent(
            activity,
            AnalyticsTracker.AnalyticsEvent.METRICA_ONBOARD_CREATE_ORDER_TAP
        )
    }

    /**
     * Fixed screen name this fragment gives for BaseFragment's analytics.
     */
    override fun getAnalyticsScreenName(): String {
        return "on_boarding_screen"
    }
}
