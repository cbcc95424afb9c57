/*
 * Hosts two debug tabs in a ViewPager2: a map at position 0 and a geofence log list at position 1.
 * The toolbar menu offers search, share and delete, and the activity handles none of these itself.
 * It forwards each one to PulsateDebugLogsViewModel, which republishes it to subscribers through
 * its subjects. The view model is scoped to this activity.
 */
package com.obvora.internal.debug.ui.logs

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.obvora.R
import com.obvora.databinding.DebugLogsActivityBinding
import com.obvora.internal.debug.ui.location.geofence.logs.PulsateDebugGeofenceLogListFragment
import com.obvora.internal.debug.ui.location.geofence.map.PulsateDebugMapFragment
import io.reactivex.rxjava3.disposables.CompositeDisposable

internal class PulsateDebugLogsActivity: AppCompatActivity() {

    companion object {
        /**
         * NEW_TASK lets a non-activity context start this screen, and CLEAR_TOP reuses an existing
         * instance by finishing the activities above it instead of stacking another copy.
         */
        fun createIntent(context: Context) : Intent {
            val intent = Intent(context, PulsateDebugLogsActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            return intent
        }
    }

    private lateinit var mBinding: DebugLogsActivityBinding
    private lateinit var mViewModel: PulsateDebugLogsViewModel
    /**
     * Indexed by tab position, so the order must match createFragment and the length must match
     * getItemCount.
     */
    private val mTabTitles = arrayOf("ACTIVE", "EVENTS")
    private lateinit var mSectionsPagerAdapter: SectionsPagerAdapter

    private val mCompositeDisposable: CompositeDisposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mBinding = DebugLogsActivityBinding.inflate(layoutInflater)
        setContentView(mBinding.root)

        // Scoping the provider to the activity keeps the view model across configuration changes,
        // and any fragment that requests it from this activity gets the same instance.
        mViewModel = ViewModelProvider(this).get(PulsateDebugLogsViewModel::class.java)

        setupToolbar()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        // Clearing on each pause means anything added to this composite lives only while the
        // activity is in the foreground.
        mCompositeDisposable.clear()
    }

    override fun onBackPressed() {
        // When this is the last screen in its task and no fragment transaction is on the back
        // stack, finishing with a transition plays the exit animation instead of doing the default
        // back handling.
        if(this.isTaskRoot && supportFragmentManager.backStackEntryCount == 0)
            finishAfterTransition()
        else
            super.onBackPressed()
    }

    private fun setupToolbar() {

        mSectionsPagerAdapter = SectionsPagerAdapter(this)
        mBinding.viewPager.adapter = mSectionsPagerAdapter
        // Only swipe gestures are disabled, so tabs still switch when the user taps them through
        // the mediator.
        mBinding.viewPager.isUserInputEnabled = false
        TabLayoutMediator(mBinding.tabLayout, mBinding.viewPager){ tab, position ->
            tab.text = mTabTitles[position]
        }.attach()

        setSupportActionBar(mBinding.toolbar)
    }

    class SectionsPagerAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {
        override fun createFragment(position: Int) : Fragment {
            // Position 0 is the map, and every other position falls through to the log list.
            return when (position) {
                0 -> {
                    PulsateDebugMapFragment.newInstance()
                }
                else -> {
                    PulsateDebugGeofenceLogListFragment.newInstance()
                }
            }
        }

        override fun getItemCount(): Int {
            // Fixed at two, matching the two entries in mTabTitles.
            return 2
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.logs_menu, menu)

        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager

        // Associate searchable configuration with the SearchView
        val searchView = menu.findItem(R.id.action_search).actionView as SearchView
        // Ties the SearchView to the searchable configuration declared for this activity's
        // component.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(componentName))
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                mViewModel.onSearchClick(query)
                // Returning false leaves the submission to SearchView's default handling after the
                // query has been forwarded.
                return false
            }

            override fun onQueryTextChange(query: String): Boolean {
                // Returning true consumes each keystroke, so searching happens only on submit.
                return true
            }
        })

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_share) {
            // The view model just emits on its share subject, and the actual sharing is done by
            // whoever subscribes to that subject.
            mViewModel.onShareClick()
            return true
        }
        if (item.itemId == R.id.action_delete) {
            mViewModel.onDeleteClick()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
