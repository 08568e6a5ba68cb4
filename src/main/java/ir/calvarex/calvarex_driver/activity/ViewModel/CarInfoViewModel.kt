/*
 * Holds three lists of vehicle reference data (brands, the types of one brand, colors) as state
 * flows that start empty and are filled on demand. Each load call launches its own coroutine in
 * viewModelScope and returns its Job. A list is replaced only when the repository result succeeds,
 * so a failed call leaves the previous list in place.
 */
package ir.calvarex.calvarex_driver.activity.ViewModel

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ir.calvarex.calvarex_driver.activity.Model.CarColor
import ir.calvarex.calvarex_driver.activity.Model.CarType
import ir.calvarex.calvarex_driver.activity.Model.VehicleBrand
import ir.calvarex.calvarex_driver.activity.Repository.CarInfoRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class CarInfoViewModel @Inject constructor(
    private val repository: CarInfoRepository
) : ViewModel() {

    private val _brands = MutableStateFlow<List<VehicleBrand>>(emptyList())
    val brands: StateFlow<List<VehicleBrand>> = _brands

    private val _types = MutableStateFlow<List<CarType>>(emptyList())
    val types: StateFlow<List<CarType>> = _types

    private val _colors = MutableStateFlow<List<CarColor>>(emptyList())
    val colors: StateFlow<List<CarColor>> = _colors

    fun loadBrands() = viewModelScope.launch {
        repository.getAllBrands().onSuccess { _brands.value = it }
    }

    /**
     * The types list holds whichever brand's call finished last. Overlapping calls are not
     * cancelled, so they may overwrite each other in any order.
     */
    fun loadTypes(vehicleBrandId: Int) = viewModelScope.launch {
        repository.getAllTypes(vehicleBrandId).onSuccess { _types.value = it }
    }

    fun loadColors() = viewModelScope.launch {
        repository.getAllColors().onSuccess { _colors.value = it }
    }
}
