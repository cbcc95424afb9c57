/*
 * Runs a debug map screen. It draws circular geofences and polygonal fences as translucent shapes,
 * and location history as dark circles, on a Google Map, with a slide-up list of the same data
 * below it. Once the map arrives, onMapReady observes three LiveData streams from the
 * fragment-scoped view model. Each fence emission fills the list adapter, clears the map, redraws
 * the fences and then calls getPulsateLocationHistory; each history emission draws its circles on
 * top. Taps on shapes or list rows fill an info card and move the camera. Row taps and the
 * activity's FAB arrive as Rx subjects, which are subscribed in onResume and cleared in onPause.
 */
package com.obvora.internal.debug.ui.location.geofence.map

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.menu.MenuView
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.gms.location.Geofence
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.LocationSource
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.obvora.R
import com.obvora.databinding.DebugGeofenceActivityFragmentBinding
import com.obvora.internal.common.PulsateConstants
import com.obvora.internal.data.model.location.PulsateFence
import com.obvora.internal.data.model.location.PulsateGeofence
import com.obvora.internal.data.model.location.PulsatePolygonalGeofence
import com.obvora.internal.data.room.location.models.PulsateLocationHistoryDBO
import com.obvora.internal.debug.PulsateDebugUtils
import com.obvora.internal.debug.ui.location.geofence.PulsateDebugGeofenceViewModel
import com.obvora.internal.jobs.geofence.PulsateSendGeofence

import io.reactivex.rxjava3.disposables.CompositeDisposable

import java.util.Random

/**
 * Implements OnMapReadyCallback so that getMapAsync(this) in onResume hands the map to onMapReady.
 * Every view access goes through mBinding!!, so these methods assume the view exists.
 */
class PulsateDebugMapFragment : Fragment(), OnMapReadyCallback {

    /**
     * Scoped to the activity and shared with it: it supplies the FAB click subject and is told
     * when the map is showing.
     */
    private val mViewModel: PulsateDebugGeofenceViewModel by activityViewModels()
    /**
     * Scoped to this fragment: it supplies fences, location updates and history, and takes the
     * list filter.
     */
    private val mMapViewModel: PulsateDebugMapViewModel by viewModels()

    /**
     * Holds the subscriptions made in onResume. onPause clears it rather than disposing it, so the
     * same container can take new subscriptions on the next resume.
     */
    private val mCompositeDisposable: CompositeDisposable = CompositeDisposable()
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var mBinding: DebugGeofenceActivityFragmentBinding? = null
    /**
     * Set in setupGoogleMap and reset in onDestroyView. While it is null, toggleGeofenceList and
     * drawGeofencesAndPolygons return early and onResume asks for the map again.
     */
    private var mGoogleMap: GoogleMap? = null
    /**
     * Created eagerly, nulled in onDestroyView and recreated in onCreateView, so each new view
     * gets fresh adapters.
     */
    private var mAdapter: PulsateDebugMapListAdapter? = PulsateDebugMapListAdapter()
    private var mLocationAdapter: PulsateDebugMapLocationListAdapter? =
        PulsateDebugMapLocationListAdapter()

    private var mFragment: SupportMapFragment? = null
    /**
     * True when the list panel is slid up to translationY 0, false when it is pushed down by its
     * own height.
     */
    private var mIsListVisible: Boolean = false
    /**
     * Handed over by the map through LocationSource.activate and cleared on deactivate. Location
     * updates reach the my-location layer only while it is set.
     */
    private var mMapLocationListener: LocationSource.OnLocationChangedListener? = null

    companion object {
        fun newInstance(): PulsateDebugMapFragment {
            return PulsateDebugMapFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates without attaching, because the fragment manager adds the returned root to the
        // container.
        mBinding = DebugGeofenceActivityFragmentBinding.inflate(inflater, container, false)
        if (mAdapter == null) mAdapter = PulsateDebugMapListAdapter()
        if (mLocationAdapter == null) mLocationAdapter = PulsateDebugMapLocationListAdapter()

        // The order matters: the recycler gets its layout manager before setupBottomNavigationView
        // selects bn_all, which swaps adapters and sets the filter.
        setupUI()
        setupRecyclerView()
        setupBottomNavigationView()

        return mBinding!!.root
    }

    /**
     * Drops every view-bound reference, including the map and the adapters, so none outlives the
     * view. LiveData observers tied to viewLifecycleOwner stop at the same time.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        mGoogleMap = null
        mAdapter = null
        mLocationAdapter = null
        mBinding = null
    }

    private fun setupUI() {
        mBinding!!.debugGeofenceActivityCard.geofenceCardClose.setOnClickListener {
            mBinding!!.debugGeofenceActivityCard.geofenceCardView.visibility = View.INVISIBLE
        }

        mBinding!!.debugGeofenceActivityCardPolygon.polygonCardClose.setOnClickListener {
            mBinding!!.debugGeofenceActivityCardPolygon.polygonCardView.visibility =
                View.INVISIBLE
        }

        // The panel starts invisible. After layout, once its height is known, it is shifted down
        // by that height and shown. For example, a height of 600 gives translationY 600, so the
        // panel sits just off the bottom edge until it is toggled.
        mBinding!!.debugGeofenceActivityList.adglConstraint.visibility = View.INVISIBLE
        mBinding!!.debugGeofenceActivityList.adglConstraint.post {
            mBinding!!.debugGeofenceActivityList.adglConstraint.translationY =
                mBinding!!.debugGeofenceActivityList.adglConstraint.height.toFloat()
            mBinding!!.debugGeofenceActivityList.adglConstraint.visibility = View.VISIBLE
        }
    }

    private fun setupRecyclerView() {
        mBinding!!.debugGeofenceActivityList.adglRecyclerView.layoutManager =
            LinearLayoutManager(activity)
        mBinding!!.debugGeofenceActivityList.adglRecyclerView.adapter = mAdapter
    }

    private fun setupBottomNavigationView() {
        // bn_all and bn_geofence share mAdapter but set filter 0 or 1. bn_history switches to the
        // location adapter and leaves the filter unchanged. Returning true marks the tapped item
        // as selected.
        mBinding!!.debugGeofenceActivityList.adglBottomNavigation.setOnNavigationItemSelectedListener {
            when (it.itemId) {
                R.id.bn_all -> {
                    mBinding!!.debugGeofenceActivityList.adglRecyclerView.adapter = mAdapter
                    mMapViewModel.setListFilter(0)
                }

                R.id.bn_geofence -> {
                    mBinding!!.debugGeofenceActivityList.adglRecyclerView.adapter = mAdapter
                    mMapViewModel.setListFilter(1)
                }

                R.id.bn_history -> {
                    mBinding!!.debugGeofenceActivityList.adglRecyclerView.adapter =
                        mLocationAdapter
                }
            }

            true
        }

        // Setting the selected item fires the listener above, so the list opens on mAdapter with
        // filter 0.
        mBinding!!.debugGeofenceActivityList.adglBottomNavigation.selectedItemId = R.id.bn_all
        removeTextLabel(mBinding!!.debugGeofenceActivityList.adglBottomNavigation)
    }

    /**
     * Gives each bottom-navigation item view 25 px of bottom padding. The elvis break ends the
     * whole loop at the first id that is not found, so the ids after it are not padded.
     */
    private fun removeTextLabel(bottomNavigationView: BottomNavigationView) {
        val list = ArrayList<Int>()
        list.add(R.id.bn_all)
        list.add(R.id.bn_geofence)
        list.add(R.id.bn_history)

        for (number in list) {
            val iconView: View? = bottomNavigationView.findViewById(number)

            iconView ?: break

            if (iconView is MenuView.ItemView) {
                iconView.setPadding(0, 0, 0, 25)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Reuse the map fragment if it is already attached so each resume does not add another
        // one. getMapAsync is called while no map is set yet.
        mFragment =
            childFragmentManager.findFragmentById(R.id.map_container) as SupportMapFragment?
        if (mFragment == null) {
            mFragment = SupportMapFragment.newInstance()

            childFragmentManager
                .beginTransaction()
                .replace(R.id.map_container, mFragment!!)
                .commit()
        }
        if (mGoogleMap == null) mFragment!!.getMapAsync(this)

        // These subscriptions are added on every resume and removed on pause, so each subject has
        // one subscriber from this fragment while it is resumed. The mAdapter!! calls rely on
        // onCreateView having already run.
        mCompositeDisposable.add(
            mAdapter!!.onCopyFenceClickSubject
                .subscribe(this::onCopyFenceClick)
        )

        mCompositeDisposable.add(
            mAdapter!!.onShowFenceClickSubject
                .subscribe(this::onShowFenceClick)
        )

        mCompositeDisposable.add(
            mLocationAdapter!!.onShowLocationClickSubject
                .subscribe(this::onShowLocationClick)
        )

        mCompositeDisposable.add(
            mAdapter!!.onTriggerFenceClickSubject
                .subscribe(this::onTriggerFenceClick)
        )

        // A FAB tap in the host activity opens or closes the list panel here.
        mCompositeDisposable.add(
            mViewModel.onFabClickSubject
                .subscribe { toggleGeofenceList() }
        )

        // Only sets the flag to true; nothing in this class sets it back to false.
        mViewModel.setMapVisibility(true)
    }

    override fun onPause() {
        super.onPause()

        mCompositeDisposable.clear()
    }

    /**
     * Observers are bound to viewLifecycleOwner, so they end with the view. Each call to
     * onMapReady registers a new set.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        setupGoogleMap(googleMap)

        // Each fence list replaces the adapter contents and triggers a full redraw of the map.
        mMapViewModel.getPulsateFencesLiveData().observe(viewLifecycleOwner) { pulsateFences ->
            mAdapter!!.setPulsateFences(pulsateFences)
            drawGeofencesAndPolygons(pulsateFences)
        }

        // Feeds the my-location dot through the custom LocationSource. Updates are dropped while
        // no listener is active.
        mMapViewModel.getLastKnownLocationUpdates().observe(viewLifecycleOwner) { location ->
            mMapLocationListener?.onLocationChanged(location)
        }

        // History circles are drawn without clearing the map, so they are added on top of whatever
        // is already there.
        mMapViewModel.getLocationHistory().observe(viewLifecycleOwner) { locationHistory ->
            mLocationAdapter!!.setPulsateLocationHistory(locationHistory)
            drawLocationHistory(locationHistory)
        }
    }

    /**
     * Geofences and history points are both drawn as circles, so both go to one circle click
     * handler, which tells them apart by tag.
     */
    private fun setupGoogleMap(googleMap: GoogleMap) {
        mGoogleMap = googleMap
        mGoogleMap!!.setOnPolygonClickListener(this::showPolygonData)
        mGoogleMap!!.setOnCircleClickListener(this::showCircleOrLocation)

        // Only with fine location permission: a custom LocationSource replaces the map's own
        // provider, so the my-location layer follows the view model's updates.
        if (PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        ) {
            mGoogleMap!!.setLocationSource(object : LocationSource {
                override fun activate(p0: LocationSource.OnLocationChangedListener) {
                    mMapLocationListener = p0
                }

                override fun deactivate() {
                    mMapLocationListener = null
                }
            })

            mGoogleMap!!.isMyLocationEnabled = true
        }
    }

    /**
     * In this class circles are tagged only with a PulsateGeofence or a PulsateLocationHistoryDBO,
     * so any other tag is cast to a history entry.
     */
    private fun showCircleOrLocation(circle: Circle) {
        when (circle.tag) {
            is PulsateGeofence -> {
                showCircleData(circle.tag as PulsateGeofence)
            }
            else -> {
                showLocationData(circle.tag as PulsateLocationHistoryDBO)
            }
        }
    }

    private fun showPolygonData(polygon: Polygon) {
        // Polygons are added only in drawPolygons, and always with a PulsatePolygonalGeofence tag.
        val tag: PulsatePolygonalGeofence = polygon.tag as PulsatePolygonalGeofence

        mBinding!!.debugGeofenceActivityCardPolygon.polygonCardName.text =
            "Name: %s".format(tag.name)
        mBinding!!.debugGeofenceActivityCardPolygon.polygonCardGuid.text =
            "Guid: %s".format(tag.guid)

        mBinding!!.debugGeofenceActivityCardPolygon.polygonCardLocation.text =
            tag.locationToString()
        mBinding!!.debugGeofenceActivityCardPolygon.polygonCardPath.text = tag.pathToString()

        mBinding!!.debugGeofenceActivityCardPolygon.polygonCardView.visibility = View.VISIBLE
    }

    /**
     * Slides the list down over 500 ms if it is open, then fills the geofence card and hides the
     * polygon card. The card, copy and trigger listeners are rebound on every call, so they act on
     * the fence shown most recently. Tapping the card zooms to level 15 on the fence centre.
     */
    private fun showCircleData(pulsateGeofence: PulsateGeofence?) {
        if (mIsListVisible) {
            mIsListVisible = false
            mBinding!!.debugGeofenceActivityList.adglConstraint
                .animate()
                .translationY(mBinding!!.debugGeofenceActivityList.adglConstraint.height.toFloat())
                .setDuration(500L)
                .start()
        }

        mBinding!!.debugGeofenceActivityCard.geofenceCardName.text =
            "Name: %s".format(pulsateGeofence!!.name)
        mBinding!!.debugGeofenceActivityCard.geofenceCardGuid.text =
            "Guid: %s".format(pulsateGeofence.guid)
        mBinding!!.debugGeofenceActivityCard.geofenceCardLat.text =
            "Lat: %s".format(pulsateGeofence.lat)
        mBinding!!.debugGeofenceActivityCard.geofenceCardLng.text =
            "Lng: %s".format(pulsateGeofence.lng)
        mBinding!!.debugGeofenceActivityCard.geofenceCardRadius.text =
            "Radius: %s".format(pulsateGeofence.radius)
        mBinding!!.debugGeofenceActivityCard.geofenceCardDistance.text =
            "Distance: %s".format(pulsateGeofence.distance)

        mBinding!!.debugGeofenceActivityCard.geofenceCardView.visibility = View.VISIBLE
        mBinding!!.debugGeofenceActivityCardPolygon.polygonCardView.visibility = View.INVISIBLE

        mBinding!!.debugGeofenceActivityCard.geofenceCardView.setOnClickListener {
            val center = LatLng(pulsateGeofence.lat, pulsateGeofence.lng)
            mGoogleMap!!.animateCamera(CameraUpdateFactory.newLatLngZoom(center, 15f))
        }

        mBinding!!.debugGeofenceActivityCard.geofenceCardCopyBtn.setOnClickListener {
            onCopyFenceClick(pulsateGeofence)
        }

        mBinding!!.debugGeofenceActivityCard.geofenceCardTriggerBtn.setOnClickListener {
            onTriggerFenceClick(pulsateGeofence)
        }
    }

    /**
     * Reuses the geofence card's views for a history point: the name field shows the time, the
     * guid field the uid, and the radius field the accuracy, while distance is blanked. Tapping
     * the card zooms to level 15 on the point.
     */
    private fun showLocationData(locationHistory: PulsateLocationHistoryDBO?) {
        if (mIsListVisible) {
            mIsListVisible = false
            mBinding!!.debugGeofenceActivityList.adglConstraint
                .animate()
                .translationY(mBinding!!.debugGeofenceActivityList.adglConstraint.height.toFloat())
                .setDuration(500L)
                .start()
        }

        mBinding!!.debugGeofenceActivityCard.geofenceCardName.text =
            "Location Time: %s".format(
                PulsateDebugUtils.getReadableTime(locationHistory?.timeMillis)
            )
        mBinding!!.debugGeofenceActivityCard.geofenceCardGuid.text =
            "UUID: %s".format(locationHistory?.uid)
        mBinding!!.debugGeofenceActivityCard.geofenceCardLat.text =
            "Lat: %s".format(locationHistory?.latitude)
        mBinding!!.debugGeofenceActivityCard.geofenceCardLng.text =
            "Lng: %s".format(locationHistory?.longitude)
        mBinding!!.debugGeofenceActivityCard.geofenceCardRadius.text =
            "Accuracy: %s".format(locationHistory?.accuracy)
        mBinding!!.debugGeofenceActivityCard.geofenceCardDistance.text = ""

        mBinding!!.debugGeofenceActivityCard.geofenceCardView.visibility = View.VISIBLE
        mBinding!!.debugGeofenceActivityCardPolygon.polygonCardView.visibility = View.INVISIBLE

        mBinding!!.debugGeofenceActivityCard.geofenceCardView.setOnClickListener {
            locationHistory?.let {
                val center = LatLng(locationHistory.latitude!!, locationHistory.longitude!!)
                mGoogleMap!!.animateCamera(CameraUpdateFactory.newLatLngZoom(center, 15f))
            }
        }
    }

    /**
     * Does nothing until the map exists. Every toggle, whether it opens or closes the panel, calls
     * refreshAllData. Opening slides the panel to 0 and hides the polygon card; closing slides it
     * down by its height.
     */
    private fun toggleGeofenceList() {
        if (mGoogleMap == null) return

        mMapViewModel.refreshAllData()

        if (!mIsListVisible) {
            mIsListVisible = true
            mBinding!!.debugGeofenceActivityList.adglConstraint
                .animate()
                .translationY(0f)
                .setDuration(500L)
                .start()

            mBinding!!.debugGeofenceActivityCardPolygon.polygonCardView.visibility =
                View.INVISIBLE
        } else {
            mIsListVisible = false
            mBinding!!.debugGeofenceActivityList.adglConstraint
                .animate()
                .translationY(mBinding!!.debugGeofenceActivityList.adglConstraint.height.toFloat())
                .setDuration(500L)
                .start()
        }
    }

    /**
     * Splits fences by concrete type, so PulsateFence subtypes other than these two are not drawn.
     * clear() also removes the history circles, which is why getPulsateLocationHistory is called
     * after the redraw.
     */
    private fun drawGeofencesAndPolygons(pulsateFences: List<PulsateFence>) {
        if (mGoogleMap == null) return

        val geofences = ArrayList<PulsateGeofence>()
        val polygons = ArrayList<PulsatePolygonalGeofence>()
        for (fence in pulsateFences) {
            if (fence is PulsateGeofence) geofences.add(fence)
            else if (fence is PulsatePolygonalGeofence) polygons.add(fence)
        }

        mGoogleMap!!.clear()
        drawGeofences(geofences)
        drawPolygons(polygons)
        mMapViewModel.getPulsateLocationHistory()
    }

    private fun drawGeofences(geofenceList: List<PulsateGeofence>) {
        // Largest radius first so smaller circles are drawn on top and stay clickable
        val sorted: List<PulsateGeofence> = geofenceList.sortedWith { geofence1, geofence2 ->
            geofence2.radius!!.compareTo(geofence1.radius!!)
        }

        // A new Random per fence gives each shape alpha 100 out of 255 with a random RGB, so the
        // colours change on every redraw.
        for (geofence in sorted) {
            val random = Random()
            val circle = mGoogleMap!!.addCircle(
                CircleOptions()
                    .center(LatLng(geofence.lat, geofence.lng))
                    .radius(geofence.radius!!.toDouble())
                    .fillColor(
                        Color.argb(
                            100,
                            random.nextInt(256),
                            random.nextInt(256),
                            random.nextInt(256)
                        )
                    )
                    .strokeColor(Color.TRANSPARENT)
                    .clickable(true)
            )

            // The tag is what showCircleOrLocation reads to pick the card.
            circle.tag = geofence
        }
    }

    /**
     * Has no map null check of its own; it is reached only through drawGeofencesAndPolygons after
     * that check.
     */
    private fun drawPolygons(polygonList: List<PulsatePolygonalGeofence>) {
        for (geofence in polygonList) {
            val random = Random()
            val polygonOptions = PolygonOptions()
                .fillColor(
                    Color.argb(
                        100,
                        random.nextInt(256),
                        random.nextInt(256),
                        random.nextInt(256)
                    )
                )
                .strokeColor(Color.TRANSPARENT)
                .clickable(true)

            // Path points are read as [longitude, latitude]. For example, [-0.12, 51.5] becomes
            // LatLng(51.5, -0.12).
            for (point in geofence.path) polygonOptions.add(LatLng(point[1], point[0]))
            val polygon = mGoogleMap!!.addPolygon(polygonOptions)

            polygon.tag = geofence
        }
    }

    /**
     * Each point's accuracy becomes its circle radius in metres. Up to 100 m the circle is solid
     * black; above that it is faint (alpha 50). For example, accuracy 35 gives a solid 35 m
     * circle, and 250 gives a faint 250 m one. A null latitude, longitude or accuracy throws at
     * the !!.
     */
    private fun drawLocationHistory(locationHistory: List<PulsateLocationHistoryDBO>) {
        for (location in locationHistory) {
            val lat = location.latitude!!
            val lng = location.longitude!!
            val radius = location.accuracy!!.toDouble()

            if (radius <= 100) {
                val circle = mGoogleMap!!.addCircle(
                    CircleOptions()
                        .center(LatLng(lat, lng))
                        .radius(radius)
                        .fillColor(Color.BLACK)
                        .strokeColor(Color.TRANSPARENT)
                        .clickable(true)
                )

                // The tag sends clicks on this circle to showLocationData.
                circle.tag = location

            } else {
                val circle = mGoogleMap!!.addCircle(
                    CircleOptions()
                        .center(LatLng(lat, lng))
                        .radius(radius)
                        .fillColor(Color.argb(50, 0, 0, 0))
                        .strokeColor(Color.TRANSPARENT)
                        .clickable(true)
                )

                circle.tag = location
            }
        }
    }

    /**
     * Copies the geofence's toString() to the clipboard under the label "PulsateGeofence Data",
     * and confirms with a toast. The clipboard and toast code is skipped when the cast yields
     * null.
     */
    private fun onCopyFenceClick(pulsateFence: PulsateFence) {
        val geofence = pulsateFence as PulsateGeofence?
        val clipboard: ClipboardManager =
            requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        geofence?.let {
            val clip: ClipData = ClipData.newPlainText(
                "PulsateGeofence Data",
                geofence.toString()
            )

            clipboard.setPrimaryClip(clip)
            Toast.makeText(context, "Data copied to Clipboard", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Asks which transition to send. ENTER and EXIT each build a PulsateSendGeofence with that
     * Geofence transition constant, the current time, the fence's coordinates and the FORCE
     * method, then call tryAgain on it. CANCEL only closes the dialog.
     */
    private fun onTriggerFenceClick(pulsateFence: PulsateFence) {
        val myGeofence = pulsateFence as PulsateGeofence

        AlertDialog.Builder(requireContext())
            .setTitle("Debug Geofence")
            .setMessage("What kind of Trigger Event do you want to send?")
            .setPositiveButton("ENTER") { _, _ ->
                PulsateSendGeofence(
                    requireContext(),
                    "",
                    myGeofence.guid,
                    myGeofence.name,
                    Geofence.GEOFENCE_TRANSITION_ENTER,
                    System.currentTimeMillis(),
                    myGeofence.lat,
                    myGeofence.lng,
                    PulsateConstants.SendGeofenceMethod.FORCE
                ).tryAgain()
            }
            .setNeutralButton("CANCEL") { _, _ -> }
            .setNegativeButton("EXIT") { _, _ ->
                PulsateSendGeofence(
                    requireContext(),
                    "",
                    myGeofence.guid,
                    myGeofence.name,
                    Geofence.GEOFENCE_TRANSITION_EXIT,
                    System.currentTimeMillis(),
                    myGeofence.lat,
                    myGeofence.lng,
                    PulsateConstants.SendGeofenceMethod.FORCE
                ).tryAgain()
            }
            .setCancelable(true)
            .create()
            .show()
    }

    /**
     * A circular geofence gets a zoom to level 15 plus its info card. A polygonal fence only gets
     * a zoom to its getPolygonCenter point. Any other fence type is ignored.
     */
    private fun onShowFenceClick(pulsateFence: PulsateFence) {
        when (pulsateFence) {
            is PulsateGeofence -> {
                val position = LatLng(pulsateFence.lat, pulsateFence.lng)
                mGoogleMap!!.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(position, 15f)
                )

                showCircleData(pulsateFence)
            }
            is PulsatePolygonalGeofence -> {
                val position =
                    LatLng(pulsateFence.getPolygonCenter().latitude, pulsateFence.getPolygonCenter().longitude)

                mGoogleMap!!.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(position, 15f)
                )
            }
        }
    }

    /**
     * A null entry is ignored. Otherwise the camera zooms to level 15 on the point and the history
     * card opens.
     */
    private fun onShowLocationClick(pulsateLocationHistory: PulsateLocationHistoryDBO?) {
        pulsateLocationHistory?.let {
            val position =
                LatLng(
                    pulsateLocationHistory.latitude!!,
                    pulsateLocationHistory.longitude!!
                )
            mGoogleMap!!.animateCamera(
                CameraUpdateFactory.newLatLngZoom(position, 15f)
            )

            showLocationData(pulsateLocationHistory)
        }
    }
}
