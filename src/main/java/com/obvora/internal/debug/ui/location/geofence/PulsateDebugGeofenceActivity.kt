/*
 * Hosts the geofence debug screen: a ViewPager2 with a map tab and a geofence log list tab, a
 * toolbar with search, share and delete actions, and a floating action button. User actions are
 * not handled here but forwarded to PulsateDebugGeofenceViewModel. While resumed, the activity
 * follows the view model's map-visibility stream and swaps controls: the FAB is shown when the map
 * is visible, the toolbar otherwise.
 */
package com.obvora.internal.debug.ui.location.geofence

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.obvora.R
import com.obvora.databinding.DebugGeofenceActivityBinding
import com.obvora.internal.debug.ui.location.geofence.logs.PulsateDebugGeofenceLogListFragment
import com.obvora.internal.debug.ui.location.geofence.map.PulsateDebugMapFragment
import io.reactivex.rxjava3.disposables.CompositeDisposable

class PulsateDebugGeofenceActivity : AppCompatActivity() {

    private val mViewModel: PulsateDebugGeofenceViewModel by viewModels()
    /**
     * Non-null only between onCreate and onDestroy; every !! access below relies on being called
     * in that window.
     */
    private var mBinding: DebugGeofenceActivityBinding? = null
    private val mSectionsPagerAdapter: SectionsPagerAdapter = SectionsPagerAdapter(this)
    /**
     * Holds the map-visibility subscription, added in onResume and cleared in onPause, so the
     * toolbar and FAB are only changed while the activity is in the foreground.
     */
    private val mCompositeDisposable = CompositeDisposable()
    /**
     * Indexed by pager position, so its order must match SectionsPagerAdapter (0 is the map, 1 the
     * log list) and its size must cover getItemCount.
     */
    private val mTabTitles = arrayOf("ACTIVE", "EVENTS")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mBinding = DebugGeofenceActivityBinding.inflate(layoutInflater)
        setContentView(mBinding!!.root)

        setupToolbar()
        setupFab()
    }

    override fun onResume() {
        super.onResume()
        // The source is a PublishSubject, so visibility changes emitted while paused are not
        // replayed; the views keep the state they had when the subscription was cleared.
        mCompositeDisposable.add(
            mViewModel.mapVisibilitySubject.subscribe { isMapVisible ->
                if (isMapVisible) {
                    setSearchBarVisibility(false)
                    setFabVisibility(true)
                } else {
                    setSearchBarVisibility(true)
                    setFabVisibility(false)
                }
            }
        )
    }

    override fun onPause() {
        super.onPause()
        mCompositeDisposable.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        mBinding = null
    }

    override fun onBackPressed() {
        // When this is the only activity in its task and no fragment transaction is on the back
        // stack, finish with the exit transition instead of the default back handling.
        if (isTaskRoot && supportFragmentManager.backStackEntryCount == 0) {
            finishAfterTransition()
        } else {
            super.onBackPressed()
        }
    }

    private fun setupToolbar() {
        mBinding!!.viewPager.adapter = mSectionsPagerAdapter
        // Swiping is disabled, so pages change only through the tab layout.
        mBinding!!.viewPager.isUserInputEnabled = false
        TabLayoutMediator(mBinding!!.tabLayout, mBinding!!.viewPager) { tab, position ->
            tab.text = mTabTitles[position]
        }.attach()
        setSupportActionBar(mBinding!!.toolbar)
    }

    private fun setSearchBarVisibility(isVisible: Boolean) {
        if (isVisible) {
            mBinding!!.toolbar.visibility = View.VISIBLE
        } else {
            mBinding!!.toolbar.visibility = View.GONE
        }
    }

    private fun setupFab() {
        mBinding!!.allFab.setOnClickListener {
            mViewModel.onFabClick()
        }
    }

    private fun setFabVisibility(isVisible: Boolean) {
        if (isVisible) {
            mBinding!!.allFab.show()
        } else {
            mBinding!!.allFab.hide()
        }
    }

    class SectionsPagerAdapter(fragmentActivity: FragmentActivity) :
        FragmentStateAdapter(fragmentActivity) {

        override fun createFragment(position: Int): Fragment {
            // Any position other than 0 yields the log list; with getItemCount of 2 that is only
            // position 1.
            return if (position == 0) {
                PulsateDebugMapFragment.newInstance()
            } else {
                PulsateDebugGeofenceLogListFragment.newInstance()
            }
        }

        override fun getItemCount(): Int = 2
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.logs_menu, menu)
        val mSearchManager: SearchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val mSearchItem: MenuItem = menu.findItem(R.id.action_search)
        val mSearchView = mSearchItem.actionView as SearchView
        mSearchView.setSearchableInfo(mSearchManager.getSearchableInfo(componentName))
        mSearchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                mViewModel.onSearchClick(query)
                // Returning false lets SearchView also run its default submit action after the
                // view model is notified.
                return false
            }

            override fun onQueryTextChange(query: String): Boolean {
                // Returning true marks each keystroke as handled, so only a submitted query
                // reaches the view model.
                return true
            }
        })
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Share and delete are consumed here and only signalled to the view model; any other item
        // falls through to the default handling.
        if (item.itemId == R.id.action_share) {
            mViewModel.onShareClick()
            return true
        }

        if (item.itemId == R.id.action_delete) {
            mViewModel.onDeleteClick()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    companion object {

        fun createIntent(context: Context): Intent {
            val intent = Intent(context, PulsateDebugGeofenceActivity::class.java)
            // NEW_TASK allows starting this from a non-activity context; CLEAR_TOP finishes
            // activities above an existing instance in the task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            return intent
        }
    }
}
