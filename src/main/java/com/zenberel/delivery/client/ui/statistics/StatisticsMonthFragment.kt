/*
 * Shows one month's order count, sum and average prices. The values come first from the
 * StatisticsItem passed in the fragment's arguments and are then refreshed whenever the shared
 * Statistics model updates. The fragment registers as a listener in onResume and unregisters in
 * onPause, so updates arrive only while it is visible. Pull-to-refresh forces a Statistics update,
 * and onUpdated then looks up the item with the same month and year again.
 */
package com.zenberel.delivery.client.ui.statistics

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zenberel.delivery.client.R
import com.zenberel.delivery.client.model.Statistics
import com.zenberel.delivery.client.model.StatisticsItem
import com.zenberel.delivery.client.model.UpdatableInterface
import com.zenberel.delivery.client.model.UpdatableModel
import com.zenberel.delivery.client.model.authorization_manager.AuthorizationManager
import com.zenberel.delivery.client.ui.BaseFragment
import com.zenberel.delivery.client.ui.utils.TextViewPlus

class StatisticsMonthFragment : BaseFragment(), UpdatableModel.UpdateListener<UpdatableInterface> {

    /**
     * The month and year come from the argument item and act as the key for finding the matching
     * item after each refresh.
     */
    private var correspondingMonth: Int = 0
    private var correspondingYear: Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.statistics_month_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val argument = arguments

        // Without arguments there is nothing to display, so the fragment navigates back.
        if (argument == null) {
            onBackPress()
            return
        }

        val statisticsFromArgument = argument.getSerializable(ITEM_ARGUMENT) as StatisticsItem

        correspondingMonth = statisticsFromArgument.month
        correspondingYear = statisticsFromArgument.year

        updateView(statisticsFromArgument)
    }

    override fun onResume() {
        super.onResume()

        // Listeners are attached again on every resume because onPause removes this fragment from
        // Statistics.
        setListeners()

        // Clears any spinner left over from before the pause, since no onUpdated call can arrive
        // while the fragment is unregistered.
        val swipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.containerSwipeRefreshLayout)
        swipeRefreshLayout.isRefreshing = false
    }

    override fun onPause() {
        super.onPause()

        // The listener is removed only when the model exists, which mirrors the null check in
        // setListeners.
        val statistics = AuthorizationManager.getInstance().statistics
        statistics?.removeListener(this)
    }

    private fun setListeners() {
        val swipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.containerSwipeRefreshLayout)
        swipeRefreshLayout.setOnRefreshListener {

            // Without a Statistics model no update will ever call onUpdated, so the spinner is
            // stopped here instead.
            if (AuthorizationManager.getInstance().statistics != null) {
                AuthorizationManager.getInstance().statistics?.update(true)
            } else {
                swipeRefreshLayout.isRefreshing = false
            }
        }

        AuthorizationManager.getInstance().statistics?.addListener(this)
    }

    private fun updateView(statisticsItem: StatisticsItem) {

        val ordersCountTextView = requireView().findViewById<TextViewPlus>(R.id.ordersCountTextView)
        ordersCountTextView.text = statisticsItem.count.toString()

        val sumTextView = requireView().findViewById<TextViewPlus>(R.id.sumTextView)
        // Shows two decimals, so 1234.5 becomes 1234.50; the decimal separator follows the default
        // locale.
        sumTextView.text = "%.2f".format(statisticsItem.sum)

        val averageAddressPriceTextView = requireView().findViewById<TextViewPlus>(R.id.averageAddressPriceTextView)
        averageAddressPriceTextView.text = "%.2f".format(statisticsItem.averageAddressPrice)

        val averageOrderPriceTextView = requireView().findViewById<TextViewPlus>(R.id.averageOrderPriceTextView)
        averageOrderPriceTextView.text = "%.2f".format(statisticsItem.averageOrderPrice)
    }

    /**
     * The spinner stops on both success and failure; on failure the view keeps its previous
     * values.
     */
    override fun onUpdated(updatableModel: UpdatableInterface?, success: Boolean, errors: MutableList<com.zenberel.delivery.client.api.Error>?) {
        val swipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.containerSwipeRefreshLayout)
        swipeRefreshLayout.isRefreshing = false

        if (success) {
            val statistics = updatableModel as Statistics
            // single throws when no item, or more than one item, has this month and year.
            val statisticsItem = statistics.allItems.single {
                it.month == correspondingMonth && it.year == correspondingYear
            }

            updateView(statisticsItem)
        }
    }

    override fun getAnalyticsScreenName(): String? = null

    override fun updateStarted(updatableModel: UpdatableInterface?, force: Boolean) {
    }

    companion object {
        private const val ITEM_ARGUMENT = "ITEM_ARGUMENT"

        /**
         * Creates new StatisticsMonthFragment
         * Parameters:
         *
         * [item] - statistics item to display
         *
         * @return @StatisticsMonthFragment
         */
        fun instantiateFragment(item: StatisticsItem): StatisticsMonthFragment {
            // The item is passed in the arguments bundle so that it survives fragment recreation,
            // which is why StatisticsItem must be Serializable.
            val fragmentToReturn = StatisticsMonthFragment()
            val bundle = Bundle()
            bundle.putSerializable(ITEM_ARGUMENT, item)
            fragmentToReturn.arguments = bundle

            return fragmentToReturn
        }
    }
}
