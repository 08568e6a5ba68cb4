/*
 * Wraps ApiService calls in cold flows whose work runs on Dispatchers.IO. The plain list methods
 * emit the response list once, or an empty list if the call throws. The state methods first emit
 * Loading, then one of Empty, Success with the items, or Error. Each new collection makes a fresh
 * network call, since nothing is stored between calls.
 */
package ir.calvarex.calvarex_driver.activity.Repository

import ir.calvarex.calvarex_driver.activity.Model.Passenger
import ir.calvarex.calvarex_driver.activity.Model.PassengerAll
import ir.calvarex.calvarex_driver.activity.Model.ShuttleService
import ir.calvarex.calvarex_driver.activity.RetrofitAPI.ApiService
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class ShuttleRepositoryImpl @Inject constructor(
    private val api: ApiService
) : ShuttleRepository {

    // Flow<List<T>> methods — on failure an empty list is emitted
    override fun getServices(): Flow<List<ShuttleService>> = flow {
        // A failed call and a service list that really is empty look the same to the collector,
        // because both emit an empty list; use getServicesWithState when the difference matters.
        try { emit(api.getAllServices().data) } catch (e: Exception) { emit(emptyList()) }
    }.flowOn(Dispatchers.IO)

    override fun getPassengers(serviceId: Int): Flow<List<Passenger>> = flow {
        try { emit(api.getPassengers(serviceId).items) } catch (e: Exception) { emit(emptyList()) }
    }.flowOn(Dispatchers.IO)

    override fun getAllPassengers(serviceId: Int): Flow<List<PassengerAll>> = flow {
        try { emit(api.getAllPassengers(serviceId).items) } catch (e: Exception) { emit(emptyList()) }
    }.flowOn(Dispatchers.IO)

    // State flows — with Loading/Empty/Error states

    override fun getPassengersWithState(serviceId: Int): Flow<UiStates> = flow {
        // Loading is emitted before the request starts so the UI can show progress while the call
        // runs.
        emit(UiStates.Loading)
        try {
            val response = api.getPassengers(serviceId)
            // Zero items gives Empty; one or more gives Success with the full list.
            if (response.items.isEmpty()) {
                emit(UiStates.Empty)
            } else {
                emit(UiStates.Success(response.items))
            }
        } catch (e: Exception) {
            // The exception is dropped here, so Error tells the collector nothing about the cause.
            emit(UiStates.Error)
        }
    }.flowOn(Dispatchers.IO)

    override fun getAllPassengersWithState(serviceId: Int): Flow<UiStates> = flow {
        emit(UiStates.Loading)
        try {
            val response = api.getAllPassengers(serviceId)
            if (response.items.isEmpty()) {
                emit(UiStates.Empty)
            } else {
                emit(UiStates.Success(response.items))
            }
        } catch (e: Exception) {
            emit(UiStates.Error)
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Follows the same sequence as the passenger variants, but TypedUiStates lets Success keep the
     * ShuttleService element type.
     */
    override fun getServicesWithState(): Flow<TypedUiStates<ShuttleService>> = flow {
        emit(TypedUiStates.Loading)
        try {
            val response = api.getAllServices()
            // The services response keeps its list in data, while the passenger responses use
            // items.
            if (response.data.isEmpty()) {
                emit(TypedUiStates.Empty)
            } else {
                emit(TypedUiStates.Success(response.data))
            }
        } catch (e: Exception) {
            emit(TypedUiStates.Error)
        }
    }.flowOn(Dispatchers.IO)
}
