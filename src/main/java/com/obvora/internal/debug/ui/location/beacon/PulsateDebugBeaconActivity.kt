/*
 * Beacon debug screen with two ViewPager2 tabs, a map at position 0 and an event log list at
 * position 1. The toolbar holds search, share and delete actions, which go to an activity-scoped
 * PulsateDebugBeaconViewModel. While the activity is resumed, it listens to the view model's
 * eventsVisibilitySubject and shows or hides the toolbar.
 */
package com.obvora.internal.debug.ui.location.beacon

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.obvora.R
import com.obvora.databinding.DebugBeaconActivityBinding
import com.obvora.internal.debug.ui.location.beacon.logs.PulsateDebugBeaconLogListFragment
import com.obvora.internal.debug.ui.location.beacon.map.PulsateDebugBeaconMapFragment
import io.reactivex.rxjava3.disposables.CompositeDisposable

internal class PulsateDebugBeaconActivity : AppCompatActivity() {
    private var mBinding: DebugBeaconActivityBinding? = null
    private var mViewModel: PulsateDebugBeaconViewModel? = null
    private var mSectionsPagerAdapter: SectionsPagerAdapter? = null
    /**
     * Index order must match the adapter: 0 labels the map tab and 1 the log tab. The size must
     * equal getItemCount, which is 2, or the mediator's lookup goes out of bounds.
     */
    private val mTabTitles = arrayOf(
        "BEACONS", "EVENTS"
    )
    /**
     * clear() in onPause, not dispose(), keeps the container usable for the next onResume.
     */
    private val mCompositeDisposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mBinding = DebugBeaconActivityBinding.inflate(layoutInflater)
        setContentView(mBinding!!.root)

        mViewModel = ViewModelProvider(this).get(PulsateDebugBeaconViewModel::class.java)

        setupViews()
    }

    override fun onResume() {
        super.onResume()
        // Added on each resume and cleared on each pause, so at most one visibility subscription
        // is active at a time.
        mCompositeDisposable.add(
            mViewModel!!.eventsVisibilitySubject.subscribe {
                setSearchBarVisibility(it)
            }
        )
    }

    override fun onPause() {
        super.onPause()
        mCompositeDisposable.clear()
    }

    override fun onBackPressed() {
        // Only when this activity is alone in its task and no fragment transaction is stacked does
        // it finish through finishAfterTransition, so an exit transition can run.
        if (isTaskRoot && supportFragmentManager.backStackEntryCount == 0) {
            finishAfterTransition()
        } else {
            super.onBackPressed()
        }
    }

    private fun setupViews() {
        mSectionsPagerAdapter = SectionsPagerAdapter(this)
        mBinding!!.viewPager.adapter = mSectionsPagerAdapter
        // The adapter is set on the line above. TabLayoutMediator.attach throws if the ViewPager2
        // has no adapter yet.
        TabLayoutMediator(
            mBinding!!.tabLayout, mBinding!!.viewPager
        ) { tab: TabLayout.Tab, position: Int ->
            tab.text = mTabTitles[position]
        }.attach()

        // Makes the toolbar the action bar, so the menu from onCreateOptionsMenu appears in it.
        setSupportActionBar(mBinding!!.toolbar)
    }

    /**
     * The menu lives in the toolbar, so GONE hides search, share and delete too and frees the
     * toolbar's space.
     */
    private fun setSearchBarVisibility(isVisible: Boolean) {
        if (isVisible) {
            mBinding!!.toolbar.visibility = View.VISIBLE
        } else {
            mBinding!!.toolbar.visibility = View.GONE
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.logs_menu, menu)

        // Associate searchable configuration with the SearchView
        val searchManager = getSystemService(SEARCH_SERVICE) as SearchManager
        (menu.findItem(R.id.action_search).actionView as SearchView)
            .apply {
                // Looks up the searchable configuration declared for this activity's component. If
                // none exists, null is passed.
                setSearchableInfo(searchManager.getSearchableInfo(componentName))
                setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                    override fun onQueryTextSubmit(query: String): Boolean {
                        mViewModel!!.onSearchClick(query)
                        // Returning false lets SearchView also run its default submit behaviour
                        // after the view model gets the query.
                        return false
                    }

                    override fun onQueryTextChange(query: String): Boolean {
                        return true //false if the SearchView should perform the default action of showing any suggestions if available, true if the action was handled by the listener.
                    }
                })
            }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returning true marks the item as handled. Other items fall through to the superclass.
        if (item.itemId == R.id.action_share) {
            mViewModel!!.onShareClick()
            return true
        } else if (item.itemId == R.id.action_delete) {
            mViewModel!!.onDeleteClick()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    internal class SectionsPagerAdapter(fragmentActivity: FragmentActivity) :
        FragmentStateAdapter(fragmentActivity) {
        override fun createFragment(position: Int): Fragment {
            // Any position other than 0 gives the log list. With 2 items, that is position 1.
            return if (position == 0) PulsateDebugBeaconMapFragment.newInstance() else PulsateDebugBeaconLogListFragment.newInstance()
        }

        override fun getItemCount(): Int {
            return 2
        }
    }

    companion object {
        /**
         * NEW_TASK lets a non-Activity context start this screen. CLEAR_TOP drops activities above
         * an existing instance.
         */
        fun createIntent(context: Context?): Intent {
            return Intent(context, PulsateDebugBeaconActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        }
    }
}
