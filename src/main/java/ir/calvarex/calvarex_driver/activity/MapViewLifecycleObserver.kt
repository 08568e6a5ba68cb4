/*
 * Forwards resume, pause and destroy events from a Lifecycle to an osmdroid MapView, keeping the
 * map's own lifecycle in step with its owner.
 */
package ir.calvarex.calvarex_driver.activity

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import org.osmdroid.views.MapView

class MapViewLifecycleObserver(private val mapView: MapView) : DefaultLifecycleObserver {

    override fun onResume(owner: LifecycleOwner) {
        mapView.onResume()
    }

    override fun onPause(owner: LifecycleOwner) {
        mapView.onPause()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        mapView.onDetach()
    }
}
