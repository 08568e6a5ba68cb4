/*
 * Loads the lookup lists for the car form through ApiService: brands, the types of one brand, and
 * colors. Each call runs inside runCatching, so a thrown exception comes back as Result.failure
 * instead of propagating.
 */
package ir.calvarex.calvarex_driver.activity.Repository

import ir.calvarex.calvarex_driver.activity.Model.CarColor
import ir.calvarex.calvarex_driver.activity.Model.CarType
import ir.calvarex.calvarex_driver.activity.Model.VehicleBrand
import ir.calvarex.calvarex_driver.activity.RetrofitAPI.ApiService

import javax.inject.Inject

class CarInfoRepository @Inject constructor(
    private val api: ApiService
) {

    suspend fun getAllBrands(): Result<List<VehicleBrand>> {
        return runCatching {
            val res = api.getAllVehicleBrands()
            // Retrofit returns a null body for non-2xx responses, and that becomes
            // Result.success(emptyList()) rather than a failure.
            res.body() ?: emptyList()
        }
    }

    /**
     * vehicleBrandId is passed straight to the API; an unknown id yields whatever list the server
     * returns.
     */
    suspend fun getAllTypes(vehicleBrandId: Int): Result<List<CarType>> {
        return runCatching {
            val res = api.getAllCarTypes(vehicleBrandId)
            res.body() ?: emptyList()
        }
    }

    suspend fun getAllColors(): Result<List<CarColor>> {
        return runCatching {
            val res = api.getAllCarColors()
            res.body() ?: emptyList()
        }
    }
}
